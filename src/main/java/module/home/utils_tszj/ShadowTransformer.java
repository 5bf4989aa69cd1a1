/*
 * Scales the cards of a ViewPager as the user swipes, using the CardAdapter to look up the card
 * view at each position. The constructor registers the object as the pager's page-change listener,
 * so onPageScrolled runs on every scroll frame and compares the new offset with mLastOffset to
 * tell the swipe direction. Scaling applies only after enableScaling(true), which also animates
 * the current card straight to its enlarged size.
 */
package module.home.utils_tszj;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import module.home.adapter_tszj.main.CardAdapter;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mLastOffset = 0;
        mAdapter = adapter;
    }

    public void enableScaling(boolean enable) {
        // Animates only when the flag actually changes, so repeated calls with the same value
        // leave the card's scale alone.
        if (mScalingEnabled && !enable) {
            // shrink views
            RelativeLayout currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            // grow views
            RelativeLayout currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        double scale = 0.1;
        float realOffset;
        boolean goingLeft = mLastOffset > positionOffset;

        // If we're going backwards, onPageScrolled receives the last position
        // instead of the current one
        if (goingLeft) {
            // Example going left: previous offset 0.5, now 0.3 at position 2 gives current 3, next
            // 2 and realOffset 0.7, so card 3 scales to 1.03 and card 2 to 1.07.
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) {
            // With 5 cards, a rightward scroll at position 4 gives next 5, which has no card, so
            // nothing is scaled.
            return;
        }

        RelativeLayout currentCard = null;
        if (realCurrentPosition < mAdapter.getCount())
            currentCard = mAdapter.getCardViewAt(realCurrentPosition);

        if (currentCard != null && mScalingEnabled) {
            // The current card shrinks from 1.1 to 1.0 as realOffset goes from 0 to 1 while the
            // next card grows by the same amount; at offset 0.3 they are 1.07 and 1.03.
            currentCard.setScaleX((float) (1 + scale * (1 - realOffset)));
            currentCard.setScaleY((float) (1 + scale * (1 - realOffset)));
        }

        RelativeLayout nextCard = null;
        if (nextPosition < mAdapter.getCount())
            nextCard = mAdapter.getCardViewAt(nextPosition);

        if (nextCard != null && mScalingEnabled) {
            nextCard.setScaleX((float) (1 + scale * (realOffset)));
            nextCard.setScaleY((float) (1 + scale * (realOffset)));
        }

        // Saved for the direction test on the next scroll callback.
        mLastOffset = positionOffset;


    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
