/*
 * Shows an auto-playing banner carousel: bindData fills a pager, sets swiping and the dot
 * indicator by list size, then starts a java.util.Timer task. Every three seconds the task, on the
 * timer's background thread, sends the next index to a Handler, which moves the pager on the
 * thread that built the view. A scroll state other than 0 cancels the task and state 0 restarts
 * it, while detaching cancels the whole timer and the next attach creates a new one.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysadex.aiyinsimeng.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.home.adapter.BannerAdapter;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

/**
 * 首页banner
 */
public class BannerView extends LinearLayout {

    private Context mContext;
    private FrameLayout mBannerView;
    private NoScrollViewPager mViewPager;
    private ElephantCirclePageIndicator mBannerIndicator;

    private int mCurrIndex;
    /**
     * Both the first delay and the repeat period are in milliseconds, as Timer.schedule expects.
     */
    private Long DALAY = 3000l;
    private Long PEROOD = 3000l;
    private Timer mBannerTimer;
    private BannerTimerTask mBannerTimerTask;
    private ArrayList<BANNER> mBannerList = new ArrayList<>();
    /**
     * Created during field initialisation, so the handler is bound to the looper of the thread
     * constructing the view; its weak reference lets the view be collected while messages are
     * still pending.
     */
    private MyHandler mHandler = new MyHandler(this);

    public BannerView(Context context) {
        super(context);
        mContext = context;
        mBannerTimer = new Timer();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mBannerTimer = new Timer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mBannerTimer = new Timer();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Each lookup is guarded by a null check, so the children are found only once and later calls
     * just reset mCurrIndex.
     */
    private void init() {
        if (mBannerView == null) {
            mBannerView = (FrameLayout) findViewById(R.id.banner_view);
            mBannerView.setVisibility(View.GONE);
        }
        if (mViewPager == null) {
            mViewPager = (NoScrollViewPager) findViewById(R.id.banner_pager);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Example: on a 1080-pixel-wide screen the pager is 540 pixels tall, a 2:1 banner.
            params.height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mViewPager.setLayoutParams(params);
        }
        if (mBannerIndicator == null) {
            mBannerIndicator = (ElephantCirclePageIndicator) findViewById(R.id.indicator);
        }
        mCurrIndex = 0;
    }

    public void bindData(ArrayList<BANNER> bannerList) {
        mBannerList = bannerList;
        // A single banner disables swiping and hides the indicator; an empty list hides the whole
        // banner frame.
        if (mBannerList.size() > 0) {
            if (mBannerList.size() > 1) {
                mViewPager.setNoScroll(false);
                mBannerIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewPager.setNoScroll(true);
                mBannerIndicator.setVisibility(View.GONE);
            }
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));
        mBannerIndicator.setViewPager(mViewPager, 0);
        mBannerIndicator.requestLayout();
        mViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mBannerIndicator.setCurrentItem(position);
                mCurrIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 restarts auto-play; any other state cancels the pending task, so no
                // automatic page change fires while the pager is moving.
                if (state == 0) {
                    bannerStartPlay();
                } else {
                    bannerStopPlay();
                }
            }
        });
        bannerStartPlay();
        // Runs again to reset mCurrIndex to 0 for the fresh adapter; the view lookups are skipped
        // because the fields are already set.
        init();
    }

    /** The timer's thread ends when the view leaves the window and starts again when it comes back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach, so the first attach keeps the timer made in the
        // constructor without scheduling a task.
        if (mBannerTimer == null) {
            mBannerTimer = new Timer();
            bannerStartPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot schedule again, so the field is cleared and bannerStartPlay
        // does nothing until the next attach.
        mBannerTimer.cancel();
        mBannerTimer = null;
    }

    public void bannerStartPlay() {
        if (mBannerTimer != null) {
            // Cancels the previous task first so only one repeating task from this view runs on
            // the timer.
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask();
            mBannerTimer.schedule(mBannerTimerTask, DALAY, PEROOD);
        }
    }

    public void bannerStopPlay() {
        if (mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        mBannerTimerTask = null;
    }

    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            if (mBannerList.size() > 1) {
                // The target is one past the page last reported by onPageSelected; with one or no
                // banners no message is sent.
                msg.what = mCurrIndex + 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<BannerView> viewReference;

        private MyHandler(BannerView view) {
            viewReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            final BannerView view = viewReference.get();
            if (view != null) {
                view.mViewPager.setCurrentItem(msg.what);
            }
        }
    }
}
