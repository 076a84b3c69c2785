// Stand-in for the game's platform server (not rebuilt): in-process, on 127.0.0.1 and a free
// port, speaking Connection's protocol through the project's own Util. It answers the host list,
// the OBB link of the one file it serves, Google sign-in, and the file itself with Range.
package com.mt.platform.server;

import com.mt.platform.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {
    public static final String DNS_PATH = "/platformList.txt";
    public static final String DOWNLOAD_PATH = "/games/";
    public static final String SIGN_IN_PATH = "/user/google_signin";

    private final HttpServer server;
    private final File served;
    private final String version;
    private final Set<String> usedAuthCodes = new HashSet<>();

    /** The served file's entries as Downloader expects them: [{name: length}], a zip's entries for a zip. */
    public final JSONArray files = new JSONArray();
    /** The decrypted requests, in order. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** When set, answers carry a hash that does not match, as a tampered answer would. */
    public volatile boolean tamper = false;

    public PlatformServer(File served, String version) throws Exception {
        this.served = served;
        this.version = version;
        if (served.getName().endsWith(".zip")) {
            try (ZipFile zip = new ZipFile(served)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory()) files.put(new JSONObject().put(entry.getName(), entry.getSize()));
                }
            }
        } else {
            files.put(new JSONObject().put(served.getName(), served.length()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.equals(DNS_PATH)) {
                send(ex, 200, baseUrl().getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && path.equals("/files/" + served.getName())) {
                sendFile(ex);
            } else if (ex.getRequestMethod().equals("POST")) {
                answer(ex, path);
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answer(HttpExchange ex, String path) throws Exception {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = new JSONObject(URLDecoder.decode(form.substring(form.indexOf("body=") + 5), "UTF-8"));
        String content = body.getString("content");
        JSONObject input = new JSONObject(Util.decrypt(content));
        received.add(input);
        JSONObject out = new JSONObject();
        String result = "success";
        String msg = "OK";
        if (input.has("timestamp") && !Util.get_MD5(content + "-" + input.getString("timestamp")).equals(body.optString("hash"))) {
            result = "failed";
            msg = "Invalid hash";
        } else if (path.endsWith("/link_downloader.php")) {
            out.put("v" + version, new JSONObject().put("link", baseUrl() + "/files/" + served.getName())
                    .put("name", served.getName()).put("files", files));
        } else if (path.equals(SIGN_IN_PATH)) {
            String code = input.optString("authCode");
            if (code.isEmpty() || !usedAuthCodes.add(code)) {
                result = "failed";
                msg = "Invalid auth code";
            } else {
                String id = "g" + Util.get_MD5(code).substring(0, 12);
                out.put("id", id).put("packageName", input.getString("packageName"));
                msg = "Signed in as " + id;
            }
        } else {
            send(ex, 404, new byte[0]);
            return;
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String inner = Util.encrypt(new JSONObject().put("timestamp", timestamp).put("result", result)
                .put("msg", msg).put("content", out).toString());
        String h = Util.get_MD5(inner + "-" + timestamp + (tamper ? "x" : ""));
        send(ex, 200, Util.encrypt(new JSONObject().put("h", h).put("content", inner).toString()).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex) throws IOException {
        long start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        try (RandomAccessFile file = new RandomAccessFile(served, "r")) {
            byte[] data = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(data);
            if (start > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
            }
            send(ex, start > 0 ? 206 : 200, data);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
