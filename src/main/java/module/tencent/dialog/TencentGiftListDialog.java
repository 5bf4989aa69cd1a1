/*
 * Shows a bottom sheet of paged gifts with the user's coin balance, a pay button and a send
 * button. The constructor builds the dialog, wires its buttons, asks MyCoinModel for the balance
 * with this object as the callback, and sizes the window. The gift pager is built only when the
 * balance response arrives, so pages appear after that request returns. A gift tapped in the pager
 * is recorded in the gift fields, and send closes the dialog and passes the last recorded gift to
 * onListener.
 */
package module.tencent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.lang.reflect.Field;
import java.util.List;

import module.tencent.adapter.GiftPagerAdapter;
import module.tencent.protocol.gift.TENCENT_LIST;

import brarilia.SESSION;
import brarilia.coin.MyCoinApi;
import brarilia.coin.MyCoinModel;

import uikit.component.viewpagerindicator.CirclePageIndicator;

/**
 * 礼物列表 dialog
 */

public class TencentGiftListDialog implements HttpApiResponse{
    private Context context;
    private List<List<TENCENT_LIST>> datas;
    public Dialog mDialog;
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    private GiftPagerAdapter giftPagerAdapter;
    private int balance = 0;
    private TextView tvBalance, tvSend, tvPay;
    private MyCoinModel myCoinModel;

    /**
     * Written by the pager's gift callback and read by the send button; until an affordable gift
     * is tapped they keep their defaults, so onSend gets null strings and price 0.
     */
    private String giftId, giftName, giftUrl,giftType;
    private int giftPrice;

    public TencentGiftListDialog(Context context, List<List<TENCENT_LIST>> datas, String sendTxt) {
        this.context = context;
        this.datas = datas;
        // initView must run first: initListener uses tvPay and tvSend, the window setup below uses
        // mDialog, and the balance response writes to tvBalance.
        initView(sendTxt);
        initListener();
        //余额
        myCoinModel = new MyCoinModel(context);
        myCoinModel.myCoin(this, SESSION.getInstance().getUserId());
        //对话框
        Window win = mDialog.getWindow();
        if (null != win) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Full width and a third of the screen height, anchored to the bottom; for example, a
            // screen 1920 px tall gives a 640 px sheet.
            lp.height = dm.heightPixels / 3;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
        }

    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so only a MyCoinApi response updates the balance; each such
        // response rebuilds the pager with a new adapter carrying that balance.
        if (api.getClass() == MyCoinApi.class) {
            balance = ((MyCoinApi) api).response.data.currency_num;
            tvBalance.setText("余额:  " + balance + "萌币");
            initViewPager();
        }
    }

    private void initView(String sendTxt) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_tencent, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        tvSend.setText(sendTxt);
    }

    private void initViewPager() {
        giftPagerAdapter = new GiftPagerAdapter(context, datas, balance);
        giftPagerAdapter.setListener(new GiftPagerAdapter.OnGiftListener() {
            @Override
            public void onGift(String id, String name, String url, int price,String type) {
                giftId = id;
                giftName = name;
                giftUrl = url;
                giftType = type;
                giftPrice = price;
            }
        });

        viewPager.setAdapter(giftPagerAdapter);
        try {
            Field mLeftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdge != null && mRightEdge != null) {
                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        indicator.setSpac(6);
        // Starts the indicator on page 0 to match the freshly set adapter.
        indicator.setViewPager(viewPager, 0);
        indicator.setFillColor(Color.parseColor("#FFB448"));
        indicator.requestLayout();
        // Forwards scroll offsets and the selected page to the indicator so its dots track the
        // pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListener() {
        // Pay opens the coin page and closes this dialog.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMyCoin(context, null, false);
                dismiss();
            }
        });
        // Dismisses first, then hands the stored gift to the listener if one is set.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSend(giftId, giftName, giftUrl, giftPrice,giftType);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }


    public void dismiss() {
        mDialog.dismiss();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    private onListener listener;

    /**
     * Receives the gift chosen when send is tapped: its id, name, image URL, price and target
     * type.
     */
    public interface onListener {
        void onSend(String id, String name, String image, int price,String type);
    }
}
