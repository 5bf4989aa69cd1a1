/*
 * Pages prepared views for the registration ViewPager and drives mobile sign-up from the page that
 * holds register_mobile. The constructor finds that page and keeps its three input fields. It also
 * wires the send-code, register and find-password controls to onClick. A send-code tap validates
 * the mobile and calls UserSendCodeModel; a register tap runs signup, which validates every field
 * before calling UserSignupMobileModel. Both models answer through OnHttpResponse, which tells the
 * two requests apart by the API class and, once the session reports a login, posts UPDATEUSER and
 * then CLEAR_ACTIVITY on EventBus.
 */
package module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.user.activity.UserFindPasswordActivity;

import brarilia.SESSION;
import brarilia.model.UserSendCodeModel;
import brarilia.model.UserSignupMobileModel;
import brarilia.protocol.EcAuthMobileSendApi;
import brarilia.protocol.EcAuthMobileSignupApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The pages of the registration screen, and the sign-up they carry. The mobile page
 * (activity_user_register_phone) asks for a code (v2/ecapi.auth.signup.mobile.send.code) and signs
 * up with the mobile, the code and a password (UserSignupMobileModel, v2/ecapi.auth.signup.mobile):
 * the new user is signed in (SESSION), the app is told (EventBus UPDATEUSER) and the registration
 * screen closes (EventBus CLEAR_ACTIVITY). Its "user_login_register" button submits; its
 * "user_login_find_password" link opens the find-password screen.
 */
public class UserRegisterAdapter extends PagerAdapter implements View.OnClickListener, HttpApiResponse {

    /**
     * The pages, in order. instantiateItem adds these views as they are, so each view is one page
     * and is reused whenever its position comes back.
     */
    private ArrayList<View> mViews;
    private Context mContext;
    private UserSendCodeModel mSendCodeModel;
    private UserSignupMobileModel mSignupModel;

    /**
     * These are set by bindPhonePage. If no page contains register_mobile they stay null, but then
     * no button is wired to onClick either.
     */
    private EditText mMobile;
    private EditText mCode;
    private EditText mPassword;

    public UserRegisterAdapter(ArrayList<View> views, Context context) {
        mViews = views;
        mContext = context;
        mSendCodeModel = new UserSendCodeModel(context);
        mSignupModel = new UserSignupMobileModel(context);
        // Every page with a register_mobile field is bound; if several have one, the fields of the
        // last such page are the ones kept.
        for (View page : views) {
            if (page.findViewById(R.id.register_mobile) != null) {
                bindPhonePage(page);
            }
        }
    }

    private void bindPhonePage(View page) {
        mMobile = (EditText) page.findViewById(R.id.register_mobile);
        mCode = (EditText) page.findViewById(R.id.register_code);
        mPassword = (EditText) page.findViewById(R.id.register_password);
        page.findViewById(R.id.register_send_code).setOnClickListener(this);
        page.findViewById(R.id.user_login_register).setOnClickListener(this);
        page.findViewById(R.id.user_login_find_password).setOnClickListener(this);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns each page view as its own key object, so comparing by identity
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mViews and is added again when the pager next needs
        // that position.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_send_code:
                String mobile = mMobile.getText().toString();
                if (!Utils.isMobile(mobile)) {
                    ToastUtil.toastShow(mContext, R.string.please_input_right_mobile);
                    mMobile.requestFocus();
                } else {
                    // The progress dialog is passed to the model with this adapter as the response
                    // callback; the code_sent toast comes later from OnHttpResponse.
                    mSendCodeModel.getCode(this, mobile, MyProgressDialog.getProgressDialog(mContext));
                }
                break;
            case R.id.user_login_register:
                signup();
                break;
            case R.id.user_login_find_password:
                mContext.startActivity(new Intent(mContext, UserFindPasswordActivity.class));
                break;
        }
    }

    /**
     * The mobile must be valid, the code given and the password 6 to 20 characters; the first
     * failing rule toasts and takes focus.
     */
    private void signup() {
        String mobile = mMobile.getText().toString();
        String code = mCode.getText().toString().trim();
        String pwd = mPassword.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ToastUtil.toastShow(mContext, R.string.please_input_right_mobile);
            mMobile.requestFocus();
        } else if (code.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.please_input_code);
            mCode.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.toastShow(mContext, R.string.input_password_byrule);
            mPassword.requestFocus();
        } else {
            // The model takes the password before the code, the reverse of the order the fields
            // are read in above.
            mSignupModel.singByPhone(this, mobile, pwd, code);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcAuthMobileSendApi.class) {
            ToastUtil.toastShow(mContext, R.string.code_sent);
        } else if (api.getClass() == EcAuthMobileSignupApi.class) {
            // The sign-up answer counts as success only if SESSION now reports a login; otherwise
            // nothing is shown here.
            if (SESSION.getInstance().getIsLogin()) {
                ToastUtil.toastShow(mContext, R.string.register_success);
                // Two separate messages are posted in this order: first the user update, then the
                // request to close screens.
                Message update = new Message();
                update.what = CustomMessageConstant.UPDATEUSER;
                EventBus.getDefault().post(update);
                Message close = new Message();
                close.what = CustomMessageConstant.CLEAR_ACTIVITY;
                EventBus.getDefault().post(close);
            }
        }
    }
}
