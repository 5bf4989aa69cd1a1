/*
 * Binds each tracking step to a recycled row that holds a dot, the step text and its formatted
 * time. Fixed styling, such as the text sizes and the time's grey, is applied once when a row is
 * inflated. The colours that depend on position are set on every bind, because a recycled row may
 * have shown the newest step before. The list is read on each call and may be null, in which case
 * no rows are shown.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.TRACKING;

/**
 * The tracking list of an order (EcShippingStatusGetResponse.tracking, newest first): the newest
 * step is marked in the primary colour, the older ones in grey.
 */
public class LogisticsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<TRACKING> list;

	public LogisticsAdapter(Context context, ArrayList<TRACKING> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, and its holder is cached in the tag, so a
			// reused row skips the findViewById lookups.
			convertView = inflater.inflate(R.layout.logistics_item, null);
			holder.mDot = convertView.findViewById(R.id.logistics_item_dot);
			holder.mContent = (TextView) convertView.findViewById(R.id.logistics_item_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.logistics_item_time);
			holder.mContent.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TRACKING tracking = list.get(position);
		// Only the first entry is treated as the newest, because the list comes newest first.
		boolean newest = position == 0;
		int color = newest ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextGrayColor();
		// Each bind creates a fresh oval carrying this row's colour. The dot and the content
		// colour are both reset every time, so a reused row drops the colours of its previous
		// position.
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		holder.mDot.setBackground(dot);
		holder.mContent.setTextColor(newest ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
		holder.mContent.setText(tracking.content);
		holder.mTime.setText(TimeUtil.formatDateTime(tracking.time));
		return convertView;
	}

	class ViewHolder {
		private View mDot;
		private TextView mContent, mTime;
	}
}
