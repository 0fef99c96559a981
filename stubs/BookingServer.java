// Stand-in for the gift card booking server, which can't be had here; not part of the Maven build.
// `java stubs/BookingServer.java 8080` listens on 127.0.0.1:8080, takes each booking posted to
// /rubycash/giftcardbooking.php, keeps it by printing its five values as one line and answers 200.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BookingServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/rubycash/giftcardbooking.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = (pair + "=").split("=", -1);
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
            String booking = String.join("\t", form.get("name"), form.get("brandname"), form.get("cardvalue"),
                    form.get("customernumber"), form.get("claimcode"));
            System.out.println(booking);
            byte[] answer = ("Booked: " + booking).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }
}
