/*
 * Shows which of the user's coupons can be used on an order and returns either the one tapped or a
 * result with no coupon. onCreate reads the incoming coupon, shop and total, then starts one load
 * through CouponAvailableListModel with a progress dialog. OnHttpResponse rebuilds the
 * ChoiceAdapter's rows from the model's list and checks the row whose id matches the incoming
 * coupon. A tap indexes the model's list, which the rows follow one for one.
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

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.CouponAvailableListModel;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Picks the coupon of an order: the user's coupons that the shop ("shop_id") allows for the order
 * total ("goods_total"). The coupon in use ("coupon") is checked. A tap returns the tapped coupon as
 * "coupon" with RESULT_OK; "not use" returns RESULT_OK without one.
 */
public class AvaliableCouponActivity extends BaseActivity implements HttpApiResponse {

    public static final String SHOP_ID = "shop_id";
    public static final String GOODS_TOTAL = "goods_total";
    public static final String COUPON = "coupon";

    private ChoiceAdapter mAdapter;
    private CouponAvailableListModel mCouponAvailableListModel;
    /**
     * Holds the coupon in use when the screen opened, or null; only its id is compared.
     */
    private COUPON mCoupon;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliable_coupon);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView notUse = (TextView) findViewById(R.id.avaliable_coupon_not_use);
        ListView listView = (ListView) findViewById(R.id.avaliable_coupon_list);
        mEmptyView = findViewById(R.id.avaliable_coupon_empty);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.choose_coupon);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        notUse.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Back sets no result, so the caller gets RESULT_CANCELED and keeps its coupon state.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This returns RESULT_OK with no "coupon" extra, which the caller can tell apart
                // from the cancelled result that back leaves.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // This is null when no coupon is in use, and then no row gets checked.
        mCoupon = (COUPON) getIntent().getSerializableExtra(COUPON);
        mAdapter = new ChoiceAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // This indexes the model's list directly, relying on OnHttpResponse having built
                // one row per coupon in list order.
                intent.putExtra(COUPON, mCouponAvailableListModel.coupons.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // SHOP_ID must be a decimal integer string, because Integer.parseInt throws otherwise. A
        // missing total becomes 0.
        String shopId = getIntent().getStringExtra(SHOP_ID);
        double total = getIntent().getDoubleExtra(GOODS_TOTAL, 0);
        mCouponAvailableListModel = new CouponAvailableListModel(this);
        // The total goes as Java's string form of a double, e.g. 99 becomes "99.0".
        mCouponAvailableListModel.getCouponAvaliableList(this, Integer.parseInt(shopId), "" + total,
                new MyProgressDialog(this).mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCouponAvailableApi.class) {
            // Clearing the rows and resetting selected to -1 first keeps a reload from showing old
            // rows or an old check.
            mAdapter.titles.clear();
            mAdapter.values.clear();
            mAdapter.selected = -1;
            for (int i = 0; i < mCouponAvailableListModel.coupons.size(); i++) {
                COUPON coupon = mCouponAvailableListModel.coupons.get(i);
                // Each title is the coupon's name, and the empty value keeps titles and values the
                // same length, one entry per coupon.
                mAdapter.titles.add(coupon.name);
                mAdapter.values.add("");
                // For example, an incoming id "7" against list ids "2", "7" and "9" checks row 1.
                // With no match, selected stays -1.
                if (mCoupon != null && coupon.id != null && coupon.id.equals(mCoupon.id)) {
                    mAdapter.selected = i;
                }
            }
            mAdapter.notifyDataSetChanged();
            // No coupons shows the empty view, while the "not use" choice stays available either
            // way.
            mEmptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
