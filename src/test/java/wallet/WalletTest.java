/*
 * Exercises user 1's wallet screens against the stub server: withdrawing from the usable balance,
 * the withdrawal list and detail with cancelling, balance detail, coupons, cash gifts, the
 * recommendation bonus, a coin purchase and the score. setUp resets the store and signs user 1 in,
 * so every test starts from the same seeded balance and rows. Screens are built with Robolectric;
 * the tests wait on their text through Ui, follow clicks through next, and read the store to check
 * what a request changed. The rows helper reads the list on one page of a ViewPager, since these
 * screens place one list per tab page.
 */
package wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;
import com.sysadex.aiyinsimeng.wxapi.WXEntryActivity;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.activity.ScoreActivity;
import module.user.activity.BalanceDetailActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CouponActivity;
import module.user.activity.MyCoinActivity;
import module.user.activity.RecommendMembersDetailActivity;
import module.user.activity.RecommendRuleActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserRecommendActivity;
import module.user.activity.WithdrawalRecordActivity;
import module.user.activity.WithdrawalRecordDetailActivity;
import module.user.activity.WithdrawalSuccessActivity;
import module.user.adapter.WithdrawableRecordAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** Lily's wallet (balance 150.00, one pending withdrawal of 30.00). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Fresh per test; tests insert rows through it or read it back to check what a request stored.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
        // Every test runs as user 1 unless it signs in another user itself.
        Ui.signIn(1);
    }

    @Test
    public void withdrawsFromTheUsableBalance() {
        // The controller is kept so the screen can be paused and resumed once the withdrawal is
        // done.
        ActivityController<UserCanUseBalanceActivity> c = Robolectric.buildActivity(UserCanUseBalanceActivity.class).setup();
        Dialog d = withdrawDialog(c.get());
        ((EditText) d.findViewById(R.id.withdrawable_dialog_amount)).setText("12.5");
        ((EditText) d.findViewById(R.id.withdrawable_dialog_edittext)).setText("工商银行 6222");
        // The submit sends a request; the success screen is started only after the reply arrives.
        d.findViewById(R.id.withdrawable_dialog_submit).performClick();
        // peekNextStartedActivity does not take the Intent off the queue, so next can still read
        // it below.
        Ui.waitUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Activity done = Robolectric.buildActivity(WithdrawalSuccessActivity.class,
                next(c.get(), WithdrawalSuccessActivity.class)).setup().get();
        // The entered "12.5" is shown with two decimals and the currency sign: ¥12.50.
        assertEquals("¥12.50", text(done, R.id.withdrawable_success_amount));
        JsonArray all = server.store().snapshot("withdrawals");
        // The newest stored withdrawal holds the amount as a two-decimal string.
        assertEquals("12.50", all.get(all.size() - 1).getAsJsonObject().get("cash").getAsString());
        c.pause().resume();
        // After resume the balance is fetched again: 150.00 − 12.50 = 137.50.
        Ui.waitUntil(() -> text(c.get(), R.id.can_use_balance_price).equals("137.50"));
    }

    @Test
    public void theWithdrawDialogRefusesBadAmountsAndAMissingMemo() {
        Dialog d = withdrawDialog(Robolectric.buildActivity(UserCanUseBalanceActivity.class).setup().get());
        EditText amount = (EditText) d.findViewById(R.id.withdrawable_dialog_amount);
        View submit = d.findViewById(R.id.withdrawable_dialog_submit);
        // With an empty amount the dialog refuses at once with a toast, without a request.
        submit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("12.345");
        // The amount field cuts input to two decimals rather than rounding: "12.345" becomes
        // "12.34", not "12.35".
        assertEquals("12.34", amount.getText().toString());
        submit.performClick();
        // With an amount but no bank memo, the second toast is shown.
        assertEquals("请输入开户银行和银行卡号", ShadowToast.getTextOfLatestToast());
        amount.setText("150.01");
        ((EditText) d.findViewById(R.id.withdrawable_dialog_edittext)).setText("工商银行 6222");
        // 150.01 is one cent over the loaded balance of 150.00, so the over-limit notice appears
        // as soon as the text changes.
        assertEquals(View.VISIBLE, d.findViewById(R.id.withdrawable_dialog_excess_range).getVisibility());
        submit.performClick();
        // Idles the main looper once, so any request the submit posted would have started before
        // the checks below.
        Ui.waitUntil(() -> true);
        assertTrue(d.isShowing());
        // Still the three seeded withdrawals: the over-limit submit stored nothing and the dialog
        // stayed open.
        assertEquals(3, server.store().snapshot("withdrawals").size());
    }

    @Test
    public void listsTheWithdrawalsTenAPage() {
        // Twelve completed withdrawals of 1.00 each (days 10 through 21), giving 3 + 12 = 15 rows:
        // a first page of ten and five on the second.
        for (int day = 10; day < 22; day++) {
            JsonObject w = new JsonObject();
            w.addProperty("user_id", 1);
            w.addProperty("status", 2);
            w.addProperty("cash", "1.00");
            w.addProperty("create_at", "2017-04-" + day + " 10:00:00");
            server.store().insert("withdrawals", w);
        }
        Activity a = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.withdrawable_record_listview);
        Ui.waitUntil(() -> Ui.rows(list).size() == 10);
        // Only the first row carries the cancel label; the assertion message prints the row's
        // texts if it fails.
        assertTrue(Ui.rows(list).get(0).toString(), Ui.rows(list).get(0).contains("取消提现"));
        assertFalse(Ui.rows(list).get(1).contains("取消提现"));
        // The footer is clicked to load the second page, the same way a user would tap it.
        footer(list).performClick();
        Ui.waitUntil(() -> Ui.rows(list).size() == 15);
        // With all 15 rows loaded the footer is hidden, since there is no further page.
        assertEquals(View.GONE, footer(list).getVisibility());
        // The list wraps the rows adapter in HeaderViewListAdapter because of its header and
        // footer; unwrapping it reaches the row data.
        WithdrawableRecordAdapter rows = (WithdrawableRecordAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.list.get(1).cash = "";
        // Row 0's view is reused for row 1, whose cash is now empty; the price must become empty,
        // not keep row 0's amount.
        assertEquals("", ((TextView) rows.getView(1, rows.getView(0, null, list), list)
                .findViewById(R.id.withdrawable_record_item_price)).getText().toString());
        // Header positions are skipped, so this is the third data row, which must open withdrawal
        // 1.
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        assertEquals(1, next(a, WithdrawalRecordDetailActivity.class).getIntExtra("withdraw_id", 0));
    }

    @Test
    public void withdrawalsOfflineShowTheNoNetworkNotice() {
        // With no active network the screen shows its no-network view straight after setup,
        // without waiting for a reply.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity a = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_network).getVisibility());
    }

    @Test
    public void cancelsThePendingWithdrawalFromItsRow() {
        Activity a = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.withdrawable_record_listview);
        // Only the three seeded withdrawals, so the pending one is data row 0.
        Ui.waitUntil(() -> Ui.rows(list).size() == 3);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view_text).performClick();
        // The cancel asks for confirmation first; the dialog's yes button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Ui.waitUntil(() -> Ui.rows(list).get(0).contains("已取消"));
        // Status 1 is the value a cancelled withdrawal is stored with, both here and in the detail
        // test.
        assertEquals(1, server.store().find("withdrawals", 3).get("status").getAsInt());
        Activity b = Robolectric.buildActivity(UserCanUseBalanceActivity.class).setup().get();
        // The pending 30.00 returns to the usable balance: 150.00 + 30.00 = 180.00.
        Ui.waitUntil(() -> text(b, R.id.can_use_balance_price).equals("180.00"));
    }

    @Test
    public void showsAWithdrawalAndCancelsItThereButNotAnotherUsers() {
        // Withdrawal 3 is user 1's pending one; the same Intent is reused below for another user.
        Intent i = new Intent().putExtra("withdraw_id", 3);
        Activity a = Robolectric.buildActivity(WithdrawalRecordDetailActivity.class, i).setup().get();
        Ui.waitUntil(() -> text(a, R.id.withdrawable_record_detail_state).equals("待审核"));
        assertEquals("招商银行 6225880212341234", text(a, R.id.withdrawable_record_detail_members_notes_text));
        a.findViewById(R.id.withdrawable_record_detail_cancel_withdrawal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The detail screen finishes itself once the cancel succeeds.
        Ui.waitUntil(a::isFinishing);
        assertEquals(1, server.store().find("withdrawals", 3).get("status").getAsInt());

        // User 2 does not own withdrawal 3, so the detail screen shows the not-found toast instead
        // of its data.
        Ui.signIn(2);
        Robolectric.buildActivity(WithdrawalRecordDetailActivity.class, i).setup();
        Ui.waitUntil(() -> "提现记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balanceDetailsByDirection() {
        // The pager holds three lists (all, income, expenditure), and each tab click loads its
        // page.
        Activity a = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        int p = R.id.balance_detail_viewpager;
        int l = R.id.balance_detail_listView;
        // Seven rows in all: four incomes plus three expenditures, as the two later pages show.
        Ui.waitUntil(() -> rows(a, p, 0, l).size() == 7);
        a.findViewById(R.id.balance_detail_income_view).performClick();
        Ui.waitUntil(() -> rows(a, p, 1, l).size() == 4);
        assertTrue(rows(a, p, 1, l).get(0).contains("+20.00"));
        a.findViewById(R.id.balance_detail_expenditure_view).performClick();
        // The expenditure page starts with the 30.00 pending withdrawal, shown with a minus sign.
        Ui.waitUntil(() -> rows(a, p, 2, l).size() == 3);
        assertTrue(rows(a, p, 2, l).get(0).contains("-30.00"));
    }

    @Test
    public void listsTheCouponsByStatus() {
        // Coupons are split over three pager pages by status, and each layout click opens its
        // page.
        Activity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        int p = R.id.coupon_view_pager;
        int l = R.id.coupon_listview;
        Ui.waitUntil(() -> rows(a, p, 0, l).size() == 2);
        assertEquals("满50减5元", rows(a, p, 0, l).get(0).get(0));
        a.findViewById(R.id.coupon_used_layout).performClick();
        Ui.waitUntil(() -> rows(a, p, 1, l).size() == 1);
        assertEquals("满30减3元", rows(a, p, 1, l).get(0).get(0));
        a.findViewById(R.id.coupon_gone_layout).performClick();
        Ui.waitUntil(() -> rows(a, p, 2, l).size() == 1);
        assertEquals("新人券20元", rows(a, p, 2, l).get(0).get(0));
        // After the view is rebuilt the current page reloads its row and the pager still has three
        // pages.
        Ui.rebuildView(a);
        Ui.waitUntil(() -> rows(a, p, 2, l).size() == 1);
        assertEquals(3, ((ViewPager) a.findViewById(p)).getAdapter().getCount());
    }

    @Test
    public void listsTheCashGiftsByStatus() {
        // Cash gifts are split over three pages by status, with the first text of a row being the
        // amount.
        Activity a = Robolectric.buildActivity(CashgiftActivity.class).setup().get();
        int p = R.id.cashgift_view_pager;
        int l = R.id.viewpager_cashgift;
        Ui.waitUntil(() -> rows(a, p, 0, l).size() == 2);
        assertEquals("¥8.00", rows(a, p, 0, l).get(0).get(0));
        a.findViewById(R.id.cashgift_used_layout).performClick();
        Ui.waitUntil(() -> rows(a, p, 1, l).size() == 1);
        assertEquals("¥5.00", rows(a, p, 1, l).get(0).get(0));
        // After the view is rebuilt the second page reloads its single row, and the pager still
        // has three pages.
        Ui.rebuildView(a);
        Ui.waitUntil(() -> rows(a, p, 1, l).size() == 1);
        assertEquals(3, ((ViewPager) a.findViewById(p)).getAdapter().getCount());
    }

    @Test
    public void showsTheBonusAndOpensRuleMembersAndShare() {
        Activity a = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.user_recommend_detail_listview);
        // Waits for both the bonus count and the three bonus rows, because they may arrive in
        // separate replies.
        Ui.waitUntil(() -> text(a, R.id.user_recommend_bonus_count).equals("2") && Ui.rows(list).size() == 3);
        assertTrue(Ui.rows(list).get(0).contains("订单号：2017061913000007"));
        a.findViewById(R.id.user_recommend_bonus_rule_view).performClick();
        Activity rule = Robolectric.buildActivity(RecommendRuleActivity.class, next(a, RecommendRuleActivity.class)).setup().get();
        assertTrue(text(rule, R.id.recommend_rule_text).startsWith("1. 分享您的推荐链接"));
        a.findViewById(R.id.user_recommend_myrecommend_view).performClick();
        Activity members = Robolectric.buildActivity(RecommendMembersDetailActivity.class,
                next(a, RecommendMembersDetailActivity.class)).setup().get();
        // The first member-level row holds exactly four texts, in this order.
        assertEquals("[一级会员, 1, 50, 20.00]",
                Ui.rows((ListView) members.findViewById(R.id.mebers_detail_listview)).get(0).toString());
        a.findViewById(R.id.user_top_view_right).performClick();
        // Sharing opens the WeChat entry screen, which toasts because no WeChat client is
        // installed in the test runtime.
        Robolectric.buildActivity(WXEntryActivity.class, next(a, WXEntryActivity.class)).setup();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidCoinPackIsOrderedAndLeavesTheCoinsAsTheyWere() {
        // A bare Activity serves as the host for the "coin" deeplink, so next can check that it
        // starts MyCoinActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkingUtils.showDeepLinking(host, "deeplink://goto/coin");
        ActivityController<MyCoinActivity> c = Robolectric.buildActivity(MyCoinActivity.class, next(host, MyCoinActivity.class)).setup();
        Activity a = c.get();
        Ui.waitUntil(() -> text(a, R.id.tv_balance).equals("100"));
        android.widget.GridView packs = a.findViewById(R.id.grid_view);
        // The adapter's view for position 4 is built directly, so the pack is chosen even if it is
        // not laid out.
        packs.getAdapter().getView(4, null, packs).findViewById(R.id.ll_root).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay).performClick();
        Ui.waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order is stored before payment; the payment is then left unfinished, as the test
        // name says.
        assertEquals(1, server.store().snapshot("coin_orders").size());
        assertEquals(288, server.store().find("coin_orders", 1).get("coins").getAsInt());
        // The user's coins stay at 100 because the order was never paid.
        assertEquals(100, server.store().find("users", 1).get("coins").getAsInt());
        Object coins = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Destroying the screen must unregister its coin fragment from the default EventBus,
        // checked below.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isregister(coins));
    }

    @Test
    public void showsTheScoreAndItsHistory() {
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        int p = R.id.viewPager_source;
        int l = R.id.score_listview;
        // The score and the first page may arrive in separate replies, so both are waited for.
        Ui.waitUntil(() -> text(a, R.id.current_sources).equals("500") && rows(a, p, 0, l).size() == 5);
        a.findViewById(R.id.two_tab).performClick();
        // Page 1 holds four rows and page 2 one row, together the five rows of page 0.
        Ui.waitUntil(() -> rows(a, p, 1, l).size() == 4);
        a.findViewById(R.id.three_tab).performClick();
        Ui.waitUntil(() -> rows(a, p, 2, l).size() == 1);
        assertTrue(rows(a, p, 2, l).get(0).contains("-50"));
        // Rebuilding the view must keep the three-page pager.
        Ui.rebuildView(a);
        assertEquals(3, ((ViewPager) a.findViewById(p)).getAdapter().getCount());
    }

    private static Dialog withdrawDialog(Activity a) {
        // The dialog's limits depend on the loaded balance, so it is opened only after 150.00 is
        // shown.
        Ui.waitUntil(() -> text(a, R.id.can_use_balance_price).equals("150.00"));
        a.findViewById(R.id.can_use_cash_withdrawals).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes the next started Intent off the queue and fails if it targets a screen other than
        // the one given.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The view must be a TextView; the id is looked up in the activity's own tree.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of the list on a pager's page, none while the page is not built. */
    private static List<List<String>> rows(Activity a, int pager, int page, int list) {
        // Ui.page returns null until the pager has built that page; an empty list then lets
        // waitUntil keep polling instead of failing.
        View v = Ui.page((ViewPager) a.findViewById(pager), page);
        return v == null ? new ArrayList<List<String>>() : Ui.rows((ListView) v.findViewById(list));
    }

    /**
     * The list's last adapter position is its footer view, and its content view is what the tests
     * click and check for visibility.
     */
    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_content);
    }
}
