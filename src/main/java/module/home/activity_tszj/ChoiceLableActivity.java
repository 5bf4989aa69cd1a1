/*
 * Lets the user pick one article label from a server-loaded list and returns it to the calling
 * activity as a result. onCreate wires the list and the back button, then asks
 * UserArticleLabelListModel to fetch labels, with this activity as the callback. OnHttpResponse
 * then builds an adapter over the model's mLables list. A tap reads the same model list by
 * position and finishes with RESULT_OK, carrying the label name and id.
 */
package module.home.activity_tszj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model_tszj.UserArticleLabelListModel;
import brarilia.protocol_tszj.ChoiceLabelBean;

public class ChoiceLableActivity extends BaseFragmentActivity implements HttpApiResponse{
	
	private ListView labelList;
	/**
	 * Created in onCreate after the listeners are set. The click handler and OnHttpResponse both
	 * read its mLables list, so rows and clicks index the same data.
	 */
	private UserArticleLabelListModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_lable_layout);
		labelList = (ListView)findViewById(R.id.lv_choice_label);
		((TextView)findViewById(R.id.comment_title)).setText("选择标签");
		findViewById(R.id.comment_left_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// list 的点击事件
		labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  // 点击后回退到上个界面
				Intent intent = new Intent();
                // "label" and "labelId" are the result keys. position indexes model.mLables
                // directly, which matches the adapter built from that list.
                intent.putExtra("label",model.mLables.get(position).label_name);
                intent.putExtra("labelId",model.mLables.get(position).id);
                setResult(RESULT_OK,intent);
                finish();
			}
		});
		model = new UserArticleLabelListModel(this);
		// The request starts after the listeners are attached. Until the response arrives, the
		// list has no adapter and shows nothing.
		model.getArticleLabels(this);
	}


	@Override
	public void OnHttpResponse(HttpApi httpApi) {
       // Each response installs a new adapter over the current mLables rather than notifying an
       // existing one.
       labelList.setAdapter(new MyAdapter(model.mLables, this));
	}
	
	class MyAdapter extends BaseAdapter {

		ArrayList<ChoiceLabelBean> mLabels;
		Context context;
		
		
		public MyAdapter(ArrayList<ChoiceLabelBean> mLabels, Context context) {
			super();
			this.mLabels = mLabels;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return mLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no row views
			// are reused.
			View view = LayoutInflater.from(context).inflate(R.layout.item_choice_label_layour, null);
			TextView text = (TextView)view.findViewById(R.id.tv_label_text);
			text.setText(mLabels.get(position).label_name);
			return view;
		}
	}
	

}
