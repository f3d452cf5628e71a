// Stand-in for SmartOffice's office server (http://office-server.example:99/PhoneDirectory.svc/), which can't be had here.
// JDK only. It reads users.txt and receipts.txt (a header line naming the fields, then one '|'-separated record a line)
// from stubs/data, or from the folder given as the first argument, and computes every answer from them and the request.
// An Accept set by ApprovedOrRejectCORRESPONDENCE holds for later calls while it runs; the files are not written.
// Start it from the project folder: java stubs/OfficeServer.java [data folder]   (it listens on 127.0.0.1:99)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class OfficeServer {

    static final String BASE = "/PhoneDirectory.svc/";
    static List<Map<String, String>> users, receipts;

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        users = read(dir.resolve("users.txt"));
        receipts = read(dir.resolve("receipts.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 99), 0);
        server.createContext(BASE, OfficeServer::handle);
        server.start();
        System.out.println("Office server stand-in listening on http://127.0.0.1:99" + BASE);
    }

    static List<Map<String, String>> read(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file);
        String[] names = lines.get(0).split("\\|");
        List<Map<String, String>> records = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split("\\|", -1);
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) record.put(names[i], values[i]);
            records.add(record);
        }
        return records;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getRawPath().substring(BASE.length()).split("/", -1);
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8); // each segment as sent
        String body = null;
        if (p[0].equals("LoginCurrentUser") && p.length == 3) {
            Map<String, String> user = new LinkedHashMap<>(Map.of("isactive", "N"));
            for (Map<String, String> u : users) {
                if (u.get("userid").equals(p[1]) && u.get("password").equals(p[2])) {
                    user = new LinkedHashMap<>(u);
                    user.remove("password");
                }
            }
            body = "{\"LoginCurrentUserResult\":" + quote(json(user)) + "}";
        } else if (p[0].equals("AllAcceptsReceipts") && p.length == 2) {
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (Map<String, String> r : receipts) {
                if (r.get("seatno").equals(p[1])) list.add(json(r));
            }
            body = "{\"AllAcceptsReceiptsResult\":" + list + "}";
        } else if (p[0].equals("ApprovedOrRejectCORRESPONDENCE") && p.length == 5) {
            boolean found = false;
            for (Map<String, String> r : receipts) {
                if (r.get("rid").equals(p[1])) {
                    r.put("Accept", p[3]);
                    found = true;
                }
            }
            body = "{\"ApprovedOrRejectCORRESPONDENCEResult\":" + found + "}";
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // A record as a JSON object; the value null stands for JSON null
    static String json(Map<String, String> record) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, String> e : record.entrySet()) {
            object.add(quote(e.getKey()) + ":" + (e.getValue().equals("null") ? "null" : quote(e.getValue())));
        }
        return object.toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
