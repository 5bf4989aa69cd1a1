package com.sysadex.aiyinsimeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import appcore.model.AppDataCenter;

import com.sysadex.aiyinsimeng.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;

import uikit.component.ToastUtil;

/**
 * The screen WeChat talks to (its SDK looks for <package>.wxapi.WXEntryActivity), with no layout
 * of its own. Started by the app with SHARE_TITLE and SHARE_IMG (the link to share), it shares the
 * link to a WeChat chat. Started by WeChat, it reads WeChat's answer: the code of a sign-in goes to
 * the login screen as EventBus 10049 (obj = the code). Without the WeChat app the user is told so.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_IMG = "SHARE_IMG";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = AppDataCenter.getInstance().getWeChatAppId();
        mApi = WXAPIFactory.createWXAPI(this, appId);
        mApi.registerApp(appId);

        String title = getIntent().getStringExtra(SHARE_TITLE);
        if (title != null) {
            share(title, getIntent().getStringExtra(SHARE_IMG));
            finish();
            return;
        }
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Shares link as a web page titled title to a WeChat chat.
     */
    private void share(String title, String link) {
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.toastShow(this, R.string.not_weixin);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = link;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!mApi.sendReq(req)) {
            ToastUtil.toastShow(this, R.string.not_weixin);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            Message msg = new Message();
            msg.what = CustomMessageConstant.WEIXIN_LOGIN;
            msg.obj = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(msg);
        }
        finish();
    }
}
