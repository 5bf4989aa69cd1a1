/*
 * Robolectric tests of the shopping flow: adding to the cart, selecting and editing cart lines,
 * checkout with coupons, shipping, points and cash gifts, payment choices and the address book.
 * Before each test the shared cart selection is cleared, user 1 is signed in and the main screen
 * is launched, so cart data comes from user 1's rows in the stub server. Screens are reached
 * through the Screens helpers and checked through their text, toasts and the stub server's tables,
 * with prices compared as formatted strings. Replies arrive asynchronously, hence the Ui.waitUntil
 * before each check on loaded data.
 */
package cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;

import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.ShoppingCardActivity;
import module.home.activity.MainActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderPaySuccessActivity;
import module.tradecore.model.CartDataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private StubServer server;
    /**
     * Launched for every test; only the add-to-cart test reads it, for the tab bar badge.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = Ui.server();
        // CartDataCenter is a singleton, so its selection is cleared before signing in.
        CartDataCenter.getInstance().clearSelect();
        Ui.signIn(1);
        main = Screens.launch();
    }

    @Test
    public void addToCartFillsCartAndBadge() {
        View tabBar = main.findViewById(R.id.main_tab_bar);

        // Opens goods 1's property sheet from its add-to-cart button, with the two property values
        // passed here picked.
        Activity sheet = Screens.sheet("1", "Wooden blocks", R.id.goods_detail_add_cart, "原木色", "100粒");
        sheet.findViewById(R.id.properties_confirm).performClick();
        Ui.waitUntil(sheet::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The new cart row stores the chosen property ids joined by a comma.
        assertEquals("101,104", server.store().find("carts", 4).get("attrs").getAsString());
        // Waits for the tab bar to show 5, the cart count once this line is added.
        Ui.waitUntil(() -> Ui.texts(tabBar).contains("5"));
    }

    @Test
    public void cartSelectsChangesAmountAndRemovesLines() {
        Activity cart = Screens.open(ShoppingCardActivity.class, null);
        Ui.waitUntil(() -> line(cart, "Plush bear") != null);
        // Select-all picks the first shop's three lines, worth 147.00 together.
        cart.findViewById(R.id.iv_choice).performClick();
        assertEquals("已选（3）", Screens.text(cart, R.id.shop_cart_view_count));
        assertEquals("147.00", Screens.text(cart, R.id.shop_cart_view_price));

        // Raising one line's amount adds its unit price: 236.00 - 147.00 = 89.00, and that server
        // row's amount becomes 2.
        Screens.row(cart, "Cotton romper", R.id.shop_cart_goods_plus).performClick();
        Ui.waitUntil(() -> "已选（4）".equals(Screens.text(cart, R.id.shop_cart_view_count)));
        assertEquals("236.00", Screens.text(cart, R.id.shop_cart_view_price));
        assertEquals(2, server.store().find("carts", 1).get("amount").getAsInt());

        // Deleting asks for confirmation; after it the total drops by that line's 58.00 (236.00 -
        // 178.00) and its server row is gone.
        Screens.row(cart, "Silicone bib", R.id.shop_cart_goods_delete).performClick();
        Screens.tapDialog(R.id.dialog_sure);
        Ui.waitUntil(() -> line(cart, "Silicone bib") == null);
        assertEquals("178.00", Screens.text(cart, R.id.shop_cart_view_price));
        assertNull(server.store().find("carts", 2));
    }

    @Test
    public void selectionStaysInOneShopAndAmountsInStock() {
        // A stock of 1 for goods 2 sets up the refused raise of a line's amount below.
        server.store().find("goods", 2).addProperty("good_stock", 1);
        Activity cart = Screens.open(ShoppingCardActivity.class, null);
        Ui.waitUntil(() -> line(cart, "Plush bear") != null);

        // Select-all takes the first shop; a line of another shop replaces the selection.
        cart.findViewById(R.id.iv_choice).performClick();
        line(cart, "Plush bear").performClick();
        // Only the other shop's line stays selected, priced 99.00.
        assertEquals("99.00", Screens.text(cart, R.id.shop_cart_view_price));
        // Select-all twice: all of the first shop, then nothing, and nothing to check out.
        cart.findViewById(R.id.iv_choice).performClick();
        cart.findViewById(R.id.iv_choice).performClick();
        assertEquals("0.00", Screens.text(cart, R.id.shop_cart_view_price));
        cart.findViewById(R.id.shop_cart_view_balance).performClick();
        // With nothing selected, the checkout button starts no screen.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // One piece is the least; no more than the stock holds.
        assertFalse(Screens.row(cart, "Cotton romper", R.id.shop_cart_goods_minus).isEnabled());
        Screens.row(cart, "Cotton romper", R.id.shop_cart_goods_plus).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused raise leaves the server amount at 1.
        assertEquals(1, server.store().find("carts", 1).get("amount").getAsInt());
    }

    @Test
    public void clearEmptiesTheCart() {
        Activity cart = Screens.open(ShoppingCardActivity.class, null);
        Ui.waitUntil(() -> line(cart, "Cotton romper") != null);
        // The title bar's right button clears the cart after confirmation.
        cart.findViewById(R.id.user_top_view_right).performClick();
        Screens.tapDialog(R.id.yes);

        // Both the empty-cart text and the recommendations shown below it appear.
        Ui.waitUntil(() -> Screens.find(cart, "购物车还是空的") != null && Screens.find(cart, "Wooden blocks") != null);
        assertEquals(0, server.store().snapshot("carts").size());
        cart.findViewById(R.id.shop_cart_stroll).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutIsPricedAndCouponTakesOff() {
        // Starts at 151.00 for the first shop's lines, the total checkoutCart waits for.
        Activity confirm = checkoutCart();
        assertEquals("Lily", Screens.text(confirm, R.id.order_confirm_name));
        confirm.findViewById(R.id.order_confirm_coupon_view).performClick();
        Screens.pick(confirm, picker -> Screens.tapItem(picker, "满50减5元"));
        // The coupon takes 5 off: 151.00 - 5.00 = 146.00.
        Ui.waitUntil(() -> "146.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
    }

    @Test
    public void submittedCartOrderLeavesTheCart() {
        Activity confirm = checkoutCart();
        Activity pay = submit(confirm);
        // The pay screen shows the total with a currency sign; status 0 is the same value the
        // order keeps after failed payments below.
        assertEquals("¥151.00", Screens.text(pay, R.id.pay_list_order_total));
        assertEquals(0, last("orders").get("status").getAsInt());
        // Only the checked-out shop's lines leave the cart; one line of the other shop remains.
        assertEquals(1, server.store().snapshot("carts").size());
    }

    @Test
    public void theOrderIsPlacedWithTheChosenShipping() {
        Activity confirm = checkoutCart();
        confirm.findViewById(R.id.order_confirm_shipping_view).performClick();
        Screens.pick(confirm, picker -> Screens.tapItem(picker, "顺丰速运"));
        // Waits for the total to move off the 151.00 of the default shipping, then keeps it to
        // compare with the stored order.
        Ui.waitUntil(() -> !"151.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
        String total = Screens.text(confirm, R.id.order_confirm_total);
        submit(confirm);
        assertEquals("顺丰速运", last("orders").getAsJsonObject("shipping").get("name").getAsString());
        // The order's stored total matches what the confirm screen showed, compared as a string.
        assertEquals(total, last("orders").get("total").getAsString());
    }

    @Test
    public void buyNowScoreIsCappedAndTakenOff() {
        Activity sheet = Screens.sheet("1", "Wooden blocks", R.id.goods_detail_buy_now, "原木色", "100粒");
        // Two taps on plus raise the amount before confirming.
        sheet.findViewById(R.id.properties_plus).performClick();
        sheet.findViewById(R.id.properties_plus).performClick();
        sheet.findViewById(R.id.properties_confirm).performClick();
        Activity confirm = Screens.next(sheet);
        // The points line states a cap of 15 for this order.
        Ui.waitUntil(() -> Screens.text(confirm, R.id.order_confirm_point_total).startsWith("本单最多可用15积分"));
        EditText score = confirm.findViewById(R.id.order_confirm_point_num);
        score.setText("100");
        // The field clamps the typed 100 down to the cap.
        assertEquals("15", score.getText().toString());
        Ui.waitUntil(() -> "256.85".equals(Screens.text(confirm, R.id.order_confirm_total)));

        submit(confirm);
        assertEquals("256.85", last("orders").get("total").getAsString());
        // The 15 points used come off user 1's score, leaving 485; buying now leaves the cart's 3
        // rows alone.
        assertEquals(485, server.store().find("user_scores", 1).get("score").getAsInt());
        assertEquals(3, server.store().snapshot("carts").size());
    }

    @Test
    public void orderWithNothingLeftToPayIsPaidAtOnce() {
        // Raises cash gift 1 to 50.00, more than the 39.00 order, and the total shows 0.00 once it
        // is applied.
        server.store().find("cashgifts", 1).addProperty("value", "50.00");
        Activity confirm = Screens.buyNow("8", "Silicone bib");
        Ui.waitUntil(() -> "39.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
        confirm.findViewById(R.id.order_confirm_cashgift_view).performClick();
        Screens.pick(confirm, picker -> Screens.tapItem(picker, "50.00元红包"));
        Ui.waitUntil(() -> "0.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
        // Submitting an order with nothing to pay opens the success screen directly and sets
        // status 1.
        assertEquals("支付成功", Screens.text(submit(confirm), R.id.user_top_view_title));
        assertEquals(1, last("orders").get("status").getAsInt());
    }

    @Test
    public void paymentLeavesTheOrderToPayUntilPaid() {
        Activity confirm = Screens.buyNow("8", "Silicone bib");
        Ui.waitUntil(() -> "39.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
        Activity pay = submit(confirm);
        // Neither the unfinished online payment nor the missing WeChat client changes the order's
        // status.
        pay.findViewById(R.id.pay_list_alipay).performClick();
        Ui.waitUntil(() -> "支付没有完成，订单仍在待付款中".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.pay_list_wechat).performClick();
        Ui.waitUntil(() -> "没有安装微信，无法使用微信支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, last("orders").get("status").getAsInt());

        // Cash on delivery closes the pay screen, opens a success screen titled for it and sets
        // status 1.
        pay.findViewById(R.id.pay_list_cod).performClick();
        Ui.waitUntil(pay::isFinishing);
        Activity success = Screens.next(pay);
        assertEquals("货到付款", Screens.text(success, R.id.user_top_view_title));
        assertEquals(1, last("orders").get("status").getAsInt());
        success.findViewById(R.id.go_order_detail).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // Opened without an order, the link has no detail to open.
        Activity none = Screens.open(OrderPaySuccessActivity.class, null);
        none.findViewById(R.id.go_order_detail).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void addressBookSetsDefault() {
        Activity book = Screens.open(AddressActivity.class, null);
        Ui.waitUntil(() -> Screens.row(book, "Lily Wang", R.id.consignee_item_set_default) != null);
        Screens.row(book, "Lily Wang", R.id.consignee_item_set_default).performClick();
        // Waits on the server, then checks that the former default was cleared, so only one
        // address is the default.
        Ui.waitUntil(() -> server.store().find("consignees", 2).get("is_default").getAsBoolean());
        assertFalse(server.store().find("consignees", 1).get("is_default").getAsBoolean());
    }

    @Test
    public void firstAddressNeedsARegionAndServesTheOrder() {
        // Switches to user 2, who has no address, so the confirm screen shows the add-address
        // prompt.
        Ui.signIn(2);
        Activity confirm = Screens.buyNow("8", "Silicone bib");
        Ui.waitUntil(() -> confirm.findViewById(R.id.order_confirm_no_address).isShown());
        confirm.findViewById(R.id.order_confirm_submit).performClick();
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.order_confirm_no_address).performClick();
        Screens.pick(confirm, add -> {
            ((EditText) add.findViewById(R.id.add_address_name)).setText("Tom");
            ((EditText) add.findViewById(R.id.add_address_mobile)).setText("13800000002");
            ((EditText) add.findViewById(R.id.add_address_detail)).setText("西湖路1号");
            add.findViewById(R.id.user_top_view_right).performClick();
            // Saving without a region is refused with a toast.
            Ui.waitUntil(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast()));
            add.findViewById(R.id.add_address_region).performClick();
            // Picks the region from the list screen that the region field opens.
            Screens.tapItem(Screens.next(add), "杭州");
            add.findViewById(R.id.user_top_view_right).performClick();
        });
        // The new address fills the confirm screen, with region and street joined by two spaces.
        assertEquals("杭州  西湖路1号", Screens.text(confirm, R.id.order_confirm_address));
        assertEquals(2, last("consignees").get("user_id").getAsInt());
        assertEquals(7, server.store().snapshot("orders").size());
    }

    /** All lines of the first shop checked out from the cart screen. */
    private static Activity checkoutCart() {
        Activity cart = Screens.open(ShoppingCardActivity.class, null);
        // In the cart lines, not the recommendations below them.
        Ui.waitUntil(() -> Screens.textView(cart.findViewById(R.id.shop_cart_goods_listview), "Cotton romper") != null);
        cart.findViewById(R.id.iv_choice).performClick();
        // Select-all then checkout sends the first shop's lines to the confirm screen.
        cart.findViewById(R.id.shop_cart_view_balance).performClick();
        Activity confirm = Screens.next(cart);
        Ui.waitUntil(() -> "151.00".equals(Screens.text(confirm, R.id.order_confirm_total)));
        return confirm;
    }

    private static Activity submit(Activity confirm) {
        confirm.findViewById(R.id.order_confirm_submit).performClick();
        // The confirm screen finishes when the order is placed; the screen it started is returned.
        Ui.waitUntil(confirm::isFinishing);
        return Screens.next(confirm);
    }

    private static View line(Activity cart, String name) {
        // Finds the named line's selection view, or null while the line isn't shown, which callers
        // use to test whether it is there.
        return Screens.row(cart, name, R.id.shop_cart_goods_choice);
    }

    private JsonObject last(String table) {
        // Snapshots the table and takes its newest row, so the table must not be empty.
        JsonArray rows = server.store().snapshot(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
