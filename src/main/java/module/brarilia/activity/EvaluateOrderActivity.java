/*
 * Shows the goods of one order as a rating list, takes a text review per row and an anonymity
 * choice, then submits all ratings together. onCreate reads the order id, and initView requests
 * the order detail through OrderInfoModel. OnHttpResponse builds the list adapter when that
 * EcOrderGetApi reply comes back. Submit turns each adapter row into an ORDER_REVIEW and sends
 * them through OrderRateModel. The EcOrderReviewApi reply opens the success screen. Review text
 * comes back from EvaluateOrderWriteActivity through onActivityResult.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.brarilia.adapter.EvaluateOrdersAdapter;

import brarilia.model.OrderInfoModel;
import brarilia.model.OrderRateModel;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Request code that onActivityResult requires, together with
     * EvaluateOrderWriteActivity.RESPONSECODE, before it accepts returned review text.
     */
    public static final int REQUESTCODE = 100;
    public static final String BACK_OEDERS = "BACK_ORDER";
    public static final String ORDERID = "orderID";
    private OrderInfoModel mOrderInfoModel;
    private OrderRateModel mOrderRateModel;
    private EvaluateOrdersAdapter mAdapter;
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;
    private TextView mEvaluate;

    private MyProgressDialog mProDialog;
    /**
     * 1 means anonymous and 0 means not. It is sent as-is with the reviews and must match which
     * footer icon is visible.
     */
    private int isAnony = 0;
    private View mAnonymousLayout;
    private ImageView mAnonymous;
    private TextView mAnonymousTitle;
    /**
     * Rebuilt from the adapter on every submit.
     */
    private ArrayList<ORDER_REVIEW> items = new ArrayList<ORDER_REVIEW>();
    private int mPosition;
    private String mOrderId;
    private String mContent;
    /**
     * Inflated separately from the main layout and holds the anonymity toggle. It is added to the
     * ListView as a footer.
     */
    private View footer;
    private ImageView mAnonymousNot;
    private ImageView isAnonymous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        // getStringExtra gives null when the extra is absent. The id is used by both the detail
        // request and the review request.
        mOrderId = getIntent().getStringExtra(ORDERID);
        initView();
    }

    private void initView() {
        footer = LayoutInflater.from(EvaluateOrderActivity.this).inflate(R.layout.rate_footer, null);
        mOrderInfoModel = new OrderInfoModel(EvaluateOrderActivity.this);
        mOrderRateModel = new OrderRateModel(EvaluateOrderActivity.this);
        mBack  = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (ListView) findViewById(R.id.evaluate_list);
        mEvaluate = (TextView) findViewById(R.id.user_top_view_right);

        mAnonymousLayout = footer.findViewById(R.id.is_anonymous_layout);
        mAnonymous = (ImageView) footer.findViewById(R.id.is_anonymous_icon);
        mAnonymousNot = (ImageView) footer.findViewById(R.id.is_anonymous_icon_not);
        mAnonymousTitle = (TextView) footer.findViewById(R.id.is_anonymous_title);
        mAnonymousTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAnonymousTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAnonymous.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
        mAnonymousNot.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());

        mEvaluate.setVisibility(View.VISIBLE);
        mEvaluate.setText(R.string.submit);
        mTitle.setText(R.string.evaluate_goods);
        mProDialog = new MyProgressDialog(this);
        mBack.setOnClickListener(EvaluateOrderActivity.this);
        mEvaluate.setOnClickListener(EvaluateOrderActivity.this);
        mAnonymousLayout.setOnClickListener(EvaluateOrderActivity.this);

        // The footer is added and a null adapter is set, so the footer is in place before
        // OnHttpResponse sets the real adapter.
        mListView.addFooterView(footer);
        mListView.setAdapter(null);

        // Anonymity starts on, with the checked icon shown and isAnony set to 1. The toggle in
        // onClick reads the icon's visibility, so icon and flag must start in step.
        mAnonymous.setVisibility(View.VISIBLE);
        mAnonymousNot.setVisibility(View.GONE);
        isAnony = 1;
        // This activity is passed as the response handler, so the reply lands in OnHttpResponse as
        // an EcOrderGetApi.
        mOrderInfoModel.getOrderDetail(this,mOrderId,mProDialog.mDialog);

        mEvaluate.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEvaluate.setTextColor(ThemeCenter.getInstance().getTextColor());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // REFRESH_ORDER_ACTIVITY with arg1 1 is posted only when the caller set BACK_OEDERS to true.
                // Closing happens either way.
                if(getIntent().getBooleanExtra(BACK_OEDERS, false)){

                    Message msg = new Message();
                    msg.what =CustomMessageConstant.REFRESH_ORDER_ACTIVITY;
                    msg.arg1 =1;
                    EventBus.getDefault().post(msg);

                }

                finish();
                break;
            case R.id.user_top_view_right:
                // Nothing to send until the order detail has arrived.
                if (mAdapter == null) break;
                // Cleared first, so a second submit does not send the first submit's reviews
                // again.
                items.clear();
                // Index i pairs the row's grade and text in ecaluateGrade with the product id of
                // the same row in list. ecaluateGrade must therefore hold at least list.size()
                // entries.
                for(int i = 0 ;i < mAdapter.list.size();i++){
                    ORDER_REVIEW mRate = new ORDER_REVIEW();
                    if(mAdapter.ecaluateGrade.get(i).content != null){
                        mRate.content = mAdapter.ecaluateGrade.get(i).content;
                    }else{
                        mRate.content = getResources().getString(R.string.no_evaluation);
                    }

                    mRate.grade = mAdapter.ecaluateGrade.get(i).grade;
                    mRate.goods = mAdapter.list.get(i).product.id;
                    items.add(mRate);
                }

                // Sends every row in one request, with the current isAnony and a new progress
                // dialog.
                mOrderRateModel.getOrderRates(EvaluateOrderActivity.this,mOrderId,items,isAnony, MyProgressDialog.getProgressDialog(this,getResources().getString(R.string.pending_evaluation)));

                break;
            case R.id.is_anonymous_layout:
                // The visible icon is the state. For example, if the checked icon shows, a tap
                // sets isAnony to 0 and swaps to the unchecked icon.
                if(mAnonymous.getVisibility() == View.VISIBLE){
                    isAnony = 0;
                    mAnonymous.setVisibility(View.GONE);
                    mAnonymousNot.setVisibility(View.VISIBLE);
                }else{
                    isAnony = 1;
                    mAnonymous.setVisibility(View.VISIBLE);
                    mAnonymousNot.setVisibility(View.GONE);
                }

                break;

        }
    }

    /**
     * The text written on EvaluateOrderWriteActivity goes into the review of its row, and shows there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == EvaluateOrderWriteActivity.RESPONSECODE) {
            // The key "mPosition" matches what EvaluateOrderWriteActivity writes. A missing value
            // falls back to row 0.
            mPosition = data.getIntExtra("mPosition", 0);
            mContent = data.getStringExtra(EvaluateOrderWriteActivity.CONTENT);
            // Overwrites that row's text in place. notifyDataSetChanged redraws it, and the next
            // submit sends it.
            mAdapter.ecaluateGrade.get(mPosition).content = mContent;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Matches the exact class, so a subclass of either API would take neither branch.
        if(api.getClass() ==  EcOrderGetApi.class){
            if(mAdapter == null){
                // The first reply creates and attaches the adapter. Later replies only swap its
                // list and refresh it.
                mAdapter = new EvaluateOrdersAdapter(EvaluateOrderActivity.this,mOrderInfoModel.order.goods);
                mListView.setAdapter(mAdapter);
            }else{
                mAdapter.list = mOrderInfoModel.order.goods;
                mAdapter.notifyDataSetChanged();
            }

        }else if(api.getClass() == EcOrderReviewApi.class){
            ToastUtil.toastShow(this,getResources().getString(R.string.evaluate_success));
            Intent intent = new Intent(this,EvaluateOrderSuccessActivity.class);
            startActivity(intent);
            // This form is closed, so back from the success screen does not return to it.
            finish();
        }

    }

}
