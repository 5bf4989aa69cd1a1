/*
 * Hosts the shopping-cart screen, either as its own activity page or embedded in another screen,
 * built on a pull-to-refresh list whose rows are all header views: an empty/login prompt, the cart
 * goods list and a recommended-products block. A refresh or a return to visibility asks
 * CartInfoModel for the cart and ProductRecommendModel for suggestions. Their replies come back
 * through OnHttpResponse, which toggles the prompt, balance bar and adapter. Selection and totals
 * are kept in the CartDataCenter singleton, and the totals are recomputed from that selection.
 * EventBus messages tie the view to cart changes made elsewhere and announce count changes.
 */
package module.tradecore.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;
import module.brarilia.view.RecommendProductView;
import module.tradecore.activity.OrderConfirmActivty;
import module.tradecore.adapter.ShopCartAdapter;
import module.tradecore.model.CartDataCenter;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CartClearModel;
import brarilia.model.CartInfoModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcCartClearApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcRecommendProductListApi;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Must be inflated from XML, because the child lookups and models are set up only in
 * onFinishInflate; the constructors just keep the context.
 */
public class ShopCartView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private Context mContext;

    private XListView mXlistView;

    private LinearLayout mBalanceView;
    // title bar
    private ImageView mBack;
    private TextView mTitle;
    private TextView mRight;
    // header
    private View mHeaderView;
    private LinearLayout mNoGoodsView;
    private TextView mStroll;

    private LinearLayout mLoginView;
    private TextView mLogin;
    private TextView mTipsLogin;
    private TextView mTipsLoginNo;

    private LinearLayout mEmptyView;
    private ImageView mEmptyImg;

    // listview
    private NoScrollListView mGoodsListView;
    private View mGoodsListView_layout;

    private View mRecommendProductChildView;
    private RecommendProductView mRecommendProductView;

    private ShopCartAdapter mShopCartAdapter;

    // data
    private CartInfoModel mCartInfoModel;
    private CartClearModel mCartClearModel;
    private ProductRecommendModel mProductRecommendModel;

    private MyProgressDialog mProDialog = null;

    /**
     * Stays false until the first refresh or the first time the view becomes visible;
     * onVisibilityChanged re-queries the cart only after that.
     */
    private boolean mIsInit = false;

    /**
     * True when the view fills its own activity, which shows the back arrow; when false, a cart
     * clear or modify rebinds the view through bindData(false).
     */
    private boolean mIsActivity;

    private TextView mTextRmb;
    private TextView mTotalPrice;

    private TextView mBalance;
    private TextView mReload;

    private View noNetLayout;

    private View workLayout;

    private TextView mCountView;

    public ShopCartView(Context context) {
        super(context);

        mContext = context;
    }

    public ShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShopCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skips setup in the layout editor preview, where the models and ThemeCenter would run
        // outside a real app.
        if (!isInEditMode()) {
            init();
        }
    }

    // public method
    public void bindData(boolean isActivity) {
        // Needs init to have run, since mBack, workLayout and the list are looked up there;
        // calling this before inflation finishes would hit null fields.
        mIsActivity = isActivity;

        if (isActivity) {
            mBack.setVisibility(View.VISIBLE);

        } else {
            mBack.setVisibility(View.GONE);
        }

        // With no connection only the no-network panel with its reload button shows and no request
        // is made; otherwise the header refresh starts, and its listener is this view's onRefresh.
        if (NetUtil.checkNet(mContext)) {
            workLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            mXlistView.startHeaderRefresh();
        } else {
            workLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Finds the views and inflates three separate layouts (prompt, goods list, recommendations),
     * adds them as list headers, then applies ThemeCenter sizes and colors. It must finish before
     * bindData or any click, because every handler relies on these fields.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {

        // data
        mCartInfoModel = new CartInfoModel(mContext);
        mCartClearModel = new CartClearModel(mContext);
        mProductRecommendModel = new ProductRecommendModel(mContext);

        // title bar
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);

        mXlistView = (XListView) findViewById(R.id.shop_cart_list);

        mBalanceView = (LinearLayout) findViewById(R.id.shop_cart_view_balance_view);


        mTextRmb = (TextView) findViewById(R.id.shop_cart_view_rmb);
        mTotalPrice = (TextView) findViewById(R.id.shop_cart_view_price);
        mBalance = (TextView) findViewById(R.id.shop_cart_view_balance);

        // 添加无网络和加载layout
        noNetLayout = findViewById(R.id.no_network);
        workLayout = findViewById(R.id.cart_work_layout);

        mReload = (TextView) findViewById(R.id.not_network_reload);

        // header view
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.shop_cart_empty_layout, null);

        // These prompt views live in the inflated header, not in this layout, so they are found
        // through mHeaderView.
        mEmptyView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_empty);
        mNoGoodsView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_no_goods_view);
        mStroll = (TextView) mHeaderView.findViewById(R.id.shop_cart_stroll);

        mLoginView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_login_view);
        mLogin = (TextView) mHeaderView.findViewById(R.id.shop_cart_login);
        mTipsLogin = (TextView) mHeaderView.findViewById(R.id.shop_cart_no_goods_login);
        mTipsLoginNo = (TextView) mHeaderView.findViewById(R.id.shop_cart_no_goods_login_no);

        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.shop_cart_empty_img);

        // listview
        mGoodsListView_layout = LayoutInflater.from(mContext).inflate(R.layout.shop_cart_goods_listview, null);
        mGoodsListView = (NoScrollListView) mGoodsListView_layout.findViewById(R.id.shop_cart_goods_listview);

        mRecommendProductView = (RecommendProductView) LayoutInflater.from(mContext).inflate(R.layout.recommend_product_view,null);
        mRecommendProductChildView = mRecommendProductView.findViewById(R.id.recommend_product_view);

        mCountView = (TextView) findViewById(R.id.shop_cart_view_count);

        // Set up once here; the clear flow builds its own progress dialog through
        // MyProgressDialog.getProgressDialog.
        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.pending_deletion));
        // init view
        mTitle.setText(R.string.shoping_Cart);
        mRight.setText(mContext.getResources().getString(R.string.delete_all));
        mRight.setTextColor(ThemeCenter.getInstance().getTextColor());

        // 设置属性
        mXlistView.setPullRefreshEnable(true);
        mXlistView.setPullLoadEnable(false);
        mXlistView.setXListViewListener(this, 0);
        // The list gets no adapter of its own; the three headers below carry all content, and
        // their order sets the screen order: prompt, then goods, then recommendations.
        mXlistView.setAdapter(null);
        mXlistView.addHeaderView(mHeaderView);
        mXlistView.addHeaderView(mGoodsListView_layout);
        mXlistView.addHeaderView(mRecommendProductView);

        mXlistView.loadMoreHide();

        // The recommendations block stays hidden until a recommendation reply with at least one
        // product arrives.
        mRecommendProductChildView.setVisibility(GONE);

        // event bind
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mStroll.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mBalance.setOnClickListener(this);
        mReload.setOnClickListener(this);

        int roundRadius = 8; // 8px not dp
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        mReload.setBackground(gd);

        // icon
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());

        // title
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mRight.setTextColor(ThemeCenter.getInstance().getTextColor());

        // bottom
        mTextRmb.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mBalance.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mTextRmb.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTotalPrice.setTextSize(ThemeCenter.getInstance().getH1Size());
        mBalance.setTextSize(ThemeCenter.getInstance().getH2Size());

        // Fills the count and total from whatever selection CartDataCenter already holds, before
        // any network reply.
        setCartGoodsInfo();
    }

    // UI Events
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each branch that casts mContext to Activity requires the view to sit in an Activity
        // context; another context type would throw ClassCastException.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                ((Activity) mContext).finish();
                break;

            case R.id.user_top_view_right:
                //统计购物车清空
                LeancloudUtil.onEvent(mContext, "/cart", "click/clear");
                // The clear request is sent only from the dialog's positive button; cancel just
                // closes the dialog, so the cart stays untouched.
                if (mContext != null) {
                    final MyDialog mDialog = new MyDialog(mContext, getResources().getString(R.string.confirm_delete), getResources().getString(R.string.is_delete_all_product));
                    mDialog.positive.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Passing this view as the listener routes the clear result to
                            // OnHttpResponse, which refreshes counts and the cart.
                            mCartClearModel.clear(ShopCartView.this, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.pending_clear)));
                        }
                    });
                    mDialog.negative.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }

                break;

            // Repeats the bindData network check so the user can retry after reconnecting without
            // leaving the screen.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    workLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    mXlistView.startHeaderRefresh();
                } else {
                    workLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.shop_cart_stroll:
                intent = new Intent(mContext, MainActivity.class);
                // Reuses an existing MainActivity and closes the activities above it instead of
                // stacking a new copy. MAIN_TAB_TO_CATEGORY is posted after the switch.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                Message msg = new Message();
                msg.what = CustomMessageConstant.MAIN_TAB_TO_CATEGORY;
                EventBus.getDefault().post(msg);
                break;

            case R.id.shop_cart_login:
                intent = new Intent(mContext, UserLoginActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;

            case R.id.shop_cart_view_balance:
                // Nothing happens when no goods are selected, so the order screen never opens with
                // an empty cart.
                if (CartDataCenter.getInstance().getSelectGoodsList().size() > 0) {

                    Intent intentOrderConfirm = new Intent(mContext, OrderConfirmActivty.class);
                    intentOrderConfirm.putExtra("type", OrderConfirmActivty.TYPE_FROM_CART);
                    intentOrderConfirm.putExtra("shop_id", CartDataCenter.getInstance().getShopId());
                    // The selected goods and their attributes travel as Serializable extras; the
                    // cast requires the lists CartDataCenter returns to be Serializable at
                    // runtime, or it throws ClassCastException.
                    intentOrderConfirm.putExtra("cart", (Serializable) CartDataCenter.getInstance().getSelectGoodsList());
                    intentOrderConfirm.putExtra("attachment", (Serializable) CartDataCenter.getInstance().getGoodsAttrsList());
                    mContext.startActivity(intentOrderConfirm);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;

            default:
                break;
        }
    }
    // end UI Events

    @Override
    public void onRefresh(int id) {
        // The id argument is ignored. When logged in, the cart request's reply stops the spinners;
        // when logged out no cart request runs, so the login prompt shows and the spinners stop
        // here.
        if (SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);

        } else {
            mNoGoodsView.setVisibility(View.GONE);
            mLoginView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.GONE);

            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();
        }
        // Recommendations load whether or not the user is logged in, so a logged-out cart still
        // shows suggestions.
        mProductRecommendModel.recommend(this, null, null, false);

        mIsInit = true;
    }

    @Override
    public void onLoadMore(int id) {
        // Loads the next page of recommendations; OnHttpResponse decides from the reply's more
        // flag whether loading further is still enabled.
        mProductRecommendModel.recommendMore(this, null, null);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // The first VISIBLE change only marks the view initialised; later ones re-query the
            // cart and update the totals.
            if (mIsInit) {
                if (SESSION.getInstance().getIsLogin()) {
                    mCartInfoModel.info(this);

                    setCartGoodsInfo();

                    // The size check uses the cart list the model holds right now.
                    if (mCartInfoModel.cart.size() > 0) {

                        mEmptyView.setVisibility(View.GONE);
                        mRight.setVisibility(View.VISIBLE);

                    } else {

                        mNoGoodsView.setVisibility(View.VISIBLE);
                        mLoginView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRight.setVisibility(View.GONE);
                    }

                } else {
                    // Logging out drops the adapter so that the next cart reply builds a fresh one
                    // instead of reusing the old goods list.
                    mShopCartAdapter = null;
                    mGoodsListView.setAdapter(null);
                    mBalanceView.setVisibility(View.GONE);

                    mNoGoodsView.setVisibility(View.GONE);
                    mLoginView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.GONE);
                }
            }

            // Set on every VISIBLE change, so a view shown before any refresh still counts as
            // initialised for the next return.
            mIsInit = true;
        }
    }

    // from HttpApiResponse
    @Override
    public void OnHttpResponse(HttpApi api) {

        // The reply type is matched by exact class, so a subclass of these API classes would match
        // none of the branches.
        if (api.getClass() == EcCartGetApi.class) {
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();

            // A non-empty cart hides the prompt and shows the delete-all action and balance bar;
            // an empty one shows the no-goods prompt and hides both.
            if (mCartInfoModel.cart.size() > 0) {

                mEmptyView.setVisibility(View.GONE);
                mRight.setVisibility(View.VISIBLE);

                mBalanceView.setVisibility(View.VISIBLE);

                // Hands the new cart to CartDataCenter, which holds the selection that
                // setCartGoodsInfo and the balance button read.
                CartDataCenter.getInstance().refreshCart(mCartInfoModel.cart);

            } else {

                mNoGoodsView.setVisibility(View.VISIBLE);
                mLoginView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);

                mBalanceView.setVisibility(View.GONE);

                // An empty cart clears any earlier selection, so the balance button cannot open an
                // order with goods that no longer exist.
                CartDataCenter.getInstance().clearSelect();//反选
            }

            // The adapter is built once and then reused. Later replies only swap its dataList and
            // notify it, which keeps the select-all icon that was injected from the main layout.
            if (mShopCartAdapter == null) {
                mShopCartAdapter = new ShopCartAdapter(mContext, mCartInfoModel.cart);

                mShopCartAdapter.injectView((ImageView) findViewById(R.id.iv_choice));//带顶部全选

                mGoodsListView.setAdapter(mShopCartAdapter);

            } else {
                mShopCartAdapter.dataList = mCartInfoModel.cart;
                mShopCartAdapter.notifyDataSetChanged();
            }
        }else if (api.getClass() == EcCartClearApi.class) {

            // Tells other screens the cart count changed, since everything was just removed.
            Message msg = new Message();
            msg.what = CustomMessageConstant.SHOP_CART_COUNT_CHANGE;
            EventBus.getDefault().post(msg);

            // Only the embedded view rebinds here; as an activity it just re-fetches the cart
            // below.
            if (!mIsActivity) {
                bindData(false);
            }

            if (SESSION.getInstance().getIsLogin()) {
                mCartInfoModel.info(this);
            }

        } else if (api.getClass() == EcRecommendProductListApi.class) {
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();

            // Products in the reply show the block and the load-more footer; none hides both and
            // disables pulling for more.
            if (mProductRecommendModel.products.size() > 0) {
                // 更新ui
                mRecommendProductChildView.setVisibility(VISIBLE);

                mRecommendProductView.bindData(mProductRecommendModel.products);

                mXlistView.setPullLoadEnable(true);

                mXlistView.loadMoreShow();

                // A more value of 1 keeps load-more enabled; any other value turns it off,
                // whatever was set just above.
                if (mProductRecommendModel.more == 1) {
                    mXlistView.setPullLoadEnable(true);
                } else {
                    mXlistView.setPullLoadEnable(false);
                }

            } else {
                mRecommendProductChildView.setVisibility(GONE);
                mXlistView.setPullLoadEnable(false);

                mXlistView.loadMoreHide();
            }
        }
    }

    /**
     * Called by EventBus while the view is attached, as registered in onAttachedToWindow. Every
     * posted event is cast to Message, so posting any other type throws ClassCastException here.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;

        // SHOP_CART_MODIFY mirrors the clear reply: it rebroadcasts the count change, rebinds when
        // embedded and re-fetches the cart when logged in.
        if (message.what == CustomMessageConstant.SHOP_CART_MODIFY) {

            Message msg = new Message();
            msg.what = CustomMessageConstant.SHOP_CART_COUNT_CHANGE;
            EventBus.getDefault().post(msg);

            if (!mIsActivity) {
                bindData(false);
            }

            if (SESSION.getInstance().getIsLogin()) {
                mCartInfoModel.info(this);

                if (mCartInfoModel.cart.size() > 0) {

                    mEmptyView.setVisibility(View.GONE);
                    mRight.setVisibility(View.VISIBLE);

                } else {

                    mNoGoodsView.setVisibility(View.VISIBLE);
                    mLoginView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.GONE);
                }

            } else {

                mNoGoodsView.setVisibility(View.GONE);
                mLoginView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);
            }

        } else if (message.what == CustomMessageConstant.CART_GOODS_SELECT) {
            // A selection change only redraws the checkboxes and recomputes totals; no request is
            // sent.
            if (mShopCartAdapter != null) {
                mShopCartAdapter.notifyDataSetChanged();
            }

            setCartGoodsInfo();
        }
    }

    /**
     * 设置购物总数部分
     */
    private void setCartGoodsInfo() {

        // Sums amounts and price times amount over CartDataCenter's selected goods, rounding the
        // running total half-up to two decimals after each item.
        int goodsCount = 0;
        double totalPrice = 0f;
        for (int i = 0; i < CartDataCenter.getInstance().getSelectGoodsList().size(); i++) {
            goodsCount+= CartDataCenter.getInstance().getSelectGoodsList().get(i).amount;

            // A goods entry with an empty price still adds to the count but adds nothing to the
            // total. A non-numeric price would make Double.valueOf throw NumberFormatException.
            if (TextUtils.isEmpty(CartDataCenter.getInstance().getSelectGoodsList().get(i).price)) {
                continue;
            }

            totalPrice += Double.valueOf(CartDataCenter.getInstance().getSelectGoodsList().get(i).price) * CartDataCenter.getInstance().getSelectGoodsList().get(i).amount;
            // Example: price "12.50" with amount 2 gives 25.0; adding price "3.333" with amount 3
            // gives 34.999, which rounds to 35.0.
            BigDecimal b = new BigDecimal(totalPrice);
            totalPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        // A count of zero shows the select-all label instead of the selected count.
        if (goodsCount > 0) {
            mCountView.setText(String.format(Locale.CHINA, "已选（%d）", goodsCount));
        } else {
            mCountView.setText("全选");
        }

        mTotalPrice.setText(Utils.formatBalance(String.valueOf(totalPrice)));
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The isregister check keeps a re-attached view from registering twice; detaching undoes
        // it so events stop reaching a removed view.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
