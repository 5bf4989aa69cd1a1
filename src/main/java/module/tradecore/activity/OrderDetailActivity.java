/*
 * Hosts the order detail fragment in the content frame and posts a list refresh when the user
 * presses back. The fragment is added only when the frame is empty. A fragment restored after the
 * activity is recreated is therefore reused, not stacked.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;
import module.tradecore.fragment.OrderDetailFragment;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.ActivityUtils;

public class OrderDetailActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys that other screens use when opening this one; only TAB_TYPE is read here.
     */
    public final static String ORDER_ID = "order_id";
    public final static String TAB_TYPE = "tab_type";
    public final static String COM_EVALU = "comfirm_evaluate";
    public final static String PAY_EVALU = "pay_evaluate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OrderDetailFragment orderDetailFragment =
                (OrderDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // only created on first launch.
        if (orderDetailFragment == null) {
            // Create the fragment
            orderDetailFragment = new OrderDetailFragment();
            ActivityUtils.addFragmentToActivity ( getSupportFragmentManager(),orderDetailFragment,R.id.contentFrame);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts REFRESH_ORDER_ACTIVITY with the tab this screen was opened from before closing. When
            // TAB_TYPE is missing, the value for all orders is used.
            Message msg = new Message();
            msg.what = CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
            msg.arg1 = getIntent().getIntExtra(TAB_TYPE,ENUM_ORDER_STATUS.ALL.value());
            EventBus.getDefault().post(msg);
            finish();
        }
        return false;
    }
}
