/*
 * Stand-in for the bus-booking HTTP server that MyBus talks to, not the real server: the JDK's
 * HttpServer and Gson, following the contract in ../shared/jobs.md. Passengers, bookings and
 * mails live in memory; the buses come from stubs/buses.csv and run every day. The mail server
 * behind sendemail is a plain stand-in too: the mail is printed and kept.
 * Start it with: mvn -B test-compile exec:java [-Dexec.args=PORT] (port 3000 by default).
 */
package busserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusServer {

    public final List<JsonObject> passengers = new CopyOnWriteArrayList<>();
    public final List<JsonObject> bookings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> mails = new CopyOnWriteArrayList<>();
    private final List<String> passwords = new CopyOnWriteArrayList<>();
    private final List<String> buses;
    private final HttpServer server;

    public BusServer(int port) throws IOException {
        buses = Files.readAllLines(Paths.get("stubs/buses.csv"));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        new BusServer(port);
        System.out.println("MyBus stand-in server on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;
        JsonObject answer = status("success");
        switch (exchange.getRequestURI().getPath()) {
            case "/signup":
                signup(body);
                break;
            case "/passenger":
                answer = passenger(query.get("email"), query.get("password"));
                break;
            case "/searchbus":
                answer = searchbus(query.get("busdate"), query.get("source"), query.get("destination"));
                break;
            case "/bookbus":
                bookings.add(body);
                break;
            case "/sendemail":
                mails.add(body);
                System.out.println("Mail to " + body.get("emailID") + ": " + body.get("travelName") + " at "
                        + body.get("departureTime") + ", " + body.get("seats") + " seats, fare " + body.get("fare"));
                break;
            default:
                answer = status("failure");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private void signup(JsonObject body) {
        JsonObject user = new JsonObject();
        user.addProperty("passengerId", passengers.size() + 1);
        for (String field : new String[]{"firstName", "lastName", "email", "mobileNo", "city"}) {
            user.add(field, body.get(field));
        }
        user.addProperty("gender", body.has("gender") ? body.get("gender").getAsString() : "");
        user.addProperty("age", body.get("age").getAsInt());
        passwords.add(body.get("password").getAsString());
        passengers.add(user);
    }

    private JsonObject passenger(String email, String password) {
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).get("email").getAsString().equals(email) && passwords.get(i).equals(password)) {
                JsonObject answer = status("success");
                answer.add("user", passengers.get(i));
                return answer;
            }
        }
        return status("failure");
    }

    private JsonObject searchbus(String busdate, String source, String destination) {
        JsonObject answer = status("success");
        JsonArray buslist = new JsonArray();
        for (int busId = 1; busId < buses.size(); busId++) {
            String[] bus = buses.get(busId).split(",");
            if (!bus[1].equalsIgnoreCase(source) || !bus[2].equalsIgnoreCase(destination)) continue;
            int booked = 0;
            for (JsonObject booking : bookings) {
                if (booking.get("busId").getAsInt() == busId && booking.get("bookingDate").getAsString().equals(busdate)) {
                    booked += booking.get("seats").getAsInt();
                }
            }
            JsonObject found = new JsonObject();
            found.addProperty("busId", busId);
            found.addProperty("travelName", bus[3]);
            found.addProperty("routeId", Integer.parseInt(bus[0]));
            found.addProperty("busType", bus[4]);
            found.addProperty("busClass", bus[5]);
            found.addProperty("fare", Integer.parseInt(bus[6]));
            found.addProperty("totalSeats", Integer.parseInt(bus[7]));
            found.addProperty("avilableSeats", Integer.parseInt(bus[7]) - booked);
            found.addProperty("departureTime", bus[8]);
            found.addProperty("journeyTime", bus[9]);
            found.addProperty("busdate", busdate);
            buslist.add(found);
        }
        answer.add("buslist", buslist);
        return buslist.size() > 0 ? answer : status("failure");
    }
}
