package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's cart part: each member's cart lines (a spec of a good and its number), with
 * POST /orders/car/save, GET /orders/car/list, PUT /orders/car/update and DELETE /orders/car/delete.
 * The category of a line is the good's own: the app's goodTypeId is not trusted.
 */
public class Carts {

    public static class Line {
        public int id;
        public ShopServer.Member member;
        public String goodNounId;
        public int number;
        public String createTime;
        public String updateTime;
    }

    public final List<Line> lines = new ArrayList<>();
    private final ShopServer server;
    private int lastId;

    public Carts(ShopServer server) {
        this.server = server;
        server.route("POST", "/orders/car/save", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Catalog.Spec spec = server.catalog.spec(req.param("goodNounId"));
            int number = req.intParam("number", 0);
            if (spec == null || number < 1) {
                return ShopServer.fail("500", "商品或数量不正确");
            }
            return ShopServer.ok(record(add(req.member, spec.id, number)));
        });
        server.route("GET", "/orders/car/list", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Line l : of(req.member)) {
                Catalog.Spec spec = server.catalog.spec(l.goodNounId);
                Catalog.Good good = server.catalog.good(spec.goodId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", good.id);
                m.put("goodTypeId", good.goodTypeId);
                m.put("name", good.name);
                m.put("coverPicture", good.coverPicture);
                m.put("orderCarId", String.valueOf(l.id));
                m.put("orderCarNumber", l.number);
                m.put("trialInstrument", good.trialInstrument);
                m.put("enable", "1");
                m.put("delFlag", "0");
                m.put("createTime", l.createTime);
                m.put("updateTime", l.updateTime);
                m.put("goodNounVo", server.catalog.specRecord(spec));
                list.add(m);
            }
            return ShopServer.ok(list);
        });
        server.route("PUT", "/orders/car/update", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Line l = find(req.member, req.intParam("id", 0));
            Catalog.Spec spec = server.catalog.spec(req.param("goodNounId"));
            int number = req.intParam("number", 0);
            if (l == null || spec == null || number < 1) {
                return ShopServer.fail("500", "购物车商品不存在或数量不正确");
            }
            l.goodNounId = spec.id;
            l.number = number;
            l.updateTime = now();
            return ShopServer.ok(record(l));
        });
        server.route("DELETE", "/orders/car/delete", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            // the app sends Java's List.toString(), "[35, 36]"; ids already gone are passed over
            for (String id : req.body.replaceAll("[^0-9,]", "").split(",")) {
                if (!id.isEmpty()) {
                    lines.remove(find(req.member, Integer.parseInt(id)));
                }
            }
            return ShopServer.ok(null);
        });
    }

    /** Puts the spec in the member's cart, adding to the line that already holds it. */
    public Line add(ShopServer.Member member, String goodNounId, int number) {
        for (Line l : of(member)) {
            if (l.goodNounId.equals(goodNounId)) {
                l.number += number;
                l.updateTime = now();
                return l;
            }
        }
        Line l = new Line();
        l.id = ++lastId;
        l.member = member;
        l.goodNounId = goodNounId;
        l.number = number;
        l.createTime = now();
        l.updateTime = l.createTime;
        lines.add(l);
        return l;
    }

    /** The member's cart lines, oldest first. */
    public List<Line> of(ShopServer.Member member) {
        List<Line> list = new ArrayList<>();
        for (Line l : lines) {
            if (l.member == member) {
                list.add(l);
            }
        }
        return list;
    }

    /** The member's line with this id, or null. */
    public Line find(ShopServer.Member member, int id) {
        for (Line l : of(member)) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private Map<String, Object> record(Line l) {
        Catalog.Spec spec = server.catalog.spec(l.goodNounId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(l.id));
        m.put("goodId", spec.goodId);
        m.put("goodNounId", spec.id);
        m.put("goodTypeId", server.catalog.good(spec.goodId).goodTypeId);
        m.put("memberNo", l.member.memberNo);
        m.put("number", String.valueOf(l.number));
        m.put("createTime", l.createTime);
        m.put("updateTime", l.updateTime);
        m.put("delFlag", "0");
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
