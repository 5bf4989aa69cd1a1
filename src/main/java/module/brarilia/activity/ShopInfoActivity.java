/*
 * Requests one shop on creation and fills the page when the reply arrives. onCreate looks up the
 * views and applies the theme's sizes and colours. OnHttpResponse reads the shop the model now
 * holds and sets the logo, name, follower count, address and the five credit stars. There is no
 * refresh, so the page shows what the single request returned.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

import uikit.component.BaseActivity;

/**
 * A shop's details (extra "shop_id"), opened from the shop home header: logo, name, credit
 * stars, followers and address, read from the server.
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    public static final String SHOP_ID = "shop_id";

    private SimpleDraweeView mLogo;
    private TextView mName;
    private TextView mWatchers;
    private TextView mAddress;
    /**
     * Index 0 holds star1 and index 4 holds star5, and the credit loop relies on this order.
     */
    private ImageView[] mStars = new ImageView[5];
    private ShopInfoModel mShopInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        mLogo = (SimpleDraweeView) findViewById(R.id.shop_info_logo);
        mName = (TextView) findViewById(R.id.shop_info_name);
        mWatchers = (TextView) findViewById(R.id.shop_info_watchers);
        mAddress = (TextView) findViewById(R.id.shop_info_address);
        mStars[0] = (ImageView) findViewById(R.id.shop_info_star1);
        mStars[1] = (ImageView) findViewById(R.id.shop_info_star2);
        mStars[2] = (ImageView) findViewById(R.id.shop_info_star3);
        mStars[3] = (ImageView) findViewById(R.id.shop_info_star4);
        mStars[4] = (ImageView) findViewById(R.id.shop_info_star5);
        back.setOnClickListener(this);
        title.setText(R.string.shop_info);

        // Theme styling is set once here, before any data, and the reply only changes text and
        // images.
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mWatchers.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mShopInfoModel = new ShopInfoModel(this);
        mShopInfoModel.info(this, getIntent().getStringExtra(SHOP_ID));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcShopGetApi.class) {
            SHOP shop = mShopInfoModel.shop;
            // The thumbnail is used only when the logo, its thumb and a non-empty string are all
            // present; otherwise the theme's store icon stands in.
            if (shop.logo != null && shop.logo.thumb != null && shop.logo.thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(mLogo, shop.logo.thumb);
            } else {
                mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
                // CENTER_INSIDE keeps the fallback icon at its own size inside the logo frame
                // instead of scaling it to fill.
                mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            mName.setText(shop.name);
            // The count is placed before the localised follow suffix, for example 12 followed by
            // that suffix.
            mWatchers.setText(shop.watcher_count + getResources().getString(R.string.people_focus_on));
            mAddress.setText(shop.address);
            // credit is 0 to 5 stars: lit ones first, the rest unlit.
            for (int i = 0; i < mStars.length; i++) {
                // For credit 3, indices 0 to 2 are lit and 3 and 4 unlit; a credit of 0 or less
                // lights none, and anything above 5 lights all five.
                if (i < shop.credit) {
                    mStars[i].setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                } else {
                    mStars[i].setImageResource(R.drawable.e8_level_unstar);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
