/*
 * Lists one user's published or favourite articles for a user page by overriding the hooks of
 * MineListFragment, using its mType, mUserId, mPage and PER_PAGE. setUp builds the three models
 * and an adapter over mArticles. load picks one model request from the type and from whether the
 * page is the logged-in user's own. take turns the answering model's rows into cards in that same
 * list and records whether paging is finished, which isFinish reports.
 */
package module.home.fragment_tszj.user_pager;

import android.support.v7.widget.RecyclerView;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;

import java.util.ArrayList;
import java.util.List;

import module.home.adapter_tszj.SearchArticleAdapter;

import brarilia.SESSION;
import brarilia.model_tszj.MineArticlesModel;
import brarilia.model_tszj.UserArticleFavoriteListModel;
import brarilia.model_tszj.UserArticlePublishListModel;
import brarilia.protocol_tszj.FAVORITE_ARTICLE;
import brarilia.protocol_tszj.MineArticlesApi;
import brarilia.protocol_tszj.MineCollectAllArticlesApi;
import brarilia.protocol_tszj.PUBLISH_ARTICLE;
import brarilia.protocol_tszj.SearchArticleData;
import brarilia.protocol_tszj.UserArticleFavoriteListApi;
import brarilia.protocol_tszj.UserArticlePublishListApi;

/**
 * A tab of the user's page: the articles the user published (TYPE_PUBLISH) or added to favourites
 * (TYPE_FAVORITE), as article cards (praise, author, detail). One's own lists come from
 * MineArticlesModel, another user's from UserArticlePublishListModel / UserArticleFavoriteListModel.
 * Pull to refresh, load more.
 */
public class MineArticlesFragment extends MineListFragment {
    /**
     * In load and noDataText, any type other than 0 is treated as favourites.
     */
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_FAVORITE = 1;

    /**
     * Set in take from whichever model answered last.
     */
    private boolean mFinish;
    /**
     * The one list handed to the adapter in setUp; take refills this same object and returns it.
     */
    private ArrayList<SearchArticleData> mArticles = new ArrayList<>();

    private MineArticlesModel mMineArticlesModel;
    private UserArticlePublishListModel mPublishListModel;
    private UserArticleFavoriteListModel mFavoriteListModel;

    public static MineArticlesFragment newInstance(int uid, int type) {
        return withArguments(new MineArticlesFragment(), uid, type);
    }

    @Override
    protected int noDataText() {
        return mType == TYPE_PUBLISH ? R.string.mine_page_no_articles : R.string.mine_page_no_favorites;
    }

    @Override
    protected RecyclerView.Adapter setUp() {
        // All three models are built up front, because which one is used is decided on each load.
        mMineArticlesModel = new MineArticlesModel(getActivity());
        mPublishListModel = new UserArticlePublishListModel(getActivity());
        mFavoriteListModel = new UserArticleFavoriteListModel(getActivity());
        return new SearchArticleAdapter(getActivity(), mArticles);
    }

    @Override
    protected void load(int page) {
        mPage = page;
        // The own-list requests are used only when logged in and the uid matches; a logged-out
        // viewer always takes the other-user requests.
        boolean mine = SESSION.getInstance().getIsLogin() && mUserId == SESSION.getInstance().getUserId();
        if (mType == TYPE_PUBLISH) {
            if (mine) {
                mMineArticlesModel.getMineArticles(this, page, PER_PAGE);
            } else {
                mPublishListModel.getPublishArticleList(this, mUserId, page, PER_PAGE);
            }
        } else {
            if (mine) {
                mMineArticlesModel.getMineCollectArticles(this, page, PER_PAGE);
            } else {
                mFavoriteListModel.getFavoriteArticleList(this, mUserId, page, PER_PAGE);
            }
        }
    }

    @Override
    protected boolean isFinish() {
        return mFinish;
    }

    @Override
    protected List<?> take(HttpApi api) {
        // For these answers, the list is cleared and rebuilt from the model's rows on every page,
        // so it shows exactly what the model holds.
        if (api.getClass() == MineArticlesApi.class || api.getClass() == MineCollectAllArticlesApi.class) {
            mArticles.clear();
            for (FAVORITE_ARTICLE article : mMineArticlesModel.articles) {
                mArticles.add(toCard(article));
            }
            mFinish = mMineArticlesModel.isFinish;
        } else if (api.getClass() == UserArticleFavoriteListApi.class) {
            mArticles.clear();
            for (FAVORITE_ARTICLE article : mFavoriteListModel.articles) {
                mArticles.add(toCard(article));
            }
            mFinish = mFavoriteListModel.isFinish;
        } else if (api.getClass() == UserArticlePublishListApi.class) {
            // The model keeps only the page it received last.
            if (mPage == 1) {
                mArticles.clear();
            }
            for (PUBLISH_ARTICLE article : mPublishListModel.mArticles) {
                mArticles.add(toCard(article));
            }
            // A more value of 0 ends paging; any other value leaves load-more on.
            mFinish = mPublishListModel.more == 0;
        } else {
            // A response from any other request leaves mArticles and mFinish untouched.
            return null;
        }
        return mArticles;
    }

    /**
     * Copies the fields a card shows; ptype 1 becomes true, and any other value becomes false.
     */
    private static SearchArticleData toCard(FAVORITE_ARTICLE article) {
        SearchArticleData card = new SearchArticleData();
        card.id = article.id;
        card.title = article.title;
        card.article_img = article.img_url;
        card.user_id = article.user_id;
        card.user_img = article.user_img;
        card.user_nick = article.user_nick;
        card.praise_count = article.praise_count;
        card.is_praised = article.praised_4_me;
        card.cover_url = article.cover_url;
        card.play_url = article.play_url;
        card.ptype = article.ptype == 1;
        return card;
    }

    /**
     * Same mapping as the favourite overload, field for field.
     */
    private static SearchArticleData toCard(PUBLISH_ARTICLE article) {
        SearchArticleData card = new SearchArticleData();
        card.id = article.id;
        card.title = article.title;
        card.article_img = article.img_url;
        card.user_id = article.user_id;
        card.user_img = article.user_img;
        card.user_nick = article.user_nick;
        card.praise_count = article.praise_count;
        card.is_praised = article.praised_4_me;
        card.cover_url = article.cover_url;
        card.play_url = article.play_url;
        card.ptype = article.ptype == 1;
        return card;
    }
}
