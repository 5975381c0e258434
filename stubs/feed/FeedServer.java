// Stand-in for the app's feed servers (feed<N>.example, newsfeed<N>.example) and its store page,
// which can't be had here. Serves the items of <data>/items.tsv over HTTPS on 127.0.0.1:443 and
// prints each request it gets. Run: java FeedServer.java <data dir> <key store .p12> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {
    static final int PAGE = 14;
    static final Set<String> SECTIONS = Set.of("internacional", "america", "cul");
    static Path data;
    static List<Item> items;

    /** One line of items.tsv: id, titr, src, date, fol, article address. */
    record Item(String id, String titr, String src, String date, String fol, String url) {
        String json() {
            return "{\"id\":" + id + ",\"titr\":\"" + esc(titr) + "\",\"src\":\"" + esc(src)
                    + "\",\"date\":\"" + esc(date) + "\",\"fol\":\"" + esc(fol) + "\"}";
        }
    }

    public static void main(String[] args) throws Exception {
        data = Path.of(args[0]);
        items = items();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", FeedServer::handle);
        server.start();
        System.out.println("feed stand-in listening on 127.0.0.1:443");
    }

    static void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            System.out.println(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            if (path.equals("/sbnews/a.php")) {
                String term = q.getOrDefault("srch", "").toLowerCase();
                send(ex, 200, "application/json", page(items.stream()
                        .filter(i -> i.titr().toLowerCase().contains(term)).toList(), q));
            } else if (path.equals("/sbnews/all.php")) {
                String cat = q.getOrDefault("cat", "");
                send(ex, 200, "application/json", page(items.stream().filter(i -> cat.equals("others")
                        ? !SECTIONS.contains(i.src()) : i.src().equals(cat)).toList(), q));
            } else if (path.equals("/sbnews/c.php")) {
                Item item = items.stream().filter(i -> i.id().equals(q.get("offset"))).findFirst().orElse(null);
                if (item == null) send(ex, 404, "text/plain", "no such item");
                else send(ex, 200, "text/plain", item.url() + "####" + URLEncoder.encode(item.url(), StandardCharsets.UTF_8));
            } else if (path.equals("/sbnews/browse.php")) {
                Item item = items.stream().filter(i -> i.url().equals(q.get("u"))).findFirst().orElse(null);
                if (item == null) send(ex, 404, "text/plain", "no such article");
                else send(ex, 200, "text/html", "<html><head><title>" + item.titr() + "</title></head><body><h1>"
                        + item.titr() + "</h1><p>" + item.date() + "</p></body></html>");
            } else if (path.startsWith("/sbnews/pics/") && !path.contains("..")
                    && Files.isRegularFile(data.resolve(path.substring("/sbnews/".length())))) {
                byte[] pic = Files.readAllBytes(data.resolve(path.substring("/sbnews/".length())));
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, pic.length);
                ex.getResponseBody().write(pic);
            } else if (path.equals("/store/apps/details")) {
                String version = Files.readString(data.resolve("store-version.txt")).trim();
                send(ex, 200, "text/html", "<html><body><h2>Versión actual</h2><h3>" + version + "</h3></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static List<Item> items() throws Exception {
        List<Item> items = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve("items.tsv"))) {
            String[] f = line.split("\t");
            if (f.length == 6) items.add(new Item(f[0], f[1], f[2], f[3], f[4], f[5]));
        }
        return items;
    }

    /** The items from the offset parameter on, at most one page of them, as a JSON array. */
    static String page(List<Item> items, Map<String, String> q) {
        int from = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), items.size());
        List<String> rows = items.subList(from, Math.min(from + PAGE, items.size())).stream().map(Item::json).toList();
        return "[" + String.join(",", rows) + "]";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
