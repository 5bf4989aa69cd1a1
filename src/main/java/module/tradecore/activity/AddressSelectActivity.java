/*
 * Lets the user pick one saved address for an order and hands it back to the caller. onCreate
 * builds the list with the incoming address marked as chosen. onResume asks ConsigneeListModel for
 * the addresses each time the screen shows. OnHttpResponse then points the adapter at the model's
 * list and shows or hides the empty view. A tap reads the adapter's list, so the address returned
 * is the one drawn in that row. The manage and add buttons only open other screens, and changes
 * made there appear through the reload in onResume.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.AddressActivity;
import module.tradecore.adapter.ConsigneeAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Picks the shipping address of an order. The extra "consignee" is the one in use (checked); a
 * tap returns the tapped one as "consignee" with RESULT_OK. "Manage" opens the address book,
 * "add" the new-address screen; the list reloads whenever this screen shows again.
 */
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Intent extra key used both ways: it is read as the address in use and written as the address
     * picked.
     */
    public static final String CONSIGNEE = "consignee";
    private static final int ADD_REQUEST = 1;

    private ListView mListView;
    private View mEmptyView;
    private ConsigneeAdapter mAdapter;
    private ConsigneeListModel mConsigneeListModel;
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView manage = (TextView) findViewById(R.id.user_top_view_right);
        TextView add = (TextView) findViewById(R.id.address_select_add);
        mListView = (ListView) findViewById(R.id.address_select_list);
        mEmptyView = findViewById(R.id.address_select_empty);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.select_address);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        manage.setText(R.string.address_manage_entry);
        manage.setTextColor(ThemeCenter.getInstance().getTextColor());
        manage.setVisibility(View.VISIBLE);
        add.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        back.setOnClickListener(this);
        manage.setOnClickListener(this);
        add.setOnClickListener(this);

        mConsigneeListModel = new ConsigneeListModel(this);
        mProDialog = new MyProgressDialog(this);
        // The adapter starts on the model's list, and OnHttpResponse points it at the model's list
        // again after each load.
        mAdapter = new ConsigneeAdapter(this, mConsigneeListModel.consignees, false);
        CONSIGNEE current = (CONSIGNEE) getIntent().getSerializableExtra(CONSIGNEE);
        // A missing extra leaves chosenId as the adapter set it, and a present one marks the
        // address in use by its id alone.
        if (current != null) {
            mAdapter.chosenId = current.id;
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mAdapter.list, the list the adapter draws, so the returned
                // address matches the tapped row.
                intent.putExtra(CONSIGNEE, mAdapter.list.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first showing and on every return from the manage or add screen,
        // so addresses added or edited there get listed.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                Intent manageIntent = new Intent(this, AddressActivity.class);
                // The address in use is forwarded only when the caller gave one, so the address
                // book gets the same extra this screen got.
                if (getIntent().hasExtra(CONSIGNEE)) {
                    manageIntent.putExtra(CONSIGNEE, getIntent().getSerializableExtra(CONSIGNEE));
                }
                startActivity(manageIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.address_select_add:
                Intent addIntent = new Intent(this, AddAddressActivity.class);
                // The new address shows up through the reload in onResume when this screen is
                // visible again.
                startActivityForResult(addIntent, ADD_REQUEST);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the address-list reply is handled here, and replies from any other API are ignored.
        if (api.getClass() == EcConsigneeListApi.class) {
            mAdapter.list = mConsigneeListModel.consignees;
            mAdapter.notifyDataSetChanged();
            // For example, 0 addresses make the empty view VISIBLE, and 2 addresses make it GONE.
            mEmptyView.setVisibility(mConsigneeListModel.consignees.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
