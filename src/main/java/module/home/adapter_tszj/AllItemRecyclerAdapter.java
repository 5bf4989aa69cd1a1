/*
 * Shows recommended articles as recycler rows, each with a cover image, title, author avatar and
 * nickname, and a praise icon with its count. Every bound row gets three click targets: the author
 * area opens that user's page, the praise area sends a praise request for the article with this
 * adapter as the callback, and the whole row reports its position to the item listener. When a
 * praise response arrives, the adapter leaves its own article data unchanged and only calls the
 * refresh callback.
 */
package module.home.adapter_tszj;

import android.content.Context;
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

import module.home.inter_tszj.OnItemListner;

import brarilia.model_tszj.PraiseArticleModel;
import brarilia.protocol_tszj.PraiseArticleApi;
import brarilia.protocol_tszj.RECOMMEND_ARTICLES;

public class AllItemRecyclerAdapter extends RecyclerView.Adapter<AllItemRecyclerAdapter.AllItemRecyclerHolder> implements  HttpApiResponse {

    /**
     * Receives row clicks. It must be set through setOnItemListner before any row is tapped,
     * because the row click handler calls it without a null check.
     */
    private OnItemListner onItemListner;

    /**
     * Takes the callback type declared in AttentionAdapter rather than this class's own
     * OnsuccessRefresh. OnHttpResponse calls it on every praise response, so it must be set before
     * the first praise tap.
     */
    public void setOnSuccessRefresh(AttentionAdapter.OnsuccessRefresh onsuccessRefresh) {
        mOnsuccessRefresh = onsuccessRefresh;
    }


    private Context mContext;
    /**
     * Kept by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    public ArrayList<RECOMMEND_ARTICLES> articles;
    /**
     * Replaced by a new model on every praise tap, so only the latest one stays referenced here.
     */
    public PraiseArticleModel mPraiseModel;
    public AttentionAdapter.OnsuccessRefresh mOnsuccessRefresh;

    public AllItemRecyclerAdapter(Context context, ArrayList<RECOMMEND_ARTICLES> articles) {
        mContext = context;
        this.articles = articles;
    }

    @Override
    public AllItemRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout parameters from the XML are not resolved
        // against the RecyclerView.
        final View view = View.inflate(mContext, R.layout.all_item_recycler_item, null);
        return new AllItemRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(AllItemRecyclerHolder holder, final int position) {

        // All listeners below are set anew on every bind, so a recycled holder never keeps the
        // handlers of the article it showed before.
        final RECOMMEND_ARTICLES article = articles.get(position);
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
        // Both branches assign an icon, so a recycled row never keeps the previous article's
        // praise state.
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
                // The adapter itself is the response callback, so the result arrives in
                // OnHttpResponse below.
                mPraiseModel.praiseArticle(AllItemRecyclerAdapter.this, article.id);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not looked up again at click time.
                onItemListner.onItemClick(position);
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
    class AllItemRecyclerHolder extends RecyclerView.ViewHolder {



        SimpleDraweeView mArticleImg;
        TextView mArticleTitle;

        SimpleDraweeView mArticleUserIcon;
        TextView mArticleUserName;
        RelativeLayout mArticleUser;
        ImageView mSaluteIcon;
        TextView mSaluteNum;
        RelativeLayout mSaluteAll;

        AllItemRecyclerHolder(View view) {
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

        // Only praise responses are handled. The callback fires whatever the response's outcome,
        // and this adapter's articles are left as they were.
        if (api.getClass() == PraiseArticleApi.class) {
            mOnsuccessRefresh.onSuccess();
        }

    }

    public void setOnItemListner(OnItemListner onItemListner) {
        this.onItemListner = onItemListner;
    }

    public interface OnsuccessRefresh {
        void onSuccess();
    }
}
