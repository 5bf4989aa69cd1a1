/*
 * Keeps the user's address list in step with the server. onResume reloads the list through
 * ConsigneeListModel. Every reply arrives in OnHttpResponse, which tells list, delete and
 * set-default replies apart by their Api class. Set default and delete each reload the list once
 * the server answers. Adding and editing happen in AddAddressActivity and show up through the
 * onResume reload on return. mInUse, taken from the consignee extra, is the address the caller is
 * using; an edit or delete that matches it by id is posted as ADDRESS_CHANGE.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.tradecore.activity.AddAddressActivity;
import module.tradecore.adapter.ConsigneeAdapter;

import brarilia.model.ConsigneeDeleteModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.ConsigneeSetDefaultModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeDeleteApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcConsigneeSetdefaultApi;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * The user's address book (BrariLia.toAddressActivity, the profile menu, the checkout's address
 * picker): add, edit, delete and set the default address. "consignee" is the address an order in
 * confirmation uses: when it is edited or deleted here, event ADDRESS_CHANGE carries the
 * new address, or null, to that order.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        ConsigneeAdapter.OnConsigneeActionListener {

    /**
     * Extra key of the address in use. When the caller passes none, mInUse stays null and no
     * ADDRESS_CHANGE is posted.
     */
    public static final String CONSIGNEE = "consignee";
    /**
     * Only EDIT_REQUEST is checked in onActivityResult. An added address needs nothing there
     * because onResume reloads the list on return.
     */
    private static final int EDIT_REQUEST = 1;
    private static final int ADD_REQUEST = 2;

    private ListView mListView;
    private View mEmptyView;
    private ConsigneeAdapter mAdapter;

    private ConsigneeListModel mConsigneeListModel;
    private ConsigneeDeleteModel mConsigneeDeleteModel;
    private ConsigneeSetDefaultModel mConsigneeSetDefaultModel;
    private MyProgressDialog mProDialog;

    /**
     * Compared by id, not by reference, against edited and deleted addresses.
     */
    private CONSIGNEE mInUse;
    /**
     * Set just before a delete request, so that the reply, which carries no address, can tell
     * whether the in-use one was removed.
     */
    private CONSIGNEE mDeleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView add = (TextView) findViewById(R.id.address_add);
        mListView = (ListView) findViewById(R.id.address_list);
        mEmptyView = findViewById(R.id.address_empty);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.address_manage);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        add.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        back.setOnClickListener(this);
        add.setOnClickListener(this);

        mInUse = (CONSIGNEE) getIntent().getSerializableExtra(CONSIGNEE);

        mConsigneeListModel = new ConsigneeListModel(this);
        mConsigneeDeleteModel = new ConsigneeDeleteModel(this);
        mConsigneeSetDefaultModel = new ConsigneeSetDefaultModel(this);
        mProDialog = new MyProgressDialog(this);

        // The adapter starts on the model's list, and OnHttpResponse hands it the model's list
        // again after each load before notifying it.
        mAdapter = new ConsigneeAdapter(this, mConsigneeListModel.consignees, true);
        mAdapter.setOnConsigneeActionListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, including from AddAddressActivity, so an added
        // or edited address appears once the reply arrives.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                // Back slides the page out with the left-push animations; adding slides the next
                // page in from the right.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.address_add:
                startActivityForResult(new Intent(this, AddAddressActivity.class), ADD_REQUEST);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void onSetDefault(CONSIGNEE consignee) {
        // The reply comes back to OnHttpResponse, which reloads the list so the new default shows.
        mConsigneeSetDefaultModel.setDefault(this, consignee.id, mProDialog.mDialog);
    }

    @Override
    public void onEdit(CONSIGNEE consignee) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra(AddAddressActivity.CONSIGNEE, consignee);
        startActivityForResult(intent, EDIT_REQUEST);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onDelete(final CONSIGNEE consignee) {
        final MyDialog dialog = new MyDialog(this, getString(R.string.delete_address), getString(R.string.is_delete_address));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Recorded only after the user confirms; cancelling leaves the previous value
                // untouched.
                mDeleting = consignee;
                mConsigneeDeleteModel.delete(AddressActivity.this, consignee.id, mProDialog.mDialog);
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_REQUEST && resultCode == RESULT_OK && data != null) {
            CONSIGNEE edited = (CONSIGNEE) data.getSerializableExtra(AddAddressActivity.CONSIGNEE);
            // Only an edit of the in-use address is broadcast. For example, editing id 7 while the
            // order uses id 7 posts the edited copy; any other id just waits for the onResume
            // reload.
            if (edited != null && mInUse != null && edited.id != null && edited.id.equals(mInUse.id)) {
                mInUse = edited;
                postAddressChange(edited);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so each reply type reaches one branch and other Api classes are
        // ignored.
        if (api.getClass() == EcConsigneeListApi.class) {
            mAdapter.list = mConsigneeListModel.consignees;
            mAdapter.notifyDataSetChanged();
            // The empty view shows only when the loaded list has no entries.
            mEmptyView.setVisibility(mConsigneeListModel.consignees.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (api.getClass() == EcConsigneeDeleteApi.class) {
            // The in-use address was deleted, so the order is sent null and no longer points at an
            // address that is gone.
            if (mDeleting != null && mInUse != null && mDeleting.id != null && mDeleting.id.equals(mInUse.id)) {
                mInUse = null;
                postAddressChange(null);
            }
            mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
        } else if (api.getClass() == EcConsigneeSetdefaultApi.class) {
            mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
        }
    }

    /** ADDRESS_CHANGE: the address of the order in confirmation, null when gone. */
    private void postAddressChange(CONSIGNEE consignee) {
        Message msg = new Message();
        msg.what = CustomMessageConstant.ADDRESS_CHANGE;
        msg.obj = consignee;
        EventBus.getDefault().post(msg);
    }
}
