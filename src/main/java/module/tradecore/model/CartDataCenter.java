package module.tradecore.model;

import java.util.ArrayList;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.PRODUCT_ATTRIBUTE;

/**
 * The cart goods the user has selected for checkout. A checkout goes to one shop, so the
 * selection holds goods of one shop only.
 */
public class CartDataCenter {

    private static CartDataCenter instance;

    private ArrayList<CART_GOODS> mSelectGoodsList = new ArrayList<CART_GOODS>();
    private String mShopId = "0";

    public static CartDataCenter getInstance() {
        if (instance == null) {
            instance = new CartDataCenter();
        }
        return instance;
    }

    /**
     * Adds cart goods of the given shop to the selection. Goods of another shop than the ones
     * selected so far replace the selection.
     */
    public void selectGoods(String shopId, CART_GOODS goods) {
        if (!mShopId.equals(shopId)) {
            mSelectGoodsList.clear();
            mShopId = shopId;
        }
        if (!isSelected(goods)) {
            mSelectGoodsList.add(goods);
        }
    }

    public void unselectGoods(CART_GOODS goods) {
        for (int i = 0; i < mSelectGoodsList.size(); i++) {
            if (mSelectGoodsList.get(i).id.equals(goods.id)) {
                mSelectGoodsList.remove(i);
                break;
            }
        }
    }

    public boolean isSelected(CART_GOODS goods) {
        for (CART_GOODS selectGoods : mSelectGoodsList) {
            if (selectGoods.id.equals(goods.id)) {
                return true;
            }
        }
        return false;
    }

    /** 反选 */
    public void clearSelect() {
        mSelectGoodsList.clear();
        mShopId = "0";
    }

    /**
     * Brings the selection up to date with the cart the server sent: selected goods take their
     * new amount and price, goods no longer in the cart leave the selection.
     */
    public void refreshCart(ArrayList<CART_GOODS_GROUP> cart) {
        ArrayList<CART_GOODS> selectGoodsList = new ArrayList<CART_GOODS>();
        for (CART_GOODS selectGoods : mSelectGoodsList) {
            for (CART_GOODS_GROUP group : cart) {
                for (CART_GOODS goods : group.goods) {
                    if (goods.id.equals(selectGoods.id)) {
                        selectGoodsList.add(goods);
                    }
                }
            }
        }
        mSelectGoodsList = selectGoodsList;
        if (mSelectGoodsList.size() == 0) {
            mShopId = "0";
        }
    }

    /** The selected goods, in the order they were selected (an ArrayList, Serializable). */
    public ArrayList<CART_GOODS> getSelectGoodsList() {
        return mSelectGoodsList;
    }

    /**
     * The chosen attributes of each selected goods, in the same order: id is the goods' attrs,
     * the comma-separated ids of its chosen properties.
     */
    public ArrayList<PRODUCT_ATTRIBUTE> getGoodsAttrsList() {
        ArrayList<PRODUCT_ATTRIBUTE> attrsList = new ArrayList<PRODUCT_ATTRIBUTE>();
        for (CART_GOODS goods : mSelectGoodsList) {
            PRODUCT_ATTRIBUTE attribute = new PRODUCT_ATTRIBUTE();
            attribute.id = goods.attrs;
            attrsList.add(attribute);
        }
        return attrsList;
    }

    /** The shop of the selected goods ("0" when nothing is selected). */
    public String getShopId() {
        return mShopId;
    }
}
