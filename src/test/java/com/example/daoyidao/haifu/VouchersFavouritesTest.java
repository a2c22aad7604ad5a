/*
 * Tests of the voucher tabs, of claiming a voucher through the popup and at checkout, and of the
 * goods and articles favourites. They run against the AppTest server, which each test seeds for
 * its logged-in member. Helpers wait until a fragment's list shows exactly the expected rows,
 * flatten rows into comparable text, read a row's stamp image, and click while waiting for a
 * toast. The blocks that hold the server's monitor make the app's requests wait, so screens can be
 * paused, reloaded or destroyed before any reply arrives. The 1000dp-high screen lets every
 * expected row be laid out, which the child-count checks need.
 */
package com.example.daoyidao.haifu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.CashCouponActivity;
import com.example.daoyidao.haifu.activity.CollectActivity;
import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.ContentDetailsActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.FirmOrderActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.fragment.ArticleCollectionFragment;
import com.example.daoyidao.haifu.fragment.CommodityCollectionFragment;
import com.example.daoyidao.haifu.fragment.ExpiredFragment;
import com.example.daoyidao.haifu.fragment.NotUsedFragment;
import com.example.daoyidao.haifu.fragment.UsedFragment;
import com.example.daoyidao.haifu.view.CashCouponPopupwindow;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shop.ShopServer;
import shop.Vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My vouchers, claiming vouchers and my favourites. */
@Config(qualifiers = "h1000dp")
public class VouchersFavouritesTest extends AppTest {


    /**
     * Parses in the default time zone, giving midnight of that day. For example, "2019.06.01"
     * becomes that day's 00:00 in epoch milliseconds. A malformed day throws ParseException.
     */
    private static long ms(String day) throws Exception {
        return new SimpleDateFormat("yyyy.MM.dd").parse(day).getTime();
    }

    /** The list of the screen's page of that type, once it shows the rows. */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page, int rows) throws Exception {
        // A one-slot array lets the lambda store the list it finds.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // All fragments are scanned again on every poll, so the list is found even if the page
            // attaches late. If several match, the last one wins.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    View v = f.getView();
                    // A page's root is either the pull-to-refresh view itself or a layout holding
                    // R.id.mRecyclerView.
                    rv[0] = v instanceof PullToRefreshRecyclerView ? ((PullToRefreshRecyclerView) v).getRecyclerView()
                            : (RecyclerView) v.findViewById(R.id.mRecyclerView);
                }
            }
            // Both the adapter count and the laid-out child count must equal rows, so rows() and
            // getChildAt see every row. With rows 0 this waits for an empty adapter.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == rows
                    && rv[0].getChildCount() == rows;
        });
        return rv[0];
    }

    /** The shown texts of the list's rows: " " between texts, " | " between rows. */
    private static String rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (TextView t : views(rv.getChildAt(i), TextView.class)) {
                // Hidden and empty texts are skipped. For example, texts "¥ 10", "", "满100减10"
                // give "¥ 10 满100减10", and two such rows are joined as "a | b".
                if (t.isShown() && t.getText().length() > 0) {
                    row.append(row.length() > 0 ? " " : "").append(t.getText());
                }
            }
            rows.add(row.toString());
        }
        return String.join(" | ", rows);
    }

    private static int stamp(RecyclerView rv, int row) {
        ImageView stamp = rv.getChildAt(row).findViewById(R.id.bg_btn);
        // Returns the resource the stamp was created from, such as R.mipmap.used, or 0 when the
        // stamp is hidden.
        return stamp.isShown() ? shadowOf(stamp.getDrawable()).getCreatedFromResId() : 0;
    }

    private static void toast(View v, String text) throws Exception {
        // Clearing first stops an earlier toast with the same text from ending the wait at once.
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Deletes the row's favourite through its dialog and waits for the reloaded list. */
    private static void delete(RecyclerView rv, int row, Callable<Boolean> reloaded) throws Exception {
        // The delete click must open the confirm dialog, its positive button must toast "删除成功",
        // and then the caller's condition decides when the list counts as reloaded.
        rv.getChildAt(row).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该收藏？", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        toast(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "删除成功");
        waitFor(reloaded);
    }

    @Test
    public void myVouchersByTab() throws Exception {
        ShopServer.Member m = login();
        // Amounts are in hundredths: 1000 shows as "¥ 10" and 10000 as "满100".
        server.vouchers.give(m, "1", "满100减10", 1000, 10000, ms("2019.05.01"), ms("2099.12.31"));
        // Status 2 puts this voucher on the used tab.
        server.vouchers.give(m, "2", "满200减30", 3000, 20000, ms("2019.05.01"), ms("2099.12.31")).status = 2;
        // Its end date is already past, so it appears on the expired tab even though its status is
        // never changed.
        server.vouchers.give(m, "3", "满50减5", 500, 5000, ms("2019.05.01"), ms("2019.06.01"));
        ActivityController<CashCouponActivity> c;
        synchronized (server) {  // the stand-in answers nothing while it is held
            c = start(CashCouponActivity.class, new Intent());
            // Nothing is answered inside the block, so both loads stay pending until it ends;
            // list() below then sees the result of the reload.
            c.pause().resume();  // back before the lists come: they load again
        }
        CashCouponActivity coupons = c.get();
        assertEquals("我的代金券", text(coupons, R.id.head_title));

        RecyclerView unused = list(coupons, NotUsedFragment.class, 1);
        // After the doubled loads, every loading dialog must have been closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));  // no loading dialog left open
        assertEquals("¥ 10 满100减10 2019.05.01-2099.12.31 去使用", rows(unused));
        // 0 means an unused voucher shows no stamp.
        assertEquals(0, stamp(unused, 0));
        unused.getChildAt(0).findViewById(R.id.ok_btn).performClick();
        // started is an AppTest helper that checks the next activity started by coupons.
        started(coupons, CommodityClassificationActivity.class);

        TabLayout tabs = coupons.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        RecyclerView used = list(coupons, UsedFragment.class, 1);
        assertEquals("¥ 30 满200减30 2019.05.01-2099.12.31", rows(used));
        assertEquals(R.mipmap.used, stamp(used, 0));

        // expired by its end date, though never marked so
        tabs.getTabAt(2).select();
        RecyclerView expired = list(coupons, ExpiredFragment.class, 1);
        assertEquals("¥ 5 满50减5 2019.05.01-2019.06.01", rows(expired));
        assertEquals(R.mipmap.expired, stamp(expired, 0));

        // left before the lists come, the session expired meanwhile: the replies are dropped
        AppContext.getInstance().userBean.token = "expired";
        synchronized (server) {
            ActivityController<CashCouponActivity> left = start(CashCouponActivity.class, new Intent());
            ((TabLayout) left.get().findViewById(R.id.tab_layout)).getTabAt(2).select();  // the expired tab loads too
            // The screen is destroyed while its requests are still held, so their replies arrive
            // only after it is gone.
            left.pause().stop().destroy();
        }
        // Lets the dropped replies be handled before the next screen starts, so its login start
        // cannot come from them.
        settled();
        // the expired session opens login; back from it, the tabs load again with no session
        c = start(CashCouponActivity.class, new Intent());
        started(c.get(), EntryActivity.class);
        // Returning from login with no session reloads the tabs, and that reload must open login
        // again. The first check already took the earlier intent.
        c.pause().stop().restart().resume();
        started(c.get(), EntryActivity.class);
    }

    @Test
    public void claimedVoucherIsUnusedAndChosenAtCheckout() throws Exception {
        ShopServer.Member m = login();
        ActivityController<CashCouponActivity> c = start(CashCouponActivity.class, new Intent());
        CashCouponActivity coupons = c.get();
        // Waiting for 0 rows confirms the member starts with no unused voucher.
        list(coupons, NotUsedFragment.class, 0);

        // as the home tab's gift icon opens it
        CashCouponPopupwindow popup = new CashCouponPopupwindow(coupons, v -> { });
        popup.showAtLocation(coupons.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        RecyclerView offers = popup.getContentView().findViewById(R.id.mRecyclerView);
        waitFor(() -> offers.getAdapter() != null && offers.getChildCount() == 3);
        Vouchers.Offer offer = server.vouchers.offers.get(0);
        // The claim count is read first, because the seeded offer may already have claims; the
        // texts are checked relative to it.
        int claims = offer.claimedBy.size();
        assertTrue(rows(offers), rows(offers).startsWith("¥ 10 满100减10（满100元可用） "));
        assertTrue(rows(offers), rows(offers).contains("已领" + claims + "张 领取 | ¥ 30 满200减30（满200元可用）"));

        toast(offers.getChildAt(0).findViewById(R.id.ok_btn), "领取成功");
        // After the claim, the count rises by one and the button reads "已领取".
        waitFor(() -> rows(offers).contains("已领" + (claims + 1) + "张 已领取 | "));
        // a second claim: the stand-in refuses and the popup shows why
        toast(offers.getChildAt(0).findViewById(R.id.ok_btn), "您已领取过该代金券");
        // The refused second claim added no voucher: the member holds exactly one.
        assertEquals(1, server.vouchers.vouchers.stream().filter(v -> v.member == m).count());
        popup.dismiss();

        // among the unused vouchers when the screen comes back
        c.pause().resume();
        assertTrue(rows(list(coupons, NotUsedFragment.class, 1)).startsWith("¥ 10 满100减10 "));

        // and applied and offered at order confirmation (two of a 99.00 good)
        FirmOrderActivity order = start(FirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FirmOrderActivity.class).putExtra("goodId", "6").putExtra("goodTypeId", "4")
                .putExtra("goodNounId", "61").putExtra("number", "2")).get();
        // Two of a 99.00 good are 198.00; the "满100减10" voucher takes 10 off, giving 188.00.
        waitFor(() -> screen(order).contains("满100减10\n发票\n默认\n共2件，总计\n188.00\n"));
        order.findViewById(R.id.shop_discount).performClick();
        // The discount click opens a popup window on the application, read through Robolectric's
        // shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView choice = pop.findViewById(R.id.mRecyclerView);
        waitFor(() -> choice.getAdapter() != null && choice.getChildCount() == 1);
        // Only the claimed voucher is offered for this order.
        assertEquals("满100减10", rows(choice));
    }

    @Test
    public void favouritesListedOpenedAndDeleted() throws Exception {
        ShopServer.Member m = login();
        // Type 1 is goods and type 2 is articles, as the two tabs below show.
        server.favourites.add(m, 1, 6);
        server.favourites.add(m, 2, 3);
        server.favourites.add(m, 1, 7);
        ActivityController<CollectActivity> c = start(CollectActivity.class, new Intent());
        CollectActivity collect = c.get();
        assertEquals("我的收藏", text(collect, R.id.head_title));

        // goods, newest first
        RecyclerView goods = list(collect, CommodityCollectionFragment.class, 2);
        // Good 7 was added after good 6, so it is row 0. The counts come from the server because
        // other members' favourites add to them.
        assertEquals("生化质控品 " + server.favourites.count(1, 7) + "人收藏 ¥58.00 删除 | 新冠核酸检测试剂盒 "
                + server.favourites.count(1, 6) + "人收藏 ¥99.00 删除", rows(goods));
        // Row 1 is good 6. Its details intent carries id 6 and typeId 61.
        goods.getChildAt(1).findViewById(R.id.line).performClick();
        Intent details = started(collect, CommodityDetailsActivity.class);
        assertEquals("6 61", details.getStringExtra("id") + " " + details.getStringExtra("typeId"));
        // Deleting row 0 removes good 7, leaving one row.
        delete(goods, 0, () -> goods.getAdapter().getItemCount() == 1 && goods.getChildCount() == 1);
        assertTrue(rows(goods).startsWith("新冠核酸检测试剂盒 "));
        assertFalse(server.favourites.has(m, 1, 7));

        // articles
        ((TabLayout) collect.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView articles = list(collect, ArticleCollectionFragment.class, 1);
        assertEquals("生化分析仪日常维护 每日开机检查、清洗比色杯、更换试剂的步骤。 删除", rows(articles));
        articles.getChildAt(0).findViewById(R.id.line).performClick();
        Intent article = started(collect, ContentDetailsActivity.class);
        assertEquals("生化分析仪日常维护 3 1", article.getStringExtra("title") + " " + article.getStringExtra("id")
                + " " + article.getIntExtra("type", 0));
        // The articles list empties, so only the adapter count is awaited.
        delete(articles, 0, () -> articles.getAdapter().getItemCount() == 0);
        assertFalse(server.favourites.has(m, 2, 3));
        // Deleting the article left the other goods favourite in place.
        assertTrue(server.favourites.has(m, 1, 6));

        // a delete and the reloads (their replies 401s) still under way when the screen goes: nothing runs
        synchronized (server) {  // the server holds its replies until the screen is gone
            goods.getChildAt(0).findViewById(R.id.delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the confirmed delete send its request, which the server then holds.
            shadowOf(Looper.getMainLooper()).idle();
            AppContext.getInstance().userBean.token = "gone";
            c.pause().resume();
            c.pause().stop().destroy();
        }
        settled();
        // No login screen was opened by the held replies that arrived after the screen was
        // destroyed.
        assertNull(shadowOf(collect).getNextStartedActivity());

        // the expired session opens login; back from it, the goods ask again with no session
        ActivityController<CollectActivity> again = start(CollectActivity.class, new Intent());
        started(again.get(), EntryActivity.class);
        // Returning from login with no session makes the goods list ask again, and that must open
        // login once more.
        again.pause().stop().restart().resume();
        started(again.get(), EntryActivity.class);
    }
}
