/*
 * Shows a rule text under a titled top bar. onCreate reads the string extra, styles it with the
 * shared theme's text colour and size, and sets the title; the back arrow's click finishes the
 * screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import uikit.component.BaseActivity;

/**
 * The referral bonus rule: the text the server gives (BONUS_INFO.rule_desc), passed by the referral
 * screen under "recommend_rule".
 */
public class RecommendRuleActivity extends BaseActivity implements View.OnClickListener {
    public static final String RECOMMEND_RULE = "recommend_rule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_rule);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView rule = (TextView) findViewById(R.id.recommend_rule_text);

        title.setText(R.string.bonus_rule);
        rule.setTextColor(ThemeCenter.getInstance().getTextColor());
        // TextView.setTextSize(float) reads the theme's size in sp.
        rule.setTextSize(ThemeCenter.getInstance().getH4Size());
        // A missing extra gives null, which the TextView shows as empty text.
        rule.setText(getIntent().getStringExtra(RECOMMEND_RULE));

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }
}
