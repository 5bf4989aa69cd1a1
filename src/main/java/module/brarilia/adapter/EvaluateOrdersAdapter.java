/*
 * Turns a list of order goods into one review row each, with the product photo and name, a text
 * field and three grade buttons (good, medium, bad). State lives in ecaluateGrade, a list of
 * ORDER_REVIEW kept index for index with list. Every bind reads the row's review and every
 * listener writes back to it, so input survives scrolling and rebinding. Tapping the text field
 * starts EvaluateOrderWriteActivity for a result, which needs the context to be an Activity
 * because it is cast to one. Grade taps repaint the icons in place rather than calling
 * notifyDataSetChanged.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.EvaluateOrderActivity;
import module.brarilia.activity.EvaluateOrderWriteActivity;

import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.ORDER_REVIEW;

/**
 * @Description 订单评价的订单列表
 */
public class EvaluateOrdersAdapter extends BaseAdapter {

	/**
	 * 全局Context
	 */
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * 全局列表
	 */
	public ArrayList<ORDER_GOODS> list;
	/**
	 * Index i holds the review for list.get(i), carrying the goods id set in the constructor;
	 * getView and all its listeners read and write only the entry at their row's position.
	 */
	public ArrayList<ORDER_REVIEW> ecaluateGrade = new ArrayList<ORDER_REVIEW>();
	private Boolean flag = true;
	/**
	 * Read on each bind for the isHD flag, which picks the large photo (also when the flag is
	 * unset) or the thumb.
	 */
	private SharedPreferences shared;

	/**
	 * Builds one ORDER_REVIEW per goods at the same index as list, so ecaluateGrade.get(position)
	 * in getView matches the row; list must keep its size after construction. Each review starts
	 * at GOOD, the grade that the good icon shows as selected.
	 */
	public EvaluateOrdersAdapter(Context context, ArrayList<ORDER_GOODS> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Mode 0 is MODE_PRIVATE; the other adapters here open the same preferences file the same
		// way.
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				ORDER_REVIEW review = new ORDER_REVIEW();
				review.grade = ENUM_REVIEW_GRADE.GOOD.value();
				review.goods = list.get(i).id;
				ecaluateGrade.add(review);
			}
			flag = false;
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each position is its own view type, so the list hands back for recycling only a row built
	 * for the same position, and one row's EditText, watcher and listeners are never reused for
	 * another goods. ListView requires types from 0 to getViewTypeCount() - 1, so this holds for
	 * up to 1000 goods.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Theme colour and text size are set only when a row is first inflated, since they do not
		// depend on the position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.evaluate_item, null);
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.evaluate_item_image);
			holder.mName = (TextView) convertView.findViewById(R.id.evaluate_item_title);
			holder.mEvaluate = (EditText) convertView.findViewById(R.id.evaluate_wirte);
			holder.mRateGood = (LinearLayout) convertView.findViewById(R.id.rate_grade_good);
			holder.mRateMedium = (LinearLayout) convertView.findViewById(R.id.rate_grade_medium);
			holder.mRateBad = (LinearLayout) convertView.findViewById(R.id.rate_grade_bad);
			holder.mRateGoodIcon = (ImageView) convertView.findViewById(R.id.rate_grade_good_icon);
			holder.mRateMediumIcon = (ImageView) convertView.findViewById(R.id.rate_grade_medium_icon);
			holder.mRateBadIcon = (ImageView) convertView.findViewById(R.id.rate_grade_bad_icon);
			holder.mRateGoodText = (TextView) convertView.findViewById(R.id.rate_grade_good_text);
			holder.mRateMediumText = (TextView) convertView.findViewById(R.id.rate_grade_medium_text);
			holder.mRateBadText = (TextView) convertView.findViewById(R.id.rate_grade_bad_text);
			holder.mRateGoodText.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mRateMediumText.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mRateBadText.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mRateGoodText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mRateMediumText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mRateBadText.setTextSize(ThemeCenter.getInstance().getH4Size());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取当前的订单商品
		ORDER_GOODS goods = list.get(position);
		// With isHD (default true) the first photo's large URL is used, otherwise its thumb; an
		// empty photo list, a null first photo or an empty URL falls back to the theme's default
		// picture, centred without scaling up.
		if (shared.getBoolean("isHD", true)) {
			if (goods.product.photos.size() > 0 && goods.product.photos.get(0) != null
					&& goods.product.photos.get(0).large.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage,
						goods.product.photos.get(0).large);
			} else {
				holder.mImage
						.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}else{
			if (goods.product.photos.size() > 0 && goods.product.photos.get(0) != null
					&& goods.product.photos.get(0).thumb.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage,
						goods.product.photos.get(0).thumb);
			} else {
				holder.mImage
						.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}

		// content stays null until the user types or the write screen sends text back, so a fresh
		// row keeps the field's layout default. This setText runs before the previous watcher is
		// removed, so that watcher fires once and stores the same text at this position.
		if (ecaluateGrade.get(position).content != null) {
			holder.mEvaluate.setText(ecaluateGrade.get(position).content);
		}
		// A tap opens the write screen with this row's position and text; EvaluateOrderActivity
		// takes the written text back.
		holder.mEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EvaluateOrderWriteActivity.class);
				intent.putExtra(EvaluateOrderWriteActivity.POSITION, position);
				// CONTENT is null when the row has no text yet.
				intent.putExtra(EvaluateOrderWriteActivity.CONTENT, ecaluateGrade.get(position).content);
				((Activity) mContext).startActivityForResult(intent, EvaluateOrderActivity.REQUESTCODE);
			}
		});
		// Every change copies the whole text into the review at this position; that review is read
		// when the evaluation is sent.
		// The watcher of an earlier bind goes, so only one copies the text.
		holder.mEvaluate.removeTextChangedListener(holder.mWatcher);
		// The assignment inside the call keeps the new watcher in the holder, so the next bind can
		// remove exactly this instance.
		holder.mEvaluate.addTextChangedListener(holder.mWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field itself rather than s; both hold the same text after the change.
				ecaluateGrade.get(position).content = holder.mEvaluate.getText().toString();
			}
		});
		// Each bind selects the icon of the row's stored grade (GOOD by default, see the constructor).
		int grade = ecaluateGrade.get(position).grade;
		// Exactly one of the three icons shows its selected bitmap, the one matching grade; a
		// grade of any other value leaves all three unselected.
		holder.mRateGoodIcon.setImageBitmap(grade == ENUM_REVIEW_GRADE.GOOD.value() ? ThemeCenter.getInstance().getGoodSelIcon() : ThemeCenter.getInstance().getGoodNorIcon());
		holder.mRateMediumIcon.setImageBitmap(grade == ENUM_REVIEW_GRADE.MEDIUM.value() ? ThemeCenter.getInstance().getMediumSelIcon() : ThemeCenter.getInstance().getMediumNorIcon());
		holder.mRateBadIcon.setImageBitmap(grade == ENUM_REVIEW_GRADE.BAD.value() ? ThemeCenter.getInstance().getBadSelIcon() : ThemeCenter.getInstance().getBadNorIcon());
		// The three grade listeners are set again on every bind so they capture this row's
		// position and holder; each stores its grade and repaints the icons directly, matching
		// what the next bind would draw from the stored grade.
		holder.mRateGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 好评
				ecaluateGrade.get(position).grade = ENUM_REVIEW_GRADE.GOOD.value();
				// 图标变化
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodSelIcon());
				holder.mRateMediumIcon.setImageBitmap(ThemeCenter.getInstance().getMediumNorIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadNorIcon());
			}
		});
		holder.mRateMedium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 中评
				ecaluateGrade.get(position).grade = ENUM_REVIEW_GRADE.MEDIUM.value();
				// 图标变化
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodNorIcon());
				holder.mRateMediumIcon
						.setImageBitmap(ThemeCenter.getInstance().getMediumSelIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadNorIcon());
			}
		});

		holder.mRateBad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 差评
				ecaluateGrade.get(position).grade = ENUM_REVIEW_GRADE.BAD.value();
				// 图标变化
				holder.mRateGoodIcon.setImageBitmap(ThemeCenter.getInstance().getGoodNorIcon());
				holder.mRateMediumIcon.setImageBitmap(ThemeCenter.getInstance().getMediumNorIcon());
				holder.mRateBadIcon.setImageBitmap(ThemeCenter.getInstance().getBadSelIcon());
			}
		});

		holder.mName.setText(goods.product.name);
		return convertView;
	}

	/**
	 * Caches the row's views plus the last TextWatcher added to mEvaluate, which getView removes
	 * before adding a new one.
	 */
	public static class ViewHolder {
		private SimpleDraweeView mImage;
		private TextView mName;
		private EditText mEvaluate;
		private TextWatcher mWatcher;
		private LinearLayout mRateGood, mRateMedium, mRateBad;
		private ImageView mRateGoodIcon, mRateMediumIcon, mRateBadIcon;
		private TextView mRateGoodText, mRateMediumText, mRateBadText;
	}
}
