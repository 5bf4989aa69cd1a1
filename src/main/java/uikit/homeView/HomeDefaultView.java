/*
 * A home-screen container that switches between a pull-to-refresh list and a no-network panel.
 * Once inflated, it finds both child views and the reload button, and gives the button a rounded
 * background in the theme's primary color. Both bindData and a tap on reload check connectivity.
 * When online they show the list and start its header refresh. When offline they hide the list and
 * show the panel.
 */
package uikit.homeView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 首页默认两种状态：1、加载失败 2、进度条
 * 
 */
public class HomeDefaultView extends LinearLayout implements HttpApiResponse, IXListViewListener, OnClickListener{
	
	private XListView mXListView;
	private View mNonetLayout;
	private TextView mReload;
	
	/**
	 * Kept from the constructor for the NetUtil connectivity checks in bindData and onClick.
	 */
	private Context mContext;
	
	public HomeDefaultView(Context context) {
        this(context,null);
    }
    public HomeDefaultView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    @Override
    protected void onFinishInflate() {
        // The child views exist only after inflation, so the lookups run here; until then the
        // fields are null and bindData would throw a NullPointerException.
        super.onFinishInflate();
        initView();
    }
    private void initView(){
    	mXListView = (XListView) findViewById(R.id.card_system_listview);
    	mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        
        // GradientDrawable.setCornerRadius takes pixels, so this is 8 px, not 8 dp.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(roundRadius);
        mReload.setBackground(gradientDrawable);
        mReload.setOnClickListener(this);
        
        mXListView.setHeaderBg();
    }
    
    public void bindData(){
    		mXListView.setPullRefreshEnable(true);
            // The id 0 is handed back to this view's onRefresh and onLoadMore when the list fires
            // them.
            mXListView.setXListViewListener(this, 0);
        	
            // Clears any previous adapter, so the list holds no rows until a refresh fills it.
            mXListView.setAdapter(null);
        		
        		if (NetUtil.checkNet(mContext)) {
        			mNonetLayout.setVisibility(View.GONE);
        			mXListView.setVisibility(View.VISIBLE);
        			mXListView.startHeaderRefresh();
        		} else {
        			mXListView.setVisibility(View.GONE);
        			mNonetLayout.setVisibility(View.VISIBLE);
        		}
    }
    
	@Override
	public void OnHttpResponse(HttpApi api) {
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}
	
	@Override
	public void onClick(View v) {
		// The reload branch repeats bindData's network check but keeps the current adapter and
		// listener.
		switch (v.getId()) {
			case R.id.not_network_reload:
				if (NetUtil.checkNet(mContext)) {
					mNonetLayout.setVisibility(View.GONE);
					mXListView.setVisibility(View.VISIBLE);
					mXListView.startHeaderRefresh();
				} else {
					mXListView.setVisibility(View.GONE);
					mNonetLayout.setVisibility(View.VISIBLE);
				}
				
				break;
	
			default:
				break;
		}
	}
}
