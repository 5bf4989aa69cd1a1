/*
 * Shows a product list as a two-column grid built from a plain list adapter: each row holds two
 * cells, the left showing the product at 2 * position and the right the one at 2 * position + 1.
 * The constructor derives one cell's image height from the screen width, and every newly inflated
 * row gives both images that height. Each bind fills a cell's photo, name, price, review rate and
 * sales count, and sets a tap listener that logs a LeanCloud event and opens the product detail
 * through BrariLia. A right cell with no product or with a null id is hidden but keeps its space.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.PRODUCT;

public class GoodsGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<PRODUCT> list;
	/**
	 * Read on every bind for isHD, which picks large photos (also when the flag is unset) or
	 * thumbs.
	 */
	public SharedPreferences shared;
	/**
	 * Pixel height of each cell image: half of the screen width left after 40dp is taken off.
	 * Example: a 1080px-wide screen where 40dp comes to 120px gives (1080 - 120) / 2 = 480. It is
	 * computed once, so a later change in screen width is not seen.
	 */
	private int mWidth;

	public GoodsGridAdapter(Context context, ArrayList<PRODUCT> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mWidth = wm.getDefaultDisplay().getWidth();
		mWidth = (mWidth - Utils.dip2px(mContext, 40.0F)) / 2;
	}

	@Override
	public int getCount() {
		// Row count is the product count divided by two, rounded up: 5 products give 3 rows, 4
		// give 2, none give 0.
		return list.size() % 2 > 0 ? list.size() / 2 + 1 : list.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_grid_item, null);
			holder.mGoodLeft = (RelativeLayout) convertView.findViewById(R.id.good_left);
			holder.mGoodsRight = (RelativeLayout) convertView.findViewById(R.id.good_right);
			holder.mGoodsImageLeft = (SimpleDraweeView) convertView
					.findViewById(R.id.goods_item_image_left);
			holder.mGoodsImageRight = (SimpleDraweeView) convertView
					.findViewById(R.id.goods_item_image_right);
			holder.mGoodsNameLeft = (TextView) convertView.findViewById(R.id.goods_item_name_left);
			holder.mGoodsNameRight = (TextView) convertView
					.findViewById(R.id.goods_item_name_right);
			holder.mGoodsPriceLeft = (TextView) convertView
					.findViewById(R.id.goods_item_price_left);
			holder.mGoodsPriceRight = (TextView) convertView
					.findViewById(R.id.goods_item_price_right);
			holder.mGoodsSaleLeft = (TextView) convertView.findViewById(R.id.goods_item_sales_left);
			holder.mGoodsSaleRight = (TextView) convertView
					.findViewById(R.id.goods_item_sales_right);
			holder.mReviewLeft = (TextView) convertView.findViewById(R.id.goods_item_review_left);
			holder.mReviewRight = (TextView) convertView.findViewById(R.id.goods_item_review_right);
			holder.mResudeLeft = (TextView) convertView
					.findViewById(R.id.goods_item_image_left_residue);
			holder.mResudeRight = (TextView) convertView
					.findViewById(R.id.goods_item_image_right_residue);
			// Both images get this one params object, so both take the height mWidth while the
			// width stays as the layout sets it.
			ViewGroup.LayoutParams params = holder.mGoodsImageLeft.getLayoutParams();
			params.height = mWidth;
			holder.mGoodsImageLeft.setLayoutParams(params);
			holder.mGoodsImageRight.setLayoutParams(params);
			// Text sizes and colours come from ThemeCenter and are applied only once per inflated
			// row, as they do not vary by product.
			holder.mGoodsNameLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mGoodsNameLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mGoodsNameRight.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mGoodsNameRight.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mGoodsPriceLeft.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mGoodsPriceLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());
			holder.mGoodsPriceRight.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mGoodsPriceRight.setTextColor(ThemeCenter.getInstance().getProminentColor());
			holder.mGoodsSaleLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mGoodsSaleLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mGoodsSaleRight.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mGoodsSaleRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mReviewLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mReviewLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mReviewRight.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mReviewRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mResudeLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());
			holder.mResudeRight.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getProminentColor());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每行显示两个商品：左边为第 position * 2 个，右边为第 position * 2 + 1 个
		if (position * 2 < list.size()) {
			final PRODUCT product_left = list.get(position * 2);
			// The scale type is reset first because a recycled row may still carry CENTER_INSIDE
			// from a placeholder shown for another product.
			holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Same photo choice as the right cell: large or thumb by isHD, else the theme's
			// default picture when the photo list is empty, the first photo is null or its URL is
			// empty.
			if (shared.getBoolean("isHD", true)) {
				if (product_left.photos.size() > 0 && product_left.photos.get(0) != null
						&& product_left.photos.get(0).large.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft,
							product_left.photos.get(0).large);
				} else {
					holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance()
							.getDefaultPictureIcon());
					holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (product_left.photos.size() > 0 && product_left.photos.get(0) != null
						&& product_left.photos.get(0).thumb.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft,
							product_left.photos.get(0).thumb);
				} else {
					holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance()
							.getDefaultPictureIcon());
					holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			holder.mGoodsNameLeft.setText(product_left.name);
			// Price is the currency symbol string followed by the formatted result of getPrice, so
			// a non-empty current price wins over the list price.
			holder.mGoodsPriceLeft.setText(mContext.getResources().getString(R.string.RMB_one)
					+ Utils.formatBalance(getPrice(product_left)));
			// The review rate comes before its label, while the sales label comes before the
			// count.
			holder.mReviewLeft.setText(product_left.review_rate
					+ mContext.getResources().getString(R.string.account_review));
			holder.mGoodsSaleLeft.setText(mContext.getResources()
					.getString(R.string.account_sales) + product_left.sales_count);
			// A fresh listener on each bind captures this row's product, so a recycled cell opens
			// the product it now shows; both cells log the same event path and name.
			holder.mGoodLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 自定义打点
					LeancloudUtil.onEvent(mContext, "/product/list", "click/product");
					BrariLia.getInstance().toGoodsDetail(mContext, product_left.id);
				}
			});
		}

		// The right cell is filled only when the row has a second product; otherwise it is hidden
		// like one without an id.
		if (position * 2 + 1 < list.size()) {
			final PRODUCT product_right = list.get(position * 2 + 1);

			// A product with a null id gets no content; its cell is made INVISIBLE rather than
			// GONE, so the row keeps both columns' width.
			if (product_right.id == null) {
				holder.mGoodsRight.setVisibility(View.INVISIBLE);
			} else {
				// Visibility is set back to VISIBLE because a recycled row may have had its right
				// cell hidden.
				holder.mGoodsRight.setVisibility(View.VISIBLE);
				holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if (shared.getBoolean("isHD", true)) {
					if (product_right.photos.size() > 0 && product_right.photos.get(0) != null
							&& product_right.photos.get(0).large.length() > 0) {
						ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight,
								product_right.photos.get(0).large);
					} else {
						holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance()
								.getDefaultPictureIcon());
						holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				} else {
					if (product_right.photos.size() > 0 && product_right.photos.get(0) != null
							&& product_right.photos.get(0).thumb.length() > 0) {
						ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight,
								product_right.photos.get(0).thumb);
					} else {
						holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance()
								.getDefaultPictureIcon());
						holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

				holder.mGoodsNameRight.setText(product_right.name);
				holder.mGoodsPriceRight.setText(mContext.getResources().getString(R.string.RMB_one)
						+ Utils.formatBalance(getPrice(product_right)));
				holder.mReviewRight.setText(product_right.review_rate
						+ mContext.getResources().getString(R.string.account_review));
				holder.mGoodsSaleRight.setText(mContext.getResources().getString(
						R.string.account_sales) + product_right.sales_count);

				holder.mGoodsRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 自定义打点
						LeancloudUtil.onEvent(mContext, "/product/list", "click/product");
						BrariLia.getInstance().toGoodsDetail(mContext, product_right.id);
					}
				});
			}
		} else {
			// Example: 5 products give rows 0 to 2; row 2 shows product 4 on the left and takes
			// this branch for the right.
			holder.mGoodsRight.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Returns current_price when it is non-null and non-empty, otherwise price, which may itself
	 * be null. Example: current_price "88" and price "99" give "88"; an empty current_price gives
	 * "99".
	 */
	public String getPrice(PRODUCT product) {
		String price;
		if (product.current_price != null && product.current_price.length() > 0) {
			price = product.current_price;
		} else {
			price = product.price;
		}
		return price;
	}

	/**
	 * Caches both cells' views of a row, found once per inflated row and reused on every later
	 * bind.
	 */
	public static class ViewHolder {
		private RelativeLayout mGoodLeft;
		private RelativeLayout mGoodsRight;
		private SimpleDraweeView mGoodsImageLeft;
		private SimpleDraweeView mGoodsImageRight;
		private TextView mGoodsNameLeft;
		private TextView mGoodsNameRight;
		private TextView mGoodsPriceLeft;
		private TextView mGoodsPriceRight;
		private TextView mGoodsSaleLeft;
		private TextView mGoodsSaleRight;
		private TextView mReviewLeft;
		private TextView mReviewRight;
		private TextView mResudeLeft;
		private TextView mResudeRight;
	}
}
