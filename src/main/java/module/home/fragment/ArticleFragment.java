/*
 * Shows a list of articles for an article id taken from the host activity's intent, defaulting to
 * "0", with a title from the intent or a fallback string. When the view is created it checks the
 * network: if online it asks ArticleModel for the articles while a progress dialog is shown,
 * otherwise it hides the list and shows a no-network panel. That panel's reload button repeats the
 * same check and request. The first reply creates the ArticleAdapter and later replies give it the
 * model's new list. Resume and pause report the start and end of the page to analytics under
 * "/article/list".
 */
package module.home.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.ArticleAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ArticleModel;
import brarilia.protocol.EcArticleListApi;

import uikit.component.MyProgressDialog;

public class ArticleFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;
    private View mNonetLayout;
    private TextView mReload;

    private String mArticleId = "0";

    private ArticleModel mArticleModel;

    private ArticleAdapter mArticleAdapter;

    /**
     * Read only in onCreateView, so hasBack must be called before the view is created to hide the
     * back button.
     */
    private boolean mHasBack=true;
    public void hasBack(boolean hasBack){
        mHasBack=hasBack;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.article_list, null);
        // Passing a null listener still marks the root view clickable, so taps on empty areas are
        // used up by this view and do not reach views beneath it.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (ListView) mView.findViewById(R.id.article_list);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);

        if(!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        // GradientDrawable takes the corner radius in pixels, so this is 8 px whatever the screen
        // density.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        // View.setBackground needs API 16, which is why the method carries the JELLY_BEAN
        // TargetApi.
        mReload.setBackground(gd);

        // Without the extra, mArticleId keeps its default "0" and that id is requested.
        if (getActivity().getIntent().hasExtra("article_id")){
            mArticleId = getActivity().getIntent().getStringExtra("article_id");
        }
        if (getActivity().getIntent().hasExtra("title")) {
            mTitle.setText(getActivity().getIntent().getStringExtra("title"));
        } else {
            mTitle.setText(R.string.useing_help);
        }

        mArticleModel = new ArticleModel(getActivity());
        // The list starts empty until the first response creates the adapter; a re-created view
        // takes the kept adapter back.
        mListView.setAdapter(mArticleAdapter);
        // The online branch does not show the list again because nothing has hidden it yet at this
        // point; only the offline branch and the reload button change its visibility.
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            mArticleModel.article(this, mArticleId, MyProgressDialog.getProgressDialog(getActivity()));
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class must match exactly; any other reply type, including a subclass, is ignored.
        if (api.getClass() == EcArticleListApi.class) {
            if (mArticleAdapter == null) {
                mArticleAdapter = new ArticleAdapter(getActivity(), mArticleModel.articles);
                mListView.setAdapter(mArticleAdapter);
            } else {
                // Points the existing adapter at the model's current list before refreshing, so a
                // reload shows the new data.
                mArticleAdapter.list = mArticleModel.articles;
                mArticleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/article/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/article/list");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            // The list is made visible again here because the offline branch hid it.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(getActivity())) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mArticleModel.article(this, mArticleId, MyProgressDialog.getProgressDialog(getActivity()));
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
