/*
 * Builds the home page as a non-scrolling list made only of header views: a banner, a user item
 * row and three product recommendation sections. initView inflates them, adds them as list headers
 * in display order and hides their content until data arrives. setbannerData and setHomeProduct
 * then show each section whose list is non-empty and pass the data on to that section's bindData.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.protocol.BANNER;
import brarilia.protocol.PRODUCT;

/**
 * 首页内容
 */
public class CardDefaultView extends LinearLayout implements HttpApiResponse {
    private NoScrollListView mListView;
    private BannerView mBannerView;
    private ProductRecommendHomeView mHotProductView;
    private ProductRecommendHomeView mNewProductView;
    private ProductRecommendHomeView mGoodProductView;
    private HomeUserItemView mItemView;
    private ProductSaleHomeTopView mProductSaleHomeTopView;

    protected LayoutInflater mInflater = null;
    private Context mContext;

    public CardDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public CardDefaultView(Context context) {
        this(context, null);
    }

    public CardDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setbannerData(ArrayList<BANNER> banners) {
        if (banners.size() == 0) {
            // Toggles the inner banner_view child rather than the BannerView header, so the header
            // stays in the list while its content is hidden; banners must not be null.
            mBannerChildView.setVisibility(View.GONE);
        } else {
            mBannerChildView.setVisibility(View.VISIBLE);
        }
        mBannerView.bindData(banners);
    }

    public void setHomeProduct(ArrayList<PRODUCT> hotProducts, ArrayList<PRODUCT> newProducts, ArrayList<PRODUCT> goodProducts) {
        if (hotProducts.size() == 0) {
            mHotProductChildView.setVisibility(View.GONE);
        } else {
            mHotProductChildView.setVisibility(View.VISIBLE);
        }
        // Each product section gets its own fixed code, 1, 2 or 3, and bindData runs even for an
        // empty list.
        mHotProductView.bindData(hotProducts, 1);
        if (newProducts.size() == 0) {
            mNewProductChildView.setVisibility(View.GONE);
        } else {
            mNewProductChildView.setVisibility(View.VISIBLE);
        }
        mNewProductView.bindData(newProducts, 2);
        if (goodProducts.size() == 0) {
            mGoodProductChildView.setVisibility(View.GONE);
        } else {
            mGoodProductChildView.setVisibility(View.VISIBLE);
        }
        mGoodProductView.bindData(goodProducts, 3);
    }

    private View mBannerChildView;
    private View mHotProductChildView;
    private View mNewProductChildView;
    private View mGoodProductChildView;
    private View mProductSaleHomeChildView;

    private void initView() {

        mListView = (NoScrollListView) findViewById(R.id.card_page_default_listvew);

        // Inflating with a null root leaves the layout root's layout_* attributes unapplied, so
        // the header is sized by the parameters ListView gives it.
        mBannerView = (BannerView) mInflater.inflate(R.layout.banner_view, null);
        // Keeps the inner child that carries the banner_view id, which is what gets hidden and
        // shown.
        mBannerChildView = mBannerView.findViewById(R.id.banner_view);

        mHotProductView = (ProductRecommendHomeView) mInflater.inflate(R.layout.product_recommend_home_view, null);
        mHotProductChildView = mHotProductView.findViewById(R.id.product_recommend_home_view);

        mNewProductView = (ProductRecommendHomeView) mInflater.inflate(R.layout.product_recommend_home_view, null);
        mNewProductChildView = mNewProductView.findViewById(R.id.product_recommend_home_view);

        mGoodProductView = (ProductRecommendHomeView) mInflater.inflate(R.layout.product_recommend_home_view, null);
        mGoodProductChildView = mGoodProductView.findViewById(R.id.product_recommend_home_view);

        mItemView = (HomeUserItemView) mInflater.inflate(R.layout.card_default_view_item, null);

        // Headers appear in the order they are added, so this sequence sets the top-to-bottom
        // layout of the page.
        mListView.addHeaderView(mBannerView);
        mListView.addHeaderView(mItemView);
        mListView.addHeaderView(mHotProductView);
        mListView.addHeaderView(mNewProductView);
        mListView.addHeaderView(mGoodProductView);
        //隐藏
        mBannerChildView.setVisibility(View.GONE);
        mHotProductChildView.setVisibility(View.GONE);
        mNewProductChildView.setVisibility(View.GONE);
        mGoodProductChildView.setVisibility(View.GONE);
        // A null adapter set after adding headers still lets ListView wrap the headers, so the
        // page shows only these header views with no data rows.
        mListView.setAdapter(null);
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

    }

    public void setListViewIsVisible(boolean b) {
        // Hides or shows the whole home list at once.
        if (b) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }

    }
}
