package module.home.fragment_tszj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.SESSION;
import brarilia.model_tszj.ChildrenHomeArticleDetailModel;
import brarilia.model_tszj.FavoriteDesignModel;
import brarilia.model_tszj.InterestUserModel;
import brarilia.model_tszj.PraiseDesignModel;
import brarilia.protocol_tszj.ChildrenHomeArticleDetailApi;
import brarilia.protocol_tszj.DESIGN_ARTICLE_DETIAL;
import brarilia.protocol_tszj.FavoriteDesignApi;
import brarilia.protocol_tszj.InterestUserApi;
import brarilia.protocol_tszj.PraiseDesignApi;

/**
 * One article of the kids' home (the host activity's int extra ARTICLE_ID): picture, title, the
 * designer with the follow button, the text and the designer's words, and the praise, favourite
 * and comment counts; praise and favourite toggle. exit() hands the article's state (Bundle
 * "bundle" with the DESIGN_ARTICLE_DETIAL "article") back to the list that opened the screen.
 */
public class KidsHomeDetailFragment extends Fragment implements HttpApiResponse, View.OnClickListener {

    public static final String ARTICLE_ID = "article_id";

    private int article_id;
    private DESIGN_ARTICLE_DETIAL mArticle;

    private SimpleDraweeView mImg;
    private TextView mTitle;
    private SimpleDraweeView mUserImg;
    private TextView mUserName;
    private TextView mAttention;
    private TextView mContent;
    private TextView mSjsContent;
    private TextView mPraise;
    private TextView mFavorite;
    private TextView mDiscuss;

    private ChildrenHomeArticleDetailModel mChildrenHomeArticleDetailModel;
    private PraiseDesignModel mPraiseDesignModel;
    private FavoriteDesignModel mFavoriteDesignModel;
    private InterestUserModel mInterestUserModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_home_detail_fragment, container, false);
        article_id = getActivity().getIntent().getIntExtra(ARTICLE_ID, 0);
        view.findViewById(R.id.kids_home_detail_back).setOnClickListener(this);
        mImg = (SimpleDraweeView) view.findViewById(R.id.kids_home_detail_img);
        mTitle = (TextView) view.findViewById(R.id.kids_home_detail_title);
        mUserImg = (SimpleDraweeView) view.findViewById(R.id.kids_home_detail_user_img);
        mUserName = (TextView) view.findViewById(R.id.kids_home_detail_user_name);
        mAttention = (TextView) view.findViewById(R.id.kids_home_detail_attention);
        mContent = (TextView) view.findViewById(R.id.kids_home_detail_content);
        mSjsContent = (TextView) view.findViewById(R.id.kids_home_detail_sjs_content);
        mPraise = (TextView) view.findViewById(R.id.kids_home_detail_praise);
        mFavorite = (TextView) view.findViewById(R.id.kids_home_detail_favorite);
        mDiscuss = (TextView) view.findViewById(R.id.kids_home_detail_discuss);
        mAttention.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        // Nothing of the article shows until it has arrived.
        mAttention.setVisibility(View.GONE);

        mChildrenHomeArticleDetailModel = new ChildrenHomeArticleDetailModel(getActivity());
        mPraiseDesignModel = new PraiseDesignModel(getActivity());
        mFavoriteDesignModel = new FavoriteDesignModel(getActivity());
        mInterestUserModel = new InterestUserModel(getActivity());
        mChildrenHomeArticleDetailModel.getArticleDetail(this, article_id);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kids_home_detail_back:
                exit();
                getActivity().finish();
                break;
            case R.id.kids_home_detail_attention:
                if (mArticle != null) {
                    mInterestUserModel.interestUser(this, mArticle.design_id);
                }
                break;
            case R.id.kids_home_detail_praise:
                // Logged out, the models open the login screen themselves.
                if (mArticle != null) {
                    mPraiseDesignModel.praiseArticle(this, mArticle.article_id);
                }
                break;
            case R.id.kids_home_detail_favorite:
                if (mArticle != null) {
                    mFavoriteDesignModel.favoriteDesign(this, mArticle.article_id);
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ChildrenHomeArticleDetailApi.class) {
            mArticle = mChildrenHomeArticleDetailModel.article_detail;
        } else if (mArticle == null) {
            return;
        } else if (api.getClass() == PraiseDesignApi.class) {
            // The server toggles: a non-zero ret means the article is praised now.
            mArticle.praise = mPraiseDesignModel.mIsSuccess;
            mArticle.praiseCount += mArticle.praise ? 1 : -1;
        } else if (api.getClass() == FavoriteDesignApi.class) {
            mArticle.favorite = mFavoriteDesignModel.mIsSuccess;
            mArticle.favoriteCount += mArticle.favorite ? 1 : -1;
        } else if (api.getClass() == InterestUserApi.class) {
            mArticle.interest = mInterestUserModel.mIsSuccess;
        }
        bindArticle();
    }

    private void bindArticle() {
        if (mArticle == null) {
            return;
        }
        mImg.setImageURI(Uri.parse(mArticle.imgUrl));
        mTitle.setText(mArticle.title);
        mUserImg.setImageURI(Uri.parse(mArticle.headimgurl));
        mUserName.setText(mArticle.user_name);
        // One's own designs have no follow button.
        mAttention.setVisibility(mArticle.design_id == SESSION.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        mAttention.setText(mArticle.interest ? R.string.kids_home_interested : R.string.kids_home_not_interested);
        mAttention.setTextColor(getResources().getColor(mArticle.interest ? R.color.text_gray_color : R.color.new_red));
        mAttention.setBackgroundResource(mArticle.interest ? R.drawable.shape_checkbox_attention_change_grey : R.drawable.shape_checkbox_attention_change);
        mContent.setText(mArticle.content);
        mSjsContent.setText(mArticle.sjs_content);
        mPraise.setText(getString(R.string.kids_home_praise_count, mArticle.praiseCount));
        mPraise.setSelected(mArticle.praise);
        mPraise.setTextColor(getResources().getColor(mArticle.praise ? R.color.new_red : R.color.text_gray_color));
        mFavorite.setText(getString(R.string.kids_home_favorite_count, mArticle.favoriteCount));
        mFavorite.setSelected(mArticle.favorite);
        mFavorite.setTextColor(getResources().getColor(mArticle.favorite ? R.color.new_red : R.color.text_gray_color));
        mDiscuss.setText(getString(R.string.kids_home_discuss_count, mArticle.discussCount));
    }

    /**
     * Called when the screen is left: the list that opened it gets the article's state.
     */
    public void exit() {
        if (mArticle == null) {
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", mArticle);
        data.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
    }
}
