/*
 * Binds system message-centre entries (MESSAGE_CENTER_DATA) into list rows, using the same
 * inflate-once, ViewHolder-tag recycling as the logistics adapter. Rows are themed at inflation,
 * and on each bind only the time and a description built around the entry's name are written. The
 * fragment shares its own list with this adapter and calls notifyDataSetChanged after changing it.
 */
package module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.MESSAGE_CENTER_DATA;

public class MessageListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Public so the fragment can reassign it. getCount, getItem and getView read it on each call,
	 * so it must be non-null.
	 */
	public List<MESSAGE_CENTER_DATA> list;
	private LayoutInflater inflater;

	public MessageListAdapter(Context c,
							  List<MESSAGE_CENTER_DATA> arrayList) {
		mContext = c;
		list = arrayList;
		inflater = LayoutInflater.from(c);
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
		// Position is returned as the id.
		return position;
	}
	
	class ViewHolder{
		private TextView mTime,mTitle,mDesc;
		private LinearLayout mMoreView;
		private TextView mMoreText;
		private SimpleDraweeView mMoreIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are looked up and themed only when no recycled view is supplied. Otherwise the
		// holder is taken from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_item, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.message_item_time);
			holder.mTitle = (TextView) convertView.findViewById(R.id.message_item_title);
			holder.mDesc = (TextView) convertView.findViewById(R.id.message_item_content);
			holder.mMoreView = (LinearLayout) convertView.findViewById(R.id.message_item_more_view);
			holder.mMoreText = (TextView) convertView.findViewById(R.id.message_item_more_text);
			holder.mMoreIcon = (SimpleDraweeView) convertView.findViewById(R.id.message_item_more_icon);

			holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mMoreText.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mMoreText.setTextColor(ThemeCenter.getInstance().getTextColor());
			// Uses ThemeCenter's image path for the arrow icon when present, else the bundled
			// enter_btn drawable.
			if(ThemeCenter.getInstance().getMorePath() != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mMoreIcon,ThemeCenter.getInstance().getMorePath());
			}else {
				holder.mMoreIcon.setImageResource(R.drawable.enter_btn);
			}

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final MESSAGE_CENTER_DATA message = list.get(position);
		// time is shown as the raw string from the entry, without reformatting.
		holder.mTime.setText(message.time);
		// The description is a fixed notice sentence with message.name inserted between the
		// book-title brackets. String concatenation would render a null name as the text "null".
		holder.mDesc.setText("您发布的文章《"+message.name +"》因为内容不符合平台邀请，已被屏蔽。请在平台中发布猫狗相关的文明内容");

		return convertView;
	}
}
