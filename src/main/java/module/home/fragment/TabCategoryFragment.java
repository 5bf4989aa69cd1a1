/*
 * Shows a category tab whose only wired interaction is the search bar, which opens SeekActivity
 * with from_page set to from_good. onResume and onPause report the page as /category/list to
 * LeancloudUtil as a start and end pair.
 */
package module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.aiyinsimeng.R;

import module.home.activity_tszj.SeekActivity;

import shared_service.leancloud.LeancloudUtil;

public class TabCategoryFragment extends Fragment implements
		 View.OnClickListener {

	private View mView;
	
	private String mLink;
	private boolean mIsBack;
	
	public void setLink(String link) {
		mLink = link;
	}
	
	public void setIsBack(boolean isBack) {
		mIsBack = isBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab_category, null);
		
		// A click listener, even a null one, makes the root clickable, so taps do not pass through
		// to views below the fragment.
		mView.setOnClickListener(null);
		
		View search = mView.findViewById(R.id.search_ll_bg);
		search.setOnClickListener(this);

		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/category/list");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/category/list");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			getActivity().finish();
			break;
		case R.id.search_ll_bg:
			Intent intent = new Intent(getActivity(), SeekActivity.class);
			// Tells the search screen it was opened from the goods side.
			intent.putExtra("from_page", "from_good");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
}
