/*
 * Shows the user's orders as five swipeable tabs (all, to pay, to send, being delivered, to
 * evaluate), each a ViewPager page holding an OrderListView bound to one order status.
 * onCreateView reads the starting tab from the host intent, builds the pages and jumps to that
 * tab. Every page change, whether from a swipe, a tab click or a REFRESH_ORDER_ACTIVITY bus
 * message, runs the matching show* method, which rebinds that page's list and restyles the title,
 * tab texts and underlines. mSelectOrderItem tracks the open tab so onResume can rebind it, and
 * eventName names the page for LeancloudUtil statistics on resume, pause and 20005 messages.
 */
package module.brarilia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;
import module.tradecore.activity.OrdersActivity;
import module.brarilia.adapter.OrderPagerAdapter;
import module.brarilia.view.OrderListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_ORDER_STATUS;

public class OrdersFragment extends Fragment implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private View mView;
    private Context mContext;
    private OrderPagerAdapter mPagerAdapter;
    /**
     * Kind of order list to open first; setType or the "order_type" intent extra replace it, and
     * onCreateView reads it once to pick the starting tab and eventName.
     */
    private int orderType = OrdersActivity.ORDER_TYPE_ALL;

    private TextView mTabone, mTabtwo, mTabthree, mTabfour, mTabfive;
    private View mOneline, mTwoline, mThreeline, mFourline, mFiveline;
    private ViewPager mViewPager;
    private List<View> mViewPagerList = new ArrayList<View>();
    /**
     * Read in initView, so hasBack only has effect when called before the view is created.
     */
    private boolean mHasBack = true;

    /**
     * Only compared with ORDER_CONFIRM when the back button is pressed; setIsOrderList or the
     * "source_type" extra sets it.
     */
    private int mSourceType;
    /**
     * Index 0 to 4 of the open tab, set before each setCurrentItem so that onResume rebinds the
     * same page the pager shows.
     */
    private int mSelectOrderItem = 0;

    private OrderListView mOrderView;
    /**
     * Statistics page name sent to LeancloudUtil; it stays null when orderType matches none of the
     * five cases below.
     */
    private String eventName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_orders, null);
        mView.setOnClickListener(null);
        mContext = getActivity();
        // Guarded so a re-created view does not register the same fragment twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // Intent extras win over values set earlier through setType and setIsOrderList.
        if (getActivity().getIntent().hasExtra("order_type")) {
            orderType = getActivity().getIntent().getIntExtra("order_type", orderType);
        }

        if (getActivity().getIntent().hasExtra("source_type")) {
            mSourceType = getActivity().getIntent().getIntExtra("source_type", 0);
        }

        initView();
        // The pager already sits on page 0 after initView, and ViewPager only reports
        // onPageSelected when the item changes, so page 0 is bound here directly; the other cases
        // below do change the item and so reach their show* method through the listener.
        showAllOrders();
        // Example: an order_type of ORDER_TYPE_SEND gives eventName "/order/list/paid" and page 2,
        // whose onPageSelected call runs showSendOrders and binds the PAID status.
        switch (orderType) {
            case OrdersActivity.ORDER_TYPE_PAYED:
                eventName = "/order/list/created";
                mSelectOrderItem = 1;
                mViewPager.setCurrentItem(1);
                break;
            case OrdersActivity.ORDER_TYPE_SEND:
                eventName = "/order/list/paid";
                mSelectOrderItem = 2;
                mViewPager.setCurrentItem(2);
                break;
            case OrdersActivity.ORDER_TYPE_SHIPPED:
                eventName = "/order/list/delivering";
                mSelectOrderItem = 3;
                mViewPager.setCurrentItem(3);
                break;
            case OrdersActivity.ORDER_TYPE_EVALUATE:
                eventName = "/order/list/delivered";
                mSelectOrderItem = 4;
                mViewPager.setCurrentItem(4);
                break;
            case OrdersActivity.ORDER_TYPE_ALL:
                eventName = "/order/list/all";
                mSelectOrderItem = 0;
                mViewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
        return mView;
    }

    /**
     * Must be called before onCreateView to take effect, and an "order_type" extra on the host
     * intent overrides it.
     */
    public void setType(int type) {
        orderType = type;
    }

    public void hasBack(boolean hasBack) {
        mHasBack = hasBack;
    }

    /**
     * Like setType, this only counts before onCreateView and yields to a "source_type" intent
     * extra.
     */
    public void setIsOrderList(int sourceType) {
        mSourceType = sourceType;
    }

    private void initView() {
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);

        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager_show);
        mTabone = (TextView) mView.findViewById(R.id.oneTab);
        mTabtwo = (TextView) mView.findViewById(R.id.twoTab);
        mTabthree = (TextView) mView.findViewById(R.id.threeTab);
        mTabfour = (TextView) mView.findViewById(R.id.fourTab);
        mTabfive = (TextView) mView.findViewById(R.id.fiveTab);
        mOneline = mView.findViewById(R.id.oneLine);
        mTwoline = mView.findViewById(R.id.twoLine);
        mThreeline = mView.findViewById(R.id.threeLine);
        mFourline = mView.findViewById(R.id.fourLine);
        mFiveline = mView.findViewById(R.id.fiveLine);

        mTitle.setText(getActivity().getResources().getString(R.string.my_order));
        // The back button is only hidden, never shown again, so a visible button needs mHasBack
        // true when the view is built.
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        // Starting text styles; showAllOrders, which runs right after initView, recolors every tab
        // for the page that is actually selected.
        mTabone.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        // All five underlines share one color; the show* methods pick which one is visible.
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFourline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFiveline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());


        mBack.setOnClickListener(this);
        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mTabthree.setOnClickListener(this);
        mTabfour.setOnClickListener(this);
        mTabfive.setOnClickListener(this);

        // One page per tab. The show* methods read these pages by fixed index 0 to 4, so the count
        // and the order must stay matched. A re-created view starts from no pages.
        mViewPagerList.clear();
        for (int i = 0; i < 5; i++) {
            View viewLayout = LayoutInflater.from(mContext).inflate(R.layout.view_pager_orders, null);
            mViewPagerList.add(viewLayout);
        }

        // The adapter gets the same list that the show* methods index by position.
        mPagerAdapter = new OrderPagerAdapter(mContext, mViewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);

        // Data binding and tab styling happen only through this listener and onResume, so tab
        // clicks and bus messages just move the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        showAllOrders();
                        break;
                    case 1:
                        showPaidOrders();
                        break;
                    case 2:
                        showSendOrders();
                        break;
                    case 3:
                        showShippedOrders();
                        break;
                    case 4:
                        showEvaluateOrders();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Coming from order confirmation, the back button also asks the main screen to
                // open the profile via an OPEN_PROFILE message and brings MainActivity forward
                // with FLAG_ACTIVITY_CLEAR_TOP and a slide animation.
                if (mSourceType == OrdersActivity.ORDER_CONFIRM) {
                    Message msg = new Message();
                    msg.what = CustomMessageConstant.OPEN_PROFILE;
                    EventBus.getDefault().post(msg);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                // The host activity is finished whichever way back was reached.
                getActivity().finish();
                break;
            case R.id.oneTab:
                // Tab clicks only move the pager; the listener then binds that page.
                mSelectOrderItem = 0;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mSelectOrderItem = 1;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mSelectOrderItem = 2;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourTab:
                mSelectOrderItem = 3;
                mViewPager.setCurrentItem(3);
                break;
            case R.id.fiveTab:
                mSelectOrderItem = 4;
                mViewPager.setCurrentItem(4);
                break;
        }

    }

    /**
     * Binds page 0 to ALL orders each time the page is shown, so switching back to a tab reloads
     * its list; it colors only tab one with the primary color and shows only its underline. The
     * four methods below do the same for pages 1 to 4.
     */
    private void showAllOrders() {
        mTitle.setText(R.string.my_order);
        mOrderView = (OrderListView) mViewPagerList.get(0).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.ALL.value(), OrdersActivity.ORDER_TYPE_ALL);
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.VISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 1 lists orders in CREATED status, which the second tab shows as waiting for payment.
     */
    private void showPaidOrders() {
        mTitle.setText(R.string.to_be_paid);
        mOrderView = (OrderListView) mViewPagerList.get(1).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.CREATED.value(), OrdersActivity.ORDER_TYPE_PAYED);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.VISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 2 lists orders in PAID status, waiting to be sent.
     */
    private void showSendOrders() {
        mTitle.setText(R.string.to_send);

        mOrderView = (OrderListView) mViewPagerList.get(2).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.PAID.value(), OrdersActivity.ORDER_TYPE_SEND);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.VISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 3 lists orders in DELIVERING status.
     */
    private void showShippedOrders() {
        mTitle.setText(R.string.to_shipped);

        mOrderView = (OrderListView) mViewPagerList.get(3).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERING.value(), OrdersActivity.ORDER_TYPE_SHIPPED);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.VISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 4 lists orders in DELIVERIED status, waiting for evaluation.
     */
    private void showEvaluateOrders() {
        mTitle.setText(R.string.to_evaluated);
        mOrderView = (OrderListView) mViewPagerList.get(4).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERIED.value(), OrdersActivity.ORDER_TYPE_EVALUATE);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the default EventBus with posted events; each one is handled as an
     * android.os.Message.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // REFRESH_ORDER_ACTIVITY: switch to the tab given in arg1; 20005: report a statistics event
        if (msg.what == CustomMessageConstant.REFRESH_ORDER_ACTIVITY) {
            // arg1 carries an OrdersActivity order type; any value not listed, ORDER_TYPE_ALL
            // included, opens page 0.
            switch (msg.arg1) {
                case OrdersActivity.ORDER_TYPE_PAYED:
                    mSelectOrderItem = 1;
                    mViewPager.setCurrentItem(1);
                    break;

                case OrdersActivity.ORDER_TYPE_SEND:
                    mSelectOrderItem = 2;
                    mViewPager.setCurrentItem(2);
                    break;

                case OrdersActivity.ORDER_TYPE_SHIPPED:
                    mSelectOrderItem = 3;
                    mViewPager.setCurrentItem(3);
                    break;

                case OrdersActivity.ORDER_TYPE_EVALUATE:
                    mSelectOrderItem = 4;
                    mViewPager.setCurrentItem(4);
                    break;

                default:
                    mSelectOrderItem = 0;
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else if (msg.what == 20005) {
            // The statistic is filed under the current page's eventName, with the message's obj as
            // a String.
            LeancloudUtil.onEvent(mContext, eventName, (String) msg.obj);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops calling onEvent on a
        // destroyed fragment.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the open tab on every resume, so returning from another screen reloads its list.
        switch (mSelectOrderItem) {
            case 0:
                showAllOrders();
                break;
            case 1:
                showPaidOrders();
                break;
            case 2:
                showSendOrders();
                break;
            case 3:
                showShippedOrders();
                break;
            case 4:
                showEvaluateOrders();
                break;
            default:
                break;
        }

        // Starts timing the page under eventName; onPause ends it with the same name.
        LeancloudUtil.onFragmentStart(eventName);

    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd(eventName);
    }
}
