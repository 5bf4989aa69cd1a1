/*
 * Shows the user's own score: a header with the total, and three swipeable pages listing all,
 * income and expense records. Each page is a ScoreListView bound to one balance status.
 * onCreateView inflates the layout and runs init, which builds the pages, sends the score request
 * and selects page 0; the total is filled in through OnHttpResponse. Every page change, whether
 * from a swipe or a tab tap in onClick, goes through onPageSelected to one of the select methods,
 * which bind that page and restyle the tab row. hasBack and setType must be called before
 * onCreateView, because init and the page switch read their fields there.
 */
package module.brarilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.ScorePageAdapter;
import module.brarilia.view.ScoreListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ScoreModel;
import brarilia.protocol.ENUM_BALANCE_STATUS;
import brarilia.protocol.EcScoreGetApi;

/**
 * 自己的积分
 */
public class ScoreFragment extends Fragment implements View.OnClickListener,HttpApiResponse {
    private View mView;
    private ImageView mBack;
    private ImageView mIntegralIcon;
    private TextView mTitle;
    private LinearLayout mSoureRules;
    private TextView mAllScore;
    private ViewPager mSourceViewPager;

    private ScoreModel mScoreModel;
    private ScoreListView mScoureListView;
    private List<View> mViewPagerList = new ArrayList<>();
    private ScorePageAdapter mScorePageAdapter;
    private View mOneLine;
    private View mTwoLine;
    private View mThreeLine;
    private TextView mOneText;
    private TextView mTwoText;
    private TextView mThreeText;
    /**
     * Read only once, in init, so changing it after the view is created has no effect; false hides
     * the back arrow.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    /**
     * Starting page index: 0 is all, 1 is income and 2 is expense. Any other value leaves the
     * pager on page 0.
     */
    private int mType;

    public void setType(int type) {
        this.mType = type;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_score, null);
        // Setting a listener, even a null one, marks the root clickable, so taps on its empty
        // areas are consumed here instead of reaching views underneath.
        mView.setOnClickListener(null);
        init();
        // Acitvity带参进入
        if (getActivity().getIntent().hasExtra("type")) {
            mType = getActivity().getIntent().getIntExtra("type", mType);
        }
        // For example, extra type=2 moves the pager to page 2 and the page-change listener runs
        // selectPaid. For 0 the pager is already on page 0, so nothing is reported, and init has
        // already styled that page.
        switch (mType) {
            case 0:
                mSourceViewPager.setCurrentItem(0);
                break;
            case 1:
                mSourceViewPager.setCurrentItem(1);
                break;
            case 2:
                mSourceViewPager.setCurrentItem(2);
                break;
            default:
        }

        return mView;
    }

    private void init() {
        // Only a placeholder: the first select call replaces it with the cast page view.
        mScoureListView = new ScoreListView(getActivity());
        mScoreModel = new ScoreModel(getActivity());
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mIntegralIcon = (ImageView) mView.findViewById(R.id.my_integral_icon);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mAllScore = (TextView) mView.findViewById(R.id.current_sources);
        mSoureRules = (LinearLayout) mView.findViewById(R.id.soure_rules);
        mOneText = (TextView) mView.findViewById(R.id.one_tab);
        mTwoText = (TextView) mView.findViewById(R.id.two_tab);
        mThreeText = (TextView) mView.findViewById(R.id.three_tab);
        mOneLine = mView.findViewById(R.id.one_line);
        mTwoLine = mView.findViewById(R.id.two_line);
        mThreeLine = mView.findViewById(R.id.three_line);
        mSourceViewPager = (ViewPager) mView.findViewById(R.id.viewPager_source);

        mTitle.setText(R.string.my_score);
        if (mHasBack == false) {
            mBack.setVisibility(View.GONE);
        }
        mOneText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mTwoText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mThreeText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mIntegralIcon.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());

        mOneText.setOnClickListener(this);
        mTwoText.setOnClickListener(this);
        mThreeText.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSoureRules.setOnClickListener(this);

        // score_list_xml is inflated once per page. Its root must be a ScoreListView, because the
        // select methods cast these views. A re-created view starts from no pages.
        mViewPagerList.clear();
        // Three pages, in the same order as the tabs and as the balance statuses the select
        // methods bind.
        for (int i = 0; i < 3; i++) {
            View viewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.score_list_xml, null);
            mViewPagerList.add(viewLayout);
        }
        // This fragment is the callback; OnHttpResponse writes mScoreModel.score into mAllScore.
        // Until then, the zero placeholder set on the next line is shown.
        mScoreModel.getScore(this);
        mAllScore.setText(getActivity().getResources().getString(R.string.zero_order));
        // Registered before the adapter and before onCreateView's switch, so page changes made
        // there already reach the select methods.
        mSourceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        selectAll();
                        break;
                    case 1:
                        selectIncone();
                        break;
                    case 2:
                        selectPaid();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mScorePageAdapter = new ScorePageAdapter(getActivity(), mViewPagerList);
        mSourceViewPager.setAdapter(mScorePageAdapter);
        // Binds and styles page 0 directly, since a pager that already sits on page 0 reports no
        // selection for it.
        selectAll();
    }

    /**
     * Calls bindDate on every selection, not only the first. The chosen tab gets the primary color
     * and a visible underline; the others get the light color and INVISIBLE underlines, which keep
     * their space so the tab row doesn't shift.
     */
    private void selectAll() {
        mScoureListView = (ScoreListView) mViewPagerList.get(0);
        mScoureListView.bindDate(ENUM_BALANCE_STATUS.ALL.value());
        mOneText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.VISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as selectAll, for page 1 with the IN status.
     */
    private void selectIncone() {
        mScoureListView = (ScoreListView) mViewPagerList.get(1);
        mScoureListView.bindDate(ENUM_BALANCE_STATUS.IN.value());
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.VISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as selectAll, for page 2 with the OUT status.
     */
    private void selectPaid() {
        mScoureListView = (ScoreListView) mViewPagerList.get(2);
        mScoureListView.bindDate(ENUM_BALANCE_STATUS.OUT.value());
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.one_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/all");
                mSourceViewPager.setCurrentItem(0);
                break;
            case R.id.two_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/income");
                mSourceViewPager.setCurrentItem(1);
                break;
            case R.id.three_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/expenditure");
                mSourceViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so a subclass of EcScoreGetApi would not update the total. The score
        // is concatenated with an empty string to get its text, so 120 becomes "120".
        if (api.getClass() == EcScoreGetApi.class) {
            mAllScore.setText(mScoreModel.score + "");
        }
    }

    @Override
    public void onResume() {
        // Paired with onPauses' end call, so time on "/score" is counted from resume to pause.
        super.onResume();
        LeancloudUtil.onFragmentStart("/score");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/score");
    }

}
