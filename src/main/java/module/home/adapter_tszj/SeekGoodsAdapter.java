/*
 * Shows PRODUCT search results as rows of thumbnail, name and formatted price, and starts
 * GoodsDetailActivity with the product id when a row is tapped. The public mProducts is the
 * caller's list itself, so a caller that changes it must notify the adapter.
 */
package module.home.adapter_tszj;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

/**
 * The goods found by the search screen: picture, name and price; a row opens the goods detail.
 */
public class SeekGoodsAdapter extends RecyclerView.Adapter<SeekGoodsAdapter.GoodsHolder> {
    private Context mContext;
    public ArrayList<PRODUCT> mProducts;

    public SeekGoodsAdapter(Context context, ArrayList<PRODUCT> products) {
        mContext = context;
        mProducts = products;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.seek_goods_item, null);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final PRODUCT product = mProducts.get(position);
        // Only the first photo's thumbnail is shown; an empty photos list gives null here instead
        // of an index error, but photos itself must not be null.
        String photo = product.photos.size() > 0 ? product.photos.get(0).thumb : null;
        ImageLoaderUtils.getInstance().setImage(holder.mImg, photo);
        holder.mName.setText(product.name);
        // current_price is passed as the argument of the seek_goods_price string resource, so the
        // price text's wording and number layout come from that resource.
        holder.mPrice.setText(mContext.getString(R.string.seek_goods_price, product.current_price));
        // The captured product gives the id of the row as bound, and the listener is replaced on
        // each bind because holders are recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra(GoodsDetailActivity.PRODUCT_ID, product.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImg;
        TextView mName;
        TextView mPrice;

        GoodsHolder(View view) {
            super(view);
            mImg = (SimpleDraweeView) view.findViewById(R.id.seek_goods_img);
            mName = (TextView) view.findViewById(R.id.seek_goods_name);
            mPrice = (TextView) view.findViewById(R.id.seek_goods_price);
        }
    }
}
