package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.BrariLia;
import module.brarilia.view.ShopInfoView;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcShopGetApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A shop's home (BrariLia.toShopHome, extra "shop_id"): the shop is read from the server and shown
 * by ShopInfoView (logo, banner, follow and service buttons, its goods lists and two grids of
 * recommended and new goods) as the header of a pull-to-refresh list.
 */
public class ShopHomeActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    public static final String SHOP_ID = "shop_id";

    private String mShopId;
    private TextView mTitle;
    private XListView mListView;
    private ShopInfoView mShopInfoView;
    private ShopInfoModel mShopInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        mShopId = getIntent().getStringExtra(SHOP_ID);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.shop_home_list);
        back.setOnClickListener(this);

        mShopInfoView = (ShopInfoView) View.inflate(this, R.layout.shop_info_view, null);
        mShopInfoModel = new ShopInfoModel(this);

        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.addHeaderView(mShopInfoView);
        mListView.setAdapter(null);
        mListView.loadMoreHide();

        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mListView.startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        mShopInfoModel.info(this, mShopId);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcShopGetApi.class) {
            mTitle.setText(mShopInfoModel.shop.name);
            // The header asks for the shop's goods itself and stops the list's refresh when the
            // recommended ones arrive.
            mShopInfoView.bindData(mListView, mShopInfoModel.shop);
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

    /**
     * The header's clicks arrive as event 20006 (obj = the click) for the shop page's analytics.
     */
    public void onEvent(Object event) {
        if (event instanceof Message) {
            Message msg = (Message) event;
            if (msg.what == 20006 && msg.obj instanceof String) {
                LeancloudUtil.onEvent(this, "/shop/" + mShopId, (String) msg.obj);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/shop/" + mShopId);
        // Following the shop while signed out asks BrariLia to sign in: this screen opens login.
        BrariLia.getInstance().setUserLoginListener(new BrariLia.UserLoginListener() {
            @Override
            public void userLogin() {
                Intent intent = new Intent(ShopHomeActivity.this, UserLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/shop/" + mShopId);
        BrariLia.getInstance().setUserLoginListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
