/*
 * Checks the spec sheet reached from the loaded detail of product 1. Choices made there must reach
 * the stub server's cart rows, the detail's summary line and the order screen's intent. sheet
 * opens the detail, taps add-to-cart or buy-now once that button is enabled, and builds the
 * started sheet; pick then taps values by their shown text. The detail's root view is kept in a
 * static field so a test can read the summary after the sheet has done its work.
 */
package goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;

import brarilia.protocol.CART_GOODS;

import module.brarilia.activity.ProductPropertiesActivity;
import module.tradecore.activity.OrderConfirmActivty;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** The spec sheet of Wooden blocks from its detail: add to the cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductPropertiesTest {
    /**
     * Stub server from Ui.server(); its carts table is read to see what reached the cart.
     */
    private StubServer server;
    /**
     * Overwritten by every sheet() call, so it always holds the most recent detail.
     */
    private static View detail;

    @Before
    public void setUp() {
        server = Ui.server();
    }

    private static ProductPropertiesActivity sheet(int button) {
        View view = GoodsDetailTest.open("1").findViewById(button);
        detail = view.getRootView();
        Ui.waitUntil(view::isEnabled);
        view.performClick();
        // The view's context is the detail activity, whose recorded intent leads to the sheet.
        Intent started = shadowOf((android.app.Activity) view.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(ProductPropertiesActivity.class, started).setup().get();
    }

    private static void pick(ProductPropertiesActivity sheet, String... values) {
        for (String value : values) {
            ArrayList<View> found = new ArrayList<>();
            // Searches only inside the property list, by shown text; found.get(0) throws if no
            // view shows the value, so a misspelt value fails at once.
            sheet.findViewById(R.id.properties_list).findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    @Test
    public void addToCartWithTheChosenSpec() {
        Ui.signIn(1);
        ProductPropertiesActivity sheet = sheet(R.id.goods_detail_add_cart);
        // Picks a colour and a size; the single plus tap then raises the quantity to 2.
        pick(sheet, "原木色", "100粒");
        sheet.findViewById(R.id.properties_plus).performClick();
        assertEquals("¥89.00", ((TextView) sheet.findViewById(R.id.properties_price)).getText().toString());
        sheet.findViewById(R.id.properties_confirm).performClick();
        Ui.waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The detail's summary line now lists both choices and the quantity of 2.
        assertEquals("已选：原木色，100粒，数量：2",
                ((TextView) detail.findViewById(R.id.product_detail_header_select_goods_attr_text)).getText().toString());
        // Lily's cart held 3 lines.
        JsonObject line = server.store().snapshot("carts").get(3).getAsJsonObject();
        // The new line sits at index 3, after the three existing ones; attrs hold the chosen value
        // ids joined by a comma.
        assertEquals(1, line.get("goods_id").getAsInt());
        assertEquals("101,104", line.get("attrs").getAsString());
        assertEquals(2, line.get("amount").getAsInt());
    }

    @Test
    public void buyNowNeedsAUserAndEveryChoice() {
        ProductPropertiesActivity sheet = sheet(R.id.goods_detail_buy_now);
        pick(sheet, "彩色");
        sheet.findViewById(R.id.properties_confirm).performClick();
        // Signed out, confirming starts the login screen instead of ordering.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        Ui.signIn(1);
        sheet.findViewById(R.id.properties_confirm).performClick();
        // Signed in but with only a colour picked, confirming shows a toast asking for a spec and
        // starts nothing.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sheet).getNextStartedActivity());

        pick(sheet, "50粒");
        sheet.findViewById(R.id.properties_confirm).performClick();
        // With every choice made, buy-now passes the line to the order screen inside its intent
        // rather than through the cart.
        Intent order = shadowOf(sheet).getNextStartedActivity();
        assertEquals(OrderConfirmActivty.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        CART_GOODS line = ((ArrayList<CART_GOODS>) order.getSerializableExtra(OrderConfirmActivty.CART)).get(0);
        assertEquals("102,103", line.attrs);
        assertEquals("65.00", line.price);
        // Buying now leaves the cart alone.
        assertEquals(3, server.store().snapshot("carts").size());
    }
}
