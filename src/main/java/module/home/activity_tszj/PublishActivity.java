/*
 * Collects an article (title, text, picked pictures, label) and sends it through
 * PublishArticleModel. The picture picker and the label screen answer in onActivityResult: each
 * picked picture is copied into the cache directory, its path appended to mImagePaths, and a
 * thumbnail inserted before the add button; the label screen returns an id and a text. publish
 * checks the title and text, then sends them with mLabelId and mTopicId, and OnHttpResponse posts
 * the refresh message and finishes on success.
 */
package module.home.activity_tszj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;

import brarilia.model_tszj.PublishArticleModel;
import brarilia.protocol_tszj.PublishArticleApi;
import brarilia.protocol_tszj.PublishRequestModel;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * 发布文章: a title, the text, up to MAX_IMAGES pictures from the gallery and a label chosen in
 * ChoiceLableActivity; an int extra "topic_id" publishes into that topic. A title and a text are
 * required. On success the feeds are told to reload (REFRESH_PUBLISH_ARTICLE) and the screen closes.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_LABEL = 2;
    /**
     * The limit is kept only by hiding the add button once mImagePaths reaches this size.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * 推文类型：0-图文
     */
    private static final int PTYPE_IMAGE_TEXT = 0;

    private EditText mTitle;
    private EditText mContent;
    private LinearLayout mImages;
    private TextView mAddImage;
    private TextView mLabel;

    /**
     * Absolute paths of the cache copies, in pick order; they become the images of the request.
     */
    private ArrayList<String> mImagePaths = new ArrayList<String>();
    /**
     * Stays 0 when no label has been chosen and is sent as is.
     */
    private int mLabelId = 0;
    /**
     * 0 when the screen was opened without a topic_id extra.
     */
    private int mTopicId;
    private PublishArticleModel mPublishArticleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        mTopicId = getIntent().getIntExtra("topic_id", 0);

        findViewById(R.id.publish_back).setOnClickListener(this);
        findViewById(R.id.publish_send).setOnClickListener(this);
        mTitle = (EditText) findViewById(R.id.publish_title);
        mContent = (EditText) findViewById(R.id.publish_content);
        mImages = (LinearLayout) findViewById(R.id.publish_images);
        mAddImage = (TextView) findViewById(R.id.publish_add_image);
        mLabel = (TextView) findViewById(R.id.publish_label);
        mAddImage.setOnClickListener(this);
        mLabel.setOnClickListener(this);

        mPublishArticleModel = new PublishArticleModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_back:
                finish();
                break;
            case R.id.publish_add_image:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_IMAGE);
                break;
            case R.id.publish_label:
                startActivityForResult(new Intent(this, ChoiceLableActivity.class), REQUEST_LABEL);
                break;
            case R.id.publish_send:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields are trimmed, so text of only spaces counts as empty; the title is checked first,
     * so with both empty only the title toast shows and the title gets focus.
     */
    private void publish() {
        String title = mTitle.getText().toString().trim();
        String content = mContent.getText().toString().trim();
        if (title.length() == 0) {
            ToastUtil.toastShow(this, R.string.publish_no_title);
            mTitle.requestFocus();
            return;
        }
        if (content.length() == 0) {
            ToastUtil.toastShow(this, R.string.publish_no_content);
            mContent.requestFocus();
            return;
        }
        PublishRequestModel images = new PublishRequestModel();
        images.setImages(mImagePaths);
        // This activity is the listener, so the outcome arrives in OnHttpResponse.
        mPublishArticleModel.publishArticle(this, title, content, "", mLabelId, PTYPE_IMAGE_TEXT, mTopicId, images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or label choice, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LABEL) {
            mLabelId = data.getIntExtra("labelId", 0);
            mLabel.setText(data.getStringExtra("label"));
        } else if (requestCode == REQUEST_IMAGE && data.getData() != null) {
            // The picture is copied before anything is added, so a failed copy adds neither a path
            // nor a thumbnail.
            String path = copyImage(data.getData());
            if (path == null) {
                ToastUtil.toastShow(this, R.string.publish_image_failed);
                return;
            }
            mImagePaths.add(path);
            SimpleDraweeView image = new SimpleDraweeView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.publish_image_size);
            // Each thumbnail is a square of publish_image_size pixels with publish_image_margin to
            // its right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.publish_image_margin);
            ImageLoaderUtils.getInstance().setImage(image, path);
            // The pictures come before the add button, which goes once MAX_IMAGES are there.
            mImages.addView(image, mImages.getChildCount() - 1, params);
            // After the ninth pick the size is 9 and the button hides; nothing on this screen
            // removes a picture, so it does not come back.
            if (mImagePaths.size() >= MAX_IMAGES) {
                mAddImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A copy of the picked picture in the cache directory (the upload reads a file); null when
     * it cannot be read.
     */
    private String copyImage(Uri uri) {
        // The name joins the time in milliseconds and the current picture count, so the third pick
        // ends in _2 and two picks in the same millisecond still get different files.
        File file = new File(getCacheDir(), "publish_" + System.currentTimeMillis() + "_" + mImagePaths.size() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null for a uri; that is treated like an unreadable
            // picture.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The path is returned only after the whole stream was written; the finally block
            // still closes both streams afterwards.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are only logged; the path or null already chosen is what the
            // caller gets.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == PublishArticleApi.class) {
            // On failure nothing happens here: the screen stays open with its input and no toast
            // shows.
            if (mPublishArticleModel.mIsSuccess) {
                ToastUtil.toastShow(this, R.string.publish_success);
                // The feeds go back to their first page and show the new article.
                Message msg = new Message();
                msg.what = CustomMessageConstant.REFRESH_PUBLISH_ARTICLE;
                EventBus.getDefault().post(msg);
                finish();
            }
        }
    }
}
