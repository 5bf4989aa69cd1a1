/*
 * Pages through a list of photos, one per page, inflating a new page for each position the pager
 * requests and removing it when the page is destroyed. Each page tries the large URL, then the
 * thumb, then the theme's detail placeholder. A tap goes out as an EventBus Message rather than a
 * callback, so the adapter holds no reference to the screen that reacts to it.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;

import brarilia.protocol.PHOTO;

/**
 * Full-screen pages of the product photos (large size). A tap on a photo posts OPEN_TITLE,
 * on which ImagesDetailActivity shows its "i / N" title for a while.
 */
public class ImagesDetailAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public ArrayList<PHOTO> list;

    public ImagesDetailAdapter(Context context, ArrayList<PHOTO> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Each entry gets one page, null entries included; those pages show the placeholder.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mInflater.inflate(R.layout.images_detail_item, container, false);
        SimpleDraweeView image = (SimpleDraweeView) page.findViewById(R.id.images_detail_image);
        PHOTO photo = list.get(position);
        // The fallback order is a non-empty large URL, then a non-empty thumb, then the
        // placeholder; the placeholder also covers a null entry.
        if (photo != null && photo.large != null && photo.large.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, photo.large);
        } else if (photo != null && photo.thumb != null && photo.thumb.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, photo.thumb);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts a new Message with only what set, so subscribers tell it apart by
                // that code alone.
                Message msg = new Message();
                msg.what = CustomMessageConstant.OPEN_TITLE;
                EventBus.getDefault().post(msg);
            }
        });
        // The page must be added here; the same view is the key that isViewFromObject checks.
        container.addView(page);
        return page;
    }
}
