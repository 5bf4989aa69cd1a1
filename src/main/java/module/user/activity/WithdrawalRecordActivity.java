/*
 * Shows the user's withdrawal records in a paged pull-to-refresh list backed by WithdrawListModel.
 * Pull and load-more gestures on the XListView call onRefresh and onLoadMore, which ask the model
 * to fetch; the model answers through OnHttpResponse. That handler stops the list's indicators,
 * binds the model's withdraws list to the adapter, and switches the empty-state header and
 * load-more on or off. The list's header refresh is started from init, on every resume, and on a
 * REFRESH_WITHDRAWABLE_LIST bus message, so the activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.user.adapter.WithdrawableRecordAdapter;

import brarilia.model.WithdrawListModel;
import brarilia.protocol.EcWithdrawListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 可提现记录
 */
public class WithdrawalRecordActivity extends BaseActivity implements IXListViewListener, View.OnClickListener, HttpApiResponse {
    /**
     * Shown in place of the list when init finds no network connection.
     */
    private View mNonetLayout;

    /**
     * Created on the first list response, then reused with its list swapped on later responses.
     */
    private WithdrawableRecordAdapter mWithdrawableRecordAdapter;

    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private WithdrawListModel mWithdrawListModel;
    /**
     * Header inflated from its own layout; it carries the empty-state image and tip, so the empty
     * message sits inside the list rather than replacing it.
     */
    private View mHeaderView;

    /**
     * Visible only while the latest response holds zero records.
     */
    private View mNoDataView;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawable_record);

        // The guard keeps a second registration from happening if onCreate runs with the activity
        // already registered.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        init();
    }

    private void init() {
        mWithdrawListModel = new WithdrawListModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.withdrawable_record_listview);
        mHeaderView = View.inflate(this, R.layout.no_withdrawal_layout, null);
        mNoDataView = mHeaderView.findViewById(R.id.no_withdrawal);
        mNonetLayout = findViewById(R.id.no_network);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_withdrawal_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_withdrawal_img);
        mTitle.setText(R.string.withdrawal_record);
        // Id 0 is passed back to onRefresh and onLoadMore, which both ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.startHeaderRefresh();
        // No real adapter yet; it is attached in OnHttpResponse once data arrives.
        mListView.setAdapter(null);
        mListView.addHeaderView(mHeaderView);

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mEmptyTips.setText(R.string.no_withdrawal_record);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getWithdrawalsEmptyIcon());

        mBack.setOnClickListener(this);

        // Network is checked only here; later refreshes from onResume or the bus run without this
        // check.
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id) {
        mWithdrawListModel.getWithdrawList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mWithdrawListModel.getWithdrawListMore(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back://返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi request) {
        // Exact class match, so only EcWithdrawListApi responses update the list.
        if (request.getClass() == EcWithdrawListApi.class) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // After the first response the adapter is pointed at whatever list the model now holds
            // and redrawn.
            if (mWithdrawableRecordAdapter == null) {
                mWithdrawableRecordAdapter = new WithdrawableRecordAdapter(this, mWithdrawListModel.withdraws);
                mListView.setAdapter(mWithdrawableRecordAdapter);
            } else {
                mWithdrawableRecordAdapter.list = mWithdrawListModel.withdraws;
                mWithdrawableRecordAdapter.notifyDataSetChanged();
            }

            // On an empty result the load-more setting is left as it was.
            if (mWithdrawListModel.withdraws.size() == 0) {
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mNoDataView.setVisibility(View.GONE);
                // more == 1 enables pulling for another page; any other value disables it.
                if (mWithdrawListModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        }

    }

    /**
     * Receives events posted to the default bus; each one is cast to Message before its what code
     * is checked.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.REFRESH_WITHDRAWABLE_LIST) {
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Also runs right after onCreate, so a first visit starts the header refresh both in init and
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mListView.startHeaderRefresh();
    }
}
