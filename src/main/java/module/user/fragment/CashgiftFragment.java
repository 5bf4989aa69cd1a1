/*
 * Shows the user's cash gifts on three swipeable pages (available, used and expired) under a title
 * bar with an optional back button. onCreateView inflates the layout, and initView finds the views
 * and applies theme sizes and colours. It then calls initViewPager, which builds three
 * CashgiftPagerView pages and binds the first. After that, the starting page is chosen from the
 * intent or from setType. Tapping a tab header and swiping both end in onPageSelected, which moves
 * the underline and highlight to that tab and asks its page to load data for its status. hasBack
 * and setType only take effect when called before the view is created.
 */
package module.user.fragment;

import android.os.Bundle;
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

import module.user.activity.CashgiftActivity;
import module.user.adapter.CashgiftPagerAdapter;
import module.user.view.CashgiftPagerView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_CASHGIFT_STATUS;

public class CashgiftFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the three pages in tab order. Indices 0, 1 and 2 match POSITION_ZERO, POSITION_ONE and
     * POSITION_TWO and the statuses AVAILABLE, USED and EXPIRED that onPageSelected binds.
     */
    private ArrayList<CashgiftPagerView> mAllViews = new ArrayList<>();
    private CashgiftPagerAdapter mPagerAdapter;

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
     * Read once in initView, so changing it after the view exists neither shows nor hides the back
     * button.
     */
    private boolean mHasBack = true;
    /**
     * Starting tab, compared against the CashgiftActivity TYPE_ constants in onCreateView. An
     * intent extra under CashgiftActivity.TYPE overrides a value given through setType.
     */
    private int mType;

    /**
     * Page indices used as cases in onPageSelected. They must stay in step with the order in which
     * pages are added to mAllViews.
     */
    public static final int POSITION_ZERO = 0;
    public static final int POSITION_ONE  = 1;
    public static final int POSITION_TWO  = 2;

    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setType(int type){
        mType = type;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_cashgift, null);
        // Setting any click listener, even null, makes the root view clickable, so taps on its
        // empty areas are consumed by this view.
        mView.setOnClickListener(null);

        // Must run before the switch below, because mViewPager is only assigned inside initView.
        initView();

        // The extra is read only when present, and mType is also the default, so without it the
        // setType value, or 0, stays.
        if(getActivity().getIntent().hasExtra(CashgiftActivity.TYPE)){
            mType = getActivity().getIntent().getIntExtra(CashgiftActivity.TYPE,mType);
        }

        // The pager already shows page 0 with available data bound by initViewPager. Choosing page
        // 1 or 2 here changes the item and fires onPageSelected, which binds that page and moves
        // the highlight. A type matching no case leaves page 0 showing.
        switch (mType){
            case CashgiftActivity.TYPE_AVAIABLE:
                mViewPager.setCurrentItem(0);
                break;
            case CashgiftActivity.TYPE_USED:
                mViewPager.setCurrentItem(1);
                break;
            case CashgiftActivity.TYPE_EXPIRED:
                mViewPager.setCurrentItem(2);
                break;
        }

        return mView;

    }

    private void initView() {

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mUnuseTitle = (TextView) mView.findViewById(R.id.cashgift_unuse_title);
        mUsedTitle = (TextView) mView.findViewById(R.id.cashgift_used_title);
        mGoneTitle = (TextView) mView.findViewById(R.id.cashgift_gone_title);
        mUnuseLine = mView.findViewById(R.id.cashgift_unuse_line);
        mUsedLine = mView.findViewById(R.id.cashgift_used_line);
        mGoneLine = mView.findViewById(R.id.cashgift_gone_line);
        mUnuseLayout = mView.findViewById(R.id.cashgift_unuse_layout);
        mUsedLayout = mView.findViewById(R.id.cashgift_used_layout);
        mGoneLayout = mView.findViewById(R.id.cashgift_gone_layout);

        mViewPager = (ViewPager) mView.findViewById(R.id.cashgift_view_pager);

        // Only hides the button; the click listener below is still attached.
        if(!mHasBack){
            mBack.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(this);
        mUnuseLayout.setOnClickListener(this);
        mUsedLayout.setOnClickListener(this);
        mGoneLayout.setOnClickListener(this);

        mTitle.setText(getActivity().getResources().getString(R.string.my_cashgift));
        mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        // All three underlines share the primary colour, so which tab looks selected depends on
        // the visibility set in onPageSelected, not on colour.
        mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // The starting highlight matches page 0, the page initViewPager selects: the first title
        // gets the primary colour and the other two the light text colour.
        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        initViewPager();
    }

    /**
     * 初始化Viewpager
     */
    public void initViewPager(){
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        CashgiftPagerView chidViewOne   = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView chidViewTwo   = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView chidViewThree = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);

        // Clearing first keeps the list at exactly three pages if this runs again, since mAllViews
        // is a field that outlives a single view.
        mAllViews.clear();
        mAllViews.add(chidViewOne);
        mAllViews.add(chidViewTwo);
        mAllViews.add(chidViewThree);

        // The adapter gets this same list, so the pages it shows are the ones onPageSelected later
        // looks up by position.
        mPagerAdapter = new CashgiftPagerAdapter(getActivity(), mAllViews);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The page change listener is not registered yet, so page 0 has to be bound by hand here;
        // the listener handles every later selection.
        mAllViews.get(0).bindData(ENUM_CASHGIFT_STATUS.AVAILABLE.value());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection rebinds the page, so returning to a tab loads its status again.
                // For example, swiping from available to used gives position 1: only the used
                // underline is shown, the used title gets the primary colour, and USED is bound on
                // mAllViews.get(1).
                switch (position){
                    case POSITION_ZERO:
                        mUnuseLine.setVisibility(View.VISIBLE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.AVAILABLE.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

                        break;
                    case POSITION_ONE:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.VISIBLE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.USED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

                        break;
                    case POSITION_TWO:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.VISIBLE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.EXPIRED.value());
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
        // A tab tap logs an analytics event and then only changes the page. The highlight and data
        // loading follow from onPageSelected.
        switch (v.getId()){
            case R.id.cashgift_unuse_layout:
                LeancloudUtil.onEvent(getActivity(),"/cashgift","click/available");
                mViewPager.setCurrentItem(0);
                break;
            case R.id.cashgift_used_layout:
                LeancloudUtil.onEvent(getActivity(),"/cashgift","click/used");
                mViewPager.setCurrentItem(1);
                break;
            case  R.id.cashgift_gone_layout:
                LeancloudUtil.onEvent(getActivity(),"/cashgift","click/expired");

                mViewPager.setCurrentItem(2);
                break;
            // Closes the whole host activity, not just this fragment.
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under the same path that onPause ends, so the two strings must stay
        // identical.
        LeancloudUtil.onFragmentStart("/cashgift");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cashgift");
    }
}
