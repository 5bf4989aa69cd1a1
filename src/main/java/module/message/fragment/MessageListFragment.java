/*
 * Hosts the system message list with the same screen layout as the logistics list, but it pages
 * through EcMessageCenterModel itself. It keeps a page counter and page size and accumulates
 * results in its own datas list. onRefresh resets to page 1 and onLoadMore advances the page, and
 * each then requests with the session token. OnHttpResponse replaces or extends datas, binds the
 * adapter to that same list, and compares page times pageSize against the server's total to decide
 * whether more pages exist. The first entry's time is saved in shared preferences, and page views
 * are reported to Leancloud on resume and pause.
 */
package module.message.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.message.adapter.MessageListAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCenterApi;
import brarilia.protocol.EcMessageCenterModel;
import brarilia.protocol.EcMessageCenterResponse;
import brarilia.protocol.MESSAGE_CENTER_DATA;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class MessageListFragment extends Fragment implements IXListViewListener, HttpApiResponse, View.OnClickListener {
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private View mNonetLayout;
    private TextView mReload;
    private XListView mListView;
    private View mHeaderView;
    private View mNoMessageLayout;
    private EcMessageCenterModel mMessageModel;
    private MessageListAdapter mMessageListAdapter;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private boolean mHasBack = true;
    /**
     * Owned here and handed to the adapter by reference, so clearing and appending to it changes
     * what the adapter shows once notified.
     */
    public List<MESSAGE_CENTER_DATA> datas = new ArrayList<MESSAGE_CENTER_DATA>();

    /**
     * 1-based number of the page last requested. OnHttpResponse reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private int pageSize = 10;

    public SharedPreferences mShared;
    public SharedPreferences.Editor mEditor;

    /**
     * Only consulted in onCreateView, so call it before the view is created.
     */
    public void hasBack(boolean flag) {
        mHasBack = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.message_list, null);
        // A null listener still makes the root clickable, so touches on blank areas stop here.
        mView.setOnClickListener(null);

        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mListView = (XListView) mView.findViewById(R.id.message_list);

        // The empty-state view lives in a list header, so it scrolls with the list and is toggled
        // on each response.
        mHeaderView = View.inflate(getActivity(), R.layout.no_message_layout, null);
        mNoMessageLayout = mHeaderView.findViewById(R.id.no_message);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_message_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_message_img);

        mTitle.setText(R.string.news);
        mReload.setOnClickListener(this);
        //设置按钮
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);//设置圆角
        mReload.setBackground(gd);

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The adapter stays null until the first response. This fragment is the list's refresh and
        // load-more listener.
        mMessageModel = new EcMessageCenterModel(getActivity());
        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);

        // Online, the list starts its header refresh. Offline, the list is hidden and the reload
        // panel shown, and the reload button repeats this check in onClick.
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh always restarts from page 1, so the next response clears datas before
        // adding.
        page = 1;
        mMessageModel.getMessageList(this, page, pageSize, SESSION.getInstance().getToken());
    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request, so a response for page 3 is appended after
        // pages 1 and 2.
        page++;
        mMessageModel.getMessageList(this, page, pageSize, SESSION.getInstance().getToken());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcMessageCenterApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();

            EcMessageCenterResponse response = ((EcMessageCenterApi) api).response;
            // Page 1 replaces the accumulated list and any later page appends. For example, page 2
            // adds up to 10 messages after the first 10.
            if (page == 1) {
                datas.clear();
                datas.addAll(response.data.messages);
            } else {
                datas.addAll(response.data.messages);
            }
            // After the first response the same datas object is reassigned, and
            // notifyDataSetChanged makes the list re-read it.
            if (mMessageListAdapter == null) {
                mMessageListAdapter = new MessageListAdapter(getActivity(), datas);
                mListView.setAdapter(mMessageListAdapter);
            } else {
                mMessageListAdapter.list = datas;
                mMessageListAdapter.notifyDataSetChanged();
            }

            if (datas.size() > 0) {
                // Stores the first entry's time under "messageLastTime" plus the SYSTEM type's
                // value, committed synchronously.
                mEditor.putString("messageLastTime" + ENUM_MESSAGE_TYPE.SYSTEM.value(), datas.get(0).time);
                mEditor.commit();

                mNoMessageLayout.setVisibility(View.GONE);
                // Load-more stays enabled only while fewer than total items have been requested.
                // Page 1 with total 25 gives 10 < 25, so it stays on; page 3 gives 30 >= 25, so it
                // turns off.
                if (page * pageSize >= response.paged.total) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                // With nothing to show, the empty-state header becomes visible.
                mNoMessageLayout.setVisibility(View.VISIBLE);
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/system/message/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/system/message/list");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_network_reload:
                if (NetUtil.checkNet(getActivity())) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.startHeaderRefresh();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }
}
