/*
 * Shows a paged list from RecommendOffLineModel with pull-to-refresh and pull-up loading.
 * onCreateView wires the views, makes this fragment the refresh, load-more and HTTP callback, and
 * requests the first page. Each gesture only changes pageNum and sends a new request. Every view
 * update happens later in OnHttpResponse, which stops the spinners, sets the footer's no-more-data
 * state from the model's isFinish flag, and shows either the list or the empty view.
 */
package module.home.fragment_tszj.mengChong;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter_tszj.OfflineExpericenceRecyclerAdapter;
import module.home.view_tszj.FullyLinearLayoutManager;

import brarilia.model_tszj.RecommendOffLineModel;
import brarilia.protocol_tszj.RecommendOffLineApi;

public class MengChongActivityFragment extends Fragment implements HttpApiResponse, OnLoadMoreListener, OnRefreshListener {
    private View mView;
    private RecyclerView mOfflineExpericenceRecycler;
    private RecommendOffLineModel mRecommendOffLineModel;
    private OfflineExpericenceRecyclerAdapter mOfflineExpericenceRecyclerAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llNoData;
    /**
     * 1-based page index sent with each request; onRefresh resets it to 1 and onLoadMore raises it
     * by one.
     */
    private int pageNum = 1;
    /**
     * Page size passed with every request.
     */
    private int pageCount = 10;

    public MengChongActivityFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.layout_offline_experience_fragment, container, false);
        mOfflineExpericenceRecycler = (RecyclerView) mView.findViewById(R.id.offline_expericence_recycler);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOfflineExpericenceRecycler.setLayoutManager(fullyLinearLayoutManager);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_expericence);
        llNoData = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        // Both listeners point at this fragment, so a pull-down reaches onRefresh and a pull-up
        // reaches onLoadMore.
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        mRecommendOffLineModel = new RecommendOffLineModel(getActivity());
        // Page 1 is requested as soon as the view exists, and the result comes back through
        // OnHttpResponse because this fragment is passed as the callback.
        mRecommendOffLineModel.recommendOffLine(this, pageNum, pageCount);
        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both finish calls run for every response, since one callback serves refresh and
        // load-more and cannot tell which gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Exact class match; responses of any other api type only stop the spinners.
        if (api.getClass() == RecommendOffLineApi.class) {
            // When the model marks the last page, the footer shows its no-more-data state and
            // stays below the content. Otherwise no-more-data is cleared so load-more works again,
            // for example when a refresh follows the last page.
            if (mRecommendOffLineModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
            // The adapter is built only once, on the first response with a non-empty list. While
            // it is null, each response checks for emptiness again. After that, the empty view
            // follows the model's list, the adapter's list reference is swapped for it and the
            // whole list is redrawn.
            if (mOfflineExpericenceRecyclerAdapter == null) {
                if (mRecommendOffLineModel.offlines.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    mOfflineExpericenceRecycler.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.GONE);
                    mOfflineExpericenceRecycler.setVisibility(View.VISIBLE);
                    mOfflineExpericenceRecyclerAdapter = new OfflineExpericenceRecyclerAdapter(getActivity(), mRecommendOffLineModel.offlines);
                    mOfflineExpericenceRecycler.setAdapter(mOfflineExpericenceRecyclerAdapter);
                }

            } else {
                llNoData.setVisibility(mRecommendOffLineModel.offlines.size() == 0 ? View.VISIBLE : View.GONE);
                mOfflineExpericenceRecycler.setVisibility(mRecommendOffLineModel.offlines.size() == 0 ? View.GONE : View.VISIBLE);
                mOfflineExpericenceRecyclerAdapter.mOFFLINE_experiences = mRecommendOffLineModel.offlines;
                mOfflineExpericenceRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with pageNum at 1, a pull-up asks for page 2 of 10 items, and the result is
        // drawn in OnHttpResponse.
        pageNum++;
        mRecommendOffLineModel.recommendOffLine(this, pageNum, pageCount);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 means the next pull-up asks for page 2 again.
        pageNum = 1;
        mRecommendOffLineModel.recommendOffLine(this, pageNum, pageCount);
    }
}
