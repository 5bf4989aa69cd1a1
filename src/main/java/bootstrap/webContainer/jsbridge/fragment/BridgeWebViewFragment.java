/*
 * Shows a web page or supplied HTML inside the host activity, configured entirely from that
 * activity's launch Intent when the view is built. onCreateView reads the extras, sets up the
 * title bar and the WebView, then loads the content. After that, the back button and the popup
 * menu act on that same WebView. currentUrl feeds both the menu and the share action, and
 * onDestroyView releases the WebView.
 */
package bootstrap.webContainer.jsbridge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.view.WebViewPopWindow;

import com.sysadex.aiyinsimeng.R;
import com.sysadex.aiyinsimeng.wxapi.WXEntryActivity;

import foundation.helper.Utils;

/**
 * The web page of BridgeWebViewActivity. It reads the activity's extras: WEBURL (the page) or
 * WEBDATA (HTML shown instead of a page), WEBTITLE (the title; without it the page's own title
 * shows), IS_SHARE (the menu button with "refresh" and "share"; never for a page opened from a
 * preview, ISFROM_PREVIEW). Links inside the page open in the same view; back goes back in the
 * page's history before it closes the screen.
 */
public class BridgeWebViewFragment extends Fragment implements View.OnClickListener, WebViewPopWindow.OnItemOnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mMenu;
    private WebView mWebView;

    /**
     * Read once from the Intent in onCreateView. mWebTitle stays empty or null unless the extra
     * was given, and onReceivedTitle checks it on every page.
     */
    private String mUrl;
    private String mData;
    private String mWebTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bridge_webview, null);
        mBack = (ImageView) mView.findViewById(R.id.webview_top_back);
        mTitle = (TextView) mView.findViewById(R.id.webview_top_title);
        mMenu = (ImageView) mView.findViewById(R.id.webview_top_menu);
        mWebView = (WebView) mView.findViewById(R.id.webview);

        mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mBack.setOnClickListener(this);
        mMenu.setOnClickListener(this);

        // Extras come from the host activity's Intent, not from fragment arguments, so this
        // fragment takes its settings only from the activity that holds it.
        Intent intent = getActivity().getIntent();
        mUrl = intent.getStringExtra(BridgeWebViewActivity.WEBURL);
        mData = intent.getStringExtra(BridgeWebViewActivity.WEBDATA);
        mWebTitle = intent.getStringExtra(BridgeWebViewActivity.WEBTITLE);
        boolean isShare = intent.getBooleanExtra(BridgeWebViewActivity.IS_SHARE, false);
        boolean isFromPreview = intent.getBooleanExtra(BridgeWebViewActivity.ISFROM_PREVIEW, false);

        mMenu.setVisibility(isShare && !isFromPreview ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mWebTitle)) {
            mTitle.setText(mWebTitle);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the url here keeps every followed link in this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An explicit WEBTITLE wins; otherwise each new page title replaces the bar text
                // as the user navigates.
                if (TextUtils.isEmpty(mWebTitle) && title != null) {
                    mTitle.setText(title);
                }
            }
        });

        // HTML content wins over the address, and mUrl then serves only as the base URL for its
        // relative links. With both empty, nothing is loaded.
        if (!TextUtils.isEmpty(mData)) {
            mWebView.loadDataWithBaseURL(mUrl, mData, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_top_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.webview_top_menu:
                // The popup is 120 dp wide, converted to pixels for this display, and gets the
                // address showing now rather than the first one.
                WebViewPopWindow popWindow = new WebViewPopWindow(getActivity(),
                        Utils.dip2px(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, currentUrl());
                popWindow.setItemListener(this);
                popWindow.showAsDropDown(mMenu);
                break;
        }
    }

    /**
     * 0 refreshes the page, 1 shares its title and address through WeChat.
     */
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            mWebView.reload();
        } else if (position == 1) {
            Intent intent = new Intent(getActivity(), WXEntryActivity.class);
            intent.putExtra(WXEntryActivity.SHARE_TITLE, mTitle.getText().toString());
            // The current address goes under the SHARE_IMG key. The title is whatever the bar
            // shows, either the page title or WEBTITLE.
            intent.putExtra(WXEntryActivity.SHARE_IMG, currentUrl());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    private String currentUrl() {
        // Falls back to the starting address when the WebView reports none, for instance before
        // any page has loaded.
        String url = mWebView.getUrl();
        return TextUtils.isEmpty(url) ? mUrl : url;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed after the view is gone; onCreateView inflates a fresh WebView if the
        // fragment's view is made again.
        mWebView.destroy();
    }
}
