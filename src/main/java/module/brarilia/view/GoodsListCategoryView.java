/*
 * Shows a product grid for a category, a keyword search or a recommendation list, with sort tabs
 * and a sort popup. After inflation, onFinishInflate registers the view on the default EventBus
 * and init wires up the widgets. bindData then records the query parameters and starts a header
 * refresh when the network is up. onRefresh and onLoadMore ask ProductListModel or
 * ProductRecommendModel for a page, passing this view as the response handler, and OnHttpResponse
 * hands the model's product list to showData, which passes it through sortList into a
 * GoodsGridAdapter. Taps handled by onClick change sortKey and sortValue, post a Message on the
 * EventBus and refresh again, so every request reads the sort state shared in those fields.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.AnimationUtil;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.BackgroundLinearLayout;
import module.brarilia.adapter.GoodsGridAdapter;
import module.brarilia.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Acts as its own list listener, HTTP response handler and click listener, so all three callback
 * paths read and write the same fields below.
 */
public class GoodsListCategoryView extends BackgroundLinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
	private boolean isFold;
	private View mBgPopup;
	private LinearLayout mPopLayout;
	private ImageView mPointOne;
	private ImageView mPointTwo;
	private RelativeLayout mDefault;

	private RelativeLayout mDownup;
	private RelativeLayout mUpdown;
	private RelativeLayout mCredit;
	private ImageView mSelectWayOne;
	private ImageView mSelectWayTwo;
	private ImageView mSelectWayThree;
	private ImageView mSelectWayFour;
	private TextView mSelectDefault;
	private TextView mSelectDownup;
	private TextView mSelectUpdown;
	private TextView mSelectCredit;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	/**
	 * Both models are created in init and hold the product lists that OnHttpResponse renders:
	 * productsModel serves category and keyword queries, productRecommendModel the recommendation
	 * list.
	 */
	private ProductListModel productsModel;
	private ProductRecommendModel productRecommendModel;
	private XListView mListView;
	private View noNetLayout, workLayout;
	private RelativeLayout mPriceLayout;
	private TextView mTabone, mTabtwo, mTabthree, mTabPrice;
	private View noGoodsLayout;
	private View mOneline, mTwoline, mThreeline, mPriceline;
	private View taboneLayout;
	private TextView mReload;
	private View tabWaysLayout;

	/**
	 * Query parameters set by bindData; category reaches the request only when keyword is null,
	 * since keyword queries pass null in its place.
	 */
	private String category;
	private String keyword = null;
	/**
	 * 0 means no preset sort, and both bindData and init test for it when deciding whether to show
	 * the sort tab row; onClick overwrites it with ENUM_SORT_KEY values.
	 */
	private int sortKey = 0;
	/**
	 * Starts descending; only the price sorts switch it to ascending.
	 */
	private int sortValue = ENUM_SORT_VALUE.DESC.value();
	private GoodsListAdapter mGoodsAdapter = null;
	/**
	 * Kept across refreshes so later pages update the same adapter; showData clears it when a
	 * response has no products, and onEvent replaces it.
	 */
	private GoodsGridAdapter mGoodsGridAdapter = null;
	private Context mContext;
	private String shopId = null;
	private String brandId = null;
	/**
	 * When true and keyword is null, both refresh and load-more go to the recommendation model.
	 */
	private boolean isRecommend = false;
	/**
	 * Inflated in init and added to the list as a header; showData toggles its no_goods child to
	 * show the empty state.
	 */
	private View mHeaderView;

	/**
	 * The context is kept for the models, adapters, network checks and toasts created later.
	 */
	public GoodsListCategoryView(Context context) {
		super(context);
		mContext = context;
	}

	public GoodsListCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The three-argument LinearLayout constructor needs API 11, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GoodsListCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Child views exist only after inflation finishes, so registration and widget lookup happen
	 * here rather than in a constructor; bindData uses the views found by init and must come after
	 * this.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		EventBus.getDefault().register(this);
		init();
	}

	
	/**
	 * Rebuilds the grid adapter from the products of the model chosen by isRecommend and
	 * reattaches it; the event is cast to Message but none of its fields are read.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		mGoodsGridAdapter = new GoodsGridAdapter(mContext, isRecommend ? productRecommendModel.products : productsModel.products);
		mListView.setAdapter(mGoodsGridAdapter);
	}
	
	/**
	 * Sets the query for the following requests and refreshes at once if the network is available;
	 * with no network it shows the no-network layout, whose reload button retries. Call it only
	 * after inflation, since it uses views found by init.
	 */
	public void bindData(String keyword, String shopId, String brandId, int sortKey, boolean isRecommend, String category) {
		// Only the list adapter is cleared; the grid adapter stays, so the first response after a
		// rebind updates it in place through notifyDataSetChanged.
		mGoodsAdapter = null;
		// A null keyword clears any keyword from an earlier bind, so the view lists the category or
		// recommendation instead of searching.
		if (keyword == null) {
			this.keyword = null;
		}else {
			this.keyword = keyword;
		}
		this.category = category;
		this.sortKey = sortKey;
		this.shopId = shopId;
		this.isRecommend = isRecommend;
		this.brandId = brandId;
		if (NetUtil.checkNet(mContext)) {
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		} else {
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
		// Later checks override earlier ones: a nonzero sortKey or a recommendation list hides the
		// sort tabs, but a keyword search within a shop shows them again. For example, a nonzero
		// sortKey with keyword and shopId both set ends VISIBLE.
		if (sortKey != 0) {
			tabWaysLayout.setVisibility(View.GONE);
		} else {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
		if (isRecommend) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		if (keyword != null && shopId != null) {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * View.setBackground, used for the reload button, needs API 16, hence the target annotation.
	 * The first tab starts highlighted in the primary color and the other tabs start in the light
	 * text color.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		productsModel = new ProductListModel(mContext);
		productRecommendModel = new ProductRecommendModel(mContext);
		
		mTabone = (TextView) findViewById(R.id.tabone_context);
		mTabPrice = (TextView) findViewById(R.id.price_context);
		mTabtwo = (TextView) findViewById(R.id.tabtwo_content);
		mTabthree = (TextView) findViewById(R.id.tabthree_content);
		
		mOneline = findViewById(R.id.tabone_sep);
		mTwoline = findViewById(R.id.tabtwo_sep);
		mThreeline = findViewById(R.id.tabthree_sep);
		mPriceline = findViewById(R.id.price_sep);
		
		mBgPopup = findViewById(R.id.bg_popup_layout);
		
		taboneLayout = findViewById(R.id.tabone_layout);
	
		mPointOne = (ImageView) findViewById(R.id.sortways_point1);
		mPointTwo = (ImageView) findViewById(R.id.sortways_point2);

		mPopLayout = (LinearLayout) findViewById(R.id.popup_ways_layout);

		mDefault = (RelativeLayout) findViewById(R.id.default_sort_layout);
		mDownup = (RelativeLayout) findViewById(R.id.downup_sort_layout);
		mUpdown = (RelativeLayout) findViewById(R.id.updown_sort_layout);
		mCredit = (RelativeLayout) findViewById(R.id.create_sort_layout);

		mSelectWayOne = (ImageView) findViewById(R.id.way_select1);
		mSelectWayTwo = (ImageView) findViewById(R.id.way_select2);
		mSelectWayThree = (ImageView) findViewById(R.id.way_select3);
		mSelectWayFour = (ImageView) findViewById(R.id.way_select4);

		mSelectDefault = (TextView) findViewById(R.id.default_sort_way);
		mSelectDownup = (TextView) findViewById(R.id.downup_sort_way);
		mSelectUpdown = (TextView) findViewById(R.id.updown_sort_way);
		mSelectCredit = (TextView) findViewById(R.id.credit_sort_way);
		mListView = (XListView) findViewById(R.id.listView_products);
		noNetLayout = findViewById(R.id.no_network);
		workLayout = findViewById(R.id.work_layout);
		tabWaysLayout = findViewById(R.id.tab_ways);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		// The empty-state view lives in the list header rather than in this layout, so its
		// children are looked up on mHeaderView.
		mHeaderView = View.inflate(mContext, R.layout.no_goods_layout, null);
		noGoodsLayout = mHeaderView.findViewById(R.id.no_goods);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_goods_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_goods_img);
		mPriceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		mPriceLayout.setOnClickListener(this);
		// The sort popup and the empty-state layout start hidden; the sort taps and showData
		// toggle them later.
		mPopLayout.setVisibility(View.GONE);
		noGoodsLayout.setVisibility(View.GONE);
		
		mTabtwo.setOnClickListener(this);
		mTabthree.setOnClickListener(this);
		
		mDefault.setOnClickListener(this);
		mDownup.setOnClickListener(this);
		mUpdown.setOnClickListener(this);
		mCredit.setOnClickListener(this);
		mPointOne.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mBgPopup.setOnClickListener(this);
		taboneLayout.setOnClickListener(this);

		int roundRadius = 8; // 矩形圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部矩形颜色
		GradientDrawable gd = new GradientDrawable(); // 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTabthree.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mThreeline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mPointTwo.setImageBitmap(ThemeCenter.getInstance().getTriangleIcon());
		mSelectWayOne.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayTwo.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayThree.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayFour.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectDefault.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectDefault.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

		mSelectDownup.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSelectUpdown.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSelectCredit.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// Runs with the field defaults, since bindData has not been called yet: sortKey 0,
		// isRecommend false, keyword and shopId null, so the last check hides the tab row until
		// bindData decides again.
		if (sortKey != 0) {
			tabWaysLayout.setVisibility(View.GONE);
		} else {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
		if (isRecommend) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		if (keyword != null && shopId != null) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		if (keyword == null && shopId == null && !isRecommend && sortKey == 0) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		// Pull-to-refresh is on from the start, but load-more is enabled only by showData when the
		// server reports more pages. The listener id 0 is not read by onRefresh or onLoadMore.
		mListView.setPullRefreshEnable(true);
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);
	}

	/**
	 * Dispatches by exact class, so a subclass of these API types matches no branch. Each branch
	 * stops both refresh indicators before rendering. Search and category responses read
	 * productsModel.products, recommendation responses read productRecommendModel.products, and
	 * paged.more decides whether load-more stays on.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcSearchProductListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcSearchProductListApi ecapiSearchProductListApi = (EcSearchProductListApi) api;
			showData(productsModel.products, ecapiSearchProductListApi.response.paged.more);
		} else if (api.getClass() == EcProductListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcProductListApi ecapiProductListApi = (EcProductListApi) api;
			showData(productsModel.products, ecapiProductListApi.response.paged.more);
		} else if (api.getClass() == EcRecommendProductListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcRecommendProductListApi ecapiProductListApi = (EcRecommendProductListApi) api;
			showData(productRecommendModel.products, ecapiProductListApi.response.paged.more);
		}
	}

	/**
	 * Requests the first page. A non-null keyword searches with category forced to null; otherwise
	 * isRecommend picks the recommendation model, which is not given sortKey, sortValue, category
	 * or brandId, or else the category listing uses the current sort.
	 */
	@Override
	public void onRefresh(int id) {
		if (keyword == null) {
			if (isRecommend) {
				productRecommendModel.recommend(this, null, shopId, false);
			}else {
				productsModel.getSortProducts(this, sortKey, sortValue, category, shopId, brandId, null);
			}
		} else {
			productsModel.getSortProducts(this, sortKey, sortValue, null, shopId, brandId, keyword);
		}
	}

	/**
	 * Mirrors onRefresh branch for branch with the Next and More variants, so following pages
	 * continue the same query and sort; any change to one branch in onRefresh needs the same
	 * change here.
	 */
	@Override
	public void onLoadMore(int id) {
		if (keyword == null) {
			if (isRecommend) {
				productRecommendModel.recommendMore(this, null, shopId);
			}else {
				productsModel.getSortProductsNext(this, sortKey, sortValue, category, shopId, brandId, null);
			}
		} else {
			productsModel.getSortProductsNext(this, sortKey, sortValue, null, shopId, brandId, keyword);
		}
	}

	/**
	 * An empty list shows the no-goods header, hides load-more and drops both adapters, so the
	 * next non-empty response builds a fresh grid adapter. Otherwise sortList filters and pads the
	 * list and the existing grid adapter is updated in place. An isMore of 1 enables load-more;
	 * any other value disables it.
	 */
	private void showData(ArrayList<PRODUCT> products, int isMore) {
		if (products.size() == 0) {
			noGoodsLayout.setVisibility(View.VISIBLE);
			mListView.loadMoreHide();
			mListView.setAdapter(null);
			mGoodsAdapter = null;
			mGoodsGridAdapter = null;
		} else {
			noGoodsLayout.setVisibility(View.GONE);
			if (mGoodsGridAdapter == null) {
				mGoodsGridAdapter = new GoodsGridAdapter(mContext, sortList(products));
				mListView.setAdapter(mGoodsGridAdapter);
			} else {
				mGoodsGridAdapter.list = sortList(products);
				mGoodsGridAdapter.notifyDataSetChanged();
			}
			if (isMore == 1) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Each sort tap sets sortKey and sortValue before startHeaderRefresh, because onRefresh reads
	 * those fields to build the request. Most branches also post a Message with what 20003 and a
	 * sort tag string on the default EventBus.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Default tab: resets the price arrow to level 0 and moves the highlight and underline to
		// the first tab.
		case R.id.tabone_layout:
			Message leancMsg = new Message();
			leancMsg.what = 20003;
			leancMsg.obj = "sort/default";
			EventBus.getDefault().post(leancMsg);
			sortKey = ENUM_SORT_KEY.DEFAULT.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mPointOne.setImageLevel(0);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			
			mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabPrice.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			
			mOneline.setVisibility(View.VISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mThreeline.setVisibility(View.INVISIBLE);
			mPriceline.setVisibility(View.INVISIBLE);
			
			break;
		// The price arrow's drawable level holds the price direction: level 0 goes to 1 and
		// descending, 1 goes to 2 and ascending, 2 goes back to 1 and descending. So the first tap
		// sorts high to low, the second low to high and the third high to low again. Each tap
		// posts two Messages: a default tag here and a price tag in sortByPrice.
		case R.id.price_layout:
			
			Message priceMsg = new Message();
			priceMsg.what = 20003;
			priceMsg.obj = "sort/default";
			EventBus.getDefault().post(priceMsg);
			
			int level = mPointOne.getDrawable().getLevel();
			if (level <= 0) {
				mPointOne.setImageLevel(1);
				sortByPrice("sort/price/desc", ENUM_SORT_VALUE.DESC);
			} else if (level <= 1) {
				mPointOne.setImageLevel(2);
				sortByPrice("sort/price/asc", ENUM_SORT_VALUE.ASC);
			} else if (level <= 2) {
				mPointOne.setImageLevel(1);
				sortByPrice("sort/price/desc", ENUM_SORT_VALUE.DESC);
			}
			mTabPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());

			mPriceline.setVisibility(View.VISIBLE);
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mThreeline.setVisibility(View.INVISIBLE);
			
			break;
		// Sales tab: posts no Message, and closes the popup with its animation only if the popup
		// is open.
		case R.id.tabtwo_content:

			sortKey = ENUM_SORT_KEY.SALE.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabPrice.setTextColor(ThemeCenter.getInstance().getTextLightColor());

			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.VISIBLE);
			mThreeline.setVisibility(View.INVISIBLE);
			mPriceline.setVisibility(View.INVISIBLE);
			
			mPointOne.setImageLevel(0);
			mPointTwo.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mListView.startHeaderRefresh();
			break;
		// Date tab posts two Messages; the second has what 20002 and no tag.
		case R.id.tabthree_content:
			Message dateMsg = new Message();
			dateMsg.what = 20003;
			dateMsg.obj = "sort/date/desc";
			EventBus.getDefault().post(dateMsg);
			Message msg = new Message();
			msg.what = 20002;
			EventBus.getDefault().post(msg);

			sortKey = ENUM_SORT_KEY.DATE.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabthree.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabPrice.setTextColor(ThemeCenter.getInstance().getTextLightColor());

			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mThreeline.setVisibility(View.VISIBLE);
			mPriceline.setVisibility(View.INVISIBLE);
			
			
			mPointOne.setImageLevel(0);
			mPointTwo.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mListView.startHeaderRefresh();
			break;
		// Combined sort choice from the popup: relabels the price tab, disables all four popup
		// rows and checks only the first, then closes the popup without checking whether it is
		// open.
		case R.id.default_sort_layout:
			Message saleMsg = new Message();
			saleMsg.what = 20003;
			saleMsg.obj = "sort/sale/desc";
			EventBus.getDefault().post(saleMsg);
			
			mTabPrice.setText(R.string.comprehensive_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.DEFAULT.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mSelectDefault.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextLightColor());

			mSelectWayOne.setVisibility(View.VISIBLE);
			mSelectWayTwo.setVisibility(View.GONE);
			mSelectWayThree.setVisibility(View.GONE);
			mSelectWayFour.setVisibility(View.GONE);

			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setImageLevel(0);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		// The popup price rows only change the sort and refresh; they leave the popup open and the
		// labels unchanged.
		case R.id.downup_sort_layout:

			sortByPrice("sort/price/asc", ENUM_SORT_VALUE.ASC);
			break;
		case R.id.updown_sort_layout:

			sortByPrice("sort/price/desc", ENUM_SORT_VALUE.DESC);
			break;
		// Works like the combined sort choice, but checks the fourth row and gives the price tab
		// the credit label.
		case R.id.create_sort_layout:
			Message creditMsg = new Message();
			creditMsg.what = 20003;
			creditMsg.obj = "sort/credit/desc";
			EventBus.getDefault().post(creditMsg);
			
			mTabPrice.setText(R.string.credit_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.CREDIT.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mSelectDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectCredit.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

			mSelectWayOne.setVisibility(View.GONE);
			mSelectWayTwo.setVisibility(View.GONE);
			mSelectWayThree.setVisibility(View.GONE);
			mSelectWayFour.setVisibility(View.VISIBLE);
			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setImageLevel(0);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		// Tapping the dimmed background dismisses the popup, shows the first arrow again and hides
		// the second.
		case R.id.bg_popup_layout:
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			break;
		// Retry checks the network again; on failure it shows a toast and keeps the no-network
		// layout.
		case R.id.not_network_reload:
			if (NetUtil.checkNet(mContext)) {
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			} else {
				ToastUtil.toastShow(mContext, R.string.netword_error);
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Shared by the price tab and the popup price rows: posts the tag, switches sortKey to price
	 * with the given direction and refreshes. It does not touch tab colors or the arrow level;
	 * callers handle those.
	 */
	private void sortByPrice(String sortTag, ENUM_SORT_VALUE value) {
		Message leancMsg = new Message();
		leancMsg.what = 20003;
		leancMsg.obj = sortTag;
		EventBus.getDefault().post(leancMsg);
		sortKey = ENUM_SORT_KEY.PRICE.value();
		sortValue = value.value();
		mListView.startHeaderRefresh();
	}

	// Drops products without an id and pads to an even count for the two-column grid
	private ArrayList<PRODUCT> sortList(ArrayList<PRODUCT> products){
		// Removes items in place from the list passed in, which is the model's own list, and steps
		// i back after each removal so the element that shifts into slot i is checked too.
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).id == null) {
				products.remove(i);
				i--;
			}
		}
		// For example, 7 products with one null id leave 6, so nothing is added; 7 products that
		// all have ids get one blank PRODUCT, making 8.
		int surplus = products.size()%2;
		PRODUCT empty=new PRODUCT();
		if (surplus == 1) {
			products.add(empty);
		}
		return products;
	}
}
