/*
 * Full-screen pager over a list of PHOTO passed serialized under IMAGES, opened at the index given
 * by POSITION. Each page change updates a 1-based "n / total" counter and the circle indicator. An
 * OPEN_TITLE message from EventBus shows the title bar. A Timer then asks mHandler, on the main
 * thread, to hide it. EventBus registration in onCreate is undone in onDestroy, where the timer is
 * also cancelled.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.brarilia.CustomMessageConstant;
import module.brarilia.adapter.ImagesDetailAdapter;

import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;
import uikit.component.viewPager.ExtendedViewPager;
import uikit.component.viewpagerindicator.CirclePageIndicator;

public class ImagesDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String IMAGES = "images";
    public static final String POSITION = "POSITION";
    private ArrayList<PHOTO> mImageList;
    private ExtendedViewPager mImagePager;
    private CirclePageIndicator mIndicator;
    private int position;
    private ImagesDetailAdapter mGalleryImageAdapter;
    private View mTitle;
    private Handler mHandler;
    private View mBack;
    private TextView mNum;
    /**
     * 1-based: the page index plus 1, used only for the counter text.
     */
    private int mCurrentPosition = 1;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Checked first so a second register call is not made for the same instance.
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);


        mImagePager = (ExtendedViewPager) findViewById(R.id.image_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.image_indicator);
        mTitle = findViewById(R.id.goods_detail_title);
        mNum = (TextView) findViewById(R.id.image_num);
        mBack = findViewById(R.id.back_goods_detail);
        mBack.setOnClickListener(this);
        // The list must be non-null, since its size() is read a few lines below.
        mImageList = (ArrayList<PHOTO>) getIntent().getSerializableExtra(IMAGES);
        position = getIntent().getIntExtra(POSITION, 0);
        // 为ViewPager添加适配器
        mGalleryImageAdapter = new ImagesDetailAdapter(ImagesDetailActivity.this, mImageList);
        mImagePager.setAdapter(mGalleryImageAdapter);
        // The indicator appears only for two or more images; with one image it is hidden.
        if (mImageList.size() > 1) {
            // 为指示器添加ViewPager
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mImagePager, position);
            mIndicator.requestLayout();
        } else {
            mIndicator.setVisibility(View.GONE);
        }

        // For example, POSITION 2 gives a counter of "3 / total".
        mCurrentPosition = position + 1;
        mImagePager.setCurrentItem(position);
        // This listener moves the indicator itself through setCurrentItem on every page change.
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                mCurrentPosition = page + 1;
                // For example, page 0 of 4 images reads "1 / 4".
                mNum.setText(mCurrentPosition + " / " + mImageList.size());
                mIndicator.setCurrentItem(page);
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created in onCreate, so it runs on the main thread. The Timer thread cannot touch views,
        // so it only posts here, and any message hides the title.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mTitle.setVisibility(View.GONE);
                super.handleMessage(msg);
            }
        };


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_goods_detail:
                finish();
                break;
        }
    }

    /**
     * OPEN_TITLE shows the title with the current counter. It then schedules a hide after 5000
     * ms, repeating every 5000 ms, on a new Timer each time; the earlier one is cancelled, the last
     * one in onDestroy.
     */
    public void onEvent(java.lang.Object event) {
        // Every event delivered here must be a Message; anything else fails this cast.
        Message msg = (Message) event;
        switch (msg.what) {
            case CustomMessageConstant.OPEN_TITLE:
                mNum.setText(mCurrentPosition + " / " + mImageList.size());
                mTitle.setVisibility(View.VISIBLE);
                // Only one Timer is kept: an earlier one is cancelled before the new schedule.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        mHandler.sendMessage(msg);
                    }
                }, 5000, 5000);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so no hide messages are posted after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
