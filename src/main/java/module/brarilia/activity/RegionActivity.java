/*
 * Fetches the region list once on creation and shows the names in a plain list. The reply copies
 * each region's name into mRegionNames, which the ArrayAdapter reads directly, so a notify is
 * enough to redraw. The tap handler reads the same list by position.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model.RegionModel;
import brarilia.protocol.EcRegionListApi;

import uikit.component.BaseActivity;

/**
 * Lists the regions (cities) from the server. Tapping one posts an EventBus Message with what
 * 10013 and obj = the region's name (the profile screen shows it as the city) and closes.
 */
public class RegionActivity extends BaseActivity implements HttpApiResponse {
    private ListView mRegionList;
    private ArrayAdapter<String> mAdapter;
    /**
     * The adapter holds this very list, so it is changed in place and never reassigned.
     */
    private final ArrayList<String> mRegionNames = new ArrayList<String>();
    private RegionModel mRegionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);

        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.choose_city);
        ((ImageView) findViewById(R.id.user_top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mRegionList = (ListView) findViewById(R.id.region_list);
        mAdapter = new ArrayAdapter<String>(this, R.layout.region_item, R.id.region_item_name, mRegionNames);
        mRegionList.setAdapter(mAdapter);
        mRegionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.what = 10013;
                // The list has no header, so the tapped position indexes the names directly.
                msg.obj = mRegionNames.get(position);
                EventBus.getDefault().post(msg);
                close();
            }
        });

        mRegionModel = new RegionModel(this);
        mRegionModel.getRegionList(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcRegionListApi.class) {
            // The list is cleared before refilling so a second reply replaces the names instead of
            // adding duplicates.
            mRegionNames.clear();
            // Names keep the server's order, which is the order shown and the one tap positions
            // refer to.
            for (int i = 0; i < mRegionModel.regions.size(); i++) {
                mRegionNames.add(mRegionModel.regions.get(i).name);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opened from below (push_buttom_in), so it leaves downwards like the login screen.
     */
    private void close() {
        finish();
        // Both the back arrow and a chosen city leave through here, with the same animation.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
