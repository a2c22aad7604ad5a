/*
 * Base class that every test here extends. It starts one ShopServer for the whole JVM, puts its
 * URL in the haifu.api system property, hands out fresh mobile numbers and seeds logged-in
 * sessions straight into AppContext. Robolectric keeps the main looper paused, so HTTP replies
 * delivered from OkHttp's threads run only when a helper idles it. waitFor and settled do this in
 * a poll loop. The remaining helpers click and type by view id, read text, walk view trees and
 * work the region picker dialog.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.UserBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.MD5Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in shop server for the whole run, the app pointed at it,
 * and waiting for replies on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and created once, so every test class shares it and its data.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check lets each subclass's @BeforeClass run without starting a second server.
        if (server == null) {
            server = new ShopServer(0);
            // Set before any screen is built, so the app's requests go to this server.
            System.setProperty("haifu.api", server.url());
        }
    }

    /**
     * Static like the server, so numbers stay unique across the test classes that share it.
     */
    private static int mobiles;

    /** A mobile number no member has yet. */
    protected static String newMobile() {
        // The pre-increment gives 13900000001 first, then 13900000002. Eight zero-padded digits
        // keep every number 11 digits long.
        return String.format("139%08d", ++mobiles);
    }

    /** Logs a new member (password 123456) in, as the session the app keeps after its login. */
    protected static ShopServer.Member login() {
        ShopServer.Member m = server.addMember(newMobile(), MD5Utils.md5("123456"));
        // The session JSON holds only the token, id and mobile. The token comes from server.login,
        // so the server knows it.
        String session = "{\"token\":\"" + server.login(m) + "\",\"member\":{\"id\":" + m.id
                + ",\"mobile\":\"" + m.mobile + "\"}}";
        // Hands the session to AppContext as the app's own login would, without opening any
        // screen.
        AppContext.getInstance().UserInfo(BeanUtils.json2Bean(session, UserBean.UserInfo.class));
        return m;
    }

    /**
     * JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<? extends FragmentActivity>> startedScreens = new ArrayList<>();

    /** Starts the screen with the intent; it is stopped after the test. */
    protected <T extends FragmentActivity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        startedScreens.add(c);
        return c;
    }

    /** Lets the replies still due arrive, then stops the screens left open, as the system would, so they leave EventBus. */
    @After
    public void stopScreens() throws Exception {
        // Pending replies are let in first, so none arrives at a screen after it is stopped.
        settled();
        for (ActivityController<? extends FragmentActivity> c : startedScreens) {
            // The state is read once. A resumed screen is paused and then stopped, a started one
            // only stopped, and a created or destroyed one left as it is.
            Lifecycle.State state = c.get().getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) {
                c.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                c.stop();
            }
        }
    }

    /** Waits until no request is under way and its reply has been handled. */
    protected static void settled() throws Exception {
        // Counts the calls on the dispatcher of the app's OkHttp client. A count of zero alone is
        // not enough: a finished call's callback may still be queued on the main looper, hence the
        // idle after.
        Dispatcher d = AppContext.getInstance().getMyOkHttp().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a dialog still shows, once the replies due have come (a loading dialog left over blocks the screen). */
    protected static boolean dialogShows() throws Exception {
        settled();
        // Filters by isShowing, since the shown list can hold dialogs dismissed since.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /** The intent the activity started last, once it is one for the class. */
    protected static Intent started(Activity from, Class<?> type) throws Exception {
        // Waits with peek and consumes the intent only once the front one is for the wanted class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s of wall time, polling every 20 ms. Each round idles the main looper
        // first, so callbacks posted by reply threads run before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The latest toast goes into the error, since most waits are on a toast or on what
                // follows one.
                throw new AssertionError("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    protected static void click(Activity a, int id) {
        // performClick runs the listener at once on this thread; any request it starts is answered
        // only through a later idle.
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and waits for the toast. */
    protected static void clickAndToast(Activity a, int id, String toast) throws Exception {
        click(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The views of the type in the tree, in order. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> views(View v, Class<T> type) {
        List<T> into = new ArrayList<>();
        // A matching view is taken whole and its children are not searched, so matches inside a
        // matching ViewGroup are not returned.
        if (type.isInstance(v)) {
            into.add((T) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                into.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return into;
    }

    /** Waits for the region picker, turns its three levels to the rows and confirms. */
    protected static void pickRegion(int... rows) throws Exception {
        // The dialog can show before its levels are filled, so the wait also needs NumberPickers
        // inside it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).isEmpty());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> levels = views(picker, NumberPicker.class);
        // Exactly three levels are set in tree order, so rows must hold at least three values.
        for (int i = 0; i < 3; i++) {
            NumberPicker level = levels.get(i);
            int old = level.getValue();
            // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
            // called by hand. Levels are set top down, so each lower level is refilled before its
            // row is chosen.
            level.setValue(rows[i]);
            if (shadowOf(level).getOnValueChangeListener() != null) {  // levels 1 and 2 refill the ones below
                shadowOf(level).getOnValueChangeListener().onValueChange(level, old, rows[i]);
            }
        }
        // Every button labelled 确定 in the dialog is clicked.
        for (Button b : views(picker, Button.class)) {
            if ("确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    /** The texts the activity's screen shows, one visible TextView a line. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree, so no text under it shows up.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank fields add no empty lines; buttons and edit texts
        // count as TextViews too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are walked depth first in index order, so the lines follow the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
