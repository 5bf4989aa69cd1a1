/*
 * Lists the shipping ways a shop offers for an order's goods and address, with each way's fee, and
 * returns the one tapped. onCreate reads the way in use and asks ShippingVendorListModel for the
 * vendors once, passing the shop, address id and product list from the intent. OnHttpResponse
 * turns the model's vendors into ChoiceAdapter rows, each with a name and a fee text, and checks
 * the row whose id matches the way in use. A tap reads the model's vendor list at the same
 * position, which the rows follow one for one.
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

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.ShippingVendorListModel;
import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Picks the shipping way of an order: the shop's ways for the goods ("product_id", a list of
 * SHIPPING_PRODUCT) and the address ("address_id"), each with its fee. The way in use ("shipping")
 * is checked; a tap returns the tapped way as "shipping" with RESULT_OK.
 */
public class ShippingActivity extends BaseActivity implements HttpApiResponse {

    /**
     * SHOP and ADDRESS_ID are read as strings and PRODUCT_ID as a serialized list. SHIPPING
     * carries a SHIPPING_VENDOR both in and out.
     */
    public static final String SHOP = "shop";
    public static final String SHIPPING = "shipping";
    public static final String ADDRESS_ID = "address_id";
    public static final String PRODUCT_ID = "product_id";

    private ChoiceAdapter mAdapter;
    private ShippingVendorListModel mShippingVendorListModel;
    /**
     * Holds the way in use when the screen opened, or null; only its id is compared.
     */
    private SHIPPING_VENDOR mShipping;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        ListView listView = (ListView) findViewById(R.id.shipping_list);
        mEmptyView = findViewById(R.id.shipping_empty);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.order_shipping_type);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShipping = (SHIPPING_VENDOR) getIntent().getSerializableExtra(SHIPPING);
        mAdapter = new ChoiceAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // This indexes the model's list directly, relying on OnHttpResponse having built
                // one row per vendor in list order.
                intent.putExtra(SHIPPING, mShippingVendorListModel.vendors.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The extra must be an ArrayList of SHIPPING_PRODUCT, or the cast throws
        // ClassCastException; a missing extra gives null.
        ArrayList<SHIPPING_PRODUCT> products = (ArrayList<SHIPPING_PRODUCT>) getIntent().getSerializableExtra(PRODUCT_ID);
        mShippingVendorListModel = new ShippingVendorListModel(this);
        mShippingVendorListModel.getShippingVendors(this, getIntent().getStringExtra(SHOP),
                getIntent().getStringExtra(ADDRESS_ID), products, new MyProgressDialog(this).mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcShippingVendorListApi.class) {
            mAdapter.titles.clear();
            mAdapter.values.clear();
            // Clearing the rows and resetting selected to -1 first keeps a reload from showing old
            // rows or an old check.
            mAdapter.selected = -1;
            for (int i = 0; i < mShippingVendorListModel.vendors.size(); i++) {
                SHIPPING_VENDOR vendor = mShippingVendorListModel.vendors.get(i);
                mAdapter.titles.add(vendor.name);
                // vendor.fee must be a number string, because Double.parseDouble throws otherwise.
                // Fees below 0.001 show as free: "0.00" shows no_shipping_fee, and "12.5" shows
                // RMB_one followed by the formatted 12.5.
                if (Double.parseDouble(vendor.fee) < 0.001) {
                    mAdapter.values.add(getString(R.string.no_shipping_fee));
                } else {
                    mAdapter.values.add(getString(R.string.RMB_one) + Utils.formatBalance(vendor.fee));
                }
                // For example, an incoming id "4" against vendor ids "1" and "4" checks row 1.
                // With no match, selected stays -1.
                if (mShipping != null && vendor.id != null && vendor.id.equals(mShipping.id)) {
                    mAdapter.selected = i;
                }
            }
            mAdapter.notifyDataSetChanged();
            // No vendors shows the empty view, and any rows hide it.
            mEmptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
