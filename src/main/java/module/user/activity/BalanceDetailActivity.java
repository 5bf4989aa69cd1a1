/*
 * Shows balance records on three swipeable pages built from the same list layout: all, income and
 * expenditure, with a tab header above. intiViewPage builds the pages and adapter, loads the first
 * page, and listens for page changes. Each selection shows the matching underline, colours the tab
 * text, and calls bindData on that page with its ENUM_BALANCE_STATUS value. Tab clicks only move
 * the ViewPager, so every data load after the first goes through onPageSelected. init must run
 * before intiViewPage, because the listener and colouring use the views that init finds.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.user.adapter.BalanceDetailPageAdapter;
import module.user.view.BalanceDetailListView;

import brarilia.protocol.ENUM_BALANCE_STATUS;

import uikit.component.BaseActivity;

public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    
    //all menu
    private View mAllView;
    private TextView mAllText;
    private View mALlLine;
    private View mIncomeView;
    private TextView mIncomeText;
    private View mIncomeLine;
    private View mExpenditureView;
    private TextView mExpenditureText;
    private View mExpenditureLine;
    private ViewPager mViewPager;
    /**
     * Page order is all, income, expenditure; the indices must match POSITION_ZERO to POSITION_TWO
     * and the cases in onPageSelected.
     */
    private ArrayList<BalanceDetailListView> mAllViews;
    private BalanceDetailPageAdapter balanceDetailPageAdapter;

    /**
     * Pager positions of the three tabs, shared by the click handler and the page listener.
     */
    public static final int POSITION_ZERO = 0;
    public static final int POSITION_ONE = 1;
    public static final int POSITION_TWO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);

        // Order matters: intiViewPage colours text and lines that init looks up.
        init();
        intiViewPage();
    }

    //init the view
    private void init() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        
        mAllView = findViewById(R.id.balance_detail_all_view);
        mAllText = (TextView) findViewById(R.id.balance_detail_all_text);
        mALlLine = findViewById(R.id.balance_detail_all_line);
        
        mIncomeView = findViewById(R.id.balance_detail_income_view);
        mIncomeText = (TextView) findViewById(R.id.balance_detail_income_text);
        mIncomeLine = findViewById(R.id.balance_detail_income_line);
        
        mExpenditureView = findViewById(R.id.balance_detail_expenditure_view);
        mExpenditureText = (TextView) findViewById(R.id.balance_detail_expenditure_text);
        mExpenditureLine = findViewById(R.id.balance_detail_expenditure_line);

        mViewPager = (ViewPager) findViewById(R.id.balance_detail_viewpager);

        mTitle.setText(R.string.balance_detail);

        mBack.setOnClickListener(this);
        
        mAllView.setOnClickListener(this);
        mIncomeView.setOnClickListener(this);
        mExpenditureView.setOnClickListener(this);
    }

    //init the pageview
    private void intiViewPage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is a separate inflation of the same layout cast to BalanceDetailListView, so
        // that layout's root must be this class.
        BalanceDetailListView allPage = (BalanceDetailListView) inflater.inflate(R.layout.balance_detail_list_view, null);
        BalanceDetailListView incomePage = (BalanceDetailListView) inflater.inflate(R.layout.balance_detail_list_view, null);
        BalanceDetailListView expenditurePage = (BalanceDetailListView) inflater.inflate(R.layout.balance_detail_list_view, null);

        mAllViews = new ArrayList<>();
        mAllViews.add(allPage);
        mAllViews.add(incomePage);
        mAllViews.add(expenditurePage);
        balanceDetailPageAdapter = new BalanceDetailPageAdapter(BalanceDetailActivity.this, mAllViews);
        mViewPager.setAdapter(balanceDetailPageAdapter);
        // The page listener is attached only further down, so the first page's data and tab colour
        // are set directly here.
        mViewPager.setCurrentItem(0);
        mAllViews.get(0).bindData(ENUM_BALANCE_STATUS.ALL.value());
        mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mALlLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        // All three underlines get the primary colour; later code only changes their visibility to
        // mark the selected tab.
        mIncomeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mExpenditureLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case POSITION_ZERO:
                        mALlLine.setVisibility(View.VISIBLE);
                        mIncomeLine.setVisibility(View.GONE);
                        mExpenditureLine.setVisibility(View.GONE);
                        // bindData runs on each selection of a page, including returning to one
                        // already shown.
                        mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.ALL.value());

                        mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        break;
                    case POSITION_ONE:
                        mALlLine.setVisibility(View.GONE);
                        mIncomeLine.setVisibility(View.VISIBLE);
                        mExpenditureLine.setVisibility(View.GONE);
                        // Income page asks for IN records and the expenditure page for OUT
                        // records.
                        mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.IN.value());

                        mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        mIncomeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        break;
                    case POSITION_TWO:
                        mALlLine.setVisibility(View.GONE);
                        mIncomeLine.setVisibility(View.GONE);
                        mExpenditureLine.setVisibility(View.VISIBLE);
                        mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.OUT.value());

                        mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                        mExpenditureText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.balance_detail_all_view:
                // Only the pager item changes here; onPageSelected then updates the lines, colours
                // and data.
                mViewPager.setCurrentItem(POSITION_ZERO);
                break;
            case R.id.balance_detail_income_view:
                mViewPager.setCurrentItem(POSITION_ONE);
                break;
            case R.id.balance_detail_expenditure_view:
                mViewPager.setCurrentItem(POSITION_TWO);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
