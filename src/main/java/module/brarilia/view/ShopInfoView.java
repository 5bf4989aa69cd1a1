/*
 * Shows a shop's header, follow and contact buttons and two previews of up to four products each,
 * and sends taps on them to goods lists, the shop detail screen or a contact dialog. A host
 * inflates the layout and calls bindData with the shop and the surrounding XListView. bindData
 * runs init, which looks up the child views, styles them from ThemeCenter and, when the network is
 * up, asks the recommend and product-list models for data; otherwise it paints the shop's own
 * fields through readCache. Results come back through OnHttpResponse, which dispatches on the
 * request class to fill a grid or, after a follow or unfollow, to replace the shop and redraw it.
 * The is_favorited flag is shared by bindData, onClick and the follow response, and it decides
 * whether a tap sends fav or unfav.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;
import module.brarilia.activity.GoodsListActivity;
import module.brarilia.activity.ShopInfoActivity;
import module.brarilia.adapter.RecommendAdapter;
import module.tradecore.view.ShopCustomDialog;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopFavModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.EcShopWatchApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SHOP;

import uikit.component.MyProgressDialog;
import uikit.component.NoScrollLineGridView;
import uikit.component.ToastUtil;
import uikit.component.view.XListView;

/**
 * Acts as the click listener for every tappable section and as the callback for every request it
 * sends, so both entry points switch on a view id or a request class.
 */
public class ShopInfoView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	/**
	 * The shop being shown. bindData sets it, and each follow or unfollow response replaces it
	 * with the model's copy; the click handlers check it for null before using it.
	 */
	private SHOP shop;

	private TextView mShopName, mShopFavorite_text, mShopService_text, mRecommendProductLayoutTop_title,
			mRecommendProductLayoutTop_more, mNewLayoutTop_title, mNewLayoutTop_more;
	private TextView mAllProducts_title, mNewProducts_title, mHotProducts_title;
	private ImageView mShopFavorite_image, mShopService_image;
	private View mAllProducts, mNewProducts, mHotProducts, mShopFavorite, mShopInfo, mShopService, mRecommendProductgLayout, mNewLayout, mRecommendProductLayoutTop, mNewLayoutTop;
	private SimpleDraweeView mShopLogo, mShopImg;
	private Context mContext;

	private SharedPreferences mShared;

	/**
	 * Sort direction for the newest-products preview. init pairs it with the date sort key, so the
	 * preview asks for the shop's products by date in descending order.
	 */
	private int sortValue = ENUM_SORT_VALUE.DESC.value();
	/**
	 * Follow state: 1 means the user follows the shop and any other value means not. bindData and
	 * the follow response overwrite the starting 50 with shop.is_watching.
	 */
	private int is_favorited = 50;
	private ImageView mNewProduct_icon, mAllProduct_icon, mHotProduct_icon;
	/**
	 * Analytics event name, "/shop/" plus the shop id, so shop 42 gives "/shop/42"; it is set at
	 * the end of bindData.
	 */
	private String eventName;

	private ProductListModel mProductListModel;

	/**
	 * Grid adapters. Each is created on the first response for its section and reused afterwards
	 * by swapping its data list.
	 */
	private RecommendAdapter mAdapter_new, mAdapter_recommend;
	private ProductRecommendModel mProductRecommendModel;
	private ShopFavModel mShopFavModel;

	private NoScrollLineGridView mNewGridView, mRecommendProductGridView;
	private ImageView mRecommendProductLayoutTop_next, mNewLayoutTop_next;

	private TextView mShopFavorCount;

	public ShopInfoView(Context context) {
		this(context, null);
	}

	public ShopInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The three-argument LinearLayout constructor needs API 11, hence the target annotation, and
	 * the shorter constructors chain into it. Only the context is kept here; the view lookups wait
	 * for bindData.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guard registers the view once per attach, so a repeated attach does not register
		// twice. onDetachedFromWindow undoes it, so the bus does not keep a detached view.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}

	}

	/**
	 * Receiver method for bus events; its body is empty, so every event it receives is ignored.
	 */
	public void onEvent(Object event) {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Surrounding list whose refresh and load-more indicators are stopped when the recommend
	 * response arrives. bindData must set it before that request goes out.
	 */
	private XListView mListView;

	/**
	 * Entry point after inflation. init must run first because it finds the child views this
	 * method then updates, and it sends the requests whose answers need mListView. The shop must
	 * not be null, since is_watching is read right after init. The icon init sets on the follow
	 * button is replaced here to match is_watching.
	 */
	public void bindData(XListView listView, SHOP shop) {
		this.mListView = listView;
		this.shop = shop;
		init();

		//是否已经收藏
		is_favorited = shop.is_watching;
		//更新收藏按钮的状态
		if (shop.is_watching == 1) {
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteSelIcon());
		}
		else {
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		}

		eventName = "/shop/" + shop.id;
	}

	/**
	 * Creates fresh models on each call, looks up the child views by id, makes this view the click
	 * listener of eight sections and styles text and icons from ThemeCenter. It then fills the
	 * header from the shop and fetches both previews, or falls back to readCache when NetUtil
	 * reports no network.
	 */
	private void init() {

		mProductListModel = new ProductListModel(mContext);
		mProductRecommendModel = new ProductRecommendModel(mContext);
		mShopFavModel = new ShopFavModel(mContext);
		mShared = getContext().getSharedPreferences(UserAppConst.USER_DATA, 0);
		mShopLogo = (SimpleDraweeView) findViewById(R.id.shop_logo);
		mShopImg = (SimpleDraweeView) findViewById(R.id.shop_img);

		mShopInfo = findViewById(R.id.shop_info);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopFavorCount = (TextView) findViewById(R.id.shop_favorited_count);

		mShopFavorite = findViewById(R.id.shop_favorite);
		mShopFavorite_image = (ImageView) findViewById(R.id.shop_favorite_image);
		mShopFavorite_text = (TextView) findViewById(R.id.shop_favorite_text);

		mShopService = findViewById(R.id.shop_customer_service);
		mShopService_image = (ImageView) findViewById(R.id.shop_customer_service_image);
		mShopService_text = (TextView) findViewById(R.id.shop_customer_service_text);

		mNewProducts = findViewById(R.id.shop_new_product);
		mNewProduct_icon = (ImageView) findViewById(R.id.shop_new_product_icon);
		mNewProducts_title = (TextView) findViewById(R.id.shop_new_product_text);

		mAllProducts = findViewById(R.id.shop_all_product);
		mAllProduct_icon = (ImageView) findViewById(R.id.shop_all_product_icon);
		mAllProducts_title = (TextView) findViewById(R.id.shop_all_product_text);

		mHotProducts = findViewById(R.id.shop_hot_product);
		mHotProduct_icon = (ImageView) findViewById(R.id.shop_hot_product_icon);
		mHotProducts_title = (TextView) findViewById(R.id.shop_hot_product_text);

		mRecommendProductgLayout = findViewById(R.id.shop_best_selling_layout);
		mRecommendProductLayoutTop = findViewById(R.id.shop_best_selling_layout_top);
		mRecommendProductLayoutTop_title = (TextView) findViewById(R.id.shop_best_selling_layout_top_title);
		mRecommendProductLayoutTop_next = (ImageView) findViewById(R.id.shop_info_view_next_1);
		mRecommendProductLayoutTop_more = (TextView) findViewById(R.id.shop_best_selling_layout_top_more);
		mRecommendProductGridView = (NoScrollLineGridView) findViewById(R.id.shop_best_selling_goods_gridview);

		mNewLayout = findViewById(R.id.shop_single_layout);
		mNewLayoutTop = findViewById(R.id.shop_single_layout_top);
		mNewLayoutTop_title = (TextView) findViewById(R.id.shop_single_layout_top_title);
		mNewLayoutTop_next = (ImageView) findViewById(R.id.shop_info_view_next_2);
		mNewLayoutTop_more = (TextView) findViewById(R.id.shop_single_layout_top_more);
		mNewGridView = (NoScrollLineGridView) findViewById(R.id.shop_single_goods_gridview);

		mShopInfo.setOnClickListener(this);
		mAllProducts.setOnClickListener(this);
		mNewProducts.setOnClickListener(this);
		mHotProducts.setOnClickListener(this);
		mRecommendProductLayoutTop.setOnClickListener(this);
		mNewLayoutTop.setOnClickListener(this);
		mShopFavorite.setOnClickListener(this);
		mShopService.setOnClickListener(this);

		mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());

		mShopFavorCount.setTextSize(ThemeCenter.getInstance().getH5Size());

		mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		mShopFavorite_text.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mShopFavorite_text.setTextSize(ThemeCenter.getInstance().getH5Size());

		mShopService_image.setImageBitmap(ThemeCenter.getInstance().getStoreCallIcon());
		mShopService_text.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mShopService_text.setTextSize(ThemeCenter.getInstance().getH5Size());

		mRecommendProductLayoutTop_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendProductLayoutTop_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mRecommendProductLayoutTop_more.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendProductLayoutTop_more.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mRecommendProductLayoutTop_next.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mNewLayoutTop_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewLayoutTop_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNewLayoutTop_more.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewLayoutTop_more.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mNewLayoutTop_next.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mAllProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mAllProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNewProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mHotProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHotProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNewProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreNewIcon());
		mAllProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreAllIcon());
		mHotProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreHotIcon());

		mRecommendProductGridView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
		mNewGridView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());

		if (shop != null) {

			// Without a logo thumb, the theme's store icon is shown centered inside the view, so
			// the header is not left empty; the banner below follows the same rule with a larger
			// icon.
			if (shop.logo != null && shop.logo.thumb != null)
				ImageLoaderUtils.getInstance().setImage(mShopLogo, shop.logo.thumb);
			else {
				mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
				mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}

			if (shop.banner != null && shop.banner.thumb != null)
				ImageLoaderUtils.getInstance().setImage(mShopImg, shop.banner.thumb);
			else {
				mShopImg.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
				mShopImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}

			mShopName.setText(shop.name);
			// Follower count followed by a localized suffix, for example 12 followed by the
			// people_focus_on string.
			mShopFavorCount.setText(shop.watcher_count + mContext.getResources().getString(R.string.people_focus_on));

			// Sends two independent requests: recommended products, and the shop's products sorted
			// by date with sortValue. Each answer lands in its own branch of OnHttpResponse, in
			// whatever order the answers arrive.
			if (NetUtil.checkNet(mContext)) {
				//推荐商品
				mProductRecommendModel.recommend(this, null, shop.id, false);
				mProductListModel.getSortProducts(this, ENUM_SORT_KEY.DATE.value(), sortValue, null, shop.id, null, null);
			}
			else if (shop != null) {
				readCache();
			}
		}

	}

	@Override
	public void onClick(View v) {

		// Built before the switch and used only by the goods-list cases. They set shop_id, an
		// optional shop_new sort key (date for new, sale for hot, absent for all), an optional
		// is_recommend flag and a title.
		Intent intent_goodslist = new Intent(mContext, GoodsListActivity.class);
		switch (v.getId()) {
		case R.id.shop_info: {
			// The tracking message goes on the bus before the null check, so the tap is posted
			// even when no shop is bound; the product buttons below do the same.
			Message leancMsg = new Message();
			leancMsg.what = 20006;
			leancMsg.obj = "click/header";
			EventBus.getDefault().post(leancMsg);
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			Intent intent_shopdetail = new Intent(mContext, ShopInfoActivity.class);
			intent_shopdetail.putExtra("shop_id", shop.id);
			mContext.startActivity(intent_shopdetail);
		}
			break;
		case R.id.shop_customer_service:
			// Logged with eventName before the null check. The dialog uses app-wide contact data,
			// not fields of the shop.
			LeancloudUtil.onEvent(mContext, eventName, "click/service");
			if (shop == null) {
				ToastUtil.toastShow(mContext, getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			showMyDialog();
			break;
		case R.id.shop_favorite: {
			if (shop == null) {
				ToastUtil.toastShow(mContext, getResources().getString(R.string.this_shop_information_is_null));
				break;
			}

			// A tap while logged out only starts the login flow; the user has to tap again after
			// logging in.
			if (!SESSION.getInstance().getIsLogin()) //未登录
			{
				BrariLia.getInstance().userLogin();
				break;
			}
			// Any value other than 1, including the initial 50, takes the follow branch. The flag,
			// the icon and the follower count change when the server answers (OnHttpResponse).
			if (is_favorited == 1) //取消收藏
			{
				// The progress dialog is handed to the model together with this view as the
				// callback, and the watch and unwatch branch of OnHttpResponse handles the answer.
				mShopFavModel.unfav(this, shop.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_collect))); //取消收藏

				LeancloudUtil.onEvent(mContext, eventName, "click/unfollow");
			}
			else //收藏
			{
				mShopFavModel.fav(this, shop.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.collecting))); //收藏

				LeancloudUtil.onEvent(mContext, eventName, "click/follow");
			}
		}
			break;

		case R.id.shop_new_product: {
			Message leancMsg = new Message();
			leancMsg.what = 20006;
			leancMsg.obj = "click/product/new";
			EventBus.getDefault().post(leancMsg);
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			intent_goodslist.putExtra("shop_id", shop.id);
			intent_goodslist.putExtra("shop_new", ENUM_SORT_KEY.DATE.value());
			intent_goodslist.putExtra("title", mContext.getResources().getString(R.string.new_product));
			mContext.startActivity(intent_goodslist);
		}
			break;
		case R.id.shop_all_product: {
			Message leancMsg = new Message();
			leancMsg.what = 20006;
			leancMsg.obj = "click/product/all";
			EventBus.getDefault().post(leancMsg);
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			intent_goodslist.putExtra("shop_id", shop.id);
			intent_goodslist.putExtra("title", mContext.getResources().getString(R.string.all_goods));
			mContext.startActivity(intent_goodslist);
		}
			break;
		case R.id.shop_hot_product: {
			Message leancMsg = new Message();
			leancMsg.what = 20006;
			leancMsg.obj = "click/product/hot";
			EventBus.getDefault().post(leancMsg);
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			intent_goodslist.putExtra("shop_id", shop.id);
			intent_goodslist.putExtra("shop_new", ENUM_SORT_KEY.SALE.value());
			intent_goodslist.putExtra("title", mContext.getResources().getString(R.string.sales_promotion));
			mContext.startActivity(intent_goodslist);
		}
			break;
		case R.id.shop_best_selling_layout_top:
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			intent_goodslist.putExtra("shop_id", shop.id);
			// The recommended section header opens the list with is_recommend set and no sort key.
			intent_goodslist.putExtra("is_recommend", true);
			intent_goodslist.putExtra("title", getResources().getString(R.string.recommend_product));
			mContext.startActivity(intent_goodslist);
			break;
		case R.id.shop_single_layout_top:
			if (shop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			intent_goodslist.putExtra("shop_id", shop.id);
			// The newest section header opens the same list as the new-products button: date sort
			// key and the new_product title.
			intent_goodslist.putExtra("shop_new", ENUM_SORT_KEY.DATE.value());
			intent_goodslist.putExtra("title", getResources().getString(R.string.new_product));
			mContext.startActivity(intent_goodslist);
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void OnHttpResponse(HttpApi httpApi) {

		// Dispatch compares exact classes, so a subclass of one of these request types would match
		// none of the branches.
		if (httpApi.getClass() == EcRecommendProductListApi.class) {
			// Only the recommend answer stops the list's loading indicators; the product-list
			// answer leaves them as they are.
			mListView.stopLoadMore();
			mListView.stopRefresh();

			// An empty result hides the whole section, header included, rather than showing an
			// empty grid.
			if (mProductRecommendModel.products.size() == 0) {
				mRecommendProductgLayout.setVisibility(View.GONE);
			}
			else {
				mRecommendProductgLayout.setVisibility(View.VISIBLE);
			}

			// At most four products go to the grid: seven results give items 0 to 3, and three
			// results give all three. The grid gets a new list, not the model's own list object.
			ArrayList<PRODUCT> subList = new ArrayList<PRODUCT>();
			if (mProductRecommendModel.products.size() > 4) {
				for (int i = 0; i < 4; i++) {
					subList.add(mProductRecommendModel.products.get(i));
				}
			}
			else {
				subList.addAll(mProductRecommendModel.products);
			}

			if (mAdapter_recommend == null) {
				mAdapter_recommend = new RecommendAdapter(mContext, subList);
				mRecommendProductGridView.setAdapter(mAdapter_recommend);
			}
			else {
				// Later answers swap the adapter's list and notify it instead of creating a new
				// adapter.
				mAdapter_recommend.mDatas = subList;
				mAdapter_recommend.notifyDataSetChanged();
			}
		}
		else if (httpApi.getClass() == EcShopWatchApi.class || httpApi.getClass() == EcShopUnwatchApi.class) {
			// The shop as the server has it now: readCache shows its follow state and count.
			shop = mShopFavModel.shop;
			// Takes the follow state from the model's shop before readCache runs, because
			// readCache reads is_favorited to choose the icon.
			is_favorited = shop.is_watching;
			readCache();
		}
		else if (httpApi.getClass() == EcProductListApi.class) {
			// Same handling as the recommend branch, for the newest-products grid: hide the
			// section when empty, cap the grid at four items and reuse the adapter.
			if (mProductListModel.products.size() == 0) {
				mNewLayout.setVisibility(View.GONE);
			}
			else {
				mNewLayout.setVisibility(View.VISIBLE);
			}

			ArrayList<PRODUCT> subList = new ArrayList<PRODUCT>();
			if (mProductListModel.products.size() > 4) {
				for (int i = 0; i < 4; i++) {
					subList.add(mProductListModel.products.get(i));
				}
			}
			else {
				subList.addAll(mProductListModel.products);
			}

			if (mAdapter_new == null) {
				mAdapter_new = new RecommendAdapter(mContext, subList);
				mNewGridView.setAdapter(mAdapter_new);
			}
			else {
				mAdapter_new.mDatas = subList;
				mAdapter_new.notifyDataSetChanged();
			}
		}
	}

	//若网络不好，读取之前已经缓存的数据
	private void readCache() {
		// Unlike init, a missing logo or banner here leaves the image the view already shows, so
		// after a follow response the earlier picture or fallback icon stays.
		if (shop.logo != null && shop.logo.thumb != null)
			ImageLoaderUtils.getInstance().setImage(mShopLogo, shop.logo.thumb);
		if (shop.banner != null && shop.banner.thumb != null)
			ImageLoaderUtils.getInstance().setImage(mShopImg, shop.banner.thumb);

		mShopName.setText(shop.name);
		mShopFavorCount.setText(shop.watcher_count + mContext.getResources().getString(R.string.people_focus_on));

		//更新收藏按钮的状态
		if (is_favorited == 1) {
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteSelIcon());
		}
		else {
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		}
	}

	/**
	 * Builds the contact dialog from the app-wide phone number and account number. Each of its
	 * three buttons dismisses the dialog before doing anything else.
	 */
	private void showMyDialog() {
		final String tel = AppDataCenter.getInstance().getTelephone();
		final String wxnum = AppDataCenter.getInstance().getWechatNum();
		final ShopCustomDialog mDialog=new ShopCustomDialog(getContext(),wxnum,tel,"取消","电话呼叫");
		mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		mDialog.dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.dialog_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			// ACTION_DIAL only opens the dialer with the number filled in and places no call.
			// NEW_TASK is set because mContext need not be an Activity.
			Intent call =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ tel));//打开拨号界面
				call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(call);
			}
		});
		mDialog.dialog_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// Copies the account number to the clipboard and shows it in a toast before
				// switching apps, so the user can paste it there.
				ClipboardManager copy = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);// 获取系统剪贴板工具
				ClipData mClipData = ClipData.newPlainText("Label_zfb", wxnum);// 新建一个剪贴数据集
				copy.setPrimaryClip(mClipData);// 把string类型的text存放到剪贴板上
				ToastUtil.toastShow(getContext(), "已复制"+wxnum);
				Intent intent = new Intent();
				// Opens another app's launcher activity by explicit package and class name, again
				// as a new task.
				ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				mContext.startActivity(intent);
			}
		});

		mDialog.show();
	}
}
