/*
 * Lists ARTICLE titles with a themed more-icon and opens each article on tap. getView inflates and
 * styles a row once and caches its views in a ViewHolder tag. On every call it then binds the
 * title and a click listener. The click logs an analytics event, then either opens ArticleActivity
 * with the article's id and title or hands its url to the deep-link handler, depending on
 * article.more.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.ArticleActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ARTICLE;

public class ArticleAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Read on every getCount and getView call, so changes to this list show up once the adapter is
	 * notified.
	 */
	public ArrayList<ARTICLE> list;
	
	public ArticleAdapter(Context context,ArrayList<ARTICLE> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Text size, color and the more icon are applied only when a row is first inflated,
			// because they depend on the theme rather than the article. A recycled row keeps them.
			convertView = inflater.inflate(R.layout.article_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.article_item_title);
			holder.mMore = (SimpleDraweeView) convertView.findViewById(R.id.article_item_more);
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			// A theme-supplied image path takes precedence. With none, the bundled enter_btn
			// drawable is used.
			if(ThemeCenter.getInstance().getMorePath()!=null){
				ImageLoaderUtils.getInstance().setImage(holder.mMore, ThemeCenter.getInstance().getMorePath());
			}else{
				holder.mMore.setImageResource(R.drawable.enter_btn);
			}
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ARTICLE article = list.get(position);
		holder.mTitle.setText(article.title);
		
		// The listener is replaced on every bind, so a recycled row always opens the article now
		// at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LeancloudUtil.onEvent(mContext, "/article/list", "click/article");
				
				// When more is set, the in-app ArticleActivity opens by id; otherwise the
				// article's url goes to the deep-link handler.
				if(article.more){
					Intent intent = new Intent(mContext, ArticleActivity.class);
					intent.putExtra("article_id", article.id);
					intent.putExtra("title", article.title);
					mContext.startActivity(intent);
				}else {
					DeepLinkingUtils.showDeepLinking(mContext, article.url);
				}
				
			}
		});
		
		return convertView;
	}

	 class ViewHolder{
		 private TextView mTitle;
		 private SimpleDraweeView mMore;
	 }
}
