/*
 * Lists the user's addresses in one of two modes fixed at construction. In manage mode each row
 * shows an action strip whose taps go to an optional listener. Otherwise each row shows a check
 * mark when its id matches chosenId. getView rebuilds every row from the CONSIGNEE at its position
 * and binds new click handlers on each call. fullAddress is static, so other screens can format an
 * address the same way.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import brarilia.protocol.CONSIGNEE;

/**
 * The user's shipping addresses: name, mobile, regions and address, and the default mark. In
 * manage mode each row also offers "set default", "edit" and "delete", handed to the listener;
 * otherwise the row of chosenId carries a check mark.
 */
public class ConsigneeAdapter extends BaseAdapter {

    /**
     * Callbacks for the three manage-mode actions, each given the CONSIGNEE of the tapped row.
     * Nothing is called when no listener is set.
     */
    public interface OnConsigneeActionListener {
        void onSetDefault(CONSIGNEE consignee);

        void onEdit(CONSIGNEE consignee);

        void onDelete(CONSIGNEE consignee);
    }

    /**
     * Held by reference, not copied, so the host can replace or change it and then notify the
     * adapter.
     */
    public ArrayList<CONSIGNEE> list;
    /**
     * Id of the address to mark in choose mode. It is not read in manage mode, and null marks no
     * row.
     */
    public String chosenId;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Decides for every row whether the action strip or the check mark is shown.
     */
    private boolean mManage;
    private OnConsigneeActionListener mListener;

    public ConsigneeAdapter(Context context, ArrayList<CONSIGNEE> list, boolean manage) {
        mContext = context;
        this.list = list;
        mManage = manage;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnConsigneeActionListener(OnConsigneeActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before the addresses arrive.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The regions' names in order, then two spaces and the address (as the checkout shows it). */
    public static String fullAddress(CONSIGNEE consignee) {
        StringBuilder regionName = new StringBuilder();
        // Region names are joined with no separator, so regions named A and B give "AB". The
        // regions list must be non-null.
        for (int i = 0; i < consignee.regions.size(); i++) {
            regionName.append(consignee.regions.get(i).name);
        }
        // A null address becomes an empty string, so regions A and B with no address give "AB"
        // followed by two spaces.
        return regionName + "  " + (consignee.address == null ? "" : consignee.address);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.consignee_item, parent, false);
        }
        // Final so each click handler below captures this row's address. A recycled view gets new
        // handlers on every bind, so its taps always go to the address it currently shows.
        final CONSIGNEE consignee = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.consignee_item_name);
        TextView mobile = (TextView) convertView.findViewById(R.id.consignee_item_mobile);
        TextView address = (TextView) convertView.findViewById(R.id.consignee_item_address);
        TextView defaultTips = (TextView) convertView.findViewById(R.id.consignee_item_default_tips);
        ImageView check = (ImageView) convertView.findViewById(R.id.consignee_item_check);
        View actions = convertView.findViewById(R.id.consignee_item_actions);
        TextView setDefault = (TextView) convertView.findViewById(R.id.consignee_item_set_default);
        TextView edit = (TextView) convertView.findViewById(R.id.consignee_item_edit);
        TextView delete = (TextView) convertView.findViewById(R.id.consignee_item_delete);

        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        name.setTextSize(ThemeCenter.getInstance().getH3Size());
        mobile.setTextColor(ThemeCenter.getInstance().getTextColor());
        mobile.setTextSize(ThemeCenter.getInstance().getH3Size());
        address.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        address.setTextSize(ThemeCenter.getInstance().getH4Size());
        defaultTips.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        name.setText(consignee.name);
        mobile.setText(consignee.mobile);
        address.setText(fullAddress(consignee));
        // When managing, the default mark is the "set default" action's own text.
        defaultTips.setVisibility(consignee.is_default && !mManage ? View.VISIBLE : View.GONE);

        if (mManage) {
            check.setVisibility(View.GONE);
            actions.setVisibility(View.VISIBLE);
            // In manage mode the default row reads as the default-address label, and other rows
            // read as the set-default action, in the primary or light colour.
            setDefault.setText(mContext.getString(consignee.is_default ? R.string.default_address : R.string.set_default_address));
            setDefault.setTextColor(consignee.is_default ? ThemeCenter.getInstance().getPrimaryColor()
                    : ThemeCenter.getInstance().getTextLightColor());
            setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is already the default does nothing, so onSetDefault
                    // is only called for a real change.
                    if (mListener != null && !consignee.is_default) {
                        mListener.onSetDefault(consignee);
                    }
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEdit(consignee);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelete(consignee);
                    }
                }
            });
        } else {
            // The check uses INVISIBLE, not GONE, so rows with and without the mark keep the same
            // layout.
            actions.setVisibility(View.GONE);
            // Compared by id, not by object, so the mark survives reloading the list with new
            // CONSIGNEE objects.
            if (chosenId != null && chosenId.equals(consignee.id)) {
                check.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
