/*
 * Shows each COUPON as a single ListView row holding its name. The coupon_item view is inflated
 * once per recycled row, its name TextView is styled from ThemeCenter, and the view is cached in a
 * ViewHolder tag. After that, only the text is rebound. Every method reads the public list
 * directly, so CouponPageView swaps in the model's new list and calls notifyDataSetChanged instead
 * of building a new adapter.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import brarilia.protocol.COUPON;

/**
 * The rows of one coupons page: each coupon by its name.
 */
public class CouponListAdapter extends BaseAdapter {
    public ArrayList<COUPON> list;
    private Context mContext;
    private LayoutInflater inflater;

    public CouponListAdapter(Context context, ArrayList<COUPON> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.coupon_item_name);
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.name.setTextSize(ThemeCenter.getInstance().getH2Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a reused row never keeps another coupon's name.
        holder.name.setText(list.get(position).name);
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
    }
}
