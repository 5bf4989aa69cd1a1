/*
 * Builds the goods list screen from the hosting activity's intent. It reads the category, brand,
 * shop, keyword, sort and recommend extras, picks a title, and shows the category header only for
 * a front-end category. It then hands the filters to GoodsListCategoryView, which fetches and
 * pages the goods. The fragment registers on EventBus in onCreateView and unregisters itself and
 * the list view in onDestroy. In between, onEvent forwards sort choices to LeanCloud analytics,
 * and onResume and onPause time the page under the same "/product/list" key.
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
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.activity.GoodsListActivity;
import module.brarilia.view.GoodsCategoryHeaderView;
import module.brarilia.view.GoodsListCategoryView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.CATEGORY;

/**
 * The goods list screen of GoodsListActivity: a category, brand, shop, keyword or a shop's
 * recommended goods, as the activity's extras say. The list itself (sort tabs, grid, paging) is
 * GoodsListCategoryView; a category opened through GoodsListActivity.enter gets its header above.
 */
public class GoodsListFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private GoodsCategoryHeaderView mCategoryHeaderView;
    private GoodsListCategoryView mGoodsListCategoryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_list, null);
        // Setting a null listener still makes the root clickable, so taps on empty parts of the
        // screen stop here and don't reach views underneath.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mCategoryHeaderView = (GoodsCategoryHeaderView) mView.findViewById(R.id.goods_list_category_header);
        mGoodsListCategoryView = (GoodsListCategoryView) mView.findViewById(R.id.goods_list_category_view);
        mBack.setOnClickListener(this);

        // Every filter comes from the activity's intent, so the fragment depends on an activity
        // started with these extras. Absent extras read as null, false or 0.
        Intent intent = getActivity().getIntent();
        CATEGORY category = (CATEGORY) intent.getSerializableExtra(GoodsListActivity.PRODUCT_CATEGORY);
        String brandId = intent.getStringExtra(GoodsListActivity.BRAND_ID);
        boolean isRecommend = intent.getBooleanExtra(GoodsListActivity.IS_RECOMMEND, false);
        int sortKey = intent.getIntExtra(GoodsListActivity.SORT_KEY, 0);
        String shopId = intent.getStringExtra(GoodsListActivity.SHOP_ID);
        String keyword = intent.getStringExtra(GoodsListActivity.KEYWORD);
        String title = intent.getStringExtra(GoodsListActivity.TITLE);
        boolean isGoods = intent.getBooleanExtra("isgoods", false);

        // The category goes to the list as its id: the CATEGORY's, else the CATEGORY_ID extra.
        String categoryId = category != null ? category.id : intent.getStringExtra(GoodsListActivity.CATEGORY_ID);

        // The title falls back in order: the TITLE extra, the category's name, the keyword, then
        // the generic goods_list string. For example, with no TITLE and a category named "Shoes"
        // the title is "Shoes"; a keyword search with no category shows the keyword.
        if (TextUtils.isEmpty(title)) {
            if (category != null && !TextUtils.isEmpty(category.name)) {
                title = category.name;
            } else if (!TextUtils.isEmpty(keyword)) {
                title = keyword;
            } else {
                title = getResources().getString(R.string.goods_list);
            }
        }
        mTitle.setText(title);

        // A front-end category (GoodsListActivity.enter) shows its cover and description on top.
        if (isGoods && category != null) {
            mCategoryHeaderView.setVisibility(View.VISIBLE);
            mCategoryHeaderView.setData(category);
        } else {
            // GONE rather than INVISIBLE, so the list moves up into the header's space.
            mCategoryHeaderView.setVisibility(View.GONE);
        }

        // Guarded so that a second onCreateView on the same fragment, as when its view is rebuilt,
        // does not register it twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        // Called last, after the title and header are set. categoryId is null when neither the
        // CATEGORY nor the CATEGORY_ID extra is present.
        mGoodsListCategoryView.bindData(keyword, shopId, brandId, sortKey, isRecommend, categoryId);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Finishes the whole activity rather than popping the fragment, with a slide-left
                // transition.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * The sort tabs post their choice as event 20003 ("sort/price/desc", ...), logged on the
     * goods list page.
     */
    public void onEvent(Object event) {
        // The bus delivers any posted object here. Only a Message with what 20003 and a String
        // payload is logged. The activity check drops events that arrive after the fragment is
        // detached, when there is no context to log with.
        if (event instanceof Message) {
            Message msg = (Message) event;
            if (msg.what == 20003 && msg.obj instanceof String && getActivity() != null) {
                LeancloudUtil.onEvent(getActivity(), "/product/list", (String) msg.obj);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause, so each visible stretch of the page is timed under
        // one key.
        LeancloudUtil.onFragmentStart("/product/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/product/list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded like the registration, so a fragment that is not registered is not unregistered
        // again.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The list view registers itself on the bus when inflated.
        EventBus.getDefault().unregister(mGoodsListCategoryView);
    }
}
