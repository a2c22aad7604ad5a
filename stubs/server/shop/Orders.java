/*
 * Builds orders in memory from the shared server's catalog, vouchers, addresses, invoices and
 * carts, and registers the order routes in the constructor. Prices stay in integer fen throughout,
 * and only the Alipay amount is turned into yuan. A member's own actions move an order's status
 * only through the change helper, while the steps that no route performs go through pay and ship.
 * Both create and change lock on the server object.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's orders part: the members' orders (status 1 unpaid, 2 cancelled, 3 refunded,
 * 4 paid and waiting to ship, 5 shipped, 6 completed) with their goods lines, prices in fen, and
 * snapshots of the address and invoice; POST /orders/reserve (the preview: lines priced from the
 * catalog, the chosen or by default the largest usable voucher, the default-or-first address), GET /orders/ticket (the vouchers a
 * price meets) and POST /orders/save (places an unpaid order, uses its voucher and takes its lines
 * out of the cart); POST /orders/pay answers what the Alipay and WeChat Pay
 * SDKs take for an unpaid order (signed here with the stand-in's own keys) and GET /orders/detail;
 * GET /orders/page (a member's orders by status), POST /orders/cancel (1 -> 2), DELETE /orders/delete
 * (hides a cancelled, refunded or done order), GET /orders/confirm/receipt (5 -> 6).
 * Payment can't complete here: nothing in the stand-in marks an order paid or shipped by itself;
 * pay(order) and ship(order, ...) are what the payment service and the shop's staff would do.
 */
public class Orders {

    /** One goods line, a snapshot of the good and spec when ordered. */
    public static class Line {
        public String goodId;
        public String goodNounId;
        public String goodTypeId;
        public String goodName;
        public String goodNounName;
        public int goodNounPrice;
        public String goodCoverPicture;
        public int number;
    }

    public static class Order {
        public int id;
        public String orderNo;
        public ShopServer.Member member;
        public int status = 1;
        public final List<Line> lines = new ArrayList<>();
        public int totalPrice;
        public int gradePrice;
        public String ticketName;
        public int ticketPrice;
        public int payPrice;
        public int totalNumber;
        public String contactPeople;
        public String contactMobile;
        public String receiptAddress;
        /** 0 = no invoice, 1 = personal, 2 = company. */
        public int invoiceType;
        public Integer invoiceId;
        public String remark;
        public long orderTime;
        public String payType;
        public String expressNo;
        public String expressName;
        public String cancelReason;
        public boolean deleted;
    }

    /** The merchant's WeChat app id: the one the app registers (wx.Constants.APP_ID). */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_PARTNER_ID = "1900000000";

    public final List<Order> orders = new ArrayList<>();
    private final ShopServer server;
    private final KeyPair alipayKey;
    /**
     * WeChat Pay checks the sign with the API key the merchant set on its merchant platform, so a
     * random key made for each instance gives signs that WeChat Pay will not accept.
     */
    private final String wxKey = UUID.randomUUID().toString().replace("-", "");

    public Orders(ShopServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // Alipay checks an order string against the public key the merchant registered with
            // it. Because this key pair is made fresh on every construction and its public half is
            // never handed out, the signStr it produces is not one the Alipay SDK will accept.
            alipayKey = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("POST", "/orders/pay", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Order o = find(req.member, req.param("orderNo"));
            if (o == null) {
                return ShopServer.fail("500", "订单不存在");
            }
            if (o.status != 1) {
                return ShopServer.fail("500", "订单不是待支付状态");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("alipay", null);
            data.put("wxpay", null);
            if ("1".equals(req.param("payType"))) {
                Map<String, Object> alipay = new LinkedHashMap<>();
                alipay.put("signStr", alipayOrder(o));
                alipay.put("data", null);
                data.put("alipay", alipay);
            } else if ("2".equals(req.param("payType"))) {
                data.put("wxpay", wxpayOrder(o));
            } else {
                return ShopServer.fail("500", "支付方式不正确");
            }
            return ShopServer.ok(data);
        });
        server.route("POST", "/orders/reserve", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Line> lines = lines(req);
            if (lines == null) {
                return ShopServer.fail("500", "商品或数量不正确");
            }
            int totalPrice = 0;
            int totalNumber = 0;
            for (Line l : lines) {
                totalPrice += l.goodNounPrice * l.number;
                totalNumber += l.number;
            }
            Vouchers.Voucher v = voucher(req, totalPrice);
            if (v == null && req.intParam("memberTicketType", 0) == 1) {
                return ShopServer.fail("500", "代金券不可用");
            }
            Addresses.Address a = server.addresses.defaultOrFirst(req.member);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalNumber", totalNumber);
            data.put("totalPrice", String.valueOf(totalPrice));
            data.put("gradeRatio", "100");
            data.put("gradePrice", "0");
            data.put("memberTicketType", req.intParam("memberTicketType", 0));
            data.put("memberTicketId", v == null ? null : String.valueOf(v.id));
            data.put("memberTicket", v == null ? null : server.vouchers.record(v));
            data.put("ticketName", v == null ? null : v.ticketName);
            data.put("ticketPrice", String.valueOf(v == null ? 0 : v.ticketPrice));
            data.put("payPrice", String.valueOf(payPrice(totalPrice, v)));
            data.put("invoiceType", 0);
            data.put("memberAddressVo", a == null ? null : server.addresses.record(a));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Line l : lines) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("goodId", l.goodId);
                g.put("goodNounId", l.goodNounId);
                g.put("goodTypeId", l.goodTypeId);
                g.put("goodName", l.goodName);
                g.put("goodNounName", l.goodNounName);
                g.put("goodNounPrice", String.valueOf(l.goodNounPrice));
                g.put("goodCoverPicture", l.goodCoverPicture);
                for (Catalog.Category c : server.catalog.categories) {
                    if (c.id.equals(l.goodTypeId)) {
                        g.put("goodTypeName", c.name);
                    }
                }
                g.put("number", l.number);
                g.put("stock", server.catalog.spec(l.goodNounId).stock);
                g.put("position", goods.size());
                goods.add(g);
            }
            data.put("ordersGoodsList", goods);
            return ShopServer.ok(data);
        });
        server.route("GET", "/orders/ticket", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Vouchers.Voucher v : server.vouchers.usable(req.member, req.intParam("payPrice", 0))) {
                list.add(server.vouchers.record(v));
            }
            return ShopServer.ok(list);
        });
        server.route("POST", "/orders/save", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Line> lines = lines(req);
            if (lines == null) {
                return ShopServer.fail("500", "商品或数量不正确");
            }
            int total = 0;
            for (Line l : lines) {
                total += l.goodNounPrice * l.number;
            }
            Vouchers.Voucher v = voucher(req, total);
            if (v == null && req.intParam("memberTicketType", 0) == 1) {
                return ShopServer.fail("500", "代金券不可用");
            }
            JsonElement address = req.json.getAsJsonObject().get("memberAddressVo");
            Addresses.Address a = address == null || !address.isJsonObject() ? null
                    : server.addresses.find(req.member, text(address.getAsJsonObject(), "id"));
            if (a == null) {
                return ShopServer.fail("500", "请选择收货地址");
            }
            Invoices.Invoice invoice = server.invoices.byId.get(req.intParam("invoiceId", 0));
            if (req.param("invoiceId") != null && (invoice == null || invoice.member != req.member)) {
                return ShopServer.fail("500", "发票不存在");
            }
            Order o = create(req.member, lines);
            o.contactPeople = a.contactPeople;
            o.contactMobile = a.contactMobile;
            o.receiptAddress = server.addresses.receiptAddress(a);
            if (invoice != null) {
                o.invoiceType = invoice.invoiceType;
                o.invoiceId = invoice.id;
            }
            o.remark = req.param("remark");
            if (v != null) {
                o.ticketName = v.ticketName;
                o.ticketPrice = v.ticketPrice;
                server.vouchers.use(v);
            }
            o.payPrice = payPrice(o.totalPrice, v);
            // the ordered lines leave the cart: by cart line id, else (a quantity change here drops the id) by spec
            for (JsonElement e : req.json.getAsJsonObject().getAsJsonArray("ordersGoodsList")) {
                String cartId = text(e.getAsJsonObject(), "orderCarId");
                for (Carts.Line c : server.carts.of(req.member)) {
                    if (cartId == null ? c.goodNounId.equals(text(e.getAsJsonObject(), "goodNounId")) : cartId.equals(String.valueOf(c.id))) {
                        server.carts.lines.remove(c);
                    }
                }
            }
            Map<String, Object> data = detail(o);
            data.put("totalNumber", String.valueOf(o.totalNumber));
            data.put("memberAddressVo", server.addresses.record(a));
            return ShopServer.ok(data);
        });
        server.route("GET", "/orders/detail", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Order o = find(req.member, req.param("orderNo"));
            return o == null ? ShopServer.fail("500", "订单不存在") : ShopServer.ok(detail(o));
        });
        server.route("GET", "/orders/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            // the member's orders newest first, of one status if asked, deleted ones hidden
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.member == req.member && !o.deleted && (req.param("orderStatus") == null || req.intParam("orderStatus", 0) == o.status)) {
                    Map<String, Object> r = detail(o);
                    r.put("payType", o.payType);
                    r.put("expressName", o.expressName);
                    r.put("expressNo", o.expressNo);
                    r.put("mobile", o.member.mobile);
                    r.put("nickName", o.member.nickName);
                    r.put("type", 0);
                    records.add(r);
                }
            }
            int size = req.intParam("size", 10);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current", 1);
            page.put("pages", (records.size() + size - 1) / size);
            page.put("size", size);
            page.put("total", records.size());
            page.put("records", records.subList(0, Math.min(size, records.size())));
            return ShopServer.ok(page);
        });
        server.route("POST", "/orders/cancel", req -> change(req, 1, o -> {
            o.status = 2;
            o.cancelReason = req.param("cancelReason");
        }));
        server.route("DELETE", "/orders/delete", req -> change(req, 0, o -> o.deleted = true));
        server.route("GET", "/orders/confirm/receipt", req -> change(req, 5, o -> o.status = 6));
    }

    /**
     * Changes the member's order named by orderNo if it is in the status (0: cancelled, refunded or
     * done, the ones that may be deleted); replies with data null (HeadBean).
     */
    private Object change(ShopServer.Req req, int status, java.util.function.Consumer<Order> change) {
        if (req.member == null) {
            return ShopServer.unauthorized();
        }
        synchronized (server) {
            Order o = find(req.member, req.param("orderNo"));
            if (o == null) {
                return ShopServer.fail("500", "订单不存在");
            }
            if (status == 0 ? o.status != 2 && o.status != 3 && o.status != 6 : o.status != status) {
                return ShopServer.fail("500", "订单状态不允许此操作");
            }
            change.accept(o);
            return ShopServer.ok(null);
        }
    }

    /** What the payment service's notice does: the unpaid order is paid (1 -> 4). Tests call it. */
    public void pay(Order o) {
        if (o.status != 1) {
            throw new IllegalStateException("order " + o.orderNo + " is not unpaid");
        }
        o.status = 4;
    }

    /**
     * What the shop's staff do: the paid order ships (4 -> 5) with the parcel's number and carrier;
     * the parcel joins the member's express messages with a first trace. Tests call it.
     */
    public Messages.Express ship(Order o, String expressNo, String expressName) {
        if (o.status != 4) {
            throw new IllegalStateException("order " + o.orderNo + " is not paid");
        }
        o.status = 5;
        o.expressNo = expressNo;
        o.expressName = expressName;
        Messages.Express e = server.messages.addExpress(o.member, expressNo, expressName);
        e.orderNo = o.orderNo;
        return e.trace(Messages.now(), 1, expressName + "已揽收，运单号" + expressNo);
    }

    /** A goods line of this spec (good, category, name and selling price from the catalog). */
    public Line line(String goodNounId, int number) {
        Catalog.Spec spec = server.catalog.spec(goodNounId);
        Catalog.Good good = server.catalog.good(spec.goodId);
        Line l = new Line();
        l.goodId = good.id;
        l.goodNounId = spec.id;
        l.goodTypeId = good.goodTypeId;
        l.goodName = good.name;
        l.goodNounName = spec.name;
        l.goodNounPrice = spec.offerPrice;
        l.goodCoverPicture = good.coverPicture;
        l.number = number;
        return l;
    }

    /** A new unpaid order (status 1) of the member for these lines; pay price = total price. */
    public Order create(ShopServer.Member member, List<Line> lines) {
        synchronized (server) {
            Order o = new Order();
            o.id = orders.size() + 1;
            o.orderTime = System.currentTimeMillis();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.orderTime)) + String.format("%04d", o.id);
            o.member = member;
            o.lines.addAll(lines);
            for (Line l : lines) {
                o.totalPrice += l.goodNounPrice * l.number;
                o.totalNumber += l.number;
            }
            o.payPrice = o.totalPrice;
            orders.add(o);
            return o;
        }
    }

    /** The request's ordersGoodsList (any of the app's three shapes) as lines; null if a spec or number is wrong. */
    private List<Line> lines(ShopServer.Req req) {
        JsonElement goods = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("ordersGoodsList") : null;
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
            return null;
        }
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray()) {
            Catalog.Spec spec = e.isJsonObject() ? server.catalog.spec(text(e.getAsJsonObject(), "goodNounId")) : null;
            int number;
            try {
                number = Integer.parseInt(text(e.getAsJsonObject(), "number"));
            } catch (RuntimeException notANumber) {
                return null;
            }
            if (spec == null || number < 1 || number > spec.stock) {
                return null;
            }
            lines.add(line(spec.id, number));
        }
        return lines;
    }

    /**
     * The voucher for this price: the one the request chose (memberTicketType 1) if the member may
     * use it; by default (0) the member's usable one that takes most off; none when declined (2).
     */
    private Vouchers.Voucher voucher(ShopServer.Req req, int totalPrice) {
        int type = req.intParam("memberTicketType", 0);
        Vouchers.Voucher best = null;
        for (Vouchers.Voucher v : server.vouchers.usable(req.member, totalPrice)) {
            if (type == 1 && String.valueOf(v.id).equals(req.param("memberTicketId"))) {
                return v;
            }
            if (type == 0 && (best == null || v.ticketPrice > best.ticketPrice)) {
                best = v;
            }
        }
        return best;
    }

    private static int payPrice(int totalPrice, Vouchers.Voucher v) {
        return Math.max(0, totalPrice - (v == null ? 0 : v.ticketPrice));
    }

    /** A string or number member of the object as text, or null. */
    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The member's order with this number, unless deleted; or null. */
    public Order find(ShopServer.Member member, String orderNo) {
        for (Order o : orders) {
            if (o.member == member && o.orderNo.equals(orderNo) && !o.deleted) {
                return o;
            }
        }
        return null;
    }

    /** The order as OrderDetailsBean reads it. */
    public Map<String, Object> detail(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(o.id));
        m.put("orderNo", o.orderNo);
        m.put("orderStatus", o.status);
        m.put("orderTime", o.orderTime);
        m.put("contactPeople", o.contactPeople);
        m.put("contactMobile", o.contactMobile);
        m.put("receiptAddress", o.receiptAddress);
        m.put("totalPrice", String.valueOf(o.totalPrice));
        m.put("gradePrice", String.valueOf(o.gradePrice));
        m.put("ticketName", o.ticketName);
        m.put("ticketPrice", String.valueOf(o.ticketPrice));
        m.put("payPrice", String.valueOf(o.payPrice));
        m.put("invoiceType", o.invoiceType);
        Invoices.Invoice invoice = o.invoiceId == null ? null : server.invoices.byId.get(o.invoiceId);
        m.put("invoiceId", invoice == null ? null : String.valueOf(invoice.id));
        m.put("invoiceTitle", invoice == null ? null : invoice.invoiceTitle);
        m.put("invoiceMailbox", invoice == null ? null : invoice.invoiceMailbox);
        m.put("invoiceMobile", invoice == null ? null : invoice.invoiceMobile);
        m.put("memberNo", o.member.memberNo);
        m.put("remark", o.remark);
        m.put("delFlag", o.deleted ? "1" : "0");
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.orderTime));
        m.put("createTime", createTime);
        List<Map<String, Object>> goods = new ArrayList<>();
        for (int i = 0; i < o.lines.size(); i++) {
            Line l = o.lines.get(i);
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", String.valueOf(i + 1));
            g.put("orderNo", o.orderNo);
            g.put("goodId", l.goodId);
            g.put("goodName", l.goodName);
            g.put("goodNounId", l.goodNounId);
            g.put("goodNounName", l.goodNounName);
            g.put("goodNounPrice", String.valueOf(l.goodNounPrice));
            g.put("goodTypeId", l.goodTypeId);
            g.put("goodCoverPicture", l.goodCoverPicture);
            g.put("number", String.valueOf(l.number));
            g.put("createTime", createTime);
            goods.add(g);
        }
        m.put("ordersGoodsList", goods);
        return m;
    }

    private static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    /** Alipay's app-pay order string for the order, RSA2-signed with the stand-in's key. */
    private String alipayOrder(Order o) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("out_trade_no", o.orderNo);
        content.put("total_amount", yuan(o.payPrice));
        content.put("subject", o.lines.isEmpty() ? o.orderNo : o.lines.get(0).goodName);
        content.put("product_code", "QUICK_MSECURITY_PAY");
        String biz = ShopServer.GSON.toJson(content);
        String unsigned = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
        try {
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey.getPrivate());
            rsa.update(unsigned.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(rsa.sign());
            StringBuilder out = new StringBuilder();
            for (String pair : (unsigned + "&sign=" + sign).split("&")) {
                int eq = pair.indexOf('=');
                out.append(out.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
                        .append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat Pay's app-pay request for the order, MD5-signed with the stand-in's key. */
    private Map<String, Object> wxpayOrder(Order o) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appid", WX_APP_ID);
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", WX_PARTNER_ID);
        // WeChat Pay's real prepayid comes back from its unified order call, but here it is put
        // together locally from the order number and the pay price. For example, order
        // 201905011200000001 paying 1990 fen gives wx2019050112000000011990.
        pay.put("prepayid", "wx" + o.orderNo + o.payPrice);
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder unsigned = new StringBuilder();
        for (Map.Entry<String, Object> e : pay.entrySet()) {
            unsigned.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        unsigned.append("key=").append(wxKey);
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(unsigned.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            pay.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return pay;
    }
}
