/*
 * Binds OFFLINE_EXPERIENCE records to rows of picture, title and state label, and starts
 * OfflineExperienceDetailActivity with the record's id when a row is tapped. Each bind and count
 * reads the list that mOFFLINE_experiences points to at that moment, so a caller that edits or
 * replaces the list has to notify the adapter for the rows to match it. bindStatus keeps no
 * adapter state, so it can style any TextView.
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

import module.home.activity_tszj.OfflineExperienceDetailActivity;

import brarilia.protocol_tszj.OFFLINE_EXPERIENCE;

/**
 * The rows of the pet activities (offline experiences): picture, title and state; a tap opens the
 * activity's detail.
 */
public class OfflineExpericenceRecyclerAdapter extends RecyclerView.Adapter<OfflineExpericenceRecyclerAdapter.OfflineHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference; MengChongActivityFragment swaps it for the model's
     * list before each redraw.
     */
    public ArrayList<OFFLINE_EXPERIENCE> mOFFLINE_experiences;

    public OfflineExpericenceRecyclerAdapter(Context context, ArrayList<OFFLINE_EXPERIENCE> OFFLINE_experiences) {
        mContext = context;
        mOFFLINE_experiences = OFFLINE_experiences;
    }

    @Override
    public OfflineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item layout's own root layout_ attributes are dropped, and the
        // LayoutManager gives the row its default layout params.
        View view = View.inflate(mContext, R.layout.offline_experience_recycler_item, null);
        return new OfflineHolder(view);
    }

    @Override
    public void onBindViewHolder(OfflineHolder holder, int position) {
        // The record itself is captured for the click listener, so a tap always opens the record
        // this row shows, not whatever later sits at this position.
        final OFFLINE_EXPERIENCE offline = mOFFLINE_experiences.get(position);
        holder.mOfflineImg.setImageURI(Uri.parse(offline.img));
        holder.mOfflineTitle.setText(offline.title);
        bindStatus(holder.mOfflineStatus, offline.status);
        // The listener is set again on each bind, because a recycled holder still carries the
        // listener of the row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OfflineExperienceDetailActivity.class);
                intent.putExtra(OfflineExperienceDetailActivity.OFFLINE_ID, offline.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOFFLINE_experiences.size();
    }

    /**
     * The state of an activity: 0 running, 1 in review, 2 full; each in its own colour.
     */
    public static void bindStatus(TextView view, int status) {
        // Only 0 and 1 have their own case: status 0 gives the running label, 1 the review label,
        // and 2 or any other value, negative or unknown, falls to the default and shows the full
        // label.
        switch (status) {
            case 0:
                view.setText(R.string.offline_status_running);
                view.setBackgroundResource(R.drawable.offline_status_running_bg);
                break;
            case 1:
                view.setText(R.string.offline_status_review);
                view.setBackgroundResource(R.drawable.offline_status_review_bg);
                break;
            default:
                view.setText(R.string.offline_status_full);
                view.setBackgroundResource(R.drawable.offline_status_full_bg);
                break;
        }
    }

    static class OfflineHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mOfflineImg;
        TextView mOfflineTitle;
        TextView mOfflineStatus;

        OfflineHolder(View view) {
            super(view);
            mOfflineImg = (SimpleDraweeView) view.findViewById(R.id.offline_item_img);
            mOfflineTitle = (TextView) view.findViewById(R.id.offline_item_title);
            mOfflineStatus = (TextView) view.findViewById(R.id.offline_item_status);
        }
    }
}
