/*
 * Shows the recommended-members screen from a list of RULE entries passed in the starting intent
 * under RULES. initView looks up the views, applies ThemeCenter sizes and colours, and binds the
 * list to a RecommendMembersDetailAdapter. It then switches between the empty placeholder and the
 * list area depending on that list. Only the back button has a click handler, and it closes the
 * screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.user.adapter.RecommendMembersDetailAdapter;

import brarilia.protocol.RULE;

import uikit.component.BaseActivity;

/**
 * 推荐会员
 */
public class RecommendMembersDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String RULES = "rules";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mGrade;
    private TextView mCount;
    private TextView mScore;
    private TextView mCash;

    private NoScrollListView mListView;
    private RecommendMembersDetailAdapter mAdapter;

    private ArrayList<RULE> mRule;

    private View mHeaderLayout;
    private View mNoData;
    private View mWorkView;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;

    private boolean mHasRembers = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_mebers_detail);

        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mGrade = (TextView) findViewById(R.id.mebers_detail_grade);
        mCount = (TextView) findViewById(R.id.mebers_detail_count);
        mScore = (TextView) findViewById(R.id.mebers_detail_score);
        mCash = (TextView) findViewById(R.id.mebers_detail_cash);
        mListView = (NoScrollListView) findViewById(R.id.mebers_detail_listview);

        mHeaderLayout = findViewById(R.id.no_members_layout);
        mNoData = findViewById(R.id.no_members);
        mWorkView = findViewById(R.id.recommend_mebers_worklayout);
        mEmptyTips = (TextView) findViewById(R.id.no_members_tips);
        mEmptyImg = (ImageView) findViewById(R.id.no_members_img);
        mEmptyTips.setText(R.string.no_recommend_members);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getMemberEmptyIcon());

        // Unchecked cast; a missing extra leaves mRule null, and that null is passed straight into
        // the adapter.
        mRule = (ArrayList<RULE>)getIntent().getSerializableExtra(RULES);
        mTitle.setText(R.string.my_recommend_members);
        // All four header labels share one style, the theme's H5 size in gray, so a theme change
        // restyles them together.
        mGrade.setTextSize(ThemeCenter.getInstance().getH5Size());
        mGrade.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mCount.setTextSize(ThemeCenter.getInstance().getH5Size());
        mCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mScore.setTextSize(ThemeCenter.getInstance().getH5Size());
        mScore.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mCash.setTextSize(ThemeCenter.getInstance().getH5Size());
        mCash.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        // The adapter takes the same list reference that decides the empty state below, so both
        // come from one source.
        mAdapter = new RecommendMembersDetailAdapter(this, mRule);
        mListView.setAdapter(mAdapter);
        // The placeholder appears only for a non-null list with size 0; a null list takes the else
        // branch and shows the work area instead.
        if(mRule != null && mRule.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mWorkView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            mWorkView.setVisibility(View.VISIBLE);
        }

        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered as a listener here, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                this.finish();
                break;
        }
    }

}
