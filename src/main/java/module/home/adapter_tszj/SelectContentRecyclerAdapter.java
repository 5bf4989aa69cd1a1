package module.home.adapter_tszj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.activity_tszj.ImgDetailActivity;

import brarilia.model_tszj.PraiseArticleModel;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.PraiseArticleApi;

/**
 * The article cards of a topic: picture, title, author and praise. A tap on the author opens the
 * author's page, a tap on the praise mark praises (or unpraises) the article and then asks the
 * listener to reload, a tap on the card opens the article's detail for a result (request code
 * DETAIL_REQUEST), which the hosting screen hands to the fragment of the list.
 */
public class SelectContentRecyclerAdapter extends RecyclerView.Adapter<SelectContentRecyclerAdapter.SelectContentHolder> implements HttpApiResponse {

    /**
     * Request code of the article detail opened from a card.
     */
    public static final int DETAIL_REQUEST = 10086;

    private Context mContext;
    /**
     * The caller's list is kept by reference; the fragment swaps it for its model's list before
     * each redraw.
     */
    public ArrayList<INTEREST_ARTICLE> mINTEREST_articles;
    public PraiseArticleModel mPraiseModel;
    private OnsuccessRefresh mOnsuccessRefresh;

    public SelectContentRecyclerAdapter(Context context, ArrayList<INTEREST_ARTICLE> INTEREST_articles) {
        mContext = context;
        mINTEREST_articles = INTEREST_articles;
    }

    public void setOnSuccessRefresh(OnsuccessRefresh onsuccessRefresh) {
        mOnsuccessRefresh = onsuccessRefresh;
    }

    /**
     * The article id, so that the fragment can turn on stable ids.
     */
    @Override
    public long getItemId(int position) {
        return mINTEREST_articles.get(position).id;
    }

    @Override
    public SelectContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.all_item_recycler_item, null);
        return new SelectContentHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectContentHolder holder, int position) {
        final INTEREST_ARTICLE article = mINTEREST_articles.get(position);
        holder.mArticleImg.setImageURI(Uri.parse(article.img_url));
        holder.mArticleTitle.setText(article.title);
        holder.mArticleUserIcon.setImageURI(Uri.parse(article.user_img));
        holder.mArticleUserName.setText(article.user_nick);
        holder.mArticleUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMinePage(mContext, article.user_id, false, false);
            }
        });
        holder.mSaluteIcon.setBackgroundResource(article.praised_4_me
                ? R.drawable.clap_icon_give_the_thumbs_up_click
                : R.drawable.clap_icon_give_the_thumbs_up_not_click);
        holder.mSaluteNum.setText(article.praise_count + "");
        holder.mSaluteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPraiseModel = new PraiseArticleModel(mContext);
                mPraiseModel.praiseArticle(SelectContentRecyclerAdapter.this, article.id);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImgDetailActivity.class);
                intent.putExtra("id", article.id);
                ((Activity) mContext).startActivityForResult(intent, DETAIL_REQUEST);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mINTEREST_articles.size();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The praise changes the card's mark and count on the server; the list reloads them.
        if (api.getClass() == PraiseArticleApi.class && mOnsuccessRefresh != null) {
            mOnsuccessRefresh.onSuccess();
        }
    }

    public interface OnsuccessRefresh {
        void onSuccess();
    }

    static class SelectContentHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mArticleImg;
        TextView mArticleTitle;
        SimpleDraweeView mArticleUserIcon;
        TextView mArticleUserName;
        RelativeLayout mArticleUser;
        ImageView mSaluteIcon;
        TextView mSaluteNum;
        RelativeLayout mSaluteAll;

        SelectContentHolder(View view) {
            super(view);
            mArticleImg = (SimpleDraweeView) view.findViewById(R.id.attention_item_celebrity_celebrity_article_img);
            mArticleTitle = (TextView) view.findViewById(R.id.attention_item_celebrity_celebrity_article_title);
            mArticleUserIcon = (SimpleDraweeView) view.findViewById(R.id.attention_item_celebrity_celebrity_article_user_icon);
            mArticleUserName = (TextView) view.findViewById(R.id.attention_item_celebrity_celebrity_article_user_name);
            mArticleUser = (RelativeLayout) view.findViewById(R.id.attention_item_celebrity_celebrity_article_user);
            mSaluteIcon = (ImageView) view.findViewById(R.id.home_recycler_attention_item_img_salute);
            mSaluteNum = (TextView) view.findViewById(R.id.home_recycler_attention_item_salute_num);
            mSaluteAll = (RelativeLayout) view.findViewById(R.id.home_recycler_attention_item_img_salute_all);
        }
    }
}
