/*
 * Hosts the logistics message list screen: a header bar, an offline panel with a reload button,
 * and an XListView whose header holds an empty-state view. The list's refresh and load-more
 * callbacks ask MessageModel for the first or next page. The model answers through OnHttpResponse,
 * which reads the model's logisticsMessages and more fields to bind the adapter, toggle the empty
 * view and enable or disable load-more. The first message's created_at is saved in shared
 * preferences, and page start and end are reported to Leancloud in onResume and onPause.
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

import module.message.adapter.LogisticsMessageListAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageOrderListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class LogisticsMessageListFragment extends Fragment implements IXListViewListener, HttpApiResponse, View.OnClickListener{
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private View mNonetLayout;
    private TextView mReload;
    private XListView mListView;
    private View mHeaderView;
    private View mNoMessageLayout;
    private MessageModel mMessageModel;
    private LogisticsMessageListAdapter mMessageListAdapter;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    /**
     * Read only in onCreateView, so hasBack must be called before the view is created for the back
     * button to be hidden.
     */
    private boolean mHasBack =true;

    /**
     * Opened in onCreateView. The editor is used in OnHttpResponse to store the first message's
     * time.
     */
    public SharedPreferences mShared;
    public SharedPreferences.Editor mEditor;
    public void hasBack(boolean flag) {
        mHasBack = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.message_list, null);
        // setOnClickListener marks the view clickable even with a null listener, so taps on empty
        // areas of the root are consumed here instead of reaching views beneath.
        mView.setOnClickListener(null);

        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView)mView.findViewById(R.id.user_top_view_title);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mListView = (XListView)mView.findViewById(R.id.message_list);

        // The empty-state layout is added as a list header rather than a separate view, so it sits
        // inside the list and is shown or hidden on each response.
        mHeaderView = View.inflate(getActivity(), R.layout.no_message_layout, null);
        mNoMessageLayout = mHeaderView.findViewById(R.id.no_message);

        mTitle.setText(R.string.logistics_news);
        mReload.setOnClickListener(this);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_message_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_message_img);
        //设置按钮
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);//设置圆角
        mReload.setBackground(gd);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getMessageEmptyIcon());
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

        mMessageModel = new MessageModel(getActivity());
        mListView.setPullRefreshEnable(true);
        // This fragment receives onRefresh and onLoadMore. The adapter stays null until the first
        // response creates it.
        mListView.setXListViewListener(this, 0);
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(null);

        // With a connection the list starts its header refresh. Without one the list is hidden and
        // the offline panel shown, and the reload button repeats this check in onClick.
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
        mMessageModel.logisticsMessageList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mMessageModel.logisticsMessageListMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The exact class comparison means only an EcMessageOrderListApi response, not a subclass,
        // is handled. Both the refresh and load-more indicators are stopped whichever one was
        // running.
        if (api.getClass() == EcMessageOrderListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // The adapter is created on the first response. Afterwards it is re-pointed at the
            // model's current logisticsMessages field and notified.
            if (mMessageListAdapter  == null) {
                mMessageListAdapter  = new LogisticsMessageListAdapter(getActivity(), mMessageModel.logisticsMessages);
                mListView.setAdapter(mMessageListAdapter);
            } else {
                mMessageListAdapter.list = mMessageModel.logisticsMessages;
                mMessageListAdapter.notifyDataSetChanged();
            }

            // The first message's created_at is stored under "messageLastTime" followed by the
            // ORDER type's value. commit writes synchronously.
            if (mMessageModel.logisticsMessages.size() > 0) {
                mEditor.putString("messageLastTime"+ENUM_MESSAGE_TYPE.ORDER.value(),
                        mMessageModel.logisticsMessages.get(0).created_at);
                mEditor.commit();

                mNoMessageLayout.setVisibility(View.GONE);

                // The model's more flag decides load-more: 0 disables pulling for more, and any
                // other value enables it.
                if (mMessageModel.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                // With no messages the empty-state header inside the list becomes visible.
                mNoMessageLayout.setVisibility(View.VISIBLE);
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        LeancloudUtil.onFragmentStart("/order/message/list");
    }

    @Override
    public void onPause(){
        super.onPause();
        LeancloudUtil.onFragmentEnd("/order/message/list");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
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
