/*
 * Seeds a fixed set of banner and activity slides when constructed and serves both lists,
 * unchanged, to any caller, whether signed in or not.
 */
package shop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's home part: the home page's seeded slides, public (never "401"):
 * GET /banner/list (the top banner's pictures) and GET /activity/list (the activity banner's
 * slides, each naming the goods it opens by goodId). All fields are Strings, as the beans read them.
 */
public class Home {

    /** The top banner's slides, then the activity slides, in their sort order. */
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> activities = new ArrayList<>();

    public Home(ShopServer server) {
        banner("1", "新品上市", "banner/1.jpg");
        banner("2", "检验试剂专场", "banner/2.jpg");
        banner("3", "耗材特惠", "banner/3.jpg");
        activity("1", "乙肝五项限时特价", "activity/1.jpg", "3");
        activity("2", "核酸试剂团购", "activity/2.jpg", "6");
        server.route("GET", "/banner/list", req -> ShopServer.ok(banners));
        server.route("GET", "/activity/list", req -> ShopServer.ok(activities));
    }

    public Map<String, Object> banner(String id, String name, String image) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", id);
        b.put("name", name);
        b.put("image", image);
        b.put("url", null);
        b.put("sort", String.valueOf(banners.size() + 1));
        b.put("type", "1");
        b.put("enable", "1");
        b.put("delFlag", "0");
        b.put("createTime", "2019-05-01 08:00:00");
        b.put("updateTime", "2019-05-01 08:00:00");
        banners.add(b);
        return b;
    }

    /** An activity slide that opens the goods goodId. */
    public Map<String, Object> activity(String id, String name, String coverPicture, String goodId) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("name", name);
        a.put("image", coverPicture);
        a.put("coverPicture", coverPicture);
        a.put("goodId", goodId);
        a.put("url", null);
        a.put("sort", String.valueOf(activities.size() + 1));
        a.put("type", "1");
        a.put("enable", "1");
        a.put("delFlag", "0");
        a.put("createTime", "2019-05-01 08:00:00");
        a.put("updateTime", "2019-05-01 08:00:00");
        activities.add(a);
        return a;
    }
}
