/*
 * Edits or creates one address through a single screen: onCreate reads the optional CONSIGNEE
 * extra, and whether it is null decides the title, the prefilled fields and which model the save
 * button calls. mRegions is the shared state, filled from the passed address, replaced by the
 * EventBus region event and sent with every save. OnHttpResponse tells the two models' replies
 * apart by API class and closes the screen only once a model holds a saved address.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.RegionActivity;

import brarilia.model.ConsigneeAddModel;
import brarilia.model.ConsigneeUpdateModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeAddApi;
import brarilia.protocol.EcConsigneeUpdateApi;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Adds a shipping address, or edits the one passed as "consignee". The region comes from
 * RegionActivity (EventBus 10013 with the region's name). Saving returns RESULT_OK with the address
 * as stored under "consignee", so the checkout (which opens it with "isUse" when it has no address
 * yet) uses that address for the order. The server checks the fields and its refusal shows as a toast.
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * One key serves both ways: the incoming address to edit and the saved address in the result
     * intent.
     */
    public static final String CONSIGNEE = "consignee";

    private EditText mName;
    private EditText mMobile;
    private TextView mRegion;
    private EditText mAddress;

    /**
     * Null means add mode; set once in onCreate and read on each save to pick add or update.
     */
    private CONSIGNEE mConsignee;
    /**
     * Region names in order, sent as they are to the models and shown joined by regionText.
     */
    private ArrayList<String> mRegions = new ArrayList<String>();

    private ConsigneeAddModel mConsigneeAddModel;
    private ConsigneeUpdateModel mConsigneeUpdateModel;
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // The check keeps a recreated or repeated onCreate from registering twice; onDestroy
        // undoes it with the matching check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView save = (TextView) findViewById(R.id.user_top_view_right);
        mName = (EditText) findViewById(R.id.add_address_name);
        mMobile = (EditText) findViewById(R.id.add_address_mobile);
        mRegion = (TextView) findViewById(R.id.add_address_region);
        mAddress = (EditText) findViewById(R.id.add_address_detail);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        save.setText(R.string.address_save);
        save.setTextColor(ThemeCenter.getInstance().getTextColor());
        save.setVisibility(View.VISIBLE);

        mConsignee = (CONSIGNEE) getIntent().getSerializableExtra(CONSIGNEE);
        if (mConsignee != null) {
            title.setText(R.string.edit_address);
            mName.setText(mConsignee.name);
            mMobile.setText(mConsignee.mobile);
            mAddress.setText(mConsignee.address);
            // Keeps the stored region names in order, so regions "A", "B", "C" show as "ABC".
            for (REGION region : mConsignee.regions) {
                mRegions.add(region.name);
            }
            mRegion.setText(regionText());
        } else {
            title.setText(R.string.add_address);
        }

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        mRegion.setOnClickListener(this);

        mConsigneeAddModel = new ConsigneeAddModel(this);
        mConsigneeUpdateModel = new ConsigneeUpdateModel(this);
        mProDialog = new MyProgressDialog(this);
    }

    /**
     * Joins with no separator; an empty list gives an empty label.
     */
    private String regionText() {
        StringBuilder text = new StringBuilder();
        for (String name : mRegions) {
            text.append(name);
        }
        return text.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.add_address_region:
                startActivity(new Intent(this, RegionActivity.class));
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.user_top_view_right:
                // Fields are only trimmed, not checked here; an empty value goes to the server,
                // whose refusal shows as a toast.
                String name = mName.getText().toString().trim();
                String mobile = mMobile.getText().toString().trim();
                String address = mAddress.getText().toString().trim();
                // Update needs the existing id, so it is only possible when an address was passed
                // in.
                if (mConsignee == null) {
                    mConsigneeAddModel.add(this, name, mobile, mRegions, address, mProDialog.mDialog);
                } else {
                    mConsigneeUpdateModel.update(this, mConsignee.id, name, mobile, mRegions, address, mProDialog.mDialog);
                }
                break;
        }
    }

    /** 10013: the region picked in RegionActivity (its name). */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Other event codes and non-string payloads are ignored.
        if (msg.what == 10013 && msg.obj instanceof String) {
            // A pick replaces the whole list, including the several names an edited address
            // brought, with the single name.
            mRegions.clear();
            mRegions.add((String) msg.obj);
            mRegion.setText(regionText());
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        CONSIGNEE saved = null;
        // Compares the exact class, so the reply is matched to the model that sent it.
        if (api.getClass() == EcConsigneeAddApi.class) {
            saved = mConsigneeAddModel.consignee;
        } else if (api.getClass() == EcConsigneeUpdateApi.class) {
            saved = mConsigneeUpdateModel.consignee;
        }
        // With no saved address the screen stays open, so the user can correct the fields and save
        // again.
        if (saved != null) {
            Intent intent = new Intent();
            // The result carries the address as the model holds it after the call, not the typed
            // fields, so the caller gets the server's id and values.
            intent.putExtra(CONSIGNEE, saved);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same check as at registration, so a screen that never registered does not unregister.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
