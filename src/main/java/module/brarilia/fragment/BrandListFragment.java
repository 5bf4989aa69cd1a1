/*
 * Shows a pull-to-refresh list whose visible content is two header views, a bar header and a brand
 * recommendation view, with no adapter of its own. Refresh and load-more gestures ask
 * BrandListModel for the first or next page, and the answer comes back through OnHttpResponse,
 * which stops both spinners, rebinds the model's brands into the recommendation view and turns
 * pull-to-load on or off from the model's more flag.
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

import brarilia.model.BrandListModel;
import brarilia.protocol.EcBrandListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class BrandListFragment extends Fragment implements View.OnClickListener,IXListViewListener,HttpApiResponse {

	private View mView;
	private View mHeaderView;
	private BrandRecommendView mBrandRecommView;

	private ImageView mBack;
	private TextView mTitle;
	private XListView mListView;
	
	private BrandListModel mBrandListModel;
	
	private boolean mHasBack = true;
	/**
	 * Read only in onCreateView, so it must be called before the view is created to hide the back
	 * button.
	 */
	public void hasBack(boolean hasBack){
		this.mHasBack = hasBack;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 如果addView 避免触碰底层View
		mView = inflater.inflate(R.layout.fragment_recommend_brand_list, null);
		mView.setOnClickListener(null);

		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		mListView = (XListView) mView.findViewById(R.id.recommend_brand_list);
		
		mHeaderView = View.inflate(getActivity(), R.layout.bar_header, null);
		
		mTitle.setText(getActivity().getResources().getString(R.string.brand_list));
		mBack.setOnClickListener(this);

		if(!mHasBack){
			mBack.setVisibility(View.GONE);
		}
		
		mBrandListModel = new BrandListModel(getActivity());
		mBrandRecommView = (BrandRecommendView) inflater.inflate(R.layout.brand_recommend_home_view, null);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		// With a null adapter and both headers added, all brand content lives in the
		// recommendation header; the header refresh state is started straight away.
		mListView.setAdapter(null);
		mListView.addHeaderView(mHeaderView);
		mListView.addHeaderView(mBrandRecommView);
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
		mBrandListModel.getBrandList(this,true);
	}

	@Override
	public void onLoadMore(int id) {
		mBrandListModel.getBrandListMore(this);
	}


	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only the brand list call is handled, matched by exact class; both stop calls run
		// whichever gesture started it. A more value of 0 turns pull-to-load off, and any other
		// value, such as 1, turns it on.
		if(api.getClass() == EcBrandListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mBrandRecommView.bindData(mBrandListModel.brands);
			if(mBrandListModel.more == 0){
				mListView.setPullLoadEnable(false);
			}else{
				mListView.setPullLoadEnable(true);
			}
		}
		
	}
}
