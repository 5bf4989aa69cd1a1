/*
 * Header for a front-end category that shows its cover image and description text. Both child
 * views are resolved in onFinishInflate, so setData only works on an instance inflated from XML
 * that holds them.
 */
package module.brarilia.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import brarilia.protocol.CATEGORY;

/**
 * Description:前端类目title
 */

public class GoodsCategoryHeaderView extends FrameLayout{

    private TextView mTitle;

    private SimpleDraweeView mCover;

    public GoodsCategoryHeaderView(@NonNull Context context) {
        super(context);
    }

    public GoodsCategoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCategoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView)findViewById(R.id.tv_category_good);
        mCover = (SimpleDraweeView)findViewById(R.id.sdv_category_good_cover);

    }

    /**
     * A null cover URL skips the image update, so a reused header keeps the cover it showed
     * before. The title is always replaced with desc.
     */
    public void setData(CATEGORY category){

        if (category.category_cover != null){
            mCover.setImageURI(Uri.parse(category.category_cover));
        }

        mTitle.setText(category.desc);
    }

}
