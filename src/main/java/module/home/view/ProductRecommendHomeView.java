/*
 * Shows one product section of the home page as a titled grid. onFinishInflate finds and styles
 * the title and grid; bindData sets the title from the section number and creates or refreshes the
 * adapter. ProductAdapter builds rows with a view holder, shows the current or original price and
 * the large or thumb photo, and opens the product's detail on tap.
 */
package module.home.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.PRODUCT;

/**
 * 首页商品推荐: one section of the home page (1 hot, 2 new, 3 good products) as a titled
 * two-column grid; a product opens its detail.
 */
public class ProductRecommendHomeView extends LinearLayout {

    /**
     * Used by the adapter for inflating, preferences and strings, and passed on when a product
     * opens.
     */
    private Context mContext;
    private TextView mTitle;
    private NoScrollGridView mGridView;
    private ProductAdapter mAdapter;

    public ProductRecommendHomeView(Context context) {
        this(context, null);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
        mGridView = (NoScrollGridView) findViewById(R.id.product_recommend_home_gridview);
        // The title size and colour come from ThemeCenter, not from the layout.
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /**
     * section: 1 hot, 2 new, 3 good products; it chooses the title.
     */
    public void bindData(ArrayList<PRODUCT> products, int section) {
        // A section other than 1, 2 or 3 leaves the title as it was.
        switch (section) {
            case 1:
                mTitle.setText(R.string.home_hot_products);
                break;
            case 2:
                mTitle.setText(R.string.home_new_products);
                break;
            case 3:
                mTitle.setText(R.string.home_good_products);
                break;
        }
        // The adapter is created on the first call. Later calls swap its list and notify, which
        // reuses the adapter.
        if (mAdapter == null) {
            mAdapter = new ProductAdapter(products);
            mGridView.setAdapter(mAdapter);
        } else {
            // The caller's list is held by reference, not copied.
            mAdapter.mProducts = products;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so it can use the outer view's mContext.
     */
    private class ProductAdapter extends BaseAdapter {
        ArrayList<PRODUCT> mProducts;
        private LayoutInflater mInflater;
        private SharedPreferences mShared;

        ProductAdapter(ArrayList<PRODUCT> products) {
            mProducts = products;
            mInflater = LayoutInflater.from(mContext);
            // The preferences are read in getView on each bind, so a change to "isHD" shows on the
            // next redraw.
            mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        }

        @Override
        public int getCount() {
            // A null product list would fail here, so callers must pass a list.
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; products have no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a newly inflated row gets its children looked up and themed; recycled rows take
            // them from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row uses default layout params.
                convertView = mInflater.inflate(R.layout.product_recommend_home_item, null);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
                holder.name = (TextView) convertView.findViewById(R.id.product_recommend_home_item_name);
                holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);
                holder.name.setTextSize(ThemeCenter.getInstance().getH4Size());
                holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
                holder.price.setTextSize(ThemeCenter.getInstance().getH4Size());
                holder.price.setTextColor(ThemeCenter.getInstance().getProminentColor());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener below can capture it.
            final PRODUCT product = mProducts.get(position);
            holder.name.setText(product.name);
            // The current price when the product has one, else the original price.
            String price = product.current_price != null && product.current_price.length() > 0
                    ? product.current_price : product.price;
            // For example, an empty current_price with price "99.00" shows the RMB_one string
            // followed by "99.00".
            holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + price);
            // Only the first photo is used; photos must be non-null.
            if (product.photos.size() > 0) {
                // "isHD" (on unless the user turned it off) chooses the large picture.
                if (mShared.getBoolean("isHD", true)) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).large);
                } else {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
                }
            } else {
                // With no photo, the theme's default picture is drawn centred inside the image.
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // The listener is set on each bind, so a recycled row opens the product it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrariLia.getInstance().toGoodsDetail(mContext, product.id);
                }
            });
            return convertView;
        }
    }

    /**
     * A static holder for a row's three views, stored in the row's tag.
     */
    private static class ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;
    }
}
