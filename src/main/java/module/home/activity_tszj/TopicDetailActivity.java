package module.home.activity_tszj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.adapter_tszj.SelectContentRecyclerAdapter;
import module.home.fragment_tszj.topic_detail.TopicDetailFragment;

import uikit.component.ActivityUtils;

/**
 * One topic (int extra TOPIC_ID): TopicDetailFragment in the content frame under the title bar.
 * The article detail opened from the topic's article cards reports back here (the cards only
 * know the activity), so its result is handed on to the fragment.
 */
public class TopicDetailActivity extends BaseFragmentActivity {

    public static final String TOPIC_ID = "topic_id";

    private Fragment mTopicDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.all_titlex).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.comment_title)).setText(R.string.topic_detail_title);
        findViewById(R.id.comment_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopicDetailFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mTopicDetailFragment == null) {
            mTopicDetailFragment = new TopicDetailFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mTopicDetailFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectContentRecyclerAdapter.DETAIL_REQUEST) {
            mTopicDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
