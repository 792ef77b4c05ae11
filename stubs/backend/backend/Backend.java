// Stands in for the app's backend: the multipart API at /quasar/yizhi/api, the uploaded photos and pages
// it serves by GET, and the chat socket at /socket, on 127.0.0.1 (a free port), run in-process.
// The operations themselves are in BackendStore.java; reference data comes from backend-data.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Test API: {@link #start()} (base URL; the caller sets BaseConstant.API_URL to it and SOCKET_URL to
 * {@link #socketUrl()}), {@link #get()}, then {@link #call}, {@link #doctorSays}, {@link #relate},
 * {@link #remind} and {@link #reset}. Alone: {@code java backend.Backend [port]}.
 */
public final class Backend {

    private static final String DATA = "stubs/backend/backend-data.json";
    private static Backend instance;

    private final MockWebServer server = new MockWebServer();
    private final JsonObject ref;
    private BackendStore store;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, Long> owners = new HashMap<>();
    private int clients;

    private Backend() throws IOException {
        InputStream in = Files.exists(Paths.get(DATA)) ? Files.newInputStream(Paths.get(DATA))
                : Backend.class.getClassLoader().getResourceAsStream("backend-data.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ref = JsonParser.parseReader(reader).getAsJsonObject();
        }
        store = new BackendStore(ref, this);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(1).replaceAll("\\?.*", "");
                if (path.equals("socket")) return new MockResponse().withWebSocketUpgrade(new Socket());
                if (path.equals("quasar/yizhi/api") && "POST".equals(request.getMethod())) return api(request);
                return page(path);
            }
        });
    }

    /** Starts the one stand-in of this JVM (once) and returns its base URL, ending with '/'. */
    public static synchronized String start() {
        return start(0);
    }

    private static synchronized String start(int port) {
        try {
            if (instance == null) {
                instance = new Backend();
                instance.server.start(InetAddress.getByName("127.0.0.1"), port);
            }
            return "http://127.0.0.1:" + instance.server.getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String socketUrl() {
        return start().replace("http:", "ws:") + "socket";
    }

    public static Backend get() {
        start();
        return instance;
    }

    /** Runs one operation as the app would (userid = the logged-in patient or null); returns {code, msg, data}. */
    public synchronized JsonObject call(String code, Long userid, String paramsJson) {
        JsonElement data = store.call(code, userid, JsonParser.parseString(paramsJson).getAsJsonObject());
        return BackendStore.obj("code", store.rc, "msg", store.refused ? "失败" : "成功", "data", data);
    }

    /** A doctor's chat message to the patient: stored, and pushed on the patient's socket. Returns its id. */
    public synchronized long doctorSays(long doctorid, long patientid, String text) {
        JsonObject m = BackendStore.obj("sendid", doctorid, "receiveid", patientid, "message_type", "message", "message", text);
        return BackendStore.l(store.send(m), "id");
    }

    /** The doctor's answer to the patient's application: 2 agreed, 22 refused (0 removes the relation). */
    public synchronized void relate(long patientid, long doctorid, int relationType) {
        store.relate(patientid, doctorid, relationType, "");
    }

    /** A review reminder the doctor sets for the patient. */
    public synchronized void remind(long patientid, long doctorid, String remindDatetime, String text) {
        JsonObject d = store.doctor(doctorid);
        store.kv.put(String.format("hint/%d/%08d", patientid, store.seq++), BackendStore.obj("doctorid", doctorid,
                "doctor_name", BackendStore.s(d, "real_name"), "doctor_icon", BackendStore.s(d, "icon"), "sex", BackendStore.l(d, "sex"),
                "remind_datetime", remindDatetime, "message_content", text));
    }

    /** A doctor's diagnosis of the patient on a day (type 1 advice, other diagnosis), listed in the health history. */
    public synchronized void diagnose(long patientid, long doctorid, String hospitalName, String recordDate, int type, String content) {
        store.kv.put(String.format("diagnose/%d/%08d", patientid, store.seq++), BackendStore.obj("doctorid", doctorid, "patientid", patientid,
                "doctor_name", BackendStore.s(store.doctor(doctorid), "real_name"), "hospital_name", hospitalName,
                "record_date", recordDate, "diagnose_type", type, "diagnose_content", content));
    }

    /** Forgets everything stored (accounts, records, messages, photos); reference data stays. */
    public synchronized void reset() {
        store = new BackendStore(ref, this);
        files.clear();
        owners.clear();
    }

    private synchronized MockResponse api(RecordedRequest request) {
        String type = String.valueOf(request.getHeader("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        JsonObject datas = null;
        StringBuilder pictures = new StringBuilder();
        Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher m = filename.matcher(part.substring(0, head));
            if (m.find()) {
                String ext = m.group(1).matches(".*\\.(jpg|jpeg|png|JPG|JPEG|PNG)") ? m.group(1).replaceAll(".*\\.", ".") : ".jpg";
                String path = "quasar/yizhi/file/" + files.size() + ext;
                files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                pictures.append(pictures.length() == 0 ? "" : ",").append("{\"picture\":\"").append(path).append("\"}");
            } else if (part.substring(0, head).contains("name=\"datas\"")) {
                datas = JsonParser.parseString(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        if (datas == null) return new MockResponse().setResponseCode(400);
        JsonObject reply;
        store.refused = false;
        try {
            JsonObject params = datas.has("params") ? datas.getAsJsonObject("params") : new JsonObject();
            Long userid = datas.has("userid") && !datas.get("userid").isJsonNull() ? datas.get("userid").getAsLong() : null;
            reply = "00040012".equals(BackendStore.s(datas, "code"))
                    ? BackendStore.obj("code", BackendStore.OK, "msg", "成功", "data", JsonParser.parseString("[" + pictures + "]"))
                    : call(BackendStore.s(datas, "code"), userid, params.toString());
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setResponseCode(store.refused ? 400 : 200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString());
    }

    private synchronized MockResponse page(String path) {
        if (files.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg")
                    .setBody(new Buffer().write(files.get(path)));
        }
        JsonObject pages = ref.getAsJsonObject("pages");
        if (pages.has(path)) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(pages.get(path).getAsString());
        }
        return new MockResponse().setResponseCode(404);
    }

    /** 00090001: the socket client_id belongs to this user from now on. */
    synchronized void own(String clientId, long userid) {
        owners.put(clientId, userid);
    }

    /** Sends the chat to every socket of the user, in the form ChatService reads (ChatModel). */
    synchronized void push(long userid, JsonObject chat) {
        for (Map.Entry<String, Long> e : owners.entrySet()) {
            WebSocket socket = sockets.get(e.getKey());
            if (e.getValue() == userid && socket != null) {
                socket.send(BackendStore.obj("type", "message", "client_id", e.getKey(), "datas", chat).toString());
            }
        }
    }

    private final class Socket extends WebSocketListener {
        private String id;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (Backend.this) {
                id = "c" + ++clients;
                sockets.put(id, webSocket);
            }
            webSocket.send(BackendStore.obj("type", "init", "client_id", id).toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (Backend.this) {
                sockets.remove(id);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 0, null);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in: " + url + "quasar/yizhi/api, socket " + socketUrl());
        Thread.currentThread().join();
    }
}
