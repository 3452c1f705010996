/*
 * Stand-in for the meter-reading app's server, the MobileApp API, which can't be had here.
 * It answers the requests the app makes under /api/MobileApp/ for any host (the app reaches it
 * through the HTTP proxy setting), from the users, areas, meters and readings in data.json beside
 * it, and keeps what the app sends in memory.
 *
 * Start it alone on a port (8080 when none is given), from the project's root:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar stubs/mobileapp/MobileAppServer.java 8080
 */
package mobileapp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobileAppServer {
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;

    public MobileAppServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "mobileapp", "data.json"))) {
            data = gson.fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/MobileApp/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MobileAppServer server = new MobileAppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MobileApp stand-in listening on port " + server.getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/MobileApp/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        int code = 200;
        switch (name) {
            case "Login":
                reply = login(body(exchange));
                break;
            case "MasterDetails":
                reply = masterDetails();
                break;
            case "MeterDetails":
                reply = meterDetails(query.get("Met_ID"));
                break;
            case "CurrentReadingDetails":
                reply = currentReadings(query.get("UserID"));
                if (reply == null) {
                    code = 401;
                    reply = wrap(msg("401", "Unknown user " + query.get("UserID")));
                }
                break;
            case "Reading":
                reply = reading(body(exchange));
                break;
            default:
                code = 404;
                reply = wrap(msg("404", "No such request: " + name));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("email").equals(body.get("email")) && user.get("password").equals(body.get("password"))) {
                JsonObject reply = new JsonObject();
                reply.add("Msg", msg("200", "Welcome " + user.get("userName").getAsString()));
                reply.add("User_Id", user.get("User_Id"));
                reply.add("userName", user.get("userName"));
                return reply;
            }
        }
        return wrap(msg("401", "Invalid email or password"));
    }

    private JsonObject masterDetails() {
        JsonArray areas = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            JsonArray meters = new JsonArray();
            for (JsonElement m : area.getAsJsonArray("meters")) {
                JsonObject meter = meter(m.getAsJsonObject(), area);
                JsonObject last = lastReading(meter.get("Meter_ID").getAsString(), null);
                if (last != null) {
                    meter.add("PrevoiusReading", last.get("Reading"));
                }
                meters.add(meter);
            }
            JsonObject item = new JsonObject();
            item.add("Area_ID", area.get("Area_ID"));
            item.add("Area_Name", area.get("Area_Name"));
            item.add("MeterMaster", meters);
            areas.add(item);
        }
        JsonObject reply = wrap(msg("200", "Master details"));
        reply.add("MasterDetails", areas);
        return reply;
    }

    private JsonObject meterDetails(String meterId) {
        JsonObject meter = findMeter(meterId);
        if (meter == null) {
            return wrap(msg("404", "Meter " + meterId + " not found"));
        }
        JsonObject reply = wrap(msg("200", "Meter details"));
        for (String key : new String[]{"Meter_ID", "Area_ID", "Cat_ID", "Make_ID", "Meter_No", "Meter_Code",
                "Area_Name", "Cat_Name", "Make_Name"}) {
            reply.add(key, meter.get(key));
        }
        return reply;
    }

    /** The last reading of each meter that the user sent, or null for an unknown user. */
    private JsonObject currentReadings(String userId) {
        if (findUser(userId) == null) {
            return null;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            for (JsonElement m : area.getAsJsonArray("meters")) {
                JsonObject last = lastReading(m.getAsJsonObject().get("Meter_ID").getAsString(), userId);
                if (last != null) {
                    JsonObject row = new JsonObject();
                    row.add("Main_Area_Name", area.get("Main_Area_Name"));
                    row.add("Area_Name", area.get("Area_Name"));
                    row.add("Meter_Code", m.getAsJsonObject().get("Meter_Code"));
                    row.add("Reading", last.get("Reading"));
                    rows.add(row);
                }
            }
        }
        JsonObject msg = msg("200", rows.size() + " readings");
        msg.addProperty("isSuccess", "false");
        JsonObject reply = wrap(msg);
        reply.add("MeterReading", rows);
        return reply;
    }

    private JsonObject reading(JsonObject body) {
        String meterId = text(body, "Meter_ID");
        String userId = text(body, "User_ID");
        String value = text(body, "Reading");
        String image = text(body, "Meter_Image");
        if (findMeter(meterId) == null) {
            return msg("400", "Unknown meter " + meterId);
        }
        if (findUser(userId) == null) {
            return msg("400", "Unknown user " + userId);
        }
        try {
            Double.parseDouble(value);
        } catch (RuntimeException e) {
            return msg("400", "Reading " + value + " is no number");
        }
        boolean photo = image != null && !image.isEmpty();
        JsonObject stored = new JsonObject();
        stored.addProperty("Meter_ID", meterId);
        stored.addProperty("User_ID", userId);
        stored.addProperty("Reading", value);
        stored.addProperty("Meter_Image", image);
        data.getAsJsonArray("readings").add(stored);
        return msg("200", "Reading " + value + " saved" + (photo ? " with its photo" : ""));
    }

    /** The meter as MasterDetails lists it: its own keys with its area's id and name. */
    private JsonObject meter(JsonObject meter, JsonObject area) {
        JsonObject copy = meter.deepCopy();
        copy.add("Area_ID", area.get("Area_ID"));
        copy.add("Area_Name", area.get("Area_Name"));
        return copy;
    }

    private JsonObject findMeter(String meterId) {
        for (JsonElement a : data.getAsJsonArray("areas")) {
            for (JsonElement m : a.getAsJsonObject().getAsJsonArray("meters")) {
                if (m.getAsJsonObject().get("Meter_ID").getAsString().equals(meterId)) {
                    return meter(m.getAsJsonObject(), a.getAsJsonObject());
                }
            }
        }
        return null;
    }

    private JsonObject findUser(String userId) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("User_Id").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The newest stored reading of the meter, by the given user, or by anyone when userId is null. */
    private JsonObject lastReading(String meterId, String userId) {
        JsonObject last = null;
        for (JsonElement r : data.getAsJsonArray("readings")) {
            JsonObject reading = r.getAsJsonObject();
            if (reading.get("Meter_ID").getAsString().equals(meterId)
                    && (userId == null || reading.get("User_ID").getAsString().equals(userId))) {
                last = reading;
            }
        }
        return last;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject msg(String statusCode, String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("StatusCode", statusCode);
        msg.addProperty("Message", message);
        return msg;
    }

    private static JsonObject wrap(JsonObject msg) {
        JsonObject reply = new JsonObject();
        reply.add("Msg", msg);
        return reply;
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(in, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
