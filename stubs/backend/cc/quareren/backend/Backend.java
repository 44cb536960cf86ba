package cc.quareren.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that the
 * app reaches through the system property jalteto.server (see HttpUtil).
 * <p>
 * A POST to /api/PATH is answered with the reply a test set for PATH, else with DATA/PATH.json,
 * else with ResultCode "404". Every request body is kept decoded (inflated JSON; for multipart
 * the text fields plus the file's name and size) and can be read back through {@link #requests}
 * or GET /_requests/PATH. Members are really kept: register, log in, reset the password and
 * update the base info. Uploaded images are kept and served at /files/NAME; any other GET serves
 * the file of that path under the data dir.
 */
public class Backend {

    public static final String OK = "000";
    public static final String MOBILE_TAKEN = "101";
    public static final String LOGIN_REFUSED = "102";
    public static final String NO_SUCH_MEMBER = "103";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> replies = new HashMap<>();
    private final Map<String, List<String>> requests = new HashMap<>();
    /** Members by mobile, each with its Password. */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId;

    private Backend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port with the data dir of the property backend.data, else stubs/backend/data. */
    public static Backend start() throws IOException {
        String dir = System.getProperty("backend.data");
        return start(new File(dir != null && !dir.isEmpty() ? dir : "stubs/backend/data"));
    }

    public static Backend start(File dataDir) throws IOException {
        return new Backend(dataDir);
    }

    /** Starts like {@link #start()} and points the app at it (system property jalteto.server). */
    public static Backend startForApp() throws IOException {
        Backend backend = start();
        System.setProperty("jalteto.server", backend.url());
        return backend;
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    public void stop() {
        if (url().equals(System.getProperty("jalteto.server"))) {
            System.clearProperty("jalteto.server");
        }
        server.stop(0);
    }

    /** Sets the reply for the path: {"ResultCode":code,"ResultMsg":msg,"ResultObject":object}. */
    public void reply(String path, String resultCode, String resultMsg, Object resultObject) {
        reply(path, GSON.toJson(result(resultCode, resultMsg, toJson(resultObject))));
    }

    /** Sets the reply for the path as it is. */
    public synchronized void reply(String path, String rawJson) {
        replies.put(path, rawJson);
    }

    /** Forgets the reply a test set for the path. */
    public synchronized void clearReply(String path) {
        replies.remove(path);
    }

    /** The request bodies the path got, oldest first, each as JSON text. */
    public synchronized List<String> requests(String path) {
        List<String> list = requests.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The last request body the path got, or null. */
    public synchronized String lastRequest(String path) {
        List<String> list = requests.get(path);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Keeps a member, as registering does; the password as the app sends it (DES-encoded). */
    public synchronized JsonObject addMember(String mobile, String password) {
        int id = ++lastId;
        JsonObject member = new JsonObject();
        member.addProperty("MemberID", 1000 + id);
        member.addProperty("MemberAccountID", id);
        member.addProperty("MemberAccountName", mobile);
        member.addProperty("Mobile", mobile);
        member.addProperty("Password", password);
        member.addProperty("Portrait", "");
        member.addProperty("Name", mobile);
        member.addProperty("RealName", "");
        member.addProperty("Sex", 0);
        member.addProperty("BirthdayStr", "");
        member.addProperty("Stature", 0);
        member.addProperty("InitialWeight", 0);
        member.addProperty("Weight", 0);
        member.addProperty("RegisterDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // 2: the base info is not filled in yet (the app reads it so); putBaseInfo makes it 1
        member.addProperty("IsFillBaseInfo", 2);
        members.put(mobile, member);
        return member.deepCopy();
    }

    /** The kept member with this mobile (a copy), or null. */
    public synchronized JsonObject member(String mobile) {
        JsonObject member = members.get(mobile);
        return member == null ? null : member.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
                String body = decode(exchange);
                send(exchange, 200, "application/json; charset=utf-8", answer(key, body).getBytes(UTF8));
            } else if (path.startsWith("/_requests/")) {
                JsonArray array = new JsonArray();
                for (String request : requests(path.substring("/_requests/".length()))) {
                    array.add(JsonParser.parseString(request));
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(array).getBytes(UTF8));
            } else {
                byte[] file = file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", ("no file " + path).getBytes(UTF8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(exchange, 200, type != null ? type : "application/octet-stream", file);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized byte[] file(String path) throws IOException {
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return files.get(path.substring(7));
        }
        File file = new File(dataDir, path.substring(1));
        return path.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
    }

    private synchronized String answer(String path, String body) throws IOException {
        List<String> list = requests.get(path);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(path, list);
        }
        list.add(body);
        if (replies.containsKey(path)) {
            return replies.get(path);
        }
        JsonObject request = null;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        JsonObject result = memberWork(path, request);
        if (result != null) {
            return GSON.toJson(result);
        }
        File file = new File(dataDir, path + ".json");
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), UTF8);
        }
        return GSON.toJson(result("404", "no reply for " + path, JsonNull.INSTANCE));
    }

    /** The reply of a path whose work the stand-in does, else null. */
    private JsonObject memberWork(String path, JsonObject request) {
        String mobile = string(request, "Mobile");
        String password = string(request, "Password");
        if (path.equals("memberRegister/putRegister")) {
            if (members.containsKey(mobile)) {
                return result(MOBILE_TAKEN, "该手机号已注册", JsonNull.INSTANCE);
            }
            addMember(mobile, password);
            return result(OK, "", login(members.get(mobile)));
        } else if (path.equals("memberCheckLogin/putCheckLogin")) {
            JsonObject member = find(string(request, "Account"));
            if (member == null || password == null || !password.equals(string(member, "Password"))) {
                return result(LOGIN_REFUSED, "账号或密码错误", JsonNull.INSTANCE);
            }
            return result(OK, "", login(member));
        } else if (path.equals("memberResetPassword/putResetPassword")) {
            JsonObject member = mobile == null ? null : members.get(mobile);
            if (member == null) {
                return result(NO_SUCH_MEMBER, "该手机号未注册", JsonNull.INSTANCE);
            }
            member.addProperty("Password", password);
            return result(OK, "", JsonNull.INSTANCE);
        } else if (path.equals("memberBaseInfo/putBaseInfo")) {
            JsonObject member = null;
            for (JsonObject m : members.values()) {
                if (m.get("MemberAccountID").getAsString().equals(string(request, "MemberAccountID"))) {
                    member = m;
                }
            }
            if (member == null) {
                return result(NO_SUCH_MEMBER, "用户不存在", JsonNull.INSTANCE);
            }
            for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                String name = field.getKey();
                if (!name.equals("Access_Token") && !name.equals("MemberAccountID") && !name.equals("Password")) {
                    member.add(name.equals("Birthday") ? "BirthdayStr" : name, field.getValue());
                }
            }
            member.addProperty("IsFillBaseInfo", 1);
            JsonObject reply = withoutPassword(member);
            reply.add("MemberAccountId", member.get("MemberAccountID"));
            return result(OK, "", reply);
        } else if (path.equals("appBaseUploadImg/putUploadImg")) {
            JsonObject file = request.getAsJsonObject("file");
            if (file == null) {
                return result("400", "no file", JsonNull.INSTANCE);
            }
            // The app puts the image host in front of the address, so it is a path on this server.
            return result(OK, "", new JsonPrimitive("/files/" + string(file, "stored")));
        }
        return null;
    }

    /** The member kept under this mobile or account name. */
    private JsonObject find(String account) {
        if (account == null) {
            return null;
        }
        for (JsonObject member : members.values()) {
            if (account.equals(string(member, "Mobile")) || account.equals(string(member, "MemberAccountName"))) {
                return member;
            }
        }
        return null;
    }

    /** What register and login answer: the plan fields and the Member (no coach yet). */
    private static JsonObject login(JsonObject member) {
        JsonObject object = new JsonObject();
        object.addProperty("LatestPlanID", 0);
        object.addProperty("LatestPlanName", "");
        object.addProperty("LatestPlanStatus", 0);
        object.addProperty("LatestPlanNum", 0);
        object.addProperty("LatestPlanType", 0);
        object.add("Member", withoutPassword(member));
        object.add("SysUser", JsonNull.INSTANCE);
        return object;
    }

    private static JsonObject withoutPassword(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.remove("Password");
        return copy;
    }

    private static JsonObject result(String code, String msg, JsonElement object) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultCode", code);
        result.addProperty("ResultMsg", msg);
        result.add("ResultObject", object);
        return result;
    }

    private static JsonElement toJson(Object object) {
        if (object instanceof String) {
            String text = ((String) object).trim();
            return text.startsWith("{") || text.startsWith("[")
                    ? JsonParser.parseString(text) : new JsonPrimitive((String) object);
        }
        return object instanceof JsonElement ? (JsonElement) object : GSON.toJsonTree(object);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The body as JSON text: inflated when deflated, multipart turned into its fields. */
    private String decode(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("deflate".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new InflaterInputStream(in);
        }
        byte[] body = readAll(in);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return new String(body, UTF8);
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JsonObject fields = new JsonObject();
        // Latin-1 keeps one char per byte, so the file's bytes come through untouched.
        for (String part : new String(body, LATIN1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                fields.addProperty(name, new String(content.getBytes(LATIN1), UTF8));
            } else {
                String stored;
                synchronized (this) {
                    stored = (files.size() + 1) + "_" + fileName;
                    files.put(stored, content.getBytes(LATIN1));
                }
                JsonObject file = new JsonObject();
                file.addProperty("name", fileName);
                file.addProperty("size", content.length());
                file.addProperty("stored", stored);
                fields.add(name, file);
            }
        }
        return GSON.toJson(fields);
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(LATIN1), UTF8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
