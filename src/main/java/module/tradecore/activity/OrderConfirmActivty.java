/*
 * Runs the order confirmation screen: it loads the goods to buy, asks the server for the order
 * price, lets the user pick address, shipping, cash gift, coupon, invoice and score, and then
 * submits the order. onCreate starts two requests: one refreshes the goods (the whole cart, or the
 * single product for a buy-now) and one loads the address list. Only the goods reply calls
 * getInitData, which builds mOrderProducts and fires the first price request plus the coupon,
 * score, cash gift and invoice lookups. Every server reply comes back to OnHttpResponse and is
 * routed by its API class. The pickers opened from onClick return through onActivityResult, and
 * most of their results trigger a new price request built from the shared selection fields.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.brarilia.CustomMessageConstant;
import module.tradecore.adapter.OrderConfirmGoodsAdapter;
import module.tradecore.adapter.PromosAdapter;
import module.tradecore.model.CartDataCenter;
import module.brarilia.activity.InvoiceActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CartInfoModel;
import brarilia.model.CashgiftAvailableListModel;
import brarilia.model.CheckoutCartModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.CouponAvailableListModel;
import brarilia.model.FastbuyProductPurchaseModel;
import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceStatusModel;
import brarilia.model.OrderPriceModel;
import brarilia.model.ProductInfoModel;
import brarilia.model.ScoreModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcCashgiftAvailableApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcCouponAvailableApi;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceStatusGetApi;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.EcScoreGetApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.ORDER_PROMO;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_STOCK;
import brarilia.protocol.REGION;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The activity is its own click listener and the HttpApiResponse callback for every model it
 * creates, so all network replies land in OnHttpResponse.
 */
public class OrderConfirmActivty extends BaseActivity implements
		View.OnClickListener, HttpApiResponse {

	/**
	 * Intent extra keys for callers. CART holds a serializable List of CART_GOODS, ATTACHMENT a
	 * List of PRODUCT_ATTRIBUTE, SHOP_ID a string and TYPE an int.
	 */
	public static final String SHOP_ID = "shop_id";
	public static final String CART = "cart";
	public static final String ATTACHMENT= "attachment";
	public static final String TYPE = "type";
	/**
	 * Values of the TYPE extra. onCreate falls back to TYPE_FROM_CART when the extra is missing.
	 */
	public static final int TYPE_FROM_CART = 1;
	public static final int TYPE_FROM_GOODS = 2;
	private ImageView mBack;
	private ScrollView mScrollView;
	private RelativeLayout mAddressView;
	private TextView mName, mMobile, mAddress,mDefaultAddressTips,mNoAddress_text;
	private LinearLayout mNoAddressView;
	private ListView mListView;
	private OrderConfirmGoodsAdapter mGoodsAdapter;
	private LinearLayout mShippingView;
	private TextView mShipping_title, mShippingType;
	private CheckBox mCheckBox;
	private LinearLayout mInvoiceView;
	private TextView mInvoiceTitle, mInvoiceType;
	private LinearLayout mCashgiftView;
	private TextView mCashgiftTitle, mCashgiftType;
	private LinearLayout mCouponView;
	private TextView mCouponTitle, mCouponType;
	private TextView mOrderTotalRmb;
	private TextView mOrderTotal;
	private TextView mGoodsTotalRmb;
	private TextView mGoodsTotal;
	private TextView mShippingFeeRmb;
	private TextView mShippingFee;
	private TextView mDiscountRmb;
	private TextView mDiscount;
	private TextView mOrderTotal_title;
	private TextView mGoodsTotal_title;
	private TextView mShippingFee_title;
	private TextView mGoodsDiscount_title;
	private TextView mGoodsDiscount;
	private TextView mGoodsDiscountRmb;
	private TextView mGoodsDiscountMark;
	private View mGoodsDiscountLayout;
	private TextView mTotal_title;
	private TextView mTotal;
	private TextView mTotalRmb;
	private TextView mDiscount_title;
	private TextView mSubmit;
	private EditText mScoretNum;//积分
	 private EditText mMessageContent;//买家留言
	 private TextView mScoreTotal;//积分范围
	 private View mScoreView;//积分范围
	 private TextView mMessageTitle;//买家留言
	
	private TextView mTitle;
	private ImageView mAddressReturnIcon;
	private ImageView mConfirmAddressReturnIcon;
	private ImageView mShippingReturnIcon;
	private ImageView mCashgiftReturnIcon;
	private ImageView mCouponReturnIcon;
	private ImageView mInvoiceReturnIcon;
	
	private MyProgressDialog mProDialog;
	/**
	 * Each model is built with this activity and reports back to OnHttpResponse. Its result fields
	 * (order_price, consignees, order, score and the like) are read only after the matching API
	 * class arrives.
	 */
	private OrderPriceModel mOrderPriceModel;
	private ConsigneeListModel mConsigneeListModel;
	private ProductInfoModel mProductInfoModel;
	private CartInfoModel mCartInfoModel;
	private CheckoutCartModel mCheckModel;
	private FastbuyProductPurchaseModel mFastBuyModel;
	private InvoiceStatusModel mInvoiceStatusModel;
	private CashgiftAvailableListModel mCashgiftAvailableListModel;
	private CouponAvailableListModel mCouponAvailableListModel;
	private ScoreModel mScoreModel;
	private InvoiceContentListModel mInvoiceContentListModel;

	/**
	 * Passed to Integer.parseInt for the coupon and cash gift lists, so it must be numeric when
	 * those features are enabled. It stays null if the SHOP_ID extra is missing.
	 */
	private String mShopId;
	private int mType;
	/**
	 * The current selections. Every getOrderPrice call and the submit call read them as they stand
	 * at that moment.
	 */
	private CONSIGNEE mConsignee;
	private SHIPPING_VENDOR mShipping;
	private INVOICE_CONTENT mInvoiceContent;
	private INVOICE_TYPE mInvoiceTypeS;
	private String mInvoiceHeader;// 发票抬头
	private CASHGIFT mCashgift;
	private COUPON mCoupon;
	/**
	 * Starts true and is replaced by the invoice picker's result. At submit it decides whether the
	 * invoice type, content and header are sent or replaced by nulls.
	 */
	private boolean mNeedInvoice = true;
	/**
	 * Gates the shipping picker. Set true once an address exists, set false when the address list
	 * comes back empty.
	 */
	private boolean mHasShipping = false;
	private final static int ADDRESS_REQUEST = 1;
	private final static int CASHGIFT_REQUEST = 2;
	private final static int INVOICE_REQUEST = 3;
	private final static int COUPON_REQUEST = 4;
	private final static int SHIPPING_REQUEST = 0;
	/**
	 * Starts as the sum of amount times price over the goods, rounded to two decimals in
	 * getInitData. Each EcOrderPriceApi reply overwrites it with the server's total_price, and
	 * that is the value later sent to the coupon list and both gift pickers.
	 */
	private double mProduct_Total_Price;// 商品总价
	/**
	 * Starts as the CART extra and is then replaced by the refreshed goods from the cart or
	 * product reply. Its order is the index order that getInitData uses.
	 */
	private List<CART_GOODS> mGoodsList = new ArrayList<CART_GOODS>();
	private ArrayList<SHIPPING_PRODUCT> mShippingProducts = new ArrayList<SHIPPING_PRODUCT>();
	/**
	 * One entry per ATTACHMENT attribute id. On the cart path, entry i is a comma-separated id
	 * list for goods i. On the buy-now path the whole list belongs to the single goods.
	 */
	private ArrayList<String> mPropertyIds =  new ArrayList<String>();
	/**
	 * Cart line ids, filled only on the cart path, and the list that checkout submits.
	 */
	private  ArrayList<String> mCheckoutCartIds = new ArrayList<String>();
	private List<PRODUCT_ATTRIBUTE> mAttachmentList = new ArrayList<PRODUCT_ATTRIBUTE>();
	private TextView mTotalCount;
	
	/**
	 * Built once in getInitData. Every later price request sends this same list.
	 */
	private ArrayList<ORDER_PRODUCT> mOrderProducts = new ArrayList<ORDER_PRODUCT>();

	/**
	 * mScore is the user's available score from the server. mProductScore is the sum of product
	 * score times amount. The smaller of the two caps the score input.
	 */
	private int mScore,mProductScore;
	private String mScoreRule;

	private NoScrollListView mPromosListView;
	private PromosAdapter mPromosAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		// Guarded so that a second registration cannot happen. onEvent receives the address-change
		// messages, and onDestroy undoes the registration.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mScrollView = (ScrollView) findViewById(R.id.order_confirm_scroll);
		mAddressView = (RelativeLayout) findViewById(R.id.order_confirm_address_view);
		mName = (TextView) findViewById(R.id.order_confirm_name);
		mMobile = (TextView) findViewById(R.id.order_confirm_mobile);
		mAddress = (TextView) findViewById(R.id.order_confirm_address);
		mDefaultAddressTips = (TextView) findViewById(R.id.address_default_tips);
		mNoAddressView = (LinearLayout) findViewById(R.id.order_confirm_no_address);
		mNoAddress_text = (TextView) findViewById(R.id.address_text);
		mListView = (ListView) findViewById(R.id.order_confirm_goods_list);
		mShippingView = (LinearLayout) findViewById(R.id.order_confirm_shipping_view);
		mShipping_title = (TextView) findViewById(R.id.order_confirm_shipping_type_title);
		mShippingType = (TextView) findViewById(R.id.order_confirm_shipping_type);
		mCheckBox = (CheckBox) findViewById(com.tencent.livesdk.R.id.checkbox);
		mInvoiceView = (LinearLayout) findViewById(R.id.order_confirm_invoice_view);
		mInvoiceTitle = (TextView) findViewById(R.id.order_confirm_invoice_type_title);
		mInvoiceType = (TextView) findViewById(R.id.order_confirm_invoice_type);
		mCashgiftView = (LinearLayout) findViewById(R.id.order_confirm_cashgift_view);
		mCashgiftTitle = (TextView) findViewById(R.id.order_confirm_cashgift_title);
		mCashgiftType = (TextView) findViewById(R.id.order_confirm_cahgift_type);
		mCouponView = (LinearLayout) findViewById(R.id.order_confirm_coupon_view);
		mCouponTitle = (TextView) findViewById(R.id.order_confirm_coupon_title);
		mCouponType = (TextView) findViewById(R.id.order_confirm_coupon_type);
		mOrderTotalRmb = (TextView) findViewById(R.id.order_confirm_order_total_rmb);
		mOrderTotal_title = (TextView) findViewById(R.id.order_confirm_order_total_title);
		mOrderTotal = (TextView) findViewById(R.id.order_confirm_order_total);
		mGoodsTotal_title = (TextView) findViewById(R.id.order_confirm_goods_total_title);
		mGoodsTotal = (TextView) findViewById(R.id.order_confirm_goods_total);
		mGoodsTotalRmb = (TextView) findViewById(R.id.order_confirm_goods_total_rmb);
		mShippingFee_title = (TextView) findViewById(R.id.order_confirm_shipping_fee_title);
		mShippingFee = (TextView) findViewById(R.id.order_confirm_shipping_fee);
		mShippingFeeRmb = (TextView) findViewById(R.id.order_confirm_shipping_fee_rmb);
		mPromosListView = (NoScrollListView) findViewById(R.id.promos_listview);
		mGoodsDiscount_title = (TextView) findViewById(R.id.order_confirm_goods_discount_title);
		mGoodsDiscountMark = (TextView) findViewById(R.id.order_confirm_goods_discount_mark);
		mGoodsDiscount = (TextView) findViewById(R.id.order_confirm_goods_discount);
		mGoodsDiscountRmb = (TextView) findViewById(R.id.order_confirm_goods_discount_rmb);
		mGoodsDiscountLayout = findViewById(R.id.order_confirm_goods_discount_layout);
		mTotal_title = (TextView) findViewById(R.id.order_confirm_total_title);
		mTotal = (TextView) findViewById(R.id.order_confirm_total);
		mTotalRmb = (TextView) findViewById(R.id.order_confirm_total_rmb);
		mDiscount_title = (TextView) findViewById(R.id.order_confirm_discount_title);
		mDiscount = (TextView) findViewById(R.id.order_confirm_discount);
		mDiscountRmb = (TextView) findViewById(R.id.order_confirm_discount_rmb);
		mSubmit = (TextView) findViewById(R.id.order_confirm_submit);
		mScoretNum = (EditText) findViewById(R.id.order_confirm_point_num);
		mMessageContent = (EditText) findViewById(R.id.order_confirm_message_content);
		mScoreTotal = (TextView) findViewById(R.id.order_confirm_point_total);
		mScoreView = findViewById(R.id.order_confirm_point_view);
		mMessageTitle = (TextView) findViewById(R.id.order_confirm_message_title);
		mAddressReturnIcon = (ImageView) findViewById(R.id.address_return_icon);
		mShippingReturnIcon = (ImageView) findViewById(R.id.order_confirm_shipping_return_icon);
		mCashgiftReturnIcon = (ImageView) findViewById(R.id.order_confirm_cashgift_return_icon);
		mCouponReturnIcon = (ImageView) findViewById(R.id.order_confirm_coupon_return_icon);
		mInvoiceReturnIcon = (ImageView) findViewById(R.id.order_confirm_invoice_return_icon);
		mConfirmAddressReturnIcon = (ImageView) findViewById(R.id.order_confirm_address_return_icon);
		mTotalCount = (TextView) findViewById(R.id.order_confirm_total_count);
		mTitle.setText(getResources().getString(R.string.sure_order));
		mType  = getIntent().getIntExtra(TYPE, TYPE_FROM_CART);
		if(getIntent().hasExtra(CART)){
			mGoodsList = (List<CART_GOODS>) getIntent().getSerializableExtra(CART);
		}
		// Both branches end in OnHttpResponse, which calls getInitData. The price, coupon and
		// score requests therefore wait until the goods reply arrives. The buy-now branch reads
		// the product id of the first CART goods.
		if(mType== TYPE_FROM_CART){
			mCartInfoModel = new CartInfoModel(this);
			mCartInfoModel.info(this);
		}else{
			mProductInfoModel = new ProductInfoModel(this);
			mProductInfoModel.info(this, mGoodsList.get(0).product.id, MyProgressDialog.getProgressDialog(this));
		}
		if (getIntent().hasExtra(SHOP_ID)) {
			mShopId = getIntent().getStringExtra(SHOP_ID);
		}
		// Collects the attribute ids that getInitData later attaches to each order product.
		if(getIntent().hasExtra(ATTACHMENT)){
			mPropertyIds.clear();
			mAttachmentList = (List<PRODUCT_ATTRIBUTE>) getIntent().getSerializableExtra(ATTACHMENT);
			for(PRODUCT_ATTRIBUTE productAttribute:mAttachmentList){
				mPropertyIds.add(productAttribute.id);
			}
		}
		mBack.setOnClickListener(this);
		mAddressView.setOnClickListener(this);
		mNoAddressView.setOnClickListener(this);
		mShippingView.setOnClickListener(this);
		mCashgiftView.setOnClickListener(this);
		mCouponView.setOnClickListener(this);
		mInvoiceView.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

		setShowTheme();

		mProDialog = new MyProgressDialog(this);
		mOrderPriceModel = new OrderPriceModel(this);
		mConsigneeListModel = new ConsigneeListModel(this);
		// The address list loads alongside the goods request. Its reply sets mConsignee, which
		// later price requests and submit depend on.
		mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, false);
		mCheckModel = new CheckoutCartModel(this);
		mFastBuyModel=new FastbuyProductPurchaseModel(this);
		mInvoiceStatusModel = new InvoiceStatusModel(this);
		mCashgiftAvailableListModel = new CashgiftAvailableListModel(this);
		mCouponAvailableListModel = new CouponAvailableListModel(this);
		mScoreModel = new ScoreModel(this);
		mInvoiceContentListModel = new InvoiceContentListModel(this);
		mShippingProducts.clear();
		mOrderProducts.clear();
		// Seeds the total labels and the shipping and discount placeholders. The EcOrderPriceApi
		// reply overwrites all of them with server values.
		mGoodsTotal.setText(Utils.formatBalance("" + mProduct_Total_Price));
		mOrderTotal.setText(Utils.formatBalance("" + mProduct_Total_Price));
		mTotal.setText(Utils.formatBalance("" + mProduct_Total_Price));
		mTotalCount.setText(String.format(Locale.CHINA,"共%d件商品",getGoodsCount()));
		mShippingFeeRmb.setVisibility(View.GONE);
		mShippingFee.setText(getResources().getString(
				R.string.no_shipping_fee));
		mDiscount.setText(Utils.formatBalance(
                getResources().getString(R.string.zero_order)));
		// Keeps the goods list from taking focus, so the scroll view can stay at the top after the
		// scroll call below.
		mListView.setFocusable(false);
		mScrollView.smoothScrollTo(0, 0);
		
		
		// Clamps the typed score to min(mScore, mProductScore) and shows a toast when it cuts the
		// value. Each edit that stays within mScore triggers a new price request without a
		// progress dialog.
		mScoretNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Empty text is skipped, so Integer.valueOf never sees an empty string. A cleared
				// field therefore reaches afterTextChanged unchanged.
				if(!text.toString().equals("")){
				int now_input_position = mScoretNum.getSelectionStart();	
				//重新赋值
				mScoretNum.removeTextChangedListener(this);
					int input = Integer.valueOf(text.toString());
					// Example: with mScore 100 and mProductScore 300 the cap is 100, so typing 250
					// becomes 100. With mScore 100 and mProductScore 50 the cap is 50. When the
					// two are equal, the else branch applies the same limit.
					if (mProductScore>mScore) {
						if(input>mScore){
							input = mScore;
							ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
						}
					} else {
						if (input > mProductScore) {
							input =mProductScore;
							ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
						}
					}
				// Rewriting the text moves the caret. The code restores the old position, or puts
				// the caret at the end when the new text is shorter. Example: "2500" with the
				// caret at 4 becomes "100", so the caret goes to 3.
				mScoretNum.setText(""+input);
				//如果用户输入的光标设置的位置比返回的string 的长度还大，就用新的string去设置光标位置
				if(now_input_position>mScoretNum.getText().toString().length()){
					//设置editText新的光标位置，新的位置为string的长度
					mScoretNum.setSelection(mScoretNum.getText().toString().length());
				}else{
					//设置editText新的光标位置
					mScoretNum.setSelection(now_input_position);
				}
				//恢复监听器
				mScoretNum.addTextChangedListener(this);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// This reads the text after any clamping. An empty field fails the length test and
				// still requests a price with an empty score. Only a value above mScore is refused
				// with a toast.
				if( mScoretNum.getText().toString().trim()!=null&&mScoretNum.getText().toString().trim().length()>0&&
						Integer.parseInt(mScoretNum.getText().toString().trim())>mScore){
					ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
				}else{
					mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
							mScoretNum.getText().toString().trim(), mOrderProducts,null);
				}
			}
		});
		
		
		// The keyboard's done action runs the same check as afterTextChanged, but it shows the
		// progress dialog while the price loads. It returns true to consume the action.
		mScoretNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if(actionId == EditorInfo.IME_ACTION_DONE){
	                //处理事件
	            	if( mScoretNum.getText().toString().trim()!=null&&mScoretNum.getText().toString().trim().length()>0&&
							Integer.parseInt(mScoretNum.getText().toString().trim())>mScore){
						ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
					}else{
						mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
								mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
					}
	            	return true;
	            }
	            return false;
	        }
	 
	    });
	}

	/**
	 * Adds up the amount of every goods, so amounts 2 and 3 give 5 and the label reads that 5
	 * items are in the order. A null or empty list gives 0.
	 */
	private int getGoodsCount() {

		int count = 0;
		if (mGoodsList == null || mGoodsList.size() == 0) {
			return count;
		}

		for (CART_GOODS cart : mGoodsList) {
			count += cart.amount;
		}

		return count;
	}

	

	/**
	 * For each goods, in list order, it appends one SHIPPING_PRODUCT and one ORDER_PRODUCT and
	 * adds to the score and price totals. It then starts the price request and the
	 * feature-dependent lookups. The lists were cleared in onCreate, and this method adds to them.
	 */
	private void getInitData() {
		
		
		for (int i = 0; i < mGoodsList.size(); i++) {
			SHIPPING_PRODUCT p = new SHIPPING_PRODUCT();
			CART_GOODS goods = mGoodsList.get(i);
			p.goods_id = goods.product.id;
			p.num = "" + goods.amount;
			mShippingProducts.add(p);

			ORDER_PRODUCT orderProduct = new ORDER_PRODUCT();
			if(mType == TYPE_FROM_CART){
				// mPropertyIds is read by goods index i, so ATTACHMENT needs an entry for each
				// goods in the same order. Example: an entry "12,15" gives a property list of 12
				// and 15.
				if(mPropertyIds.size()>0){
					String [] ids = mPropertyIds.get(i).split(",");
					for (String pId : ids) {
						
						orderProduct.property.add(pId);
					}
				}else{
					orderProduct.property = new ArrayList<String>();
				}
			}else{
				// The buy-now order product holds the mPropertyIds list itself rather than a copy
				// of it.
				if(mPropertyIds.size()>0){
					orderProduct.property = mPropertyIds;
				}else{
					orderProduct.property = new ArrayList<String>();
				}
			}
			orderProduct.goods_id = goods.product.id;
			orderProduct.num = "" + goods.amount;
			mOrderProducts.add(orderProduct);
			// Example: score 10 and amount 3 add 30 to mProductScore.
			int productScoreSin = goods.product.score* goods.amount;
			mProductScore += productScoreSin;
			if (!TextUtils.isEmpty(goods.price)) {

				// The running total is rounded half-up to two decimals after each goods. Example:
				// 10.5 plus 3 times 4.333 gives 23.499, which rounds to 23.50. Goods with an empty
				// price add nothing.
				mProduct_Total_Price = mProduct_Total_Price + goods.amount
						* Double.parseDouble(goods.price);
				BigDecimal bigDecimal = new BigDecimal(mProduct_Total_Price);
				bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
				mProduct_Total_Price = bigDecimal.doubleValue();
			}
			if(mType == TYPE_FROM_CART){
				mCheckoutCartIds.add(goods.id);	
			}
		}
		// The first price request. mConsignee can still be null here if the address reply has not
		// arrived yet. mShipping, mCashgift and mCoupon are whatever has been selected so far.
		mOrderPriceModel.getOrderPrice(this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
				mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
		
		
		
		// Each lookup runs only when its feature is enabled in AppDataCenter. Its reply sets the
		// matching label in OnHttpResponse.
		if (AppDataCenter.getInstance().isCouponEnable()) {
			mCouponAvailableListModel.getCouponAvaliableList(this,Integer.parseInt(mShopId), ""+mProduct_Total_Price,mProDialog.mDialog);
		}
		
		if(AppDataCenter.getInstance().isScoreEnable()){
			mScoreModel.getScore(this);
		}

		if (AppDataCenter.getInstance().isCashgiftEnable()) {
			mCashgiftAvailableListModel.getCashGiftAvaliableList(this,Integer.parseInt(mShopId), ""+mProduct_Total_Price);
		}

		if (AppDataCenter.getInstance().isInvoiceEnable()) {
			mInvoiceStatusModel.getInvoiceStatus(this);
		}
		// Requested whatever the invoice flag says. Both this reply and the invoice status reply
		// hide mInvoiceView in OnHttpResponse.
		mInvoiceContentListModel.getInvoiceContentList(this);
		
		// With no scored goods the input cannot take focus. The EcScoreGetApi reply checks this
		// again once mScore is known.
		if(mProductScore==0){
			mScoretNum.setFocusable(false);
			mScoretNum.setFocusableInTouchMode(false);
		}else{
			mScoretNum.setFocusable(true);
			mScoretNum.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Applies ThemeCenter icons, text sizes and colors to the rows and labels. It changes looks
	 * only, and onCreate calls it once.
	 */
	private void setShowTheme() {

		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mShipping_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShipping_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShippingType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShippingType.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mInvoiceType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mInvoiceType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mCashgiftTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCashgiftTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mCashgiftType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCashgiftType.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mCouponTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCouponTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mCouponType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCouponType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mShippingFeeRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShippingFeeRmb.setTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		
		mGoodsDiscount_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mGoodsDiscount_title.setTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		mGoodsDiscount.setTextSize(ThemeCenter.getInstance().getH2Size());
		mGoodsDiscount.setTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());
		mGoodsDiscountRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mGoodsDiscountRmb.setTextColor(ThemeCenter.getInstance()
				.getTextGrayColor());

		mScoretNum.setTextSize(ThemeCenter.getInstance().getH4Size());
		mScoretNum.setTextColor(ThemeCenter.getInstance()
				.getTextColor());

		mDiscount_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mDiscount_title.setTextColor(ThemeCenter.getInstance()
				.getTextLightColor());
		mDiscount.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDiscount.setTextColor(ThemeCenter.getInstance()
				.getProminentColor());
		mDiscountRmb.setTextSize(ThemeCenter.getInstance().getH6Size());
		mDiscountRmb.setTextColor(ThemeCenter.getInstance()
				.getProminentColor());

		mConfirmAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mShippingReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCashgiftReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCouponReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mInvoiceReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Passes the current consignee when there is one. The chosen address comes back under
		// ADDRESS_REQUEST.
		case R.id.order_confirm_address_view:
			LeancloudUtil.onEvent(this, "/checkout", "click/address");
			Intent addressIntent = new Intent(this, AddressSelectActivity.class);
			if (mConsignee != null) {
				addressIntent.putExtra("consignee", mConsignee);
			}
			startActivityForResult(addressIntent, ADDRESS_REQUEST);
			break;
			//添加配送地址
		case R.id.order_confirm_no_address:
			// Shares ADDRESS_REQUEST with the address picker, so a new address is handled by the
			// same branch of onActivityResult.
			Intent addAddressIntent = new Intent(this, AddAddressActivity.class);
			addAddressIntent.putExtra("isUse", true);
			startActivityForResult(addAddressIntent, ADDRESS_REQUEST);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.order_confirm_shipping_view:
			LeancloudUtil.onEvent(this, "/checkout", "click/shipping");
			// Shipping options need a known address. The picker gets the address id, the shop, the
			// current vendor and the SHIPPING_PRODUCT list under the key "product_id".
			if (!mHasShipping || mConsignee == null) {
				ToastUtil.toastShow(this, getResources().getString(
						R.string.please_input_address));
				return;
			}
			Intent shippingIntent = new Intent(this, ShippingActivity.class);
			shippingIntent.putExtra("shop", mShopId);
			shippingIntent.putExtra("shipping", mShipping);
			shippingIntent.putExtra("address_id", mConsignee.id);
			shippingIntent.putExtra("product_id",
					mShippingProducts);
			startActivityForResult(shippingIntent, SHIPPING_REQUEST);
			break;
		case R.id.order_confirm_invoice_view:
			Intent invoiceIntent = new Intent(this, InvoiceActivity.class);
			invoiceIntent.putExtra("content",
					mInvoiceContent);
			invoiceIntent.putExtra("type",
					mInvoiceTypeS);
			invoiceIntent.putExtra("header",
					mInvoiceHeader);
			// The current mNeedInvoice travels under the key "not". The picker answers with
			// "invoice_need" and the three invoice fields.
			invoiceIntent.putExtra("not", mNeedInvoice);
			startActivityForResult(invoiceIntent, INVOICE_REQUEST);
			break;
		case R.id.order_confirm_cashgift_view:
			LeancloudUtil.onEvent(this, "/checkout", "click/cashgift");
			Intent cashgiftIntent = new Intent(this,
					AvaliableCashgiftActivity.class);
			cashgiftIntent.putExtra("shop_id", mShopId);
			// After the first price reply this is the server total_price, not the raw goods sum.
			cashgiftIntent.putExtra("goods_total",
					mProduct_Total_Price);
			cashgiftIntent.putExtra("cashgift",
					mCashgift);
			startActivityForResult(cashgiftIntent, CASHGIFT_REQUEST);
			break;
		case R.id.order_confirm_coupon_view:
			LeancloudUtil.onEvent(this, "/checkout", "click/coupon");
			Intent couponIntent = new Intent(this,
					AvaliableCouponActivity.class);
			couponIntent.putExtra("shop_id", mShopId);
			couponIntent.putExtra("goods_total",
					mProduct_Total_Price);
			couponIntent.putExtra("coupon", mCoupon);
			startActivityForResult(couponIntent, COUPON_REQUEST);
			break;
		case R.id.order_confirm_submit:
			LeancloudUtil.onEvent(this, "/checkout", "click/submit");
			// An address is the one requirement checked before submitting. Every other selection
			// may be null.
			if (mConsignee == null) {
				ToastUtil.toastShow(this, getResources().getString(
						R.string.please_input_address));
				return;
			}
			// The buy-now path sends only the first goods together with mPropertyIds. The cart
			// path sends mCheckoutCartIds. Without an invoice, the three invoice fields are sent
			// as null. The shipping is the chosen vendor, the one the price was computed with.
			String shipping = mShipping == null ? "7" : mShipping.id;
			// Both models report their reply as their own API class. OnHttpResponse reads the
			// order from the matching model.
			if (mType==TYPE_FROM_GOODS) {
				if (mNeedInvoice) {
					mFastBuyModel.fastBuy(this,mShopId,
							mConsignee.id, shipping,
							mInvoiceTypeS,
							mInvoiceContent, mInvoiceHeader, mCashgift,
							mCoupon,mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mGoodsList.get(0).product.id,mPropertyIds,mGoodsList.get(0).amount,mProDialog.mDialog);
				} else {
					mFastBuyModel.fastBuy(this,mShopId,
							mConsignee.id, shipping, null, null, null,
							mCashgift, mCoupon,mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mGoodsList.get(0).product.id,mPropertyIds,mGoodsList.get(0).amount,mProDialog.mDialog);

				}
			} else {
				if (mNeedInvoice) {
					mCheckModel.checkout(this,mShopId,mConsignee.id, shipping,
							mInvoiceTypeS,
							mInvoiceContent, mInvoiceHeader, mCashgift,
							mCoupon,mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mCheckoutCartIds,mProDialog.mDialog);
				} else {
					mCheckModel.checkout(this,mShopId,mConsignee.id, shipping,
							null, null, null, mCashgift, mCoupon,mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mCheckoutCartIds,mProDialog.mDialog);
				}
			}
			
			
			
			break;

		case R.id.user_top_view_back:
			finish();
			break;
		}
	}

	/**
	 * Dispatch uses exact class equality, so each API class needs its own branch. A reply with no
	 * branch is ignored.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {

		if (api.getClass().equals(EcConsigneeListApi.class)) {
			// With no addresses the empty view is shown, and the method returns before mConsignee
			// is read, so mConsignee stays as it was.
			if (mConsigneeListModel.consignees.size() > 0) {
				mAddressView.setVisibility(View.VISIBLE);
				mNoAddressView.setVisibility(View.GONE);
			} else {
				mAddressView.setVisibility(View.GONE);
				mNoAddressView.setVisibility(View.VISIBLE);
				mHasShipping = false;
				return;
			}
			// The first default address wins. Without one, the first entry is used, unless an
			// address was already set through onEvent.
			for (int i = 0; i < mConsigneeListModel.consignees.size(); i++) {
				if (mConsigneeListModel.consignees.get(i).is_default) {
					mConsignee = mConsigneeListModel.consignees.get(i);
					mDefaultAddressTips.setVisibility(View.VISIBLE);
					break;
				}
			}
			if (mConsignee == null&&mConsigneeListModel.consignees.size()>0) {
				mConsignee = mConsigneeListModel.consignees.get(0);
			}
			mName.setText(mConsignee.name);
			mMobile.setText(mConsignee.mobile);
			// Region names are joined with no separator. For example "Province" and "City"
			// followed by the address produce "ProvinceCity  street".
			String regionName = "";
			for (int i = 0; i < mConsignee.regions.size(); i++) {
				REGION region = mConsignee.regions.get(i);
				regionName = regionName + region.name;
			}
			mAddress.setText(regionName + "  " + mConsignee.address);
			mDefaultAddressTips.setVisibility(mConsignee.is_default?View.VISIBLE:View.INVISIBLE);
			mHasShipping = true;
		} else if (api.getClass().equals(EcCartCheckoutApi.class)) {
			// The confirmation screen closes before the next screen opens. An order already in
			// PAID status goes to the success screen, any other status goes to the payment list.
			// The cart selection is cleared in both cases.
			finish();
			if(mCheckModel.order.status==ENUM_ORDER_STATUS.PAID.value()){
				Intent returnIntent = new Intent(OrderConfirmActivty.this,OrderPaySuccessActivity.class);
				returnIntent.putExtra(OrderPaySuccessActivity.ORDER, mCheckModel.order);
				startActivity(returnIntent);
			}else{
				Intent returnIntent = new Intent(OrderConfirmActivty.this,
						PayListActivity.class);
				returnIntent.putExtra("order", mCheckModel.order);
				returnIntent.putExtra("source_type",PayListActivity.ORDER_CONFIRM);
				startActivity(returnIntent);
			}
			CartDataCenter.getInstance().clearSelect();
		} else if (api.getClass().equals(EcProductPurchaseApi.class)) {
			// Same handling as checkout, but the order comes from the buy-now model.
			finish();
			if(mFastBuyModel.order.status==ENUM_ORDER_STATUS.PAID.value()){
				Intent returnIntent = new Intent(OrderConfirmActivty.this,OrderPaySuccessActivity.class);
				returnIntent.putExtra(OrderPaySuccessActivity.ORDER, mFastBuyModel.order);
				startActivity(returnIntent);
			}else{
				Intent returnIntent = new Intent(OrderConfirmActivty.this,
						PayListActivity.class);
				returnIntent.putExtra("order", mFastBuyModel.order);
				returnIntent.putExtra("source_type",PayListActivity.ORDER_CONFIRM);
				startActivity(returnIntent);
			}
			CartDataCenter.getInstance().clearSelect();
		} else if (api.getClass().equals(EcInvoiceStatusGetApi.class)) {
			mInvoiceView.setVisibility(View.GONE);
		}else if (api.getClass().equals(EcScoreGetApi.class)) {
			// The hint shows the effective cap, min(mScore, mProductScore), along with the
			// formatted rule. Example: mScore 0 and mProductScore 50 disable the input and show
			// the shortage tip.
			mScore = mScoreModel.score;
			mScoreRule = Utils.formatBalance(mScoreModel.rule);
			if(mProductScore>mScore){
				if(mScore==0){
					mScoretNum.setFocusable(false);
					mScoretNum.setFocusableInTouchMode(false);
					mScoreTotal.setText(getResources().getString(R.string.short_of_score_tips));
				}else{
					mScoretNum.setFocusable(true);
					mScoretNum.setFocusableInTouchMode(true);
					mScoreTotal.setText(getResources().getString(R.string.score_max)+mScore+getResources().getString(R.string.score_rule)+getResources().getString(R.string.RMB_one)+mScoreRule+getResources().getString(R.string.bracket_end));
				}
			}else{
				if(mProductScore==0){
					mScoretNum.setFocusable(false);
					mScoretNum.setFocusableInTouchMode(false);
					mScoreTotal.setText(getResources().getString(R.string.short_of_score_tips));
				}else{
					mScoretNum.setFocusable(true);
					mScoretNum.setFocusableInTouchMode(true);
					mScoreTotal.setText(getResources().getString(R.string.score_max)+mProductScore+getResources().getString(R.string.score_rule)+getResources().getString(R.string.RMB_one)+mScoreRule+getResources().getString(R.string.bracket_end));
				}
			}
		} else if (api.getClass().equals(EcCashgiftAvailableApi.class)) {
			// The label shows the count of usable gifts followed by a fixed suffix, or a fallback
			// text when there are none.
			if (mCashgiftAvailableListModel.cashgifts.size() > 0) {
				mCashgiftType.setText(mCashgiftAvailableListModel.cashgifts.size()
						+ getResources().getString(R.string.avalibale_bonus));
			} else {
				mCashgiftType.setText(getResources().getString(
						R.string.order_bunus_type));
			}
		} else if (api.getClass().equals(EcCouponAvailableApi.class)) {
			if (mCouponAvailableListModel.coupons.size() > 0) {
				mCouponType.setText(mCouponAvailableListModel.coupons.size()
						+ getResources().getString(R.string.avalibale_coupon));
			} else {
				mCouponType.setText(getResources().getString(
						R.string.short_of_coupons));
			}
		} else if (api.getClass().equals(EcOrderPriceApi.class)) {
			// Server values replace every local total. mProduct_Total_Price becomes total_price,
			// so later coupon and gift queries use the order total.
			mGoodsTotal.setText(Utils.formatBalance(
					mOrderPriceModel.order_price.product_price));
			mOrderTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.total_price));
			mProduct_Total_Price = Double
					.parseDouble(mOrderPriceModel.order_price.total_price);
			
			
			// Coupons are looked up again after each price change, but only while no coupon is
			// chosen. That keeps the available count in step with the new total.
			if (AppDataCenter.getInstance().isCouponEnable() && mCoupon == null) {
				mCouponAvailableListModel.getCouponAvaliableList(this,Integer.parseInt(mShopId), ""+mProduct_Total_Price,mProDialog.mDialog);
			}
			
			
			mTotal.setText(Utils.formatBalance(
					mOrderPriceModel.order_price.total_price));
			mTotalCount.setText(String.format(Locale.CHINA,"共%d件商品",getGoodsCount()));
			// Values under 0.001 count as free shipping, so "0.00" hides the currency mark and
			// shows the no-fee text.
			if (Double.parseDouble(mOrderPriceModel.order_price.shipping_price) < 0.001) {
				mShippingFeeRmb.setVisibility(View.GONE);
				mShippingFee.setText(getResources().getString(
						R.string.no_shipping_fee));
			} else {
				mShippingFeeRmb.setVisibility(View.VISIBLE);
				mShippingFee.setText(Utils.formatBalance(
						mOrderPriceModel.order_price.shipping_price));
			}
			
			// The goods discount row appears only when discount_price is at least 0.001.
			if(Double.parseDouble(mOrderPriceModel.order_price.discount_price)<0.001){
				mGoodsDiscountLayout.setVisibility(View.GONE);
				mGoodsDiscountMark.setVisibility(View.GONE);
				mGoodsDiscountRmb.setVisibility(View.GONE);
				mGoodsDiscount.setText(getResources().getString(R.string.nothing));
			}else{
				mGoodsDiscountLayout.setVisibility(View.VISIBLE);
				mGoodsDiscountMark.setVisibility(View.VISIBLE);
				mGoodsDiscountRmb.setVisibility(View.VISIBLE);
				mGoodsDiscount.setText(Utils.formatBalance(
                        mOrderPriceModel.order_price.discount_price));
			}
			
			
			// The adapter is created on the first reply. Later replies swap in the new promos list
			// and refresh it.
			if(mPromosAdapter == null) {
				mPromosAdapter = new PromosAdapter(this, mOrderPriceModel.order_price.promos);
				mPromosListView.setAdapter(mPromosAdapter);
			} else {
				mPromosAdapter.list = mOrderPriceModel.order_price.promos;
				mPromosAdapter.notifyDataSetChanged();
			}
			

			// The total discount is the sum of promo prices plus discount_price. Example: promos 5
			// and 3 with a discount of 2 show 10. A sum of exactly 0 leaves the zero placeholder.
			mDiscount.setText(Utils.formatBalance(getResources().getString(R.string.zero_order)));
			double totalDiscount = 0;
			for (int i = 0; i < mOrderPriceModel.order_price.promos.size(); i++) {
				ORDER_PROMO promo = mOrderPriceModel.order_price.promos.get(i);
				totalDiscount+=Double.parseDouble(promo.price);
			}
			totalDiscount+=Double.parseDouble(mOrderPriceModel.order_price.discount_price);
			if(totalDiscount!=0){
				mDiscount.setText(Utils.formatBalance(totalDiscount+""));
			}
		}else if(api.getClass().equals(EcCartGetApi.class)){
			// Keeps the server's copy of each cart line whose id matches a goods passed in. The
			// order follows the server cart rather than the CART extra, and getInitData pairs
			// mPropertyIds by this order.
			List<CART_GOODS> selectedCartGoodses = new ArrayList<>();
			List<CART_GOODS> cartGoodses = new ArrayList<>();
			for(CART_GOODS_GROUP goodsGroup : mCartInfoModel.cart){
				for(CART_GOODS goods : goodsGroup.goods){
					cartGoodses.add(goods);
				}
			}
			for(CART_GOODS cartGoods : cartGoodses){
				for(CART_GOODS selectedCartGoods : mGoodsList){
					if(cartGoods.id.equals(selectedCartGoods.id)){
						selectedCartGoodses.add(cartGoods);
					}
				}
			}
			
			mGoodsList.clear();
			mGoodsList.addAll(selectedCartGoodses);
			getInitData();
			mGoodsAdapter = new OrderConfirmGoodsAdapter(this,
					mGoodsList);
			mListView.setAdapter(mGoodsAdapter);
		}else if(api.getClass().equals(EcProductGetApi.class)){
			// Rebuilds the single buy-now goods from the fresh product. The price comes from the
			// stock entry whose id equals the chosen attrs, and falls back to the passed price
			// when no entry matches.
			CART_GOODS buyNowGoods = new CART_GOODS();
			CART_GOODS buyProduct  = mGoodsList.get(0);
			buyNowGoods.product = mProductInfoModel.product;
			buyNowGoods.amount =  buyProduct.amount;
			buyNowGoods.property =  buyProduct.property;
			//用户选择的属性
			buyNowGoods.attrs =  buyProduct.attrs;
			for(PRODUCT_STOCK stock :mProductInfoModel.product.stock ){
				if(stock.id.equals(buyProduct.attrs)){
					buyNowGoods.price = String.valueOf(stock.goods_attr_price);
				}
			}
			if(TextUtils.isEmpty(buyNowGoods.price)){
				buyNowGoods.price = buyProduct.price;
			}
			mGoodsList.clear();
			mGoodsList.add(buyNowGoods);
			getInitData();
			mGoodsAdapter = new OrderConfirmGoodsAdapter(this,
					mGoodsList);
			mListView.setAdapter(mGoodsAdapter);
		}else if(api.getClass().equals(EcInvoiceContentListApi.class)){
			mInvoiceView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing. Every branch except invoice asks for the price again
		// with the updated selection.
		if (resultCode == RESULT_OK) {
			if (requestCode == SHIPPING_REQUEST) {
				mShipping = (SHIPPING_VENDOR) data
						.getSerializableExtra("shipping");
				// The picked vendor's fee is shown right away. The price reply then replaces it
				// with the server's shipping_price.
				if (mShipping != null) {
					mShippingType.setText(mShipping.name);
					if(Double.parseDouble(mShipping.fee)<0.001){
						mShippingFeeRmb.setVisibility(View.GONE);
						mShippingFee.setText(getResources().getString(
								R.string.no_shipping_fee));
					}else{
						mShippingFeeRmb.setVisibility(View.VISIBLE);
						mShippingFee.setText(Utils.formatBalance(
								mShipping.fee));
					}
				}
				mOrderPriceModel.getOrderPrice(this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
						mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
			} else if (requestCode == ADDRESS_REQUEST) {
				// The shipping choice depends on the address, so a picked address resets it and
				// the price is asked again.
				mShippingType.setText(getResources().getString(
						R.string.order_shipping_type));
				mShipping = null;
				mHasShipping = true;
				mAddressView.setVisibility(View.VISIBLE);
				mNoAddressView.setVisibility(View.GONE);
				mConsignee = (CONSIGNEE) data
						.getSerializableExtra("consignee");
				mName.setText(mConsignee.name);
				mMobile.setText(mConsignee.mobile);
				String regionName = "";
				for (int i = 0; i < mConsignee.regions.size(); i++) {
					REGION region = mConsignee.regions.get(i);
					regionName = regionName + region.name;
				}
				mAddress.setText(regionName + "  " + mConsignee.address);
				mDefaultAddressTips.setVisibility(mConsignee.is_default?View.VISIBLE:View.INVISIBLE);
				mOrderPriceModel.getOrderPrice(this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
						mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
			} else if (requestCode == CASHGIFT_REQUEST) {
				// A null cash gift keeps the old label, but the null is still stored and sent with
				// the new price request.
				mCashgift = (CASHGIFT) data
						.getSerializableExtra("cashgift");
				if (mCashgift != null) {
					mCashgiftType.setText(mCashgift.value+getResources().getString(R.string.bonus_value));
				}
				mOrderPriceModel.getOrderPrice(this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
						mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
			} else if (requestCode == COUPON_REQUEST) {
				mCoupon = (COUPON) data
						.getSerializableExtra("coupon");
				// A null coupon means none is chosen. The label goes back to the available total
				// from the last coupon list.
				if (mCoupon != null) {
					mCouponType.setText(mCoupon.name);
				} else {
					mCoupon = null;
					mCouponType.setText(mCouponAvailableListModel.total+getResources().getString(R.string.avalibale_coupon));
				}
				mOrderPriceModel.getOrderPrice(this,mShopId, mConsignee, mShipping, mCashgift, mCoupon,
						mScoretNum.getText().toString().trim(), mOrderProducts,mProDialog.mDialog);
			}else if (requestCode == INVOICE_REQUEST) {
				// A missing flag counts as no invoice. The old invoice fields are kept but not
				// sent while mNeedInvoice is false. No new price is requested.
				mNeedInvoice = data.getBooleanExtra(
						"invoice_need", false);
				if (mNeedInvoice) {
					mInvoiceContent = (INVOICE_CONTENT) data
							.getSerializableExtra("invoice_content");
					mInvoiceTypeS = (INVOICE_TYPE) data
							.getSerializableExtra("invoice_type");
					mInvoiceHeader = (String) data
							.getSerializableExtra("invoice_header");
					if (mInvoiceContent != null) {
						mInvoiceType.setText(mInvoiceContent.name);
					} else {
						mInvoiceType.setText(getResources().getString(
								R.string.order_invoice_type));
					}
				} else {
					mInvoiceType.setText(getResources().getString(
							R.string.order_invoice_no));
				}
			}  
		}
	}

	/**
	 * Takes Message objects from EventBus and casts every event to Message. An address change
	 * updates the view, but unlike ADDRESS_REQUEST it keeps the shipping choice and asks for no
	 * new price.
	 */
	public void onEvent(Object obj) {
		Message msg = (Message) obj;
		// address selected elsewhere
		if (msg.what == CustomMessageConstant.ADDRESS_CHANGE) {
			mConsignee = (CONSIGNEE) msg.obj;
			if(mConsignee!=null){
				mHasShipping = true;
				mAddressView.setVisibility(View.VISIBLE);
				mNoAddressView.setVisibility(View.GONE);
				mName.setText(mConsignee.name);
				mMobile.setText(mConsignee.mobile);
				String regionName = "";
				for (int i = 0; i < mConsignee.regions.size(); i++) {
					REGION region = mConsignee.regions.get(i);
					regionName = regionName + region.name;
				}
				mAddress.setText(regionName + "  " + mConsignee.address);
				mDefaultAddressTips.setVisibility(mConsignee.is_default?View.VISIBLE:View.INVISIBLE);
			}else{
				mAddressView.setVisibility(View.GONE);
				mNoAddressView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration done in onCreate, so the bus stops delivering to a destroyed
		// activity.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause start and end one analytics page span, under the same "/checkout"
		// path used by the click events.
		LeancloudUtil.onFragmentStart("/checkout");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/checkout");
	}

}
