/*
 * Shows the user's favourites in two pull-to-refresh lists, one for goods and one for shops,
 * switched by two tabs. Both lists share a single inflated header, which holds the empty message
 * and the go-shopping button. The mIsGoods flag, set by setTab, decides which model onRefresh and
 * onLoadMore call and which list is visible. Each model reports back through OnHttpResponse.
 * bindData picks the starting tab from the favourite type, and messages from EventBus trigger
 * refreshes after favourites change. registerEventBus and unregisterEventBus must be paired by the
 * owner so that onEvent is delivered only while the view is in use.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;
import module.brarilia.adapter.CollectGoodsAdapter;
import module.brarilia.adapter.CollectShopsAdapter;
import module.user.activity.CollectedActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductFavoritedModel;
import brarilia.model.ShopFavoritedModel;
import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.EcShopWatchingListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 商品和商铺收藏列表
 */
public class CollectListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private Context mContext;
    private TextView mTabone, mTabtwo;
    /**
     * Loaded by ProductFavoritedModel and shown while mIsGoods is true.
     */
    private XListView mListViewGoods;// 商品
    /**
     * Loaded by ShopFavoritedModel and shown while mIsGoods is false.
     */
    private XListView mListViewShops;// 店铺

    /**
     * A single empty-state view inside the header shared by both lists, so whichever response
     * arrives last decides whether it is visible.
     */
    private View mNoLayout;
    private TextView mGoshopping;
    private CollectShopsAdapter mShopsAdapter = null;
    private CollectGoodsAdapter mGoodsAdapter = null;
    /**
     * Chosen only through setTab; it decides which list onRefresh, onLoadMore, the reload button
     * and REFRESH_COLLECTED_LIST act on.
     */
    private boolean mIsGoods = true;// 默认显示商品列表
    private View mOneline, mTwoline;
    private LinearLayout mType_tab;

    private View mCollectLayout;
    private View mNonetLayout;
    private TextView mReload;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private View mHeaderView;
    private ProductFavoritedModel mProductFavoritedModel;
    private ShopFavoritedModel mShopFavoritedModel;
    /**
     * Set by bindData and passed to the goods adapter only when that adapter is first built, so
     * later changes do not reach an existing adapter.
     */
    private int favorite_type;
    public CollectListView(Context context) {
        super(context);
        mContext = context;
    }

    public CollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(11)
    public CollectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor skips setup, since it cannot provide the models or ThemeCenter values.
        if (!isInEditMode())
            init();
    }

    /**
     * PRODUCT_TYPE hides the shops list and selects tab 1; SHOP_TYPE selects the shops tab; other
     * values leave the current tab. The value is also handed to the goods adapter when that
     * adapter is first created.
     */
    public void bindData(int favorite_type) {
        this.favorite_type = favorite_type;
        // When online, the goods list always starts a refresh. The shops list is either hidden for
        // PRODUCT_TYPE or refreshed as well; offline, the whole favourites layout is swapped for
        // the no-network panel.
        if (NetUtil.checkNet(mContext)) {
            mCollectLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mListViewGoods.startHeaderRefresh();
            if (favorite_type == CollectedActivity.PRODUCT_TYPE)
                mListViewShops.setVisibility(GONE);
            else
                mListViewShops.startHeaderRefresh();
        } else {
            mCollectLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
        // The tab is set even when offline. setTab also starts a refresh of the list it selects,
        // so with PRODUCT_TYPE the goods list is asked to refresh both here and above.
        if (favorite_type == CollectedActivity.PRODUCT_TYPE) {
            setTab(1);
        } else if(favorite_type == CollectedActivity.SHOP_TYPE){
            setTab(2);
        }

    }

    @TargetApi(16)
    private void init() {
        // One model per tab, each keeping its own list and its own more flag.
        mProductFavoritedModel = new ProductFavoritedModel(mContext);
        mShopFavoritedModel = new ShopFavoritedModel(mContext);
        mType_tab = (LinearLayout) findViewById(R.id.collectlist_view_tab);
        mTabone = (TextView) findViewById(R.id.oneTab);
        mTabtwo = (TextView) findViewById(R.id.twoTab);
        mOneline = findViewById(R.id.oneLine);
        mTwoline = findViewById(R.id.twoLine);

        mCollectLayout = findViewById(R.id.workcollect_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        mListViewGoods = (XListView) findViewById(R.id.listView_collects_goods);
        mListViewShops = (XListView) findViewById(R.id.listView_collects_shops);
        mHeaderView = View.inflate(mContext, R.layout.no_collects_layout, null);
        mNoLayout = mHeaderView.findViewById(R.id.no_collects);
        mGoshopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_collects_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_collects_img);

        // 设置颜色
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        // The start state matches tab 1: tab one uses the primary colour and tab two the plain
        // text colour. setTab keeps this pairing when the tabs change.
        mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // The tab bar only appears when B2B2C is enabled; without it the user cannot reach the
        // shops tab by clicking.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            mType_tab.setVisibility(View.VISIBLE);
        } else {
            mType_tab.setVisibility(GONE);
        }
        // The empty message stays hidden until a response comes back with no items.
        mNoLayout.setVisibility(View.GONE);
        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mGoshopping.setOnClickListener(this);
        mListViewGoods.setPullRefreshEnable(true);
        // The same header view is added to both lists, so the empty message and go-shopping button
        // are shared between them.
        mListViewGoods.addHeaderView(mHeaderView);
        // Both lists send this view the same id, and the handlers ignore it, so the choice of list
        // comes from mIsGoods.
        mListViewGoods.setXListViewListener(this,0);
        // Neither list has an adapter until its first response; OnHttpResponse creates one then.
        mListViewGoods.setAdapter(null);

        mListViewShops.setPullRefreshEnable(true);
        mListViewShops.addHeaderView(mHeaderView);
        mListViewShops.setXListViewListener(this,0);
        mListViewShops.setAdapter(null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Each list is updated by its own response.
        if (api.getClass() == EcProductLikedListApi.class) {
            // Both indicators are stopped because the response may come from either a refresh or a
            // load-more.
            mListViewGoods.stopRefresh();
            mListViewGoods.stopLoadMore();
            // The adapter is built once with the current favorite_type; later responses only swap
            // in the model's list and redraw.
            if (mGoodsAdapter == null) {
                mGoodsAdapter = new CollectGoodsAdapter(mContext, mProductFavoritedModel.products,favorite_type);
                mListViewGoods.setAdapter(mGoodsAdapter);
            } else {
                mGoodsAdapter.list = mProductFavoritedModel.products;
                mGoodsAdapter.notifyDataSetChanged();
            }
            // An empty list shows the shared empty message and hides the footer. Otherwise more ==
            // 1 allows pulling the next page, and any other value, such as 0, turns that off.
            if (mProductFavoritedModel.products.size() == 0) {
                mNoLayout.setVisibility(View.VISIBLE);
                mListViewGoods.loadMoreHide();
            } else {
                mNoLayout.setVisibility(View.GONE);
                if (mProductFavoritedModel.more == 1) {
                    mListViewGoods.setPullLoadEnable(true);
                } else {
                    mListViewGoods.setPullLoadEnable(false);
                }
            }
        } else if (api.getClass() == EcShopWatchingListApi.class) {
            mListViewShops.stopRefresh();
            mListViewShops.stopLoadMore();
            if (mShopsAdapter == null) {
                mShopsAdapter = new CollectShopsAdapter(mContext, mShopFavoritedModel.shops);
                mListViewShops.setAdapter(mShopsAdapter);
            } else {
                mShopsAdapter.list = mShopFavoritedModel.shops;
                mShopsAdapter.notifyDataSetChanged();
            }
            if (mShopFavoritedModel.shops.size() == 0) {
                mNoLayout.setVisibility(View.VISIBLE);
                mListViewShops.loadMoreHide();
            } else {
                mNoLayout.setVisibility(View.GONE);
                // Same rule as for goods: more == 1 enables load-more, and any other value
                // disables it.
                mListViewShops.setPullLoadEnable(mShopFavoritedModel.more == 1);
            }
        }
    }

    /**
     * Called for whichever list was pulled. The empty text and icon are switched to the active tab
     * before the request of that tab.
     */
    @Override
    public void onRefresh(int id) {
        // Only one list is shown at a time. The shared empty message is hidden before the request,
        // so old text does not show while new data loads.
        if (mIsGoods) {
            mEmptyTips.setText(mContext.getResources().getString(R.string.no_product_collection));
            mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteEmptyIcon());
            mNoLayout.setVisibility(View.GONE);
            mListViewGoods.setVisibility(View.VISIBLE);
            mListViewShops.setVisibility(View.GONE);
            mProductFavoritedModel.getGoodsFav(this);
        } else {
            mEmptyTips.setText(mContext.getResources().getString(R.string.no_shop_collection));
            mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getShopEmptyIcon());
            mNoLayout.setVisibility(View.GONE);
            mListViewGoods.setVisibility(View.GONE);
            mListViewShops.setVisibility(View.VISIBLE);
            mShopFavoritedModel.getShopFav(this);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The next page comes from the model of the active tab, which keeps its own paging
        // position.
        if (mIsGoods) {
            mProductFavoritedModel.getGoodsFavMore(this);
        } else {
            mShopFavoritedModel.getShopFavMore(this);
        }
    }

    public void setTab(int tab) {
        // Any value other than 1 or 2 changes nothing. Each branch sets the flag before starting
        // the refresh, so onRefresh already sees the new tab.
        if (tab == 1) {
            mIsGoods = true;
            mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
            mOneline.setVisibility(VISIBLE);
            mTwoline.setVisibility(INVISIBLE);
            mListViewGoods.startHeaderRefresh();
        } else if (tab == 2) {
            mIsGoods = false;
            mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
            mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            mOneline.setVisibility(INVISIBLE);
            mTwoline.setVisibility(VISIBLE);
            mListViewShops.startHeaderRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneTab:
                // The event is recorded before the switch; the tab change itself does not depend
                // on it.
                LeancloudUtil.onEvent(mContext, "/favorite/list","click/product");
                setTab(1);
                break;
            case R.id.twoTab:
                LeancloudUtil.onEvent(mContext, "/favorite/list","click/shop");
                setTab(2);
                break;
            case R.id.go_shopping:
                /** 首页 **/
                Message msg = new Message();
                msg.what = CustomMessageConstant.MAIN_TAB_TO_CATEGORY;
                EventBus.getDefault().post(msg);

                Intent intent = new Intent(mContext, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity is brought forward and the activities
                // above it are closed, instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.not_network_reload:
                // When the network is back, only the list of the active tab is refreshed. If it is
                // still offline, a toast is shown and the offline panel stays.
                if (NetUtil.checkNet(mContext)) {
                    mCollectLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    if (mIsGoods) {
                        mListViewGoods.startHeaderRefresh();
                    } else {
                        mListViewShops.startHeaderRefresh();
                    }
                } else {
                    ToastUtil.toastShow(mContext, R.string.netword_error);
                    mCollectLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Every event delivered here must be a Message, since the cast has no check. It is only
     * delivered between registerEventBus and unregisterEventBus.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // The two clear messages refresh the goods and shops lists. REFRESH_COLLECTED_LIST reloads
        // the active tab the way onRefresh does, but without the pull indicator.
        if (msg.what == CustomMessageConstant.CLEAR_ALL_GOODS_COLLECT) {
            mListViewGoods.startHeaderRefresh();
        } else if (msg.what == CustomMessageConstant.CLEAR_ALL_SHOPS_COLLECT) {
            mListViewShops.startHeaderRefresh();
        } else if (msg.what == CustomMessageConstant.REFRESH_COLLECTED_LIST) {
            // Unlike onRefresh, the shops branch sets the empty image from a fixed drawable rather
            // than from ThemeCenter.
            if (mIsGoods) {
                mEmptyTips.setText(mContext.getResources().getString(R.string.no_product_collection));
                mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteEmptyIcon());
                mNoLayout.setVisibility(View.GONE);
                mListViewGoods.setVisibility(View.VISIBLE);
                mListViewShops.setVisibility(View.GONE);
                mProductFavoritedModel.getGoodsFav(this);
            } else {
                mEmptyTips.setText(mContext.getResources().getString(R.string.no_shop_collection));
                mEmptyImg.setImageResource(R.drawable.shops_empty);
                mNoLayout.setVisibility(View.GONE);
                mListViewGoods.setVisibility(View.GONE);
                mListViewShops.setVisibility(View.VISIBLE);
                mShopFavoritedModel.getShopFav(this);
            }
        }
    }



    public void registerEventBus() {
        // The check keeps the view from being registered twice when the owner calls this more than
        // once.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        // Calling this when the view is not registered does nothing, so it can be called whether
        // or not registerEventBus ran.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
