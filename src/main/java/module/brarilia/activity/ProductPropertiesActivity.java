/*
 * Lets the user pick one value per property of a product, then add that choice to the cart or buy
 * it at once. onCreate groups product.properties by name into mProperties, restores the detail's
 * earlier choice into mSelected by id, builds one row of tappable values per property, and
 * renders. Each tap or count change edits mSelected or mCount and calls refresh, which redraws the
 * marks, the price and the summary. Add and buy both pass checkLogin and checkSelected first.
 * Close, background, back, a successful add and buy now all leave through finishWithChoice, which
 * posts ATTACHMENT_CHANGE at most once per sheet.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;
import module.tradecore.activity.OrderConfirmActivty;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CartAddModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.EcCartAddApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Spec sheet of a product, sliding up over the goods detail: one value per property (colour,
 * size, ...), the count, and the price of the chosen combination (PRODUCT_STOCK). It adds the
 * choice to the cart (CartAddModel) or buys it now (OrderConfirmActivty in goods mode), as
 * button_type says, and always hands the choice back to the detail (event ATTACHMENT_CHANGE).
 * Extras: product (PRODUCT), button_type, product_property (List of PRODUCT_SELECT_ATTACHMENT),
 * product_count.
 */
public class ProductPropertiesActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Extra keys read in onCreate: the product (required), the button mode, the detail's earlier
     * choice and the starting count.
     */
    public static final String PRODUCT = "product";
    public static final String BUTTON_TYPE = "button_type";
    public static final String PRODUCT_PROPERTY = "product_property";
    public static final String PRODUCT_COUNT = "product_count";
    /**
     * Key of the product id in the data of the ATTACHMENT_CHANGE message.
     */
    public static final String PRODUCT_ID = "product_id";
    /**
     * button_type: both buttons (the detail's spec row), add to cart only, buy now only.
     */
    public static final int BUTTON_BOTH = 1;
    public static final int BUTTON_ADD_CART = 2;
    public static final int BUTTON_BUY_NOW = 3;

    /**
     * Required: it is dereferenced throughout without a null check.
     */
    private PRODUCT mProduct;
    private int mButtonType;
    /**
     * Never below 1: onCreate clamps the extra, and minus stops at 1.
     */
    private int mCount = 1;
    /**
     * Property name -> its values, in the order the product lists them.
     */
    private LinkedHashMap<String, ArrayList<PRODUCT_ATTRIBUTE>> mProperties = new LinkedHashMap<>();
    /**
     * Property name -> the chosen value.
     */
    private Map<String, PRODUCT_ATTRIBUTE> mSelected = new LinkedHashMap<>();
    /**
     * Property name to its value views, with the same keys and order as mProperties. refresh walks
     * it to mark the chosen ones.
     */
    private Map<String, ArrayList<TextView>> mValueViews = new LinkedHashMap<>();

    private SimpleDraweeView mImage;
    private TextView mPrice;
    private TextView mStock;
    private TextView mSelectedText;
    private TextView mCountText;
    private TextView mAddCart;
    private TextView mBuyNow;
    /**
     * Shown instead of the two buttons for single-action modes; onClick picks its action from
     * mButtonType.
     */
    private TextView mConfirm;
    private CartAddModel mCartAddModel;
    /**
     * Set on the first call of finishWithChoice so a second exit path cannot post the choice or
     * finish again.
     */
    private boolean mFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_properties);

        mProduct = (PRODUCT) getIntent().getSerializableExtra(PRODUCT);
        // With no extra, the sheet shows both buttons, as the detail's spec row does.
        mButtonType = getIntent().getIntExtra(BUTTON_TYPE, BUTTON_BOTH);
        // A missing, zero or negative count starts at 1.
        mCount = Math.max(1, getIntent().getIntExtra(PRODUCT_COUNT, 1));

        mImage = (SimpleDraweeView) findViewById(R.id.properties_image);
        mPrice = (TextView) findViewById(R.id.properties_price);
        mStock = (TextView) findViewById(R.id.properties_stock);
        mSelectedText = (TextView) findViewById(R.id.properties_selected);
        mCountText = (TextView) findViewById(R.id.properties_count);
        mAddCart = (TextView) findViewById(R.id.properties_add_cart);
        mBuyNow = (TextView) findViewById(R.id.properties_buy_now);
        mConfirm = (TextView) findViewById(R.id.properties_confirm);
        ImageView close = (ImageView) findViewById(R.id.properties_close);
        View background = findViewById(R.id.properties_bg);
        LinearLayout list = (LinearLayout) findViewById(R.id.properties_list);

        close.setOnClickListener(this);
        background.setOnClickListener(this);
        findViewById(R.id.properties_minus).setOnClickListener(this);
        findViewById(R.id.properties_plus).setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mBuyNow.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
        mStock.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mSelectedText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mBuyNow.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mBuyNow.setTextColor(ThemeCenter.getInstance().getWhiteColor());
        mConfirm.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mConfirm.setTextColor(ThemeCenter.getInstance().getWhiteColor());
        mAddCart.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // Both mode shows add and buy side by side; every other value shows the single confirm
        // button.
        if (mButtonType == BUTTON_BOTH) {
            mAddCart.setVisibility(View.VISIBLE);
            mBuyNow.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
        } else {
            mAddCart.setVisibility(View.GONE);
            mBuyNow.setVisibility(View.GONE);
            mConfirm.setVisibility(View.VISIBLE);
        }

        // Its reply arrives in OnHttpResponse as an EcCartAddApi.
        mCartAddModel = new CartAddModel(this);

        // The first photo's thumbnail if there is one, else the theme's default picture.
        if (mProduct.photos.size() > 0 && mProduct.photos.get(0) != null) {
            ImageLoaderUtils.getInstance().setImage(mImage, mProduct.photos.get(0).thumb);
        } else {
            mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        }
        mStock.setText(getResources().getString(R.string.stock) + mProduct.good_stock + getResources().getString(R.string.a_unit));

        // Groups the flat list by name, keeping first-seen order. For example [colour:red, size:M,
        // colour:blue] gives {colour:[red, blue], size:[M]}. Entries with a null or empty name are
        // left out of the rows.
        for (PRODUCT_ATTRIBUTE attribute : mProduct.properties) {
            if (attribute.name == null || attribute.name.length() == 0) {
                continue;
            }
            ArrayList<PRODUCT_ATTRIBUTE> values = mProperties.get(attribute.name);
            if (values == null) {
                values = new ArrayList<>();
                mProperties.put(attribute.name, values);
            }
            values.add(attribute);
        }

        // The choice the detail had: each value is matched to the product's own by id.
        List<PRODUCT_SELECT_ATTACHMENT> chosen = (List<PRODUCT_SELECT_ATTACHMENT>) getIntent().getSerializableExtra(PRODUCT_PROPERTY);
        // Null when the detail had no earlier choice, and then nothing starts selected.
        if (chosen != null) {
            for (PRODUCT_SELECT_ATTACHMENT attachment : chosen) {
                if (attachment.attribute == null) {
                    continue;
                }
                // Matches by id against the product's own values and files each match under its
                // property name. A later match for the same name replaces an earlier one, keeping
                // one value per property.
                for (PRODUCT_ATTRIBUTE attribute : mProduct.properties) {
                    if (attribute.id != null && attribute.id.equals(attachment.attribute.id)) {
                        mSelected.put(attribute.name, attribute);
                    }
                }
            }
        }

        // Rows appear in mProperties order, which is also the order of getAttrs and the summary
        // checks.
        for (Map.Entry<String, ArrayList<PRODUCT_ATTRIBUTE>> entry : mProperties.entrySet()) {
            addPropertyRow(list, entry.getKey(), entry.getValue());
        }
        // First render, so earlier choices show as marked and the price is the combination's.
        refresh();
    }

    /**
     * A title and one tappable text per value. Tapping a value chooses it, tapping the chosen one
     * clears the choice.
     */
    private void addPropertyRow(LinearLayout list, final String name, ArrayList<PRODUCT_ATTRIBUTE> values) {
        // Property title above its row of values.
        TextView title = new TextView(this);
        title.setText(name);
        title.setTextSize(ThemeCenter.getInstance().getH4Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        title.setPadding(0, Utils.dip2px(this, 10), 0, Utils.dip2px(this, 6));
        list.addView(title);

        // All values of one property sit side by side in a single horizontal row.
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        list.addView(row);
        ArrayList<TextView> views = new ArrayList<>();
        for (final PRODUCT_ATTRIBUTE value : values) {
            TextView text = new TextView(this);
            text.setText(value.attr_name);
            text.setTextSize(ThemeCenter.getInstance().getH4Size());
            text.setGravity(Gravity.CENTER);
            text.setBackgroundResource(R.drawable.property_value_bg);
            int padding = Utils.dip2px(this, 8);
            text.setPadding(padding * 2, padding, padding * 2, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            row.addView(text, params);
            // The tag carries the value so refresh can compare ids without a lookup.
            text.setTag(value);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PRODUCT_ATTRIBUTE current = mSelected.get(name);
                    // Tapping the chosen value clears it; tapping another value replaces the
                    // choice, so each property holds at most one value.
                    if (current != null && current.id != null && current.id.equals(value.id)) {
                        mSelected.remove(name);
                    } else {
                        mSelected.put(name, value);
                    }
                    refresh();
                }
            });
            views.add(text);
        }
        mValueViews.put(name, views);
    }

    /**
     * Marks the chosen values and shows the price, the choice and the count.
     */
    private void refresh() {
        // Marks a view when its value's id equals the chosen value's id for that property; views
        // without a choice are unmarked and drawn in the plain text colour.
        for (Map.Entry<String, ArrayList<TextView>> entry : mValueViews.entrySet()) {
            PRODUCT_ATTRIBUTE chosen = mSelected.get(entry.getKey());
            for (TextView view : entry.getValue()) {
                PRODUCT_ATTRIBUTE value = (PRODUCT_ATTRIBUTE) view.getTag();
                boolean selected = chosen != null && chosen.id != null && chosen.id.equals(value.id);
                view.setSelected(selected);
                view.setTextColor(selected ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
            }
        }
        // getPrice gives plain text and formatBalance fixes two decimals: "99.5" shows as "99.50",
        // and a null or non-numeric price shows as "0.00".
        mPrice.setText(getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice()));
        mCountText.setText(String.valueOf(mCount));

        String text;
        // Three summaries: the chosen values and the count when anything is chosen, a prompt
        // naming every property when there are properties but no choice, and just the count when
        // the product has no properties.
        if (mSelected.size() > 0) {
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.selected));
            for (PRODUCT_ATTRIBUTE value : mSelected.values()) {
                builder.append(value.attr_name).append(getResources().getString(R.string.comma));
            }
            builder.append(getResources().getString(R.string.count)).append(mCount);
            text = builder.toString();
        } else if (mProperties.size() > 0) {
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.please_select));
            for (String name : mProperties.keySet()) {
                builder.append(name).append(getResources().getString(R.string.comma));
            }
            builder.append(getResources().getString(R.string.count_category));
            text = builder.toString();
        } else {
            text = getResources().getString(R.string.selected) + getResources().getString(R.string.count) + mCount;
        }
        mSelectedText.setText(text);
    }

    /**
     * The chosen value ids in the order of the product's properties, comma-separated: the id
     * form of PRODUCT_STOCK and CART_GOODS.attrs.
     */
    private String getAttrs() {
        StringBuilder builder = new StringBuilder();
        // Walks properties in product order, not tap order. Choosing size (id 12) and then colour
        // (id 5), with colour listed first, gives "5,12". A partial choice gives only the chosen
        // ids, and no choice gives "".
        for (String name : mProperties.keySet()) {
            PRODUCT_ATTRIBUTE value = mSelected.get(name);
            if (value != null) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(value.id);
            }
        }
        return builder.toString();
    }

    /**
     * The unit price: that of the chosen combination when the product prices it, else the
     * product's current price, else its price.
     */
    private String getPrice() {
        String attrs = getAttrs();
        // Without any choice, the stock lookup is skipped.
        if (attrs.length() > 0) {
            for (PRODUCT_STOCK stock : mProduct.stock) {
                // Needs an exact string match with a stock entry's id, so the order and commas
                // from getAttrs matter.
                if (attrs.equals(stock.id)) {
                    // The combination price goes through its String form into BigDecimal and is
                    // rounded half up to two decimals: 12.5 becomes "12.50".
                    return new BigDecimal(String.valueOf(stock.goods_attr_price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                }
            }
        }
        // Without a priced combination, the current price wins when set; otherwise the plain price
        // is used, which may be null.
        if (!TextUtils.isEmpty(mProduct.current_price)) {
            return mProduct.current_price;
        }
        return mProduct.price;
    }

    /**
     * Every property needs a value; the first one missing is named in a toast.
     */
    private boolean checkSelected() {
        // Checks properties in product order and names only the first one without a value.
        for (String name : mProperties.keySet()) {
            if (!mSelected.containsKey(name)) {
                ToastUtil.toastShow(this, getResources().getString(R.string.please_select) + name);
                return false;
            }
        }
        // The stock check runs after the choice check and uses the product-wide good_stock, not
        // the combination's stock.
        if (mProduct.good_stock <= 0) {
            ToastUtil.toastShow(this, getResources().getString(R.string.sold_out));
            return false;
        }
        return true;
    }

    /**
     * Buying needs a signed-in user: without one the login screen opens and the sheet stays.
     */
    private boolean checkLogin() {
        // Opens login and returns false; the caller stops, and the sheet stays open with its
        // choice.
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            return false;
        }
        return true;
    }

    private void addToCart() {
        // Login is checked first, so a signed-out user goes straight to login without a selection
        // toast.
        if (!checkLogin() || !checkSelected()) {
            return;
        }
        // Ids in property order. Each get is non-null here because checkSelected has just passed.
        ArrayList<String> ids = new ArrayList<>();
        for (String name : mProperties.keySet()) {
            ids.add(mSelected.get(name).id);
        }
        // A progress dialog runs while the request is out. Success is handled in OnHttpResponse,
        // which also closes the sheet.
        mCartAddModel.add(this, mProduct.id, ids, mCount, MyProgressDialog.getProgressDialog(this));
    }

    /**
     * Order confirmation in goods mode with one line: this product, the count, the chosen values
     * and their price.
     */
    private void buyNow() {
        if (!checkLogin() || !checkSelected()) {
            return;
        }
        // Values and their display names in property order: for example colour red and size M give
        // the property text "red,M".
        ArrayList<PRODUCT_ATTRIBUTE> attributes = new ArrayList<>();
        StringBuilder property = new StringBuilder();
        for (String name : mProperties.keySet()) {
            PRODUCT_ATTRIBUTE value = mSelected.get(name);
            attributes.add(value);
            if (property.length() > 0) {
                property.append(",");
            }
            property.append(value.attr_name);
        }
        CART_GOODS goods = new CART_GOODS();
        goods.product = mProduct;
        goods.amount = mCount;
        // The unit price of the chosen combination, the same one the sheet shows.
        goods.price = getPrice();
        goods.property = property.toString();
        goods.attrs = getAttrs();
        ArrayList<CART_GOODS> cart = new ArrayList<>();
        cart.add(goods);

        Intent intent = new Intent(this, OrderConfirmActivty.class);
        intent.putExtra(OrderConfirmActivty.TYPE, OrderConfirmActivty.TYPE_FROM_GOODS);
        intent.putExtra(OrderConfirmActivty.CART, cart);
        intent.putExtra(OrderConfirmActivty.ATTACHMENT, attributes);
        // The shop extra is added only when the product has one.
        if (mProduct.shop != null) {
            intent.putExtra(OrderConfirmActivty.SHOP_ID, mProduct.shop);
        }
        startActivity(intent);
        // Started before closing, so the detail still receives the choice while confirmation
        // opens.
        finishWithChoice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dimmed background or the close icon both close through finishWithChoice.
            case R.id.properties_bg:
            case R.id.properties_close:
                finishWithChoice();
                break;
            case R.id.properties_minus:
                // Minus stops at 1 without a toast.
                if (mCount > 1) {
                    mCount--;
                    refresh();
                }
                break;
            case R.id.properties_plus:
                // Plus stops at good_stock: with a stock of 3 and a count of 3, it shows the
                // understock toast instead.
                if (mCount < mProduct.good_stock) {
                    mCount++;
                    refresh();
                } else {
                    ToastUtil.toastShow(this, getResources().getString(R.string.understock));
                }
                break;
            case R.id.properties_add_cart:
                addToCart();
                break;
            case R.id.properties_buy_now:
                buyNow();
                break;
            case R.id.properties_confirm:
                // Buy-now mode buys; add-cart mode, or any other value, adds to the cart.
                if (mButtonType == BUTTON_BUY_NOW) {
                    buyNow();
                } else {
                    addToCart();
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the cart-add reply is handled. After the toast and the badge event, the sheet
        // closes with its choice.
        if (api.getClass() == EcCartAddApi.class) {
            ToastUtil.toastShow(this, getResources().getString(R.string.add_cart_success));
            // The cart badge follows the cart.
            Message msg = new Message();
            msg.what = CustomMessageConstant.SHOP_CART_COUNT_CHANGE;
            EventBus.getDefault().post(msg);
            finishWithChoice();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithChoice instead of a plain finish, so the detail gets the
        // choice here too.
        finishWithChoice();
    }

    /**
     * Hands the choice and the count back to the detail, then slides the sheet away.
     */
    private void finishWithChoice() {
        // Stops a second exit, such as a close tap arriving after a successful add, from posting
        // twice.
        if (mFinishing) {
            return;
        }
        mFinishing = true;
        // Only chosen values are sent, in property order; an empty list means nothing is chosen.
        ArrayList<PRODUCT_SELECT_ATTACHMENT> attachments = new ArrayList<>();
        for (String name : mProperties.keySet()) {
            PRODUCT_ATTRIBUTE value = mSelected.get(name);
            if (value != null) {
                PRODUCT_SELECT_ATTACHMENT attachment = new PRODUCT_SELECT_ATTACHMENT();
                attachment.attribute = value;
                attachments.add(attachment);
            }
        }
        Message msg = new Message();
        msg.what = CustomMessageConstant.ATTACHMENT_CHANGE;
        msg.obj = attachments;
        // The count goes in arg1, and the data carries the product id so a receiver can tell which
        // product the choice belongs to.
        msg.arg1 = mCount;
        Bundle data = new Bundle();
        data.putString(PRODUCT_ID, mProduct.id);
        msg.setData(data);
        EventBus.getDefault().post(msg);
        finish();
        // Slides the sheet down, matching the bottom-push animation used by the login screen.
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }
}
