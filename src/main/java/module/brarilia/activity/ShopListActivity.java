/*
 * Reads the keyword and shows the title bar with it, plus a back arrow that just finishes. It then
 * inflates a ShopListView into contentFrame and leaves the search and the list to it.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.view.ShopListView;

/**
 * The shops found for the String extra KEYWORD (deeplink://search/shop?k=keyword), under a title
 * bar with the keyword; a shop opens its home.
 */
public class ShopListActivity extends BaseFragmentActivity {

    public static final String KEYWORD = "keyword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra(KEYWORD);
        findViewById(R.id.all_titlex).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.comment_title)).setText(keyword);
        findViewById(R.id.comment_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(R.id.contentFrame);
        // The view is inflated with the frame as parent to get its layout params but is not
        // attached, so it is added once by addView.
        ShopListView shops = (ShopListView) getLayoutInflater().inflate(R.layout.shop_list_view, content, false);
        content.addView(shops);
        // The keyword is handed over only after the view is in the frame.
        shops.bindData(keyword);
    }
}
