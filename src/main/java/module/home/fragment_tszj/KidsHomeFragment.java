/*
 * Lists the kids' home articles from ChildrenHomeHomePageModel in a ListView through a
 * CommonAdapter. Pull to refresh goes back to page 1, and load more asks for the next page. The
 * adapter is bound to the model's own articles list, so on each reply the fragment only decides
 * whether to build a new adapter or notify the old one. A tap starts KidsHomeDetailActivity for a
 * result, and onActivityResult copies the follow state it returns back into the model's rows.
 */
package module.home.fragment_tszj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.activity_tszj.KidsHomeDetailActivity;
import module.home.adapter_tszj.common.CommonAdapter;
import module.home.adapter_tszj.common.CommonViewHolder;

import brarilia.model_tszj.ChildrenHomeHomePageModel;
import brarilia.protocol_tszj.ChildrenHomeHomePageApi;
import brarilia.protocol_tszj.DESIGN_ARTICLE;
import brarilia.protocol_tszj.DESIGN_ARTICLE_DETIAL;

/**
 * The kids' home: its design articles, 10 per page (picture, title, designer). A tap opens the
 * article in KidsHomeDetailActivity; when that screen is left, the designer's follow state it
 * reports is copied into every row of the same designer.
 */
public class KidsHomeFragment extends Fragment implements HttpApiResponse, OnRefreshListener, OnLoadMoreListener {

    /**
     * The request code that picks out the detail screen's result in onActivityResult.
     */
    private static final int DETAIL_REQUEST = 1;

    private ListView mKidsHomeList;
    private LinearLayout llNoData;
    private SmartRefreshLayout smartRefreshLayout;
    private CommonAdapter<DESIGN_ARTICLE> mKidsHomeAdapter;
    /**
     * The list object the current adapter was built over, kept so a new list from the model can be
     * noticed.
     */
    private ArrayList<DESIGN_ARTICLE> mShownArticles;
    private ChildrenHomeHomePageModel mChildrenHomeHomePageModel;
    private int pageNum = 1;
    /**
     * The page size sent with every request.
     */
    private int pageCount = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_home_fragment, container, false);
        mKidsHomeList = (ListView) view.findViewById(R.id.kids_home_list);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_kids_home);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        mKidsHomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), KidsHomeDetailActivity.class);
                // A row's position indexes the model's list, the same list the adapter shows.
                intent.putExtra(KidsHomeDetailFragment.ARTICLE_ID, mChildrenHomeHomePageModel.articles.get(position).article_id);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, DETAIL_REQUEST);
            }
        });
        mChildrenHomeHomePageModel = new ChildrenHomeHomePageModel(getActivity());
        mChildrenHomeHomePageModel.getHomePageList(this, pageNum, pageCount);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both spinners stop on any reply, before the api type is checked.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (api.getClass() == ChildrenHomeHomePageApi.class) {
            // When there is no more data, the footer stops offering load more. Otherwise it is
            // turned back on, which matters when a refresh follows the last page.
            if (mChildrenHomeHomePageModel.isFinish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }
            boolean empty = mChildrenHomeHomePageModel.articles.size() == 0;
            llNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
            mKidsHomeList.setVisibility(empty ? View.GONE : View.VISIBLE);
            // Page 1 brings a new list (a new adapter over it); later pages append to that list.
            if (mKidsHomeAdapter == null || mShownArticles != mChildrenHomeHomePageModel.articles) {
                mShownArticles = mChildrenHomeHomePageModel.articles;
                mKidsHomeAdapter = new CommonAdapter<DESIGN_ARTICLE>(getActivity(), mShownArticles, R.layout.kids_home_item) {
                    @Override
                    public void convert(CommonViewHolder helper, DESIGN_ARTICLE item, int position) {
                        ((SimpleDraweeView) helper.getView(R.id.kids_home_item_img)).setImageURI(Uri.parse(item.imgUrl));
                        ((SimpleDraweeView) helper.getView(R.id.kids_home_item_user_img)).setImageURI(Uri.parse(item.headimgurl));
                        helper.setText(R.id.kids_home_item_title, item.title);
                        helper.setText(R.id.kids_home_item_user_name, item.user_name);
                        // The follow label comes from item.interest, which onActivityResult
                        // updates.
                        helper.setText(R.id.kids_home_item_interest, getString(item.interest ? R.string.kids_home_interested : R.string.kids_home_not_interested));
                    }
                };
                mKidsHomeList.setAdapter(mKidsHomeAdapter);
            } else {
                mKidsHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts paging at 1.
        pageNum = 1;
        mChildrenHomeHomePageModel.getHomePageList(this, pageNum, pageCount);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number moves on as soon as load more is asked for, before any reply.
        pageNum++;
        mChildrenHomeHomePageModel.getHomePageList(this, pageNum, pageCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with RESULT_OK and data is handled. Since exit sets no result before the
        // article loads, leaving early changes no rows.
        if (requestCode != DETAIL_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        DESIGN_ARTICLE_DETIAL article = (DESIGN_ARTICLE_DETIAL) data.getBundleExtra("bundle").getSerializable("article");
        // Following belongs to a designer, so every row by that designer takes the state. Example:
        // if an article by designer 7 comes back followed, every row with design_id 7 shows
        // followed.
        for (DESIGN_ARTICLE row : mChildrenHomeHomePageModel.articles) {
            if (row.design_id == article.design_id) {
                row.interest = article.interest;
            }
        }
        // The adapter may not exist yet if no list reply has come.
        if (mKidsHomeAdapter != null) {
            mKidsHomeAdapter.notifyDataSetChanged();
        }
    }
}
