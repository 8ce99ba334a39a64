package timeservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;

/**
 * Stands in for the six web time servers that MainActivity asks (Taobao, JD, Time.is, Suning,
 * Beijing time, CMB), which can't be reached here: one HTTP server on 127.0.0.1 that answers each
 * request by its path, in the form the app reads, from this machine's clock moved by an offset.
 */
public class TimeServers {

    /** Starts the server on the port (0: any free one) with the offset in milliseconds. */
    public static HttpServer start(int port, final long offsetMillis) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                long now = System.currentTimeMillis() + offsetMillis;
                String path = exchange.getRequestURI().toString().split("\\?")[0];
                String body;
                if (path.equals("/rest/api3.do")) {
                    body = "{\"data\":{\"t\":\"" + now + "\"}}";
                } else if (path.equals("//ajax/queryServerData.html")) {
                    body = "{\"serverTime\":" + now + "}";
                } else if (path.equals("/t/")) {
                    body = now + "\n";
                } else if (path.equals("/getSysTime.do")) {
                    body = "{\"sysTime1\":\"" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + "\"}";
                } else if (path.equals("/nt.asp")) {
                    body = String.valueOf(now);
                } else if (path.equals("/ActShipMobile/api/wechat/getWechatAuth")
                        && exchange.getRequestMethod().equals("POST")) {
                    body = "{\"timestamp\":" + now / 1000 + "}";
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                reply(exchange, body);
            }
        });
        server.start();
        return server;
    }

    /** Sends the text as a 200 reply. */
    public static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
