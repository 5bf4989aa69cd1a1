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

/**
 * Lists users, each with a follow button. The adapter is its own HTTP callback, so every follow
 * reply comes back through OnHttpResponse.
 */
public class SeekUsersAdapter extends RecyclerView.Adapter<SeekUsersAdapter.Holder1> implements HttpApiResponse {

    public ArrayList<INTEREST_USER_INFO> mINTEREST_user_info;
    private Context mContext;
    private InterestUserModel mModel;

    public SeekUsersAdapter(Context context, ArrayList<INTEREST_USER_INFO> INTEREST_user_info) {
        mContext = context;
        mINTEREST_user_info = INTEREST_user_info;
    }

    @Override
    public Holder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.mine_attention_item_interested_recycler_item, null);
        Holder1 holder1 = new Holder1(view);
        return holder1;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(Holder1 holder, int position) {
        // Followed rows get the grey background and grey text. All other rows get the red
        // variants.
        int imgResource;
        if (mINTEREST_user_info.get(position).is_interested) {
            imgResource = R.drawable.shape_checkbox_attention_change_grey;
        } else {
            imgResource = R.drawable.shape_checkbox_attention_change;
        }
        holder.mAttentionItemInterestedUsers1Attention1.setText(mINTEREST_user_info.get(position).is_interested ? "已关注" : "关注");

        // The follow button is hidden on the signed-in user's own row.
        if (mINTEREST_user_info.get(position).user_id == SESSION.getInstance().getUserId()) {
            holder.mAttentionItemInterestedUsers1Attention1.setVisibility(View.GONE);
        } else {
            holder.mAttentionItemInterestedUsers1Attention1.setVisibility(View.VISIBLE);
        }

        holder.mAttentionItemInterestedUsers1Attention1.setBackgroundResource(imgResource);

        holder.mAttentionItemInterestedUsers1Attention1.setTextColor(mINTEREST_user_info.get(position).is_interested ? mContext.getResources().getColor(R.color.text_gray_color) : mContext.getResources().getColor(R.color.new_red));
        holder.mAttentionItemInterestedUsers1Img.setImageURI(Uri.parse(mINTEREST_user_info.get(position).user_img));

        holder.mAttentionItemInterestedUsers1Article1.setText(mINTEREST_user_info.get(position).article_count + "篇文章");
        holder.mAttentionItemInterestedUsers1Fans1.setText(mINTEREST_user_info.get(position).interested_count + "个粉丝");
        holder.mAttentionItemInterestedUsers1Name1.setText(mINTEREST_user_info.get(position).user_nick);
        holder.mAttentionItemInterestedUsers1Attention1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new model is built on every tap. Its reply reaches OnHttpResponse on this
                // adapter.
                mModel = new InterestUserModel(mContext);
                mModel.interestUser(SeekUsersAdapter.this, mINTEREST_user_info.get(position).user_id);
            }
        });

        holder.mAttentionItemInterestedUsers1Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeepLinkingUtils.gotoMinePage(mContext, mINTEREST_user_info.get(position).user_id, false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mINTEREST_user_info.size();
    }

    static class Holder1 extends RecyclerView.ViewHolder {
        SimpleDraweeView mAttentionItemInterestedUsers1Img;
        TextView mAttentionItemInterestedUsers1Name1;
        TextView mAttentionItemInterestedUsers1Article1;
        TextView mAttentionItemInterestedUsers1Fans1;
        Button mAttentionItemInterestedUsers1Attention1;

        public Holder1(View view) {
            super(view);
            mAttentionItemInterestedUsers1Img = (SimpleDraweeView) view.findViewById(R.id.attention_item_interested_users_1_img);
            mAttentionItemInterestedUsers1Name1 = (TextView) view.findViewById(R.id.attention_item_interested_users_1_name1);
            mAttentionItemInterestedUsers1Article1 = (TextView) view.findViewById(R.id.attention_item_interested_users_1_article1);
            mAttentionItemInterestedUsers1Fans1 = (TextView) view.findViewById(R.id.attention_item_interested_users_1_fans1);
            mAttentionItemInterestedUsers1Attention1 = (Button) view.findViewById(R.id.attention_item_interested_users_1_attention1);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The reply body is not read. The stored flag of the user the request named is simply
        // inverted, and the whole list rebinds so text, colour and background follow it.
        for (INTEREST_USER_INFO user : mINTEREST_user_info) {
            if (user.user_id == ((InterestUserApi) api).request.interested_id) {
                user.is_interested = !user.is_interested;
            }
        }
        notifyDataSetChanged();
    }
}
