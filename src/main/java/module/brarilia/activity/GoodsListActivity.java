/*
 * Hosts a GoodsListFragment in R.id.contentFrame and defines the extra keys used to launch a goods
 * list. enter is a launch helper: it puts the shop id when given, the category as a Serializable
 * and an isgoods flag set to true. onCreate reuses an attached fragment and adds a new one only
 * when none exists.
 */
package module.brarilia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.GoodsListFragment;

import brarilia.protocol.CATEGORY;

import uikit.component.ActivityUtils;

public class GoodsListActivity extends BaseFragmentActivity {
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String BRAND_ID = "brand_id";
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String SORT_KEY = "shop_new";
    public static final String SHOP_ID = "shop_id";
    public static final String KEYWORD = "keyword";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String TITLE ="title";

    public static void enter(Context context, String shop_id, CATEGORY category){
        Intent intent = new Intent();
        intent.setClass(context, GoodsListActivity.class);
        // When shop_id is null no SHOP_ID extra is put, so getStringExtra on the receiving side
        // returns null.
        if (shop_id != null){
            intent.putExtra(SHOP_ID,shop_id);
        }
        Bundle bundle = new Bundle();
        // The category goes through a Bundle as a Serializable. A null category is stored as null.
        bundle.putSerializable(PRODUCT_CATEGORY,category);
        // The literal key "isgoods" is not among the constants above, so readers must use the same
        // string.
        intent.putExtra("isgoods",true);
        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is set. Android expects that flag when starting from a
        // non-Activity context, so callers pass an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoodsListFragment goodsListFragment =
                (GoodsListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // add goodlist fragment
        if (goodsListFragment == null) {
            goodsListFragment = new GoodsListFragment();

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), goodsListFragment, R.id.contentFrame);
        }

    }

}
