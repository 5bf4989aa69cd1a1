package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.brarilia.adapter.RecommendAdapter;

import brarilia.protocol.PRODUCT;

import uikit.component.NoScrollLineGridView;

/**
 * "Recommended for you" block (root of recommend_product_view) under the profile and the cart:
 * a title and a two-column grid of goods. The hosts show or hide its inner recommend_product_view.
 */
public class RecommendProductView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private NoScrollLineGridView mGridView;
    private RecommendAdapter mAdapter;

    public RecommendProductView(Context context) {
        this(context, null);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.recommend_product_title);
        mGridView = (NoScrollLineGridView) findViewById(R.id.recommend_product_gridview);
        mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mGridView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
    }

    /**
     * Shows the products (without an id they are left out).
     */
    public void bindData(ArrayList<PRODUCT> products) {
        ArrayList<PRODUCT> list = new ArrayList<PRODUCT>();
        for (PRODUCT product : products) {
            if (product.id != null) {
                list.add(product);
            }
        }
        if (mAdapter == null) {
            mAdapter = new RecommendAdapter(mContext, list);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.mDatas = list;
            mAdapter.notifyDataSetChanged();
        }
    }
}
