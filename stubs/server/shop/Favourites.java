/*
 * Keeps each member's favourites in memory, keyed by member, and serves the page and save routes
 * that the constructor registers on the shared server. Records are built afresh on each listing,
 * so countNum, goodVo and article reflect the catalog, the articles and every member's favourites
 * at that moment. Nothing here outlives the running process, and ids come from a counter that
 * starts again at 1 with each new instance.
 */
package shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's favourites part: per member the goods (otherType 1) and articles (otherType 2)
 * saved as favourites, with POST /member/collection/save (type 1 add, 2 remove) and
 * GET /member/collection/page (newest first; a goods record carries goodVo, an article record
 * its article).
 */
public class Favourites {

    /** One favourite: what kind (1 goods, 2 article) and its id. */
    public static class Favourite {
        public int id;
        public int otherType;
        public int otherId;
        public String createTime;
    }

    /** Each member's favourites, oldest first. */
    public final Map<ShopServer.Member, List<Favourite>> byMember = new HashMap<>();
    private int nextId;
    private final ShopServer server;

    public Favourites(ShopServer server) {
        this.server = server;
        server.route("GET", "/member/collection/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            int otherType = req.intParam("otherType", 1);
            int size = req.intParam("size", 10);
            List<Map<String, Object>> records = new ArrayList<>();
            List<Favourite> list = of(req.member);
            for (int i = list.size() - 1; i >= 0 && records.size() < size; i--) {
                if (list.get(i).otherType == otherType) {
                    records.add(record(list.get(i), req.member));
                }
            }
            return ShopServer.ok(ShopServer.page(records, size));
        });
        server.route("POST", "/member/collection/save", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            int otherType = req.intParam("otherType", 0);
            int otherId = req.intParam("otherId", 0);
            if (otherType != 1 && otherType != 2 || otherId == 0) {
                return ShopServer.fail("500", "参数错误");
            }
            if ("1".equals(req.param("type"))) {
                add(req.member, otherType, otherId);
                return ShopServer.ok(null);
            } else if ("2".equals(req.param("type"))) {
                remove(req.member, otherType, otherId);
                return ShopServer.ok(null);
            }
            return ShopServer.fail("500", "参数错误");
        });
    }

    public List<Favourite> of(ShopServer.Member m) {
        return byMember.computeIfAbsent(m, k -> new ArrayList<>());
    }

    /** Whether the member (may be null) has saved this item. */
    public boolean has(ShopServer.Member m, int otherType, int otherId) {
        return m != null && find(m, otherType, otherId) != null;
    }

    /** How many members saved this item. */
    public int count(int otherType, int otherId) {
        int n = 0;
        for (ShopServer.Member m : byMember.keySet()) {
            n += has(m, otherType, otherId) ? 1 : 0;
        }
        return n;
    }

    public void add(ShopServer.Member m, int otherType, int otherId) {
        if (!has(m, otherType, otherId)) {
            Favourite f = new Favourite();
            f.id = ++nextId;
            f.otherType = otherType;
            f.otherId = otherId;
            f.createTime = Messages.now();
            of(m).add(f);
        }
    }

    public void remove(ShopServer.Member m, int otherType, int otherId) {
        of(m).remove(find(m, otherType, otherId));
    }

    /** A favourite as the app's beans read it: goodVo an object for goods, else article. */
    private Map<String, Object> record(Favourite f, ShopServer.Member m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", f.id);
        r.put("otherId", f.otherId);
        r.put("memberNo", m.memberNo);
        r.put("type", String.valueOf(f.otherType));
        r.put("countNum", String.valueOf(count(f.otherType, f.otherId)));
        r.put("createTime", f.createTime);
        r.put("updateTime", f.createTime);
        r.put("delFlag", "0");
        if (f.otherType == 1) {
            Catalog.Good g = server.catalog.good(String.valueOf(f.otherId));
            Map<String, Object> goodVo = server.catalog.goodRecord(g, g.specs.get(0));
            goodVo.put("goodImageList", null);  // a String in this bean, so no list
            goodVo.put("isCollection", 1);
            goodVo.put("countNum", r.get("countNum"));
            r.put("goodsId", f.otherId);
            r.put("productName", g.productName);
            r.put("coverPicture", g.coverPicture);
            r.put("goodVo", goodVo);
        } else {
            r.put("goodVo", null);
            r.put("article", server.articles.record(server.articles.article(String.valueOf(f.otherId)), m));
        }
        return r;
    }

    private Favourite find(ShopServer.Member m, int otherType, int otherId) {
        for (Favourite f : of(m)) {
            if (f.otherType == otherType && f.otherId == otherId) {
                return f;
            }
        }
        return null;
    }
}
