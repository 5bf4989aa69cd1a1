/*
 * Renders the top section of a product detail screen: an image pager with a page counter, the name
 * and prices, promotions, the attribute selection row, a review preview, and two pagers of related
 * and collocation products. After inflation, init looks up the child views, styles them from
 * ThemeCenter and creates four models. bindData then fills the fixed parts from a PRODUCT and
 * fires review, accessory and recommend requests. Their replies come back to OnHttpResponse and
 * fill the remaining sections in whatever order they arrive. The favourite image lives outside
 * this layout and must be handed in through setCollectImg before bindData runs with a product,
 * because bindData and the like/unlike replies draw on it.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import module.brarilia.CustomMessageConstant;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.activity.RecommendGoodsActivity;
import module.brarilia.adapter.CommentAdapter;
import module.brarilia.adapter.GoodsImageAdapter;
import module.brarilia.adapter.GuessloveAdapter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductFavModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.REVIEW;

import uikit.component.MyProgressDialog;
import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class ProductDetailHeaderView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

    /**
     * Kept only outside edit mode. It is used to start activities and to cast to Activity for
     * transitions, so the view must be inflated with an Activity context.
     */
    private Context mContext;

    /**
     * Product last passed to bindData. Every click branch is ignored while this is null.
     */
    private PRODUCT mProduct = null;

    /**
     * Quantity chosen in the properties screen. It starts at 1 and is passed on to
     * ProductPropertiesActivity when the attribute row is clicked.
     */
    private int mProductCount = 1;

    /**
     * Replaced by the product's own photo list in bindData, so the pager adapter and the page
     * counter read that same list.
     */
    private ArrayList<PHOTO> mPhoto = new ArrayList<>();

    /**
     * Reused list that holds at most 50 reviews. It is cleared and refilled on each review reply,
     * and it is the list the comment adapter displays.
     */
    private ArrayList<REVIEW> mReviewList = new ArrayList<>();

    private ElephantViewPager mHeaderViewPager;

    private TextView mCoverIndicator;

    private FrameLayout mProduct_detail_header_image_view;

    private TextView mHeaderGoodsName;

    private TextView mHeadGoodsSpPriseSign;

    private TextView mHeaderGoodsSpPrise;

    private TextView mHeaderGoodsPrice;

    private TextView mHeaderGoodsPromos;

    private RelativeLayout mHeaderSelectAttrLayout;

    private TextView mHeaderSelectAttrText;

    private ImageView mHeaderSelectAttrMore;

    private RelativeLayout mHeaderCommentLayout;

    private TextView mHeaderCommentTitle;

    private ImageView mHeaderCommentMore;

    private NoScrollListView mHeaderCommentListView;

    private CommentAdapter mCommentAdapter;

    private ProductFavModel mProductFavModel;

    private CommentModel mCommentModel;

    private ProductRecommendModel mRecommendModel;

    private ProductAccessoryModel mAccessoryModel;

    private RelativeLayout mHeaderRelatedProductsLayout;

    private TextView mHeaderRelatedProductsText;

    private ImageView mHeaderRelatedProductsMore;

    private RelativeLayout mHeaderRelatedCollocationLayout;

    private TextView mHeaderRelatedCollocationText;

    private ImageView mHeaderRelatedCollocationMore;

    private LinearLayout mHeaderRelatedCollocationView;

    private ElephantViewPager mHeaderRelatedCollocationViewPager;

    private ElephantCirclePageIndicator mHeaderRelatedCollocationIndicator;

    private LinearLayout mHeaderRelatedProductsView;

    private ElephantViewPager mHeaderRelatedProductsViewPager;

    private ElephantCirclePageIndicator mHeaderRelatedProductsIndicator;

    private GuessloveAdapter mRelatedProductsAdapter;

    private GuessloveAdapter mRelatedCollocationAdapter;

    private ImageView mCollectImg;

    /**
     * Current favourite state. It is set from PRODUCT.is_liked in bindData and from
     * ProductFavModel.isFavorited after a like or unlike reply, and it decides whether a click
     * sends fav or unfav.
     */
    private boolean mIsFavorited;

    private ProductShopInfoView mHeaderShopInfo;

    private TextView mTVCommentAll;

    /**
     * Attributes chosen in the properties screen, stored by setProperties. When non-empty,
     * bindData shows them instead of the generic "please select" text.
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();

    /**
     * Full constructor that the other two delegate to. Outside edit mode it keeps the context for
     * later use.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            mContext = context;
        }
    }

    public ProductDetailHeaderView(Context context) {
        this(context, null);
    }


    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views only exist once inflation is complete, so lookup and styling run here rather
     * than in a constructor. They are skipped in the layout editor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Looks up the children, wires click listeners, sizes the header image, links each related
     * pager to its indicator, applies theme sizes and colours, and creates the four data models.
     * Every later method assumes these fields are set.
     */
    private void init() {

        mProduct_detail_header_image_view = (FrameLayout) findViewById(R.id.product_detail_header_image_view);
        mCoverIndicator = (TextView) findViewById(R.id.product_cover_indicator);
        mHeaderViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_viewpager);
        mHeaderGoodsName = (TextView) findViewById(R.id.product_detail_header_goods_name);
        mHeadGoodsSpPriseSign = (TextView) findViewById(R.id.product_detail_header_goods_sp_price_sign);
        mHeaderGoodsSpPrise = (TextView) findViewById(R.id.product_detail_header_goods_sp_price);
        mHeaderGoodsPrice = (TextView) findViewById(R.id.product_detail_header_goods_price);
        mHeaderGoodsPromos = (TextView) findViewById(R.id.product_detail_header_promos);
        mHeaderSelectAttrLayout = (RelativeLayout) findViewById(R.id.product_detail_header_select_goods_attr);
        mHeaderSelectAttrText = (TextView) findViewById(R.id.product_detail_header_select_goods_attr_text);
        mHeaderSelectAttrMore = (ImageView) findViewById(R.id.product_detail_header_select_goods_attr_more);
        mHeaderCommentLayout = (RelativeLayout) findViewById(R.id.product_detail_header_comment_layout);
        mHeaderCommentTitle = (TextView) findViewById(R.id.product_detail_header_comment_title);
        mHeaderCommentMore = (ImageView) findViewById(R.id.product_detail_header_comment_more);
        mHeaderCommentListView = (NoScrollListView) findViewById(R.id.product_detail_header_comment_listview);
        /** 相关产品 **/
        mHeaderRelatedProductsView = (LinearLayout) findViewById(R.id.product_detail_header_related_products_view);
        mHeaderRelatedProductsLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_products_layout);
        mHeaderRelatedProductsText = (TextView) findViewById(R.id.product_detail_header_related_products_title);
        mHeaderRelatedProductsMore = (ImageView) findViewById(R.id.product_detail_header_related_products_more);
        mHeaderRelatedProductsViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_products_viewpager);
        mHeaderRelatedProductsIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_products_inndicator);

        /** 搭配推荐 **/
        mHeaderRelatedCollocationView = (LinearLayout) findViewById(R.id.product_detail_header_related_collocation_view);
        mHeaderRelatedCollocationLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_collocation_layout);
        mHeaderRelatedCollocationText = (TextView) findViewById(R.id.product_detail_header_related_collocations_title);
        mHeaderRelatedCollocationMore = (ImageView) findViewById(R.id.product_detail_header_related_collocation_more);
        mHeaderRelatedCollocationViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_collocation_viewpager);
        mHeaderRelatedCollocationIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_collocation_inndicator);


        /** 店铺信息 */
        mHeaderShopInfo = (ProductShopInfoView) findViewById(R.id.product_detail_shop_info);
        mTVCommentAll = (TextView) findViewById(R.id.product_detail_header_comment_all);

        // The favourite image is not wired here. setCollectImg registers it separately because it
        // is not part of this layout.
        mHeaderSelectAttrLayout.setOnClickListener(this);
        mHeaderCommentLayout.setOnClickListener(this);
        mHeaderRelatedProductsLayout.setOnClickListener(this);
        mHeaderRelatedCollocationLayout.setOnClickListener(this);
        mTVCommentAll.setOnClickListener(this);
        // The shop info and promotion views start hidden. Promotions are shown again only by
        // bindData when the product has at least one promo.
        mHeaderShopInfo.setVisibility(GONE);
        mHeaderGoodsPromos.setVisibility(GONE);
        mHeaderCommentListView.setAdapter(null);
        mHeaderCommentListView.setFocusable(false);

        /* 头部图高度设为屏幕宽度 */
        int width = Utils.getDeviceWidth(mContext);
        System.out.println("QUQU：width = " + width);
        // Setting the height to the device width makes the image area square. For example, a
        // 1080-pixel-wide screen gives a 1080-pixel-tall header.
        mProduct_detail_header_image_view.getLayoutParams().height = width;

        // Keeps the related-products indicator on the same page as its pager when the user swipes.
        mHeaderRelatedProductsViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                mHeaderRelatedProductsIndicator.setCurrentItem(position);
            }
        });
        // Keeps the collocation indicator in step with its pager in the same way.
        mHeaderRelatedCollocationViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                mHeaderRelatedCollocationIndicator.setCurrentItem(position);
            }
        });
        mHeaderGoodsName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeaderGoodsPromos.setTextSize(ThemeCenter.getInstance().getH6Size());
        mHeaderGoodsName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeadGoodsSpPriseSign.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mHeaderGoodsSpPrise.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mHeaderGoodsPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
        mHeaderGoodsPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderSelectAttrText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderCommentTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderCommentTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderRelatedProductsText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderRelatedProductsText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderRelatedCollocationText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mHeaderRelatedCollocationText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mHeaderSelectAttrMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderCommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderRelatedProductsMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mHeaderRelatedCollocationMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        // All four models are created with this view's context, and replies from each are routed
        // back to OnHttpResponse because this view is passed as the response handler.
        mProductFavModel = new ProductFavModel(mContext);
        mCommentModel = new CommentModel(mContext);
        mRecommendModel = new ProductRecommendModel(mContext);
        mAccessoryModel = new ProductAccessoryModel(mContext);
    }

    /**
     * Handles taps on the favourite image, the attribute row, the review header and its "all"
     * label, and both related sections. Each branch does nothing until bindData has supplied a
     * product.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Message msg = null;
        Message leancMsg = null;
        switch (v.getId()) {
            case R.id.product_detail_header_collect_img:
                if (mProduct != null) {
                    // Users who are not logged in are sent to the login screen instead. The
                    // favourite state is left unchanged.
                    if (!SESSION.getInstance().getIsLogin()) {
                        intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    } else {
                        if (mIsFavorited) {
                            // A message with what 20007 and a "click/..." label is posted on
                            // EventBus before the action. The attribute and review branches do the
                            // same.
                            leancMsg = new Message();
                            leancMsg.what = 20007;
                            leancMsg.obj = "click/unlike";
                            EventBus.getDefault().post(leancMsg);
                            // Unfav or fav goes out with a progress dialog. The icon and
                            // mIsFavorited change only when OnHttpResponse receives the matching
                            // reply.
                            mProductFavModel.unfav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_collect)));
                        } else {
                            leancMsg = new Message();
                            leancMsg.what = 20007;
                            leancMsg.obj = "click/like";
                            EventBus.getDefault().post(leancMsg);
                            mProductFavModel.fav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.collecting)));
                        }
                    }
                }
                break;
            case R.id.product_detail_header_select_goods_attr:
                if (mProduct != null) {
                    leancMsg = new Message();
                    leancMsg.what = 20007;
                    leancMsg.obj = "click/attr";
                    EventBus.getDefault().post(leancMsg);
                    // Opens the properties screen with the product, the attributes already chosen
                    // and the current quantity. The list is cast to Serializable so it can travel
                    // in the intent.
                    intent = new Intent(mContext, ProductPropertiesActivity.class);
                    intent.putExtra("product", mProduct);
                    intent.putExtra("button_type", ProductPropertiesActivity.BUTTON_BOTH);
                    intent.putExtra("product_property", (Serializable) mAttachmentList);
                    intent.putExtra("product_count", mProductCount);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            // Both the review header and the "view all" label post TURN_TO_COMMENT with the
            // product id on EventBus, leaving the switch to whoever handles that message.
            case R.id.product_detail_header_comment_layout:
            case R.id.product_detail_header_comment_all:
                if (mProduct != null) {
                    leancMsg = new Message();
                    leancMsg.what = 20007;
                    leancMsg.obj = "click/review/all";
                    EventBus.getDefault().post(leancMsg);
                    msg = new Message();
                    msg.obj = mProduct.id;
                    msg.what = CustomMessageConstant.TURN_TO_COMMENT;
                    EventBus.getDefault().post(msg);
                }
                break;
            // The related screen receives both the product id and the shop id. The collocation
            // screen below receives only the product id.
            case R.id.product_detail_header_related_products_layout:
                if (mProduct != null) {
                    intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", RecommendGoodsActivity.TYPE_RELATED);
                    intent.putExtra("product_id", mProduct.id);
                    intent.putExtra("shop_id", mProduct.shop);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.product_detail_header_related_collocation_layout:
                if (mProduct != null) {
                    intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", RecommendGoodsActivity.TYPE_COLLOCATION);
                    intent.putExtra("product_id", mProduct.id);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /*
     * 绑定数据，并更新界面
     * */
    public void bindData(PRODUCT product, boolean soldOut) {
        // Every network request is fired before any view is filled. Their replies arrive later
        // through OnHttpResponse, so the review, related and collocation sections stay in their
        // previous state until then.
        if (product != null) {
            mProduct = product;
            mPhoto = product.photos;
            mCommentModel.commentList(this, mProduct.id, ENUM_REVIEW_GRADE.ALL.value());
            mAccessoryModel.accessoryList(this, mProduct.id);
            mRecommendModel.recommend(this, mProduct.id, mProduct.shop, false);
            // When B2B2C is enabled, shop info stays hidden if the product has no shop, and
            // otherwise keeps the visibility init gave it. When B2B2C is disabled, the shop view
            // is bound with null.
            if (AppDataCenter.getInstance().isB2B2CEnable()) {
                if (mProduct.shop == null || mProduct.shop.length() <= 0) {
                    mHeaderShopInfo.setVisibility(GONE);
                }
            } else {
                // 店铺信息
                mHeaderShopInfo.bindData(null);
            }

            // The pager is hidden when the product has no photos, but it still gets an adapter
            // over the empty list.
            if (mPhoto.size() > 0) {
                mHeaderViewPager.setVisibility(View.VISIBLE);
            } else {
                mHeaderViewPager.setVisibility(View.GONE);
            }
            mHeaderViewPager.setAdapter(new GoodsImageAdapter(mContext, mPhoto));
            // The counter appears only when there are at least two photos. It starts at "1/N" and
            // is rewritten on each page change as position + 1 over the count, so selecting index
            // 2 of 5 photos shows "3/5".
            if (mPhoto.size() <= 1) {
                mCoverIndicator.setVisibility(View.GONE);
            } else {
                mCoverIndicator.setVisibility(View.VISIBLE);
                String content = String.format(Locale.CHINA, "%d/%d", 1, mPhoto.size());
                mCoverIndicator.setText(content);
                mHeaderViewPager.setOnPageChangeListener(new ElephantViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        String content = String.format(Locale.CHINA, "%d/%d", position + 1, mPhoto.size());
                        mCoverIndicator.setText(content);
                    }
                });
            }
            if (mProduct != null) {
                // is_liked equal to 1 means favourited, and any other value means not. mCollectImg
                // must already have been supplied through setCollectImg.
                if (mProduct.is_liked == 1) {
                    mIsFavorited = true;
                    mCollectImg.setImageResource(R.drawable.collection_icon_collection_click);
                } else {
                    mIsFavorited = false;
                    mCollectImg.setImageResource(R.drawable.collection_icon_collection_not_click);

                }
            }
            mHeaderGoodsName.setText(product.name);
            // The highlighted price uses current_price when it is non-empty and falls back to
            // price otherwise. The grey original price appears only when both are present and
            // current_price is not zero; for example, a current_price of "0.00" with a price of
            // "99" shows only the highlighted value.
            if (product.current_price != null && product.current_price.length() > 0) {
                mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.current_price));
                if (product.price != null && product.price.length() > 0 && !isZero(product.current_price)) {
                    mHeaderGoodsPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(product.price));
                }
            } else {
                if (product.price != null && product.price.length() > 0) {
                    mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.price));
                }
            }
            // The strike-through flag is added on every call, whether or not an original price was
            // written.
            mHeaderGoodsPrice.setPaintFlags(mHeaderGoodsPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Promotion texts are joined, each followed by a space, so two promos "A" and "B" give
            // "A B ".
            if (product.promos != null && product.promos.size() > 0) { // 添加促销信息
                mHeaderGoodsPromos.setVisibility(View.VISIBLE);
                String promos = "";
                for (int i = 0; i < product.promos.size(); i++) {
                    promos += product.promos.get(i).promo + " ";
                }
                mHeaderGoodsPromos.setText(promos);
            }
            // Attributes chosen earlier in the properties screen take priority. Otherwise the row
            // lists the names the user still has to pick.
            if (mAttachmentList.size() > 0) {
                setProperties(mAttachmentList, mProductCount);
            } else {
                mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
            }
            // A sold-out product gets a non-clickable attribute row in grey. Otherwise the row
            // text uses the normal text colour.
            if (soldOut) {
                mHeaderSelectAttrLayout.setClickable(false);
                mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            } else {
                mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextColor());
            }
        } else {
            // Without a product, the attribute row is disabled and greyed, and no request is sent.
            mHeaderSelectAttrLayout.setClickable(false);
            mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        }
    }

    /**
     * Returns true only when the string parses to exactly 0.0, as with "0" or "0.00". Text that
     * does not parse, including null, returns false, because the parse exception is caught.
     */
    private boolean isZero(String price) {
        boolean zero = false;
        try {
            double value = Double.parseDouble(price);
            if (value == 0D) {
                zero = true;
            }
        } catch (Exception e) {
            zero = false;
        }
        return zero;
    }

    /**
     * Stores the chosen attributes and quantity so that bindData and the attribute click reuse
     * them, then rewrites the row text. For example, attributes named Red and XL with num 2 give
     * "selected" + "Red," + "XL," + "count" + "2", using the localized strings.
     */
    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> attr, int num) {
        mProductCount = num;
        mAttachmentList = attr;
        String str = "";
        for (int i = 0; i < mAttachmentList.size(); i++) {
            str += mAttachmentList.get(i).attribute.attr_name + getResources().getString(R.string.comma);
        }
        if (mAttachmentList.size() > 0) {
            mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + str + getResources().getString(R.string.count) + num);
        } else if (num > 0) {
            mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + getResources().getString(R.string.count) + num);
        } else {
            // With neither attributes nor a quantity, it falls back to the "please select" text.
            // That text needs a product, so this branch depends on bindData having run.
            mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
        }
    }

    /**
     * Builds the "please select" prompt from the product's property names. The names keep their
     * first-seen order, repeats and empty names are dropped, and each is followed by a full-width
     * comma. For example, Color, Size, Color and "" give "please select" + "Color，Size，" + the
     * category suffix.
     */
    private String getPropertiesName(PRODUCT product) {

        String str = getResources().getString(R.string.please_select);
        List<String> list = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < product.properties.size(); i++) {
            list.add(product.properties.get(i).name);
        }
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            String name = it.next();
            // Drops repeats from list. Only names is used after this, so it alone decides the
            // output.
            if (names.contains(name)) {
                it.remove();
            } else {
                if (name.length() > 0)
                    names.add(name);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            str += names.get(i).toString() + "，";
        }
        str += getResources().getString(R.string.count_category);
        return str;
    }

    /**
     * Dispatches on the exact class of the finished API. Each branch reads its result from the
     * matching model, which has already stored the reply.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {

        Animation animation;

        // Like and unlike replies are handled the same way. The state comes from the model, a
        // scale animation plays on the favourite image, and the icon is set to match.
        if (api.getClass() == EcProductLikeApi.class) {
            mIsFavorited = mProductFavModel.isFavorited;
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
            mCollectImg.startAnimation(animation);
            if (mIsFavorited) {
                mCollectImg.setImageResource(R.drawable.collection_icon_collection_click);
            } else {
                mCollectImg.setImageResource(R.drawable.collection_icon_collection_not_click);
            }
        } else if (api.getClass() == EcProductUnlikeApi.class) {
            mIsFavorited = mProductFavModel.isFavorited;
            animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
            mCollectImg.startAnimation(animation);
            if (mIsFavorited) {
                mCollectImg.setImageResource(R.drawable.collection_icon_collection_click);
            } else {
                mCollectImg.setImageResource(R.drawable.collection_icon_collection_not_click);
            }
        } else if (api.getClass() == EcReviewProductListApi.class) {
            // The title shows the server's total, while the list shows what was loaded. The two
            // can differ.
            mHeaderCommentTitle.setText(getResources().getString(R.string.product_Review) + getResources().getString(R.string.bracket_start) + mCommentModel.total + getResources().getString(R.string.bracket_end));
            mReviewList.clear();
            // At most the first 50 loaded reviews are shown. The "view all" label with the total
            // is made visible only when more than 50 arrived, so 51 loaded reviews show 50 rows
            // plus the label.
            if (mCommentModel.reviews.size() > 50) {
                for (int i = 0; i < 50; i++) {
                    mReviewList.add(mCommentModel.reviews.get(i));
                }
                //如果评论个数大于50，那么就显示所有评论的按钮
                mTVCommentAll.setVisibility(View.VISIBLE);
                mTVCommentAll.setText(String.format(Locale.CHINA, "查看全部评价(%d)", mCommentModel.total));
            } else {
                mReviewList.addAll(mCommentModel.reviews);
            }
            // 更新评论列表
            if (mCommentAdapter == null) {
                mCommentAdapter = new CommentAdapter(mContext, mReviewList, true);
                mHeaderCommentListView.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.list = mReviewList;
                mCommentAdapter.notifyDataSetChanged();
            }
        } else if (api.getClass() == EcRecommendProductListApi.class) {
            if (mRecommendModel.products.size() > 0) {
                // recommendProduct refers to the model's own list, so removing an item here also
                // shortens the model's data.
                ArrayList<PRODUCT> recommendProduct = mRecommendModel.products;
                // Exactly one item, the last, is dropped when there are more than 9. For example,
                // 10 products become 9, and 12 become 11.
                if (mRecommendModel.products.size() > 9) {
                    recommendProduct.remove(mRecommendModel.products.size() - 1);
                }
                if (mRelatedProductsAdapter == null) {
                    mRelatedProductsAdapter = new GuessloveAdapter(mContext,
                            recommendProduct);
                    mHeaderRelatedProductsViewPager.setAdapter(mRelatedProductsAdapter);

                } else {
                    mRelatedProductsAdapter.list = recommendProduct;
                    mRelatedProductsAdapter.notifyDataSetChanged();
                }
                // The indicator is bound to the pager at page 0 on each reply. Its visibility is
                // then set from the product count.
                mHeaderRelatedProductsIndicator.setViewPager(mHeaderRelatedProductsViewPager, 0);
                mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedProductsView.setVisibility(View.VISIBLE);
                // The indicator stays visible only when there are more than 3 products.
                if (recommendProduct.size() > 3) {
                    mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
                } else {
                    mHeaderRelatedProductsIndicator.setVisibility(View.GONE);
                }
            } else {
                // With no recommended products, the whole related section is hidden.
                mHeaderRelatedProductsView.setVisibility(View.GONE);
            }
        } else if (api.getClass() == EcProductAccessoryListApi.class) {
            // Mirrors the recommendation branch for accessory products. The same list sharing,
            // last-item drop above 9, and indicator shown only above 3 items apply.
            if (mAccessoryModel.products.size() > 0) {
                ArrayList<PRODUCT> accessoryProduct = mAccessoryModel.products;
                if (mAccessoryModel.products.size() > 9) {
                    accessoryProduct.remove(mAccessoryModel.products.size() - 1);
                }
                if (mRelatedCollocationAdapter == null) {
                    mRelatedCollocationAdapter = new GuessloveAdapter(mContext, accessoryProduct);
                    mHeaderRelatedCollocationViewPager.setAdapter(mRelatedCollocationAdapter);
                } else {
                    mRelatedCollocationAdapter.list = accessoryProduct;
                    mRelatedCollocationAdapter.notifyDataSetChanged();
                }
                mHeaderRelatedCollocationIndicator.setViewPager(mHeaderRelatedCollocationViewPager, 0);
                mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedCollocationView.setVisibility(View.VISIBLE);
                if (accessoryProduct.size() > 3) {
                    mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
                } else {
                    mHeaderRelatedCollocationIndicator.setVisibility(View.GONE);
                }
            } else {
                // With no accessory products, the whole collocation section is hidden.
                mHeaderRelatedCollocationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Supplies the favourite image owned by the surrounding screen and routes its clicks into
     * onClick. It must be called before bindData with a product, because bindData and the
     * like/unlike replies set this image directly.
     */
    public void setCollectImg(ImageView collectImg) {
        mCollectImg = collectImg;
        collectImg.setOnClickListener(this);
    }
}
