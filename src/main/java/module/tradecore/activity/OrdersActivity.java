/*
 * Hosts the orders list fragment and owns the tab constants that other order screens use as intent
 * extras and as event arg1 values. It registers with EventBus in onCreate and unregisters in
 * onDestroy, so it only receives events while it exists. Only CLEAN_ORDER_ACTIVITY closes it.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;
import module.brarilia.fragment.OrdersFragment;

import uikit.component.ActivityUtils;

public class OrdersActivity extends BaseFragmentActivity {
    public static final String ORDER_TYPE = "order_type";
    /**
     * Tab values. ORDER_TYPE_ALL is 10, not the next number after 3.
     */
    public static final int ORDER_TYPE_PAYED = 0;
    public static final int ORDER_TYPE_SEND = 1;
    public static final int ORDER_TYPE_SHIPPED = 2;
    public static final int ORDER_TYPE_EVALUATE = 3;
    public static final int ORDER_TYPE_ALL = 10;
    public static final String SOURCE_TYPE = "source_type";
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second registration of this instance.
        if (!EventBus.getDefault ().isregister (this)) {
            EventBus.getDefault ().register (this);
        }

        OrdersFragment orderFragment =
                (OrdersFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (orderFragment == null) {
            // Create the fragment
            orderFragment = new OrdersFragment();
            ActivityUtils.addFragmentToActivity ( getSupportFragmentManager(),orderFragment,R.id.contentFrame);
        }
    }

    /**
     * Every posted event is treated as a Message. Only CLEAN_ORDER_ACTIVITY closes this screen.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.CLEAN_ORDER_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so a destroyed screen no longer receives
        // events.
        if (EventBus.getDefault ().isregister (this)) {
            EventBus.getDefault ().unregister (this);
        }
    }
}
