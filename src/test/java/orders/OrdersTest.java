/*
 * Drives the order screens under Robolectric against a stub server, signing in as user 1 before
 * each test. Static helpers open an activity from an intent, follow the intent a screen has just
 * started, and read texts or list rows. Tests poll with Ui.waitUntil until asynchronous replies
 * reach the views, then read the server's store to check what the screens sent, such as an order's
 * new status or a new review. The fixtures hold six orders, one per state, and several tests pick
 * them by id.
 */
package orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import appcore.model.ThemeCenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

import module.brarilia.activity.EvaluateOrderActivity;
import module.brarilia.activity.EvaluateOrderSuccessActivity;
import module.brarilia.activity.EvaluateOrderWriteActivity;
import module.brarilia.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** The order screens. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set fresh in setUp for each test; status() and the store assertions read the fixture data
     * through it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
        // Signs in before any screen is built, so every activity in these tests starts with a
        // session for user 1.
        Ui.signIn(1);
    }

    /**
     * setup() runs create, start and resume, so the returned activity is live and has already
     * begun its first requests.
     */
    static <T extends Activity> T open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call on the same source
     * reads the next start, not this one. Launching the very intent the screen built keeps its
     * extras exactly as they were sent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Joins every text in the window's view tree into one string, so tests can search a whole
     * screen with contains or a regex.
     */
    static String text(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView()).toString();
    }

    static View row(ListView list, int i) {
        // Adapter positions count header views first, so with one header, row(list, 0) asks for
        // position 1, the first data row. Each call inflates a new view from the adapter rather
        // than returning the one on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter's last position is the load-more footer; its content view is what a tap on
        // it hits, and it is hidden once no further page exists.
        return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
    }

    static OrderDetailActivity detail(String orderId) {
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.ORDER_ID, orderId);
        // The action area turning visible is the sign that the order's detail has arrived and been
        // bound.
        Ui.waitUntil(() -> detail.findViewById(R.id.order_detail_work_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * ORDER_TYPE picks the status tab the screen opens on.
     */
    private static OrdersActivity orders(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class)
                .putExtra(OrdersActivity.ORDER_TYPE, type);
        return Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
    }

    private static ListView shown(OrdersActivity orders) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager_show);
        // Only the pager's current page is read; a page not yet made yields null, which cards()
        // turns into an empty list.
        View page = Ui.page(pager, pager.getCurrentItem());
        return page == null ? null : (ListView) page.findViewById(R.id.order_listview);
    }

    private static List<List<String>> cards(OrdersActivity orders) {
        return shown(orders) == null ? Collections.emptyList() : Ui.rows(shown(orders));
    }

    private int status(int orderId) {
        // Reads the status the server stored after the screens' requests, not what the screen
        // shows.
        return server.store().find("orders", orderId).get("status").getAsInt();
    }

    @Test
    public void ordersByStatus() {
        OrdersActivity orders = orders(OrdersActivity.ORDER_TYPE_ALL);
        // Six cards on the all tab, one per fixture order.
        Ui.waitUntil(() -> cards(orders).size() == 6);
        // The fragment's view made again, as on a return from the back stack.
        Ui.rebuildView(orders);
        // After the view is rebuilt the same six cards must come back, so the list is filled again
        // for the new view.
        Ui.waitUntil(() -> cards(orders).size() == 6);
        // The pager holds five status pages.
        assertEquals(5, ((ViewPager) orders.findViewById(R.id.viewPager_show)).getAdapter().getCount());
        // Checks card order: the first order's number, then the six status labels in fixture
        // order; (?s) lets .* cross the line breaks in the joined rows.
        assertTrue(cards(orders).toString(), cards(orders).toString()
                .matches("(?s).*2017062009300001.*待付款.*待发货.*已发货.*待评价.*已完成.*已取消.*"));
        orders.findViewById(R.id.twoTab).performClick();
        // The second tab holds a single order, priced 128.00.
        Ui.waitUntil(() -> cards(orders).size() == 1 && cards(orders).toString().contains("¥128.00"));

        Message msg = new Message();
        msg.what = 10021;
        msg.arg1 = 3;
        EventBus.getDefault().post(msg);
        // After the bus message the one card shown must become order 2017061016200004.
        Ui.waitUntil(() -> cards(orders).size() == 1 && cards(orders).toString().contains("2017061016200004"));
    }

    @Test
    public void theAllTabPagesByTen() {
        // Six copies of order 2, each with its "id" removed, give twelve orders, two more than one
        // page of ten.
        for (int i = 0; i < 6; i++) {
            JsonObject order = server.store().find("orders", 2).deepCopy();
            order.remove("id");
            server.store().insert("orders", order);
        }
        OrdersActivity orders = orders(OrdersActivity.ORDER_TYPE_ALL);
        Ui.waitUntil(() -> cards(orders).size() == 10);
        ListView list = shown(orders);
        footer(list).performClick();
        // The footer tap fetches the second page: 10 + 2 = 12 cards, and with nothing left the
        // footer is hidden.
        Ui.waitUntil(() -> cards(orders).size() == 12);
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    @Test
    public void orderDetail() {
        // The shipped tab holds only order 3.
        OrdersActivity orders = orders(OrdersActivity.ORDER_TYPE_SHIPPED);
        Ui.waitUntil(() -> cards(orders).size() == 1);
        row(shown(orders), 0).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        Ui.waitUntil(() -> text(detail).contains("Cotton romper"));
        String screen = text(detail);
        // The totals line must add up: 148.00 goods + 10.00 freight - 0.00 discount = 158.00 paid.
        assertTrue(screen, screen.contains("订单编号：2017061510000003") && screen.contains("中国北京朝阳区建国路88号2单元301")
                && screen.contains("¥148.00, 运费, +¥10.00, 优惠, -¥0.00, 实付款, ¥158.00"));
    }

    @Test
    public void eachStateOffersItsActions() {
        // orders 1-6 are to pay, to ship, shipped, to evaluate, finished, cancelled
        String[] actions = {"[取消订单, 去支付]", "[]", "[查看物流, 确认收货]", "[查看物流, 去评价]", "[查看物流]", "[]"};
        for (int id = 1; id <= 6; id++) {
            View bar = detail(String.valueOf(id)).findViewById(R.id.order_action_view);
            // Ui.texts gives a list, so a bar with no buttons compares as "[]".
            assertEquals("order " + id, actions[id - 1], Ui.texts(bar).toString());
        }
    }

    @Test
    public void cancelAnOrder() {
        OrderDetailActivity detail = detail("1");
        detail.findViewById(R.id.order_action_cancel).performClick();
        OrderCancelActivity sheet = follow(detail, OrderCancelActivity.class);
        ViewGroup reasons = (ViewGroup) sheet.findViewById(R.id.cancle_parent);
        // The reason picker is ready once a LoopView is the container's last child; confirming
        // before then would send no reason.
        Ui.waitUntil(() -> reasons.getChildAt(reasons.getChildCount() - 1) instanceof LoopView);
        // Confirming without scrolling the picker sends reason 1, as asserted below.
        sheet.findViewById(R.id.order_cancel_sure).performClick();
        Ui.waitUntil(sheet::isFinishing);
        // Cancelling stores status 5 for the order.
        assertEquals(5, status(1));
        assertEquals(1, server.store().find("orders", 1).get("cancel_reason").getAsInt());

        OrdersActivity toPay = orders(OrdersActivity.ORDER_TYPE_PAYED);
        // With order 1 cancelled, the to-pay tab has nothing left and shows its empty text.
        Ui.waitUntil(() -> text(toPay).contains("暂无相关订单"));
    }

    @Test
    public void confirmReceipt() {
        OrderDetailActivity detail = detail("3");
        detail.findViewById(R.id.order_action_confirm).performClick();
        // The confirm button opens a dialog; its yes button sends the receipt.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The success screen starts only after the server replies, so the wait sits before
        // follow().
        Ui.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderTradeSuccessActivity success = follow(detail, OrderTradeSuccessActivity.class);
        assertTrue(text(success).contains("交易成功"));
        assertEquals(3, status(3));
        success.findViewById(R.id.go_evaluate).performClick();
        // The evaluate button passes the same order id on.
        assertEquals("3", shadowOf(success).getNextStartedActivity().getStringExtra(EvaluateOrderActivity.ORDERID));
    }

    @Test
    public void evaluateAnOrder() {
        EvaluateOrderActivity none = open(EvaluateOrderActivity.class, EvaluateOrderActivity.ORDERID, "99");
        // An unknown order id ends in a toast.
        Ui.waitUntil(() -> ShadowToast.getLatestToast() != null);
        none.findViewById(R.id.user_top_view_right).performClick();
        // With nothing loaded, the submit button leaves the screen open.
        assertFalse(none.isFinishing());
        EvaluateOrderActivity evaluate = open(EvaluateOrderActivity.class, EvaluateOrderActivity.ORDERID, "4");
        ListView list = (ListView) evaluate.findViewById(R.id.evaluate_list);
        Ui.waitUntil(() -> Ui.rows(list).size() > 0);
        View row = row(list, 0);
        row.findViewById(R.id.rate_grade_medium).performClick();
        // row() inflates a new view, so the icon is read from a fresh row and shows the grade the
        // adapter now holds, not just the tapped view's look.
        ImageView medium = (ImageView) row(list, 0).findViewById(R.id.rate_grade_medium_icon);
        assertSame(ThemeCenter.getInstance().getMediumSelIcon(), ((BitmapDrawable) medium.getDrawable()).getBitmap());
        row.findViewById(R.id.evaluate_wirte).performClick();
        // The write screen is started for a result, so its reply must be handed back by hand
        // below.
        ShadowActivity.IntentForResult asked = shadowOf(evaluate).getNextStartedActivityForResult();
        EvaluateOrderWriteActivity write = Robolectric.buildActivity(EvaluateOrderWriteActivity.class, asked.intent).setup().get();
        EditText content = (EditText) write.findViewById(R.id.evaluate_content);
        content.setText("   ");
        // Content of only spaces is refused with a toast and no result.
        write.findViewById(R.id.user_top_view_right).performClick();
        assertEquals("写点什么吧", ShadowToast.getTextOfLatestToast());
        content.setText("尺码偏小");
        write.findViewById(R.id.user_top_view_right).performClick();
        // Passes the write screen's result code and intent back to the evaluate screen as its
        // activity result.
        shadowOf(evaluate).receiveResult(asked.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertTrue(Ui.rows(list).get(0).contains("尺码偏小"));
        // One tap on the anonymous switch leads to is_anonymous 0 in the stored review.
        evaluate.findViewById(R.id.is_anonymous_layout).performClick();
        evaluate.findViewById(R.id.user_top_view_right).performClick();
        Ui.waitUntil(evaluate::isFinishing);
        follow(evaluate, EvaluateOrderSuccessActivity.class);

        assertEquals(4, status(4));
        JsonArray reviews = server.store().snapshot("reviews");
        // The newest review is the array's last element.
        JsonObject review = reviews.get(reviews.size() - 1).getAsJsonObject();
        // The medium grade is stored as 2.
        assertEquals(2, review.get("grade").getAsInt());
        assertEquals("尺码偏小", review.get("content").getAsString());
        assertEquals(0, review.get("is_anonymous").getAsInt());
    }

    @Test
    public void trackAnOrder() {
        OrderDetailActivity detail = detail("3");
        detail.findViewById(R.id.order_action_track).performClick();
        LogisticsDetailActivity track = follow(detail, LogisticsDetailActivity.class);
        ListView list = (ListView) track.findViewById(R.id.logistics_listview);
        // Three tracking entries; the first row holds the in-delivery entry.
        Ui.waitUntil(() -> Ui.rows(list).size() == 3);
        assertTrue(text(track).contains("2017061510000003"));
        assertTrue(Ui.rows(list).get(0).toString(), Ui.rows(list).get(0).toString().contains("快件正在派送中"));
    }
}
