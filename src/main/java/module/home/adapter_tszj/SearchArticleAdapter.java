/*
 * Shows article search results in the same row layout as the recommended-article list: a cover,
 * title, author avatar and nickname, and a praise icon with its count. Tapping the author opens
 * their page, and tapping the praise area sends a praise request with this adapter as the
 * callback. Tapping the row opens the image detail screen for the article and waits for its
 * result. Unlike the recommended list, a praise response updates this adapter's own data: the
 * matching article's praised flag and count change, and every row is redrawn.
 */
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
import module.home.inter_tszj.OnItemListner;

import brarilia.model_tszj.PraiseArticleModel;
import brarilia.protocol_tszj.PraiseArticleApi;
import brarilia.protocol_tszj.SearchArticleData;

public class SearchArticleAdapter extends RecyclerView.Adapter<SearchArticleAdapter.ArticleHolder> implements  HttpApiResponse {

    private OnItemListner onItemListner;
    private Context mContext;
    /**
     * Kept by reference, so praise responses change the caller's SearchArticleData objects in
     * place.
     */
    public ArrayList<SearchArticleData> articles;
    public PraiseArticleModel mPraiseModel;
    public AttentionAdapter.OnsuccessRefresh mOnsuccessRefresh;

    public SearchArticleAdapter(Context context, ArrayList<SearchArticleData> articles) {
        mContext = context;
        this.articles = articles;
    }

    public void setOnSuccessRefresh(AttentionAdapter.OnsuccessRefresh onsuccessRefresh) {
        mOnsuccessRefresh = onsuccessRefresh;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the recommended-article row layout, so the holder below looks up the same view
        // ids.
        final View view = View.inflate(mContext, R.layout.all_item_recycler_item, null);
        return new ArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, final int position) {

        // Listeners are set anew on every bind, so a recycled holder never keeps handlers for its
        // previous article.
        final SearchArticleData article = articles.get(position);
        holder.mArticleImg.setImageURI(Uri.parse(article.article_img));
        holder.mArticleTitle.setText(article.title);
        holder.mArticleUserIcon.setImageURI(Uri.parse(article.user_img));
        holder.mArticleUserName.setText(article.user_nick);
        holder.mArticleUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMinePage(mContext,article.user_id,false,false);
            }
        });
        // Both branches assign an icon, so a recycled row never keeps another article's praise
        // state.
        int saluteIcon;
        if (article.is_praised) {
            saluteIcon = R.drawable.clap_icon_give_the_thumbs_up_click;
        } else {
            saluteIcon = R.drawable.clap_icon_give_the_thumbs_up_not_click;
        }
        holder.mSaluteIcon.setBackgroundResource(saluteIcon);
        // Appending an empty string turns the count into text, so setText shows the number instead
        // of looking it up as a resource id.
        holder.mSaluteNum.setText(article.praise_count + "");

        holder.mSaluteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPraiseModel = new PraiseArticleModel(mContext);
                // The adapter is the callback, so the result arrives in OnHttpResponse, where the
                // praise flag and count are updated.
                mPraiseModel.praiseArticle(SearchArticleAdapter.this, article.id);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImgDetailActivity.class);
                // The detail screen receives the article id under the key "id". mContext must be
                // an Activity for the cast that follows, and that Activity gets the result back
                // under SelectContentRecyclerAdapter's DETAIL_REQUEST code.
                intent.putExtra("id",article.id);
                ((Activity)mContext).startActivityForResult(intent, SelectContentRecyclerAdapter.DETAIL_REQUEST);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only assigns values.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mArticleImg;
        TextView mArticleTitle;

        SimpleDraweeView mArticleUserIcon;
        TextView mArticleUserName;
        RelativeLayout mArticleUser;
        ImageView mSaluteIcon;
        TextView mSaluteNum;
        RelativeLayout mSaluteAll;

        ArticleHolder(View view) {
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
    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses from any other request type are ignored and trigger no redraw.
        if (api.getClass() == PraiseArticleApi.class) {
            // The row is the one of the article the request named. A successful praise marks it
            // praised and adds one, so 5 becomes 6. Any other outcome marks it unpraised and
            // subtracts one, so 5 becomes 4.
            for (SearchArticleData article : articles) {
                // Articles with another id are skipped, and if the same id appears more than once,
                // each copy is updated.
                if (article.id != ((PraiseArticleApi) api).request.article_id) continue;
                if (((PraiseArticleApi) api).response.mIsSuccess){
                    article.is_praised = true;
                    article.praise_count++;
                }else{
                    article.is_praised = false;
                    article.praise_count--;
                }
            }
            // Redraws every row, not just the praised one, so the icon and count refresh together.
            notifyDataSetChanged();
        }
    }

    public void setOnItemListner(OnItemListner onItemListner) {
        this.onItemListner = onItemListner;
    }

    public interface OnsuccessRefresh {
        void onSuccess();
    }
}
