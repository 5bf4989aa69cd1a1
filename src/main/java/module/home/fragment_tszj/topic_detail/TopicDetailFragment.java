/*
 * Shows a topic's header and switches between three child fragments in one frame. onCreateView
 * finds any tabs the child fragment manager restored by tag, shows the chosen-articles tab, then
 * asks the model for the topic detail. OnHttpResponse fills the header from the model. showTab is
 * the single path that changes tabs: it hides the other tab fragments, then adds or shows the
 * chosen one and updates the tab labels. mCurrentTab and mTabFragments are the shared state.
 * onActivityResult uses them to forward an article detail's result to the tab on show.
 */
package module.home.fragment_tszj.topic_detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity_tszj.PublishActivity;
import module.home.activity_tszj.TopicDetailActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model_tszj.RecommendTopicDetailModel;
import brarilia.protocol_tszj.RecommendTopicDetailApi;
import brarilia.protocol_tszj.TOPIC_INFO_DETAIL;

/**
 * One topic (the host activity's int extra "topic_id"): its picture, title and description, the
 * button that publishes an article into it, and three tabs below: its chosen articles
 * (SelectContentFragment), its newest articles (NewContentFragment) and the users who joined it
 * (JoinUserFragment). The tabs' fragments are made on first selection and then shown or hidden.
 */
public class TopicDetailFragment extends Fragment implements HttpApiResponse, View.OnClickListener {

    /**
     * Indexes into both mTabs and mTabFragments, so their order must match the array built in
     * onCreateView.
     */
    private static final int TAB_SELECT = 0;
    private static final int TAB_NEW = 1;
    private static final int TAB_USER = 2;

    private int topic_id;
    private SimpleDraweeView mTopicImg;
    private TextView mTopicTitle;
    private TextView mTopicContent;
    private TextView[] mTabs;
    /**
     * One slot per tab, null until that tab is first shown or found again by tag.
     */
    private Fragment[] mTabFragments = new Fragment[3];
    /**
     * Starts at -1 so the first showTab(TAB_SELECT) is not skipped by its same-tab check.
     */
    private int mCurrentTab = -1;
    private RecommendTopicDetailModel mRecommendTopicDetailModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_detail_fragment, container, false);
        // 0 when the host intent has no "topic_id" extra.
        topic_id = getActivity().getIntent().getIntExtra(TopicDetailActivity.TOPIC_ID, 0);
        mTopicImg = (SimpleDraweeView) view.findViewById(R.id.topic_detail_img);
        mTopicTitle = (TextView) view.findViewById(R.id.topic_detail_title);
        mTopicContent = (TextView) view.findViewById(R.id.topic_detail_content);
        view.findViewById(R.id.topic_detail_join).setOnClickListener(this);
        mTabs = new TextView[]{
                (TextView) view.findViewById(R.id.topic_detail_tab_select),
                (TextView) view.findViewById(R.id.topic_detail_tab_new),
                (TextView) view.findViewById(R.id.topic_detail_tab_user)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // Tabs kept by the fragment manager across a re-creation are found again by tag.
        for (int i = 0; i < mTabFragments.length; i++) {
            mTabFragments[i] = getChildFragmentManager().findFragmentByTag(tag(i));
        }
        // The first tab is shown before the header request, so it does not wait for the topic
        // detail.
        showTab(TAB_SELECT);

        mRecommendTopicDetailModel = new RecommendTopicDetailModel(getActivity());
        mRecommendTopicDetailModel.getTopicDetail(this, topic_id);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_detail_join:
                // Without a login, the join button opens the login screen with the bottom-in
                // animation instead of the publish screen.
                if (!SESSION.getInstance().getIsLogin()) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    // Passes the topic on, so the published article goes into this topic.
                    intent.putExtra("topic_id", topic_id);
                    startActivity(intent);
                }
                break;
            case R.id.topic_detail_tab_select:
                showTab(TAB_SELECT);
                break;
            case R.id.topic_detail_tab_new:
                showTab(TAB_NEW);
                break;
            case R.id.topic_detail_tab_user:
                showTab(TAB_USER);
                break;
        }
    }

    /**
     * For example, with the chosen tab on show, a first tap on the new tab hides
     * SelectContentFragment, adds a NewContentFragment tagged "topic_tab_1", commits, and marks
     * the middle label selected in the primary colour.
     */
    private void showTab(int index) {
        // Tapping the tab already on show does nothing, so no extra transaction is made.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mTabFragments.length; i++) {
            if (i != index && mTabFragments[i] != null) {
                transaction.hide(mTabFragments[i]);
            }
        }
        if (mTabFragments[index] == null) {
            if (index == TAB_SELECT) {
                mTabFragments[index] = new SelectContentFragment();
            } else if (index == TAB_NEW) {
                mTabFragments[index] = new NewContentFragment();
            } else {
                mTabFragments[index] = new JoinUserFragment();
            }
            // The tag is what onCreateView looks up to find this fragment again after a
            // re-creation.
            transaction.add(R.id.topic_detail_frame, mTabFragments[index], tag(index));
        } else {
            transaction.show(mTabFragments[index]);
        }
        // Allows committing after the state is saved, at the cost that this change may be lost if
        // the state is restored later.
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.primary_color : R.color.text_gray_color));
        }
    }

    /**
     * For example, index 2 gives "topic_tab_2".
     */
    private static String tag(int index) {
        return "topic_tab_" + index;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == RecommendTopicDetailApi.class) {
            TOPIC_INFO_DETAIL topic = mRecommendTopicDetailModel.topic_detail;
            // With no detail in the model, the header stays empty.
            if (topic == null) {
                return;
            }
            mTopicImg.setImageURI(Uri.parse(topic.img));
            // The title is wrapped in hash signs, so "travel" shows as "#travel#".
            mTopicTitle.setText("#" + topic.title + "#");
            mTopicContent.setText(topic.content);
        }
    }

    /**
     * The result of an article detail opened from a card of the article tabs goes to the tab on
     * show (the one whose card was tapped).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user tab is skipped because it shows no articles. mCurrentTab is only a valid index
        // once onCreateView's showTab has set it.
        if (resultCode == Activity.RESULT_OK && mCurrentTab != TAB_USER && mTabFragments[mCurrentTab] != null) {
            mTabFragments[mCurrentTab].onActivityResult(requestCode, resultCode, data);
        }
    }
}
