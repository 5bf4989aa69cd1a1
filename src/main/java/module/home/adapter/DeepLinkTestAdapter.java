/*
 * Lists router entries; each row has one button that routes its URI directly and another that
 * opens DeepLinkTestDetailActivity with it. The overrides split the row work. createCellView
 * inflates deeplink_item, createCellHolder caches the title and the two buttons, and bindData sets
 * the URI text and click actions for a position.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.sysadex.aiyinsimeng.R;

import java.util.List;

import module.home.activity.DeepLinkTestDetailActivity;

import uikit.component.ElephantBaseAdapter;

public class DeepLinkTestAdapter extends ElephantBaseAdapter {

	Context mContext;

	public DeepLinkTestAdapter(Context ctx, List<RouterEntry> data) {
		super(ctx, data);
		mContext = ctx;
	}

	@Override
	public View createCellView() {
		// The context must be an Activity, because its layout inflater is used.
		return ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.deeplink_item, null);
	}

	@Override
	protected ElephantCellHolder createCellHolder(View cellView) {
		DeepLinkHolder holder = new DeepLinkHolder();
		holder.mTitle = (TextView) cellView.findViewById(R.id.deeplink_title);
		holder.mJump = (Button) cellView.findViewById(R.id.jump);
		holder.mTabShow = (Button) cellView.findViewById(R.id.tab_show);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			ElephantCellHolder h) {
		final RouterEntry entry = (RouterEntry) dataList.get(position);
		DeepLinkHolder holder = (DeepLinkHolder) h;
		holder.mTitle.setText(entry.getmUri());
		holder.mJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every "{id}" placeholder is replaced with 1, so a URI ending in /{id} becomes /1
				// before UIRouter.process handles it.
				String url = entry.getmUri().replace("{id}", "1");
				UIRouter.process(mContext, url, false);
			}
		});
		holder.mTabShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same substitution, but the URL is passed to the detail activity as the "url"
				// extra instead of being routed.
				Intent it = new Intent(mContext, DeepLinkTestDetailActivity.class);
				String url = entry.getmUri().replace("{id}", "1");
				it.putExtra("url", url);
				mContext.startActivity(it);
			}
		});

		return null;
	}

	public class DeepLinkHolder extends ElephantCellHolder {
		public TextView mTitle;
		public Button mJump;
		public Button mTabShow;
	}
}
