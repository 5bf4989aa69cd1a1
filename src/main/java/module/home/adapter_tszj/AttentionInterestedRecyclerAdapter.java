/*
 * Lists suggested users as recycler rows with an avatar, nickname, article count, fan count and a
 * follow button, so the viewer can follow or unfollow from the row. Tapping the button sends a
 * follow request for that row's user with the adapter as the callback, and tapping the avatar
 * opens the user's page. When a response comes back, OnHttpResponse toggles the stored follow flag
 * for the matching user and rebinds every row, so the button's label, colors and background follow
 * the new flag.
 */
package module.home.adapter_tszj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.SESSION;
import brarilia.model_tszj.InterestUserModel;
import brarilia.protocol_tszj.INTEREST_USER_INFO;
import brarilia.protocol_tszj.InterestUserApi;

public class AttentionInterestedRecyclerAdapter extends RecyclerView.Adapter<AttentionInterestedRecyclerAdapter.Holder> implements HttpApiResponse {
    private Context mContext;
    /**
     * Kept by reference, and OnHttpResponse changes its elements in place, so the caller's list
     * sees the toggled flags too.
     */
    public ArrayList<INTEREST_USER_INFO> mINTEREST_user_info;
    /**
     * A new model is created on every button tap, and only the latest one stays referenced.
     */
    private InterestUserModel mModel;

    public AttentionInterestedRecyclerAdapter(Context context, ArrayList<INTEREST_USER_INFO> INTEREST_user_info) {
        mContext = context;
        mINTEREST_user_info = INTEREST_user_info;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.mine_attention_item_interested_recycler_item, null);
        return new Holder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        int resourceId;
        INTEREST_USER_INFO INTEREST_user_info = mINTEREST_user_info.get(position);
        // The single is_interest flag drives the background here and also the label and text color
        // below: a followed user gets the grey background, grey text and 已关注 (followed), and any
        // other user gets the red text and 关注 (follow).
        resourceId = INTEREST_user_info.is_interest ? R.drawable.shape_checkbox_attention_change_grey : R.drawable.shape_checkbox_attention_change;
        holder.mAttention.setText(mINTEREST_user_info.get(position).is_interest ? "已关注" : "关注");
        // The viewer's own row hides the button, and every other row makes it visible again,
        // because a recycled holder may come from the viewer's row.
        if (mINTEREST_user_info.get(position).user_id==SESSION.getInstance().getUserId()){
            holder.mAttention.setVisibility(View.GONE);
        }else{
            holder.mAttention.setVisibility(View.VISIBLE);
        }
        holder.mAttention.setBackgroundResource(resourceId);
        holder.mAttention.setTextColor(mINTEREST_user_info.get(position).is_interest ? mContext.getResources().getColor(R.color.text_gray_color) :  mContext.getResources().getColor(R.color.new_red));
        holder.mImg.setImageURI(Uri.parse(mINTEREST_user_info.get(position).img));
        // Each count is joined with a suffix, so 12 articles shows as 12篇文章 and 30 fans as 30个粉丝.
        holder.mArticles.setText(mINTEREST_user_info.get(position).article_count + "篇文章");
        holder.mFans.setText(mINTEREST_user_info.get(position).interested_count + "个粉丝");
        holder.mName.setText(mINTEREST_user_info.get(position).nickname);

        holder.mAttention.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                mModel = new InterestUserModel(mContext);
                // The row's user id goes into the request, and OnHttpResponse reads the target
                // back from the request's interested_id to find which rows to toggle.
                mModel.interestUser(AttentionInterestedRecyclerAdapter.this,mINTEREST_user_info.get(position).user_id);
            }
        });
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the user from the list at the position captured when the row was bound.
                DeepLinkingUtils.gotoMinePage(mContext,mINTEREST_user_info.get(position).user_id,false,false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mINTEREST_user_info.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Each view is looked up once per holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImg;
        TextView mName;
        TextView mArticles;
        TextView mFans;
        Button mAttention;

        public Holder(View view) {
            super(view);
            mImg = (SimpleDraweeView) view.findViewById(R.id.attention_item_interested_users_1_img);
            mName = (TextView) view.findViewById(R.id.attention_item_interested_users_1_name1);
            mArticles = (TextView) view.findViewById(R.id.attention_item_interested_users_1_article1);
            mFans = (TextView) view.findViewById(R.id.attention_item_interested_users_1_fans1);
            mAttention = (Button) view.findViewById(R.id.attention_item_interested_users_1_attention1);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Every response flips is_interest on the row of the user the request named, whatever its
        // outcome. All rows are then redrawn so the button picks up the new state.
        for (INTEREST_USER_INFO user : mINTEREST_user_info) {
            // Every row with a matching id is toggled, so a user listed twice changes in both
            // rows.
            if (user.user_id == ((InterestUserApi) api).request.interested_id) {
                user.is_interest = !user.is_interest;
            }
        }
        notifyDataSetChanged();
    }
}
