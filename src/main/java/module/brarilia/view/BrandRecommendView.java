/*
 * Shows a grid of recommended brands and hides itself when there are none. The grid is looked up
 * in onFinishInflate, so the view must be inflated from XML that contains brand_recommend_gridview
 * before bindData is called.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.BrandListAdapter;

import brarilia.protocol.BRAND;

/**
 * Description:商品列表 品牌推荐
 */
public class BrandRecommendView extends LinearLayout implements HttpApiResponse {
    private NoScrollGridView mGirdView;
    private ArrayList<BRAND> mBrands;
    private BrandListAdapter mBrandListAdapter;
    private Context mContext;

    public BrandRecommendView(Context context) {
        this(context, null);
    }

    public BrandRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mGirdView = (NoScrollGridView) findViewById(R.id.brand_recommend_gridview);
    }

    /**
     * The list must be non-null. A non-empty list shows the view: the first such call creates the
     * adapter, and later calls swap its mBrands field and notify it, keeping the same adapter on
     * the grid. An empty list sets GONE, so the view takes no space and the adapter is left
     * unchanged.
     */
    public void bindData(ArrayList<BRAND> brand) {
        mBrands = brand;
        if (mBrands.size() > 0) {
            this.setVisibility(VISIBLE);
            if (mBrandListAdapter == null) {
                mBrandListAdapter = new BrandListAdapter(mContext, mBrands);
                mGirdView.setAdapter(mBrandListAdapter);
            } else {
                mBrandListAdapter.mBrands = mBrands;
                mBrandListAdapter.notifyDataSetChanged();
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
    }
}
