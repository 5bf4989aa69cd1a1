/*
 * Builds a profile home screen as an XListView whose content is two header views: a TabProfileView
 * with user and order info, and a RecommendProductView listing recommended products. Cached
 * recommendation JSON is shown first in onCreateView. onResume and pull-to-refresh then request
 * fresh data from ProductRecommendModel, and OnHttpResponse rebinds the products and decides
 * whether pull-up loading is offered. User info and orders are rebound on refresh, on resume while
 * visible, and whenever the fragment is shown again, tracked through mIsHidden.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.AppDataCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.TabProfileView;
import module.brarilia.view.RecommendProductView;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcRecommendProductListResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class TabProfileFragment extends Fragment implements
		IXListViewListener, HttpApiResponse {

	private View mView;
	private TabProfileView mTopTobProfileView;
	private XListView mXlistView;
	/**
	 * Set by onHiddenChanged; onResume skips rebinding the profile view while this is true.
	 */
	private boolean mIsHidden = false;
	private ProductRecommendModel mProductRecommendModel;
	private RecommendProductView mRecommendProductView;
	private View mRecommendProductChildView;
	/**
	 * Read only in onCreateView, so hasBack must be called before the view is created.
	 */
	private boolean mHasBack = true;
	private String mLink;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.top_profile_layout, null);
		mXlistView = (XListView) mView.findViewById(R.id.top_profile_listview);
		mTopTobProfileView = (TabProfileView) inflater.inflate(
				R.layout.tab_profile, null);
		mRecommendProductView = (RecommendProductView) inflater.inflate(
				R.layout.recommend_product_view, null);
		mRecommendProductChildView = mRecommendProductView
				.findViewById(R.id.recommend_product_view);

		mXlistView.setXListViewListener(this, 0);
		// The load-more footer stays hidden until a response carries products.
		mXlistView.loadMoreHide();
		// The list gets no row adapter; everything shown lives in the two headers added next.
		mXlistView.setAdapter(null);
		mXlistView.addHeaderView(mTopTobProfileView);
		mXlistView.addHeaderView(mRecommendProductView);
		
		mXlistView.setPullRefreshEnable(true);
		// The inner recommendation block stays hidden until the cache or a network response
		// carries products.
		mRecommendProductChildView.setVisibility(View.GONE);
		mView.setOnClickListener(null);

		mProductRecommendModel = new ProductRecommendModel(getActivity());

		if (mHasBack) {
			mTopTobProfileView.setBackVisiable(true);
		} else {
			mTopTobProfileView.setBackVisiable(false);
		}

		// Runs after the model and views exist, so cached products appear before any network
		// response.
		readProductCache();

		return mView;

	}

	public void hasBack(boolean hasBack) {
		mHasBack = hasBack;
	}
	
	public void setLink(String link) {
		mLink = link;
	}

	@Override
	public void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/home");


		// Fires on every resume, including the first, so cached products are replaced once the
		// response arrives.
		mProductRecommendModel.recommend(this, null, null, true);

		if (!mIsHidden) {
			mTopTobProfileView.updateUserInfo();
			mTopTobProfileView.orderBindData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsHidden = hidden;

		if (!hidden) {
			mTopTobProfileView.updateUserInfo();
			mTopTobProfileView.orderBindData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/home");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id) {
		mProductRecommendModel.recommend(this, null, null, true);


		mTopTobProfileView.updateUserInfo();
		mTopTobProfileView.orderBindData();
	}

	@Override
	public void onLoadMore(int id) {
		mProductRecommendModel.recommendMore(this, null, null);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcRecommendProductListApi.class) {

			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();

			// With products, the block and footer are shown and only more == 1 keeps pull-up
			// loading on; an empty list hides the block, the footer and pull-up loading.
			if (mProductRecommendModel.products.size() > 0) {
				mRecommendProductChildView.setVisibility(View.VISIBLE);
				mRecommendProductView.bindData(mProductRecommendModel.products);
				mXlistView.setPullLoadEnable(true);
				mXlistView.loadMoreShow();

				if (mProductRecommendModel.more == 1) {
					mXlistView.setPullLoadEnable(true);
					
				} else {
					mXlistView.setPullLoadEnable(false);
				}

			} else {
				mRecommendProductChildView.setVisibility(View.GONE);
				mXlistView.setPullLoadEnable(false);
				mXlistView.loadMoreHide();
			}

		}
	}

	/** 读取推荐商品缓存 */
	private void readProductCache() {
		String jsonString = AppDataCenter.getInstance()
				.getRecommendProductData();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				EcRecommendProductListResponse response = new EcRecommendProductListResponse();
				response.fromJson(json);

				// An empty cached list hides the whole recommendation view only when there is no
				// network; with a network it is left for the response to decide.
				if (response.products.size() == 0) {
					if (!NetUtil.checkNet(getActivity())) {
						mRecommendProductView.setVisibility(View.GONE);
					}
				} else {
					mRecommendProductView.setVisibility(View.VISIBLE);
					mRecommendProductChildView.setVisibility(View.VISIBLE);
					mRecommendProductView.bindData(response.products);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


}
