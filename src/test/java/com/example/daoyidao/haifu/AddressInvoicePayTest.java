/*
 * Covers the address list and form, the invoice screen and the payment screens against the shared
 * ShopServer. Addresses and orders are seeded straight into the server's collections. The tests
 * then read those same objects back to see what the screens changed. Screens are chained by
 * building the next activity from the intent the last one started. Payment results are fed in the
 * way the payment SDKs deliver them: through the screen's handler for Alipay and through WeChat's
 * message channel for WeChat Pay. Screens destroyed before their reply arrives check that the late
 * reply has no effect.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.AddReceivingAddressActivity;
import com.example.daoyidao.haifu.activity.EntryActivity;
import com.example.daoyidao.haifu.activity.PaymentInterfaceActivity;
import com.example.daoyidao.haifu.activity.ReceiptActivity;
import com.example.daoyidao.haifu.activity.ReceivingAddressActivity;
import com.example.daoyidao.haifu.activity.SuccessfulReturnActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.wxapi.WXPayEntryActivity;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import shop.Addresses;
import shop.Invoices;
import shop.Orders;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receiving addresses, the invoice, payment and the payment result screens. */
public class AddressInvoicePayTest extends AppTest {

    /** The address list's rows once loaded, laid out. */
    private static RecyclerView rows(ReceivingAddressActivity list, int count) throws Exception {
        // The list sits inside a PullToRefreshRecyclerView, so the inner RecyclerView is taken
        // from it.
        RecyclerView rv = ((PullToRefreshRecyclerView) list.findViewById(R.id.mRecyclerView)).getRecyclerView();
        // Both the adapter's count and the laid-out children must match, since callers reach rows
        // with getChildAt. For a count of 0 this waits until an adapter is set with no items.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /**
     * Adds an address for the member straight to the server's list, with an id one past the list's
     * size. The region codes are cut from the six-digit area: area 310104 gives province 310000
     * and city 310100.
     */
    private static Addresses.Address address(ShopServer.Member m, String people, String area, int defaults) {
        Addresses.Address a = new Addresses.Address();
        a.id = server.addresses.addresses.size() + 1;
        a.member = m;
        a.contactPeople = people;
        a.contactMobile = "13800138000";
        a.province = area.substring(0, 2) + "0000";
        a.city = area.substring(0, 4) + "00";
        a.area = area;
        a.address = "中山路1号";
        // A defaults of 1 marks the default address, as the list's label and the form's checkbox
        // show in listsEditsAndPicksAnAddress; 2 marks an ordinary one.
        a.defaults = defaults;
        server.addresses.addresses.add(a);
        return a;
    }

    @Test
    public void addsAnAddressAfterItsChecks() throws Exception {
        ShopServer.Member m = login();
        ReceivingAddressActivity list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        rows(list, 0);
        // head_text on the list opens the form, and typeId 2 is the extra the list sends with it.
        click(list, R.id.head_text);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(2, add.getIntExtra("typeId", 0));
        AddReceivingAddressActivity form = Robolectric.buildActivity(AddReceivingAddressActivity.class, add).setup().get();

        // head_text is the form's save button. Each check fails with its toast until its field is
        // filled, in this order: contact, mobile present, mobile valid, region, detailed address.
        clickAndToast(form, R.id.head_text, "请输入联系人!");
        type(form, R.id.nickname, "王五");
        clickAndToast(form, R.id.head_text, "请输入手机号码!");
        // Seven digits are turned away as an invalid number.
        type(form, R.id.user_phone, "1380013");
        clickAndToast(form, R.id.head_text, "手机号码不正确!");
        type(form, R.id.user_phone, "13800138000");
        clickAndToast(form, R.id.head_text, "选择地址不能为空!");

        // region picker over the area list: 广东省 / 深圳市 / 福田区
        click(form, R.id.register_select_text);
        pickRegion(2, 1, 1);
        assertEquals("广东省深圳市福田区", text(form, R.id.register_select_text));
        clickAndToast(form, R.id.head_text, "详细地址不能为空!");
        type(form, R.id.detailed_address, "深南大道1号");
        // Checking the box shows its toast at once and makes the saved address the default.
        click(form, R.id.all_checkBox);
        assertEquals("设置默认地址!", ShadowToast.getTextOfLatestToast());
        clickAndToast(form, R.id.head_text, "添加地址成功!");
        // Saving closes the form by the time the success toast shows.
        assertTrue(form.isFinishing());

        // The member has only this address, so defaultOrFirst returns it; its defaults is 1
        // because of the checkbox.
        Addresses.Address saved = server.addresses.defaultOrFirst(m);
        assertEquals("440000/440300/440304 1", saved.province + "/" + saved.city + "/" + saved.area + " " + saved.defaults);
        assertEquals("王五 13800138000 深南大道1号", saved.contactPeople + " " + saved.contactMobile + " " + saved.address);
    }

    @Test
    public void listsEditsAndPicksAnAddress() throws Exception {
        ShopServer.Member m = login();
        // home starts as the default (1) and work as an ordinary address (2).
        Addresses.Address home = address(m, "张三", "110101", 1);
        Addresses.Address work = address(m, "李四", "310104", 2);
        ActivityController<ReceivingAddressActivity> controller = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        ReceivingAddressActivity list = controller.get();
        RecyclerView rv = rows(list, 2);
        String shown = screen(list);
        // Each row shows the contact's first character, the name, the mobile, the address (with
        // the default label on home) and the edit link, in list order.
        assertTrue(shown, shown.contains("张\n张三\n13800138000\n[默认地址]北京市北京市东城区中山路1号\n编辑\n李\n李四\n13800138000\n上海市上海市徐汇区中山路1号\n编辑"));

        // edit 李四 without re-picking the region (it keeps its own) and make it the default
        rv.getChildAt(1).findViewById(R.id.edit).performClick();
        // The edit link starts the form with that address's data, and the form is built from that
        // intent.
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddReceivingAddressActivity form = Robolectric.buildActivity(AddReceivingAddressActivity.class, edit).setup().get();
        // The region text comes from the address itself, so the form can save without the picker.
        assertEquals("上海市上海市徐汇区", ((TextView) form.findViewById(R.id.register_select_text)).getText().toString());
        // Unchecked because work's defaults is 2.
        assertFalse(((CheckBox) form.findViewById(R.id.all_checkBox)).isChecked());
        // Clearing the detail shows the form checks it when editing too.
        type(form, R.id.detailed_address, "");
        clickAndToast(form, R.id.head_text, "详细地址不能为空!");
        type(form, R.id.detailed_address, "漕溪路2号");
        click(form, R.id.all_checkBox);
        clickAndToast(form, R.id.head_text, "修改地址成功!");
        assertEquals("310000/310100/310104 漕溪路2号 1", work.province + "/" + work.city + "/" + work.area + " " + work.address + " " + work.defaults);
        // Making work the default set home to 2, so the member keeps a single default.
        assertEquals(2, home.defaults);

        // Pausing and resuming makes the list load again, now with work labelled as the default.
        controller.pause().resume();
        waitFor(() -> screen(list).contains("[默认地址]上海市上海市徐汇区漕溪路2号"));
        // rows() is called again because the reload rebinds the rows.
        rv = rows(list, 2);
        // return_ok on the second row picks it, and the list finishes with RESULT_OK.
        rv.getChildAt(1).findViewById(R.id.return_ok).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        // The result carries the id, the contact name and mobile joined by two spaces, the region
        // text joined to the detail, and addressType equal to work's defaults of 1.
        assertEquals(String.valueOf(work.id) + "|李四  13800138000|上海市上海市徐汇区漕溪路2号|1",
                picked.getStringExtra("id") + "|" + picked.getStringExtra("name") + "|"
                        + picked.getStringExtra("address") + "|" + picked.getStringExtra("addressType"));
    }

    @Test
    public void invoicePersonalAndCompanyGoBackToTheCaller() throws Exception {
        ShopServer.Member m = login();
        // The personal form shows first; its checks run in order: name, mobile, email.
        ReceiptActivity personal = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        clickAndToast(personal, R.id.ok_btn, "请输入姓名!");
        type(personal, R.id.individual_name, "张三");
        type(personal, R.id.individual_phone, "12345");
        clickAndToast(personal, R.id.ok_btn, "手机号码不正确!");
        type(personal, R.id.individual_phone, "13800138000");
        clickAndToast(personal, R.id.ok_btn, "请输入邮箱!");
        type(personal, R.id.individual_postbox, "a@b.c");
        clickAndToast(personal, R.id.ok_btn, "提交成功!");
        assertTrue(personal.isFinishing());
        Intent result = shadowOf(personal).getResultIntent();
        // receiptId in the result names the invoice the server stored, looked up in byId.
        Invoices.Invoice saved = server.invoices.byId.get(Integer.valueOf(result.getStringExtra("receiptId")));
        // invoiceType is 1 for this personal invoice and 2 for the company one below.
        assertEquals("1 张三 13800138000 a@b.c", result.getStringExtra("invoiceType") + " " + saved.invoiceTitle + " "
                + saved.invoiceMobile + " " + saved.invoiceMailbox);
        // Identity check: the invoice is tied to the logged-in member object itself.
        assertTrue(saved.member == m);

        ActivityController<ReceiptActivity> companyScreen = Robolectric.buildActivity(ReceiptActivity.class).setup();
        // navig_btn_unit switches to the company form; the tax field showing is the sign that the
        // switch is done.
        click(companyScreen.get(), R.id.navig_btn_unit);
        waitFor(() -> companyScreen.get().findViewById(R.id.individual_duty_paragraph) != null
                && companyScreen.get().findViewById(R.id.individual_duty_paragraph).isShown());
        // recreated (turned), it keeps its two forms, the company one showing
        ReceiptActivity company = companyScreen.recreate().get();
        // Idling after recreate lets the restored fragments attach before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragments are restored rather than added again, so there are still two.
        assertEquals(2, company.getSupportFragmentManager().getFragments().size());
        assertTrue(company.findViewById(R.id.individual_duty_paragraph).isShown());
        // The form is taken as the parent of the tax field, so the name, phone and email fields
        // found through it are the ones in the shown company form.
        ViewGroup form = (ViewGroup) company.findViewById(R.id.individual_duty_paragraph).getParent();
        ((TextView) form.findViewById(R.id.individual_name)).setText("某医院");
        form.findViewById(R.id.ok_btn).performClick();
        // A name alone is not enough; the tax number is checked next.
        waitFor(() -> "请输入税号!".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) form.findViewById(R.id.individual_duty_paragraph)).setText("91110000");
        ((TextView) form.findViewById(R.id.individual_phone)).setText("13800138000");
        ((TextView) form.findViewById(R.id.individual_postbox)).setText("c@d.e");
        form.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()) && company.isFinishing());
        result = shadowOf(company).getResultIntent();
        saved = server.invoices.byId.get(Integer.valueOf(result.getStringExtra("receiptId")));
        // A company invoice stores the name as its title and the tax number in unitTaxBumber.
        assertEquals("2 某医院 91110000", result.getStringExtra("invoiceType") + " " + saved.invoiceTitle + " " + saved.unitTaxBumber);

        // sent, and the screen gone before the reply: nothing runs
        ActivityController<ReceiptActivity> gone = Robolectric.buildActivity(ReceiptActivity.class).setup();
        type(gone.get(), R.id.individual_name, "李四");
        type(gone.get(), R.id.individual_phone, "13800138000");
        type(gone.get(), R.id.individual_postbox, "e@f.g");
        synchronized (server) {  // the server holds its reply until the screen is gone
            click(gone.get(), R.id.ok_btn);
            gone.pause().stop().destroy();
        }
        // settled lets the held reply come and be handled; with the screen destroyed, no result is
        // set.
        settled();
        assertNull(shadowOf(gone.get()).getResultIntent());
    }

    /** The payment screen as order confirmation opens it, for a new unpaid order of a new member. */
    private static PaymentInterfaceActivity payScreen(Orders.Order o) {
        // payPrice and totalNumber are put as strings, and orderNo as it is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentInterfaceActivity.class)
                .putExtra("payPrice", String.valueOf(o.payPrice)).putExtra("orderNo", o.orderNo)
                .putExtra("totalNumber", String.valueOf(o.totalNumber));
        return Robolectric.buildActivity(PaymentInterfaceActivity.class, intent).setup().get();
    }

    @Test
    public void alipayAnswersUnpaidHereAndA9000OpensTheSuccessScreen() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = server.orders.create(m, Arrays.asList(server.orders.line("11", 2)));
        PaymentInterfaceActivity pay = payScreen(o);
        assertTrue(screen(pay).contains("共2件，实付\n39.98\n"));
        // the SDK turns a call away as a double tap until 3 s of uptime; the host's clock starts near 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the default Alipay choice, the SDK call in this host ends without paying. The toast
        // is 支付失败, the order stays at status 1 and no result screen is started.
        clickAndToast(pay, R.id.ok_btn, "支付失败");
        assertEquals(1, o.status);
        assertNull(shadowOf(pay).getNextStartedActivity());

        // as the SDK's thread hands its result to the screen
        Handler handler = (Handler) field(pay, "mHandler");
        // A resultStatus of 8000 only shows the 支付结果确认中 toast and starts nothing.
        handler.sendMessage(handler.obtainMessage(1001, "resultStatus={8000};memo={};result={}"));
        waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        // A resultStatus of 9000 with the order's out_trade_no shows success and starts
        // SuccessfulReturnActivity carrying the orderNo.
        handler.sendMessage(handler.obtainMessage(1001, "resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":"
                + "{\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\"39.98\"},\"sign_type\":\"RSA2\"}}"));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(o.orderNo, next.getStringExtra("orderNo"));
        SuccessfulReturnActivity done = Robolectric.buildActivity(SuccessfulReturnActivity.class, next).setup().get();
        // The success screen shows the order's amount.
        assertTrue(screen(done).contains("支付成功\n¥39.98\n"));
        // ok_btn2 goes back to MainActivity.
        click(done, R.id.ok_btn2);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPayRequestThenItsResponseShowsTheOrder() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = server.orders.create(m, Arrays.asList(server.orders.line("21", 1), server.orders.line("51", 3)));
        PaymentInterfaceActivity pay = payScreen(o);
        // button2 switches the payment method to WeChat Pay.
        click(pay, R.id.button2);
        click(pay, R.id.ok_btn);
        // Waiting on the order number in the orderNos preferences marks that the pay request has
        // been handed over.
        waitFor(() -> o.orderNo.equals(pay.getSharedPreferences("orderNos", Context.MODE_PRIVATE).getString("orderNo", "")));
        // Handing over does not change the order; it is still at status 1.
        assertEquals(1, o.status);

        // WeChat answers through the SDK's channel to the app's wxapi.WXPayEntryActivity
        PayResp resp = new PayResp();
        // errCode 0 is the WeChat SDK's success code.
        resp.errCode = 0;
        resp.prepayId = "wx" + o.orderNo;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle holds the response fields plus this token key, and the Args address it to the
        // app's WXPayEntryActivity by class name.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK starts the activity from the application context, so the intent is taken from
        // the application's shadow, not from pay.
        Intent fromWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();
        // The amount appears only after the result screen's own load, hence waitFor.
        waitFor(() -> screen(result).contains("支付成功\n¥36.00\n"));
        click(result, R.id.ok_btn2);
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPay401ClearsTheSession() throws Exception {
        ShopServer.Member m = login();
        Orders.Order o = server.orders.create(m, Arrays.asList(server.orders.line("31", 1)));
        // A token the server does not know, so the payment request is turned away with 401.
        AppContext.getInstance().userBean.token = "expired";
        PaymentInterfaceActivity pay = payScreen(o);
        click(pay, R.id.button2);
        // The 401 shows 请重新登录, opens the login screen and clears userBean, as the next asserts
        // check.
        clickAndToast(pay, R.id.ok_btn, "请重新登录");
        assertEquals(EntryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppContext.getInstance().userBean);
    }

    /**
     * Reads a field by name even when it is private. getDeclaredField looks only in the runtime
     * class, not in its superclasses, so the field must be declared in the screen's own class.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
