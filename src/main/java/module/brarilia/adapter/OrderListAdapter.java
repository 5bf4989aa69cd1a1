/*
 * Builds one card per order through a ViewHolder, styling the text once at inflation and rebinding
 * the content on every call. The goods area is refilled on each bind by driving an
 * OrderGoodsAdapter by hand, and the same loop sums the amounts for the count line.
 * OrderActionView receives the order, the tab code and the ORDER_LIST origin. A tap on the card
 * starts OrderDetailActivity with the order id and the tab code. list must not be null, because
 * getCount reads its size directly.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.brarilia.view.OrderActionView;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrdersActivity;

import brarilia.protocol.ORDER;

/**
 * The order cards of one orders tab: number and state, the goods lines, the count and total, and
 * the actions of the order's state. A tap on a card opens the order's detail.
 */
public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    public ArrayList<ORDER> list;
    /**
     * The tab's ORDER_TYPE code, handed to the detail and the cancel sheet so that they can switch
     * back to this tab.
     */
    private int mCode;

    public OrderListAdapter(Context context, ArrayList<ORDER> list, int code) {
        mContext = context;
        this.list = list;
        mCode = code;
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
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder.mSn = (TextView) convertView.findViewById(R.id.order_list_item_sn);
            holder.mStatus = (TextView) convertView.findViewById(R.id.order_list_item_status);
            holder.mGoods = (LinearLayout) convertView.findViewById(R.id.order_list_item_goods);
            holder.mCount = (TextView) convertView.findViewById(R.id.order_list_item_count);
            holder.mTotal = (TextView) convertView.findViewById(R.id.order_list_item_total);
            holder.mActions = (OrderActionView) convertView.findViewById(R.id.order_action_view);
            holder.mSn.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mSn.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mStatus.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mStatus.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.mCount.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCount.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mTotal.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mTotal.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ORDER order = list.get(position);
        holder.mSn.setText(mContext.getResources().getString(R.string.order_sn) + order.sn);
        // The state label is looked up from order.status through OrderActionView.statusText.
        holder.mStatus.setText(OrderActionView.statusText(mContext, order.status));

        // The goods rows are plain child views (not a nested list), so a tap anywhere on the card
        // reaches the card's own listener.
        holder.mGoods.removeAllViews();
        // A throwaway adapter is made for each bind; its getCount treats a null goods list as zero
        // rows, so the loop below never runs on one.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mContext, order.goods);
        int count = 0;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            // Passing null as convertView makes each call inflate a fresh row.
            holder.mGoods.addView(goodsAdapter.getView(i, null, holder.mGoods));
            // The count is of pieces, not lines: two goods lines with amounts 2 and 3 give 5.
            count += order.goods.get(i).amount;
        }
        // order_goods_count is a format string that takes the piece count.
        holder.mCount.setText(String.format(mContext.getResources().getString(R.string.order_goods_count), count));
        holder.mTotal.setText(mContext.getResources().getString(R.string.order_total_price)
                + mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(order.total));
        // The actions are rebound for every card, because they follow the state of the order now
        // shown.
        holder.mActions.bindData(order, mCode, OrdersActivity.ORDER_LIST);

        // A new listener on each bind captures this card's final order and replaces the one a
        // recycled view held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID, order.id);
                intent.putExtra(OrderDetailActivity.TAB_TYPE, mCode);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mSn, mStatus, mCount, mTotal;
        private LinearLayout mGoods;
        private OrderActionView mActions;
    }
}
