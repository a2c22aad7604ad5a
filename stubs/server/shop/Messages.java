/*
 * Keeps the seeded notices, each member's set of read notice ids, and parcels with their traces in
 * memory; the constructor seeds the notices and registers the four routes. Parcels appear only
 * when other code calls addExpress, as Orders.ship does. Read state changes as a side effect of
 * the page and detail routes rather than through a route of its own.
 */
package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's messages part: seeded platform notices with each member's read state, and the
 * members' parcels (express entries) with their traces. Listing the notices marks them read;
 * opening a parcel's traces marks its traces read. Paths: GET /message/platform/count,
 * /message/platform/page, /message/express/page, /message/express/detail.
 */
public class Messages {

    public static class Notice {
        public String id;
        public String title;
        public String content;
        public String createTime;
    }

    /** A parcel sent to a member, with its traces oldest first. */
    public static class Express {
        public ShopServer.Member member;
        public String orderNo;
        public String expressNo;
        public String expressName;
        public final List<Trace> traces = new ArrayList<>();

        /** Adds the parcel's newest trace (expressStatus 0 in transit .. 7, see the app), unread. */
        public Express trace(String createTime, int expressStatus, String content) {
            Trace t = new Trace();
            t.id = expressNo + "-" + (traces.size() + 1);
            t.createTime = createTime;
            t.expressStatus = expressStatus;
            t.content = content;
            traces.add(t);
            return this;
        }

        int unread() {
            int n = 0;
            for (Trace t : traces) {
                n += t.read ? 0 : 1;
            }
            return n;
        }
    }

    public static class Trace {
        public String id;
        public String createTime;
        public int expressStatus;
        public String content;
        public boolean read;
    }

    public final List<Notice> notices = new ArrayList<>();
    /** Ids of the notices each member has read. */
    public final Map<ShopServer.Member, Set<String>> readNotices = new HashMap<>();
    /** Parcels in the order they were sent. */
    public final List<Express> expresses = new ArrayList<>();

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Messages(ShopServer server) {
        notice("1", "欢迎", "欢迎使用海服商城，祝您采购愉快！", "2019-05-01 08:00:00");
        notice("2", "五一发货安排", "五一期间仓库正常发货，部分地区物流可能延迟。", "2019-05-02 08:00:00");
        notice("3", "代金券活动", "新会员注册即送代金券，下单时可抵扣。", "2019-05-03 08:00:00");

        server.route("GET", "/message/platform/count", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            int express = 0;
            for (Express e : of(req.member)) {
                express += e.unread();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messageExpressNum", express);
            data.put("messagePlatformNum", notices.size() - read(req.member).size());
            return ShopServer.ok(data);
        });
        server.route("GET", "/message/platform/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0 && records.size() < req.intParam("size", 10); i--) {
                Notice n = notices.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", n.id);
                r.put("title", n.title);
                r.put("content", n.content);
                r.put("createTime", n.createTime);
                r.put("readStatus", read(req.member).add(n.id) ? "0" : "1");
                r.put("type", "1");
                r.put("delFlag", "0");
                r.put("updateTime", n.createTime);
                records.add(r);
            }
            return ShopServer.ok(ShopServer.page(records, req.intParam("size", 10)));
        });
        server.route("GET", "/message/express/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> records = new ArrayList<>();
            List<Express> mine = of(req.member);
            for (int i = mine.size() - 1; i >= 0 && records.size() < req.intParam("size", 10); i--) {
                Express e = mine.get(i);
                Trace last = e.traces.isEmpty() ? null : e.traces.get(e.traces.size() - 1);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderNo", e.orderNo);
                r.put("expressNo", e.expressNo);
                r.put("expressName", e.expressName);
                r.put("expressStatus", last == null ? -1 : last.expressStatus);
                r.put("createTime", last == null ? null : last.createTime);
                r.put("newContent", last == null ? null : last.content);
                r.put("noReadNum", String.valueOf(e.unread()));
                r.put("coverPicture", null);
                records.add(r);
            }
            return ShopServer.ok(ShopServer.page(records, req.intParam("size", 10)));
        });
        server.route("GET", "/message/express/detail", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            Express e = express(req.param("expressNo"));
            for (int i = e == null ? -1 : e.traces.size() - 1; i >= 0; i--) {
                Trace t = e.traces.get(i);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", t.id);
                r.put("expressNo", e.expressNo);
                r.put("content", t.content);
                r.put("createTime", t.createTime);
                r.put("expressStatus", t.expressStatus);
                r.put("readStatus", t.read ? "1" : "0");
                r.put("type", 1);
                r.put("delFlag", "0");
                r.put("updateTime", t.createTime);
                data.add(r);
                t.read |= e.member == req.member;
            }
            return ShopServer.ok(data);
        });
    }

    /** A parcel for the member (e.g. when an order ships); add its traces with trace(...). */
    public Express addExpress(ShopServer.Member m, String expressNo, String expressName) {
        Express e = new Express();
        e.member = m;
        e.expressNo = expressNo;
        e.expressName = expressName;
        expresses.add(e);
        return e;
    }

    public Express express(String expressNo) {
        for (Express e : expresses) {
            if (e.expressNo.equals(expressNo)) {
                return e;
            }
        }
        return null;
    }

    private List<Express> of(ShopServer.Member m) {
        List<Express> mine = new ArrayList<>();
        for (Express e : expresses) {
            if (e.member == m) {
                mine.add(e);
            }
        }
        return mine;
    }

    private Set<String> read(ShopServer.Member m) {
        return readNotices.computeIfAbsent(m, k -> new HashSet<>());
    }

    private void notice(String id, String title, String content, String createTime) {
        Notice n = new Notice();
        n.id = id;
        n.title = title;
        n.content = content;
        n.createTime = createTime;
        notices.add(n);
    }
}
