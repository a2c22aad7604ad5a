package shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's seed: goods categories, goods with their specs (prices in fen) and the region
 * tree province → cityList → aeraList, with GET /sys/area/list and GET /good/noun/list (the specs
 * of a good); and the goods part: GET /good/type/list (categories), GET /good/page (goods by
 * category and name, sorted as asked) and GET /good/detail (a good with the chosen spec). All
 * are public: a missing or unknown token is never answered "401" here.
 */
public class Catalog {

    public static class Category {
        public String id;
        public String name;
        public String productName;
        public String coverPicture;
    }

    public static class Good {
        public String id;
        public String goodTypeId;
        public String name;
        public String productName;
        public String coverPicture;
        public String trialInstrument;
        public final List<Spec> specs = new ArrayList<>();
    }

    public static class Spec {
        public String id;
        public String goodId;
        public String name;
        public int price;
        public int offerPrice;
        public int stock;
        public int salesNumber;
        public String coverPicture;
    }

    /** A region: a province, city or district. */
    public static class Region {
        public String id;
        public String name;
        public final List<Region> children = new ArrayList<>();
    }

    public final List<Category> categories = new ArrayList<>();
    public final List<Good> goods = new ArrayList<>();
    public final List<Region> provinces = new ArrayList<>();

    public Catalog(ShopServer server) {
        category("1", "生化试剂", "生化类");
        category("2", "免疫试剂", "免疫类");
        category("3", "检验耗材", "耗材类");
        category("4", "分子诊断", "分子类");
        category("5", "质控品", "质控类");
        category("6", "检验仪器", "仪器类");
        good("1", "1", "肝功能检测试剂盒", "谷丙转氨酶", "全自动生化分析仪",
                spec("11", "10盒/箱", 2599, 1999, 100, 15), spec("12", "20盒/箱", 4999, 3899, 50, 3));
        good("2", "1", "血糖检测试剂盒", "葡萄糖", "全自动生化分析仪",
                spec("21", "5盒/箱", 1500, 1200, 80, 40));
        good("3", "2", "乙肝五项检测试剂盒", "乙肝表面抗原", "化学发光分析仪",
                spec("31", "1盒", 8800, 8000, 30, 8));
        good("4", "3", "真空采血管", "采血管", null,
                spec("41", "100支/盒", 3500, 3000, 500, 120), spec("42", "500支/箱", 16000, 14000, 100, 9));
        good("5", "3", "一次性吸头", "吸头", null,
                spec("51", "1000个/包", 900, 800, 300, 60));
        good("6", "4", "新冠核酸检测试剂盒", "核酸", "荧光定量PCR仪",
                spec("61", "48人份/盒", 12000, 9900, 40, 25));
        good("7", "5", "生化质控品", "质控血清", "全自动生化分析仪",
                spec("71", "5ml×6瓶", 6600, 5800, 20, 2));
        good("8", "6", "半自动生化分析仪", "分析仪", null,
                spec("81", "1台", 2980000, 2680000, 5, 1));

        Region bj = region(provinces, "110000", "北京市");
        Region bjc = region(bj.children, "110100", "北京市");
        region(bjc.children, "110101", "东城区");
        region(bjc.children, "110102", "西城区");
        Region sh = region(provinces, "310000", "上海市");
        Region shc = region(sh.children, "310100", "上海市");
        region(shc.children, "310101", "黄浦区");
        region(shc.children, "310104", "徐汇区");
        Region gd = region(provinces, "440000", "广东省");
        Region gz = region(gd.children, "440100", "广州市");
        region(gz.children, "440103", "荔湾区");
        region(gz.children, "440104", "越秀区");
        Region sz = region(gd.children, "440300", "深圳市");
        region(sz.children, "440303", "罗湖区");
        region(sz.children, "440304", "福田区");

        server.route("GET", "/sys/area/list", req -> ShopServer.ok(areaList()));
        server.route("GET", "/good/noun/list", req -> {
            List<Map<String, Object>> specs = new ArrayList<>();
            Good g = good(req.param("goodId"));
            for (Spec s : g == null ? new ArrayList<Spec>() : g.specs) {
                specs.add(specRecord(s));
            }
            return ShopServer.ok(specs);
        });
        server.route("GET", "/good/type/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Category c : categories) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("name", c.name);
                m.put("productName", c.productName);
                m.put("coverPicture", c.coverPicture);
                m.put("url", null);
                m.put("enable", "1");
                m.put("delFlag", "0");
                list.add(m);
            }
            return ShopServer.ok(list);
        });
        server.route("GET", "/good/page", req -> {
            // goodTypeId 0 = every category; name: part of the goods name
            String typeId = req.param("goodTypeId");
            String name = req.param("name");
            List<Good> found = new ArrayList<>();
            for (Good g : goods) {
                if ((typeId == null || "0".equals(typeId) || g.goodTypeId.equals(typeId))
                        && (name == null || g.name.contains(name))) {
                    found.add(g);
                }
            }
            // type absent: overall (the seed's order); 1 price low to high, 2 high to low (the
            // price shown, the first spec's offerPrice); 3 sales, most first
            Comparator<Good> price = Comparator.comparingInt(g -> g.specs.get(0).offerPrice);
            String type = String.valueOf(req.param("type"));
            if ("1".equals(type)) {
                found.sort(price);
            } else if ("2".equals(type)) {
                found.sort(price.reversed());
            } else if ("3".equals(type)) {
                found.sort(Comparator.comparingInt((Good g) -> sales(g)).reversed());
            }
            int size = Math.max(1, req.intParam("size", 10));
            int current = Math.max(1, req.intParam("current", 1));
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = (current - 1) * size; i < found.size() && records.size() < size; i++) {
                records.add(goodRecord(found.get(i), found.get(i).specs.get(0)));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current", current);
            page.put("pages", (found.size() + size - 1) / size);
            page.put("size", size);
            page.put("total", found.size());
            page.put("records", records);
            return ShopServer.ok(page);
        });
        server.route("GET", "/good/detail", req -> {
            Good g = good(req.param("id"));
            if (g == null) {
                return ShopServer.fail("500", "商品不存在");
            }
            Spec s = spec(req.param("goodNounId"));
            Map<String, Object> m = goodRecord(g, s != null && s.goodId.equals(g.id) ? s : g.specs.get(0));
            m.put("isCollection", server.favourites.has(req.member, 1, Integer.parseInt(g.id)) ? 1 : 0);
            return ShopServer.ok(m);
        });
    }

    private static int sales(Good g) {
        int n = 0;
        for (Spec s : g.specs) {
            n += s.salesNumber;
        }
        return n;
    }

    /** A good as the lists and the detail read it, with the spec given as its goodNounVo. */
    public Map<String, Object> goodRecord(Good g, Spec s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("goodTypeId", g.goodTypeId);
        m.put("name", g.name);
        m.put("productName", g.productName);
        m.put("coverPicture", g.coverPicture);
        m.put("trialInstrument", g.trialInstrument);
        m.put("ticketStatus", 0);
        m.put("url", null);
        m.put("enable", "1");
        m.put("delFlag", "0");
        m.put("goodImageList", new ArrayList<>());
        m.put("goodNounVo", specRecord(s));
        return m;
    }

    private List<Map<String, Object>> areaList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Region p : provinces) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Region c : p.children) {
                List<Map<String, Object>> areas = new ArrayList<>();
                for (Region a : c.children) {
                    areas.add(node(a));
                }
                Map<String, Object> city = node(c);
                city.put("aeraList", areas);
                cities.add(city);
            }
            Map<String, Object> province = node(p);
            province.put("cityList", cities);
            list.add(province);
        }
        return list;
    }

    private static Map<String, Object> node(Region r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("name", r.name);
        return m;
    }

    /** The name of a province, city or district by its id, or null. */
    public String regionName(String id) {
        for (Region p : provinces) {
            for (Region c : p.children) {
                for (Region a : c.children) {
                    if (a.id.equals(id)) {
                        return a.name;
                    }
                }
                if (c.id.equals(id)) {
                    return c.name;
                }
            }
            if (p.id.equals(id)) {
                return p.name;
            }
        }
        return null;
    }

    /** A spec as the app's beans read it (numbers parse into both the String and number fields). */
    public Map<String, Object> specRecord(Spec s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("goodId", s.goodId);
        m.put("name", s.name);
        m.put("price", s.price);
        m.put("offerPrice", s.offerPrice);
        m.put("stock", s.stock);
        m.put("salesNumber", s.salesNumber);
        m.put("ratio", "100");
        m.put("coverPicture", s.coverPicture);
        m.put("enable", "1");
        m.put("delFlag", "0");
        return m;
    }

    public Good good(String id) {
        for (Good g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public Spec spec(String id) {
        for (Good g : goods) {
            for (Spec s : g.specs) {
                if (s.id.equals(id)) {
                    return s;
                }
            }
        }
        return null;
    }

    private void category(String id, String name, String productName) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.productName = productName;
        c.coverPicture = "type/" + id + ".jpg";
        categories.add(c);
    }

    private void good(String id, String typeId, String name, String productName, String trialInstrument, Spec... specs) {
        Good g = new Good();
        g.id = id;
        g.goodTypeId = typeId;
        g.name = name;
        g.productName = productName;
        g.trialInstrument = trialInstrument;
        g.coverPicture = "goods/" + id + ".jpg";
        for (Spec s : specs) {
            s.goodId = id;
            s.coverPicture = "goods/" + id + "-" + s.id + ".jpg";
            g.specs.add(s);
        }
        goods.add(g);
    }

    private static Spec spec(String id, String name, int price, int offerPrice, int stock, int salesNumber) {
        Spec s = new Spec();
        s.id = id;
        s.name = name;
        s.price = price;
        s.offerPrice = offerPrice;
        s.stock = stock;
        s.salesNumber = salesNumber;
        return s;
    }

    private static Region region(List<Region> into, String id, String name) {
        Region r = new Region();
        r.id = id;
        r.name = name;
        into.add(r);
        return r;
    }
}
