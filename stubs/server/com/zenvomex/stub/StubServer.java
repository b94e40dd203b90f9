// Stand-in for the app's API server and the classroom room server (neither can be had here):
// one JDK HttpServer on 127.0.0.1, state kept in memory from stubs/seed.json, every answer
// computed from that state and the request. Envelope {"errno":"0","errmsg":"","data":...}.
package com.zenvomex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StubServer {
    public static final int PORT = 18480;
    private static final String REGISTRY_KEY = "stub.server";
    private static final long CAPTCHA_TTL_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Answers an API path from the request's parameters: the data, or throws Fail. */
    interface Route extends Function<Map<String, String>, Object> {
    }

    static class Fail extends RuntimeException {
        final String errno;

        Fail(String errno, String errmsg) {
            super(errmsg);
            this.errno = errno;
        }
    }

    /** The room server answers in its own format, already put in the body. */
    private static class Answered extends RuntimeException {
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    static JSONObject seed;
    /** Lesson times in the seed are minutes from this start. */
    static long startedAt;
    /** path -> the failure its next request answers with */
    private static final Map<String, Fail> failures = new HashMap<>();
    /** phone + ":" + type -> {code, expires} */
    static final Map<String, Object[]> captchas = new HashMap<>();

    /**
     * Starts the server (once for the whole JVM; a server left by another class loader is
     * stopped first) and loads a fresh state from the seed file.
     */
    public static synchronized void start() throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        captchas.clear();
        requests = 0;
        failures.clear();
        HomeRoutes.logRecords.clear();
        RoomRoutes.joins.clear();
        RoomRoutes.rooms = JSON.parseArray(seed.getJSONArray("rooms").toJSONString());
        startedAt = System.currentTimeMillis();
        Object running = System.getProperties().get(REGISTRY_KEY);
        if (running instanceof Object[] && ((Object[]) running)[1] == StubServer.class) {
            return;
        }
        if (running instanceof Object[]) {
            ((HttpServer) ((Object[]) running)[0]).stop(0);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(REGISTRY_KEY, new Object[]{server, StubServer.class});
        System.out.println("[stub] API and room server on http://127.0.0.1:" + PORT);
    }

    static {
        LoginRoutes.register(ROUTES);
        HomeRoutes.register(ROUTES);
        IndexRoutes.register(ROUTES);
    }

    private static int requests;

    /** How many requests the server has answered since start(). */
    public static synchronized int requests() {
        return requests;
    }

    private static final Object GATE = new Object();
    private static boolean held;

    /**
     * While held, answers wait (a network slower than the app's first frame, as on a device);
     * held false lets them go.
     */
    public static void hold(boolean hold) {
        synchronized (GATE) {
            held = hold;
            GATE.notifyAll();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        synchronized (StubServer.class) {
            requests++;
        }
        synchronized (GATE) {
            while (held) {
                try {
                    GATE.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        JSONObject body = new JSONObject(true);
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange), StandardCharsets.UTF_8)));
            String stuId = exchange.getRequestHeaders().getFirst("stuId");
            if (stuId != null) {
                params.put("header.stuId", stuId);
            }
            if (exchange.getRequestURI().getPath().equals("/room/checkroom")) {
                int code;
                synchronized (StubServer.class) {
                    code = RoomRoutes.checkRoom(params);
                }
                body.put("result", code);
                throw new Answered();
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
            Route route = ROUTES.get(path);
            if (route == null) {
                throw new Fail("404", "没有这个接口：" + path);
            }
            Object data;
            synchronized (StubServer.class) {
                Fail failure = failures.get(path);
                if (failure != null) {
                    throw failure;
                }
                data = route.apply(params);
            }
            body.put("errno", "0");
            body.put("errmsg", "");
            body.put("data", data);
        } catch (Answered answered) {
            // the room server's own answer is in body
        } catch (Fail f) {
            body.put("errno", f.errno);
            body.put("errmsg", f.getMessage());
        } catch (RuntimeException e) {
            body.put("errno", "500");
            body.put("errmsg", "服务器错误：" + e);
        }
        byte[] out = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- helpers for the route groups ----

    static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail("1001", "缺少参数：" + name);
        }
        return value;
    }

    static JSONObject userByPhone(String phone) {
        for (Object o : seed.getJSONArray("users")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                return (JSONObject) o;
            }
        }
        throw new Fail("1002", "该手机号未注册");
    }

    static JSONObject userById(String userId) {
        for (Object o : seed.getJSONArray("users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) {
                return (JSONObject) o;
            }
        }
        throw new Fail("1010", "用户不存在");
    }

    static JSONObject child(JSONObject user, String stuId) {
        for (Object o : user.getJSONArray("children")) {
            if (((JSONObject) o).getString("stuId").equals(stuId)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("1011", "没有这个孩子");
    }

    static JSONArray array(JSONObject object, String name) {
        JSONArray array = object.getJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    /** Issues a 6-digit captcha for phone and type, printed as the SMS gateway would send it. */
    static String issueCaptcha(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        captchas.put(phone + ":" + type, new Object[]{code, System.currentTimeMillis() + CAPTCHA_TTL_MS});
        System.out.println("[stub-sms] " + phone + " 验证码 " + code);
        return code;
    }

    static void checkCaptcha(String phone, String type, String code, boolean consume) {
        Object[] issued = captchas.get(phone + ":" + type);
        if (issued == null || !issued[0].equals(code)) {
            throw new Fail("1004", "验证码错误");
        }
        if ((Long) issued[1] < System.currentTimeMillis()) {
            captchas.remove(phone + ":" + type);
            throw new Fail("1005", "验证码已过期，请重新获取");
        }
        if (consume) {
            captchas.remove(phone + ":" + type);
        }
    }

    /** Requests of path fail with errno and errmsg (a server fault, for tests) until recover(path). */
    public static synchronized void fail(String path, String errno, String errmsg) {
        failures.put(path, new Fail(errno, errmsg));
    }

    public static synchronized void recover(String path) {
        failures.remove(path);
    }

    /** The teacher gives a room a new password on the room server (the API server still has the old one). */
    public static synchronized void changeRoomPassword(String serial, String password) {
        for (Object o : RoomRoutes.rooms) {
            if (((JSONObject) o).getString("serial").equals(serial)) {
                ((JSONObject) o).put("password", password);
            }
        }
    }

    /** Who joined which room since start(): serial, userid, userrole, type. */
    public static synchronized JSONArray roomJoins() {
        return (JSONArray) RoomRoutes.joins.clone();
    }

    /** The log uploads the app has recorded since start(). */
    public static synchronized JSONArray logRecords() {
        return (JSONArray) HomeRoutes.logRecords.clone();
    }

    /** The upload tasks the server still holds for userId. */
    public static synchronized JSONArray logTasks(String userId) {
        return (JSONArray) array(userById(userId), "uploadLogs").clone();
    }

    /** The captcha last sent to phone for type (what the user reads from the SMS). */
    public static synchronized String sentCaptcha(String phone, int type) {
        Object[] issued = captchas.get(phone + ":" + type);
        return issued == null ? null : (String) issued[0];
    }

    /** Lets a captcha run out, as five minutes would. */
    public static synchronized void expireCaptcha(String phone, int type) {
        captchas.get(phone + ":" + type)[1] = 0L;
    }
}
