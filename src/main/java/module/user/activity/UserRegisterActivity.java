/*
 * Holds the registration pages in a ViewPager; the phone registration page is included only when
 * mobile sign-up is enabled in AppDataCenter.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import appcore.model.AppDataCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.user.adapter.UserRegisterAdapter;

import uikit.component.BaseActivity;

/**
 * Registration pages in a ViewPager. The screen closes on back, on the login link, or on an
 * EventBus Message with what CLEAR_ACTIVITY.
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener{

	private ImageView userTopViewBack;
	private ViewPager userRegisterViewPager;
	private ArrayList<View> registerPageView;
    private UserRegisterAdapter userRegisterAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		init();
		initViewPager();
		// Subscribes after the views are built; the guard prevents double registration, and
		// onDestroy unregisters.
		if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
	}

    public void init() {
        userTopViewBack = (ImageView) findViewById(R.id.user_top_view_back);
        userRegisterViewPager = (ViewPager) findViewById(R.id.user_register_view_pager);
        userTopViewBack.setOnClickListener(this);
        findViewById(R.id.user_register_login).setOnClickListener(this);
    }

    public void initViewPager() {
        // The phone page is always inflated but joins the pager only when mobile sign-up is
        // enabled; otherwise the adapter gets an empty list.
        View registerByPhonePage = LayoutInflater.from(this).inflate(R.layout.activity_user_register_phone, null);
        registerPageView = new ArrayList<View>();
        if(AppDataCenter.getInstance().isMobileSignupEnable())
        {
            // Clicks on these two views inside the page go to this activity's onClick.
            registerByPhonePage.findViewById(R.id.user_login_register).setOnClickListener(this);
            registerByPhonePage.findViewById(R.id.user_login_find_password).setOnClickListener(this);
            registerPageView.add(registerByPhonePage);
        }
        userRegisterAdapter = new UserRegisterAdapter(registerPageView, this);
        userRegisterViewPager.setAdapter(userRegisterAdapter);
        userRegisterViewPager.setCurrentItem(0);
    }

    @Override
	public void onClick(View v) {
		// Back and the login link both just close the screen; other ids match no case.
		switch(v.getId())
		{
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.user_register_login:
				finish();
				break;
		}
	}

	public void onEvent(Object event) {
        // Every posted event is cast to Message. Only CLEAR_ACTIVITY acts, and it closes the
        // screen, so a poster elsewhere can end registration.
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.CLEAR_ACTIVITY) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
