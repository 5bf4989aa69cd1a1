/*
 * Binds the user's followed shops to list rows and unfollows one on request. getView reuses rows
 * via ViewHolder and loads the logo as large or thumb from the "isHD" preference, falling back to
 * a store icon. It draws the credit score as five star icons and sets the name and address. The
 * delete path takes two steps: confirming the dialog calls ShopFavModel.unfav with this adapter as
 * callback. OnHttpResponse later removes the matching rows from the shared list and either
 * refreshes or posts an EventBus message when none remain.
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
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.model.ShopFavModel;
import brarilia.protocol.SHOP;

import module.brarilia.CustomMessageConstant;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * List adapter for followed shops. Each row shows the logo, name, address and a five-star credit
 * rating. Deleting unfollows the shop after a confirmation dialog, and its row goes when the
 * server has answered.
 */
public class CollectShopsAdapter extends BaseAdapter implements HttpApiResponse {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list, changed in place by OnHttpResponse. getCount, getItem and getView call it
     * directly, so it must be non-null.
     */
    public ArrayList<SHOP> list;
    private SharedPreferences shared;
    /**
     * shared and mShared both open the same USER_DATA preferences; getView reads "isHD" through
     * shared on every bind.
     */
    private final SharedPreferences mShared;
    private final boolean isHD;
    /**
     * A single progress dialog labeled cancel_follow serves every unfollow request.
     */
    private final MyProgressDialog mProDialog;
    /**
     * Sends the unfollow request. OnHttpResponse reads its shop field to find which rows to drop.
     */
    private final ShopFavModel mShopFavModel;

    public CollectShopsAdapter(Context context, ArrayList<SHOP> list) {
        super();
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        this.shared = mContext.getSharedPreferences(
                UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
        isHD = mShared.getBoolean("isHD", true);
        mProDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.cancel_follow));
        mShopFavModel = new ShopFavModel(mContext);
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
        // The row position doubles as the id, so ids shift after a shop is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated, its children are cached, and theme icons and text styling are
        // applied once. Recycled rows reuse all of that.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.collect_shops_item, null);
            holder.mDelete = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_delete);
            holder.mImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.colllect_shops_item_image);
            holder.mCredit1 = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_fav1);
            holder.mCredit2 = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_fav2);
            holder.mCredit3 = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_fav3);
            holder.mCredit4 = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_fav4);
            holder.mCredit5 = (ImageView) convertView
                    .findViewById(R.id.colllect_shops_item_fav5);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.colllect_shops_item_name);
            holder.mAddress = (TextView) convertView
                    .findViewById(R.id.colllect_shops_item_address);
            holder.mMore = (ImageView) convertView
                    .findViewById(R.id.colllect_shop_item_more);
            // The delete and more icons come from ThemeCenter bitmaps rather than the layout, and
            // are set once per inflated row.
            holder.mDelete.setImageBitmap(ThemeCenter.getInstance().getDeleteSearchIcon());
            holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SHOP shop = list.get(position);
        // Reset on every bind because the missing-logo branches switch to CENTER_INSIDE. Without
        // the reset, a recycled row would keep that scale for a real logo.
        holder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uses the large logo when "isHD" is true (default true) and the thumb otherwise. A null
        // logo or null URL shows the theme's store icon instead.
        if (shared.getBoolean(
                "isHD", true)) {
            if (shop.logo != null
                    && shop.logo.large != null) {
                ImageLoaderUtils.getInstance().setImage(holder.mImage,
                        shop.logo.large);
            } else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (shop.logo != null
                    && shop.logo.thumb != null) {
                ImageLoaderUtils.getInstance().setImage(holder.mImage,
                        shop.logo.thumb);
            } else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        // A credit of n lights the first n stars with the theme star bitmap and sets the rest to
        // the unstar drawable. For example, credit 3 lights stars 1 to 3 and leaves 4 and 5 empty.
        // All five views are set in every case because a recycled row still shows the previous
        // shop's stars.
        switch (shop.credit) {
            case 0: {
                holder.mCredit1.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
            break;
            case 1: {
                holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
            break;
            case 2: {
                holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
            break;
            case 3: {
                holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
            break;
            case 4: {
                holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
            break;
            case 5: {
                holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                holder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
            }
            break;
            // Any credit outside 0 to 5, such as -1 or 7, shows five empty stars, the same as 0.
            default: {
                holder.mCredit1.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
                holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
            }
        }
        holder.mName.setText(shop.name);
        holder.mAddress.setText(shop.address);
        // The listener is replaced on each bind and captures this row's shop, so the tap opens the
        // right shop home.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到店铺详情界面
                BrariLia.getInstance().toShopHome(mContext, shop.id);
            }

        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    final MyDialog mDialog = new MyDialog(mContext, mContext.getResources()
                            .getString(
                                    R.string.confirm_delete), mContext.getResources()
                            .getString(R.string.delete_shop)
                    );
                    // The shop object captured at bind time supplies the id, not a list index
                    // looked up when the tap happens.
                    mDialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The shop is unfollowed only after the user confirms in the dialog;
                            // cancelling just closes the dialog.
                            mShopFavModel.unfav(CollectShopsAdapter.this, shop.id, mProDialog.mDialog);
                        }
                    });
                    mDialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    // The dialog is only shown here. The unfollow request waits for the positive
                    // button.
                    mDialog.show();

                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, including five separate star views that the credit switch sets
     * one by one.
     */
    public static class ViewHolder {
        //商店图标
        private SimpleDraweeView mImage;
        //商店名
        private TextView mName;
        //商店地址
        private TextView mAddress;
        //商店等级
        private ImageView mCredit1, mCredit2, mCredit3, mCredit4, mCredit5;
        //删除图标
        private ImageView mDelete;
        //详情图标
        private ImageView mMore;
    }


    /**
     * Runs for any reply delivered to this callback; the request type is not checked.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        // The unfollowed shop's row goes.
        for (int i = list.size() - 1; i >= 0; i--) {
            // The loop walks from the end so that removing index i does not shift entries still to
            // be checked. Every row with the matching id is removed: for a list [A, B, A],
            // unfollowing A leaves [B].
            if (list.get(i).id.equals(mShopFavModel.shop.id)) {
                list.remove(i);
            }
        }
        // Emptying the list posts CLEAR_ALL_SHOPS_COLLECT on EventBus in place of
        // notifyDataSetChanged, leaving the empty state to its listener.
        if(list.size()==0){
            Message msg=new Message();
            msg.what= CustomMessageConstant.CLEAR_ALL_SHOPS_COLLECT;
            EventBus.getDefault().post(msg);
        }else{
            // Redraws the remaining rows after the removal.
            notifyDataSetChanged();
        }
    }

}
