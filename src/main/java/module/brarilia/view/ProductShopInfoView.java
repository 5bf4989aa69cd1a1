/*
 * Fills the shop row of the goods detail from a SHOP. onFinishInflate looks up the four child
 * views and styles them from ThemeCenter, so bindData may only run after the row has been
 * inflated, or the view fields are still null. Each bindData call sets every view and the click
 * listener again, so a recycled row never keeps a previous shop's state.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.SHOP;

/**
 * The shop row of the goods detail: the product's shop (logo, name, followers; a tap opens the
 * shop home), or with no shop the store itself (the app's own goods).
 */
public class ProductShopInfoView extends LinearLayout {

    private Context mContext;
    private SimpleDraweeView mLogo;
    private TextView mName;
    private TextView mDesc;
    private TextView mEnter;

    public ProductShopInfoView(Context context) {
        this(context, null);
    }

    public ProductShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLogo = (SimpleDraweeView) findViewById(R.id.product_shop_info_logo);
        mName = (TextView) findViewById(R.id.product_shop_info_name);
        mDesc = (TextView) findViewById(R.id.product_shop_info_desc);
        mEnter = (TextView) findViewById(R.id.product_shop_info_enter);
        mName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mDesc.setTextSize(ThemeCenter.getInstance().getH6Size());
        mDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mEnter.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Shows the row. A null shop shows the store's own name.
     */
    public void bindData(final SHOP shop) {
        // The row becomes visible on every bind, so a host that hid it earlier gets it back with
        // the new data.
        setVisibility(VISIBLE);
        // A null shop stands for the store's own goods: store icon, app name, self-support text,
        // no enter label.
        if (shop == null) {
            mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
            mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mName.setText(R.string.app_name);
            mDesc.setText(R.string.self_support);
            mEnter.setVisibility(GONE);
            // Clears a listener left by an earlier bind with a real shop, so a tap on the store
            // row does not open that old shop's home.
            setOnClickListener(null);
            return;
        }
        // Only a present, non-empty thumb is loaded; a missing logo, a missing thumb or an empty
        // string all fall back to the store icon.
        if (shop.logo != null && shop.logo.thumb != null && shop.logo.thumb.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(mLogo, shop.logo.thumb);
        } else {
            mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
            mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        mName.setText(shop.name);
        // The count is joined to the resource text, e.g. watcher_count 12 gives "12" followed by
        // the people_focus_on string.
        mDesc.setText(shop.watcher_count + mContext.getResources().getString(R.string.people_focus_on));
        mEnter.setVisibility(VISIBLE);
        // The listener captures the final shop, so the id used on tap is the one bound here, not a
        // later one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrariLia.getInstance().toShopHome(mContext, shop.id);
            }
        });
    }
}
