/*
 * Robolectric tests that drive MainActivity's home and me tabs through the AppTest helpers (start,
 * click, waitFor, settled, screen, views, started, login), against the shared server whose
 * members, messages and favourites each test seeds first. Login state lives in the AppContext
 * singleton, which outlives a test, so logged-out cases call UserInfologout before starting the
 * screen. The helpers here tell apart views that share ids across the home and me pages, and
 * flatten lists to text so that one assertion checks a whole page. Where a test holds the server's
 * monitor, the server keeps its replies until the block ends, so lifecycle steps and taps land
 * before the data does.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.CashCouponActivity;
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.PersonalProfileBean;
import com.example.daoyidao.haifu.fragment.IndividualCenterFragment;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.view.CashCouponPopupwindow;
import com.jauker.widget.BadgeView;

import cn.bingoogolapple.bgabanner.BGABanner;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home and me tabs of MainActivity, as the launcher opens it. */
public class HomeMeTest extends AppTest {


    /** Clicks a bottom tab and lets its fragment come up. */
    private static void tab(Activity a, int id) {
        click(a, id);
        // The click only posts the fragment transaction, so idling the main looper runs it before
        // the caller looks up views on the new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The me page (the home page has views of the same ids, and comes first). */
    private static View me(MainActivity a) {
        // Returns the root view of the first IndividualCenterFragment in the support fragment
        // manager, so a later findViewById skips the home page's views with the same ids; this is
        // null until the me tab has been opened with tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndividualCenterFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The home page's gift icon (the goods cells' pictures share its id). */
    private static View gift(Activity a) {
        // Of the ImageViews with id img under main_frame, only the gift icon has a FrameLayout
        // parent, so that test excludes the goods cells' pictures; with no match the result is
        // null and the caller's isShown or performClick throws.
        for (ImageView v : views(a.findViewById(R.id.main_frame), ImageView.class)) {
            if (v.getId() == R.id.img && v.getParent() instanceof FrameLayout) {
                return v;
            }
        }
        return null;
    }

    /** The list's rows as shown: texts joined by " ", rows by " | ". */
    private static String rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        // Only the children the RecyclerView has attached are read, so rows scrolled or laid out
        // off screen are missing from the string.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(screenOf(rv.getChildAt(i)));
        }
        return String.join(" | ", rows);
    }

    private static String screenOf(View v) {
        // Keeps only shown TextViews with non-empty text, in the order views returns them, so a
        // goods row reads as name then detail, e.g. "血糖检测试剂盒 葡萄糖", with hidden labels dropped.
        List<String> texts = new ArrayList<>();
        for (TextView t : views(v, TextView.class)) {
            if (t.isShown() && t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return String.join(" ", texts);
    }

    private static List<BadgeView> shownBadges(Activity a) {
        List<BadgeView> shown = new ArrayList<>();
        // Counts only shown badges under head_img, so the list size is the number of badges
        // visible on the page: 1 with unread items, 0 after logout.
        for (BadgeView b : views(a.findViewById(R.id.head_img), BadgeView.class)) {
            if (b.isShown()) {
                shown.add(b);
            }
        }
        return shown;
    }

    @Test
    public void homePageFilledFromTheStandIn() throws Exception {
        // AppContext keeps the session between tests, so logging out first is what makes the gift
        // icon hidden below.
        AppContext.getInstance().UserInfologout();
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity a = c.get();
        RecyclerView goods = a.findViewById(R.id.mRecyclerView);
        BGABanner banner = a.findViewById(R.id.banner);
        BGABanner activity = a.findViewById(R.id.banner2);
        // The goods list and both banners fill from separate replies, so waiting for all three
        // counts keeps the assertions from seeing a partly loaded page.
        waitFor(() -> goods.getChildCount() == 3 && banner.getItemCount() == 3 && activity.getItemCount() == 2);
        assertEquals("肝功能检测试剂盒 谷丙转氨酶 | 血糖检测试剂盒 葡萄糖 | 乙肝五项检测试剂盒 乙肝表面抗原", rows(goods));
        String shown = screen(a);
        assertTrue(shown, shown.contains("商品分类\n技术支持\n继续教育\n我的订单\n活动公告\n"));
        assertFalse(gift(a).isShown());  // the voucher gift needs a login

        goods.getChildAt(1).performClick();
        Intent cell = started(a, CommodityDetailsActivity.class);
        // Joining the two extras checks that the second goods row passes id 2 and typeId 21 in a
        // single assertion.
        assertEquals("2 21", cell.getStringExtra("id") + " " + cell.getStringExtra("typeId"));

        // the activity slide opens its goods, on their first spec (also back on the page, before the slides come again)
        synchronized (server) {  // the server holds the slides' reply until after the tap
            // Pause then resume asks for the slides again, but while the monitor is held that
            // reply can't arrive, so the tap hits a slide from the first load and must still name
            // goods 3.
            c.pause().resume();
            activity.getItemImageView(0).performClick();
        }
        Intent slide = started(a, CommodityDetailsActivity.class);
        assertEquals("3", slide.getStringExtra("id"));
        // Builds the details screen from the slide's own intent, so the shown price is the one the
        // slide's first spec opens on.
        Activity details = Robolectric.buildActivity(CommodityDetailsActivity.class, slide).setup().get();
        waitFor(() -> screen(details).contains("乙肝五项检测试剂盒\n¥80.00\n"));
    }

    @Test
    public void bellBadgeCountsUnreadAndGiftOpensVouchers() throws Exception {
        ShopServer.Member m = login();
        // Two traces on one parcel plus the three notices seeded for every member make the badge
        // read 5.
        server.messages.addExpress(m, "SF" + m.mobile, "顺丰速运").trace("2019-05-04 08:00:00", 0, "已揽件")
                .trace("2019-05-05 08:00:00", 1, "运输中");
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> shownBadges(c.get()).size() == 1);
        assertEquals("5", shownBadges(c.get()).get(0).getText().toString());  // 2 traces + 3 notices

        // notices read elsewhere: back on the page, one badge with the new count
        server.messages.readNotices.computeIfAbsent(m, k -> new HashSet<>()).add("1");
        // Resuming makes the page ask for the count again, and settled waits for that reply before
        // the badge is read.
        c.pause().resume();
        settled();
        assertEquals(1, shownBadges(c.get()).size());
        assertEquals("4", shownBadges(c.get()).get(0).getText().toString());

        gift(c.get()).performClick();
        // With a login the gift icon opens the voucher popup, rather than staying hidden as it
        // does logged out.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CashCouponPopupwindow);

        // logged out, no count
        AppContext.getInstance().UserInfologout();
        c.pause().resume();
        settled();
        assertEquals(0, shownBadges(c.get()).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")  // a phone: the page lays out all three favourites
    public void mePageLoggedOutThenIn() throws Exception {
        AppContext.getInstance().UserInfologout();
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity a = c.get();
        tab(a, R.id.tab_me);
        assertEquals("您还没有登录哦！", text(a, R.id.textView));
        assertTrue(a.findViewById(R.id.main_logon).isShown());
        // The home page has a view with the id head_img2 as well, so the lookup goes through me()
        // to reach the me page's copy.
        assertFalse(me(a).findViewById(R.id.head_img2).isShown());
        clickAndToast(a, R.id.cash_coupon, "请登录再使用!");
        click(a, R.id.main_logon);
        started(a, EntryActivity.class);

        // logged in, the login screen brings the main screen back (on its home tab)
        ShopServer.Member m = login();
        // Four favourites are added, but the expected rows are goods 4, 7 and 6, newest first;
        // goods 2, added first, is not among them. The counts are read from the server, so the
        // text holds whatever other members have saved.
        server.favourites.add(m, 1, 2);
        server.favourites.add(m, 1, 6);
        server.favourites.add(m, 1, 7);
        server.favourites.add(m, 1, 4);
        // A new intent followed by resume is how the login screen brings MainActivity back; it
        // returns on the home tab, so the me tab is opened again.
        c.pause().newIntent(new Intent(a, MainActivity.class)).resume();
        tab(a, R.id.tab_me);
        settled();
        // The member has no nickname here, so the name label falls back to the mobile number.
        assertEquals(m.mobile, text(a, R.id.textView));  // no nickname: the mobile
        assertFalse(a.findViewById(R.id.main_logon).isShown());
        assertTrue(me(a).findViewById(R.id.head_img2).isShown());
        RecyclerView favourites = a.findViewById(R.id.ptrrv);
        assertEquals("真空采血管 " + server.favourites.count(1, 4) + "人收藏 ¥30.00 | 生化质控品 "
                + server.favourites.count(1, 7) + "人收藏 ¥58.00 | 新冠核酸检测试剂盒 "
                + server.favourites.count(1, 6) + "人收藏 ¥99.00", rows(favourites));
        favourites.getChildAt(1).performClick();
        Intent details = started(a, CommodityDetailsActivity.class);
        // The second favourite row is goods 7, which must pass typeId 71.
        assertEquals("7 71", details.getStringExtra("id") + " " + details.getStringExtra("typeId"));
        click(a, R.id.cash_coupon);
        started(a, CashCouponActivity.class);
        clickAndToast(a, R.id.my_study, "开发中!");

        // the session ends elsewhere (a 401 on another screen): back here, the login button again
        AppContext.getInstance().UserInfologout();
        // These assertions run with no wait after resume, so the page must reset to the logged-out
        // state and empty its favourites synchronously in onResume.
        c.pause().resume();
        assertEquals("您还没有登录哦！", text(a, R.id.textView));
        assertTrue(a.findViewById(R.id.main_logon).isShown());
        assertEquals(0, favourites.getChildCount());
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() throws Exception {
        ShopServer.Member m = login();
        // The nickname is set only on the server's member, while the stored profile carries just
        // the mobile, so seeing "张医生" proves the me page loaded the profile from the server.
        m.nickName = "张医生";
        server.favourites.add(m, 1, 3);
        AppContext.getInstance().UserPersonalProfile(BeanUtils.json2Bean(
                "{\"code\":\"200\",\"data\":{\"mobile\":\"" + m.mobile + "\"}}", PersonalProfileBean.class));
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        tab(a, R.id.tab_me);
        RecyclerView favourites = a.findViewById(R.id.ptrrv);
        waitFor(() -> favourites.getChildCount() == 1 && text(a, R.id.textView).equals("张医生"));

        me(a).findViewById(R.id.head_img2).performClick();
        // The latest dialog's decor view holds its message and both buttons, which screenOf
        // flattens in order.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否退出登录？ 取消 确定", screenOf(dialog));
        // Resetting toasts first means the wait below can only match a toast raised by the confirm
        // tap.
        ShadowToast.reset();
        // Index 1 is the second button, "确定", as the flattened dialog text shows.
        views(dialog, Button.class).get(1).performClick();
        waitFor(() -> "确定".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppContext.getInstance().userBean);
        assertNull(AppContext.getInstance().bean);
        assertNull(a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null));
        assertNull(a.getSharedPreferences("personalprofile", Context.MODE_PRIVATE).getString("personalprofile", null));
        assertEquals("您还没有登录哦！", text(a, R.id.textView));
        assertTrue(a.findViewById(R.id.main_logon).isShown());
        assertFalse(me(a).findViewById(R.id.head_img2).isShown());
        assertEquals(0, favourites.getChildCount());  // the member's favourites go with them
    }

    @Test
    public void tabsGoneBeforeTheirRepliesCome() throws Exception {
        login();
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settled();
        // The token is broken only after the first loads have settled, so just the requests made
        // by the tab clicks below meet a 401.
        AppContext.getInstance().userBean.token = "gone";  // each tab's reply is a 401, which opens the login
        synchronized (server) {  // the server holds its replies until the screen is gone
            for (int tab : new int[] {R.id.tab_cart, R.id.tab_me}) {
                click(c.get(), tab);
                // Running the pending transactions inside the held block makes each tab's fragment
                // send its request before the screen is destroyed.
                c.get().getSupportFragmentManager().executePendingTransactions();
            }
            c.pause().resume();
            c.pause().stop().destroy();
        }
        // Releasing the monitor lets the 401 replies through only now, after destroy, so nothing
        // may open the login screen for them.
        settled();  // the replies come to a screen that is gone: nothing runs
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void typeIdChoosesTheTab() throws Exception {
        AppContext.getInstance().UserInfologout();
        ActivityController<MainActivity> c = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity a = c.get();
        assertTrue(a.findViewById(R.id.main_more).isShown());  // the home tab
        // the empty order list's button, then the ordering screen's consult button, bring it back
        c.newIntent(new Intent(a, MainActivity.class).putExtra("typeID", 1));
        // The tab switch from the typeID extra is a fragment transaction that runs only when the
        // looper idles; typeID 1 shows the tab with the search view, 3 the me tab with its login
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.search).isShown());
        assertFalse(a.findViewById(R.id.main_more).isShown());
        c.newIntent(new Intent(a, MainActivity.class).putExtra("typeID", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.main_logon).isShown());
        assertFalse(a.findViewById(R.id.search).isShown());
    }
}
