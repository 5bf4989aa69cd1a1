package module.brarilia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApiResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of a paged list screen (orders, coupons, score): an XListView with pull-to-refresh and
 * load-more, an empty notice and a no-network panel whose reload button retries. Subclasses ask
 * their model for the first page in onRefresh and the next in onLoadMore, and pass each answer
 * to showPage.
 */
public abstract class PagedListView extends LinearLayout implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    protected Context mContext;
    protected XListView mListView;
    private View mNoDataLayout;
    private View mNonetLayout;

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Sets up the list listId. The empty notice noDataId (tips tipsId, image imgId showing
     * emptyIcon) of the layout emptyLayout is a list header, so pull-to-refresh still works on
     * an empty page.
     */
    protected void initList(int listId, int emptyLayout, int noDataId, int tipsId, int imgId, Bitmap emptyIcon) {
        mListView = (XListView) findViewById(listId);
        View header = View.inflate(mContext, emptyLayout, null);
        mNoDataLayout = header.findViewById(noDataId);
        TextView tips = (TextView) header.findViewById(tipsId);
        mNonetLayout = findViewById(R.id.no_network);
        TextView reload = (TextView) findViewById(R.id.not_network_reload);
        reload.setOnClickListener(this);

        ((ImageView) header.findViewById(imgId)).setImageBitmap(emptyIcon);
        tips.setTextSize(ThemeCenter.getInstance().getH2Size());
        tips.setTextColor(ThemeCenter.getInstance().getTextColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        gd.setCornerRadius(8);
        reload.setBackground(gd);

        mListView.addHeaderView(header);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        // Nothing is shown as empty until the first answer arrives.
        mNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the first page. Offline, the no-network panel shows instead.
     */
    protected void load() {
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.not_network_reload:
                load();
                break;
        }
    }

    /**
     * Ends the refresh or load-more after an answer; the empty notice shows for an empty list,
     * and load-more stays on while the server has further pages.
     */
    protected void showPage(boolean empty, boolean more) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mNoDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setPullLoadEnable(!empty && more);
    }
}
