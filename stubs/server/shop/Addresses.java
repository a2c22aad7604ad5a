package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's addresses part: each member's receiving addresses (region ids resolved to names
 * by the catalog's region tree, one default per member), with GET /member/address/page,
 * POST /member/address/save and PUT /member/address/update.
 */
public class Addresses {

    public static class Address {
        public int id;
        public ShopServer.Member member;
        public String contactPeople;
        public String contactMobile;
        public String province;
        public String city;
        public String area;
        public String address;
        /** 1 = the default address, 2 = not (as the app sends it). */
        public int defaults;
        public String createTime;
        public String updateTime;
    }

    public final List<Address> addresses = new ArrayList<>();
    private final Catalog catalog;

    public Addresses(ShopServer server) {
        catalog = server.catalog;
        server.route("GET", "/member/address/page", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (Address a : of(req.member)) {
                records.add(record(a));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current", "1");
            page.put("pages", "1");
            page.put("size", String.valueOf(records.size()));
            page.put("total", String.valueOf(records.size()));
            page.put("records", records);
            return ShopServer.ok(page);
        });
        server.route("POST", "/member/address/save", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Address a = new Address();
            a.member = req.member;
            a.createTime = now();
            String wrong = fill(a, req);
            if (wrong != null) {
                return ShopServer.fail("500", wrong);
            }
            a.id = addresses.size() + 1;
            addresses.add(a);
            keepOneDefault(a);
            return ShopServer.ok(record(a));
        });
        server.route("PUT", "/member/address/update", req -> {
            if (req.member == null) {
                return ShopServer.unauthorized();
            }
            Address a = find(req.member, req.param("id"));
            if (a == null) {
                return ShopServer.fail("500", "地址不存在");
            }
            Address edited = new Address();
            edited.member = a.member;
            String wrong = fill(edited, req);
            if (wrong != null) {
                return ShopServer.fail("500", wrong);
            }
            a.contactPeople = edited.contactPeople;
            a.contactMobile = edited.contactMobile;
            a.province = edited.province;
            a.city = edited.city;
            a.area = edited.area;
            a.address = edited.address;
            a.defaults = edited.defaults;
            keepOneDefault(a);
            return ShopServer.ok(record(a));
        });
    }

    /** The member's addresses, oldest first. */
    public List<Address> of(ShopServer.Member member) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.member == member) {
                list.add(a);
            }
        }
        return list;
    }

    /** The member's address with this id, or null. */
    public Address find(ShopServer.Member member, String id) {
        for (Address a : of(member)) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The member's default address, else their first, else null. */
    public Address defaultOrFirst(ShopServer.Member member) {
        List<Address> list = of(member);
        for (Address a : list) {
            if (a.defaults == 1) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** Province, city and district names and the street, joined as the app shows them. */
    public String receiptAddress(Address a) {
        return catalog.regionName(a.province) + catalog.regionName(a.city) + catalog.regionName(a.area) + a.address;
    }

    /** The address as the app's beans read it (memberAddressVo, address list records). */
    public Map<String, Object> record(Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(a.id));
        m.put("memberNo", a.member.memberNo);
        m.put("contactPeople", a.contactPeople);
        m.put("contactMobile", a.contactMobile);
        m.put("province", a.province);
        m.put("provinceName", catalog.regionName(a.province));
        m.put("city", a.city);
        m.put("cityName", catalog.regionName(a.city));
        m.put("area", a.area);
        m.put("areaName", catalog.regionName(a.area));
        m.put("address", a.address);
        m.put("defaults", a.defaults);
        m.put("delFlag", "0");
        m.put("createTime", a.createTime);
        m.put("updateTime", a.updateTime);
        return m;
    }

    /** Copies the request's fields onto the address; returns what is wrong, or null. */
    private String fill(Address a, ShopServer.Req req) {
        a.contactPeople = req.param("contactPeople");
        a.contactMobile = req.param("contactMobile");
        a.address = req.param("address");
        a.defaults = "1".equals(req.param("defaults")) ? 1 : 2;
        a.updateTime = now();
        a.province = req.param("province");
        a.city = req.param("city");
        a.area = req.param("area");
        if (empty(a.contactPeople) || empty(a.contactMobile) || empty(a.address)) {
            return "联系人、手机号码和详细地址不能为空";
        }
        if (catalog.regionName(a.province) == null || catalog.regionName(a.city) == null
                || catalog.regionName(a.area) == null) {
            return "请选择地区";
        }
        return null;
    }

    private void keepOneDefault(Address a) {
        if (a.defaults != 1) {
            return;
        }
        for (Address other : of(a.member)) {
            if (other != a) {
                other.defaults = 2;
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
