package shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's favourites part: per member the goods (otherType 1) and articles (otherType 2)
 * saved as favourites, with POST /member/collection/save (type 1 add, 2 remove).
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

    public Favourites(ShopServer server) {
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

    private Favourite find(ShopServer.Member m, int otherType, int otherId) {
        for (Favourite f : of(m)) {
            if (f.otherType == otherType && f.otherId == otherId) {
                return f;
            }
        }
        return null;
    }
}
