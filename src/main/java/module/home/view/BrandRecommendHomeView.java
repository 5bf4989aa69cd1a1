/*
 * Shows a brand recommendation block: a themed header row and a non-scrolling grid of brands.
 * bindData creates the grid adapter on first use and afterwards swaps the adapter's list and
 * notifies it, hiding the whole block when the list is empty. Tapping the header opens the
 * recommended-brand list screen with a slide animation.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.brarilia.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

/**
 * 首页品牌推荐
 */
public class BrandRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

    private RelativeLayout mTopView;
    private TextView mTitle;
    private ImageView mMore;
    private NoScrollGridView mGirdView;
    private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;
    private Context mContext;
    private ArrayList<BRAND> mBrands;

    public BrandRecommendHomeView(Context context) {
        this(context, null);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Must run after inflation because it looks up children declared in the layout; the title
     * size, colour and more icon come from the ThemeCenter singleton.
     */
    private void initView() {
        mTopView = (RelativeLayout) findViewById(R.id.brand_recommend_home_top);
        mTitle = (TextView) findViewById(R.id.brand_recommend_home_title);
        mMore = (ImageView) findViewById(R.id.brand_recommend_home_image);
        mGirdView = (NoScrollGridView) findViewById(R.id.brand_recommend_home_gridview);

        mTopView.setOnClickListener(this);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    public void bindData(ArrayList<BRAND> brands) {
        // brands must not be null, since its size is read straight away; the same list object is
        // handed to the adapter.
        mBrands = brands;
        if (mBrands.size() > 0) {
            setVisibility(View.VISIBLE);
            if (mBrandRecommendHomeAdapter == null) {
                mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(mContext, mBrands);
                mGirdView.setAdapter(mBrandRecommendHomeAdapter);
            } else {
                // Reuses the existing adapter so the grid keeps it and only redraws with the new
                // list.
                mBrandRecommendHomeAdapter.mBrands = mBrands;
                mBrandRecommendHomeAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header row registers this listener, so this is the one id handled.
            case R.id.brand_recommend_home_top:
                Intent intent = new Intent(mContext, RecommendBrandListActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
