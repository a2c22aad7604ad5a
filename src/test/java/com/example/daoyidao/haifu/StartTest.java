/*
 * Robolectric tests of app start-up. The first test waits until WelcomeActivity writes the area
 * list into its "Address" preferences. It then advances the main looper, checks that the splash
 * finished and started MainActivity, and builds MainActivity from that same intent to check the
 * home tab's text. The second test inflates screens with a tinted status bar and checks that each
 * root fits system windows. It relies on waitFor and screen from AppTest.
 */
package com.example.daoyidao.haifu;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;

import com.example.daoyidao.haifu.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash caches the area list and opens MainActivity, which shows the home tab above its tabs. */
public class StartTest extends AppTest {

    @Test
    public void splashCachesAreasAndOpensMain() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The default "null" marks "not yet written": the wait ends once any other value is stored
        // under AddressData.
        waitFor(() -> !welcome.getSharedPreferences("Address", Context.MODE_PRIVATE)
                .getString("AddressData", "null").equals("null"));
        // The empty default makes a missing key fail the check. The key "aeraList" is matched
        // exactly as the app stores it.
        assertTrue(welcome.getSharedPreferences("Address", Context.MODE_PRIVATE)
                .getString("AddressData", "").contains("\"aeraList\""));

        // Runs every main-looper task due within the next 3 seconds, so a start posted with a
        // delay of up to that long has already run before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric takes the intent off the started-activities queue. If nothing was started it
        // is null, and the next line throws.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Building from the splash's own intent passes on whatever extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> screen(main).contains("乙肝五项检测试剂盒"));  // the home tab's goods from the stand-in
        String shown = screen(main);
        // Printed only to help diagnose a failure; the asserts below check the same text.
        System.out.println("MainActivity shows:\n" + shown);
        assertTrue(shown.contains("商品分类") && shown.contains("肝功能检测试剂盒"));
        assertTrue(shown.contains("首页") && shown.contains("产品订购") && shown.contains("购物车") && shown.contains("我的"));
    }

    @Test
    public void screensWithATintedStatusBarKeepTheirContentBelowIt() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Each layout is inflated without a parent, so the check sees only the attribute on the
        // layout's own root.
        for (int layout : new int[] {R.layout.activity_entry, R.layout.activity_search, R.layout.activity_firm_order,
                R.layout.activity_receipt, R.layout.activity_payment_interface, R.layout.activity_order_details,
                R.layout.activity_logistics_details}) {
            // The layout's entry name is the assertion message, so a failure names the screen that
            // lost fitsSystemWindows.
            assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout),
                    inflater.inflate(layout, null).getFitsSystemWindows());
        }
    }
}
