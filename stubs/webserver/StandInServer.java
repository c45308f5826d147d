// Stand-in for the app's web servers (the hosts in ./hosts): HTTP on port 80 and HTTPS on 443 of this machine, answering from data.json and keeping the growth entries that the app shares.
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final String DIR = "stubs/webserver/";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/static/enfant/data/enfant_articles_v2_p(\\d+)\\.json");

    private static JSONObject data;
    /** growth entries shared with the growth server, seeded from data.json */
    private static final List<JSONObject> diaries = new ArrayList<>();
    /** photos uploaded with a shared growth entry, by key; "p" is the placeholder picture */
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final Set<String> uploadSlots = new HashSet<>();
    private static int serial = 100;

    private StandInServer() {
    }

    /** Starts the server once per JVM (the flag is a system property, so every Robolectric sandbox sees it). */
    public static synchronized void start() {
        if (System.getProperty("webserver.started") != null) return;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8));
            images.put("p", Files.readAllBytes(Paths.get(DIR + "placeholder.png")));
            for (JSONObject d : items("diaries")) diaries.add(d);
            for (JSONObject a : items("articles")) {
                a.put("thumbnail_url", "http://articles.example/img/article/" + a.get("id") + ".png");
                a.put("deep_link_mobile", "http://articles.example/article/" + a.get("id"));
            }
            for (JSONObject d : items("diapers")) rate(d);

            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "keystore.p12")) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine(); // sets the JDK's TLS up now: it fails to, once Robolectric has put Conscrypt first
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StandInServer::handle);
                server.start();
            }
        } catch (BindException e) {
            System.err.println("stand-in web server: ports 80/443 are taken, the one already there answers (" + e + ")");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in web server did not start", e);
        }
        System.setProperty("webserver.started", "true");
    }

    private static synchronized void handle(HttpExchange ex) {
        int code = 200;
        Object answer;
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()) && (type == null || !type.startsWith("multipart/"))) {
                q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            answer = answer(host, ex.getRequestURI().getPath(), q, type, body);
            if (answer == null) {
                code = 404;
                answer = "not found";
            }
        } catch (Exception e) {
            code = 500;
            answer = "ERROR " + e;
        }
        try {
            byte[] out;
            String contentType;
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                contentType = out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                contentType = (answer instanceof JSONObject ? "application/json"
                        : answer.toString().startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.err.println("stand-in web server: " + e);
        } finally {
            ex.close();
        }
    }

    private static Object answer(String host, String path, Map<String, String> q, String type, byte[] body) throws Exception {
        if (path.startsWith("/img/")) return images.get("p");
        switch (host) {
            case "articles.example":
                return articles(path, q);
            case "api.eatsight.com":
                return path.startsWith("/FoodInfo/baby/") ? formulas(path.substring(15), q) : null;
            case "diaper-products.example":
                return diapers(path, q);
            case "product-service.example":
                return path.equals("/diaper/get_review_list") ? reviews(q) : path.equals("/diaper/put_review") ? putReview(q)
                        : path.equals("/diaper/like_review") ? likeReview(q) : null;
            case "growth-server.example":
            case "backup-server.example":
                return growth(host, path, q, type, body);
            case "diaryhost-server.example":
                return path.equals("/com/babytime") && "queryj".equals(q.get("cmd")) ? diaryList(q) : null;
            case "share-host.example":
                return path.equals("/babytime") && "share".equals(q.get("cmd")) ? sharePage(q.get("data")) : null;
            default:
                return null;
        }
    }

    // articles.example: the static list pages (10 a page, newest first), search by keyword and day range, article pages
    private static Object articles(String path, Map<String, String> q) throws Exception {
        List<JSONObject> list = items("articles");
        Matcher listPage = ARTICLE_PAGE.matcher(path);
        String pageNo;
        if (listPage.matches()) {
            pageNo = listPage.group(1);
        } else if (path.equals("/search.do")) {
            pageNo = q.get("page_no");
            list.removeIf(a -> !has(a, q.get("keyword"), "title", "summary", "tag") || !overlaps(a, "start_day", "end_day", q));
        } else if (path.startsWith("/article/")) {
            for (JSONObject a : list) {
                if (path.equals("/article/" + a.get("id"))) {
                    return "<html><body><h1>" + esc(a.getString("title")) + "</h1><p>" + esc(a.getString("author"))
                            + "</p><p>" + esc(a.getString("summary")) + "</p></body></html>";
                }
            }
            return null;
        } else {
            return null;
        }
        sort(list, "date", "desc");
        return new JSONObject().putOpt("article_list", page(list, pageNo, 10));
    }

    // api.eatsight.com/FoodInfo/baby/: user id, formula list by age in days, search, one formula with its details, like
    private static Object formulas(String op, Map<String, String> q) throws Exception {
        String pathUrl = "https://api.eatsight.com/img/food/";
        JSONObject answer = new JSONObject().put("result", 0);
        List<JSONObject> list = items("formulas");
        if (op.equals("regist_user.do")) {
            return empty(q.get("api_key")) ? answer.put("result", -1) : answer.put("user_id", "user" + (serial++));
        } else if (op.equals("list.do") || op.equals("search.do")) {
            list.removeIf(f -> !has(f, q.get("keyword"), "food_name", "sell_com", "step", "make_type") || !overlaps(f, "start", "end", q));
            sort(list, q.containsKey("order") ? q.get("order") : "good", q.containsKey("sort") ? q.get("sort") : "desc");
            JSONArray page = page(list, q.get("page_no"), 10);
            JSONArray foods = new JSONArray();
            for (int i = 0; page != null && i < page.length(); i++) foods.put(without(page.getJSONObject(i), "detail"));
            return answer.put("path_url", pathUrl).putOpt("food_list", page == null ? null : foods);
        } else if (!op.equals("food_info.do") && !op.equals("like.do")) {
            return null;
        }
        list.removeIf(f -> !String.valueOf(f.opt("seq_code")).equals(q.get("seq_code")));
        if (list.isEmpty()) return answer.put("result", -1);
        JSONObject food = list.get(0);
        if (op.equals("like.do")) {
            food.put("good", food.getInt("good") + 1);
            return answer.put("good", food.getInt("good"));
        }
        JSONObject detail = food.getJSONObject("detail");
        return answer.put("path_url", pathUrl).put("food_info", without(food, "detail")).put("sp", detail.get("sp"))
                .put("ing_list", detail.get("ing_list")).put("mat_list", detail.get("mat_list"));
    }

    // diaper-products.example/diaper/: list by baby weight, search, one product; sorted and paged as asked
    private static Object diapers(String path, Map<String, String> q) throws Exception {
        List<JSONObject> list = items("diapers");
        if (path.equals("/diaper/list")) {
            double weight = Double.parseDouble(q.get("weight").replace(',', '.'));
            list.removeIf(d -> weight < d.optDouble("start") || weight > d.optDouble("end"));
        } else if (path.equals("/diaper/search")) {
            list.removeIf(d -> !has(d, q.get("query"), "name", "maker", "tag", "use", "diaper_type"));
        } else if (path.equals("/diaper/info")) {
            list.removeIf(d -> !String.valueOf(d.opt("prod_id")).equals(q.get("prod_id")));
        } else {
            return null;
        }
        String order = q.get("order");
        if (order != null) sort(list, order.equals("num_reviews") ? "review_num" : order, q.get("sort"));
        return new JSONObject().put("img_url_prefix", "http://diaper-products.example/img/diaper")
                .putOpt("diaper_list", page(list, q.get("page_no"), number(q.get("display"), 10)));
    }

    // product-service.example/diaper/get_review_list: one product's reviews, sorted and paged as asked
    private static Object reviews(Map<String, String> q) throws Exception {
        List<JSONObject> list = items("reviews");
        list.removeIf(r -> !String.valueOf(r.opt("prod_id")).equals(q.get("prod_id")));
        if (q.get("order") != null) sort(list, q.get("order"), q.get("sort"));
        return new JSONObject().putOpt("review_list", page(list, q.get("page_no"), number(q.get("display"), 10)));
    }

    // product-service.example/diaper/put_review: the reviews posted through the review server (stubs/com/appspot/...)
    // join the list: review (JSON) replaces the one with the id, or gets a new id; remove=true takes the id out.
    // Answers the id and the diaper, rated again.
    private static JSONObject putReview(Map<String, String> q) throws Exception {
        int id = number(q.get("id"), 0);
        if (id == 0) id = serial++;
        JSONArray reviews = data.getJSONArray("reviews");
        for (int i = reviews.length() - 1; i >= 0; i--) {
            if (reviews.getJSONObject(i).getInt("id") == id) reviews.remove(i);
        }
        if (!"true".equals(q.get("remove"))) {
            reviews.put(new JSONObject(q.get("review")).put("id", id).put("prod_id", Integer.parseInt(q.get("prod_id"))));
        }
        JSONObject answer = new JSONObject().put("id", id);
        for (JSONObject d : items("diapers")) {
            if (String.valueOf(d.opt("prod_id")).equals(q.get("prod_id"))) {
                rate(d);
                answer.put("diaper", d);
            }
        }
        return answer;
    }

    // product-service.example/diaper/like_review: a like added (change=1) or taken back (-1) through the review server
    private static JSONObject likeReview(Map<String, String> q) throws Exception {
        for (JSONObject r : items("reviews")) {
            if (String.valueOf(r.opt("id")).equals(q.get("id"))) r.put("like", r.getInt("like") + number(q.get("change"), 0));
        }
        return new JSONObject().put("result", 0);
    }

    // a diaper's rating, ratings and review_num, from its reviews
    private static void rate(JSONObject diaper) throws Exception {
        String[] kinds = {"price_rating", "fit_rating", "hypoalle_rating", "absorb_rating", "leak_rating"};
        double[] sums = new double[kinds.length];
        int count = 0;
        for (JSONObject r : items("reviews")) {
            if (r.getInt("prod_id") != diaper.getInt("prod_id")) continue;
            count++;
            for (int i = 0; i < kinds.length; i++) sums[i] += r.getDouble(kinds[i]);
        }
        JSONObject ratings = new JSONObject();
        double total = 0;
        for (int i = 0; i < kinds.length; i++) {
            double avg = count == 0 ? 0 : Math.round(100 * sums[i] / count) / 100.0;
            ratings.put(kinds[i], avg);
            total += avg;
        }
        diaper.put("rating", Math.round(100 * total / kinds.length) / 100.0).put("ratings", ratings).put("review_num", count);
    }

    // growth-server.example: an upload slot, the photo upload, the photos, and the shared growth entries (cmd=add)
    private static Object growth(String host, String path, Map<String, String> q, String type, byte[] body) throws Exception {
        if (path.equals("/upload")) {
            String slot = "slot" + (serial++);
            uploadSlots.add(slot);
            return "https://" + host + "/upload/" + slot;
        }
        if (path.startsWith("/upload/")) {
            byte[] image = uploadSlots.remove(path.substring(8)) ? part(body, type, "image") : null;
            if (image == null || image.length == 0) return "ERROR no upload slot or no image part";
            String key = "img" + (serial++);
            images.put(key, image);
            return key;
        }
        if (path.startsWith("/image/")) return images.get(path.substring(7));
        if (!path.equals("/babytime") || !"add".equals(q.get("cmd"))) return null;
        String dev = q.get("dev");
        int days = number(q.get("days"), 0);
        if (empty(dev) || days <= 0) return "RET_FAIL dev and days are needed";
        diaries.removeIf(d -> dev.equals(d.optString("device_id")) && d.optInt("days") == days);
        if ("true".equals(q.get("cancelShared"))) return "RET_SUCCESS";
        String image = q.get("image") == null ? null : q.get("image").trim();
        diaries.add(new JSONObject().put("enc_data_id", "d" + (serial++)).put("device_id", dev).put("name", q.get("name"))
                .put("sex", q.get("sex")).put("days", days).put("date", q.get("date")).put("date_str", q.get("date"))
                .put("height", Double.parseDouble(q.get("height"))).put("height_unit", q.get("hu"))
                .put("weight", Double.parseDouble(q.get("weight"))).put("weight_unit", q.get("wu"))
                .put("head_size", Double.parseDouble(q.get("head"))).put("head_size_unit", q.get("hsu"))
                .put("desc", q.get("desc")).put("likes", 0).put("comments_cnt", 0)
                .put("updated_time", System.currentTimeMillis()).putOpt("image", empty(image) ? null : image));
        return "RET_SUCCESS";
    }

    // diaryhost-server.example/com/babytime?cmd=queryj: viewmode 0 = that day, 1/2 = one device, 3 = one name; 30 a page
    private static JSONObject diaryList(Map<String, String> q) throws Exception {
        int mode = number(q.get("viewmode"), 0);
        int days = number(q.get("days"), 0);
        List<JSONObject> list = new ArrayList<>(diaries);
        list.removeIf(d -> mode == 0 ? d.optInt("days") != days
                : mode == 3 ? !d.optString("name").equals(q.get("name")) : !d.optString("device_id").equals(q.get("dev")));
        sort(list, "updated_time", "desc");
        JSONArray page = page(list, q.get("page"), 30);
        JSONArray out = new JSONArray();
        for (int i = 0; page != null && i < page.length(); i++) {
            JSONObject d = page.getJSONObject(i);
            JSONObject item = without(d, "image").put("image_exist", d.has("image"));
            if (d.has("image") && !"1".equals(q.get("seeOnlyText"))) {
                item.put("image_url", "https://growth-server.example/image/" + d.getString("image"));
            }
            out.put(item);
        }
        return new JSONObject().put("status", 0).put("count", list.size()).put("diary_list", out);
    }

    // share-host.example/babytime?cmd=share&data=<enc_data_id>: the page of one shared entry
    private static String sharePage(String id) throws Exception {
        for (JSONObject d : diaries) {
            if (!d.getString("enc_data_id").equals(id)) continue;
            return "<html><body><h1>" + esc(d.getString("name")) + " (" + esc(d.getString("sex")) + ") " + d.get("days")
                    + "</h1><p>" + d.get("height") + " " + esc(d.optString("height_unit")) + ", " + d.get("weight") + " "
                    + esc(d.optString("weight_unit")) + ", " + d.get("head_size") + " " + esc(d.optString("head_size_unit"))
                    + "</p><p>" + esc(d.optString("desc")) + "</p>"
                    + (d.has("image") ? "<img src=\"https://growth-server.example/image/" + d.getString("image") + "\">" : "")
                    + "</body></html>";
        }
        return null;
    }

    private static List<JSONObject> items(String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject without(JSONObject o, String key) throws Exception {
        JSONObject copy = new JSONObject(o.toString());
        copy.remove(key);
        return copy;
    }

    /** true when the keyword is empty or one of the fields contains it */
    private static boolean has(JSONObject o, String keyword, String... fields) {
        if (empty(keyword)) return true;
        for (String field : fields) if (o.optString(field).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** true when the item's day range meets the request's sd..ed (either may be empty) */
    private static boolean overlaps(JSONObject o, String start, String end, Map<String, String> q) {
        return (empty(q.get("ed")) || o.optDouble(start) <= Double.parseDouble(q.get("ed")))
                && (empty(q.get("sd")) || o.optDouble(end) >= Double.parseDouble(q.get("sd")));
    }

    private static void sort(List<JSONObject> list, String key, String direction) {
        Comparator<JSONObject> order = (a, b) -> a.opt(key) instanceof Number
                ? Double.compare(a.optDouble(key), b.optDouble(key)) : a.optString(key).compareTo(b.optString(key));
        list.sort("desc".equals(direction) ? order.reversed() : order);
    }

    /** the page's items, or null when the page is past the end */
    private static JSONArray page(List<JSONObject> list, String pageNo, int size) {
        int from = (number(pageNo, 1) - 1) * size;
        return from < 0 || from >= list.size() ? null : new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static byte[] part(byte[] body, String type, String name) {
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = find(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (at >= 0) {
            int content = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int end = content < 0 ? -1 : find(body, next, content);
            if (end < 0) return null;
            if (new String(body, at, content - at, StandardCharsets.ISO_8859_1).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, content + 4, end);
            }
            at = end + 2;
        }
        return null;
    }

    private static int find(byte[] data, byte[] what, int from) {
        for (int i = from; i <= data.length - what.length; i++) {
            if (Arrays.equals(data, i, i + what.length, what, 0, what.length)) return i;
        }
        return -1;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
