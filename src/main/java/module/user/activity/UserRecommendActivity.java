/*
 * Shows the user's referral bonus summary, links to the rules, balance and referred members, and a
 * paged list of bonus records. onCreate makes no request; onResume starts a header refresh.
 * onRefresh, the registered listener callback, requests the bonus info and the first list page,
 * and onLoadMore requests the next page. OnHttpResponse branches on the API class: the info reply
 * fills the counters and keeps a copy for sharing, and the list reply updates the adapter and the
 * list's loading state.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;
import com.sysadex.aiyinsimeng.wxapi.WXEntryActivity;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.UserRecommendDetailAdapter;

import brarilia.model.RecommendBonusInfoModel;
import brarilia.model.RecommendBonusListModel;
import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;
import brarilia.protocol.EcRecommendBonusListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class UserRecommendActivity extends BaseActivity implements HttpApiResponse,IXListViewListener,View.OnClickListener{

	private ImageView mBack,mBonusRuleMore,mCanUseBalanceMore,mRecommentMore;
	private TextView mTitle,mRight,mBonusText,mBonusCount,mRecommendFinishText,mRecommendFinishCount;
	private TextView mBonusRuleText,mCanUseBalanceText,mRecommentText;
	private View mRecommendInfoView;
	private LinearLayout mBonusRuleView;
	private RelativeLayout mCanUseBalanceView,mRecommentView;
	private XListView mRecommentDetailListView;
	private UserRecommendDetailAdapter mUserRecommendDetailAdapter;
	
	/**
	 * Both models get this activity, and their replies come back through OnHttpResponse.
	 */
	private RecommendBonusInfoModel mRecommendBonusInfoModel;
	private RecommendBonusListModel mRecommendBonusListModel;
	
	/**
	 * Copied from the model's bonus_info when the info reply arrives; null until then.
	 */
	private BONUS_INFO mBouns_info;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_recommend);
		init();
	}
    
    private void init()
    {
    	mRecommendBonusInfoModel = new RecommendBonusInfoModel(this);
    	mRecommendBonusListModel = new RecommendBonusListModel(this);
    	
    	mRecommendInfoView = findViewById(R.id.user_recommend_info_view);
    	mBonusText = (TextView)findViewById(R.id.user_recommend_bonus_text);
    	mBonusCount = (TextView)findViewById(R.id.user_recommend_bonus_count);
    	mRecommendFinishText = (TextView)findViewById(R.id.user_recommend_finish_text);
    	mRecommendFinishCount = (TextView)findViewById(R.id.user_recommend_count);
    	mBonusRuleView = (LinearLayout)findViewById(R.id.user_recommend_bonus_rule_view);
    	mBonusRuleText = (TextView)findViewById(R.id.user_recommend_bonus_rule_text);
    	mBonusRuleMore = (ImageView)findViewById(R.id.user_recommend_bonus_rule_more);
    	mCanUseBalanceView = (RelativeLayout)findViewById(R.id.user_recommend_can_use_balance_view);
    	mCanUseBalanceText = (TextView)findViewById(R.id.user_recommend_can_use_balance_text);
    	mCanUseBalanceMore = (ImageView)findViewById(R.id.user_recommend_can_use_balance_more);
    	mRecommentView = (RelativeLayout)findViewById(R.id.user_recommend_myrecommend_view);
    	mRecommentText = (TextView)findViewById(R.id.user_recommend_myrecommend_text);
    	mRecommentMore = (ImageView)findViewById(R.id.user_recommend_myrecommend_more);
    	mRecommentDetailListView = (XListView)findViewById(R.id.user_recommend_detail_listview);
    	mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);
		
		// Colors, text sizes and arrow icons come from ThemeCenter, not the layout, so the header
		// follows the app theme.
		mRecommendInfoView.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mBonusText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBonusCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mRecommendFinishText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendFinishCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextSize(ThemeCenter.getInstance().getH5Size());
		mBonusRuleMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCanUseBalanceText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCanUseBalanceText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
    	mCanUseBalanceMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mRecommentText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRecommentText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
    	mRecommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		mTitle.setText(R.string.my_recommend);
		mRight.setVisibility(View.VISIBLE);
		mRight.setText(R.string.recommend_bonus);
		
		// Registers this activity for pull events; onRefresh and onLoadMore ignore the id
		// argument.
		mRecommentDetailListView.setXListViewListener(this, 0);
		// Load-more is switched on or off only when a list reply arrives, based on its more flag.
		mRecommentDetailListView.setPullRefreshEnable(true);
		// There is no adapter until the first list reply; OnHttpResponse creates it then.
		mRecommentDetailListView.setAdapter(null);
		
		mBack.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mBonusRuleView.setOnClickListener(this);
		mCanUseBalanceView.setOnClickListener(this);
		mRecommentView.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.user_recommend_bonus_rule_view:
				// The rule screen opens only when there is text to show; an empty value or the
				// literal string "null" returns without navigating.
				String rule_desc = mRecommendBonusInfoModel.bonus_info.rule_desc;
				if(TextUtils.isEmpty(rule_desc) || rule_desc.equals("null"))
					return;
				Intent intent = new Intent(this, RecommendRuleActivity.class);
				intent.putExtra(RecommendRuleActivity.RECOMMEND_RULE, rule_desc);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.user_recommend_can_use_balance_view:
				intent = new Intent(this, UserCanUseBalanceActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.user_recommend_myrecommend_view:
				intent = new Intent(this, RecommendMembersDetailActivity.class);
				// The rules from the model's bonus info go to the members screen under its RULES
				// key.
				intent.putExtra(RecommendMembersDetailActivity.RULES, mRecommendBonusInfoModel.bonus_info.rules);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.user_top_view_right:
				// bonus info may not have arrived yet
				String share_link = mBouns_info == null ? null : mBouns_info.shared_link;
				// An empty link or the literal "null" returns early. Otherwise WXEntryActivity
				// gets the bonus_rule title and the link under SHARE_IMG.
				if(TextUtils.isEmpty(share_link) || share_link.equals("null"))
					return;
				intent = new Intent(this, WXEntryActivity.class);
				intent.putExtra("SHARE_TITLE", getResources().getString(R.string.bonus_rule));
				intent.putExtra("SHARE_IMG", share_link);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if(api.getClass() == EcRecommendBonusInfoApi.class)
		{
			mBouns_info = mRecommendBonusInfoModel.bonus_info;
			// String concatenation turns each value into text, so a count of 12 shows as "12".
			// recommend_amount goes to mBonusCount and bonus_amount to mRecommendFinishCount.
			mBonusCount.setText(""+mBouns_info.recommend_amount);
			mRecommendFinishCount.setText(""+mBouns_info.bonus_amount);
		}
		else if(api.getClass() == EcRecommendBonusListApi.class)
		{
			// Both indicators stop whether the reply answers a refresh or a load-more.
			mRecommentDetailListView.stopLoadMore();
			mRecommentDetailListView.stopRefresh();
			
			// The adapter is built once; later replies replace its bonuses list and call
			// notifyDataSetChanged instead of making a new adapter.
			if(mUserRecommendDetailAdapter == null)
			{
				mUserRecommendDetailAdapter = new UserRecommendDetailAdapter(this, mRecommendBonusListModel.bonuses);
				mRecommentDetailListView.setAdapter(mUserRecommendDetailAdapter);
			}
			else
			{
				mUserRecommendDetailAdapter.bonuses = mRecommendBonusListModel.bonuses;
				mUserRecommendDetailAdapter.notifyDataSetChanged();
			}
			// An empty list hides the view; a later reply with records shows it again.
			if(mRecommendBonusListModel.bonuses.size() == 0)
			{
				mRecommentDetailListView.setVisibility(View.GONE);
			}
			else 
			{
				mRecommentDetailListView.setVisibility(View.VISIBLE);
			}
			// Load-more is enabled only when more equals 1; any other value, 0 included, turns it
			// off.
			if(mRecommendBonusListModel.more == 1)
			{
				mRecommentDetailListView.setPullLoadEnable(true);
			}
			else 
			{
				mRecommentDetailListView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// A refresh reloads both the summary, with a progress dialog, and the first page of
		// records, so the counters and the list match.
		mRecommendBonusInfoModel.getBonusInfo(this, MyProgressDialog.getProgressDialog(this));
		mRecommendBonusListModel.getRecommendBonusList(this);
	}

	@Override
	public void onLoadMore(int id) {
		// Only the list is fetched here; the summary keeps its last values.
		mRecommendBonusListModel.getRecommendBonusListMore(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data loading starts here, so every return to the screen refreshes both the summary and
		// the list.
		mRecommentDetailListView.startHeaderRefresh();
	}
}
