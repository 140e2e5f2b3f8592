/*
 * Stand-in for the telephone-conference server that the app talks to: its HTTP API (the paths of
 * ApiService, under baseUrl()), the channel API (clientChannel/acm, under channelUrl()), the check
 * code image, the APK download, and the TCP monitor channel. It binds 127.0.0.1 on free ports and
 * keeps its state in memory, starting from /seed.json on the class path or the file named by the
 * system property stub.data. Every answer is the envelope {success, code, message, value}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String COOKIE = "STUBSESSION";
    private static final String NO_PATH = "NO_SUCH_PATH";
    /** Segments a-g of each digit, drawn as bars: the image needs no fonts. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** x, y, width, height of the bars a to g in a 14 x 26 digit. */
    private static final int[][] BARS = {{0, 0, 14, 3}, {11, 0, 3, 13}, {11, 13, 3, 13}, {0, 23, 14, 3},
            {0, 13, 3, 13}, {0, 0, 3, 13}, {0, 12, 14, 3}};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService executor;
    private final MonitorChannel channel;
    private ServerState state;

    private StubServer() throws IOException {
        state = new ServerState(loadSeed());
        channel = new MonitorChannel();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL of the API (env_file/base): ApiService paths resolve against it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/telconf/";
    }

    /** Base URL of the channel API (env_file/channel): clientChannel/acm resolves against it. */
    public String channelUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/access/";
    }

    /** The check code most recently drawn by checkcode/v1/get, as the user would read it. */
    public synchronized String lastCheckCode() {
        return state.lastCheckCode;
    }

    /**
     * Back to the seed state: conferences, parties, tokens and check codes start again. Monitor
     * connections stay open and channel ids stay valid, but a connection gets pushes again only
     * after it sends LS.AUTH.
     */
    public synchronized void reset() {
        state = new ServerState(loadSeed());
        channel.unsubscribeAll();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        channel.close();
    }

    private static JsonObject loadSeed() {
        String file = System.getProperty("stub.data");
        try {
            InputStream in = file != null && file.length() > 0 ? new FileInputStream(file)
                    : StubServer.class.getResourceAsStream("/seed.json");
            try {
                return new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String download = "/download/";
        if (path.equals("/telconf/checkcode/v1/get")) {
            sendCheckCode(ex);
            return;
        }
        if (path.startsWith(download)) {
            sendApk(ex, path.substring(download.length()));
            return;
        }
        String text = readBody(ex);
        JsonObject answer = new JsonObject();
        List<String[]> pushes;
        synchronized (this) {
            state.pushes.clear();
            try {
                JsonElement body = text.length() == 0 ? new JsonObject() : new JsonParser().parse(text);
                JsonElement value = answer(path, ex, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                answer.addProperty("success", true);
                answer.addProperty("code", "0");
                answer.addProperty("message", "OK");
                if (value != null) {
                    answer.add("value", value);
                }
            } catch (ServerState.ApiError e) {
                state.pushes.clear();
                answer.addProperty("success", false);
                answer.addProperty("code", e.code);
                answer.addProperty("message", e.getMessage());
            } catch (RuntimeException e) {
                state.pushes.clear();
                answer.addProperty("success", false);
                answer.addProperty("code", "SERVER_ERROR");
                answer.addProperty("message", String.valueOf(e));
            }
            pushes = new ArrayList<String[]>(state.pushes);
            state.pushes.clear();
        }
        int status = answer.get("code").getAsString().equals(NO_PATH) ? 404 : 200;
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF8));
        // A push follows the answer that caused it.
        for (String[] p : pushes) {
            channel.push(p[0], p[1]);
        }
    }

    private JsonElement answer(String path, HttpExchange ex, JsonObject body) {
        String token = ex.getRequestHeaders().getFirst("token");
        if (path.equals("/access/clientChannel/acm")) {
            String query = ex.getRequestURI().getRawQuery();
            String billingCode = null;
            for (String kv : query == null ? new String[0] : query.split("&")) {
                if (kv.startsWith("billingCode=")) {
                    billingCode = decode(kv.substring("billingCode=".length()));
                }
            }
            return state.channelInfo(session(token), billingCode, channel);
        }
        if (!path.startsWith("/telconf/")) {
            throw new ServerState.ApiError(NO_PATH, "No such path " + path);
        }
        String api = path.substring("/telconf/".length());
        // Open to everyone; every other path needs the token of a live session.
        if (api.equals("v1/login")) {
            return state.login(body, cookie(ex));
        } else if (api.equals("v1/quicklogin")) {
            return state.quickLogin(body, cookie(ex));
        } else if (api.equals("checkcode/v1/isshow")) {
            return gson.toJsonTree(state.checkCodeShown());
        } else if (api.equals("versioninfo/v1/getNewVersion")) {
            return state.version("http://127.0.0.1:" + http.getAddress().getPort() + "/download/");
        }
        ServerState.Session s = session(token);
        if (api.equals("v1/logout")) {
            state.logout(token);
        } else if (api.equals("v1/getUser")) {
            return state.user(s);
        } else if (api.equals("appconference/v1/querypage")) {
            return state.queryPage(s, body);
        } else if (api.equals("appconference/v1/hasconferencebetweendate")) {
            return state.daysWithConferences(s, body);
        } else if (api.equals("appconference/v1/save")) {
            return state.save(s, body);
        } else if (api.equals("appconference/v1/showbyid")) {
            return state.showById(s, body);
        } else if (api.equals("appconference/v1/delete")) {
            state.delete(s, body);
        } else if (api.equals("appconference/v1/getPartyLimit")) {
            return state.seedValue("partyLimit");
        } else if (api.equals("appconference/v1/getConferenceConfig")) {
            return state.seedValue("customerConfig");
        } else if (api.equals("appconference/v1/noticepreview")) {
            return state.noticePreview(s, body);
        } else if (api.equals("appconference/v1/notice")) {
            state.notice(s, body);
        } else if (api.equals("dictionary/v1/advancelist")) {
            return state.seedValue("advanceList");
        } else if (api.equals("phonebook/v1/listSingleQuery")) {
            return state.singleContacts(body);
        } else if (api.equals("phonebook/v1/listGroupQuery")) {
            return state.groups();
        } else if (api.equals("set/v1/set/black/query")) {
            return state.seedValue("blacklist");
        } else if (api.equals("monitor/v1/queryconf")) {
            return state.queryConf(body);
        } else if (api.equals("monitor/v1/attendance")) {
            return state.attendance(body);
        } else if (api.equals("monitor/v1/nonattendance")) {
            return state.nonAttendance(body);
        } else if (api.equals("monitor/v1/lock")) {
            state.lock(body);
        } else if (api.equals("monitor/v1/muteconf")) {
            state.muteConf(body);
        } else if (api.equals("monitor/v1/record")) {
            state.record(body);
        } else if (api.equals("monitor/v1/over")) {
            state.over(body);
        } else if (api.equals("monitor/v1/muteparty")) {
            state.muteParty(body);
        } else if (api.equals("monitor/v1/alterparty")) {
            state.alterParty(body);
        } else if (api.equals("monitor/v1/hanghupparty")) {
            state.hangUpParty(body);
        } else if (api.equals("monitor/v1/batchdialout")) {
            state.batchDialOut(body);
        } else if (api.equals("monitor/v1/addparty")) {
            state.addParty(body);
        } else if (api.equals("monitor/v1/addbatchparty")) {
            state.addBatchParty(body);
        } else if (api.equals("monitor/v1/addbatchaddressbooks")) {
            state.addBatchAddressBooks(body);
        } else if (api.equals("monitor/v1/batchremoveparty")) {
            state.batchRemoveParty(body);
        } else {
            throw new ServerState.ApiError(NO_PATH, "No such path " + path);
        }
        return null;
    }

    private ServerState.Session session(String token) {
        ServerState.Session s = state.session(token);
        if (s == null) {
            throw new ServerState.ApiError("WEBTOOLSCORE00403", "Your account has signed in on another device");
        }
        return s;
    }

    /** A fresh code for this client's cookie, drawn as a PNG. */
    private void sendCheckCode(HttpExchange ex) throws IOException {
        String sid = cookie(ex);
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
        }
        String code;
        synchronized (this) {
            code = state.newCheckCode(sid);
        }
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 96, 36);
        g.setColor(new Color(0x2A5CAA));
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            for (int k = 0; k < BARS.length; k++) {
                if ((bits >> k & 1) != 0) {
                    g.fillRect(8 + i * 22 + BARS[k][0], 5 + BARS[k][1], BARS[k][2], BARS[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** The APK that the version answer names: a small package carrying its version. */
    private void sendApk(HttpExchange ex, String name) throws IOException {
        String version;
        synchronized (this) {
            if (!name.equals(state.apkName())) {
                send(ex, 404, "text/plain", ("No such file " + name).getBytes(UTF8));
                return;
            }
            version = state.versionName();
        }
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(apk);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"com.jalmeto.telconf\" versionName=\"" + version + "\"/>\n").getBytes(UTF8));
        zip.closeEntry();
        zip.close();
        send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String h : headers) {
                for (String c : h.split(";")) {
                    String kv = c.trim();
                    if (kv.startsWith(COOKIE + "=")) {
                        return kv.substring(COOKIE.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), UTF8).trim();
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
