package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the shop's HTTP API server, which can't be had here. A small server on the JDK's
 * own HTTP server: it keeps its state in memory and answers the app's paths (only the path counts;
 * the app's many placeholder hosts all stand for this one server) in the envelope the app reads,
 * {code, message, success, data}: code "200" on success, "401" where a member is needed and the
 * Authorization header names no known token, else the message the app shows. Every reply is
 * computed from the state. Each area of the app adds its paths in a class of its own.
 * Run alone: java -cp ... shop.ShopServer [port]
 */
public class ShopServer {

    /** One path's handler; returns the reply envelope. */
    public interface Route {
        Object handle(Req req);
    }

    /** A request: its parameters come from the query string, a form body or a JSON object body. */
    public static class Req {
        public String method;
        public String path;
        public String body;
        /** The JSON body, or null. */
        public JsonElement json;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The member named by "Authorization: Bearer <token>", or null. */
        public Member member;

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }
    }

    /** A registered member. */
    public static class Member {
        public int id;
        public String memberNo;
        public String mobile;
        public String password;
        public String nickName;
        public String avatarImage;
        public String province;
        public String city;
        public String area;
        public String address;
        public String currentUnit;
        public String position;
        public String gradeId = "1";
        public String enable = "1";
        public String landlinePhone = "";
        public String qqNo = "";
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final List<Member> members = new ArrayList<>();
    private final Map<String, Member> tokens = new HashMap<>();
    public final Catalog catalog;
    public final Accounts accounts;
    public final Messages messages;
    public final Articles articles;
    public final Favourites favourites;
    public final Addresses addresses;
    public final Invoices invoices;
    public final Orders orders;
    public final Carts carts;
    public final Vouchers vouchers;
    public final Home home;

    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> serve(exchange));
        catalog = new Catalog(this);
        accounts = new Accounts(this);
        messages = new Messages(this);
        articles = new Articles(this);
        favourites = new Favourites(this);
        addresses = new Addresses(this);
        invoices = new Invoices(this);
        orders = new Orders(this);
        carts = new Carts(this);
        vouchers = new Vouchers(this);
        home = new Home(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = reply("200", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String code, String message) {
        return reply(code, message);
    }

    /** One page of records, all of them: the paging fields of the list beans. */
    public static Map<String, Object> page(List<Map<String, Object>> records, int size) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current", 1);
        page.put("pages", 1);
        page.put("size", size);
        page.put("total", records.size());
        page.put("records", records);
        return page;
    }

    public static Map<String, Object> unauthorized() {
        return reply("401", "请重新登录");
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("success", String.valueOf("200".equals(code)));
        return reply;
    }

    /** A new member; the password is stored as the app sends it (its MD5 text). */
    public synchronized Member addMember(String mobile, String password) {
        Member m = new Member();
        m.id = members.size() + 1;
        m.memberNo = String.format("M%04d", m.id);
        m.mobile = mobile;
        m.password = password;
        members.add(m);
        return m;
    }

    public synchronized Member memberByMobile(String mobile) {
        for (Member m : members) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** Opens a session for the member and returns its token. */
    public synchronized String login(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();
        req.body = read(exchange.getRequestBody());
        decode(exchange.getRequestURI().getRawQuery(), req.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            try {
                req.json = new JsonParser().parse(req.body);
            } catch (RuntimeException e) {
                req.json = null;
            }
            if (req.json != null && req.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) req.json).entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        req.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (type.contains("form")) {
            decode(req.body, req.params);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Object reply;
        int status = 200;
        synchronized (this) {
            if (auth != null && auth.startsWith("Bearer ")) {
                req.member = tokens.get(auth.substring(7).trim());
            }
            Route route = routes.get(req.method + " " + req.path);
            if (route == null) {
                status = 404;
                reply = fail("404", "没有这个接口");
            } else {
                reply = route.handle(req);
            }
        }
        System.out.println("shop: " + req.method + " " + exchange.getRequestURI() + " " + req.body + " -> " + status);
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void decode(String pairs, Map<String, String> into) throws UnsupportedEncodingException {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + server.url());
    }
}
