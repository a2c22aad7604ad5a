/*
 * Robolectric tests for the message centre, parcel tracking, the article lists with favouriting,
 * contact details and complaints. Each screen is built directly with Robolectric.buildActivity,
 * and the next one is built from the intent the previous tap started, so a flow is followed across
 * screens without launching them for real. Login comes from the AppTest helper, and the server's
 * message, favourite and complaint data is checked after each action. Holding the server's monitor
 * keeps its replies back while lifecycle calls run, to check that late replies are neither doubled
 * nor leave a loading dialog open.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.daoyidao.haifu.activity.ComplaintRecommendationActivity;
import com.example.daoyidao.haifu.activity.ContactUsActivity;
import com.example.daoyidao.haifu.activity.ContentDetailsActivity;
import com.example.daoyidao.haifu.activity.ContinuingLearningActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.ExpressDeliveryActivity;
import com.example.daoyidao.haifu.activity.LogisticsDetailsActivity;
import com.example.daoyidao.haifu.activity.NewsActivity;
import com.example.daoyidao.haifu.activity.SystemNotificationActivity;
import com.example.daoyidao.haifu.activity.TechnicalSupportActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and articles: message centre, parcels, notices, articles, favourites, complaints. */
public class MessagesTest extends AppTest {

    /** Clicks the view of the list's row and returns the screen the row opened. */
    private static Intent clickRow(Activity activity, RecyclerView list, int row, int id) throws Exception {
        // Waits until the adapter has more items than the row index, so that with the forced
        // measure and a 1000 by 4000 layout findViewHolderForAdapterPosition gets a holder rather
        // than null; row 0 needs at least one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once and null means the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Only an explicit intent has a component, so this works for the screens the app starts by
        // class.
        return intent.getComponent().getClassName();
    }

    @Test
    public void messageCentreCountsAndNoticesAreRead() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.findViewById(R.id.mall_announcement).performClick();
        // Logged out, the notice entry only toasts and starts nothing.
        assertEquals("查看，请先登录!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(news).getNextStartedActivity());

        login();
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity logged = controller.get();
        // With a login, the centre shows the unread notice count, which is 3 for a new member.
        waitFor(() -> screen(logged).contains("系统信息3"));
        logged.findViewById(R.id.mall_announcement).performClick();
        Intent next = shadowOf(logged).getNextStartedActivity();
        assertEquals(SystemNotificationActivity.class.getName(), target(next));
        SystemNotificationActivity notices = Robolectric.buildActivity(SystemNotificationActivity.class, next).setup().get();
        waitFor(() -> screen(notices).contains("新会员注册即送代金券"));
        assertTrue(screen(notices).contains("2019-05-01 08:00:00"));

        // back to the message centre: all notices are read now
        controller.pause().resume();
        // Resuming reloads the counts; opening the notice screen marked them all read, so the
        // labelled count goes away.
        waitFor(() -> !screen(logged).contains("系统信息"));
    }

    @Test
    public void parcelMessageOpensItsTracking() throws Exception {
        ShopServer.Member m = login();
        // Both traces start unread, so the centre shows a parcel count of 2.
        server.messages.addExpress(m, "SF1001", "顺丰")
                .trace("2019-05-01 10:00:00", 1, "卖家已发货，顺丰已揽收")
                .trace("2019-05-02 09:00:00", 0, "快件到达广州转运中心");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor(() -> screen(news).contains("物流信息2"));
        news.findViewById(R.id.express_delivery).performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(ExpressDeliveryActivity.class.getName(), target(next));

        ExpressDeliveryActivity list = Robolectric.buildActivity(ExpressDeliveryActivity.class, next).setup().get();
        // Row 0's line view is the part of the row that opens the tracking; the list's own texts
        // are read after the click.
        next = clickRow(list, list.findViewById(R.id.RecyclerView), 0, R.id.line);
        String shown = screen(list);
        assertTrue(shown, shown.contains("已交顺丰快递") && shown.contains("订单号：SF1001") && shown.contains("在途中"));
        assertEquals(LogisticsDetailsActivity.class.getName(), target(next));

        // back before the first reply (the server holds its replies): the traces show once, and no loading dialog stays
        LogisticsDetailsActivity details;
        synchronized (server) {
            // setup, pause and resume all run while replies are held, so the resume may ask a
            // second time; the assertions below prove the traces show once and no loading dialog
            // stays.
            details = Robolectric.buildActivity(LogisticsDetailsActivity.class, next).setup().pause().resume().get();
        }
        assertFalse(dialogShows());
        RecyclerView traces = details.findViewById(R.id.traceRv);
        // Two items, not four, show that a repeated load replaces the list instead of appending to
        // it.
        assertEquals(2, traces.getAdapter().getItemCount());
        traces.measure(0, 0);
        traces.layout(0, 0, 1000, 4000);
        shown = screen(details);
        assertTrue(shown, shown.contains("快递单号：SF1001") && shown.contains("承运公司：顺丰") && shown.contains("物流状态：在途中"));
        // The later trace appears above the earlier one, so traces are listed newest first.
        assertTrue(shown, shown.indexOf("快件到达广州转运中心") < shown.indexOf("卖家已发货"));
        // Opening the tracking marks every trace of the parcel read on the server.
        assertEquals(0, server.messages.express("SF1001").traces.stream().filter(t -> !t.read).count());

        // a session the server no longer knows: the list sends the user to log in
        AppContext.getInstance().userBean.token = "gone";
        ActivityController<ExpressDeliveryActivity> staleScreen = Robolectric.buildActivity(ExpressDeliveryActivity.class).setup();
        ExpressDeliveryActivity stale = staleScreen.get();
        waitFor(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(EntryActivity.class.getName(), target(shadowOf(stale).getNextStartedActivity()));
        assertNull(AppContext.getInstance().userBean);
        // back from the login screen without logging in: nothing more is asked
        staleScreen.pause().resume();
        // Coming back without a login must not send the user to log in a second time.
        assertNull(shadowOf(stale).getNextStartedActivity());
    }

    @Test
    public void readArticleAndSaveItAsFavourite() throws Exception {
        // logged out: the list and the article show, saving asks for a login
        TechnicalSupportActivity support = Robolectric.buildActivity(TechnicalSupportActivity.class).setup().get();
        // The pull-to-refresh widget wraps a RecyclerView, and clickRow needs the inner one to
        // find row holders.
        RecyclerView rows = ((PullToRefreshRecyclerView) support.findViewById(R.id.ptrrv)).getRecyclerView();
        Intent next = clickRow(support, rows, 0, R.id.line);
        // The support list holds only its own articles; the continuing-learning title must not
        // appear in it.
        assertTrue(screen(support).contains("生化分析仪日常维护") && !screen(support).contains("临床检验质量控制基础"));
        assertEquals(ContentDetailsActivity.class.getName(), target(next));
        ContentDetailsActivity article = Robolectric.buildActivity(ContentDetailsActivity.class, next).setup().get();
        waitFor(() -> screen(article).contains("清洗比色杯"));
        // head_text toggles the favourite; logged out, its reply leads to the login screen, which
        // is why the start is waited for.
        article.findViewById(R.id.head_text).performClick();
        waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        assertEquals(EntryActivity.class.getName(), target(shadowOf(article).getNextStartedActivity()));

        ShopServer.Member m = login();
        ContinuingLearningActivity learning = Robolectric.buildActivity(ContinuingLearningActivity.class).setup().get();
        rows = ((PullToRefreshRecyclerView) learning.findViewById(R.id.ptrrv)).getRecyclerView();
        next = clickRow(learning, rows, 0, R.id.line);
        assertEquals("临床检验质量控制基础", next.getStringExtra("title"));
        ContentDetailsActivity first = Robolectric.buildActivity(ContentDetailsActivity.class, next).setup().get();
        assertTrue(screen(first).contains("收藏"));
        first.findViewById(R.id.head_text).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // An article favourite is stored on the server as type 2 with the article's id, here 1.
        assertTrue(server.favourites.has(m, 2, 1));

        // the list now marks it as a favourite, and the article removes it
        learning = Robolectric.buildActivity(ContinuingLearningActivity.class).setup().get();
        rows = ((PullToRefreshRecyclerView) learning.findViewById(R.id.ptrrv)).getRecyclerView();
        next = clickRow(learning, rows, 0, R.id.line);
        // The list passes type 1 for an article already saved; the default 0 stands for a missing
        // extra.
        assertEquals(1, next.getIntExtra("type", 0));
        ContentDetailsActivity again = Robolectric.buildActivity(ContentDetailsActivity.class, next).setup().get();
        assertTrue(screen(again).contains("取消收藏"));
        again.findViewById(R.id.head_text).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.favourites.has(m, 2, 1));
    }

    @Test
    public void contactUsAndComplaint() throws Exception {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(screen(contact).contains("联系我们\n客服电话：400-000-0000\n工作时间：周一至周五 9:00-18:00\n"));

        ShopServer.Member m = login();
        ComplaintRecommendationActivity complaint = Robolectric.buildActivity(ComplaintRecommendationActivity.class).setup().get();
        complaint.findViewById(R.id.ok_btn).performClick();
        // With empty content, submitting only toasts and sends nothing.
        assertEquals("请输入投诉建议内容", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.content)).setText("发货太慢");
        complaint.findViewById(R.id.ok_btn).performClick();
        // The screen finishes once the submit reply arrives, so waiting for isFinishing also waits
        // for the server to record the complaint.
        waitFor(complaint::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The complaints list is shared by all tests, so only its last entry is the one just sent.
        assertEquals("发货太慢", server.articles.complaints.get(server.articles.complaints.size() - 1).content);
        assertEquals(m, server.articles.complaints.get(server.articles.complaints.size() - 1).member);
    }
}
