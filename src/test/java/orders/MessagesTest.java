/*
 * Robolectric tests of the message center, order messages, notices and help articles, run with the
 * stub server and user 1 signed in. The follow, text, footer and row helpers come from OrdersTest
 * by static import. Paged lists show ten rows first; a footer tap loads the next page, and once
 * the last rows are in, the footer is hidden.
 */
package orders;

import static org.junit.Assert.*;
import static orders.OrdersTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.activity.ArticleActivity;
import module.home.activity.NoticeListActivity;
import module.message.activity.LogisticsMessageListActivity;
import module.message.activity.MessageCenterActivity;
import module.tradecore.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Ui;

/** Messages, notices and help. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Before
    public void setUp() {
        Ui.server();
        Ui.signIn(1);
    }

    /**
     * Shared by two tests: opens order messages from the center and waits for the first page of
     * ten.
     */
    private static LogisticsMessageListActivity orderMessages(MessageCenterActivity center) {
        center.findViewById(R.id.message_center_order_view).performClick();
        LogisticsMessageListActivity messages = follow(center, LogisticsMessageListActivity.class);
        Ui.waitUntil(() -> Ui.rows((ListView) messages.findViewById(R.id.message_list)).size() == 10);
        return messages;
    }

    @Test
    public void messageCenter() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // All three are awaited, since the two unread dots and the latest message texts arrive
        // with the loaded data.
        Ui.waitUntil(() -> center.findViewById(R.id.message_center_message_unread).getVisibility() == View.VISIBLE
                && center.findViewById(R.id.message_center_order_unread).getVisibility() == View.VISIBLE
                && text(center).contains("已提交"));
        String screen = text(center);
        assertTrue(screen, screen.contains("您的文章《周末去哪儿玩》因含有违规内容已被屏蔽"));
        assertTrue(screen, screen.contains("您的订单2017062009300001已提交，请尽快付款"));
    }

    @Test
    public void orderMessagesPageAndOpenTheirOrder() {
        LogisticsMessageListActivity messages =
                orderMessages(Robolectric.buildActivity(MessageCenterActivity.class).setup().get());
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        assertTrue(Ui.rows(list).get(0).toString().contains("您的订单2017062009300001已提交，请尽快付款"));
        footer(list).performClick();
        // Seventeen rows means seven more came with the second page, the last one, so the footer
        // hides.
        Ui.waitUntil(() -> Ui.rows(list).size() == 17);
        assertEquals(View.GONE, footer(list).getVisibility());

        // The first message should open its order's detail screen.
        row(list, 0).performClick();
        OrderDetailActivity detail = follow(messages, OrderDetailActivity.class);
        Ui.waitUntil(() -> text(detail).contains("订单编号：2017062009300001"));
    }

    @Test
    public void readingClearsTheUnreadDot() {
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        View dot = center.get().findViewById(R.id.message_center_order_unread);
        Ui.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        orderMessages(center.get());
        // Pausing and resuming makes the center reload, and with the messages now read the dot
        // should hide.
        center.pause().resume();
        Ui.waitUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void noticesOpenByLinkAndPage() {
        // The notice deeplink is started from the application context.
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://goto/notice");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView list = (ListView) Robolectric.buildActivity(NoticeListActivity.class, link).setup().get()
                .findViewById(R.id.notice_list);
        Ui.waitUntil(() -> Ui.rows(list).size() == 10);
        assertTrue(Ui.rows(list).get(0).toString().contains("端午节放假发货安排"));
        footer(list).performClick();
        // The second notice page adds two rows, ending the list at twelve.
        Ui.waitUntil(() -> Ui.rows(list).size() == 12);
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    @Test
    public void helpArticlesOpenTheirChildrenAndLeavesTheirPage() {
        ArticleActivity help = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        ListView list = (ListView) help.findViewById(R.id.article_list);
        Ui.waitUntil(() -> Ui.rows(list).size() == 3);
        assertEquals("[[新手指南], [配送说明], [售后服务]]", Ui.rows(list).toString());
        // a view built again (back stack) shows the list again
        Ui.rebuildView(help);
        ListView again = (ListView) help.findViewById(R.id.article_list);
        Ui.waitUntil(() -> Ui.rows(again).size() == 3);

        row(list, 1).performClick();
        // The second article opens another ArticleActivity listing its children.
        ArticleActivity shipping = follow(help, ArticleActivity.class);
        ListView children = (ListView) shipping.findViewById(R.id.article_list);
        Ui.waitUntil(() -> Ui.rows(children).size() == 2);
        assertEquals("[[配送范围及运费], [查看我的订单]]", Ui.rows(children).toString());

        row(children, 0).performClick();
        // A leaf article opens a web page carrying its url in the WEBURL extra.
        Intent page = shadowOf(shipping).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/help/shipping.html", page.getStringExtra(BridgeWebViewActivity.WEBURL));
    }
}
