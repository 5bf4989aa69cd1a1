/*
 * Binds order/logistics messages (ORDER_MESSAGE) into list rows and recycles row views through a
 * ViewHolder stored as each view's tag. getView inflates and themes a row only when no recycled
 * view is passed in. It then fills time, title, content and thumbnail from the message at that
 * position and attaches a click handler. The owning fragment may replace the public list field and
 * call notifyDataSetChanged, so every count and lookup reads list afresh.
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

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ORDER_MESSAGE;

public class LogisticsMessageListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Public so the fragment can swap in a new list after each response. getCount, getItem and
	 * getView read it directly, so it must not be null.
	 */
	public ArrayList<ORDER_MESSAGE> list;
	private LayoutInflater inflater;

	public LogisticsMessageListAdapter(Context c,
			ArrayList<ORDER_MESSAGE> arrayList) {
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
		// The position doubles as the id, so ids do not follow a message when the list is
		// replaced.
		return position;
	}
	
	/**
	 * Caches the child views of one inflated row so a recycled row skips findViewById.
	 */
	class ViewHolder{
		private TextView mTime,mTitle,mDesc;
		private SimpleDraweeView mImage;
		private LinearLayout mMoreView;
		private TextView mMoreText;
		private SimpleDraweeView mMoreIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.logistics_message_item, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.logistics_message_item_time);
			holder.mTitle = (TextView) convertView.findViewById(R.id.logistics_message_item_title);
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.logistics_message_item_image);
			holder.mDesc = (TextView) convertView.findViewById(R.id.logistics_message_item_content);
			holder.mMoreView = (LinearLayout) convertView.findViewById(R.id.logistics_message_item_more_view);
			holder.mMoreText = (TextView) convertView.findViewById(R.id.logistics_message_item_more_text);
			holder.mMoreIcon = (SimpleDraweeView) convertView.findViewById(R.id.logistics_message_item_more_icon);

			// Theme sizes and colours are applied once at inflation and a recycled row keeps them,
			// so only per-message content is set below.
			holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mMoreText.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mMoreText.setTextColor(ThemeCenter.getInstance().getTextColor());
			// The arrow icon is loaded from ThemeCenter's image path when one is set, otherwise
			// the bundled enter_btn drawable is used.
			if(ThemeCenter.getInstance().getMorePath() != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mMoreIcon,ThemeCenter.getInstance().getMorePath());
			}else {
				holder.mMoreIcon.setImageResource(R.drawable.enter_btn);
			}

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final ORDER_MESSAGE message = list.get(position);
		// created_at is formatted through TimeUtil.getChatTime before display.
		holder.mTime.setText(TimeUtil.getChatTime(message.created_at));
		holder.mTitle.setText(message.title);
		holder.mDesc.setText(message.content);

		// Both branches set visibility because a recycled row may still carry the state of the
		// message it showed before. The "more" row appears only for a non-empty link.
		if (message.link != null && message.link.length()>0) {
			holder.mMoreView.setVisibility(View.VISIBLE);
		}else{
			holder.mMoreView.setVisibility(View.GONE);
		}

		// Falling back to default_image also clears a thumbnail left over from a recycled row.
		if (message.photo != null && message.photo.thumb != null) {
			ImageLoaderUtils.getInstance().setImage(holder.mImage,message.photo.thumb);
		}else{
			holder.mImage.setImageResource(R.drawable.default_image);
		}

		// A new listener is set on every bind so it captures this position's message. The
		// analytics event is logged on every tap, but DeepLinkingUtils navigation happens only
		// when the link is non-empty.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeancloudUtil.onEvent(mContext, "/order/message/list","click/order/message");
				if (message.link != null && message.link.length()>0) {
					DeepLinkingUtils.showDeepLinking(mContext, message.link);
				}
			}
		});

		return convertView;
	}
}
