// 替身: 奖励服务器, 参数: 端口 [版本号 地址]
package rewardserver;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class RewardServer {

    public Map<String, String> phones = new HashMap<>();

    public Set<String> users = new HashSet<>();

    public Set<String> cancelling = new HashSet<>();

    public int lastId = 1000;

    public int version;

    public String url = "";

    public static void main(String[] args) throws IOException {
        RewardServer server = new RewardServer();
        if (args.length > 2) {
            server.version = Integer.parseInt(args[1]);
            server.url = args[2];
        }
        server.start(Integer.parseInt(args[0]));
    }

    public HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : (exchange.getRequestURI().getQuery() + "").split("&")) {
                query.put(pair.replaceAll("=.*", ""), pair.replaceAll("^[^=]*=?", ""));
            }
            byte[] body = answer(exchange.getRequestURI().getPath().substring(1), query).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }

    public String answer(String path, Map<String, String> query) {
        String user = query.get("user_id");
        String code = query.get("code");
        String phone = query.get("phone");
        switch (path) {
            case "sign_in":
                if (phone == null && !query.containsKey("param")) {
                    return reply(1, "no phone");
                }
            case "skip_login":
                String id = phone == null ? newUser() : phones.computeIfAbsent(phone, p -> newUser());
                return "{\"code\":0,\"user\":{\"id\":\"" + id + "\"}}";
            case "bind_invite":
                return users.contains(code) && !code.equals(user) ? reply(0, "bound") : reply(1, "bad code");
            case "cancellation":
                return users.contains(user) && cancelling.add(user) ? reply(0, "requested") : reply(1, "refused");
            case "recall":
                return cancelling.remove(user) ? reply(0, "recalled") : reply(1, "no request");
            case "cancellation_confirm":
                if (!cancelling.remove(user)) {
                    return reply(1, "no request");
                }
                users.remove(user);
                phones.values().remove(user);
                return reply(0, "removed");
            case "update":
                return "{\"code\":0,\"version\":" + version + ",\"url\":\"" + url + "\"}";
            default:
                return reply(1, "unknown");
        }
    }

    public String newUser() {
        String id = String.valueOf(++lastId);
        users.add(id);
        return id;
    }

    public String reply(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
