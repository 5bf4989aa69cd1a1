/*
 * Binds a list of favorited products to list rows and lets the user remove a product from
 * favorites. getView reuses rows through ViewHolder and picks the large or thumb photo from the
 * "isHD" preference. It shows a low-stock hint and a price that prefers current_price over price.
 * Tapping a row opens the product detail through BrariLia. Tapping the delete icon opens a
 * MyDialog; confirming sends ProductFavModel.unfav and removes the row from the shared list
 * straight away. The list is the caller's own ArrayList, changed in place, so the caller sees each
 * removal.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.model.ProductFavModel;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.PRODUCT;

import module.brarilia.CustomMessageConstant;
import module.user.activity.CollectedActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * Implements HttpApiResponse so this adapter can be handed to ProductFavModel.unfav as the reply
 * callback.
 */
public class CollectGoodsAdapter extends BaseAdapter implements HttpApiResponse {
    /**
     * Public and changed in place by the delete flow. getCount and getItem treat null as empty,
     * but getView and the delete path call list methods directly.
     */
    public ArrayList<PRODUCT> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * USER_DATA preferences, read for "isHD" on every bind, so a change of that setting shows on
     * the next redraw without rebuilding the adapter.
     */
    public SharedPreferences shared;
    //商品收藏接口
    private ProductFavModel mProductFavModel;
    //私有变量：加载进度条
    private final MyProgressDialog mProDialog;
    /**
     * When this is PRODUCT_TYPE, the stock hint is hidden even for products with fewer than 10 left.
     */
    private int favorite_type;


    /**
     * favorite_type is compared with CollectedActivity.PRODUCT_TYPE in getView to decide whether
     * the stock hint may show.
     */
    public CollectGoodsAdapter(Context context, ArrayList<PRODUCT> list, int favorite_type) {
        mContext = context;
        this.list = list;
        this.favorite_type = favorite_type;
        inflater = LayoutInflater.from(context);
        mProductFavModel = new ProductFavModel(mContext);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
        // A single progress dialog labeled cancel_collect serves every unfav request; its inner
        // mDialog is passed to the model on each call.
        mProDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.cancel_collect));
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift down by one for every row after a
        // removed product.
        return position;
    }
    /**
     * Cached in the row's tag so that findViewById and the theme styling run once per inflated row
     * rather than on every bind.
     */
    public static class ViewHolder{
        //商品最近库存数量
        private TextView mResidue;
        //商品图片
        private SimpleDraweeView mImage;
        //商品名称
        private TextView mName;
        //商品价格
        private TextView mPrice;
        //删除图标
        private ImageView mDelete;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, look up its children and apply
        // ThemeCenter text sizes and colors once. Recycled rows keep that styling and only rebind
        // data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.collect_goods_list_item,
                    null);
            holder.mResidue = (TextView) convertView
                    .findViewById(R.id.collect_goods_item_image_residue);
            holder.mImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.collect_goods_item_image);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.collect_goods_item_name);
            holder.mPrice = (TextView) convertView
                    .findViewById(R.id.collect_goods_item_price);
            holder.mDelete = (ImageView) convertView
                    .findViewById(R.id.collect_goods_item_delete);
            holder.mResidue.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mResidue.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is final so the click listeners below act on the position from this bind.
        final PRODUCT product = list.get(position);
        //说明：根据标识，判断用户在选择中的当前选择状态为哪一种图片显示模式。
        if (shared.getBoolean("isHD", true)) {
            // Only the first photo is used. If there are no photos, the first is null or its URL
            // is empty, the theme's default picture is shown centered without scaling.
            if (product.photos.size() > 0
                    && null != product.photos.get(0)
                    && product.photos.get(0).large.length() > 0)
                ImageLoaderUtils.getInstance().setImage(holder.mImage,
                        list.get(position).photos.get(0).large);
            else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (product.photos.size() > 0
                    && null != product.photos.get(0)
                    && product.photos.get(0).thumb.length() > 0)
                ImageLoaderUtils.getInstance().setImage(holder.mImage,
                        list.get(position).photos.get(0).thumb);
            else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        //库存不足时显示剩余数量
        if (product.good_stock < 10) {
            // Below 10 in stock, the hint is made visible unless the adapter was built with
            // PRODUCT_TYPE. The text and color below are set in either case.
            if(favorite_type==CollectedActivity.PRODUCT_TYPE){
                holder.mResidue.setVisibility(View.GONE);
            }else{
                holder.mResidue.setVisibility(View.VISIBLE);
            }
            // Zero stock shows the no_product_one text in the light color. Otherwise, for example
            // with stock 3, the text is only_left + "3" + a_unit in the prominent color. Color is
            // set on each bind because a recycled row may carry the other case's color.
            if(product.good_stock==0){
                holder.mResidue.setText(R.string.no_product_one);
                holder.mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            }else{
                holder.mResidue.setText(mContext
                        .getResources()
                        .getString(R.string.only_left)
                        + product.good_stock
                        + mContext
                        .getResources().getString(
                                R.string.a_unit));
                holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());
            }
        } else {
            // Stock of 10 or more hides the hint, which also clears a hint left on a recycled row.
            holder.mResidue.setVisibility(View.GONE);
        }

        // current_price wins when it is non-null and non-empty. For example, current_price "" and
        // price "99" displays the RMB_one text followed by Utils.formatBalance("99").
        final String price;
        if (product.current_price != null
                && product.current_price.length() > 0) {
            price = product.current_price;
        } else {
            price = product.price;
        }
        holder.mName.setText(product.name);
        holder.mPrice.setText(mContext
                .getResources().getString(R.string.RMB_one)
                + Utils.formatBalance(price));
        // A new listener is set on every bind, replacing the recycled row's old one so the tap
        // opens this row's product.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到商品详情
                BrariLia.getInstance().toGoodsDetail(mContext, product.id);

            }
        });
        //删除收藏的商品
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog needs a context; with none, the tap does nothing.
                if (mContext != null) {
                    final MyDialog mDialog = new MyDialog(mContext, mContext.getResources()
                            .getString(
                                    R.string.confirm_delete), mContext
                            .getResources().getString(
                                    R.string.delete_product));
                    mDialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The id is read before list.remove(position). Removing first would
                            // move the next product into this index and unfavorite it instead. The
                            // row leaves the list at once, before any server reply arrives.
                            mProductFavModel.unfav(CollectGoodsAdapter.this,list.get(position).id, mProDialog.mDialog);
                            list.remove(position);
                            // Emptying the list posts CLEAR_ALL_GOODS_COLLECT on EventBus in place of
                            // notifyDataSetChanged, so the empty state is left to whoever listens
                            // for it.
                            if(list.size()==0){

                                Message msg=new Message();
                                msg.what= CustomMessageConstant.CLEAR_ALL_GOODS_COLLECT;
                                EventBus.getDefault().post(msg);
                            }else{
                                notifyDataSetChanged();
                            }

                        }
                    });
                    mDialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            }
        });

        return convertView;
    }


    /**
     * The unlike reply is picked out by exact class match. Nothing is done with it here, since the
     * row was already removed when the user confirmed.
     */
    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == EcProductUnlikeApi.class) { //当前是取消收藏商品的请求
        }

    }
}
