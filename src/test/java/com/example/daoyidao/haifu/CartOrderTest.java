/*
 * Drives the cart tab and the order-confirmation screen under Robolectric against the test server,
 * whose carts, addresses, vouchers and orders each test seeds after login() and later reads back.
 * The helpers open the main screen on its cart tab or the confirmation screen and wait until every
 * row is laid out, because rows are reached by child index. Cart totals are compared as one joined
 * title|button|total string. Prices show in yuan on screen, while the placed order's prices are
 * read in cents. The checkout test carries the cart's intent through a Parcel into the
 * confirmation screen, and carries the invoice screen's result back, before it submits.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.FirmOrderActivity;
import com.example.daoyidao.haifu.activity.PaymentInterfaceActivity;
import com.example.daoyidao.haifu.activity.ReceiptActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.adapter.ShopCartAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.ShoppingCartBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import shop.Addresses;
import shop.Orders;
import shop.ShopServer;
import shop.Vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab, order confirmation, vouchers and placing an order. */
@Config(qualifiers = "h1000dp")
public class CartOrderTest extends AppTest {


    /** The main screen on its cart tab, once the cart's rows are laid out. */
    private ActivityController<MainActivity> cartTab(int rows) throws Exception {
        // The typeID extra of 2 opens the main screen on its cart tab.
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent().putExtra("typeID", 2));
        RecyclerView rv = main.get().findViewById(R.id.recycler_view);
        // Both the adapter count and the laid-out child count must reach rows, because row() reads
        // laid-out children, and a loaded adapter alone can still have no views. The tall h1000dp
        // qualifier leaves room for every row.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return main;
    }

    /**
     * getChildAt indexes laid-out children, so i matches the adapter position only while all rows
     * sit on screen from the top.
     */
    private static View row(Activity a, int id, int i) {
        return ((RecyclerView) a.findViewById(id)).getChildAt(i);
    }

    private static void tick(MainActivity main, int i) {
        row(main, R.id.recycler_view, i).findViewById(R.id.single_checkBox).performClick();
    }

    /** The main screen's title, pay button and total, "title|button|total". */
    private static String totals(MainActivity main) {
        // Joining the three texts lets one assertEquals show all of them when any one differs.
        return text(main, R.id.head_title) + "|" + text(main, R.id.go_pay) + "|" + text(main, R.id.total_price);
    }

    /** Order confirmation as the caller starts it (the intent goes through a Parcel, as between screens), once priced. */
    private ActivityController<FirmOrderActivity> firmOrder(Intent intent, int rows) throws Exception {
        // Writing the intent to a Parcel and reading it back marshals the extras as a real start
        // between screens would, so the confirmation screen never receives the caller's objects
        // directly.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, or createFromParcel would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unmarshalled lazily, and this loader lets app classes inside them resolve
        // when the screen reads them.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        ActivityController<FirmOrderActivity> c = start(FirmOrderActivity.class, delivered);
        RecyclerView rv = c.get().findViewById(R.id.mRecyclerView);
        // The list holds the order lines plus two more rows: the address above the lines and the
        // voucher, invoice and total footer below them, as the screen text in the tests shows.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rows + 2);
        return c;
    }

    private static Intent buyNow(String goodId, String goodTypeId, String goodNounId, String number) {
        return new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class).putExtra("goodId", goodId)
                .putExtra("goodTypeId", goodTypeId).putExtra("goodNounId", goodNounId).putExtra("number", number);
    }

    /** Waits until the screen shows the text (after a preview). */
    private static void shows(Activity a, String text) throws Exception {
        waitFor(() -> screen(a).contains(text));
    }

    private static Addresses.Address address(ShopServer.Member m, String people, int defaults) {
        Addresses.Address a = new Addresses.Address();
        // Ids are size+1, so they stay unique only while addresses are added and never removed.
        a.id = server.addresses.addresses.size() + 1;
        a.member = m;
        a.contactPeople = people;
        a.contactMobile = "13800138000";
        a.province = "110000";
        a.city = "110100";
        a.area = "110101";
        a.address = "中山路1号";
        // The screen picks the address with defaults 1. In checksOutThenPlacesTheOrder, 张三 (1) is
        // shown over 李四 (2).
        a.defaults = defaults;
        server.addresses.addresses.add(a);
        return a;
    }

    /** The voucher popup's content once its list has loaded, with the names it lists. */
    private static View vouchers(Activity a, String names) throws Exception {
        a.findViewById(R.id.shop_discount).performClick();
        // The voucher list opens as a popup window, so it is found through the application
        // shadow's latest popup and not in the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = pop.findViewById(R.id.mRecyclerView);
        // The wait ends once every adapter item has a laid-out row, so the names collected below
        // are the full list.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            shown.append(((TextView) rv.getChildAt(i).findViewById(R.id.text)).getText()).append(' ');
        }
        // The names are compared in list order, space separated.
        assertEquals(names, shown.toString().trim());
        return pop;
    }

    @Test
    public void cartTotalsFollowTicksAndQuantities() throws Exception {
        ShopServer.Member m = login();
        server.carts.add(m, "11", 2);
        server.carts.add(m, "21", 1);
        // This earlier instance starts on the default tab. Executing the pending transactions
        // attaches the cart fragment, so the all-tick click lands before any cart reply has come.
        MainActivity early = start(MainActivity.class, new Intent()).get();
        click(early, R.id.tab_cart);
        early.getSupportFragmentManager().executePendingTransactions();
        click(early, R.id.all_checkBox);  // before the cart has come: nothing to tick
        ActivityController<MainActivity> c = cartTab(2);
        MainActivity main = c.get();
        assertTrue(screen(main).contains("肝功能检测试剂盒\n规格:10盒/箱\n¥19.99\n-\n2\n+\n血糖检测试剂盒\n规格:5盒/箱\n¥12.00\n-\n1\n+\n"));
        tick(main, 0);
        // Row 0 alone: 19.99 × 2 = 39.98.
        assertEquals("购物车(1)|立即结算(1)|¥39.98", totals(main));
        click(main, R.id.all_checkBox);
        // Ticking all adds row 1: 39.98 + 12.00 × 1 = 51.98.
        assertEquals("购物车(2)|立即结算(2)|¥51.98", totals(main));
        row(main, R.id.recycler_view, 1).findViewById(R.id.increase_goods_Num).performClick();
        // Row 1 now counts 2: 39.98 + 24.00 = 63.98.
        assertEquals("购物车(2)|立即结算(2)|¥63.98", totals(main));
        // Waits for the count-update request, so the server's cart is read only after that request
        // has been handled.
        settled();
        assertEquals(2, server.carts.of(m).get(1).number);  // the cart keeps the changed count

        // the quantity dialog: an emptied count changes nothing, and the count is bounded by the stock (80)
        row(main, R.id.recycler_view, 1).findViewById(R.id.goods_Num).performClick();
        // The quantity dialog is an AlertDialog whose custom view holds dialog_num and
        // dialog_Pbutton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_num)).setText("");
        dialog.findViewById(R.id.dialog_Pbutton).performClick();
        assertEquals("数量少于1无法修改!", ShadowToast.getTextOfLatestToast());
        row(main, R.id.recycler_view, 1).findViewById(R.id.goods_Num).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_num)).setText("81");
        dialog.findViewById(R.id.dialog_Pbutton).performClick();
        assertEquals("数量不能超过库存!", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.dialog_num)).setText("3");
        dialog.findViewById(R.id.dialog_Pbutton).performClick();
        assertEquals("进行更新数据，数量3", ShadowToast.getTextOfLatestToast());
        // Row 1 at 3: 39.98 + 12.00 × 3 = 75.98.
        assertEquals("购物车(2)|立即结算(2)|¥75.98", totals(main));
        settled();
        c.pause().resume();  // the tab reloads the cart
        settled();  // the reload's reply has come (the rows showed 3 before it too)
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        waitFor(() -> !rv.isLayoutRequested() && screen(main).contains("血糖检测试剂盒\n规格:5盒/箱\n¥12.00\n-\n3\n+\n"));

        // a row put in above the others: the moved row's tick is still its own
        ((ShopCartAdapter) rv.getAdapter()).addDataAt(0, new ShoppingCartBean("41", "4", "3", "9", "真空采血管", "100支/盒", "", 3500, 3000, 1, 500, 120));
        waitFor(() -> rv.getChildCount() == 3);
        tick(main, 1);
        // Child 1 is now item 11 (19.99 × 2). The total comes out at 39.98 with only one ticked
        // row, so the tick stays with the data and not with the view position.
        assertEquals("购物车(1)|立即结算(1)|¥39.98", totals(main));
    }

    @Test
    public void specPopupChangesTheLineAndTheReloadedCartStartsUnticked() throws Exception {
        ShopServer.Member m = login();
        server.carts.add(m, "11", 2);
        MainActivity main = cartTab(1).get();
        tick(main, 0);
        row(main, R.id.recycler_view, 0).findViewById(R.id.goods_size).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup labels = pop.findViewById(R.id.labels);
        // The popup's spec labels come from a request, and the first label is selected once they
        // are filled.
        waitFor(() -> labels.getChildCount() == 2 && labels.getChildAt(0).isSelected());
        TextView number = pop.findViewById(R.id.goodsRule_numTv);
        pop.findViewById(R.id.goodsRule_addRelative).performClick();
        assertEquals("3", number.getText().toString());  // from the row's 2

        // spec 12 has 50 in stock (the bound follows the picked spec)
        number.setText("80");
        labels.getChildAt(1).performClick();
        assertEquals("50 数量不能超过库存!", number.getText() + " " + ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.ok_btn).performClick();
        // The reload after OK shows the row under the new spec's size.
        waitFor(() -> "跟新数据".equals(ShadowToast.getTextOfLatestToast()) && screen(main).contains("规格:20盒/箱"));
        // The cart line moved from spec 11 to 12 and took the clamped count.
        assertEquals("12 50", server.carts.of(m).get(0).goodNounId + " " + server.carts.of(m).get(0).number);

        // the reloaded rows are unticked, and so are the count and total
        assertEquals("购物车(0)|立即结算(0)|¥0.0", totals(main));
        // With nothing ticked after the reload, pay refuses with the no-selection toast.
        clickAndToast(main, R.id.go_pay, "请还没有选择宝贝哦!");
    }

    @Test
    public void deletesTheTickedRows() throws Exception {
        ShopServer.Member m = login();
        server.carts.add(m, "11", 1);
        server.carts.add(m, "41", 3);
        server.carts.add(m, "51", 1);
        MainActivity main = cartTab(3).get();
        // head_text switches the cart into edit mode. Its text changes, and the delete bar
        // (share_info) shows.
        click(main, R.id.head_text);
        assertEquals("完成", text(main, R.id.head_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_info).getVisibility());
        clickAndToast(main, R.id.del_goods, "请还没有选择宝贝哦!");
        tick(main, 0);
        // Rows 0 and 2 are items 11 and 51, so only 41 should remain.
        tick(main, 2);
        clickAndToast(main, R.id.del_goods, "删除成功!");
        assertEquals(1, server.carts.of(m).size());
        assertEquals("41", server.carts.of(m).get(0).goodNounId);
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // The list refreshes to the one remaining row.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && screen(main).contains("真空采血管"));

        // a second delete in the same visit (its request repeats the earlier ids)
        tick(main, 0);
        // Reset so the first delete's identical toast cannot satisfy this check.
        ShadowToast.reset();
        clickAndToast(main, R.id.del_goods, "删除成功!");
        assertEquals(0, server.carts.of(m).size());
    }

    @Test
    public void checksOutThenPlacesTheOrder() throws Exception {
        ShopServer.Member m = login();
        server.carts.add(m, "11", 2);
        server.carts.add(m, "21", 1);
        server.carts.add(m, "31", 1);
        address(m, "李四", 2);
        address(m, "张三", 1);
        ActivityController<MainActivity> mainScreen = cartTab(3);
        MainActivity main = mainScreen.get();
        tick(main, 0);
        tick(main, 1);
        // Row 1 goes to 2, so the checkout total is 19.99 × 2 + 12.00 × 2 = 63.98. Row 2 (item 31)
        // stays unticked.
        row(main, R.id.recycler_view, 1).findViewById(R.id.increase_goods_Num).performClick();
        click(main, R.id.go_pay);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("总计:2种商品，63.98元", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the dialog's positive button, which start the confirmation
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(main).getNextStartedActivity();
        // A cart checkout sends dataType 1, while the buy-now path in GoodsTest reads 0.
        assertEquals(1, checkout.getIntExtra("dataType", 0));
        assertEquals(2, checkout.getIntExtra("memberTicketType", 0));
        // Pausing and stopping the main screen mirrors leaving it before the confirmation screen
        // starts.
        mainScreen.pause().stop();

        // Only the two ticked lines are passed on, so two line rows are awaited.
        ActivityController<FirmOrderActivity> orderScreen = firmOrder(checkout, 2);
        FirmOrderActivity order = orderScreen.get();
        assertTrue(screen(order), screen(order).contains("确认订单\n张三   13800138000\n北京市北京市东城区中山路1号\n"
                + "肝功能检测试剂盒\n10盒/箱\n¥19.99\n-\n2\n+\n血糖检测试剂盒\n5盒/箱\n¥12.00\n-\n2\n+\n"
                + "优惠券\n不使用优惠券\n发票\n默认\n共4件，总计\n63.98\n"));

        // a remark, then one more of the first line: the rebuilt footer still shows the remark
        TextView remark = order.findViewById(R.id.remark);
        remark.setText("请尽快发货");
        row(order, R.id.mRecyclerView, 1).findViewById(R.id.increase_goods_Num).performClick();
        // The footer is rebuilt as a new view, so the wait compares identity with the old remark
        // view. The new one must still carry the typed remark.
        waitFor(() -> order.findViewById(R.id.remark) != remark && order.findViewById(R.id.remark).isShown());
        assertEquals("请尽快发货 83.97", text(order, R.id.remark) + " " + text(order, R.id.firm_price));

        // a personal invoice, through the invoice screen
        order.findViewById(R.id.receipt).performClick();
        // The invoice screen starts for a result, so that result is fed back below by hand through
        // receiveResult.
        Intent toReceipt = shadowOf(order).getNextStartedActivityForResult().intent;
        orderScreen.pause();
        ReceiptActivity receipt = start(ReceiptActivity.class, toReceipt).get();
        type(receipt, R.id.individual_name, "张三");
        type(receipt, R.id.individual_phone, "13800138000");
        type(receipt, R.id.individual_postbox, "a@b.c");
        clickAndToast(receipt, R.id.ok_btn, "提交成功!");
        // The receipt screen's result code and intent are delivered to the order screen as the
        // framework would on return.
        shadowOf(order).receiveResult(toReceipt, shadowOf(receipt).getResultCode(), shadowOf(receipt).getResultIntent());
        // The resume lets the screen refresh its invoice row from the result.
        orderScreen.resume();
        shows(order, "发票\n个人\n");

        click(order, R.id.ok_btn);
        // the invoice screen's intent is still the latest started one until the order is saved
        waitFor(() -> shadowOf(order).peekNextStartedActivity().getComponent().getClassName()
                .equals(PaymentInterfaceActivity.class.getName()));
        Intent pay = shadowOf(order).getNextStartedActivity();
        Orders.Order placed = server.orders.find(m, pay.getStringExtra("orderNo"));
        // The pay price is in cents (83.97 → 8397), and the total number is 3 + 2 = 5 items.
        assertEquals("8397 5", pay.getStringExtra("payPrice") + " " + pay.getStringExtra("totalNumber"));
        // invoiceType reads 1 after the personal invoice was chosen.
        assertEquals("1 8397 张三 北京市北京市东城区中山路1号 请尽快发货 1", placed.status + " " + placed.payPrice + " "
                + placed.contactPeople + " " + placed.receiptAddress + " " + placed.remark + " " + placed.invoiceType);
        assertEquals("11x3 21x2", placed.lines.get(0).goodNounId + "x" + placed.lines.get(0).number + " "
                + placed.lines.get(1).goodNounId + "x" + placed.lines.get(1).number);
        // the ordered lines left the cart, the other stays
        assertEquals(1, server.carts.of(m).size());
        // Item 31 was never ticked, so it alone remains in the cart.
        assertEquals("31", server.carts.of(m).get(0).goodNounId);
    }

    @Test
    public void choosesAVoucherAndOrdersWithIt() throws Exception {
        ShopServer.Member m = login();
        address(m, "张三", 2);
        long now = System.currentTimeMillis();
        // The give() arguments in order are member, id, name, amount off, spend threshold (cents,
        // judging by ticketPrice 2000 below) and the validity window around now.
        Vouchers.Voucher fifty = server.vouchers.give(m, "1", "满50减10", 1000, 5000, now - 1000, now + 86400000);
        Vouchers.Voucher eighty = server.vouchers.give(m, "2", "满80减20", 2000, 8000, now - 1000, now + 86400000);
        server.vouchers.give(m, "3", "满100减30", 3000, 10000, now - 1000, now + 86400000);
        // This duplicate is set to status 2, the value a voucher reads once an order used it (see
        // eighty below), so it is not offered.
        server.vouchers.give(m, "1", "满50减10", 1000, 5000, now - 1000, now + 86400000).status = 2;
        // Buys one of spec 31, priced 80.00.
        ActivityController<FirmOrderActivity> orderScreen = firmOrder(buyNow("3", "2", "31", "1"), 1);
        FirmOrderActivity order = orderScreen.get();
        // by default the usable voucher that takes most off
        assertTrue(screen(order).contains("优惠券\n满80减20\n发票\n默认\n共1件，总计\n60.00\n"));

        // The 100 voucher is missing because its 10000 threshold exceeds 8000, and the status-2
        // copy is missing because it is used.
        View pop = vouchers(order, "满50减10 满80减20");
        ((RecyclerView) pop.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        pop.findViewById(R.id.ok_btn).performClick();
        // 80.00 − 10.00 = 70.00.
        shows(order, "优惠券\n满50减10\n发票\n默认\n共1件，总计\n70.00\n");

        // the order still meets both (listed by the price before the voucher)
        pop = vouchers(order, "满50减10 满80减20");
        ((RecyclerView) pop.findViewById(R.id.mRecyclerView)).getChildAt(1).performClick();
        pop.findViewById(R.id.ok_btn).performClick();
        shows(order, "优惠券\n满80减20\n发票\n默认\n共1件，总计\n60.00\n");

        click(order, R.id.ok_btn);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Orders.Order placed = server.orders.find(m, shadowOf(order).getNextStartedActivity().getStringExtra("orderNo"));
        assertEquals("6000 满80减20 2000", placed.payPrice + " " + placed.ticketName + " " + placed.ticketPrice);
        // Placing the order marks the chosen voucher used (2) and leaves the other at 0.
        assertEquals("2 0", eighty.status + " " + fifty.status);

        // back from payment, the voucher now used: the preview is refused, and the rows still work
        orderScreen.pause().resume();
        waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // A quantity change triggers another preview, which fails the same way.
        row(order, R.id.mRecyclerView, 1).findViewById(R.id.increase_goods_Num).performClick();
        waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderChecks() throws Exception {
        // logged out, the cart tab shows its empty layout
        AppContext.getInstance().UserInfologout();
        // With no logged-in member, the cart tab shows its empty layout instead of the list.
        MainActivity loggedOut = start(MainActivity.class, new Intent().putExtra("typeID", 2)).get();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.layout_empty_shopcart).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.ll_cart).getVisibility());

        ShopServer.Member m = login();
        server.carts.add(m, "71", 20);
        server.carts.add(m, "41", 1);
        MainActivity main = cartTab(2).get();
        clickAndToast(main, R.id.go_pay, "请还没有选择宝贝哦!");
        // Item 71 has 20 in stock, so increasing past its 20 is refused.
        row(main, R.id.recycler_view, 0).findViewById(R.id.increase_goods_Num).performClick();
        assertEquals("数量不能超过库存!", ShadowToast.getTextOfLatestToast());
        // Row 1 is at 1, so decreasing is refused.
        row(main, R.id.recycler_view, 1).findViewById(R.id.reduce_goodsNum).performClick();
        assertEquals("数量不能小1!", ShadowToast.getTextOfLatestToast());

        // the spec popup takes an emptied count as 1, on a spec tap and on 确定
        row(main, R.id.recycler_view, 1).findViewById(R.id.goods_size).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup labels = pop.findViewById(R.id.labels);
        waitFor(() -> labels.getChildCount() == 2 && labels.getChildAt(0).isSelected());
        TextView number = pop.findViewById(R.id.goodsRule_numTv);
        number.setText("");
        // An empty count is taken as 1 when a spec is tapped, and the below-one toast is shown.
        labels.getChildAt(1).performClick();
        assertEquals("1 数量少于1无法修改!", number.getText() + " " + ShadowToast.getTextOfLatestToast());
        number.setText("");
        ShadowToast.reset();
        pop.findViewById(R.id.ok_btn).performClick();
        assertEquals("1 数量少于1无法修改!", number.getText() + " " + ShadowToast.getTextOfLatestToast());
        waitFor(() -> "跟新数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("42 1", server.carts.of(m).get(1).goodNounId + " " + server.carts.of(m).get(1).number);

        // no address: the add-address row, and submit refuses
        FirmOrderActivity order = firmOrder(buyNow("7", "5", "71", "2"), 1).get();
        assertTrue(screen(order).contains("添加收货地址\n生化质控品\n"));
        clickAndToast(order, R.id.ok_btn, "未添加地址");
        // the voucher popup's "don't use" row, tapped before its list has come
        order.findViewById(R.id.shop_discount).performClick();
        // ll is the popup's do-not-use row. Tapping it before the voucher list has loaded must
        // still work.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll).performClick();
        assertEquals("不使用代金券", ShadowToast.getTextOfLatestToast());
        row(order, R.id.mRecyclerView, 1).findViewById(R.id.goods_Num).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_num)).setText("21");
        dialog.findViewById(R.id.dialog_Pbutton).performClick();
        assertEquals("数量不能超过库存!", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.dialog_num)).setText("0");
        dialog.findViewById(R.id.dialog_Pbutton).performClick();
        assertEquals("数量少于1无法修改!", ShadowToast.getTextOfLatestToast());
        // Both dialog entries were refused and submit was refused, so no activity was started.
        assertNull(shadowOf(order).getNextStartedActivity());

        // the server turns the goods down (more than its stock): the preview fails
        FirmOrderActivity refused = start(FirmOrderActivity.class, buyNow("7", "5", "71", "21")).get();
        waitFor(() -> "失败！".equals(ShadowToast.getTextOfLatestToast()));
        // With no loaded preview, submit reports the load failure.
        clickAndToast(refused, R.id.ok_btn, "订单加载失败,请重试!");

        // logged out: the login screen opens in place of the order
        AppContext.getInstance().UserInfologout();
        FirmOrderActivity guest = start(FirmOrderActivity.class, buyNow("7", "5", "71", "1")).get();
        // A logged-out start sends the user to the login screen and finishes the confirmation
        // screen.
        started(guest, EntryActivity.class);
        assertTrue(guest.isFinishing());
    }
}
