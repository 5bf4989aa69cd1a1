/*
 * Shows recommended brands in a pull-to-refresh XListView whose content is two header views, a bar
 * header and a BrandRecommendView, with no adapter. The list's refresh and load-more callbacks ask
 * BrandRecommendModel for the first or next page, and both requests answer through OnHttpResponse.
 * That callback stops the list's spinners, rebinds the brand view with the model's brands and
 * allows loading more only while the model's more flag is nonzero.
 */
package module.brarilia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.BrandRecommendView;

import brarilia.model.BrandRecommendModel;
import brarilia.protocol.EcRecommendBrandListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class RecommendBrandListFragment extends Fragment implements View.OnClickListener, IXListViewListener,
        HttpApiResponse {
    private BrandRecommendModel mBrandRecommendModel;
    private BrandRecommendView mBrandRecommView;
    private XListView mListView;
    private TextView mTitle;
    private View mView, mHeaderView;
    private ImageView mBack;
    /**
     * Read in onCreateView, so hasBack must be called before the view is created to hide the back
     * button.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean hasBack) {
        mHasBack = hasBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend_brand_list, null);
        mView.setOnClickListener(null);
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (XListView) mView.findViewById(R.id.recommend_brand_list);
        mHeaderView = View.inflate(getActivity(), R.layout.bar_header, null);
        mTitle.setText(getActivity().getResources().getString(R.string.recommend_brand));
        mBack.setOnClickListener(this);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mBrandRecommView = (BrandRecommendView) inflater.inflate(R.layout.brand_recommend_view, null);
        mBrandRecommendModel = new BrandRecommendModel(getActivity());
        mListView.setPullRefreshEnable(true);
        // The id 0 given here comes back as the id argument of onRefresh and onLoadMore, which
        // ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mBrandRecommView);

        // Loads the first page as soon as the screen opens, without waiting for a pull.
        mListView.startHeaderRefresh();

        return mView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        mBrandRecommendModel.brandRecoomend(this, true);
    }

    @Override
    public void onLoadMore(int id) {
        mBrandRecommendModel.brandRecoomendMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so answers from any other API, or a subclass of this one, are
        // ignored.
        if (api.getClass() == EcRecommendBrandListApi.class) {
            // Both spinners are stopped because a refresh and a load-more answer here the same
            // way.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mBrandRecommView.bindData(mBrandRecommendModel.brands);
            // A more value of 0 turns off pulling up for further pages; any other value turns it
            // back on.
            if (mBrandRecommendModel.more == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }
}
