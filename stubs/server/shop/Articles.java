package shop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's articles part: seeded articles (type 1 continuing education, 2 technical
 * support) with GET /article/page and GET /article/detail (isCollection from the member's
 * favourites), and the members' complaints with POST /member/complaint/save.
 */
public class Articles {

    public static class Article {
        public String id;
        public int type;
        public String title;
        public String content;
        public String coverPicture;
        public String createTime;
    }

    /** A complaint or suggestion a member sent. */
    public static class Complaint {
        public ShopServer.Member member;
        public String content;
        public String images;
        public String createTime;
    }

    public final List<Article> articles = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    private final ShopServer server;

    public Articles(ShopServer server) {
        this.server = server;
        article("1", 1, "临床检验质量控制基础", "室内质控的目的、质控品的选择与质控图的绘制。");
        article("2", 1, "生化检验项目的临床意义", "肝功能、肾功能、血糖、血脂各项指标的意义。");
        article("3", 2, "生化分析仪日常维护", "每日开机检查、清洗比色杯、更换试剂的步骤。");
        article("4", 2, "试剂的储存与运输", "2-8℃冷藏保存，避免反复冻融，开瓶后按说明书期限使用。");

        server.route("GET", "/article/page", req -> {
            int type = req.intParam("type", 0);
            int size = req.intParam("size", 10);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Article a : articles) {
                if ((type == 0 || a.type == type) && records.size() < size) {
                    records.add(record(a, req.member));
                }
            }
            return ShopServer.ok(ShopServer.page(records, size));
        });
        server.route("GET", "/article/detail", req -> {
            Article a = article(req.param("id"));
            return a == null ? ShopServer.fail("500", "文章不存在") : ShopServer.ok(record(a, req.member));
        });
        server.route("POST", "/member/complaint/save", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                return ShopServer.fail("500", "请填写投诉建议内容");
            }
            Complaint c = new Complaint();
            c.member = req.member;
            c.content = content;
            c.images = req.param("images");
            c.createTime = Messages.now();
            complaints.add(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", c.content);
            data.put("images", c.images);
            return ShopServer.ok(data);
        });
    }

    public Article article(String id) {
        for (Article a : articles) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** An article as the app's beans read it; isCollection is 1 when the member saved it. */
    public Map<String, Object> record(Article a, ShopServer.Member m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", a.id);
        r.put("title", a.title);
        r.put("content", a.content);
        r.put("coverPicture", a.coverPicture);
        r.put("url", null);
        r.put("type", a.type);
        r.put("isCollection", server.favourites.has(m, 2, Integer.parseInt(a.id)) ? 1 : 0);
        r.put("enable", "1");
        r.put("delFlag", "0");
        r.put("createTime", a.createTime);
        r.put("updateTime", a.createTime);
        return r;
    }

    private void article(String id, int type, String title, String content) {
        Article a = new Article();
        a.id = id;
        a.type = type;
        a.title = title;
        a.content = content;
        a.coverPicture = "article/" + id + ".jpg";
        a.createTime = "2019-05-0" + id + " 09:00:00";
        articles.add(a);
    }
}
