/*
 * Shows the user's favourites list for a favorite type taken from the intent or from setType,
 * under a title bar with an optional back button. onCreateView builds the view, registers the
 * CollectListView with the event bus and binds it. onDestroyView unregisters it, and every
 * onResume posts a refresh message on the default EventBus.
 */
package module.user.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;
import module.user.activity.CollectedActivity;
import module.user.view.CollectListView;

import shared_service.leancloud.LeancloudUtil;

public class CollectedFragment extends Fragment implements View.OnClickListener {

    /**
     * Must be called before onCreateView, because initView reads mHasBack only once.
     */
    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setType(int type){
        favorite_type = type;
    }

    private ImageView mBack;
    private TextView  mTitle;
    private CollectListView mCollectListView;
    private View mView;

    private boolean mHasBack = true;
    private int favorite_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collected, null);
        mView.setOnClickListener(null);

        initView();

        return mView;
    }

    private void initView() {

        // The current favorite_type is the default, so a value from setType survives when the
        // intent carries no FAVORITE_TYPE extra.
        favorite_type = getActivity().getIntent().getIntExtra(CollectedActivity.FAVORITE_TYPE, favorite_type);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mCollectListView = (CollectListView) mView.findViewById(R.id.collectlist_view);

        if(!mHasBack){
            mBack.setVisibility(View.GONE);
        }

        mTitle.setText("我的心愿单");
        mBack.setOnClickListener(this);
        // Registration must come before bindData runs, and it stays active until onDestroyView
        // unregisters it.
        mCollectListView.registerEventBus();
        mCollectListView.bindData(favorite_type);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in initView, so each created view registers once and
        // unregisters once.
        mCollectListView.unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the page timing that onResume starts under the same path.
        LeancloudUtil.onFragmentEnd("/favorite/list");
    }

    @Override
    public void onResume() {
        super.onResume();

        LeancloudUtil.onFragmentStart("/favorite/list");

        // Notify listeners that the favorite list may have changed
        Message msg = new Message();
        // Because onResume runs after onCreateView, the list view is already registered when this
        // message is first posted, right after its initial bindData.
        msg.what = CustomMessageConstant.REFRESH_COLLECTED_LIST;
        EventBus.getDefault().post(msg);
    }
}
