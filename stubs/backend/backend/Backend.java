// Stand-in for the driver app's backend server: a small HTTPS server on 127.0.0.1:443 that answers the
// POST paths of http/Url.java from an in-memory state seeded from stubs/backend/seed.json and orders.json;
// on port 8080 it serves the web pages of Url.WEB_OTHERS (custom.html?type=N) from the seed's "pages".
// Its TLS key is target/backend.p12, made by stubs/backend/tls.sh.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    interface Handler {
        JSONObject handle(Call c) throws Exception;
    }

    /** 上传文件的路径前缀, GET 时按此返回文件 */
    static final String UPLOAD = "/upload/";

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static HttpsServer server;
    private static JSONObject state;

    static {
        Accounts.register();
        Work.register();
        reset();
    }

    private Backend() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        HttpsServer pages;
        try (InputStream in = new FileInputStream("target/backend.p12")) {
            KeyStore key = KeyStore.getInstance("PKCS12");
            key.load(in, "backend".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(key, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            pages = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            pages.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:443 and 8080", e);
        }
        pages.createContext("/carmanage/custom.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                page(ex);
            }
        });
        pages.start();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void reset() {
        JSONObject s = read("stubs/backend/seed.json");
        if (s == null) {
            throw new IllegalStateException("stubs/backend/seed.json not found under " + System.getProperty("user.dir"));
        }
        JSONObject orders = read("stubs/backend/orders.json");
        if (orders != null) {
            s.putAll(orders);
        }
        // 种子数据里已有的上传文件(如已提交的加盟证件照)在 upload/ 下, 按文件名服务
        JSONObject files = new JSONObject();
        File[] seeded = new File(System.getProperty("user.dir"), "stubs/backend/upload").listFiles();
        if (seeded != null) {
            for (File f : seeded) {
                try {
                    files.put(UPLOAD + f.getName(), Files.readAllBytes(f.toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        s.put("files", files);
        state = s;
    }

    public static synchronized JSONObject state() {
        return state;
    }

    static void on(String path, Handler h) {
        HANDLERS.put(path, h);
    }

    static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("msg", "成功");
        o.put("result", result);
        return o;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** 分页回复: 参数 page(从 1 起) 和 rows; 该页无数据时 result 为空列表 */
    static JSONObject page(List<?> rows, Call c) {
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("rows") == null ? 20 : Integer.parseInt(c.param("rows"));
        int from = Math.min((page - 1) * size, rows.size());
        JSONObject reply = ok(new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
        if (from == rows.size()) {
            reply.put("msg", page == 1 ? "暂无数据" : "没有更多数据了");
        }
        return reply;
    }

    static JSONObject driver(String chauffeurid) {
        if (chauffeurid == null) {
            return null;
        }
        JSONArray drivers = state.getJSONArray("drivers");
        for (int i = 0; i < drivers.size(); i++) {
            JSONObject d = drivers.getJSONObject(i);
            if (chauffeurid.equals(d.getString("chauffeurid"))) {
                return d;
            }
        }
        return null;
    }

    /** 登录令牌对应的司机 id, 无效时为 null */
    static String tokenDriver(String token) {
        return token == null ? null : state.getJSONObject("tokens").getString(token);
    }

    /** 存入上传文件, 返回其路径(如 "/upload/abc.png") */
    static String store(String name, byte[] bytes) {
        JSONObject files = state.getJSONObject("files");
        String path = UPLOAD + "f" + (files.size() + 1) + "_" + name;
        files.put(path, bytes);
        return path;
    }

    private static JSONObject read(String name) {
        File f = new File(System.getProperty("user.dir"), name);
        if (!f.exists()) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file;
                synchronized (Backend.class) {
                    file = path.startsWith(UPLOAD) ? (byte[]) state.getJSONObject("files").get(path) : null;
                }
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
                return;
            }
            Handler h = HANDLERS.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Call c = new Call(path, ex.getRequestHeaders().getFirst("Content-Type"), body);
            JSONObject reply;
            synchronized (Backend.class) {
                if (c.params.containsKey("token") && c.driver() == null) {
                    reply = fail(201, "登录已失效，请重新登录");
                } else {
                    reply = h.handle(c);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Url.WEB_OTHERS 的网页: type 为 seed 里 pages 的键, 未知的 type 回 404 */
    private static void page(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getQuery();
            JSONObject page;
            synchronized (Backend.class) {
                page = query != null && query.startsWith("type=")
                        ? state.getJSONObject("pages").getJSONObject(query.substring(5)) : null;
            }
            if (page == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                        + "</title></head><body><h1>" + page.getString("title") + "</h1><p>"
                        + page.getString("text") + "</p></body></html>";
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
