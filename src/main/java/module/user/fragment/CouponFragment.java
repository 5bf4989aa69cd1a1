/*
 * Shows the user's coupons on three swipeable pages (available, used and expired) under a title
 * bar with an optional back button. onCreateView inflates the layout and calls initView, which
 * finds the views, applies theme sizes and colours, and builds three CouponPageView pages through
 * initViewPager. It then picks the starting page from the intent or from setType. Header taps only
 * change the page, while onPageSelected moves the underline and title highlight and binds the
 * chosen page to its coupon status. hasBack and setType must be called before the view is created
 * to have any effect.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.user.activity.CouponActivity;
import module.user.adapter.CouponPageAdapter;
import module.user.view.CouponPageView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponFragment extends Fragment implements View.OnClickListener {

    /**
     * Pages in tab order. Position 0 is bound with AVAILABLE, 1 with USED and 2 with EXPIRED,
     * matching the POSITION_ constants.
     */
    private ArrayList<CouponPageView> mAllViews = new ArrayList<>();
    private CouponPageAdapter mPagerAdapter;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mUnuseTitle;
    private TextView mUsedTitle;
    private TextView mGoneTitle;
    private View     mUnuseLine;
    private View     mUsedLine;
    private View     mGoneLine;
    private View     mUnuseLayout;
    private View     mUsedLayout;
    private View     mGoneLayout;
    private ViewPager mViewPager;
    private View       mView;

    /**
     * Only read while initView runs, so it must be set before onCreateView.
     */
    private boolean mHasBack = true;
    /**
     * Starting tab, matched against the CouponActivity TYPE_ constants. An intent extra under
     * CouponActivity.TYPE takes priority over setType.
     */
    private int mType;

    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setType(int type){
        mType = type;
    }

    /**
     * Cases in onPageSelected. They must match the order in which the pages are added to
     * mAllViews.
     */
    public static final int POSITION_ZERO   = 0;
    public static final int POSITION_ONE    = 1;
    public static final int POSITION_TWO    = 2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_coupon, null);
        // Any click listener, even null, makes the root view clickable, so taps on its background
        // are consumed by it.
        mView.setOnClickListener(null);

        // Has to come before the switch below, since mViewPager is only assigned in initView.
        initView();

        // mType doubles as the default value, so without the extra the setType value, or 0, is
        // kept.
        if(getActivity().getIntent().hasExtra(CouponActivity.TYPE)){
            mType = getActivity().getIntent().getIntExtra(CouponActivity.TYPE,mType);
        }

        // initViewPager has already put the pager on page 0 and bound available coupons. Selecting
        // page 1 or 2 changes the item and so triggers onPageSelected, which binds that page. Any
        // other type value leaves page 0 showing.
        switch (mType){
            case CouponActivity.TYPE_AVAIABLE:
                mViewPager.setCurrentItem(0);
                break;
            case CouponActivity.TYPE_USED:
                mViewPager.setCurrentItem(1);
                break;
            case CouponActivity.TYPE_EXPIRED:
                mViewPager.setCurrentItem(2);
                break;
        }

        return mView;
    }

    private void initView() {

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mUnuseTitle = (TextView) mView.findViewById(R.id.coupon_unuse_title);
        mUsedTitle = (TextView) mView.findViewById(R.id.coupon_used_title);
        mGoneTitle = (TextView) mView.findViewById(R.id.coupon_gone_title);
        mUnuseLine = mView.findViewById(R.id.coupon_unuse_line);
        mUsedLine = mView.findViewById(R.id.coupon_used_line);
        mGoneLine = mView.findViewById(R.id.coupon_gone_line);
        mUnuseLayout = mView.findViewById(R.id.coupon_unuse_layout);
        mUsedLayout = mView.findViewById(R.id.coupon_used_layout);
        mGoneLayout = mView.findViewById(R.id.coupon_gone_layout);

        mViewPager = (ViewPager) mView.findViewById(R.id.coupon_view_pager);

        // Hides the button only; the click listener below is still set.
        if(!mHasBack){
            mBack.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(this);
        mUnuseLayout.setOnClickListener(this);
        mUsedLayout.setOnClickListener(this);
        mGoneLayout.setOnClickListener(this);

        mTitle.setText(getActivity().getResources().getString(R.string.my_coupons));
        mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        // Every underline has the primary colour; which tab appears selected is controlled only by
        // the visibility set in onPageSelected.
        mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // Matches the first page that initViewPager selects: the available title is highlighted
        // and the other two use the light text colour.
        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        initViewPager();
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager(){
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        CouponPageView chidViewOne   = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);
        CouponPageView chidViewTwo   = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);
        CouponPageView chidViewThree = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);

        // Keeps exactly three pages if the view is rebuilt, because mAllViews is a field and is
        // not recreated with the view.
        mAllViews.clear();
        mAllViews.add(chidViewOne);
        mAllViews.add(chidViewTwo);
        mAllViews.add(chidViewThree);

        // The adapter and onPageSelected share this list, so a position always refers to the same
        // page in both.
        mPagerAdapter = new CouponPageAdapter(getActivity(), mAllViews);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Bound by hand because the page change listener is attached only afterwards and would not
        // fire for this first page.
        mAllViews.get(0).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection binds the page again, so a revisited tab reloads. For example,
                // tapping the expired header gives position 2: only the expired underline is
                // shown, its title gets the primary colour, and EXPIRED is bound on
                // mAllViews.get(2).
                switch (position){
                    case POSITION_ZERO:
                        mUnuseLine.setVisibility(View.VISIBLE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                        break;
                    case POSITION_ONE:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.VISIBLE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.USED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

                        break;
                    case POSITION_TWO:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.VISIBLE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.EXPIRED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each header tap logs an analytics event before changing the page. Highlight and data
        // loading are left to onPageSelected.
        switch (v.getId()){
            case R.id.coupon_unuse_layout:
                LeancloudUtil.onEvent(getActivity(),"/coupon/list","click/available");

                mViewPager.setCurrentItem(0);
                break;
            case R.id.coupon_used_layout:
                LeancloudUtil.onEvent(getActivity(),"/coupon/list","click/used");

                mViewPager.setCurrentItem(1);
                break;
            case  R.id.coupon_gone_layout:
                LeancloudUtil.onEvent(getActivity(),"/coupon/list","click/expired");

                mViewPager.setCurrentItem(2);
                break;
            // Finishes the host activity rather than popping this fragment.
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the identical path, which must stay
        // the same in both places.
        LeancloudUtil.onFragmentStart("/coupon/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/coupon/list");
    }
}
