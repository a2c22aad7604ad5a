package shop;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's account part: login, SMS codes (no SMS here: each code is kept per mobile and
 * type and printed), register, forgotten password, the member's profile (read and save) and the
 * change of mobile.
 */
public class Accounts {
    private final ShopServer server;
    /** The last code issued per "mobile/type" (type 1 register, 2 forgotten password, 3 change mobile). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public Accounts(ShopServer server) {
        this.server = server;
        server.route("POST", "/login/password", req -> {
            ShopServer.Member m = server.memberByMobile(req.param("mobile"));
            if (m == null) {
                return ShopServer.fail("500", "该手机号未注册");
            }
            if (!m.password.equals(req.param("password"))) {
                return ShopServer.fail("500", "密码错误");
            }
            JsonObject member = ShopServer.GSON.toJsonTree(m).getAsJsonObject();
            member.remove("password");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", server.login(m));
            info.put("member", member);
            return ShopServer.ok(info);
        });
        server.route("POST", "/login/send/sms", req -> {
            String mobile = req.param("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "/" + req.param("type"), code);
            System.out.println("shop: sms to " + mobile + " type " + req.param("type") + ": " + code);
            return ShopServer.ok(null);
        });
        server.route("POST", "/login/register", req -> {
            String mobile = req.param("mobile");
            if (server.memberByMobile(mobile) != null) {
                return ShopServer.fail("500", "手机号已注册");
            }
            if (!takeCode(mobile, "1", req.param("code"))) {
                return ShopServer.fail("500", "验证码错误");
            }
            ShopServer.Member m = server.addMember(mobile, req.param("newPassword"));
            m.province = req.param("province");
            m.city = req.param("city");
            m.area = req.param("area");
            m.address = req.param("address");
            m.currentUnit = req.param("currentUnit");
            m.position = req.param("position");
            return ShopServer.ok(null);
        });
        server.route("POST", "/login/forget/password", req -> {
            ShopServer.Member m = server.memberByMobile(req.param("mobile"));
            if (m == null) {
                return ShopServer.fail("500", "该手机号未注册");
            }
            if (!takeCode(m.mobile, "2", req.param("code"))) {
                return ShopServer.fail("500", "验证码错误");
            }
            m.password = req.param("password");
            return ShopServer.ok(null);
        });
        server.route("GET", "/member/detail", req -> req.member == null ? ShopServer.unauthorized()
                : ShopServer.ok(profile(req.member)));
        server.route("PUT", "/member/update/info", req -> {
            ShopServer.Member m = req.member;
            if (m == null) {
                return ShopServer.unauthorized();
            }
            m.nickName = req.params.getOrDefault("nickName", m.nickName);
            m.province = req.params.getOrDefault("province", m.province);
            m.city = req.params.getOrDefault("city", m.city);
            m.area = req.params.getOrDefault("area", m.area);
            m.address = req.params.getOrDefault("address", m.address);
            m.currentUnit = req.params.getOrDefault("currentUnit", m.currentUnit);
            m.position = req.params.getOrDefault("position", m.position);
            return ShopServer.ok(profile(m));
        });
        server.route("PUT", "/member/update/mobile", req -> {
            ShopServer.Member m = req.member;
            if (m == null) {
                return ShopServer.unauthorized();
            }
            String newMobile = req.param("newMobile");
            if (server.memberByMobile(newMobile) != null) {
                return ShopServer.fail("500", "新手机号已注册");
            }
            if (!code(m.mobile, "3", req.param("oldCode"))) {
                return ShopServer.fail("500", "原手机验证码错误");
            }
            if (!takeCode(newMobile, "3", req.param("newCode"))) {
                return ShopServer.fail("500", "新手机验证码错误");
            }
            codes.remove(m.mobile + "/3");
            m.mobile = newMobile;
            return ShopServer.ok(profile(m));
        });
    }

    /** The last code sent to the mobile for the type, or null. */
    public String code(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    private boolean code(String mobile, String type, String code) {
        return code != null && code.equals(codes.get(mobile + "/" + type));
    }

    /** Checks the code and, when it is right, uses it up. */
    private boolean takeCode(String mobile, String type, String code) {
        return code(mobile, type, code) && codes.remove(mobile + "/" + type) != null;
    }

    /** The member's profile as PersonalProfileBean.Data reads it (no password). */
    private Map<String, Object> profile(ShopServer.Member m) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("memberNo", m.memberNo);
        p.put("mobile", m.mobile);
        p.put("nickName", m.nickName);
        p.put("avatarImage", m.avatarImage);
        p.put("province", m.province);
        p.put("provinceName", server.catalog.regionName(m.province));
        p.put("city", m.city);
        p.put("cityName", server.catalog.regionName(m.city));
        p.put("area", m.area);
        p.put("areaName", server.catalog.regionName(m.area));
        p.put("address", m.address);
        p.put("currentUnit", m.currentUnit);
        p.put("position", m.position);
        p.put("gradeId", m.gradeId);
        p.put("enable", m.enable);
        p.put("landlinePhone", m.landlinePhone);
        p.put("qqNo", m.qqNo);
        return p;
    }
}
