/*
 * Binds TOPIC_INFO_DETAIL records to rows of picture, hash-wrapped title and description, and
 * starts TopicDetailActivity with the topic id when a row is tapped. Both the count and each bind
 * read the list that mTOPIC_infos refers to at that moment, so replacing or editing that list
 * needs a notify call for the shown rows to match it.
 */
package module.home.adapter_tszj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.home.activity_tszj.TopicDetailActivity;

import brarilia.protocol_tszj.TOPIC_INFO_DETAIL;

/**
 * The rows of the topic list: picture, title and description; a tap opens the topic.
 */
public class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerAdapter.TopicHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference; TopicFragment swaps it for the model's list before
     * each redraw.
     */
    public ArrayList<TOPIC_INFO_DETAIL> mTOPIC_infos;

    public TopicRecyclerAdapter(Context context, ArrayList<TOPIC_INFO_DETAIL> TOPIC_infos) {
        mContext = context;
        mTOPIC_infos = TOPIC_infos;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.topic_recycler_item, null);
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        final TOPIC_INFO_DETAIL topic = mTOPIC_infos.get(position);
        holder.mTopicImg.setImageURI(Uri.parse(topic.img));
        // The title is wrapped in hash marks, so a title "cats" shows "#cats#"; string
        // concatenation turns a null title into "#null#".
        holder.mTopicTitle.setText("#" + topic.title + "#");
        holder.mTopicContent.setText(topic.content);
        // The listener captures the bound topic, so the id sent is the one shown on this row, and
        // it is set again on each bind because recycled holders keep the old listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra(TopicDetailActivity.TOPIC_ID, topic.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so it shrinks or grows with whatever list the
        // field holds.
        return mTOPIC_infos.size();
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mTopicImg;
        TextView mTopicTitle;
        TextView mTopicContent;

        TopicHolder(View view) {
            super(view);
            mTopicImg = (SimpleDraweeView) view.findViewById(R.id.topic_item_img);
            mTopicTitle = (TextView) view.findViewById(R.id.topic_item_title);
            mTopicContent = (TextView) view.findViewById(R.id.topic_item_content);
        }
    }
}
