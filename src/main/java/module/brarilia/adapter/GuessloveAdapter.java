/*
 * Splits a flat product list into pager pages of up to three cells each, inflating a new page for
 * every position the pager asks for. getCount rounds the page count up. instantiateItem maps a
 * page and slot to a list index and hides slots that have no goods to show. bindCell fills one
 * visible cell and wires its tap to the goods detail. The public list is read on every call, so a
 * caller can assign a new list before asking the pager to refresh.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.PRODUCT;

/**
 * Pages of goods for the goods detail header (related goods, goods sold together): three goods a
 * page, each with its photo, name and price; a tap opens that goods' detail.
 */
public class GuessloveAdapter extends PagerAdapter {

    /**
     * instantiateItem indexes the three cell ids by 0 to PAGE_SIZE - 1, so this value must equal
     * the number of ids listed there.
     */
    public static final int PAGE_SIZE = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    private SharedPreferences mShared;
    public ArrayList<PRODUCT> list;

    public GuessloveAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Mode 0 is MODE_PRIVATE; bindCell reads the "isHD" flag from these preferences.
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 goods give (7 + 2) / 3 = 3 pages, 6 goods give 2, and an empty list
        // gives 0.
        return (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the inflated page view itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Pages are rebuilt after notifyDataSetChanged, since list may have been replaced.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mInflater.inflate(R.layout.guess_love_page, container, false);
        int[] cells = {R.id.guess_love_item_1, R.id.guess_love_item_2, R.id.guess_love_item_3};
        for (int i = 0; i < PAGE_SIZE; i++) {
            View cell = page.findViewById(cells[i]);
            // Slot i of page p shows list item p * 3 + i, so page 1, slot 2 is index 5.
            int index = position * PAGE_SIZE + i;
            // A slot past the end of the list (the last page of 7 goods holds only index 6) or a
            // product with a null id is made INVISIBLE rather than GONE, so the visible cells keep
            // their places.
            if (index < list.size() && list.get(index).id != null) {
                cell.setVisibility(View.VISIBLE);
                bindCell(cell, list.get(index));
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
        }
        // The pager expects instantiateItem to add the page itself; the returned view is the key
        // that isViewFromObject compares.
        container.addView(page);
        return page;
    }

    private void bindCell(View cell, final PRODUCT product) {
        SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.guess_love_item_image);
        TextView name = (TextView) cell.findViewById(R.id.guess_love_item_name);
        TextView price = (TextView) cell.findViewById(R.id.guess_love_item_price);
        String url = null;
        // Only the first photo is used. With "isHD" never stored, the default true picks the large
        // size.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            url = mShared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        // A null or empty URL falls back to the theme's default icon, centred inside the cell.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, url);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        name.setText(product.name);
        name.setTextSize(ThemeCenter.getInstance().getH5Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        // A non-empty current_price wins over price: current_price "59.00" with price "79.00"
        // shows 59.00, and an empty current_price shows price.
        String value = product.current_price != null && product.current_price.length() > 0 ? product.current_price : product.price;
        price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(value));
        price.setTextSize(ThemeCenter.getInstance().getH5Size());
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrariLia.getInstance().toGoodsDetail(mContext, product.id);
            }
        });
    }
}
