/*
 * The service stand-in: a small server on 127.0.0.1 in place of the app's outside services, which
 * can't be had here. It answers the four SOAP 1.1 services that UtilTool names (SaleTaste,
 * SaleCashCardApply, Receivable, Saas) as HttpTools calls them: the method's element holds "json"
 * and "key", the key must be the MD5 of json + the public key, and the answer is the method's
 * <Method>Result, the JSON {Status, Msg, Data}. It also answers the geocoder path MapUtility calls
 * and serves the files and pages it hands out URLs for. Every answer is computed from the request
 * and the state, which starts from the seed files in stubs/service/data: "{day+N}" there is the
 * date N days from today, "{mday+N}" the same but kept inside this month (at its last or first
 * day), "{base}" this server's address as the caller reached it. The methods live in one class
 * per area.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandIn -Dexec.arguments=8090
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandIn {

    /** One service method: the request JSON in, the whole reply {Status, Msg, Data} out. */
    interface Method {
        JsonObject call(JsonObject q);
    }

    /** Refuses a request: the reply gets this Status and the message as Msg. */
    static class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final File DATA = new File("stubs/service/data");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern YMD = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");
    private static final Pattern MD = Pattern.compile("(\\d{1,2})\\D+(\\d{1,2})");

    private final HttpServer server;
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> broken = new HashMap<String, String>();
    JsonObject data;
    private int seq;

    public static StandIn start(int port) throws IOException {
        return new StandIn(port);
    }

    private StandIn(int port) throws IOException {
        reset();
        new Account(this);
        new Tasting(this);
        new Customers(this);
        new Cards(this);
        new Receivables(this);
        new Saas(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (final String service : new String[]{"SaleTaste", "SaleCashCardApply", "Receivable", "Saas"}) {
            server.createContext("/" + service + ".svc", x -> soap(x, service));
        }
        server.createContext("/geocoder/v2/", this::geocode);
        server.createContext("/files/", this::file);
        server.createContext("/sale/", this::page);
        server.createContext("/order/", this::page);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Service stand-in at " + s.url() + "; start the app with -Dlanbezo.service=" + s.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live state; tests may read and change it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Reloads the seed data, with dates counted from today, and drops uploaded files. */
    public synchronized void reset() {
        JsonObject d = new JsonObject();
        File[] seeds = DATA.listFiles((dir, name) -> name.endsWith(".json"));
        try {
            if (seeds == null) {
                throw new FileNotFoundException(DATA.getAbsolutePath());
            }
            Arrays.sort(seeds);
            for (File f : seeds) {
                String text = dates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    d.add(e.getKey(), e.getValue());
                }
            }
            data = d;
            seq = 1000;
            files.clear();
            broken.clear();
            Matcher m = Pattern.compile("\\{base\\}/files/([\\w.-]+)").matcher(d.toString());
            while (m.find()) {
                files.put(m.group(1), m.group(1).endsWith(".apk") ? apk() : png(m.group(1)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String dates(String text) {
        LocalDate today = LocalDate.now();
        Matcher m = Pattern.compile("\\{(m?)day([+-]\\d+)\\}").matcher(text);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2));
            LocalDate d = today.plusDays(n);
            if (!m.group(1).isEmpty() && d.getMonth() != today.getMonth()) {
                d = today.withDayOfMonth(n > 0 ? today.lengthOfMonth() : 1);
            }
            m.appendReplacement(b, d.format(DAY));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** A plain 64x64 square in a colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    /** For tests of a faulty service: the next reply to this method is this text, not its JSON. */
    public synchronized void breakNext(String method, String text) {
        broken.put(method, text);
    }

    void on(String service, String method, Method m) {
        methods.put(service + "/" + method, m);
    }

    private void soap(HttpExchange x, String service) throws IOException {
        String method = null, json = null, key = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node body = f.newDocumentBuilder().parse(x.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0);
            Node call = body.getFirstChild();
            while (call != null && !(call instanceof Element)) {
                call = call.getNextSibling();
            }
            if (call == null) {
                String action = x.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
                method = action.substring(action.lastIndexOf('/') + 1);
            } else {
                method = call.getLocalName();
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("json".equals(n.getLocalName())) {
                        json = n.getTextContent();
                    } else if ("key".equals(n.getLocalName())) {
                        key = n.getTextContent();
                    }
                }
            }
        } catch (Exception e) {
            send(x, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ENV
                    + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></s:Fault></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String reply = GSON.toJson(answer(service, method, json, key)).replace("{base}", base(x));
        synchronized (this) {
            reply = broken.containsKey(method) ? broken.remove(method) : reply;
        }
        send(x, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ENV
                + "\"><s:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(reply)
                + "</" + method + "Result></" + method + "Response></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject answer(String service, String method, String json, String key) {
        Method m = methods.get(service + "/" + method);
        if (m == null) {
            return reply("404", "没有这个方法：" + method, null);
        }
        if (json == null || !md5(json + str(data.getAsJsonObject("Settings"), "PublicKey")).equals(key)) {
            return reply("403", "签名错误！", null);
        }
        JsonObject q;
        try {
            q = JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return reply("400", "请求格式错误！", null);
        }
        try {
            return m.call(q);
        } catch (Refusal r) {
            return reply(r.status, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply("500", "服务器错误：" + e, null);
        }
    }

    private static String base(HttpExchange x) {
        String host = x.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        OutputStream out = x.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The geocoder: {"status":0,"result":{"location":{"lat":..,"lng":..}}} for a known address. */
    private void geocode(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = x.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        JsonObject place = place(p.get("city"), p.get("address"));
        JsonObject r = new JsonObject();
        if (place == null) {
            r.addProperty("status", 1);
            r.addProperty("msg", "no result");
        } else {
            JsonObject location = new JsonObject();
            location.add("lat", place.get("lat"));
            location.add("lng", place.get("lng"));
            JsonObject result = new JsonObject();
            result.add("location", location);
            r.addProperty("status", 0);
            r.add("result", result);
        }
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** The geocoded place of an address in a city: the same address, or one holding the other; else null. */
    synchronized JsonObject place(String city, String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        address = address.trim();
        city = city == null ? "" : city;
        for (JsonObject g : rows("Places")) {
            String a = str(g, "Address"), c = str(g, "City");
            if ((city.contains(c) || c.contains(city)) && (a.contains(address) || address.contains(a))) {
                return g;
            }
        }
        return null;
    }

    private void file(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/files/".length());
        byte[] b;
        synchronized (this) {
            b = files.get(name);
        }
        if (b == null) {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
    }

    /** The pages behind a sale's QR code (SaleUrl) and an order's (OrderUrl). */
    private synchronized void page(HttpExchange x) throws IOException {
        String[] p = x.getRequestURI().getPath().split("/");
        String text = null;
        for (JsonObject o : rows(p[1].equals("sale") ? "Users" : "Orders")) {
            if (p.length > 2 && p[2].equals(str(o, p[1].equals("sale") ? "SaleID" : "OrderId"))) {
                text = p[1].equals("sale") ? str(o, "SourceName") + " " + str(o, "Name") + " " + str(o, "Phone")
                        : str(o, "TasteCompany") + " " + str(o, "DeliveryDate") + " " + str(o, "DeliveryTime") + " " + str(o, "OrderStatus");
            }
        }
        if (text == null) {
            send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // Helpers for the method classes.

    static JsonObject reply(String status, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("Msg", msg);
        r.add("Data", data == null ? new JsonPrimitive("") : data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(data.toString()));
        return r;
    }

    static JsonObject ok(String msg, Object data) {
        return reply("200", msg, data);
    }

    /** The value as text; "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** True when the keyword is empty or found in one of the texts. */
    static boolean has(String keyword, String... texts) {
        for (String t : texts) {
            if (t.contains(keyword)) {
                return true;
            }
        }
        return keyword.isEmpty();
    }

    /** A date written as year, month and day with any separators (or month and day only); else null. */
    static LocalDate date(String s) {
        try {
            Matcher m = YMD.matcher(s);
            if (m.find()) {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            m = MD.matcher(s);
            if (m.find()) {
                return LocalDate.of(LocalDate.now().getYear(), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            }
        } catch (DateTimeException e) {
            return null;
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between two points on the earth. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The page that PageIndex/PageSize (or page/pageSize) ask for; 20 rows a page unless told. */
    static JsonArray page(List<JsonObject> rows, JsonObject q) {
        int index = (int) Math.max(1, num(str(q, q.has("PageIndex") ? "PageIndex" : "page")));
        int size = (int) num(str(q, q.has("PageSize") ? "PageSize" : "pageSize"));
        size = size > 0 ? size : 20;
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The row of the named list whose key has this value; refused with the message when none. */
    JsonObject find(String name, String key, String value, String missing) {
        for (JsonObject o : rows(name)) {
            if (!value.isEmpty() && str(o, key).equals(value)) {
                return o;
            }
        }
        throw new Refusal("404", missing);
    }

    /** The user a request comes from, by SaleId, SaleID or SaleMemberID. */
    JsonObject user(JsonObject q) {
        String id = q.has("SaleId") ? str(q, "SaleId") : q.has("SaleID") ? str(q, "SaleID") : str(q, "SaleMemberID");
        for (JsonObject u : rows("Users")) {
            if (!id.isEmpty() && id.equals(str(u, "SaleID"))) {
                return u;
            }
        }
        throw new Refusal("401", "用户不存在，请重新登录！");
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    /** Keeps the bytes as a file and gives its URL. */
    String save(String name, byte[] bytes) {
        files.put(name, bytes);
        return "{base}/files/" + name;
    }
}
