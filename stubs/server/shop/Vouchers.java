package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's vouchers part: the vouchers members hold (price and threshold in fen, a validity
 * window in ms, status 0 unused / 2 used / 3 expired; an unused one past its end counts as expired),
 * which order confirmation lists and applies, with GET /member/ticket/page; and the vouchers the
 * shop offers (seeded), GET /ticket/list and the claim POST /member/ticket/receive, which gives the
 * member the voucher. Members get vouchers through give(...).
 */
public class Vouchers {

    public static class Voucher {
        public int id;
        public ShopServer.Member member;
        public String ticketId;
        public String ticketName;
        /** What it takes off, in fen. */
        public int ticketPrice;
        /** The least order price it needs, in fen. */
        public int ticketUseCondition;
        public long ticketStartTime;
        public long ticketEffectiveTime;
        public int status;
        public String useTime;
        public String createTime;
    }

    /** A voucher the shop offers to claim: at most number claims, one a member. */
    public static class Offer {
        public String id;
        public String name;
        public int price;
        public int useCondition;
        public int number;
        public long startTime;
        public long endTime;
        public final List<ShopServer.Member> claimedBy = new ArrayList<>();
    }

    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<Offer> offers = new ArrayList<>();

    public Vouchers(ShopServer server) {
        long now = System.currentTimeMillis();
        offer("1", "满100减10", 1000, 10000, 100, now - 86400000L, now + 30 * 86400000L);
        offer("2", "满200减30", 3000, 20000, 100, now - 86400000L, now + 30 * 86400000L);
        offer("3", "满500减80", 8000, 50000, 100, now - 86400000L, now + 7 * 86400000L);

        server.route("GET", "/member/ticket/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            int status = req.intParam("status", 0);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Voucher v : vouchers) {
                if (v.member == req.member && status(v) == status) {
                    Map<String, Object> r = record(v);
                    r.put("status", String.valueOf(status));
                    records.add(r);
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current", "1");
            page.put("pages", "1");
            page.put("size", String.valueOf(records.size()));
            page.put("total", String.valueOf(records.size()));
            page.put("records", records);
            return ShopServer.ok(page);
        });
        server.route("GET", "/ticket/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Offer o : offers) {
                if (o.endTime >= System.currentTimeMillis()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", o.id);
                    m.put("name", o.name);
                    m.put("price", String.valueOf(o.price));
                    m.put("useCondition", String.valueOf(o.useCondition));
                    m.put("number", String.valueOf(o.number));
                    m.put("claimNumber", String.valueOf(o.claimedBy.size()));
                    m.put("receive", o.claimedBy.contains(req.member) ? 1 : 0);
                    m.put("startTime", o.startTime);
                    m.put("endTime", o.endTime);
                    m.put("enable", "1");
                    m.put("delFlag", "0");
                    list.add(m);
                }
            }
            return ShopServer.ok(list);
        });
        server.route("POST", "/member/ticket/receive", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Offer o = null;
            for (Offer each : offers) {
                o = each.id.equals(req.param("id")) ? each : o;
            }
            if (o == null || o.endTime < System.currentTimeMillis()) {
                return ShopServer.fail("500", "代金券不存在");
            } else if (o.claimedBy.contains(req.member)) {
                return ShopServer.fail("500", "您已领取过该代金券");
            } else if (o.claimedBy.size() >= o.number) {
                return ShopServer.fail("500", "代金券已领完");
            }
            o.claimedBy.add(req.member);
            Voucher v = give(req.member, o.id, o.name, o.price, o.useCondition, o.startTime, o.endTime);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(v.id));
            data.put("createTime", v.createTime);
            data.put("updateTime", v.createTime);
            return ShopServer.ok(data);
        });
    }

    private void offer(String id, String name, int price, int useCondition, int number, long startTime, long endTime) {
        Offer o = new Offer();
        o.id = id;
        o.name = name;
        o.price = price;
        o.useCondition = useCondition;
        o.number = number;
        o.startTime = startTime;
        o.endTime = endTime;
        offers.add(o);
    }

    /** The status as the member sees it: an unused voucher past its end is expired (3). */
    public int status(Voucher v) {
        return v.status == 0 && v.ticketEffectiveTime < System.currentTimeMillis() ? 3 : v.status;
    }

    /** Gives the member an unused voucher. */
    public Voucher give(ShopServer.Member member, String ticketId, String ticketName, int ticketPrice,
                        int ticketUseCondition, long ticketStartTime, long ticketEffectiveTime) {
        Voucher v = new Voucher();
        v.id = vouchers.size() + 1;
        v.member = member;
        v.ticketId = ticketId;
        v.ticketName = ticketName;
        v.ticketPrice = ticketPrice;
        v.ticketUseCondition = ticketUseCondition;
        v.ticketStartTime = ticketStartTime;
        v.ticketEffectiveTime = ticketEffectiveTime;
        v.createTime = now();
        vouchers.add(v);
        return v;
    }

    /** The member's unused vouchers, valid now, that an order of this price meets. */
    public List<Voucher> usable(ShopServer.Member member, int price) {
        List<Voucher> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Voucher v : vouchers) {
            if (v.member == member && v.status == 0 && v.ticketStartTime <= now && now <= v.ticketEffectiveTime
                    && v.ticketUseCondition <= price) {
                list.add(v);
            }
        }
        return list;
    }

    /** Marks the voucher used. */
    public void use(Voucher v) {
        v.status = 2;
        v.useTime = now();
    }

    /** The voucher as the app's beans read it. */
    public Map<String, Object> record(Voucher v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("memberNo", v.member.memberNo);
        m.put("ticketId", v.ticketId);
        m.put("ticketName", v.ticketName);
        m.put("ticketPrice", String.valueOf(v.ticketPrice));
        m.put("ticketUseCondition", String.valueOf(v.ticketUseCondition));
        m.put("ticketStartTime", v.ticketStartTime);
        m.put("ticketEffectiveTime", v.ticketEffectiveTime);
        m.put("status", String.valueOf(v.status));
        m.put("useTime", v.useTime);
        m.put("createTime", v.createTime);
        m.put("updateTime", v.useTime == null ? v.createTime : v.useTime);
        m.put("delFlag", "0");
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
