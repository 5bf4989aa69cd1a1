/*
 * Shows a pull-to-refresh list of notices fetched through NoticeModel, or a no-network panel with
 * a reload button in its place. The first fetch starts in onCreateView by triggering the list's
 * header refresh, which calls onRefresh. onRefresh and onLoadMore ask the model for the first or
 * the next page. OnHttpResponse then stops both list indicators, binds the model's notices to the
 * adapter and sets whether more can be loaded. The back and reload buttons share one click handler
 * switched on view id.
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
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.NoticeAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.NoticeModel;
import brarilia.protocol.EcNoticeListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 公告
 */
public class NoticeListFragment extends Fragment implements
	IXListViewListener, HttpApiResponse, View.OnClickListener {

	private View mView;
	private XListView mListView;
	private ImageView mBack;
	private TextView mTitle;
	private NoticeModel mNoticeModel;
	private NoticeAdapter mNoticeAdapter;
	private View mNonetLayout;
	private TextView mReload;

	/**
	 * Defaults to true, and is read only in onCreateView, so hasBack must be called before the
	 * view is created to hide the back button.
	 */
	private boolean mHasBack = true;
	
	public void hasBack(boolean hasBack) {
		mHasBack = hasBack;
	}

	/**
	 * setBackground on the reload button needs API level 16, which this annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.notice_list, null);

		// Assigning a click listener, even a null one, makes the root clickable, so taps on empty
		// areas stop here instead of reaching views beneath the fragment.
		mView.setOnClickListener(null);

		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		mListView = (XListView) mView.findViewById(R.id.notice_list);
		mNonetLayout = mView.findViewById(R.id.no_network);
		mReload = (TextView) mView.findViewById(R.id.not_network_reload);

		mTitle.setText(getActivity().getResources().getString(R.string.notice_board));

		//设置无网路重试背景色
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		// The radius is in pixels, so the corners are 8 px whatever the screen density.
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);

		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);

		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}

		mNoticeModel = new NoticeModel(getActivity());

		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		// The list starts with no adapter; OnHttpResponse creates one when the first response
		// arrives.
		mListView.setAdapter(null);

		if (NetUtil.checkNet(getActivity())) {
			mNonetLayout.setVisibility(View.GONE);
			// Starting the header refresh calls onRefresh, which issues the first request.
			mListView.startHeaderRefresh();
		} else {
			mListView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}

		return mView;
	}

	@Override
	public void onRefresh(int id) {
		mNoticeModel.notice(this);
	}

	@Override
	public void onLoadMore(int id) {
		mNoticeModel.noticeMore(this);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcNoticeListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();

			// The adapter is created only once; later responses swap its list reference to the
			// model's current notices and redraw.
			if (mNoticeAdapter == null) {
				mNoticeAdapter = new NoticeAdapter(getActivity(),
					mNoticeModel.notices);
				mListView.setAdapter(mNoticeAdapter);
			} else {
				mNoticeAdapter.list = mNoticeModel.notices;
				mNoticeAdapter.notifyDataSetChanged();

			}

			// Only more == 0 turns pull-up loading off; any other value leaves it on.
			if (mNoticeModel.more == 0) {//无更多消息
				mListView.setPullLoadEnable(false);

			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/notice/list");
	}

	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/notice/list");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_top_view_back:
				getActivity().finish();
				break;
			case R.id.not_network_reload:
				if (NetUtil.checkNet(getActivity())) {
					mNonetLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// Same check as in onCreateView, but here the list is made visible again
					// because an earlier offline branch hid it.
					mListView.startHeaderRefresh();
				} else {
					mListView.setVisibility(View.GONE);
					mNonetLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
