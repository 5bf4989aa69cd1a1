/*
 * Shows tracking for one order: order number, address, creation time and a list of shipping steps.
 * The order id comes from setOrderId or, failing that, from the host activity's "order_id" intent
 * extra, and onCreateView requests its shipping status only when the network check passes,
 * otherwise showing a no-network layout whose reload button retries the same way. The reply
 * arrives in OnHttpResponse, which fills the info view and list or switches to the empty layout,
 * while onResume and onPause report the "/shipping" page start and end to LeancloudUtil.
 */
package module.brarilia.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.helper.NoScrollListView;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Date;

import module.brarilia.adapter.LogisticsAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ShippingStatusModel;
import brarilia.protocol.EcShippingStatusGetApi;
import brarilia.protocol.EcShippingStatusGetResponse;

import uikit.component.MyProgressDialog;

public class LogisticsDetailFragment extends Fragment implements View.OnClickListener,HttpApiResponse{

	private View mView;
	private NoScrollListView mListView;
	private ImageView mBack;
	private TextView mTitle,mInformationSources,mInformationSourcesText,mOrderSn,mOrderSnText,mOrderAddress,
					mOrderCreateTime;
	private LogisticsAdapter mLogisticsAdapter;
	private LinearLayout mInfoView;
	private ShippingStatusModel mShippingStatusModel;
	
	private View mNonetLayout,mWorkLayout,mEmptyLayout;
	private TextView mReload,mEmptyTips;
	private ImageView mEmptyImg;
	
	
	private String mOrderId;
	
	private boolean mHasBack = true;
	/**
	 * Read only in onCreateView, so it must be called before the view is built to take effect.
	 */
	public void hasBack(boolean hasBack){
		this.mHasBack = hasBack;
	}
	
	/**
	 * Must be set before onCreateView to be used; when it is left null the intent extra is read
	 * instead.
	 */
	public void setOrderId(String orderId){
		this.mOrderId = orderId;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.logistics_detail, null);
		mView.setOnClickListener(null);
		
		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		
		mInfoView = (LinearLayout) mView.findViewById(R.id.logistics_info_view);
		
		mInformationSourcesText = (TextView) mView.findViewById(R.id.logistics_information_sources_text);
		mInformationSources = (TextView) mView.findViewById(R.id.logistics_information_sources);
		
		mOrderSnText = (TextView) mView.findViewById(R.id.logistics_order_sn_text);
		mOrderSn = (TextView) mView.findViewById(R.id.logistics_order_sn);
		
		mOrderAddress = (TextView) mView.findViewById(R.id.tv_order_address);
		mOrderCreateTime = (TextView) mView.findViewById(R.id.tv_order_time);
		
		mListView = (NoScrollListView) mView.findViewById(R.id.logistics_listview);

		mNonetLayout = mView.findViewById(R.id.no_network);
		mReload = (TextView) mView.findViewById(R.id.not_network_reload);
		
		mWorkLayout = mView.findViewById(R.id.logitics_detail_work_layout);

		mEmptyLayout = mView.findViewById(R.id.no_shippings);
		mEmptyTips = (TextView) mView.findViewById(R.id.no_shippings_tips);
		mEmptyImg = (ImageView) mView.findViewById(R.id.no_shippings_img);
		
		mTitle.setText("订单追踪");
		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);
		
		if(!mHasBack){
			mBack.setVisibility(View.GONE);
		}
		
		int normalColor  = ThemeCenter.getInstance().getPrimaryColor();
		int radius = 8;
		final GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(normalColor);
		gd.setCornerRadius(radius);
		
		// A value given through setOrderId wins over the intent extra; if neither exists the
		// request goes out with a null id.
		if(mOrderId == null){
			mOrderId = getActivity().getIntent().getStringExtra("order_id");
		}
		
		mShippingStatusModel = new ShippingStatusModel(getActivity());
		// The work and no-network layouts are toggled as a pair so only one shows; the reload
		// handler repeats this same check and toggle.
		if(NetUtil.checkNet(getActivity())) {
			mWorkLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mShippingStatusModel.getShippingStatus(this,mOrderId,MyProgressDialog.getProgressDialog(getActivity()));
		}else{
			mWorkLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
		
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			getActivity().finish();
			break;
		case R.id.not_network_reload:
			if(NetUtil.checkNet(getActivity())) {
				mWorkLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mShippingStatusModel.getShippingStatus(this,mOrderId,MyProgressDialog.getProgressDialog(getActivity()));
			}else{
				mWorkLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Success is judged by a non-empty order_sn, so a reply that has tracking steps but no
		// order number still lands on the empty layout.
		if(api.getClass() == EcShippingStatusGetApi.class) {
			EcShippingStatusGetApi shipping = (EcShippingStatusGetApi) api;
			EcShippingStatusGetResponse response = shipping.response;
			if(response!= null && !TextUtils.isEmpty(response.order_sn)){
				mInfoView.setVisibility(View.VISIBLE);
				mOrderSn.setText(response.order_sn);
				mOrderAddress.setText(response.address);
				// add_time is in seconds; multiplying by 1000L gives milliseconds in long
				// arithmetic, so 1,600 seconds becomes 1,600,000 ms with no int overflow for large
				// values.
				mOrderCreateTime.setText(TimeUtil.formatFullTime(new Date(response.add_time * 1000L)));
				// A new adapter is built for each reply from its tracking list, replacing any
				// earlier one.
				mLogisticsAdapter = new LogisticsAdapter(getActivity(), response.tracking);
				mListView.setAdapter(mLogisticsAdapter);
			}else{
				 mWorkLayout.setVisibility(View.GONE);
				 mEmptyLayout.setVisibility(View.VISIBLE);
				 mInfoView.setVisibility(View.GONE);
				 mListView.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Paired with onPause so each time this page is visible it is reported as one start and one
	 * end under the same "/shipping" path.
	 */
	@Override
	public void onResume(){
	     super.onResume();
	     LeancloudUtil.onFragmentStart("/shipping");
	 }
	 
	 @Override
	 public void onPause() {
	     super.onPause();
	     LeancloudUtil.onFragmentEnd("/shipping");
	 }
}
