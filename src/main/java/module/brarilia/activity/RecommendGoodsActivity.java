/*
 * Loads the goods for the chosen type and shows them in the grid. onCreate reads the extras,
 * builds the list and starts a header refresh, so the first load and every pull go through
 * onRefresh, which picks the model call by type; load-more calls only the recommend model.
 * OnHttpResponse tells the two replies apart by their API class, stops both indicators and hands
 * the model's product list to show. show then filters, pads and binds that list to the one adapter
 * kept for the activity.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.GoodsGridAdapter;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The goods related to a product, opened from the goods detail header: "type" TYPE_RELATED (1)
 * lists the related goods of the product and its shop ("shop_id") page by page, TYPE_COLLOCATION
 * (2) the goods sold with it. Both in the two-column grid; a cell opens that goods' detail.
 */
public class RecommendGoodsActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    public static final String TYPE = "type";
    public static final String PRODUCT_ID = "product_id";
    public static final String SHOP_ID = "shop_id";
    public static final int TYPE_RELATED = 1;
    public static final int TYPE_COLLOCATION = 2;

    private int mType;
    private String mProductId;
    private String mShopId;
    private XListView mListView;
    private View mNoGoods;
    private GoodsGridAdapter mAdapter;
    private ProductRecommendModel mRecommendModel;
    private ProductAccessoryModel mAccessoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_goods);

        // A missing extra means related goods; any value but TYPE_COLLOCATION also takes the
        // related path in onRefresh and onLoadMore.
        mType = getIntent().getIntExtra(TYPE, TYPE_RELATED);
        mProductId = getIntent().getStringExtra(PRODUCT_ID);
        mShopId = getIntent().getStringExtra(SHOP_ID);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.recommend_goods_list);
        back.setOnClickListener(this);
        title.setText(mType == TYPE_COLLOCATION ? R.string.related_collocation : R.string.related_products);

        // The empty notice lives in a list header so it sits above the grid; it stays hidden until
        // a reply leaves no goods.
        View header = View.inflate(this, R.layout.no_goods_layout, null);
        mNoGoods = header.findViewById(R.id.no_goods);
        mNoGoods.setVisibility(View.GONE);

        mRecommendModel = new ProductRecommendModel(this);
        mAccessoryModel = new ProductAccessoryModel(this);

        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(header);
        mListView.setXListViewListener(this, 0);
        // There is no adapter yet: show creates it on the first reply and reuses it afterwards.
        mListView.setAdapter(null);
        mListView.startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        if (mType == TYPE_COLLOCATION) {
            mAccessoryModel.accessoryList(this, mProductId);
        } else {
            mRecommendModel.recommend(this, mProductId, mShopId, false);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The goods sold with the product come as a single list, so load-more does nothing for
        // them, and their reply also turns pulling up off.
        if (mType != TYPE_COLLOCATION) {
            mRecommendModel.recommendMore(this, mProductId, mShopId);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcRecommendProductListApi.class) {
            // Either indicator may be running, so both are stopped whichever way the request
            // started.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            show(mRecommendModel.products);
            // Pulling up for more stays enabled only while the model reports more == 1.
            mListView.setPullLoadEnable(mRecommendModel.more == 1);
        } else if (api.getClass() == EcProductAccessoryListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            show(mAccessoryModel.products);
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * The grid shows two goods a row, so an odd count gets a blank cell (a PRODUCT without id).
     */
    private void show(ArrayList<PRODUCT> products) {
        // Goods without id are dropped first and the blank is added after. For example, five goods
        // with one missing its id leave four, which make two full rows; three kept goods would get
        // a fourth, empty cell.
        ArrayList<PRODUCT> list = new ArrayList<>();
        for (PRODUCT product : products) {
            if (product.id != null) {
                list.add(product);
            }
        }
        if (list.size() == 0) {
            mNoGoods.setVisibility(View.VISIBLE);
            // With nothing to show, the load-more footer is hidden too.
            mListView.loadMoreHide();
        } else {
            mNoGoods.setVisibility(View.GONE);
        }
        if (list.size() % 2 == 1) {
            list.add(new PRODUCT());
        }
        if (mAdapter == null) {
            mAdapter = new GoodsGridAdapter(this, list);
            mListView.setAdapter(mAdapter);
        } else {
            // Later replies replace the adapter's list as a whole, so the grid shows exactly what
            // the model now holds.
            mAdapter.list = list;
            mAdapter.notifyDataSetChanged();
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
