/*
 * Answers every path with HTTP 200, errors included as status false: /icon/ff0000.png gives a
 * 96-pixel PNG of colour ff0000, the token post gives status true only if its form carries app_id
 * and device_token, and any other path gives the exit list when it contains "exit", else splash,
 * with icon paths made absolute against the server root.
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the maker's link service, not that server: an HTTP server on 127.0.0.1 that
 * answers the app's token post and serves the splash and exit app lists from link_service.json
 * beside this file, with each app's icon as a solid PNG of the colour its file name gives.
 */
public class LinkService implements HttpHandler {
    private final JSONObject apps;
    private String baseUrl;

    private LinkService() throws Exception {
        InputStream in = LinkService.class.getResourceAsStream("link_service.json");
        apps = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * Starts a server on a free port and returns its service base address, the value for
     * AppUtils.serviceBaseUrl.
     */
    public static String start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LinkService service = new LinkService();
        service.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/dj/service/";
        server.createContext("/", service);
        server.start();
        return service.baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/icon/")) {
                BufferedImage icon = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int colour = Integer.parseInt(path.substring(6, 12), 16);
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) {
                        icon.setRGB(x, y, colour);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(icon, "png", png);
                body = png.toByteArray();
                type = "image/png";
            } else if (path.endsWith("GS/music_caller_tune")) {
                String form = "&" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                boolean known = form.contains("&app_id=") && form.contains("&device_token=");
                body = ("{\"status\":" + known + "}").getBytes("UTF-8");
            } else {
                JSONArray list = apps.getJSONArray(path.contains("exit") ? "exit" : "splash");
                JSONArray data = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject app = new JSONObject(list.getJSONObject(i).toString());
                    app.put("app_icon", baseUrl.replace("/dj/service/", "/") + app.getString("app_icon"));
                    data.put(app);
                }
                body = new JSONObject().put("status", true).put("ac_link", "").put("privacy_link", "").put("data", data).toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            body = ("{\"status\":false,\"message\":\"" + e + "\"}").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
