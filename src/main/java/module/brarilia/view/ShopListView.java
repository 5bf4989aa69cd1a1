/*
 * Shows a list of shops for a search keyword, with two sort tabs and a no-network screen. bindData
 * stores the keyword and, if the network check passes, starts a header refresh on the XListView.
 * The list's refresh and load-more callbacks ask ShopListModel for the first or the next page,
 * using the current keyword and sort settings. OnHttpResponse then stops the loading indicators
 * and shows the model's shops. Tab clicks change mSortKey, restyle the tabs and refresh again, and
 * the reload button repeats the network check.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.ShopsAdapter;

import brarilia.model.ShopListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ShopListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
    private Context mContext;
    private TextView mTabone;
    private TextView mTabtwo;
    private XListView mListView;
    private View mWorkShopLayout;
    private View mHeaderView;
    private View mNoShopLayout;
    private View mNonetLayout;
    private TextView mReload;
    private View mOneline;
    private View mTwoline;

    /**
     * Keyword sent with every page request; it stays null until bindData sets it, so a
     * tab-triggered refresh before that asks with a null keyword.
     */
    private String mKeyword = null;
    /**
     * The tabs switch this between POPULAR and CREDIT; the direction below is set to descending,
     * and no code here changes it.
     */
    private int mSortKey = ENUM_SORT_KEY.POPULAR.value(); // 排序方式,default popular
    private int mSortValue = ENUM_SORT_VALUE.DESC.value(); //排序升序降序
    /**
     * Built lazily on the first response after each bindData, which resets it to null so the next
     * response rebuilds it over the model's shops.
     */
    private ShopsAdapter mShopsAdapter = null;
    private ShopListModel mShopListModel;

    public ShopListView(Context context) {
        super(context);
        mContext = context;
    }

    public ShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are looked up here rather than in the constructors because child views are
        // attached only once inflation finishes.
        init();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both indicators are stopped because this one callback answers both refresh and load-more
        // requests.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (mShopsAdapter == null) {
            mShopsAdapter = new ShopsAdapter(mContext, mShopListModel.shops);
            mListView.setAdapter(mShopsAdapter);
        } else {
            // After the first response only notifyDataSetChanged is called, so the adapter keeps
            // the list reference it was given when it was built.
            mShopsAdapter.notifyDataSetChanged();
        }
        // The empty notice sits in the list header, so it appears inside the list instead of
        // replacing it.
        mNoShopLayout.setVisibility(mShopListModel.shops.isEmpty() ? VISIBLE : GONE);
        // Pulling to load more is enabled only while the model reports more == 1; any other value
        // turns it off.
        mListView.setPullLoadEnable(mShopListModel.more == 1);
    }

    @Override
    public void onRefresh(int id) {
        // Reached after startHeaderRefresh or a pull; id is ignored because only listener id 0 is
        // registered.
        mShopListModel.getShopList(this, mKeyword, mSortKey, mSortValue);
    }

    @Override
    public void onLoadMore(int id) {
        mShopListModel.getShopListMore(this, mKeyword, mSortKey, mSortValue);
    }

    public void bindData(String key) {
        mShopsAdapter = null;
        mKeyword = key;
        // Without a connection the list area is hidden and the reload prompt is shown, and no
        // request is made.
        if (NetUtil.checkNet(mContext)) {
            mWorkShopLayout.setVisibility(VISIBLE);
            mNonetLayout.setVisibility(GONE);
            mListView.startHeaderRefresh();
        } else {
            mWorkShopLayout.setVisibility(GONE);
            mNonetLayout.setVisibility(VISIBLE);
        }
    }

    private void init() {
        mShopListModel = new ShopListModel(mContext);
        mTabone = (TextView) findViewById(R.id.oneTab);
        mTabtwo = (TextView) findViewById(R.id.twoTab);
        mOneline = findViewById(R.id.oneLine);
        mTwoline = findViewById(R.id.twoLine);
        mWorkShopLayout = findViewById(R.id.workshop_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.listView_shops);
        // Inflated without a parent and added as a list header below, so the no-shops message
        // toggles inside the list.
        mHeaderView = View.inflate(mContext, R.layout.no_shops_layout, null);
        mNoShopLayout = mHeaderView.findViewById(R.id.no_shops);
        mNoShopLayout.setVisibility(GONE);

        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mReload.setOnClickListener(this);

        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);

        mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // setCornerRadius takes pixels, so this radius is not scaled by screen density.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneTab:
                // The sort choice is broadcast on the default EventBus before this view re-sorts
                // and refreshes its own list.
                Message leancMsg = new Message();
                leancMsg.what = 20004;
                leancMsg.obj = "sort/popular/desc";
                EventBus.getDefault().post(leancMsg);

                mSortKey = ENUM_SORT_KEY.POPULAR.value();
                mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
                mOneline.setVisibility(VISIBLE);
                mTwoline.setVisibility(INVISIBLE);
                // The refresh reaches onRefresh, which reads the mSortKey value set just above.
                mListView.startHeaderRefresh();
                break;
            case R.id.twoTab:

                Message creditMsg = new Message();
                creditMsg.what = 20004;
                creditMsg.obj = "sort/credit/desc";
                EventBus.getDefault().post(creditMsg);

                mSortKey = ENUM_SORT_KEY.CREDIT.value();
                mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
                mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mOneline.setVisibility(INVISIBLE);
                mTwoline.setVisibility(VISIBLE);
                mListView.startHeaderRefresh();
                break;
            case R.id.not_network_reload:
                // Same network check as bindData, plus a toast when the connection is still
                // missing.
                if (NetUtil.checkNet(mContext)) {
                    mWorkShopLayout.setVisibility(VISIBLE);
                    mNonetLayout.setVisibility(GONE);
                    mListView.startHeaderRefresh();
                } else {
                    ToastUtil.toastShow(mContext, R.string.netword_error);
                    mWorkShopLayout.setVisibility(GONE);
                    mNonetLayout.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
