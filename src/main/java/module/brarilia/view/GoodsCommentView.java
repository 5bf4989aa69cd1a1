/*
 * Shows a product's reviews with four grade tabs (all, good, medium, bad), a pull-to-refresh list,
 * a no-comments header and a no-network panel. bindData stores the product, requests the per-grade
 * counts and, when online, starts a header refresh. The list then calls onRefresh or onLoadMore,
 * which ask CommentModel for reviews of mProductId filtered by mSortType. Results come back
 * through OnHttpResponse, which fills the adapter from mCommentModel.reviews or writes the counts
 * into the tabs. Tab clicks change mSortType and start a new refresh, so mSortType is state shared
 * between the click handler and the list callbacks.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.BackgroundLinearLayout;
import module.brarilia.adapter.CommentAdapter;

import brarilia.model.CommentModel;
import brarilia.model.EcReviewProductsubtotalModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.EcReviewProductSubtotalApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.REVIEW_SUBTOTAL;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Description:商品评价
 */
public class GoodsCommentView extends BackgroundLinearLayout implements View.OnClickListener,HttpApiResponse,IXListViewListener {
    private TextView mAllText;
    private TextView mGoodText;
    private TextView mMidText;
    private TextView mBadText;

    private XListView mListView;
    private CommentAdapter mAdapter;
    private View noNetLayout;
    private Context mContext;
    private PRODUCT mProduct;
    private String mProductId;
    /**
     * Tabs in index order: 0 all, 1 good, 2 medium, 3 bad. setTabSelected indexes into this list.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    private CommentModel mCommentModel;
    private EcReviewProductsubtotalModel mEcReviewProductsubtotalModel;
    /**
     * Grade filter sent with every list request; it starts at ALL to match tab 0.
     */
    private int mSortType = ENUM_REVIEW_GRADE.ALL.value();

    private TextView mReload;

    private View mNoCommentView;
    private View mCommentView;
    private TextView mNoCommentView_text;
    private ImageView mNoCommentView_image;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    public GoodsCommentView(Context context) {
        this(context, null);
    }

    public GoodsCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mCommentModel = new CommentModel(mContext);
        mEcReviewProductsubtotalModel = new EcReviewProductsubtotalModel(mContext);
        mAllText = (TextView) findViewById(R.id.goods_comment_view_all_text);
        mGoodText = (TextView) findViewById(R.id.goods_comment_view_good_text);
        mMidText = (TextView) findViewById(R.id.goods_comment_view_mid_text);
        mBadText = (TextView) findViewById(R.id.goods_comment_view_bad_text);
        noNetLayout = findViewById(R.id.no_network);
        mReload = (TextView)findViewById(R.id.not_network_reload);
        // Inflated without a parent and then added as a list header below. Its no_comments child
        // is shown or hidden instead of the header being removed.
        mCommentView = View.inflate(mContext, R.layout.no_comments_layout,null);
        mNoCommentView = mCommentView.findViewById(R.id.no_comments);
        mNoCommentView_image = (ImageView) mCommentView.findViewById(R.id.no_comments_image);
        mNoCommentView_text = (TextView)mCommentView.findViewById(R.id.no_comments_text);
        mAllText.setOnClickListener(this);
        mGoodText.setOnClickListener(this);
        mMidText.setOnClickListener(this);
        mBadText.setOnClickListener(this);
        mReload.setOnClickListener(this);

        // setCornerRadius takes pixels, so the reload button gets 8-pixel corners whatever the
        // screen density, filled with the theme's primary color.
        final int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        mAllText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mGoodText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMidText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mBadText.setTextSize(ThemeCenter.getInstance().getH3Size());

        mListView = (XListView) findViewById(R.id.goods_comment_view_listview);
        // The list reports refresh and load-more under id 0, which onRefresh and onLoadMore
        // ignore.
        mListView.setXListViewListener(this, 0);
        // The header is attached before any adapter is set. setAdapter(null) leaves the list with
        // no review rows until the first response.
        mListView.addHeaderView(mCommentView);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(null);
        // The tabs must be collected before setTabSelected(0), which indexes mTextViews.
        addText();
        setTabSelected(0);
    }

    private void addText() {
        mTextViews.add(mAllText);
        mTextViews.add(mGoodText);
        mTextViews.add(mMidText);
        mTextViews.add(mBadText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_comment_view_all_text:
                setTabSelected(0);
                mSortType = ENUM_REVIEW_GRADE.ALL.value();
                break;
            case R.id.goods_comment_view_good_text:
                Message goodMsg = new Message();
                goodMsg.what = 20007;
                goodMsg.obj = "click/review/good";
                EventBus.getDefault().post(goodMsg);
                setTabSelected(1);
                mSortType = ENUM_REVIEW_GRADE.GOOD.value();
                break;
            case R.id.goods_comment_view_mid_text:
                Message midMsg = new Message();
                midMsg.what = 20007;
                midMsg.obj = "click/review/normal";
                EventBus.getDefault().post(midMsg);
                setTabSelected(2);
                mSortType = ENUM_REVIEW_GRADE.MEDIUM.value();
                break;
            case R.id.goods_comment_view_bad_text:
                Message badMsg = new Message();
                badMsg.what = 20007;
                badMsg.obj = "click/review/bad";
                EventBus.getDefault().post(badMsg);
                setTabSelected(3);
                mSortType = ENUM_REVIEW_GRADE.BAD.value();
                break;
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    mListView.setVisibility(VISIBLE);
                    noNetLayout.setVisibility(GONE);
                    mListView.startHeaderRefresh();
                }else {
                    mListView.setVisibility(GONE);
                    noNetLayout.setVisibility(VISIBLE);
                }
                break;
        }
        // With a product, being online shows the list and starts a refresh, while being offline
        // shows the no-network panel instead. Without a product, the list shows whatever reviews
        // the model holds, load-more is hidden and the no-comments header is shown.
        if(mProduct != null){
            if (NetUtil.checkNet(mContext)) {
                mListView.setVisibility(VISIBLE);
                noNetLayout.setVisibility(GONE);
                mListView.startHeaderRefresh();
            }else {
                mListView.setVisibility(GONE);
                noNetLayout.setVisibility(VISIBLE);
            }
        }else {
            if (mAdapter == null){
                mAdapter = new CommentAdapter(mContext,mCommentModel.reviews,false);
                mListView.setAdapter(mAdapter);
            }else{
                mAdapter.list = mCommentModel.reviews;
                mAdapter.notifyDataSetChanged();
            }
            mListView.loadMoreHide();
            mNoCommentView.setVisibility(VISIBLE);
        }

    }

    /**
     * index must be 0 to 3. clearTabState deselects every tab first, so exactly one stays
     * selected.
     */
    public void setTabSelected(int index) {
        clearTabState();
        mTextViews.get(index).setSelected(true);
    }

    private void clearTabState() {
        // With any size other than four, the four tabs are appended again instead of being
        // deselected. init has already added them, so the normal size is 4.
        if (mTextViews.size() == 4) {
            for (int i = 0; i < mTextViews.size(); i++) {
                mTextViews.get(i).setSelected(false);
            }
        } else {
            addText();
        }
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class matching. Both indicators are stopped first, so the spinner ends whether the
        // request was a refresh or a load-more.
        if (api.getClass() == EcReviewProductListApi.class){
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // An empty result still gives the adapter the empty list, so rows left from a previous
            // tab are cleared. Load-more is hidden and the no-comments header is shown.
            if(mCommentModel.reviews.size() == 0){
                if (mAdapter == null){
                    mAdapter = new CommentAdapter(mContext,mCommentModel.reviews,false);
                    mListView.setAdapter(mAdapter);
                }else{
                    mAdapter.list = mCommentModel.reviews;
                    mAdapter.notifyDataSetChanged();
                }
                mListView.loadMoreHide();
                mNoCommentView.setVisibility(VISIBLE);
            }else{
                mNoCommentView.setVisibility(GONE);
                // The first response creates the adapter; later ones reuse it by swapping its list
                // field and notifying.
                if(mAdapter == null){
                    mAdapter = new CommentAdapter(mContext,mCommentModel.reviews,false);
                    mListView.setAdapter(mAdapter);
                }else{
                    mAdapter.list = mCommentModel.reviews;
                    mAdapter.notifyDataSetChanged();
                }
                // Load-more is offered only when the model reports more == 1; any other value
                // turns it off.
                if (mCommentModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                }else{
                    mListView.setPullLoadEnable(false);
                }
            }

        }else if(api.getClass() == EcReviewProductSubtotalApi.class){
            // The counts go into the tab labels: total 12 and good 9 give 全部(12) and 好评(9).
            REVIEW_SUBTOTAL response = ((EcReviewProductSubtotalApi)api).response.subtotal;
            mAllText.setText("全部"+"("+response.total+")");
            mGoodText.setText("好评"+"("+response.good+")");
            mMidText.setText("中评"+"("+response.medium+")");
            mBadText.setText("差评"+"("+response.bad+")");
        }

    }

    /**
     * A null product is stored and nothing else happens, so later tab clicks take the no-product
     * branch. The subtotal request is sent even offline; only the list refresh depends on the
     * network check.
     */
    public void bindData(PRODUCT product) {
        this.mProduct = product;
        if (product != null){
            mProductId = product.id;
            mEcReviewProductsubtotalModel.getSubtotal(this,mProductId);

            // Creates the model if init has not already done so.
            if (mCommentModel == null){
                mCommentModel = new CommentModel(mContext);
            }
            if (NetUtil.checkNet(mContext)) {
                mListView.setVisibility(VISIBLE);
                noNetLayout.setVisibility(GONE);
                mListView.startHeaderRefresh();
            }else {
                mListView.setVisibility(GONE);
                noNetLayout.setVisibility(VISIBLE);
            }
        }
    }
    @Override
    public void onRefresh(int id) {
        // Requests reviews for the current product and grade; the result is delivered to
        // OnHttpResponse.
        mCommentModel.commentList(this,mProductId,mSortType);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page for the same product and the current mSortType; the result
        // arrives through OnHttpResponse.
        mCommentModel.commentListMore(this,mProductId,mSortType);
    }

}
