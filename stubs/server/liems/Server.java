// Backend stand-in: the office backend's HTTP server (/Liems/...), its in-memory data and the actions of every area.
package liems;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Server {

    public interface Action {
        Object handle(Req req) throws Exception;
    }

    public final JSONObject db;
    public final List<Req> log = new CopyOnWriteArrayList<>();
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private int seq = 1000;

    private Server(int port) throws IOException {
        try (InputStream in = Server.class.getResourceAsStream("/data.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String area : new String[]{"views", "approval", "hr", "workbill", "device", "defect", "pick_sign"}) {
            try (InputStream in = Server.class.getResourceAsStream("/data-" + area + ".json")) {
                db.put(area, in == null ? new JSONObject()
                        : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        CoreActions.register(this);
        ViewsActions.register(this);
        ApprovalActions.register(this);
        HrActions.register(this);
        WorkbillActions.register(this);
        DeviceActions.register(this);
        DefectActions.register(this);
        PickSignActions.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            log.add(req);
            Action a = ex.getRequestURI().getPath().startsWith("/Liems/") ? actions.get(req.action) : null;
            resp = a == null ? Resp.notFound() : answer(a.handle(req));
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private static Resp answer(Object o) {
        if (o instanceof Resp) {
            return (Resp) o;
        }
        if (o instanceof byte[]) {
            return new Resp(200, "application/octet-stream", (byte[]) o);
        }
        if (o == null || o instanceof String) {
            return new Resp(200, "text/plain; charset=UTF-8", String.valueOf(o == null ? "" : o).getBytes(StandardCharsets.UTF_8));
        }
        return new Resp(200, "application/json; charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    public JSONObject section(String name) {
        return db.getJSONObject(name);
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equalsIgnoreCase(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject user(String userIdOrName) {
        JSONArray users = section("core").getJSONArray("users");
        JSONObject u = find(users, "userId", userIdOrName);
        return u != null ? u : find(users, "userName", userIdOrName);
    }

    public JSONObject org(String orgId) {
        return find(section("core").getJSONArray("orgs"), "orgId", orgId);
    }

    public JSONObject dept(String deptNo) {
        for (Object org : section("core").getJSONArray("orgs")) {
            JSONObject d = find(((JSONObject) org).getJSONArray("depts"), "deptNo", deptNo);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public JSONObject file(String fileno) {
        return find(section("core").getJSONArray("files"), "fileno", fileno);
    }

    public static byte[] bytes(JSONObject file) {
        String text = file.getString("text");
        return text != null ? text.getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(file.getString("base64"));
    }

    public Resp fileResp(String fileno) {
        JSONObject f = file(fileno);
        if (f == null) {
            return Resp.notFound();
        }
        String type = URLConnection.guessContentTypeFromName(f.getString("filename"));
        type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + "; charset=UTF-8" : type;
        return new Resp(200, type, bytes(f));
    }

    public JSONObject storeFile(String tabNam, String keyNo, Req.Upload up, String userId) {
        JSONObject owner = user(userId);
        int dot = up.name.lastIndexOf('.');
        JSONObject f = new JSONObject(true);
        f.put("fileno", nextId("F"));
        f.put("filename", up.name);
        f.put("fileext", dot < 0 ? "" : up.name.substring(dot + 1));
        f.put("filesize", up.bytes.length);
        f.put("tabNam", tabNam);
        f.put("keyNo", keyNo);
        f.put("ownerid", owner == null ? userId : owner.getString("userId"));
        f.put("ownername", owner == null ? "" : owner.getString("usrNam"));
        f.put("uploadtime", now());
        f.put("modifytime", now());
        f.put("base64", Base64.getEncoder().encodeToString(up.bytes));
        section("core").getJSONArray("files").add(f);
        return f;
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("LIEMS stand-in on port " + s.getPort());
    }
}
