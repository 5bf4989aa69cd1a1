/*
 * Runs the goods detail screen from one product load. onCreateView finds and themes the views,
 * registers for EventBus messages, disables buying and calls loadProduct. The product response
 * binds the header and re-applies any spec already chosen. It also enables or disables buying by
 * stock, asks for the shop when the marketplace mode is on, and refreshes a reviews page that was
 * already bound; the shop response fills the shop row. onResume reloads the product when the
 * sign-in state differs from the one at the last load, and onDestroy unregisters from the bus.
 */
package module.brarilia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.BrariLia;
import module.brarilia.CustomMessageConstant;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.view.GoodsCommentView;
import module.brarilia.view.ProductDetailHeaderView;
import module.brarilia.view.ProductShopInfoView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.ProductInfoModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The goods detail screen of GoodsDetailActivity (extra "product_id"): the product header
 * (ProductDetailHeaderView: photos, prices, promos, spec row, reviews, related goods, shop row)
 * with the favourite icon, a second page with all reviews by grade (GoodsCommentView, opened by
 * TURN_TO_COMMENT), and the bottom bar that adds to the cart or buys now through the spec sheet
 * (ProductPropertiesActivity).
 */
public class GoodsDetailFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

    private View mView;
    private ImageView mBack;
    private TextView mTabGoods;
    private TextView mTabComment;
    private View mTabGoodsLine;
    private View mTabCommentLine;
    private ImageView mCollectImg;
    private ScrollView mScrollView;
    private ProductDetailHeaderView mHeaderView;
    private ProductShopInfoView mShopInfoView;
    private GoodsCommentView mCommentView;
    private View mBottomView;
    private View mCart;
    private TextView mAddCart;
    private TextView mBuyNow;
    private View mNoNetwork;
    private TextView mReload;

    /**
     * Read from the activity's intent in onCreateView; every load and every analytics page name
     * uses it.
     */
    private String mProductId;
    /**
     * Null until the first product response, and the spec sheet, the reviews page and the message
     * handlers skip their work while it is null.
     */
    private PRODUCT mProduct;
    private ProductInfoModel mProductInfoModel;
    private ShopInfoModel mShopInfoModel;
    /**
     * The spec and count last chosen on the spec sheet (event ATTACHMENT_CHANGE).
     */
    private ArrayList<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();
    /**
     * Starts at 1 until the spec sheet reports a count.
     */
    private int mProductCount = 1;
    /**
     * Set once the reviews page has been bound, so the page loads only on its first opening and
     * later product loads refresh it.
     */
    private boolean mCommentBound;
    /**
     * Sign-in state of the last load: is_liked depends on it, so a sign-in in between reloads.
     */
    private boolean mLoadedLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail, null);
        // Setting a listener, even a null one, makes the root clickable, so taps on empty areas
        // are consumed here instead of reaching the views beneath.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.goods_detail_back);
        mTabGoods = (TextView) mView.findViewById(R.id.goods_detail_tab_goods);
        mTabComment = (TextView) mView.findViewById(R.id.goods_detail_tab_comment);
        mTabGoodsLine = mView.findViewById(R.id.goods_detail_tab_goods_line);
        mTabCommentLine = mView.findViewById(R.id.goods_detail_tab_comment_line);
        mCollectImg = (ImageView) mView.findViewById(R.id.product_detail_header_collect_img);
        mScrollView = (ScrollView) mView.findViewById(R.id.goods_detail_scroll);
        mHeaderView = (ProductDetailHeaderView) mView.findViewById(R.id.product_detail_header_view);
        mShopInfoView = (ProductShopInfoView) mView.findViewById(R.id.product_detail_shop_info);
        mCommentView = (GoodsCommentView) mView.findViewById(R.id.goods_detail_comment_view);
        mBottomView = mView.findViewById(R.id.goods_detail_bottom);
        mCart = mView.findViewById(R.id.goods_detail_cart);
        mAddCart = (TextView) mView.findViewById(R.id.goods_detail_add_cart);
        mBuyNow = (TextView) mView.findViewById(R.id.goods_detail_buy_now);
        mNoNetwork = mView.findViewById(R.id.goods_detail_no_network);
        mReload = (TextView) mView.findViewById(R.id.goods_detail_reload);

        mBack.setOnClickListener(this);
        mTabGoods.setOnClickListener(this);
        mTabComment.setOnClickListener(this);
        mCart.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mBuyNow.setOnClickListener(this);
        mReload.setOnClickListener(this);

        mTabGoods.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabComment.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabGoodsLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabCommentLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mAddCart.setTextSize(ThemeCenter.getInstance().getH3Size());
        mBuyNow.setTextSize(ThemeCenter.getInstance().getH3Size());
        mBuyNow.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mBuyNow.setTextColor(ThemeCenter.getInstance().getWhiteColor());

        // The header sets the icon from is_liked and sends its clicks to fav / unfav.
        mHeaderView.setCollectImg(mCollectImg);

        mProductId = getActivity().getIntent().getStringExtra(GoodsDetailActivity.PRODUCT_ID);
        mProductInfoModel = new ProductInfoModel(getActivity());
        mShopInfoModel = new ShopInfoModel(getActivity());

        // Checked first, so that a second onCreateView while the fragment still lives does not
        // register it twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: the goods page is shown and both buy buttons are disabled before the
        // request, so nothing can be bought until a product has been bound.
        showGoods();
        setBuyEnabled(false);
        loadProduct();
        return mView;
    }

    private void loadProduct() {
        // Without a network connection, only the no-network view is shown; its reload button calls
        // back into this method.
        if (NetUtil.checkNet(getActivity())) {
            mNoNetwork.setVisibility(View.GONE);
            // Recorded before the request, so onResume can compare it with the current sign-in
            // state.
            mLoadedLogin = SESSION.getInstance().getIsLogin();
            // The response arrives in OnHttpResponse, because this fragment is passed as the
            // HttpApiResponse.
            mProductInfoModel.info(this, mProductId, MyProgressDialog.getProgressDialog(getActivity()));
        } else {
            mNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name "/product/" plus the id is ended with the same name in onPause.
        LeancloudUtil.onFragmentStart("/product/" + mProductId);
        // Back from signing in (the favourite icon or the spec sheet sent the user there): the
        // product is read again so is_liked is the user's.
        if (mProduct != null && mLoadedLogin != SESSION.getInstance().getIsLogin()) {
            loadProduct();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/product/" + mProductId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment unregisters only here, so spec and review messages still reach it while it
        // is paused behind the spec sheet.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses are told apart by the exact class of the api.
        if (api.getClass() == EcProductGetApi.class) {
            mProduct = mProductInfoModel.product;
            // A stock of 0 or less counts as sold out: the add button then reads sold_out and both
            // buttons stay disabled.
            boolean soldOut = mProduct.good_stock <= 0;
            mHeaderView.bindData(mProduct, soldOut);
            // A spec chosen before this load, for example before a reload after signing in, is
            // shown again on the freshly bound header.
            if (mAttachmentList.size() > 0) {
                mHeaderView.setProperties(mAttachmentList, mProductCount);
            }
            setBuyEnabled(!soldOut);
            if (soldOut) {
                mAddCart.setText(R.string.sold_out);
            } else {
                mAddCart.setText(R.string.add_to_cart);
            }
            // The shop row: a marketplace (B2B2C) shows the product's shop, read from the server.
            if (AppDataCenter.getInstance().isB2B2CEnable() && !TextUtils.isEmpty(mProduct.shop)) {
                // Its reply comes back to OnHttpResponse as an EcShopGetApi.
                mShopInfoModel.info(this, mProduct.shop);
            }
            // Only a reviews page that has already been opened is rebound here; otherwise
            // showComments binds it the first time it opens.
            if (mCommentBound) {
                mCommentView.bindData(mProduct);
            }
        } else if (api.getClass() == EcShopGetApi.class) {
            mShopInfoView.bindData(mShopInfoModel.shop);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_back:
                // On the reviews page, back returns to the goods page; on the goods page, it
                // closes the activity with the slide-out animation.
                if (mCommentView.getVisibility() == View.VISIBLE) {
                    showGoods();
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.goods_detail_tab_goods:
                showGoods();
                break;
            case R.id.goods_detail_tab_comment:
                showComments();
                break;
            case R.id.goods_detail_cart:
                LeancloudUtil.onEvent(getActivity(), "/product/" + mProductId, "click/cart");
                BrariLia.getInstance().toShopCartActivity(getActivity());
                break;
            case R.id.goods_detail_add_cart:
                LeancloudUtil.onEvent(getActivity(), "/product/" + mProductId, "click/add");
                // Both buy buttons go through the spec sheet; only the button type differs.
                openProperties(ProductPropertiesActivity.BUTTON_ADD_CART);
                break;
            case R.id.goods_detail_buy_now:
                LeancloudUtil.onEvent(getActivity(), "/product/" + mProductId, "click/buy");
                openProperties(ProductPropertiesActivity.BUTTON_BUY_NOW);
                break;
            case R.id.goods_detail_reload:
                if (NetUtil.checkNet(getActivity())) {
                    loadProduct();
                } else {
                    // Without a network connection, a reload tap only shows a toast and the
                    // no-network view stays.
                    ToastUtil.toastShow(getActivity(), R.string.netword_error);
                }
                break;
        }
    }

    /**
     * The spec sheet with the current choice; button_type says which button it offers.
     */
    private void openProperties(int buttonType) {
        // Does nothing before the product has loaded.
        if (mProduct == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
        intent.putExtra(ProductPropertiesActivity.PRODUCT, mProduct);
        intent.putExtra(ProductPropertiesActivity.BUTTON_TYPE, buttonType);
        // The current spec and count go with the sheet so it opens on the last choice; the new
        // choice comes back as an ATTACHMENT_CHANGE message, not as an activity result.
        intent.putExtra(ProductPropertiesActivity.PRODUCT_PROPERTY, mAttachmentList);
        intent.putExtra(ProductPropertiesActivity.PRODUCT_COUNT, mProductCount);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    /**
     * The disabled state uses grey text on the add button and the theme's disabled colour behind
     * the buy button; the enabled state uses the primary colour for both.
     */
    private void setBuyEnabled(boolean enabled) {
        mAddCart.setEnabled(enabled);
        mBuyNow.setEnabled(enabled);
        if (enabled) {
            mAddCart.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            mBuyNow.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        } else {
            mAddCart.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            mBuyNow.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
        }
    }

    private void showGoods() {
        mScrollView.setVisibility(View.VISIBLE);
        // The goods scroll view and the reviews page are never shown together; the tab colours and
        // underlines follow whichever page is visible.
        mCommentView.setVisibility(View.GONE);
        mTabGoods.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabComment.setTextColor(ThemeCenter.getInstance().getTextColor());
        mTabGoodsLine.setVisibility(View.VISIBLE);
        mTabCommentLine.setVisibility(View.INVISIBLE);
    }

    /**
     * The reviews page: counts per grade and the review list of the bound product, loaded the
     * first time it opens.
     */
    private void showComments() {
        mScrollView.setVisibility(View.GONE);
        mCommentView.setVisibility(View.VISIBLE);
        mTabGoods.setTextColor(ThemeCenter.getInstance().getTextColor());
        mTabComment.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabGoodsLine.setVisibility(View.INVISIBLE);
        mTabCommentLine.setVisibility(View.VISIBLE);
        // While no product has loaded, the flag stays false, so binding waits for an opening after
        // the product has arrived.
        if (!mCommentBound && mProduct != null) {
            mCommentBound = true;
            mCommentView.bindData(mProduct);
        }
    }

    /**
     * TURN_TO_COMMENT (obj = product id) opens the reviews page; 20007 carries the header's
     * and the reviews page's clicks for the page's analytics; ATTACHMENT_CHANGE brings the spec
     * sheet's choice (obj = the chosen values, arg1 = count, data "product_id").
     */
    public void onEvent(Object event) {
        // Event types other than Message are ignored.
        if (!(event instanceof Message)) {
            return;
        }
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.TURN_TO_COMMENT) {
            // obj must equal this product's id, so a message meant for another detail screen in
            // the back stack does not switch this one.
            if (mProduct != null && mProduct.id != null && mProduct.id.equals(msg.obj)) {
                showComments();
            }
        } else if (msg.what == 20007) {
            // getActivity is checked because the message may arrive while the fragment is
            // detached.
            if (msg.obj instanceof String && getActivity() != null) {
                LeancloudUtil.onEvent(getActivity(), "/product/" + mProductId, (String) msg.obj);
            }
        } else if (msg.what == CustomMessageConstant.ATTACHMENT_CHANGE) {
            // The sheet names its product, so an earlier detail screen in the back stack keeps its
            // own choice.
            if (mProduct != null && msg.obj instanceof List
                    && mProduct.id != null && mProduct.id.equals(msg.getData().getString(ProductPropertiesActivity.PRODUCT_ID))) {
                // The list is copied, so later changes to the sender's list do not alter the
                // stored choice.
                mAttachmentList = new ArrayList<>((List<PRODUCT_SELECT_ATTACHMENT>) msg.obj);
                mProductCount = msg.arg1;
                // The header shows the new choice at once, and the next product load re-applies
                // it.
                mHeaderView.setProperties(mAttachmentList, mProductCount);
            }
        }
    }
}
