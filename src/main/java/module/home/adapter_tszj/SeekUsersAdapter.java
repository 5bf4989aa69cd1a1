/*
 * Shows a RecyclerView list of users, each with avatar, nickname, article count, fan count and a
 * follow button. Tapping the button sends a follow request through InterestUserModel with this
 * adapter as the callback, and tapping the avatar opens that user's page through a deep link. When
 * the reply arrives, the adapter flips the stored is_interested flag of the matching entry and
 * rebinds every row, so the button always follows the list's data. The list is the caller's own
 * object, so those flag changes are visible to the caller too.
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

public class SeekUsersAdapter extends RecyclerView.Adapter<SeekUsersAdapter.Holder> implements HttpApiResponse {

    /**
     * Same list object the caller passed in; OnHttpResponse changes its entries in place, and
     * getItemCount reads its size on each call.
     */
    public ArrayList<INTEREST_USER_INFO> mINTEREST_user_info;
    private Context mContext;
    /**
     * Replaced by a new model on every button tap, so only the most recent request's model is
     * kept.
     */
    private InterestUserModel mModel;

    public SeekUsersAdapter(Context context, ArrayList<INTEREST_USER_INFO> INTEREST_user_info) {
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
    public void onBindViewHolder(Holder holder, int position) {
        int imgResource;
        // A followed user gets the grey background, the text "已关注" and the gray text colour;
        // otherwise the row shows "关注" with the other background and the new_red colour.
        if (mINTEREST_user_info.get(position).is_interested) {
            imgResource = R.drawable.shape_checkbox_attention_change_grey;
        } else {
            imgResource = R.drawable.shape_checkbox_attention_change;
        }
        holder.mAttention.setText(mINTEREST_user_info.get(position).is_interested ? "已关注" : "关注");

        // Hides the follow button on the logged-in user's own row, so nobody is offered a follow
        // of themselves.
        if (mINTEREST_user_info.get(position).user_id == SESSION.getInstance().getUserId()) {
            holder.mAttention.setVisibility(View.GONE);
        } else {
            holder.mAttention.setVisibility(View.VISIBLE);
        }

        holder.mAttention.setBackgroundResource(imgResource);

        holder.mAttention.setTextColor(mINTEREST_user_info.get(position).is_interested ? mContext.getResources().getColor(R.color.text_gray_color) : mContext.getResources().getColor(R.color.new_red));
        holder.mImg.setImageURI(Uri.parse(mINTEREST_user_info.get(position).user_img));

        holder.mArticles.setText(mINTEREST_user_info.get(position).article_count + "篇文章");
        holder.mFans.setText(mINTEREST_user_info.get(position).interested_count + "个粉丝");
        holder.mName.setText(mINTEREST_user_info.get(position).user_nick);
        // The listener keeps the position from this bind; notifyDataSetChanged rebinds all rows
        // after each reply, which refreshes it.
        holder.mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mModel = new InterestUserModel(mContext);
                // The reply is matched back to a row by this user_id, which OnHttpResponse reads
                // as the request's interested_id.
                mModel.interestUser(SeekUsersAdapter.this, mINTEREST_user_info.get(position).user_id);
            }
        });

        holder.mImg.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Holds the five views of one row, looked up once when the row is created so binding does not
     * search the layout again.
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
        // The reply body is not read. The stored flag of the user the request named is simply
        // inverted, and the whole list rebinds so text, colour and background follow it.
        for (INTEREST_USER_INFO user : mINTEREST_user_info) {
            // Every entry with the matching id is flipped, so a user listed twice changes in both
            // rows; for example, false becomes true and that row then shows the followed style.
            if (user.user_id == ((InterestUserApi) api).request.interested_id) {
                user.is_interested = !user.is_interested;
            }
        }
        notifyDataSetChanged();
    }
}
