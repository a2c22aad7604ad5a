/*
 * Robolectric tests of the order list's five tabs, the actions in each order's footer, and the
 * order details screen, all against orders the server holds for the logged-in member. The order
 * helper brings a new order to a status through the server's own pay and ship steps, and the
 * orders helper turns the laid-out rows into text such as "待支付[取消订单 立即支付]" so that one string
 * checks statuses and buttons. Since every request shows a loading dialog and its reply closes it,
 * settle waits for no dialog to show, and each step that loads calls it before the next assertion.
 * The screen height config leaves the pages room to lay out their rows.
 */
package com.example.daoyidao.haifu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
import com.example.daoyidao.haifu.activity.LogisticsDetailsActivity;
import com.example.daoyidao.haifu.activity.OrderDetailsActivity;
import com.example.daoyidao.haifu.activity.OrderListActivity;
import com.example.daoyidao.haifu.activity.PaymentInterfaceActivity;
import com.example.daoyidao.haifu.activity.SuccessfulReturnActivity;
import com.example.daoyidao.haifu.adapter.OrderFragmentPagerAdapter;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import shop.Orders;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order list by status, the actions on an order, and its details. */
@Config(qualifiers = "h1000dp")
public class OrdersTest extends AppTest {

    /** Starts the screen and lets its first load arrive. */
    private <T extends FragmentActivity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        // Starting alone returns before the replies arrive, so the controller is handed back only
        // once no loading dialog shows.
        ActivityController<T> c = start(type, intent);
        settle();
        return c;
    }

    /** Waits until no loading dialog shows: every request shows one and each of its replies closes it. */
    private static void settle() throws Exception {
        // This relies on every request showing a dialog that its reply closes; a request that
        // shows none would not be waited for.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The order list as the me tab opens it (type "0"–"4"), loaded. */
    private OrderListActivity list(String type) throws Exception {
        // The type extra is a string, "0" for the all tab through "4" for the done tab, and picks
        // the tab shown first.
        return open(OrderListActivity.class, new Intent().putExtra("type", type)).get();
    }

    /** The shown tab's page. */
    private static View page(OrderListActivity a) {
        return page(a, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The tab's page, the shown one or one beside it. */
    private static View page(OrderListActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The adapter returns the tab's fragment, whose view is null while the pager has not
        // created that page.
        return ((OrderFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView rows(OrderListActivity a) {
        return rows(page(a));
    }

    /** The page's rows, laid out tall enough for all of them. */
    private static RecyclerView rows(View page) {
        RecyclerView rv = page.findViewById(R.id.mRecyclerView);
        // Measuring exactly to 1000 by 6000 attaches every row, since orders and footer read only
        // attached children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 6000);
        return rv;
    }

    /** Per order of the rows: its status and its footer's shown buttons, e.g. "待支付[取消订单 立即支付]". */
    private static String orders(ViewGroup rows) {
        // A row with orderStatus starts a group as its status and "["; a footer row with
        // masterPiece adds each shown button's text plus a space and closes with "]"; goods rows
        // have neither and are skipped. The final replace trims the last space, e.g. "待支付[取消订单
        // 立即支付 ]" becomes "待支付[取消订单 立即支付]", and a footer with no shown buttons gives "[]".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.orderStatus) != null) {
                out.append(out.length() == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.orderStatus)).getText()).append('[');
            } else if (row.findViewById(R.id.masterPiece) != null) {
                for (Button b : views(row, Button.class)) {
                    out.append(b.isShown() ? b.getText() + " " : "");
                }
                out.append(']');
            }
        }
        return out.toString().replace(" ]", "]");
    }

    /** Clicks the button of the only order on the shown tab. */
    private static void footer(OrderListActivity a, int button) {
        // findViewById returns the first match in the list, so the click is meant for a tab that
        // holds a single order.
        rows(a).findViewById(button).performClick();
    }

    /** Clicks the button of the only order on the shown tab; returns the dialog it opens. */
    private static AlertDialog ask(OrderListActivity a, int button) {
        footer(a, button);
        // The cast assumes the tapped button's dialog is an appcompat AlertDialog and is the
        // latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog d) {
        // Appcompat alert dialogs hold their title in a view with the id alertTitle.
        return ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static Orders.Order order(ShopServer.Member m, int status, Orders.Line... lines) {
        Orders.Order o = server.orders.create(m, Arrays.asList(lines));
        // Statuses 4 and up are paid through the server and 5 and up are also shipped. Since &&
        // binds tighter than ||, the condition below holds for 2, 3 and 6 only. Traced: 1 stays as
        // created, 5 keeps what ship left, and 6 is paid, shipped and then set to 6.
        if (status >= 4) {
            server.orders.pay(o);
        }
        if (status >= 5) {
            server.orders.ship(o, "SF" + o.orderNo, "顺丰速运");
        }
        if (status != 1 && status < 4 || status == 6) {
            o.status = status;  // cancelled, refunded or done, as the shop's own paths leave them
        }
        return o;
    }

    @Test
    public void eachTabListsTheMembersOrdersOfItsStatus() throws Exception {
        ShopServer.Member m = login();
        // One order of each status 1 to 6; the deleted order and the other member's order must
        // appear on no tab.
        for (int status = 1; status <= 6; status++) {
            order(m, status, server.orders.line("11", 1));
        }
        order(m, 2, server.orders.line("21", 1)).deleted = true;
        order(server.addMember(newMobile(), "x"), 1, server.orders.line("21", 1));  // another member's
        String[] shown = {
                "交易完成[删除订单 再次购买] 待收货[查看物流 确认收货] 待发货[] 已退款[删除订单] 已取消[删除订单] 待支付[取消订单 立即支付]",
                "待支付[取消订单 立即支付]", "待发货[]", "待收货[查看物流 确认收货]", "交易完成[删除订单 再次购买]"};
        String[] titles = {"全部", "待付款", "已发货", "待收货", "已完成"};
        for (int type = 0; type < 5; type++) {
            OrderListActivity a = list(String.valueOf(type));
            TabLayout tabs = a.findViewById(R.id.tab_layout);
            assertEquals(titles[type], tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
            assertEquals(shown[type], orders(rows(a)));
        }
    }

    @Test
    public void recycledFootersKeepTheirButtons() throws Exception {
        ShopServer.Member m = login();
        for (int i = 0; i < 5; i++) {
            order(m, 1, server.orders.line("11", 2));
        }
        order(m, 4, server.orders.line("31", 1));
        OrderListActivity a = list("0");
        RecyclerView rv = page(a).findViewById(R.id.mRecyclerView);
        for (int i = 0; i < 6; i++) {  // the paid order's footer (no buttons) scrolls out and is bound to an unpaid one
            // Each 300 pixel scroll is followed by settle, in case scrolling asks for more rows.
            rv.scrollBy(0, 300);
            settle();
        }
        // After scrolling, a recycled footer bound to an unpaid order must show both buttons
        // again; an empty "[]" would mean it kept the paid order's hidden buttons.
        assertTrue(orders(rv), orders(rv).contains("待支付[取消订单 立即支付]") && !orders(rv).contains("[]"));
    }

    @Test
    public void payNowOpensPaymentWithTheOrdersPriceAndPieces() throws Exception {
        ShopServer.Member m = login();
        // Two of goods 11 at ¥19.99 and one of goods 21 at ¥12.00 make 3 pieces and 2 × 19.99 +
        // 12.00 = 51.98, which both the list and the payment screen must show.
        Orders.Order o = order(m, 1, server.orders.line("11", 2), server.orders.line("21", 1));
        OrderListActivity a = list("1");
        assertTrue(screen(a).contains("共3件商品  合计：\n51.98\n"));
        footer(a, R.id.immediate_pay);
        Intent pay = started(a, PaymentInterfaceActivity.class);
        assertEquals(o.orderNo, pay.getStringExtra("orderNo"));
        PaymentInterfaceActivity payment = open(PaymentInterfaceActivity.class, pay).get();
        assertTrue(screen(payment).contains("共3件，实付\n51.98\n"));
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReason() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = order(m, 1, server.orders.line("11", 1));
        OrderListActivity a = list("1");
        AlertDialog reasons = ask(a, R.id.cancel_order);
        assertEquals("请选择取消订单的理由", title(reasons));
        reasons.getListView().performItemClick(null, 0, 0);
        // Choosing a reason and then the negative button closes the dialog without cancelling.
        reasons.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        // a new dialog starts with no reason, and one is needed
        reasons = ask(a, R.id.cancel_order);
        // A fresh dialog has no reason chosen, so the positive button only toasts and the order
        // stays at status 1.
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请选择取消订单的理由".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(1, o.status);

        reasons = ask(a, R.id.cancel_order);
        reasons.getListView().performItemClick(null, 1, 1);
        // Picking a reason toasts its text at once.
        assertEquals("信息错误", ShadowToast.getTextOfLatestToast());
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "跟新数据".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The order is now cancelled with that reason, so the unpaid tab is empty and shows its
        // placeholder lila.
        assertEquals(2 + " 信息错误", o.status + " " + o.cancelReason);
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.lila).getVisibility());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
        settle();
        assertEquals("已取消[删除订单]", orders(rows(a)));
    }

    @Test
    public void deletesACancelledOrder() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = order(m, 2, server.orders.line("11", 1));
        OrderListActivity a = list("0");
        AlertDialog confirm = ask(a, R.id.delete_order);
        assertEquals("是否删除该订单？", title(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "跟新数据".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Deleting marks the order deleted on the server, leaving the all tab empty with its
        // placeholder shown.
        assertTrue(o.deleted);
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.lila).getVisibility());
    }

    @Test
    public void confirmsReceiptOfAShippedOrderThenBuysAgain() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = order(m, 4, server.orders.line("11", 1));
        server.orders.ship(o, "YT1001", "圆通速递");
        OrderListActivity a = list("3");
        AlertDialog confirm = ask(a, R.id.affirm_order);
        assertEquals("确认收货？", title(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "跟新数据".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Confirming receipt moves the order to status 6, which empties the to-receive tab and
        // lists it on the done tab.
        assertEquals(6, o.status);
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.lila).getVisibility());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(4);
        settle();
        assertEquals("交易完成[删除订单 再次购买]", orders(rows(a)));
        footer(a, R.id.once_more);
        // Buying again opens the goods classification screen.
        started(a, CommodityClassificationActivity.class);
    }

    @Test
    public void tracksAShippedOrderFromTheAllTab() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = order(m, 4, server.orders.line("11", 1));
        server.orders.ship(o, "ZT2002", "中通快递");
        OrderListActivity a = list("0");
        footer(a, R.id.Check_logistics);
        // The tracking screen is opened with the intent the footer started, so it loads the
        // tracking for that order's number.
        LogisticsDetailsActivity tracking = open(LogisticsDetailsActivity.class, started(a, LogisticsDetailsActivity.class)).get();
        String shown = screen(tracking);
        assertTrue(shown, shown.contains("物流状态：已揽收\n快递单号：ZT2002\n承运公司：中通快递\n"));
        assertTrue(shown, shown.contains("中通快递已揽收，运单号ZT2002"));
    }

    @Test
    public void detailsShowTheOrder() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = order(m, 6, server.orders.line("11", 2), server.orders.line("21", 1));
        o.contactPeople = "张三";
        o.contactMobile = "13800138000";
        o.receiptAddress = "北京市北京市东城区中山路1号";
        o.remark = "请尽快发货";
        o.invoiceType = 2;
        // Prices are in hundredths: gradePrice 100 shows as the ¥1.00 discount and payPrice 5098
        // as the ¥50.98 subtotal.
        o.gradePrice = 100;
        o.payPrice = 5098;
        OrderListActivity a = list("4");
        // Child 0 is the status header and children 1 and 2 are the goods rows, so index 2 is the
        // second goods row.
        rows(a).getChildAt(2).performClick();  // the second goods row
        Intent details = started(a, OrderDetailsActivity.class);
        OrderDetailsActivity d = open(OrderDetailsActivity.class, details).get();
        RecyclerView rv = d.findViewById(R.id.mRecyclerView);
        // The details list is complete when four rows are attached.
        waitFor(() -> rv.getChildCount() == 4);
        // The back label is removed before comparing, and the order time is formatted with the
        // same pattern in the default time zone, so the date matches whatever the server stored.
        assertEquals("订单详情\n交易完成\n张三  13800138000\n北京市北京市东城区中山路1号\n"
                + "肝功能检测试剂盒\n包装规格：10盒/箱\n¥19.99\nX2\n血糖检测试剂盒\n包装规格：5盒/箱\n¥12.00\nX1\n"
                + "优惠\n¥1.00\n小计\n¥50.98\n订单编号：\n" + o.orderNo + "\n下单时间：\n"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.orderTime))
                + "\n备注：\n请尽快发货\n发票：\n单位发票\n", screen(d).replace("返回\n", ""));
    }

    @Test
    public void anEmptyTabShowsAnOrderPlacedLater() throws Exception {
        ShopServer.Member m = login();
        ActivityController<OrderListActivity> c = open(OrderListActivity.class, new Intent().putExtra("type", "0"));
        OrderListActivity a = c.get();
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.lila).getVisibility());
        click(a, R.id.login_btn);  // the first shown placeholder's: the all tab's
        // The placeholder's button sends the user to MainActivity with typeID 1.
        assertEquals(1, started(a, MainActivity.class).getIntExtra("typeID", 0));
        // The order is created while the screen is stopped, so only reloading on restart can make
        // it appear.
        c.pause().stop();

        order(m, 1, server.orders.line("11", 1));
        c.restart().resume();
        settle();
        assertEquals("待支付[取消订单 立即支付]", orders(rows(a)));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertEquals("待支付[取消订单 立即支付]", orders(rows(a)));

        // the paid, shipped and done tabs likewise, all three there while 待收货 shows
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        settle();
        for (int tab = 2; tab <= 4; tab++) {
            assertEquals(View.VISIBLE, page(a, tab).findViewById(R.id.lila).getVisibility());
        }
        c.pause().stop();
        // One order each of statuses 4, 5 and 6, so after the reload each of tabs 2 to 4 must list
        // exactly one.
        for (int status = 4; status <= 6; status++) {
            order(m, status, server.orders.line("11", 1));
        }
        c.restart().resume();
        settle();
        String[] shown = {"待发货[]", "待收货[查看物流 确认收货]", "交易完成[删除订单 再次购买]"};
        for (int tab = 2; tab <= 4; tab++) {
            assertEquals(View.VISIBLE, rows(page(a, tab)).getVisibility());
            assertEquals(shown[tab - 2], orders(rows(page(a, tab))));
        }
    }

    @Test
    public void repliesDueWhenTheScreenComesBackOrGoes() throws Exception {
        ShopServer.Member m = login();
        order(m, 1, server.orders.line("11", 1));
        ActivityController<OrderListActivity> c;
        synchronized (server) {  // the stand-in answers nothing while it is held
            c = start(OrderListActivity.class, new Intent().putExtra("type", "0"));
            // Stopping and restarting before the first replies makes the tabs load again, and the
            // check below proves the doubled replies list the order only once.
            c.pause().stop().restart().resume();  // back before the lists come: the tabs load again
        }
        settle();  // no loading dialog left open
        assertEquals("待支付[取消订单 立即支付]", orders(rows(c.get())));  // listed once

        // left before the lists come, logged out meanwhile: the replies (401) are dropped
        AppContext.getInstance().UserInfologout();
        for (String type : new String[] {"0", "3"}) {
            synchronized (server) {
                // The screen is destroyed while replies are held, so the 401 replies arrive after
                // it is gone; the test passes if settled completes without error.
                start(OrderListActivity.class, new Intent().putExtra("type", type)).pause().stop().destroy();
            }
            settled();
        }
    }

    @Test
    public void paymentResultScreensOpenTheOrderList() throws Exception {
        login();
        for (Class<? extends FragmentActivity> type : Arrays.asList(SuccessfulReturnActivity.class, WXPayEntryActivity.class)) {
            // Both payment result screens take the total_amount extra, and their ok button opens
            // the order list on the all tab, type "0".
            FragmentActivity result = start(type, new Intent().putExtra("total_amount", "51.98")).get();
            click(result, R.id.ok_btn);
            assertEquals("0", started(result, OrderListActivity.class).getStringExtra("type"));
        }
    }
}
