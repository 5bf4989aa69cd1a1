/*
 * Adapts a list of NOTICE to a ListView. getView reuses row views through a ViewHolder kept in the
 * view's tag, applying ThemeCenter sizes and colours only when a row is first inflated, then fills
 * the title, the time from TimeUtil.getChatTime and the text on every bind. The list is public and
 * read directly by each call, so callers change it and then notify the adapter.
 */
package module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.NOTICE;

/**
 * The notice board's rows: title, time and text. A notice with a url opens it on a tap.
 */
public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference; the row count and rows always follow this list.
	 */
	public ArrayList<NOTICE> list;

	public NoticeAdapter(Context context, ArrayList<NOTICE> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.notice_item_title);
			holder.mTime = (TextView) convertView.findViewById(R.id.notice_item_time);
			holder.mContent = (TextView) convertView.findViewById(R.id.notice_item_content);
			// Theme sizes and colours are set once per inflated row; recycled rows keep them.
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mContent.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mContent.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can read it.
		final NOTICE notice = list.get(position);
		holder.mTitle.setText(notice.title);
		holder.mTime.setText(TimeUtil.getChatTime(notice.created_at));
		holder.mContent.setText(notice.content);
		// The listener is replaced on every bind, so a recycled row opens the notice it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A notice with a null or empty url ignores the tap.
				if (notice.url != null && notice.url.length() > 0) {
					DeepLinkingUtils.showDeepLinking(mContext, notice.url);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mTitle, mTime, mContent;
	}
}
