/*
 * Text entry for the review of one row of the rating list. onCreate reads the row position and any
 * earlier text, and the text is pre-filled. Confirm returns the trimmed text and the position
 * under RESPONSECODE. Empty text shows a toast and keeps the screen open. Back finishes without a
 * result, so the caller's resultCode check fails and the row's old text stays.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class EvaluateOrderWriteActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESPONSECODE = 20;
    public static final String CONTENT = "content";
    public static final String POSITION = "position";
    public static final String ORDER = "order";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private EditText mContent;
    private String evaluateContent;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_write);
        // Defaults to row 0 when POSITION is absent.
        mPosition = getIntent().getIntExtra(POSITION,0);
        // Null when the row has no text yet. initView then leaves the field empty.
        evaluateContent = getIntent().getStringExtra(CONTENT);
        initView();
    }

    private void initView() {
        mBack  = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mSure = (TextView) findViewById(R.id.user_top_view_right);
        mContent = (EditText) findViewById(R.id.evaluate_content);

        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mSure.setVisibility(View.VISIBLE);
        mSure.setText(R.string.confirm);
        if(evaluateContent != null){
            mContent.setText(evaluateContent);
        }
        mTitle.setText(R.string.evaluate_goods);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                // Trimmed first, so whitespace-only input counts as empty and is rejected.
                String content = mContent.getText().toString().trim();
                if(!TextUtils.isEmpty(content)){
                    Intent mIntent = new Intent();
                    mIntent.putExtra(CONTENT, content);
                    // The position goes back under the literal key "mPosition", not POSITION. The
                    // result code is RESPONSECODE (20), not RESULT_OK.
                    mIntent.putExtra("mPosition", mPosition);
                    setResult(RESPONSECODE, mIntent);

                    finish();
                }else{
                    // The toast prompts the user to write something. The activity stays open.
                    ToastUtil.toastShow(this, "写点什么吧");
                }

                break;

        }
    }
}
