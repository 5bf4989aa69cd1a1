package foundation.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画
 */
public class AnimationUtil {

    private static final long DURATION = 200;

    /**
     * Slides the view back up by its own height, the way a drop-down panel closes. The caller
     * hides the view itself.
     */
    public static void backAnimationFromBottom(View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
