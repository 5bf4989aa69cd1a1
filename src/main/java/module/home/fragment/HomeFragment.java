/*
 * Home tab whose root view is a TabCardIndexView. It registers on the EventBus when the view is
 * created and unregisters in onDestroy. Each resume asks for the unread system message count, and
 * the logistics count only when the user is logged in; each reply updates the view's unread badge
 * with their sum. When the fragment is visible it checks for a newer theme and, unless a preview
 * theme is active, applies it and posts a CHANGE_THEME message for other listeners.
 */
package module.home.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.home.view.TabCardIndexView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.EcMessageCountApi;

public class HomeFragment extends Fragment implements HttpApiResponse {
    public static final int REQUEST_SCAN = 1;
    private MessageModel mMessageModel;
    private View mView;
    /**
     * Starts true, so onResume skips the theme check until onHiddenChanged(false) has reported
     * that the fragment is shown.
     */
    private boolean mIsHidden = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids a second registration when the view is created again before onDestroy
        // has run.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mMessageModel = new MessageModel(getActivity());

        mView = inflater.inflate(R.layout.index, null);
        mView.setOnClickListener(null);
        ((TabCardIndexView) mView).bindData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsHidden) {
            checkTheme();
        }
        mMessageModel.systemMessageUnread(this);
        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        }
        LeancloudUtil.onFragmentStart("/index");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/index");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (!hidden) {
            checkTheme();
        }
    }


    private void checkTheme() {
        if (ThemeCenter.hasNewTheme(getActivity()) && !ThemeCenter.getInstance().getIsPreviewTheme()) {
            ThemeCenter.getInstance().refreshNewTheme(getActivity());
            Message msg = new Message();
            // theme update event
            msg.what = CustomMessageConstant.CHANGE_THEME;
            EventBus.getDefault().post(msg);
        }
    }

    public void onEvent(Object event) {
    }

    @Override
    public void OnHttpResponse(HttpApi api){
        // Both unread requests reply with this class, so the badge is recomputed after each one
        // from whatever counts the model holds at that moment.
        if (api.getClass() == EcMessageCountApi.class) {
            ((TabCardIndexView) mView).initUnread(mMessageModel.systemCount + mMessageModel.logisticsCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
