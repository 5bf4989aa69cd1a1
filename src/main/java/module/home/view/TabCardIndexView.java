/*
 * Drives the home tab's top bar and its single pull-to-refresh list. onFinishInflate wires the
 * message button. bindData builds the list headers, shows the default view and sends the first
 * home request. The HttpApiResponse callback then swaps the default view for the list and fills
 * every header from the fields of the shared HomeDataModel. A pull refresh or the reload button
 * sends the same request again, and that callback rebuilds the card groups from scratch. The
 * context is cast to Activity for screen transitions, so this view must live inside an Activity.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.message.activity.MessageCenterActivity;

import brarilia.model.HomeDataModel;
import brarilia.protocol.CARD;
import brarilia.protocol.CARD_GROUP;
import brarilia.protocol.EcHomeGetApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;
import uikit.homeView.HomeDefaultView;

/**
 * Root of the home tab (layout index) and of the attention tab (fragment_attention). Both hold
 * the top bar index_top_view, whose message button opens the message center and whose badge
 * shows the unread count (initUnread).
 * On the home tab bindData loads the home data (HomeDataModel) into one pull-to-refresh list
 * whose headers are the default cards (banner, user item, hot / new / good products), the card
 * groups and the recommended brands. Until the first reply HomeDefaultView shows the progress or
 * the no-network state.
 */
public class TabCardIndexView extends LinearLayout implements HttpApiResponse, IXListViewListener {

    /**
     * The context this view was built with; the click handlers and openLink cast it to Activity
     * for the slide transition.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    private View mMessage;
    private TextView mUnread;

    /**
     * Null until bindData runs; only requests started by bindData, its reload button or the list's
     * own pull reach the callbacks that use it.
     */
    private XListView mListView;
    private HomeDefaultView mHomeDefaultView;
    private CardDefaultView mCardDefaultView;
    /**
     * Vertical container used as a list header, which bindCardGroups empties and refills on each
     * reply.
     */
    private LinearLayout mCardGroupsView;
    private BrandRecommendHomeView mBrandRecommendHomeView;
    /**
     * Sends the home request, and OnHttpResponse reads its public fields (banners, the three
     * product lists, cardGroups, brands) after each reply.
     */
    private HomeDataModel mHomeDataModel;

    public TabCardIndexView(Context context) {
        this(context, null);
    }

    public TabCardIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The inflater is kept so that bindData and bindCardGroups
     * can inflate headers and card rows without looking it up each time.
     */
    public TabCardIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The top bar children exist only after inflation, so they are looked up here rather than
        // in the constructor. The badge starts hidden until initUnread gives a count.
        mMessage = findViewById(R.id.index_top_message);
        mUnread = (TextView) findViewById(R.id.index_top_unread);
        mUnread.setVisibility(View.GONE);
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message center. The transition call that follows casts mContext, so a
                // context that is not an Activity throws ClassCastException on the tap.
                Intent intent = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * The unread messages badge: hidden at 0, "99+" above 99.
     */
    public void initUnread(int count) {
        // For example, 7 shows "7", 150 shows "99+", and 0 or any negative count hides the badge.
        if (count > 0) {
            mUnread.setVisibility(View.VISIBLE);
            mUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the home list and requests the home data. Called once, after inflating index.
     */
    public void bindData() {
        // The list and the default view come from the index layout. In a layout without these ids
        // the lookups return null and the calls below throw NullPointerException.
        mListView = (XListView) findViewById(R.id.card_index_listview);
        mHomeDefaultView = (HomeDefaultView) findViewById(R.id.card_index_default_view);

        // The headers are inflated with no parent. The brand block starts GONE, and nothing in
        // this class makes it visible again, so showing it is left to its own bindData.
        mCardDefaultView = (CardDefaultView) mInflater.inflate(R.layout.card_default_view, null);
        mCardGroupsView = new LinearLayout(mContext);
        mCardGroupsView.setOrientation(LinearLayout.VERTICAL);
        mBrandRecommendHomeView = (BrandRecommendHomeView) mInflater.inflate(R.layout.brand_recommend_home_card, null);
        mBrandRecommendHomeView.setVisibility(View.GONE);

        // Only pull-to-refresh is used: load-more is off and its footer hidden. Listener id 0
        // comes back to onRefresh, which ignores it.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.loadMoreHide();
        mListView.setXListViewListener(this, 0);
        // The order of the header calls sets the on-screen order: default cards, then card groups,
        // then brands. Each call of bindData adds these headers again, so it must run only once.
        mListView.addHeaderView(mCardDefaultView);
        mListView.addHeaderView(mCardGroupsView);
        mListView.addHeaderView(mBrandRecommendHomeView);
        // No row adapter is set; the whole page is made of the header views.
        mListView.setAdapter(null);

        // A new model is made for each bindData call; its replies arrive in this view's
        // OnHttpResponse.
        mHomeDataModel = new HomeDataModel(mContext);

        // The cards stay hidden behind the default view until the first reply.
        mCardDefaultView.setListViewIsVisible(false);
        mListView.setVisibility(View.GONE);
        mHomeDefaultView.setVisibility(View.VISIBLE);
        mHomeDefaultView.bindData();

        // The default view's reload button keeps its own behaviour and also loads the home data
        // again.
        View reload = mHomeDefaultView.findViewById(R.id.not_network_reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeDefaultView.onClick(v);
                // With no network, only the default view's own handler runs: no request is sent
                // and the default view stays.
                if (NetUtil.checkNet(mContext)) {
                    mHomeDataModel.getHomeData(TabCardIndexView.this);
                }
            }
        });

        // If the device is offline at start, no request goes out, and the list stays GONE until a
        // tap on the reload button manages to send one.
        if (NetUtil.checkNet(mContext)) {
            mHomeDataModel.getHomeData(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the home reply is handled; replies of any other API class are ignored. The same
        // path serves the first load, the reload button and pull-to-refresh.
        if (api.getClass() == EcHomeGetApi.class) {
            // stopRefresh ends a pull-to-refresh in progress; on the first load it is called while
            // no refresh is running.
            mListView.stopRefresh();
            mHomeDefaultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mCardDefaultView.setListViewIsVisible(true);

            // Every header is filled again from the model, so each reply replaces what the
            // previous one showed.
            mCardDefaultView.setbannerData(mHomeDataModel.banners);
            mCardDefaultView.setHomeProduct(mHomeDataModel.hotProducts, mHomeDataModel.newProducts, mHomeDataModel.goodProducts);
            bindCardGroups(mHomeDataModel.cardGroups);
            mBrandRecommendHomeView.bindData(mHomeDataModel.brands);
        }
    }

    /**
     * One block a group: its title (a tap follows the group's link, event 20001) over a row of
     * cards (a tap follows the card's link, event 20002).
     */
    private void bindCardGroups(ArrayList<CARD_GROUP> cardGroups) {
        // Emptying first stops a refresh from stacking the new groups below the old ones; an empty
        // list leaves the block empty.
        mCardGroupsView.removeAllViews();
        for (int i = 0; i < cardGroups.size(); i++) {
            final CARD_GROUP group = cardGroups.get(i);
            View groupView = mInflater.inflate(R.layout.card_group_item, null);
            TextView title = (TextView) groupView.findViewById(R.id.card_group_title);
            LinearLayout cardsLayout = (LinearLayout) groupView.findViewById(R.id.card_group_cards);
            // The text size and colour are read from ThemeCenter each time a group is built, so
            // the theme values current at reply time apply.
            title.setText(group.title);
            title.setTextSize(ThemeCenter.getInstance().getH2Size());
            title.setTextColor(ThemeCenter.getInstance().getTextColor());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group with an empty or null link has an inert title: no event is posted
                    // and nothing opens.
                    if (!TextUtils.isEmpty(group.link)) {
                        Message msg = new Message();
                        msg.what = 20001;
                        EventBus.getDefault().post(msg);
                        openLink(group.link);
                    }
                }
            });
            for (int j = 0; j < group.cards.size(); j++) {
                final CARD card = group.cards.get(j);
                // Inflating against cardsLayout without attaching keeps the layout params from the
                // card's XML root; addView attaches the card below.
                View cardView = mInflater.inflate(R.layout.card_item, cardsLayout, false);
                SimpleDraweeView image = (SimpleDraweeView) cardView.findViewById(R.id.card_item_image);
                TextView cardTitle = (TextView) cardView.findViewById(R.id.card_item_title);
                cardTitle.setText(card.title);
                cardTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
                cardTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                // A card with no photo shows ThemeCenter's default picture instead of an empty
                // image.
                if (card.photo != null) {
                    ImageLoaderUtils.getInstance().setImage(image, card.photo.thumb);
                } else {
                    image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                }
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A card tap always posts event 20002 and passes its link to openLink,
                        // without the emptiness check the title uses.
                        Message msg = new Message();
                        msg.what = 20002;
                        EventBus.getDefault().post(msg);
                        openLink(card.link);
                    }
                });
                cardsLayout.addView(cardView);
            }
            mCardGroupsView.addView(groupView);
        }
    }

    /**
     * Passes the link to DeepLinkingUtils.showDeepLinking, then sets the slide-in-from-right
     * transition on the host Activity.
     */
    private void openLink(String link) {
        DeepLinkingUtils.showDeepLinking(mContext, link);
        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRefresh(int id) {
        // A pull sends the home request again; OnHttpResponse then stops the refresh indicator and
        // redraws every header.
        mHomeDataModel.getHomeData(this);
    }

    @Override
    public void onLoadMore(int id) {
    }
}
