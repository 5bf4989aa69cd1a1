/*
 * Shows one article and its comments and keeps both in step with the server. onCreate sends the
 * detail request and the first comment page; every answer comes back through OnHttpResponse, which
 * tells the calls apart by the api's class and reads the result from the matching model field.
 * mArticle, set by the detail answer, is the shared state that the praise, favourite and follow
 * answers change in place before bindArticle redraws it and updateResult posts it again as the
 * activity result. Comment views are rebuilt as a whole by bindDiscuss, while mReplyDiscuss and
 * mPraiseDiscuss remember which comment a pending reply or praise belongs to.
 */
package module.home.activity_tszj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.brarilia.CustomMessageConstant;
import module.home.view.CommentItemBottomView;
import module.home.view.CommentItemView;
import module.home.view_tszj.dialog.DelDialog;
import module.home.view_tszj.dialog.LoginDialog;
import module.user.activity.UserLoginActivity;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import brarilia.SESSION;
import brarilia.model_tszj.ArticleDetailModel;
import brarilia.model_tszj.ArticleReportModel;
import brarilia.model_tszj.CommentDiscuss1ArticleModel;
import brarilia.model_tszj.CommentDiscuss2ArticleModel;
import brarilia.model_tszj.DeleteArticleModel;
import brarilia.model_tszj.DiscussArticleListModel;
import brarilia.model_tszj.FavoriteArticleModel;
import brarilia.model_tszj.InterestUserModel;
import brarilia.model_tszj.PraiseArticleModel;
import brarilia.model_tszj.PraiseDiscussArticleModel;
import brarilia.protocol_tszj.ArticleDetailApi;
import brarilia.protocol_tszj.ArticleReportApi;
import brarilia.protocol_tszj.CommentDiscuss1ArticleApi;
import brarilia.protocol_tszj.CommentDiscuss2ArticleApi;
import brarilia.protocol_tszj.DeleteArticleApi;
import brarilia.protocol_tszj.DiscussArticleListApi;
import brarilia.protocol_tszj.FavoriteArticleApi;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.InterestUserApi;
import brarilia.protocol_tszj.PraiseArticleApi;
import brarilia.protocol_tszj.PraiseDiscussArticleApi;
import brarilia.protocol_tszj.TSZJ_ARTICLE_1_DISCUSS;
import brarilia.protocol_tszj.TSZJ_ARTICLE_2_DISCUSS;
import brarilia.protocol_tszj.comment.CommentDelApi;
import brarilia.protocol_tszj.comment.CommentDelModel;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * The detail of one article (int extra "id"): author (with the follow button), label, title,
 * text and pictures, the praise and favourite buttons with their counts, and the comments with
 * their replies, paged. A tap on a comment answers it; a long press on one's own comment deletes
 * it; a comment's praise mark praises it. The title bar reports the article, or deletes it when
 * it is one's own. Whenever the article changes, the result (RESULT_OK, Bundle "bundle" with the
 * INTEREST_ARTICLE "article") carries its new counts and flags back to the list that opened it.
 */
public class ImgDetailActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Comments asked for per page; the same value goes with the first page, each further page and
     * every reload.
     */
    private static final int PER_PAGE = 10;

    /**
     * Taken from the "id" extra, 0 when missing; used for requests that go out before mArticle
     * exists.
     */
    private int mArticleId;
    /**
     * Null until the detail answer arrives; every click that needs the article checks it first.
     */
    private INTEREST_ARTICLE mArticle;

    private TextView mReport;
    private TextView mDelete;
    private SimpleDraweeView mUserIcon;
    private TextView mUserName;
    private TextView mAttention;
    private TextView mLabel;
    private TextView mTitle;
    private TextView mContent;
    private LinearLayout mImages;
    private ImageView mPraiseIcon;
    private TextView mPraiseNum;
    private TextView mFavorite;
    private TextView mDiscussTitle;
    private LinearLayout mDiscussList;
    private TextView mDiscussMore;
    private TextView mNoDiscuss;
    private EditText mInput;

    private ArticleDetailModel mArticleDetailModel;
    private DiscussArticleListModel mDiscussArticleListModel;
    private PraiseArticleModel mPraiseArticleModel;
    private FavoriteArticleModel mFavoriteArticleModel;
    private CommentDiscuss1ArticleModel mCommentDiscuss1ArticleModel;
    private CommentDiscuss2ArticleModel mCommentDiscuss2ArticleModel;
    private PraiseDiscussArticleModel mPraiseDiscussArticleModel;
    private CommentDelModel mCommentDelModel;
    private ArticleReportModel mArticleReportModel;
    private DeleteArticleModel mDeleteArticleModel;
    private InterestUserModel mInterestUserModel;

    /**
     * The comment page asked for last: raised by the "more" button, put back to 1 by
     * reloadDiscuss.
     */
    private int mPageNum = 1;
    /**
     * The comment a reply goes to; null: a new comment on the article.
     */
    private TSZJ_ARTICLE_1_DISCUSS mReplyDiscuss;
    /**
     * The comment whose praise mark was tapped last.
     */
    private TSZJ_ARTICLE_1_DISCUSS mPraiseDiscuss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_detail);
        // The id is read before any model exists, since both first requests use it.
        mArticleId = getIntent().getIntExtra("id", 0);
        initView();

        mArticleDetailModel = new ArticleDetailModel(this);
        mDiscussArticleListModel = new DiscussArticleListModel(this);
        mPraiseArticleModel = new PraiseArticleModel(this);
        mFavoriteArticleModel = new FavoriteArticleModel(this);
        mCommentDiscuss1ArticleModel = new CommentDiscuss1ArticleModel(this);
        mCommentDiscuss2ArticleModel = new CommentDiscuss2ArticleModel(this);
        mPraiseDiscussArticleModel = new PraiseDiscussArticleModel(this);
        mCommentDelModel = new CommentDelModel(this);
        mArticleReportModel = new ArticleReportModel(this);
        mDeleteArticleModel = new DeleteArticleModel(this);
        mInterestUserModel = new InterestUserModel(this);

        // The detail and the first comment page go out together; their answers may arrive in
        // either order, which is fine because bindArticle and bindDiscuss draw separate views.
        mArticleDetailModel.getArticleDetail(this, mArticleId);
        mDiscussArticleListModel.discussArticleList(this, mArticleId, mPageNum, PER_PAGE);
    }

    private void initView() {
        findViewById(R.id.img_detail_back).setOnClickListener(this);
        mReport = (TextView) findViewById(R.id.img_detail_report);
        mDelete = (TextView) findViewById(R.id.img_detail_delete);
        mUserIcon = (SimpleDraweeView) findViewById(R.id.img_detail_user_icon);
        mUserName = (TextView) findViewById(R.id.img_detail_user_name);
        mAttention = (TextView) findViewById(R.id.img_detail_attention);
        mLabel = (TextView) findViewById(R.id.img_detail_label);
        mTitle = (TextView) findViewById(R.id.img_detail_title);
        mContent = (TextView) findViewById(R.id.img_detail_content);
        mImages = (LinearLayout) findViewById(R.id.img_detail_images);
        mPraiseIcon = (ImageView) findViewById(R.id.img_detail_praise_icon);
        mPraiseNum = (TextView) findViewById(R.id.img_detail_praise_num);
        mFavorite = (TextView) findViewById(R.id.img_detail_favorite);
        mDiscussTitle = (TextView) findViewById(R.id.img_detail_discuss_title);
        mDiscussList = (LinearLayout) findViewById(R.id.img_detail_discuss_list);
        mDiscussMore = (TextView) findViewById(R.id.img_detail_discuss_more);
        mNoDiscuss = (TextView) findViewById(R.id.img_detail_no_discuss);
        mInput = (EditText) findViewById(R.id.img_detail_input);

        mReport.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mAttention.setOnClickListener(this);
        findViewById(R.id.img_detail_praise).setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        mDiscussMore.setOnClickListener(this);
        findViewById(R.id.img_detail_send).setOnClickListener(this);

        // Nothing of the article shows until it has arrived.
        mReport.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mAttention.setVisibility(View.GONE);
        mDiscussMore.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_detail_back:
                finish();
                break;
            case R.id.img_detail_user_icon:
            case R.id.img_detail_user_name:
                // The author's page needs mArticle.user_id, so the tap does nothing until the
                // detail has arrived.
                if (mArticle != null) {
                    DeepLinkingUtils.gotoMinePage(this, mArticle.user_id, false, false);
                }
                break;
            case R.id.img_detail_attention:
                // Following needs a session; logged out, checkLogin shows its dialog and no
                // request is sent.
                if (mArticle != null && checkLogin()) {
                    mInterestUserModel.interestUser(this, mArticle.user_id);
                }
                break;
            case R.id.img_detail_praise:
                // Logged out, the model opens the login screen itself.
                if (mArticle != null) {
                    mPraiseArticleModel.praiseArticle(this, mArticle.id);
                }
                break;
            case R.id.img_detail_favorite:
                if (mArticle != null && checkLogin()) {
                    mFavoriteArticleModel.favoriteArticle(this, mArticle.id, mArticle.ptype);
                }
                break;
            case R.id.img_detail_report:
                if (mArticle != null && checkLogin()) {
                    confirmReport();
                }
                break;
            case R.id.img_detail_delete:
                // No login check here: the delete button is only made visible by bindArticle for
                // the logged-in author.
                if (mArticle != null) {
                    confirmDeleteArticle();
                }
                break;
            case R.id.img_detail_discuss_more:
                // The page number is raised before the request, so a later "more" asks for the
                // page after this one.
                mPageNum++;
                mDiscussArticleListModel.discussArticleList(this, mArticleId, mPageNum, PER_PAGE);
                break;
            case R.id.img_detail_send:
                sendDiscuss();
                break;
            default:
                break;
        }
    }

    /**
     * True when logged in; otherwise the "log in first" dialog leads to the login screen.
     */
    private boolean checkLogin() {
        if (SESSION.getInstance().getIsLogin()) {
            return true;
        }
        final LoginDialog dialog = new LoginDialog(this, getString(R.string.img_detail_login_first),
                getString(R.string.img_detail_go_login));
        // Only the sure button gets a listener here; the dialog's other buttons keep whatever
        // LoginDialog gives them.
        dialog.dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ImgDetailActivity.this, UserLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });
        dialog.show();
        // False tells the caller to stop; the login screen opens only if the user confirms the
        // dialog.
        return false;
    }

    private void confirmReport() {
        confirm(R.string.img_detail_report_confirm, R.string.img_detail_report, new Runnable() {
            @Override
            public void run() {
                // Runs only after the sure button, so mArticle was non-null when the confirm
                // dialog was opened.
                mArticleReportModel.reportArticle(ImgDetailActivity.this, mArticle.id);
            }
        });
    }

    private void confirmDeleteArticle() {
        confirm(R.string.img_detail_delete_article_confirm, R.string.img_detail_delete, new Runnable() {
            @Override
            public void run() {
                // The article's ptype goes with the id, as it does for the favourite call.
                mDeleteArticleModel.deleteArticle(ImgDetailActivity.this, mArticle.id, mArticle.ptype);
            }
        });
    }

    private void confirmDeleteDiscuss(final TSZJ_ARTICLE_1_DISCUSS discuss) {
        confirm(R.string.img_detail_delete_discuss_confirm, R.string.img_detail_delete, new Runnable() {
            @Override
            public void run() {
                // The final discuss captured here is the comment that was long-pressed, even if
                // the list is redrawn before the user confirms.
                mCommentDelModel.commentDel(ImgDetailActivity.this, discuss.discussId);
            }
        });
    }

    /**
     * Asks with the question and the sure button's text; sure runs the action, cancel only closes.
     */
    private void confirm(int question, int sure, final Runnable action) {
        // The cancel text is the same for every question; only the question and the sure text
        // vary.
        final DelDialog dialog = new DelDialog(this, getString(question), getString(R.string.dialog_no), getString(sure));
        dialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the action, so a request started by the action does not
                // run under an open dialog.
                dialog.dismiss();
                action.run();
            }
        });
        dialog.show();
    }

    /**
     * Sends the text as a reply to the chosen comment, or as a new comment on the article.
     */
    private void sendDiscuss() {
        // Leading and trailing spaces are cut, so input of only spaces counts as empty and shows
        // the toast.
        String content = mInput.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.toastShow(this, R.string.img_detail_input_empty);
            return;
        }
        // The login check comes after the empty check, so empty input never opens the login
        // dialog.
        if (!checkLogin()) {
            return;
        }
        // A chosen comment gets a second-level reply by its discussId; otherwise a first-level
        // comment goes to the article id.
        if (mReplyDiscuss != null) {
            mCommentDiscuss2ArticleModel.commentArticle(this, content, mReplyDiscuss.discussId);
        } else {
            mCommentDiscuss1ArticleModel.commentArticle(this, mArticleId, null, content);
        }
    }

    private void setReplyDiscuss(TSZJ_ARTICLE_1_DISCUSS discuss) {
        // Null resets the hint to the plain one; a comment puts its author's nickname in the hint
        // and focuses the input.
        mReplyDiscuss = discuss;
        if (discuss == null) {
            mInput.setHint(R.string.img_detail_input_hint);
        } else {
            mInput.setHint(getString(R.string.img_detail_reply_hint, discuss.nickName));
            mInput.requestFocus();
        }
    }

    private void bindArticle() {
        // Own article only when logged in and the ids match; a logged-out user always sees report,
        // never delete.
        boolean mine = SESSION.getInstance().getIsLogin() && mArticle.user_id == SESSION.getInstance().getUserId();
        // Report and delete exclude each other: an author deletes, everyone else reports.
        mReport.setVisibility(mine ? View.GONE : View.VISIBLE);
        mDelete.setVisibility(mine ? View.VISIBLE : View.GONE);

        ImageLoaderUtils.getInstance().setImage(mUserIcon, mArticle.user_img);
        mUserName.setText(mArticle.user_nick);
        // An author cannot follow themselves, so the follow button is hidden for one's own
        // article.
        if (mine) {
            mAttention.setVisibility(View.GONE);
        } else {
            mAttention.setVisibility(View.VISIBLE);
            mAttention.setText(mArticle.interest_4_me ? "已关注" : "关注");
            mAttention.setBackgroundResource(mArticle.interest_4_me
                    ? R.drawable.shape_checkbox_attention_change_grey
                    : R.drawable.shape_checkbox_attention_change);
            mAttention.setTextColor(getResources().getColor(mArticle.interest_4_me ? R.color.text_gray_color : R.color.new_red));
        }
        if (TextUtils.isEmpty(mArticle.label)) {
            mLabel.setVisibility(View.GONE);
        } else {
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(mArticle.label);
        }
        mTitle.setText(mArticle.title);
        mContent.setText(mArticle.content);

        // bindArticle runs again after every praise, favourite and follow answer; without
        // clearing, the pictures would be added once more each time.
        mImages.removeAllViews();
        // Each picture is as wide as the list and has this fixed height, with the margin above it.
        int height = getResources().getDimensionPixelSize(R.dimen.img_detail_image_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.img_detail_image_margin);
        for (int i = 0; i < mArticle.img_urls.size(); i++) {
            SimpleDraweeView image = new SimpleDraweeView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = margin;
            ImageLoaderUtils.getInstance().setImage(image, mArticle.img_urls.get(i));
            mImages.addView(image, params);
        }
        // A video article without pictures shows its cover.
        if (mArticle.img_urls.size() == 0 && !TextUtils.isEmpty(mArticle.cover_url)) {
            SimpleDraweeView cover = new SimpleDraweeView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = margin;
            ImageLoaderUtils.getInstance().setImage(cover, mArticle.cover_url);
            mImages.addView(cover, params);
        }

        // The praise icon reflects praised_4_me; the count beside it is drawn from praise_count.
        mPraiseIcon.setBackgroundResource(mArticle.praised_4_me
                ? R.drawable.clap_icon_give_the_thumbs_up_click
                : R.drawable.clap_icon_give_the_thumbs_up_not_click);
        mPraiseNum.setText(mArticle.praise_count + "");
        mFavorite.setSelected(mArticle.favorite_4_me);
        // E.g. favourite_count 5 while not favourited shows the img_detail_favorite text, a space
        // and "5".
        mFavorite.setText(getString(mArticle.favorite_4_me ? R.string.img_detail_favorited : R.string.img_detail_favorite)
                + " " + mArticle.favorite_count);
    }

    private void bindDiscuss() {
        // The title shows the model's total count, not only the comments loaded so far.
        mDiscussTitle.setText(getString(R.string.img_detail_discuss_title, mDiscussArticleListModel.mTotalCount));
        // The whole list is rebuilt from the model's mDiscuss on each answer, including after a
        // single comment's praise changes.
        mDiscussList.removeAllViews();
        int count = mDiscussArticleListModel.mDiscuss.size();
        mNoDiscuss.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // The "more" button stays while the model reports further pages.
        mDiscussMore.setVisibility(mDiscussArticleListModel.isFinish ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final TSZJ_ARTICLE_1_DISCUSS discuss = mDiscussArticleListModel.mDiscuss.get(i);
            CommentItemView item = new CommentItemView(this);
            item.setIcon(discuss.userImg);
            item.setUserName(discuss.nickName);
            item.setTime(discuss.time);
            if (TextUtils.isEmpty(discuss.reply_user_nick)) {
                item.setContent(discuss.content);
            } else {
                item.setContent(getString(R.string.img_detail_reply_content, discuss.reply_user_nick, discuss.content));
            }
            // The line closes a comment that has no replies under it.
            item.setLIne(discuss.discuss_2.size() == 0 && i < count - 1 ? View.VISIBLE : View.GONE);

            // Inflated with item as parent but not attached, so the view gets RelativeLayout
            // params, which the cast below needs.
            TextView praise = (TextView) inflater.inflate(R.layout.img_detail_discuss_praise, item, false);
            praise.setText(discuss.praise_total + "");
            praise.setSelected(discuss.is_praise);
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // The comment is remembered before the request, so the answer knows whose
                        // praise and count to change.
                        mPraiseDiscuss = discuss;
                        mPraiseDiscussArticleModel.praiseDiscussArticle(ImgDetailActivity.this, discuss.discussId, mArticleId);
                    }
                }
            });
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) praise.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item.addView(praise, params);

            // A tap on the comment makes it the reply target; the next send answers it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReplyDiscuss(discuss);
                }
            });
            item.getIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkingUtils.gotoMinePage(ImgDetailActivity.this, discuss.user_id, false, false);
                }
            });
            // Long press is set only on the user's own comments; others have no long-press action.
            if (SESSION.getInstance().getIsLogin() && discuss.user_id == SESSION.getInstance().getUserId()) {
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDeleteDiscuss(discuss);
                        return true;
                    }
                });
            }
            mDiscussList.addView(item);

            // Each reply is a plain line under its comment; a tap on it answers the parent
            // comment, not the reply.
            for (int j = 0; j < discuss.discuss_2.size(); j++) {
                TSZJ_ARTICLE_2_DISCUSS reply = discuss.discuss_2.get(j);
                CommentItemBottomView replyView = new CommentItemBottomView(this);
                replyView.setStr(getString(R.string.img_detail_reply_line, reply.user_nick, reply.content));
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setReplyDiscuss(discuss);
                    }
                });
                mDiscussList.addView(replyView);
            }
        }
    }

    /**
     * The list that opened this screen takes the article's counts and flags from the result.
     */
    private void updateResult() {
        // Each call replaces the previous result, so the counts in force when the screen closes
        // are the ones returned.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", mArticle);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * After a comment was added or removed: the article (for its comment count) and the first
     * page of comments again.
     */
    private void reloadDiscuss() {
        // Back to page one, since a comment added or deleted shifts the paging.
        mPageNum = 1;
        mArticleDetailModel.getArticleDetail(this, mArticleId);
        mDiscussArticleListModel.discussArticleList(this, mArticleId, mPageNum, PER_PAGE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manager is checked for null before use.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The comment models report a failed call with null.
        if (api == null) {
            return;
        }
        if (api.getClass() == ArticleDetailApi.class) {
            // The model's article replaces the local one; a null answer leaves the screen as it
            // was and sets no result.
            mArticle = mArticleDetailModel.mArticle;
            if (mArticle != null) {
                bindArticle();
                updateResult();
            }
        } else if (api.getClass() == DiscussArticleListApi.class) {
            bindDiscuss();
        } else if (api.getClass() == PraiseArticleApi.class) {
            // The server toggles: a non-zero result means the article is praised now.
            if (mPraiseArticleModel.mIsSuccess) {
                mArticle.praised_4_me = true;
                mArticle.praise_count++;
            } else {
                mArticle.praised_4_me = false;
                mArticle.praise_count--;
            }
            bindArticle();
            updateResult();
        } else if (api.getClass() == FavoriteArticleApi.class) {
            if (mFavoriteArticleModel.mIsSuccess) {
                mArticle.favorite_4_me = true;
                mArticle.favorite_count++;
                ToastUtil.toastShow(this, R.string.img_detail_favorite_success);
            } else {
                mArticle.favorite_4_me = false;
                mArticle.favorite_count--;
                ToastUtil.toastShow(this, R.string.img_detail_favorite_cancel);
            }
            bindArticle();
            updateResult();
        } else if (api.getClass() == InterestUserApi.class) {
            // The follow flag takes the model's success flag as it stands, on or off.
            mArticle.interest_4_me = mInterestUserModel.mIsSuccess;
            bindArticle();
            updateResult();
        } else if (api.getClass() == CommentDiscuss1ArticleApi.class
                || api.getClass() == CommentDiscuss2ArticleApi.class) {
            // The success flag comes from the model that made this call, first-level or reply.
            boolean success = api.getClass() == CommentDiscuss1ArticleApi.class
                    ? mCommentDiscuss1ArticleModel.mIsSuccess : mCommentDiscuss2ArticleModel.mIsSuccess;
            // On failure the input and the reply target are kept, so the text can be sent again.
            if (success) {
                mInput.setText("");
                setReplyDiscuss(null);
                hideKeyboard();
                ToastUtil.toastShow(this, R.string.img_detail_discuss_success);
                reloadDiscuss();
            }
        } else if (api.getClass() == PraiseDiscussArticleApi.class) {
            // Without a remembered comment the answer is ignored.
            if (mPraiseDiscuss != null) {
                // Same toggle rule as the article praise: a non-zero mRet means the comment is
                // praised now, e.g. 3 praises become 4.
                if (mPraiseDiscussArticleModel.mRet != 0) {
                    mPraiseDiscuss.is_praise = true;
                    mPraiseDiscuss.praise_total++;
                } else {
                    mPraiseDiscuss.is_praise = false;
                    mPraiseDiscuss.praise_total--;
                }
                bindDiscuss();
            }
        } else if (api.getClass() == CommentDelApi.class) {
            // The reply target may be the comment just deleted, so it is dropped before the list
            // reloads.
            if (mReplyDiscuss != null) {
                setReplyDiscuss(null);
            }
            ToastUtil.toastShow(this, R.string.img_detail_delete_success);
            reloadDiscuss();
        } else if (api.getClass() == ArticleReportApi.class) {
            // A failed report shows the "report again" text instead of the success text.
            ToastUtil.toastShow(this, mArticleReportModel.mIsSuccess
                    ? R.string.img_detail_report_success : R.string.img_detail_report_again);
        } else if (api.getClass() == DeleteArticleApi.class) {
            if (mDeleteArticleModel.mIsSuccess) {
                ToastUtil.toastShow(this, R.string.img_detail_delete_success);
                // The feeds reload without the article; the list that opened this screen gets
                // no counts for it.
                Message msg = new Message();
                msg.what = CustomMessageConstant.REFRESH_PUBLISH_ARTICLE;
                EventBus.getDefault().post(msg);
                // RESULT_CANCELED replaces the RESULT_OK that updateResult set, so the list gets
                // no article back.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
}
