/*
 * Shows the detail of one pet activity fetched by id. onCreate sets up the title bar and the four
 * views, hides the status, then asks RecommendOffLineDetailsModel for the detail of the int extra
 * OFFLINE_ID, which is 0 when the extra is absent. The model answers through OnHttpResponse, which
 * reads the model's offline field and fills the picture, title, status and text, making the status
 * visible only at that point.
 */
package module.home.activity_tszj;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter_tszj.OfflineExpericenceRecyclerAdapter;

import brarilia.model_tszj.RecommendOffLineDetailsModel;
import brarilia.protocol_tszj.OFFLINE_EXPERIENCE_DETAIL;
import brarilia.protocol_tszj.RecommendOffLineDetailsApi;

import uikit.component.BaseActivity;

/**
 * The detail of one pet activity (offline experience, int extra OFFLINE_ID): picture, title,
 * state and text.
 */
public class OfflineExperienceDetailActivity extends BaseActivity implements HttpApiResponse {

    /**
     * Intent extra key; callers put the activity's int id under it.
     */
    public static final String OFFLINE_ID = "offline_id";

    private SimpleDraweeView mImg;
    private TextView mTitle;
    private TextView mStatus;
    private TextView mContent;
    /**
     * Kept as a field because the response callback reads the result from the model's offline
     * field, not from the api object.
     */
    private RecommendOffLineDetailsModel mRecommendOffLineDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_experience_detail_activity);
        ((TextView) findViewById(R.id.comment_title)).setText(R.string.offline_detail_title);
        findViewById(R.id.comment_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImg = (SimpleDraweeView) findViewById(R.id.offline_detail_img);
        mTitle = (TextView) findViewById(R.id.offline_detail_title);
        mStatus = (TextView) findViewById(R.id.offline_detail_status);
        mContent = (TextView) findViewById(R.id.offline_detail_content);
        // Nothing of the activity shows until it has arrived.
        mStatus.setVisibility(View.GONE);

        mRecommendOffLineDetailsModel = new RecommendOffLineDetailsModel(this);
        // The activity is passed as the HttpApiResponse, so the answer arrives in OnHttpResponse
        // below.
        mRecommendOffLineDetailsModel.recommendOffLineDetails(this, getIntent().getIntExtra(OFFLINE_ID, 0));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison, so only a RecommendOffLineDetailsApi response fills the screen
        // and any other is ignored.
        if (api.getClass() == RecommendOffLineDetailsApi.class) {
            OFFLINE_EXPERIENCE_DETAIL offline = mRecommendOffLineDetailsModel.offline;
            // With no detail the screen stays as onCreate left it: empty views and the status
            // hidden.
            if (offline == null) {
                return;
            }
            mImg.setImageURI(Uri.parse(offline.img));
            mTitle.setText(offline.title);
            mStatus.setVisibility(View.VISIBLE);
            // The status text and look come from the same static helper the pet activity list
            // uses.
            OfflineExpericenceRecyclerAdapter.bindStatus(mStatus, offline.status);
            mContent.setText(offline.content);
        }
    }
}
