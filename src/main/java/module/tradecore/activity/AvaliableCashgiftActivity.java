/*
 * Shows which of the user's cash gifts can be used on an order and returns the one tapped.
 * onCreate reads the incoming cash gift, shop and total, then starts one load through
 * CashgiftAvailableListModel. OnHttpResponse rebuilds the ChoiceAdapter's rows from the model's
 * list and checks the row whose id matches the incoming cash gift. A tap reads the model's list at
 * the tapped position, which lines up with the rows because both follow the same order.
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

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.CashgiftAvailableListModel;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

import uikit.component.BaseActivity;

/**
 * Picks the cash gift of an order: the user's cash gifts that the shop ("shop_id") allows for the
 * order total ("goods_total"). The cash gift in use ("cashgift") is checked; a tap returns the
 * tapped one as "cashgift" with RESULT_OK.
 */
public class AvaliableCashgiftActivity extends BaseActivity implements HttpApiResponse {

    public static final String SHOP_ID = "shop_id";
    public static final String GOODS_TOTAL = "goods_total";
    public static final String CASHGIFT = "cashgift";

    private ChoiceAdapter mAdapter;
    private CashgiftAvailableListModel mCashgiftAvailableListModel;
    /**
     * Holds the cash gift in use when the screen opened; only its id is used, to choose the
     * checked row.
     */
    private CASHGIFT mCashgift;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliable_cashgift);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        ListView listView = (ListView) findViewById(R.id.avaliable_cashgift_list);
        mEmptyView = findViewById(R.id.avaliable_cashgift_empty);

        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        title.setText(R.string.choose_cashgift);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setTextSize(ThemeCenter.getInstance().getH2Size());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This is null when the order has no cash gift yet, and then no row gets checked.
        mCashgift = (CASHGIFT) getIntent().getSerializableExtra(CASHGIFT);
        mAdapter = new ChoiceAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // This indexes the model's list directly, relying on OnHttpResponse having built
                // one row per cash gift in list order.
                intent.putExtra(CASHGIFT, mCashgiftAvailableListModel.cashgifts.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // SHOP_ID must be a decimal integer string, because Integer.parseInt throws otherwise. A
        // missing total becomes 0.
        String shopId = getIntent().getStringExtra(SHOP_ID);
        double total = getIntent().getDoubleExtra(GOODS_TOTAL, 0);
        mCashgiftAvailableListModel = new CashgiftAvailableListModel(this);
        // The total is sent in Java's string form of a double, e.g. 158.5 becomes "158.5" and 200
        // becomes "200.0".
        mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(shopId), "" + total);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCashgiftAvailableApi.class) {
            // Clearing the rows and resetting selected to -1 first keeps a reload from showing old
            // rows or an old check.
            mAdapter.titles.clear();
            mAdapter.values.clear();
            mAdapter.selected = -1;
            for (int i = 0; i < mCashgiftAvailableListModel.cashgifts.size(); i++) {
                CASHGIFT cashgift = mCashgiftAvailableListModel.cashgifts.get(i);
                // Each title is the formatted amount followed by the bonus_value text. The value
                // stays empty, but one is still added so titles and values keep the same length.
                mAdapter.titles.add(Utils.formatBalance(cashgift.value) + getString(R.string.bonus_value));
                mAdapter.values.add("");
                // For example, an incoming id "5" against list ids "3" and "5" checks row 1. With
                // no match, selected stays -1.
                if (mCashgift != null && cashgift.id != null && cashgift.id.equals(mCashgift.id)) {
                    mAdapter.selected = i;
                }
            }
            mAdapter.notifyDataSetChanged();
            // An empty result shows the empty view, and any rows hide it.
            mEmptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
