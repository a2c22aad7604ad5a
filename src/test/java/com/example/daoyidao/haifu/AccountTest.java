/*
 * Drives the account screens against the shared ShopServer from AppTest. Each test builds real
 * activities with Robolectric, types into their fields and clicks. It then waits on toasts, on the
 * screen finishing or on the next started intent, and reads the server's member records to see
 * what was saved. Members are either seeded straight on the server with an MD5 password hash or
 * logged in through AppTest.login(). The helpers login(mobile, password) and assertMainOpens() are
 * used as a pair, and sms() takes each SMS code from the server once the screen has asked for it.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.GetPasswordBackActivity;
import com.example.daoyidao.haifu.activity.MobilePhoneModificationActivity;
import com.example.daoyidao.haifu.activity.PersonalProfileActivity;
import com.example.daoyidao.haifu.activity.RegisterActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, register, reset password, change mobile, edit profile; and their checks. */
public class AccountTest extends AppTest {

    @Test
    public void loginStoresMemberAndOpensMain() throws Exception {
        // Seeded with the MD5 hash, the form the registration test shows the server storing, while
        // the login form is typed the plain 123456.
        ShopServer.Member m = server.addMember(newMobile(), MD5Utils.md5("123456"));
        assertMainOpens(login(m.mobile, "123456"));
        AppContext app = AppContext.getInstance();
        assertEquals(m.mobile, app.userBean.member.mobile);
        assertEquals(m.id, app.userBean.member.id);
        assertTrue(app.userBean.token.length() > 0);
        // The session is also written to the "user" preferences under the key "user", so finding
        // the token there shows it outlives the in-memory AppContext.
        assertTrue(app.getSharedPreferences("user", 0).getString("user", "").contains(app.userBean.token));
    }

    @Test
    public void registerWithSmsAndRegion() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // head_text on the login screen opens registration; the intent it started is reused to
        // build RegisterActivity, so the form gets whatever extras the entry screen set.
        click(entry, R.id.head_text);
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        String mobile = newMobile();
        type(reg, R.id.user_phone, mobile);
        // The SMS code goes into user_psw; sms() only returns once the server holds a code for
        // this mobile and type "1".
        type(reg, R.id.user_psw, sms(reg, R.id.code, mobile, "1"));
        type(reg, R.id.user_pass, "abc123");
        type(reg, R.id.copy_user_pass, "abc123");
        click(reg, R.id.register_select);
        // Rows 2, 1, 1 of the three picker levels give the region text checked next and the codes
        // 440000/440300/440304 checked on the saved member.
        pickRegion(2, 1, 1);
        assertEquals("广东省深圳市福田区", text(reg, R.id.register_select_text));
        type(reg, R.id.detailed_address, "深南大道1号");
        type(reg, R.id.place_unit, "市人民医院");
        type(reg, R.id.occupation, "检验师");
        click(reg, R.id.ok_btn);
        // Success is seen as the form finishing; the toast and the server record are read only
        // after that.
        waitFor(reg::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        ShopServer.Member m = server.memberByMobile(mobile);
        // The plain abc123 was typed; the server holds its MD5 hash.
        assertEquals(MD5Utils.md5("abc123"), m.password);
        assertEquals("440000/440300/440304", m.province + "/" + m.city + "/" + m.area);
        assertEquals("市人民医院", m.currentUnit);
    }

    @Test
    public void resetPasswordThenLogin() throws Exception {
        ShopServer.Member m = server.addMember(newMobile(), MD5Utils.md5("123456"));
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        click(entry, R.id.getPassword_back);
        Activity back = Robolectric.buildActivity(GetPasswordBackActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        type(back, R.id.user_phone, m.mobile);
        // The reset screen asks for its code with type "2", so that is the code looked up.
        type(back, R.id.user_psw, sms(back, R.id.code, m.mobile, "2"));
        type(back, R.id.user_pass, "654321");
        type(back, R.id.copy_user_pass, "654321");
        click(back, R.id.ok_btn);
        waitFor(back::isFinishing);
        // Logging in with 654321 passes only if the server replaced the stored hash.
        assertMainOpens(login(m.mobile, "654321"));
    }

    @Test
    public void changeMobileThenLoginWithIt() throws Exception {
        // login() seeds the password 123456, which the final login with the new number relies on.
        ShopServer.Member m = login();
        String old = m.mobile, mobile = newMobile();
        Activity a = Robolectric.buildActivity(MobilePhoneModificationActivity.class).setup().get();
        // Step one proves the current number through code2 and ok_btn2; the view line turning
        // visible marks that the second step, for the new number, is open.
        type(a, R.id.user_phone2, old);
        type(a, R.id.user_psw2, sms(a, R.id.code2, old, "3"));
        click(a, R.id.ok_btn2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.line).getVisibility());
        type(a, R.id.user_phone, mobile);
        // The new number gets its own code, also of type "3", asked for with the second code
        // button.
        type(a, R.id.user_psw, sms(a, R.id.code, mobile, "3"));
        click(a, R.id.ok_btn);
        // This screen is checked by its toast, not by finishing.
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // No member is found under the old number any more, so the record was changed rather than
        // a second member added.
        assertNull(server.memberByMobile(old));
        assertMainOpens(login(mobile, "123456"));
    }

    @Test
    public void profileShowsAndSaves() throws Exception {
        ShopServer.Member m = login();
        // The fields are set on the server's record before the screen opens, so what it shows must
        // come from its own load request.
        m.nickName = "张三";
        m.province = "110000";
        m.city = "110100";
        m.area = "110101";
        m.position = "医生";
        Activity a = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        // The mobile filling in marks that the profile reply has been applied; the other fields
        // are read only after that.
        waitFor(() -> m.mobile.equals(text(a, R.id.user_phone)));
        assertEquals("张三", text(a, R.id.nickname));
        assertEquals("北京市北京市东城区", text(a, R.id.register_select_text));
        assertEquals("医生", text(a, R.id.occupation));
        type(a, R.id.nickname, "李四");
        click(a, R.id.register_select_text);
        // Rows 1, 0, 1 pick the region checked below as 310000/310100/310104.
        pickRegion(1, 0, 1);
        synchronized (server) {  // logged out while the save is under way
            click(a, R.id.ok_btn);
            AppContext.getInstance().UserInfologout();
        }
        // The save still completes and closes the screen although the session was cleared before
        // its reply was handled.
        waitFor(a::isFinishing);
        assertEquals("李四", m.nickName);
        assertEquals("310000/310100/310104", m.province + "/" + m.city + "/" + m.area);
        assertEquals("医生", m.position);
        // AppContext.bean also takes the new area name.
        assertEquals("徐汇区", AppContext.getInstance().bean.data.areaName);

        // closed before the profile comes: its reply is dropped
        login();
        synchronized (server) {
            Robolectric.buildActivity(PersonalProfileActivity.class).setup().pause().stop().destroy();
        }
        // Lets the late reply be handled now, so it cannot land in the checks of the next screen.
        settled();
        // a session the server no longer knows: the login screen opens in place of the profile
        AppContext.getInstance().userBean.token = "gone";
        Activity stale = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        waitFor(stale::isFinishing);
        // The stale screen both finishes and starts EntryActivity.
        assertEquals(EntryActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksFailAsCoded() throws Exception {
        ShopServer.Member m = server.addMember(newMobile(), MD5Utils.md5("123456"));
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        type(entry, R.id.user_pass, "123456");
        // With no phone typed the check fails before any request, so the toast is read straight
        // after the click.
        click(entry, R.id.login_btn);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.user_phone, m.mobile);
        type(entry, R.id.user_pass, "000000");
        click(entry, R.id.login_btn);
        // The wrong password is turned away by the server, so its toast is waited for, and the
        // entry screen stays open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(entry.isFinishing());

        Activity back = Robolectric.buildActivity(GetPasswordBackActivity.class).setup().get();
        type(back, R.id.user_phone, m.mobile);
        type(back, R.id.user_psw, "000000");
        type(back, R.id.user_pass, "654321");
        // The confirmation differs by one digit; this is caught on the screen, so the toast is
        // read at once.
        type(back, R.id.copy_user_pass, "654322");
        click(back, R.id.ok_btn);
        assertEquals("密码输入不相等!", ShadowToast.getTextOfLatestToast());
        type(back, R.id.copy_user_pass, "654321");
        click(back, R.id.ok_btn);
        // The code 000000 is turned away by the server; the stored hash stays that of 123456, as
        // checked below.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(back.isFinishing());
        assertEquals(MD5Utils.md5("123456"), m.password);
    }

    /**
     * Logs in through the entry form and returns the screen once it is finishing, so the caller
     * can read its toast and next intent. A failed login ends in waitFor's timeout.
     */
    private static EntryActivity login(String mobile, String password) throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        type(entry, R.id.user_phone, mobile);
        type(entry, R.id.user_pass, password);
        click(entry, R.id.login_btn);
        waitFor(entry::isFinishing);
        return entry;
    }

    private static void assertMainOpens(EntryActivity entry) {
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the intent, so each entry screen can be checked only
        // once.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Asks for the SMS code with the button and waits for its reply (the toast) before it is used. */
    private static String sms(Activity a, int button, String mobile, String type) throws Exception {
        // The count is taken before the click, so a toast shown earlier cannot satisfy the wait.
        // The server must also hold a code for this mobile and type.
        int toasts = ShadowToast.shownToastCount();
        click(a, button);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && server.accounts.code(mobile, type) != null);
        return server.accounts.code(mobile, type);
    }
}
