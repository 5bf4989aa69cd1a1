/*
 * Shows and edits the signed-in user's profile: nickname, avatar, gender, birthday, child's age
 * range, city and signature. onCreateView builds the views and fills the form twice: first from
 * the session's cached user JSON, then again when the server profile arrives in OnHttpResponse,
 * which also pushes the avatar URL and nickname to the TIM profile. An avatar comes either from
 * the camera into a file or from the gallery through a crop activity. It is shrunk, shown, and its
 * path kept in mImagePath until the title-bar save action uploads it with the other fields. After
 * a successful save the profile is fetched again, the cached header image is evicted and the host
 * activity finishes; between onCreateView and onDestroy the fragment is an EventBus subscriber
 * that receives the chosen city as a Message.
 */
package module.user.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppConst;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.sysadex.aiyinsimeng.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import foundation.eventbus.EventBus;
import foundation.helper.ImageUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;
import module.tencent.model.MySelfInfo;
import module.brarilia.activity.RegionActivity;
import module.user.activity.ModifyPasswordActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.model_tszj.UserInfoUpdateModel;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;
import brarilia.protocol_tszj.UserHomePageChangeDataApi;

import uikit.component.MyProgressDialog;

/**
 * Implements OnClickListener so one switch handles every row and the title-bar save text, and
 * HttpApiResponse so both the profile model and the update model report back through the same
 * OnHttpResponse.
 */
public class UserInfomationFragment extends Fragment implements OnClickListener, HttpApiResponse {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart only by
     * these four distinct values, so they must stay unique.
     */
    private final static int NICKNAME_REQUEST = 0;
    private final static int AVATAR_ALBUM = 1;
    private final static int AVATAR_PHOTOGRAPH = 2;
    private final static int AVATAR_ZOOM = 3;

    //头像
    private SimpleDraweeView mHeaderPhoto;
    //拍照得到的图片
    private File mPhotographFile;
    //图片的路径
    private String mPhotographPath;
    //从相册得到的图片
    private File mAlbumFile;

    //保存图片地址
    private SharedPreferences mShared;
    /**
     * Editor on the USER_DATA preferences; it persists the camera target path under "photo_path"
     * and each new avatar path under the username, and every write is followed by commit(), which
     * writes synchronously.
     */
    public Editor mEditor;

    //进度条对话框
    private MyProgressDialog mProDialog;

    //当前用户
    private USER mUser;

    /**
     * Root of the inflated layout; every findViewById in initView runs against it, so initView
     * must run after the inflate.
     */
    private View mView;
    //修改密码布局
    private View mModifyPw;
    //用户修改昵称布局
    private View mModifyName;
    //男女布局
    private View mSexLayout;
    //拍照
    private View mTakePhoto;
    //昵称的输入框
    private EditText mNickName;
    //昵称的标题头
    private TextView mNickName_title;
    //照片的标题头
    private TextView mPhoto_title;
    //照片的更多图标
    private ImageView mPhoto_more;
    //昵称的更多图标
    private ImageView mNickName_more;
    //密码的标题头
    private TextView mPassword_title;
    //密码的更多图标
    private ImageView mPassword_more;
    //男女的标题头
    private TextView mRadioSex_title;
    //男女的更多图标
    private ImageView mSex_more;
    //男女
    private TextView mSex;
    //返回
    private ImageView mBack;
    //头部标题文本
    private TextView mTitle;
    //保存
    private Button mSave;
    /**
     * Used both as the size passed to ImageUtil.zoomImage and as both crop aspect values, so the
     * crop is square (400:400 is 1:1).
     */
    private final static int AVATAR_SIZE = 400;
    //拍照图片的uri
    private Uri imageuri;
    //标题右边
    private TextView mTitleRight;
    //性别默认位置
    private int mSexPosition;

    /**
     * Path of the latest local avatar; null until a camera shot or crop succeeds, and when
     * non-null updateUserInfo uploads that file.
     */
    private String mImagePath;
    // The file the crop is asked to write; it becomes mImagePath only when the crop succeeds.
    private String mCropPath;
    private boolean mHasBack = true;
    private TextView mBirthday;
    private LinearLayout mChoiceChildOld;
    private int mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
    /**
     * Row last chosen in the age dialog; it starts at 0 and keeps its old value when the label
     * matches no range.
     */
    private int mChildOldPosition;
    private UserProfileModel mUserProfileModel;
    private UserInfoUpdateModel mUserInfoUpdateModel;
    /**
     * Serves both as the age dialog's rows and as the lookup table for sending and reading ages,
     * so its order fixes the numbers updateUserInfo sends.
     */
    private String[] mAgeRange = new String[]{"0~3岁", "3~6岁", "6~9岁"};
    private TextView mChildOld;
    private LinearLayout mLlBirthday;
    /**
     * Birthday parts with a 1-based month; 0 in any of them means the date picker falls back to
     * today's value for that part.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mChageImage = false;
    private LinearLayout mLlCity;
    private TextView mTvCity;
    private EditText mEvSign;
    private TextView mTvSave;
    /**
     * Set to the server profile's headimgurl each time the profile loads.
     */
    private String faceUrl = "";

    /**
     * mHasBack is read only in initView, so this must be called before onCreateView runs for the
     * back arrow to be hidden.
     */
    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_information, null);
        // Setting even a null listener makes the root clickable, so touches stop at this fragment
        // instead of reaching views underneath.
        mView.setOnClickListener(null);
        mProDialog = new MyProgressDialog(getActivity());
        //初始化
        initView();

        // Created after initView, which does not touch the preferences; they must exist before any
        // onActivityResult writes through mEditor.
        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);
        //保存用户信息
        mEditor = mShared.edit();
        //注册 EventBus
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // The cached session JSON gives an immediate fill; if it is not valid JSON the
            // exception is caught and the form stays empty until the server profile arrives.
            JSONObject json = new JSONObject(SESSION.getInstance().getUserInfo());
            USER user = new USER();
            user.fromJson(json);
            mUser = user;
            if (mUser != null) {
                initUserInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server reply comes back in OnHttpResponse, whose initUserInfo call overwrites
        // whatever the cached JSON filled in.
        mUserProfileModel.getUserProfile(this);
        return mView;
    }

    /**
     * setBackground, used on the save button below, exists only from API 16, hence the JELLY_BEAN
     * target; this method also creates mUserProfileModel, which onCreateView needs right after.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mUserProfileModel = new UserProfileModel(getActivity());
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mHeaderPhoto = (SimpleDraweeView) mView.findViewById(R.id.user_photo);

        mPhoto_title = (TextView) mView.findViewById(R.id.people_photo_title);
        mPhoto_more = (ImageView) mView.findViewById(R.id.user_photo_more);

        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mTakePhoto = mView.findViewById(R.id.people_photo);
        mModifyPw = mView.findViewById(R.id.to_modify_password);
        mSexLayout = mView.findViewById(R.id.user_sex_layout);
        mModifyName = mView.findViewById(R.id.nick_name_layout);
        mChildOld = (TextView) mView.findViewById(R.id.tv_child_old);
        mBirthday = (TextView) mView.findViewById(R.id.tv_birthday);


        mRadioSex_title = (TextView) mView.findViewById(R.id.user_sex_title);
        mPassword_title = (TextView) mView.findViewById(R.id.modify_password_title);

        mSex = (TextView) mView.findViewById(R.id.user_sex);
        mTitleRight = (TextView) mView.findViewById(R.id.user_top_view_right);
        // The title bar's right text becomes the save action; its id is the user_top_view_right
        // case in onClick.
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setTextColor(getResources().getColor(R.color.new_red));
        mTitleRight.setText("保存");

        //保存
        mSave = (Button) mView.findViewById(R.id.user_save);
        mNickName_title = (TextView) mView.findViewById(R.id.nick_name_title);
        mNickName = (EditText) mView.findViewById(R.id.nick_name);

        mNickName_more = (ImageView) mView.findViewById(R.id.info_nickname_more);
        mSex_more = (ImageView) mView.findViewById(R.id.user_sex_more);
        mPassword_more = (ImageView) mView.findViewById(R.id.password_more);
        mChoiceChildOld = (LinearLayout) mView.findViewById(R.id.user_child_old_layout);
        mLlBirthday = (LinearLayout) mView.findViewById(R.id.user_birthday_layout);
        mLlCity = (LinearLayout) mView.findViewById(R.id.user_city_layout);
        // Looks up the same id as mTitleRight, so both fields refer to the one "保存" view.
        mTvSave = (TextView) mView.findViewById(R.id.user_top_view_right);
        mEvSign = (EditText) mView.findViewById(R.id.et_sign);
        mTvCity = (TextView) mView.findViewById(R.id.tv_city);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        mBack.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mModifyPw.setOnClickListener(this);
        mModifyName.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mChoiceChildOld.setOnClickListener(this);
        mLlBirthday.setOnClickListener(this);
        mLlCity.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTitle.setText(R.string.personal_profile);

        if (SESSION.getInstance().getIsAuthLogin()) {
            mModifyPw.setVisibility(View.GONE);
        } else {
            mModifyPw.setVisibility(View.GONE);
        }

        // Titles get the H3 size with the main text color, and the value fields below get the H4
        // size with the light text color.
        mPhoto_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPhoto_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mNickName_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mNickName_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNickName.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mBirthday.setTextSize(ThemeCenter.getInstance().getH4Size());
        mBirthday.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mChildOld.setTextSize(ThemeCenter.getInstance().getH4Size());
        mChildOld.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mEvSign.setTextSize(ThemeCenter.getInstance().getH4Size());
        mEvSign.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mTvCity.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTvCity.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mRadioSex_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mRadioSex_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mSex.setTextSize(ThemeCenter.getInstance().getH4Size());
        mSex.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mPassword_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPassword_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mPhoto_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mNickName_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mSex_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mPassword_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        // GradientDrawable.setCornerRadius takes pixels, so this is an 8 px radius.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mSave.setBackground(gd);

        mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by the clicked view's id; ids not listed fall through to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // The host activity is finished first; the keyboard is hidden afterwards using the
                // nickname field's window token.
                getActivity().finish();
                closeKeyBoard();
                break;
            case R.id.user_top_view_right:
                // A fresh update model is made for every save, and OnHttpResponse later reads its
                // mIsSuccess flag.
                mUserInfoUpdateModel = new UserInfoUpdateModel(getContext());
                updateUserInfo();

                break;
            case R.id.people_photo:
                choosePicture();
                break;
            case R.id.user_sex_layout:
                dialogChoice();
                break;
            case R.id.user_birthday_layout:
                showDatePickerDialog(getActivity());
                break;
            case R.id.user_child_old_layout:
                dialogChildOld();
                break;
            case R.id.user_city_layout:
                // Started without a request code, so no city comes back through onActivityResult;
                // this screen receives a city only as message 10013 in onEvent.
                getActivity().startActivity(new Intent(getActivity(), RegionActivity.class));
                getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.to_modify_password:
                //修改密码
                Intent intent = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Every event delivered here is cast to Message, so posts to this subscriber must be Messages;
     * only what 10013 is handled, and its obj must be the city String.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10013) {
            String city = (String) msg.obj;
            mTvCity.setText(city);
        }

    }

    /**
     * 更新数据
     */
    private void updateUserInfo() {
        // Only a completely empty nickname is refused; text made only of spaces passes.
        if (mNickName.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
        } else {
            // Stays null when no new avatar was taken, and updateProfile then receives a null
            // part.
            MultipartBody.Part body = null;
            if (mImagePath != null) {
                File file = new File(mImagePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);//表单类型
                // The file goes out as form field "headimgurl" under its own file name.
                body = MultipartBody.Part.createFormData("headimgurl", file.getName(), requestBody);
            }
            // The age goes out from the shown range as its index times 3 plus 1, so "0~3岁" sends
            // "1", "3~6岁" sends "4" and "6~9岁" sends "7"; no range sends "0". The gender goes out
            // as -1 when no profile was loaded or mSexPosition still equals mUser.gender, and as
            // mSexPosition otherwise.
            int age = Arrays.asList(mAgeRange).indexOf(mChildOld.getText().toString());
            mUserInfoUpdateModel.updateProfile(this, mNickName.getText().toString(), mEvSign.getText().toString(),
                    String.valueOf(age < 0 ? 0 : age * 3 + 1), mTvCity.getText().toString(),
                    mBirthday.getText().toString(),
                    mUser == null || mSexPosition == mUser.gender ? -1 : mSexPosition, body);
        }
    }

    /**
     * 选择性别
     */
    private void chooseSex() {
        // A full-width dialog that sets only the label; unlike dialogChoice it leaves mSexPosition
        // alone, so the gender sent by updateUserInfo does not change.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.user_sex_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
        cursorParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(cursorParams);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        TextView man = (TextView) dialog.findViewById(R.id.user_sex_man);
        TextView woman = (TextView) dialog.findViewById(R.id.user_sex_woman);
        TextView cancel = (TextView) dialog.findViewById(R.id.user_sex_cancel);

        man.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        woman.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        //男
        man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSex.setText("男");
                dialog.dismiss();
            }
        });
        //女
        woman.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSex.setText("女");
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a date picker at the birthday already shown, or at today when the field is empty or
     * cannot be parsed.
     */
    public void showDatePickerDialog(Activity activity) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // The text is expected as year-month-day separated by dashes, the form onDateSet
            // writes below.
            if (!Utils.isEmpty(mBirthday.getText().toString())) {
                String[] parts = mBirthday.getText().toString().split("-");
                mYear = Integer.valueOf(parts[0]);
                mMonth = Integer.valueOf(parts[1]);
                mDay = Integer.valueOf(parts[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDay = 0;
            mMonth = 0;
            mYear = 0;
            calendar.setTime(new Date());
        }

        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Single-digit months and days are not zero-padded, and the parser above reads
                // them back the same way.
                mBirthday.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
            }
        },
                mYear == 0 ? calendar.get(Calendar.YEAR) : mYear,
                mMonth == 0 ? calendar.get(Calendar.MONTH) : mMonth - 1,
                mDay == 0 ? calendar.get(Calendar.DAY_OF_MONTH) : mDay);

        dialog.show();
    }

    /**
     * Rows are "女" at index 0 and "男" at index 1; the dialog starts on 1 only when the label reads
     * "男", otherwise on 0.
     */
    private void dialogChoice() {
        int checkedItem = 0;
        if (mSex.getText().toString().equals("男")) {
            checkedItem = 1;
        }
        final String[] items = new String[]{"女", "男"}; //创建item
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("性别");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row already changes the label and mSexPosition, so closing the
                        // dialog without 确定 keeps that choice.
                        mSex.setText(items[which]);
                        mSexPosition = which;
                    }
                }
        );
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label and mSexPosition take the row the dialog shows checked.
                mSex.setText(items[mSexPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition()]);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Preselects the row whose text equals the current label before building the dialog.
     */
    private void dialogChildOld() {
        for (int i = 0; i < mAgeRange.length; i++) {
            if (mAgeRange[i].equals(mChildOld.getText().toString())) {
                mChildOldPosition = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("孩子年龄");
        builder.setSingleChoiceItems(mAgeRange, mChildOldPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mChildOld.setText(mAgeRange[which]);
                        mChildOldPosition = which;
                    }
                }
        );
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Applies the last tapped row again; the tap itself already changed the label.
                mChildOld.setText(mAgeRange[mChildOldPosition]);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 上传照片
     */
    private void choosePicture() {
        // A full-width bottom dialog offering gallery, camera or cancel; each button dismisses it
        // before acting.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.user_photo_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams cursorParams = contentView.getLayoutParams();
        cursorParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(cursorParams);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
        TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
        TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);
        //选取照片
        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //相册选取
                Intent picture = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //如果第二个参数大于或等于0，那么当用户操作完成后会返回到本程序的onActivityResult方法
                startActivityForResult(picture, AVATAR_ALBUM);
            }
        });
        photograph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //创建文件夹
                if (mPhotographFile == null) {
                    File cropDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aysm/");
                    mPhotographFile = cropDir;
                    if (!cropDir.exists()) {
                        cropDir.mkdirs();
                    }
                }
                //设置拍照路径
                mPhotographPath = new StringBuilder().append(mPhotographFile)
                        .append("/").append(UserAppConst.imageName()).toString();
                mEditor.putString("photo_path", mPhotographPath);
                mEditor.commit();
                //转化文件类型
                File file = new File(mPhotographPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageuri = FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".fileprovider", file);
                } else {
                    imageuri = Uri.fromFile(file);
                }
                //相机拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定输出文件的Uri地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                // The camera writes the picture to EXTRA_OUTPUT, so onActivityResult reads the
                // file at mPhotographPath instead of any data in the result intent.
                intent.putExtra("return-data", false);
                //启动相机拍照，请求码为AVATAR_PHOTOGRAPH
                startActivityForResult(intent, AVATAR_PHOTOGRAPH);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否返回数据
        if (resultCode == Activity.RESULT_OK) {
            //判断数据是从待选照片还是拍照
            if (requestCode == AVATAR_PHOTOGRAPH) {
                // The camera result carries no path, so the one chosen before launching the camera
                // is used.
                mImagePath = mPhotographPath;
                //压缩图片
                if (mImagePath != null && (mImagePath.length() > 0)) {
                    // zoomImage returns a path that replaces mImagePath, and that returned file is
                    // what gets shown and later uploaded.
                    mImagePath = ImageUtil.zoomImage(mImagePath,AVATAR_SIZE);
                    Bitmap bm = BitmapFactory.decodeFile(mImagePath);
                    mHeaderPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bm));
                    // The avatar path is stored under the username as key, so each account keeps
                    // its own entry; with no profile loaded there is no key.
                    if (mUser != null) mEditor.putString(mUser.username, mImagePath);
                    mEditor.commit();
                    //保存新的用户信息
                    Message msg = new Message();
                    // UPDATEUSER is posted after every new local avatar. This fragment's own
                    // onEvent ignores it because it handles only 10013.
                    msg.what = CustomMessageConstant.UPDATEUSER;
                    EventBus.getDefault().post(msg);
                }
            } else if (requestCode == AVATAR_ALBUM) {
                //剪切图片
                Uri selectedImage = data.getData();
                mCropPath = startPhotoZoom(selectedImage);

            } else if (requestCode == AVATAR_ZOOM) {
                // Only a successful crop reaches here, so a cancelled crop leaves the previous
                // avatar path in place.
                mImagePath = mCropPath;
                //压缩图片
                if (mImagePath != null && (mImagePath.length() > 0)) {
                    mImagePath = ImageUtil.zoomImage(mImagePath, AVATAR_SIZE);
                    Bitmap bm = BitmapFactory.decodeFile(mImagePath);
                    mHeaderPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bm));
                    if (mUser != null) mEditor.putString(mUser.username, mImagePath);
                    mEditor.commit();
                    //保存新的用户信息
                    Message msg = new Message();
                    msg.what = CustomMessageConstant.UPDATEUSER;
                    EventBus.getDefault().post(msg);
                }
            } else if (requestCode == NICKNAME_REQUEST) {
                // Replaces mUser with the "user" extra and refreshes the nickname only when that
                // extra is present.
                mUser = (USER) data.getSerializableExtra("user");
                if (mUser != null) {
                    mNickName.setText(mUser.nickname);
                }
            }
        }
    }

    /**
     * 从图库选取图片并剪切
     *
     * @param uri
     */
    private String startPhotoZoom(Uri uri) {
        // Makes the /aysm/ directory on first use, names a new target file in it, launches the
        // crop on the picked URI and returns the target path so onActivityResult can keep it as
        // mCropPath.
        if (mAlbumFile == null) {
            //SDCard FILE路径
            mAlbumFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aysm/");
            if (!mAlbumFile.exists()) {
                mAlbumFile.mkdirs();
            }
        }
        String imagePath = (mAlbumFile + "/" + AppConst.imageName());
        File loadingFile = new File(imagePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //开启剪切功能
        intent.putExtra("crop", "true");
        //剪切宽
        intent.putExtra("aspectX", AVATAR_SIZE);
        //剪切高
        intent.putExtra("aspectY", AVATAR_SIZE);
        // With return-data false the crop writes its result into this file instead of returning a
        // bitmap in the intent.
        intent.putExtra("output", Uri.fromFile(loadingFile));
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, AVATAR_ZOOM);
        return imagePath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach the fragment after it is
        // destroyed.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Copies mUser into the form; it runs once with the cached session user and again with each
     * server profile.
     */
    private void initUserInfo() {
        // With no nickname the username is shown instead, so saving without editing sends the
        // username as the nickname.
        if (Utils.isEmpty(mUser.nickname)) {
            mNickName.setText(mUser.username);
            mNickName.requestFocus();
        } else {
            mNickName.setText(mUser.nickname);
            mNickName.requestFocus();
        }
        // mSexPosition starts equal to mUser.gender, which makes updateUserInfo send -1 until the
        // gender dialog changes it.
        mSexPosition = mUser.gender;
        if (mUser.gender == ENUM_PROFILE_GENDER.MALE.value()) {
            mSex.setText(R.string.man);
            mGender = ENUM_PROFILE_GENDER.MALE.value();
        } else if (mUser.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
            mSex.setText(R.string.woman);
            mGender = ENUM_PROFILE_GENDER.FEMALE.value();
        } else {
            mSex.setText("");
            mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
        }
        // City, signature and birthday are filled only when non-empty, so an empty value leaves
        // the text already in the field.
        if (!Utils.isEmpty(mUser.city)) {
            mTvCity.setText(mUser.city);
        }
        if (!Utils.isEmpty(mUser.idiograph)) {
            mEvSign.setText(mUser.idiograph);
        }
        // Bounds are exclusive at the top: baby_age 3 shows "3~6岁", which updateUserInfo sends
        // back as 4; a baby_age of 0 or less leaves the label unchanged.
        if (mUser.baby_age > 0) {
            if (mUser.baby_age < 3) {
                mChildOld.setText(mAgeRange[0]);
            } else if (mUser.baby_age < 6) {
                mChildOld.setText(mAgeRange[1]);
            } else {
                mChildOld.setText(mAgeRange[2]);
            }
        }

        if (!Utils.isEmpty(mUser.birthday)) {
            mBirthday.setText(mUser.birthday);
        }

        // The header image comes from the session's header URI when one is set, otherwise from the
        // default drawable.
        if (mUser.username != null) {
            if (SESSION.getInstance().getUserHeader() != null) {
                //更新头像
                mHeaderPhoto.setImageURI(Uri.parse(SESSION.getInstance().getUserHeader()));
            } else {
                mHeaderPhoto.setImageResource(R.drawable.f0_personal_center_people);
            }
        } else {
            mHeaderPhoto.setImageResource(R.drawable.f0_personal_center_people);
        }
        mModifyPw.setVisibility(View.GONE);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Dismissed for every reply, profile fetch or update alike.
        mProDialog.dismiss();
        // Compares the exact class, so a subclass of either API would match neither branch.
        if (api.getClass() == EcUserProfileGetApi.class) {
            mUser = mUserProfileModel.user;
            //同步头像和昵称到即时通讯资料
            if (mUser != null) {
                faceUrl = mUser.headimgurl;
                MySelfInfo.getInstance().setAvatar(mUser.headimgurl);
                MySelfInfo.getInstance().setNickName(mUser.nickname);
                initUserInfo();
                // Both TIM callbacks only print the outcome, and a failure is not reported to the
                // user.
                TIMFriendshipManager.getInstance().setFaceUrl(mUser.headimgurl, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        System.out.println("设置失败" + "成功");
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("设置头像成功");
                    }
                });
                TIMFriendshipManager.getInstance().setNickName(mUser.nickname, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        System.out.println("设置昵称失败");
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("设置昵称成功");
                    }
                });
            }
        } else if (api.getClass() == UserHomePageChangeDataApi.class) {
            // After a successful save, the profile is fetched again and the session header URI, if
            // any, is evicted from Fresco's memory and disk caches, so a changed avatar is not
            // served stale.
            if (mUserInfoUpdateModel.mIsSuccess) {
                // On success the profile is requested again and the host activity is finished, and
                // a failed save leaves the screen open without a message.
                mUserProfileModel.getUserProfile(this);
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                if (SESSION.getInstance().getUserHeader() != null) {
                    imagePipeline.evictFromMemoryCache(Uri.parse(SESSION.getInstance().getUserHeader()));
                    imagePipeline.evictFromDiskCache(Uri.parse(SESSION.getInstance().getUserHeader()));
                    imagePipeline.evictFromCache(Uri.parse(SESSION.getInstance().getUserHeader()));
                }
                getActivity().finish();
            }
        }
    }


    /**
     * Clears the nickname's focus, then hides the soft keyboard through that field's window token.
     */
    public void closeKeyBoard() {
        mNickName.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNickName.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Ends the "/profile" page report begun in onResume, so each visible span of the screen is
     * reported as a pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/profile");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/profile");

    }
}
