/*
 * Shows the user's coin balance and a grid of six fixed coin packages, and buys the selected
 * package through WeChat or Alipay in two stages. A tap on the pay button opens ChoosePayDialog,
 * which stores the channel in isWechatPay and asks CoinPayModel for an order on goodId.
 * OnHttpResponse forwards that order id to PaymentPayModel with the matching channel string. The
 * second response either hands signed parameters to the WeChat SDK or runs an Alipay PayTask on a
 * worker thread, whose result reaches alipayHandler. hasBack and setType take effect only when
 * called before onCreateView.
 */
package module.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.alipay.sdk.app.PayTask;
import com.sysadex.aiyinsimeng.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.home.adapter_tszj.common.CommonAdapter;
import module.home.adapter_tszj.common.CommonViewHolder;
import module.tradecore.alixpay.PayResult;
import module.user.dialog.ChoosePayDialog;

import brarilia.SESSION;
import brarilia.coin.MyCoinApi;
import brarilia.coin.MyCoinModel;
import brarilia.coin.pay.CoinPayApi;
import brarilia.coin.pay.CoinPayModel;
import brarilia.coin.pay.CoinPayResponse;
import brarilia.model.PaymentPayModel;
import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.EcPaymentPayResponse;

import uikit.component.ToastUtil;

/**
 * Acts as its own click listener, HTTP response sink and WeChat event handler, so the balance,
 * order and payment replies all arrive in OnHttpResponse.
 */
public class MyCoinFragment extends Fragment implements View.OnClickListener, HttpApiResponse, IWXAPIEventHandler {

    private ImageView mBack; // 返回
    private TextView mTitle; // 标题
    private View mView;
    private TextView tvBalance;
    private TextView tvPay;
    private GridView gridView;

    /**
     * Reused for the first load, after a successful Alipay payment and on EventBus code 10017.
     */
    private MyCoinModel myCoinModel;
    private CoinPayModel mCoinPayModel;//获取支付信息
    private PaymentPayModel mOrderPayModel;//唤起支付
    /**
     * Created in onCreateView only while null, so a recreated view keeps the first instance and
     * does not register the app again.
     */
    private IWXAPI mWeixinAPI = null;

    private CommonAdapter commonAdapter;
    /**
     * Backing list for the grid adapter; the tile click handler changes isChecked on these same
     * objects, so after any tap exactly one item is checked.
     */
    private List<CoinItem> datas = new ArrayList<>();

    /**
     * initView reads mHasBack once to hide the back arrow, so a call after the view exists does
     * not change it.
     */
    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    /**
     * Product id sent by coinPay; it starts as the first item's id so paying without a tap buys
     * that package.
     */
    private String goodId;
    /**
     * Set in the pay dialog before coinPay is sent and read again in both later response branches,
     * so it must keep its value until the payment call is dispatched.
     */
    private boolean isWechatPay;//是否是微信支付
    private int favorite_type;

    /**
     * Acts only as the default: initView replaces it with the activity intent's favorite_type
     * extra when that extra exists.
     */
    public void setType(int type) {
        favorite_type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_coin, null);
        // setOnClickListener marks the view clickable even with a null listener, so the root takes
        // touches instead of passing them to views behind the fragment.
        mView.setOnClickListener(null);
        // Guarded because onCreateView runs again each time the view is recreated; onDestroyView
        // removes the registration.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        if (mWeixinAPI == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            mWeixinAPI = WXAPIFactory.createWXAPI(getContext(), SESSION.getInstance().getWXOPenID());
            // 将应用的appId注册到微信
            mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
        }
        // Passes the host activity's intent to the WeChat API with this fragment as handler, so
        // onReq or onResp runs if that intent carries a WeChat callback.
        mWeixinAPI.handleIntent(getActivity().getIntent(), this);
        return mView;
    }

    private void initView() {
        Intent intent = getActivity().getIntent();
        // Example: after setType(2) with no extra in the intent the value stays 2, while an extra
        // of 5 replaces it.
        favorite_type = intent.getIntExtra("favorite_type", favorite_type);
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);

        tvBalance = (TextView) mView.findViewById(R.id.tv_balance);
        tvPay = (TextView) mView.findViewById(R.id.tv_pay);
        gridView = (GridView) mView.findViewById(R.id.grid_view);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        tvPay.setOnClickListener(this);
        mTitle.setText("我的萌币");

        mBack.setOnClickListener(this);

        // The grid is filled and both pay models exist before the view is returned, so tv_pay
        // clicks never find a null model.
        setGridView();
        myCoinModel = new MyCoinModel(getContext());
        // Asynchronous; the reply lands in the MyCoinApi branch of OnHttpResponse, which writes
        // tvBalance.
        myCoinModel.myCoin(this, SESSION.getInstance().getUserId());

        mCoinPayModel = new CoinPayModel(getContext());
        mOrderPayModel = new PaymentPayModel(getContext());
    }

    private void setGridView() {
        SESSION.getInstance().getUserId();
        // Each item holds the coin count, the price shown after ¥, the product id and the initial
        // selection; only the first starts checked, matching the goodId default.
        CoinItem item1 = new CoinItem( "6", "6", "com.aysm.mengbi6", true );
        CoinItem item2 = new CoinItem("30", "25", "com.aysm.mengbi30", false);
        CoinItem item3 = new CoinItem("80", "68", "com.aysm.mengbi80", false);
        CoinItem item4 = new CoinItem("200", "128", "com.aysm.mengbi200", false);
        CoinItem item5 = new CoinItem("288", "208", "com.aysm.mengbi288", false);
        CoinItem item6 = new CoinItem("388", "298", "com.aysm.mengbi388", false);

        datas.clear();
        datas.add(item1);
        datas.add(item2);
        datas.add(item3);
        datas.add(item4);
        datas.add(item5);
        datas.add(item6);
        goodId = datas.get(0).gId;
        commonAdapter = new CommonAdapter<CoinItem>(getContext(), datas, R.layout.item_my_coin) {
            @Override
            public void convert(CommonViewHolder helper, CoinItem item, int position) {
                LinearLayout llRoot = (LinearLayout) helper.getView(R.id.ll_root);
                TextView tvCoin = (TextView) helper.getView(R.id.tv_coin);
                TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
                // The checked tile gets the orange background and white text, all others gray.
                if (item.isChecked) {
                    llRoot.setBackgroundResource(R.drawable.my_coin_bg_orange_4dp);
                    tvCoin.setTextColor(Color.parseColor("#FFFFFF"));
                    tvMoney.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    llRoot.setBackgroundResource(R.drawable.my_coin_bg_gray_4dp);
                    tvCoin.setTextColor(Color.parseColor("#999999"));
                    tvMoney.setTextColor(Color.parseColor("#999999"));
                }

                tvCoin.setText(item.number + "萌币");
                tvMoney.setText("¥ " + item.price);

                // A fresh listener is bound on every convert because grid cells are recycled, and
                // it holds the current item. For example, tapping the second tile clears every
                // flag, checks that tile, sets goodId to its id and redraws all six tiles.
                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (CoinItem coinItem : datas) {
                            coinItem.isChecked = false;
                        }

                        item.isChecked = true;
                        goodId = item.gId;
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        gridView.setAdapter(commonAdapter);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Branches compare exact runtime classes, so a subclass of one of these api types would
        // match no branch.
        if (api.getClass() == MyCoinApi.class) {
            int num = ((MyCoinApi)api).response.data.currency_num;
            // Concatenated into a String because TextView.setText(int) would treat the number as a
            // resource id.
            tvBalance.setText("" + num);
        } else if (api.getClass().equals(EcPaymentPayApi.class)) {
            if(isWechatPay){
                if (mWeixinAPI.isWXAppInstalled()) {
                    PayReq req = new PayReq();
                    // The signed parameters come from mOrderPayModel.wxpay, not from the api
                    // object; after sendReq the WeChat app carries on the payment and this method
                    // does nothing more.
                    req.appId = mOrderPayModel.wxpay.appid;
                    req.partnerId = mOrderPayModel.wxpay.mch_id;
                    req.prepayId = mOrderPayModel.wxpay.prepay_id;
                    req.nonceStr = mOrderPayModel.wxpay.nonce_str;
                    req.timeStamp = mOrderPayModel.wxpay.timestamp;
                    req.packageValue = mOrderPayModel.wxpay.packages;
                    req.sign = mOrderPayModel.wxpay.sign;

                    mWeixinAPI.sendReq(req);
                } else {
                    ToastUtil.toastShow(getContext(), R.string.not_weixin);
                }
            }else {
                EcPaymentPayResponse res = ((EcPaymentPayApi) api).response;
                // A null response starts no Alipay flow and shows no message.
                if (res != null) {
                    final EcPaymentPayResponse alipay = res;
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // PayTask.pay blocks until the user leaves the Alipay screen and then
                            // returns the result string, which is why it runs on its own thread.
                            PayTask alipay1 = new PayTask(getActivity());
                            String result = alipay1.pay(alipay.alipay.order_string, true);

                            Message msg = new Message();
                            // A what of 1 selects the branch of alipayHandler that parses the
                            // result.
                            msg.what = 1;
                            msg.obj = result;
                            alipayHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        } else if (api.getClass() == CoinPayApi.class) {
            // First stage done: the new order's id becomes a String and is submitted with the
            // channel chosen in the dialog, wxpay.app or alipay.app.
            CoinPayResponse.DATA.ORDER response = ((CoinPayApi) api).response.data.order;
            if (isWechatPay) {// 微信
                mOrderPayModel.pay(this, response.id + "", "wxpay.app", "live", null);
            }else{
                mOrderPayModel.pay(this, response.id + "", "alipay.app", "live", null);
            }
        }
    }

    /**
     * Mutable model for one grid tile; the tile click handler sets isChecked directly.
     */
    private class CoinItem {
        public String number;
        public String price;
        public boolean isChecked;
        public String gId;

        public CoinItem(String number, String price, String gId, boolean isChecked) {
            this.number = number;
            this.price = price;
            this.gId = gId;
            this.isChecked = isChecked;
        }
    }

    /**
     * Every object posted on EventBus reaches this method, and the cast requires it to be a
     * Message; only code 10017 reloads the balance.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 10017) {
            myCoinModel.myCoin(this, SESSION.getInstance().getUserId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so results posted
     * from the pay thread run there, together with their toasts and the balance reload.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.toastShow(getActivity(), R.string.pay_success);
                        // A successful payment reloads the balance through the same MyCoinApi
                        // branch.
                        myCoinModel.myCoin(MyCoinFragment.this, SESSION.getInstance().getUserId());
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.toastShow(getActivity(), R.string.payment_confirmation);
                        } else {
                            ToastUtil.toastShow(getActivity(), R.string.cancel_pay);
                        }
                    }
                    break;
                }
                case 2: {
                    // Shows the check-result label followed by whatever object the message
                    // carries.
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.check_result_for) + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private boolean mHasBack = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Closes the whole host activity instead of popping the fragment.
                getActivity().finish();
                break;
            case R.id.tv_pay:
                // A new dialog is made for each tap; both choices send the same goodId and differ
                // only in isWechatPay.
                final ChoosePayDialog dialog = new ChoosePayDialog(getContext());
                dialog.setListener(new ChoosePayDialog.onListener() {
                    @Override
                    public void OnClick(View view) {
                        switch (view.getId()) {
                            case R.id.ll_wechat:// 微信
                                isWechatPay = true;
                                mCoinPayModel.coinPay(MyCoinFragment.this, goodId);
                                break;
                            case R.id.ll_alipay:// 支付宝
                                isWechatPay = false;
                                mCoinPayModel.coinPay(MyCoinFragment.this, goodId);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
        }
    }
}
