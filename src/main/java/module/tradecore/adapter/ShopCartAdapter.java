/*
 * Builds the cart list, where each row is one shop group whose goods lines are inflated as child
 * views, and turns taps into selection changes or server requests. The selection lives in the
 * CartDataCenter singleton, keyed by getShopId. Every selection change goes through
 * postSelectChanged, which first reorders the selection to cart order and then posts the event.
 * Amount changes and deletes go through CartUpdateModel and CartDeleteModel with this adapter as
 * the callback. The affected line is kept in mPendingGoods so OnHttpResponse can apply the result
 * to local data. The host calls injectView to hand over the select-all icon, and
 * notifyDataSetChanged keeps that icon in step.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;
import module.tradecore.model.CartDataCenter;
import module.tradecore.view.ShopDialog;

import brarilia.model.CartDeleteModel;
import brarilia.model.CartUpdateModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartDeleteApi;
import brarilia.protocol.EcCartUpdateApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The cart's rows: one row a shop group, holding a line per cart goods. A line can be selected
 * for checkout (CartDataCenter), its amount changed with -/+ and removed after a ShopDialog
 * confirm. A selection change posts CART_GOODS_SELECT; a change on the server posts CART_GOODS_SELECT
 * and then SHOP_CART_MODIFY, on which the cart is fetched again and the tab badge follows.
 */
public class ShopCartAdapter extends BaseAdapter implements HttpApiResponse {

    /**
     * Held by reference: a delete removes lines and emptied groups from this list, so the host's
     * list changes too.
     */
    public ArrayList<CART_GOODS_GROUP> dataList;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until injectView is called. Until then updateSelectAll does nothing.
     */
    private ImageView mSelectAll;

    private CartUpdateModel mCartUpdateModel;
    private CartDeleteModel mCartDeleteModel;

    /** The line whose change is on its way to the server, and its new amount. */
    private CART_GOODS mPendingGoods;
    /**
     * Set only by changeAmount and read only for an update answer. A delete leaves it as it was.
     */
    private int mPendingAmount;

    public ShopCartAdapter(Context context, ArrayList<CART_GOODS_GROUP> dataList) {
        mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
        mCartUpdateModel = new CartUpdateModel(context);
        mCartDeleteModel = new CartDeleteModel(context);
    }

    /**
     * Binds the select-all icon of the host: a tap selects every line of the first shop (a
     * checkout goes to one shop), or clears the selection when those lines are selected already.
     */
    public void injectView(ImageView selectAll) {
        mSelectAll = selectAll;
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tested before anything is cleared. When the first shop is fully selected, the
                // tap clears the whole selection, other shops included.
                if (isAllSelected()) {
                    CartDataCenter.getInstance().clearSelect();
                } else if (dataList != null && dataList.size() > 0) {
                    // Clearing first drops lines of other shops, so after the tap only the first
                    // shop's lines are selected.
                    CartDataCenter.getInstance().clearSelect();
                    for (CART_GOODS goods : dataList.get(0).goods) {
                        CartDataCenter.getInstance().selectGoods(getShopId(goods), goods);
                    }
                }
                // The icon does not change here. updateSelectAll runs only from injectView and
                // notifyDataSetChanged, so it follows once the list is notified.
                postSelectChanged();
            }
        });
        updateSelectAll();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every redraw also refreshes the select-all icon, because a selection change or a delete
        // can change whether the first shop is fully selected.
        updateSelectAll();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.shop_cart_item, parent, false);
        }
        final CART_GOODS_GROUP group = dataList.get(position);

        ImageView shopChoice = (ImageView) view.findViewById(R.id.shop_cart_item_shop_choice);
        TextView shopName = (TextView) view.findViewById(R.id.shop_cart_item_shop_name);
        LinearLayout goodsView = (LinearLayout) view.findViewById(R.id.shop_cart_item_goods);

        shopName.setTextColor(ThemeCenter.getInstance().getTextColor());
        shopName.setTextSize(ThemeCenter.getInstance().getH3Size());
        setChoiceIcon(shopChoice, isGroupSelected(group));
        shopChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group counts as selected only when each of its lines is. A tap then unselects
                // them all, and otherwise selects each of its lines.
                if (isGroupSelected(group)) {
                    for (CART_GOODS goods : group.goods) {
                        CartDataCenter.getInstance().unselectGoods(goods);
                    }
                } else {
                    for (CART_GOODS goods : group.goods) {
                        CartDataCenter.getInstance().selectGoods(getShopId(goods), goods);
                    }
                }
                postSelectChanged();
            }
        });

        // Line views are rebuilt on every bind, so a recycled row never keeps lines of another
        // group. Each line is inflated again every time.
        goodsView.removeAllViews();
        for (int i = 0; i < group.goods.size(); i++) {
            goodsView.addView(getGoodsView(group, group.goods.get(i), goodsView));
        }
        return view;
    }

    private View getGoodsView(final CART_GOODS_GROUP group, final CART_GOODS goods, ViewGroup parent) {
        // Not recycled: each call inflates a fresh line view, which getView adds to the group's
        // layout.
        View view = mInflater.inflate(R.layout.shop_cart_goods_item, parent, false);
        ImageView choice = (ImageView) view.findViewById(R.id.shop_cart_goods_choice);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.shop_cart_goods_image);
        TextView name = (TextView) view.findViewById(R.id.shop_cart_goods_name);
        TextView property = (TextView) view.findViewById(R.id.shop_cart_goods_property);
        TextView price = (TextView) view.findViewById(R.id.shop_cart_goods_price);
        TextView minus = (TextView) view.findViewById(R.id.shop_cart_goods_minus);
        TextView amount = (TextView) view.findViewById(R.id.shop_cart_goods_amount);
        TextView plus = (TextView) view.findViewById(R.id.shop_cart_goods_plus);
        TextView delete = (TextView) view.findViewById(R.id.shop_cart_goods_delete);

        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        name.setTextSize(ThemeCenter.getInstance().getH3Size());
        property.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        property.setTextSize(ThemeCenter.getInstance().getH5Size());
        price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        price.setTextSize(ThemeCenter.getInstance().getH3Size());

        setChoiceIcon(choice, CartDataCenter.getInstance().isSelected(goods));
        if (goods.product != null) {
            name.setText(goods.product.name);
            if (goods.product.photos.size() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, goods.product.photos.get(0).thumb);
            }
        }
        property.setText(goods.property == null ? "" : goods.property);
        price.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        amount.setText(String.valueOf(goods.amount));
        // Minus is disabled at amount 1, and its handler checks again, so these taps never send an
        // amount below 1.
        minus.setEnabled(goods.amount > 1);

        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartDataCenter.getInstance().isSelected(goods)) {
                    CartDataCenter.getInstance().unselectGoods(goods);
                } else {
                    CartDataCenter.getInstance().selectGoods(getShopId(goods), goods);
                }
                postSelectChanged();
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods.amount > 1) {
                    changeAmount(goods, goods.amount - 1);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stock of 0 or less, or a missing product, sets no limit. With stock 5, amount
                // 5 only shows the understock toast, while amount 4 sends 5.
                if (goods.product != null && goods.product.good_stock > 0 && goods.amount >= goods.product.good_stock) {
                    ToastUtil.toastShow(mContext, R.string.understock);
                    return;
                }
                // The shown amount is not changed yet. changeAmount only sends the request, and
                // the line takes the new value when the server answers.
                changeAmount(goods, goods.amount + 1);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShopDialog dialog = new ShopDialog(mContext,
                        mContext.getString(R.string.cart_delete_title),
                        mContext.getString(R.string.cart_delete_message),
                        mContext.getString(R.string.dialog_no),
                        mContext.getString(R.string.trade_delete));
                dialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Set only after the user confirms, so cancelling leaves any pending line
                        // as it was.
                        mPendingGoods = goods;
                        mCartDeleteModel.delete(ShopCartAdapter.this, goods.id,
                                MyProgressDialog.getProgressDialog(mContext, mContext.getString(R.string.pending_deletion)));
                    }
                });
                dialog.show();
            }
        });
        return view;
    }

    private void changeAmount(CART_GOODS goods, int amount) {
        // Only one pending line and amount are kept: each call replaces the previous ones, and the
        // response handler reads whatever is stored when it runs.
        mPendingGoods = goods;
        mPendingAmount = amount;
        mCartUpdateModel.update(this, goods.id, amount, MyProgressDialog.getProgressDialog(mContext));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses are told apart by the api's exact class. Other api types are ignored.
        if (api.getClass() == EcCartUpdateApi.class) {
            // The line object is the one the selection holds, so the total follows at once.
            if (mPendingGoods != null) {
                mPendingGoods.amount = mPendingAmount;
            }
            // The selection event goes first, then the modify event. Both are posted even when no
            // line was pending.
            postSelectChanged();
            postCartModified();
        } else if (api.getClass() == EcCartDeleteApi.class) {
            if (mPendingGoods != null) {
                // The deleted line leaves the selection as well as the list. keepCartOrder, which
                // runs next, rebuilds the selection only from lines still in dataList.
                CartDataCenter.getInstance().unselectGoods(mPendingGoods);
                if (dataList != null) {
                    // Groups are walked backwards, so removing an emptied group does not shift the
                    // groups still to be visited. With groups 0 to 2, removing group 2 leaves 0
                    // and 1 in place.
                    for (int i = dataList.size() - 1; i >= 0; i--) {
                        dataList.get(i).goods.remove(mPendingGoods);
                        if (dataList.get(i).goods.size() == 0) {
                            dataList.remove(i);
                        }
                    }
                }
            }
            postSelectChanged();
            postCartModified();
        }
    }

    private static String getShopId(CART_GOODS goods) {
        // Lines with no product or an empty shop all share the shop id "0".
        if (goods.product != null && goods.product.shop != null && goods.product.shop.length() > 0) {
            return goods.product.shop;
        }
        return "0";
    }

    private boolean isGroupSelected(CART_GOODS_GROUP group) {
        // An empty group is never selected, so its shop icon stays off, and the select-all icon
        // does too when it is the first group.
        if (group.goods.size() == 0) {
            return false;
        }
        for (CART_GOODS goods : group.goods) {
            if (!CartDataCenter.getInstance().isSelected(goods)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every line of the first shop is selected, which is all a select-all tap can select
     * (a checkout goes to one shop).
     */
    private boolean isAllSelected() {
        return dataList != null && dataList.size() > 0 && isGroupSelected(dataList.get(0));
    }

    private void updateSelectAll() {
        if (mSelectAll != null) {
            setChoiceIcon(mSelectAll, isAllSelected());
        }
    }

    private static void setChoiceIcon(ImageView view, boolean selected) {
        view.setImageBitmap(selected ? ThemeCenter.getInstance().getMultiSelectIcon()
                : ThemeCenter.getInstance().getUnChoiceIcon());
        // The view's selected flag is set along with the bitmap, so both reflect the same state.
        view.setSelected(selected);
    }

    /**
     * Puts the selection in the order of the cart: the checkout pairs the selected lines, as the
     * cart lists them, with their attributes in selection order.
     */
    private void keepCartOrder() {
        // Collected group by group in cart order. Lines picked as B then A come back as A then B
        // when the cart lists A first.
        ArrayList<CART_GOODS> selected = new ArrayList<CART_GOODS>();
        if (dataList != null) {
            for (CART_GOODS_GROUP group : dataList) {
                for (CART_GOODS goods : group.goods) {
                    if (CartDataCenter.getInstance().isSelected(goods)) {
                        selected.add(goods);
                    }
                }
            }
        }
        // Clearing and then reselecting re-adds each line in cart order, under its shop id from
        // getShopId.
        CartDataCenter.getInstance().clearSelect();
        for (CART_GOODS goods : selected) {
            CartDataCenter.getInstance().selectGoods(getShopId(goods), goods);
        }
    }

    /** CART_GOODS_SELECT: the selection changed; the cart redraws and its total follows. */
    private void postSelectChanged() {
        // The reorder runs before the event is posted, so listeners read the selection in cart
        // order.
        keepCartOrder();
        Message msg = new Message();
        msg.what = CustomMessageConstant.CART_GOODS_SELECT;
        EventBus.getDefault().post(msg);
    }

    /** SHOP_CART_MODIFY: the cart changed on the server. */
    private static void postCartModified() {
        Message msg = new Message();
        msg.what = CustomMessageConstant.SHOP_CART_MODIFY;
        EventBus.getDefault().post(msg);
    }
}
