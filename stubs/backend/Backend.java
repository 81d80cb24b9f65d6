// Stand-in for the app's backend server, which is not part of this repository. It answers the
// app's form POSTs under /api/ and serves the product and category images under /images/, from
// stubs/backend-data.json and stubs/images/, and keeps what the app sends in memory for the run.
// Start: Backend.start(port), or main with the port as its argument (8080 when none).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    static final int PAGE_SIZE = 25;
    static final String NEW_OUTLET_RADIUS = "100";

    private final HttpServer server;
    private final Path dir;
    private final JsonObject data;
    private final JsonArray outlets;
    private final List<JsonObject> farmers = new ArrayList<>();
    private final List<Map<String, String>> punches = new ArrayList<>();
    private final List<Map<String, String>> outletQueries = new ArrayList<>();
    // Per user id: "inPunch", "lastLatitude", "lastLongitude" after a punch.
    private final Map<String, Map<String, String>> attendance = new HashMap<>();
    private int nextRemarkId = 1;

    private Backend(Path dir, int port) throws IOException {
        this.dir = dir;
        data = new JsonParser().parse(Files.readString(dir.resolve("backend-data.json"))).getAsJsonObject();
        outlets = data.getAsJsonArray("outlets");
        for (JsonElement farmer : data.getAsJsonArray("farmers")) farmers.add(farmer.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(Paths.get("stubs"), port);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject farmer(String farmerId) {
        for (JsonObject farmer : farmers)
            if (farmer.get("farmerId").getAsString().equals(farmerId)) return farmer;
        return null;
    }

    public synchronized List<Map<String, String>> punches() {
        return new ArrayList<>(punches);
    }

    public synchronized List<Map<String, String>> outletQueries() {
        return new ArrayList<>(outletQueries);
    }

    public synchronized JsonObject outlet(String outletId) {
        for (JsonElement outlet : outlets)
            if (outlet.getAsJsonObject().get("fld_outlet_id").getAsString().equals(outletId)) return outlet.getAsJsonObject();
        return null;
    }

    private void api(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonElement reply;
        synchronized (this) {
            reply = answer(endpoint, form);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "user_login": return login(form);
            case "get_category_product_details": return data.get("categories");
            case "get_state": return states();
            case "get_district_taluka": return districts(form.get("state_id"));
            case "get_person_category": return data.get("personCategories");
            case "getCropAndIrigationDetails": return cropsAndIrrigation();
            case "add_farmer_details": return status(addFarmer(form));
            case "update_farmer_details": return status(updateFarmer(form));
            case "add_in_out_details": return status(punch(form));
            case "getNearByOutlets": return nearByOutlets(form);
            case "add_outlet_details": return status(saveOutlet(form, null));
            case "update_outlet_details": return status(form.get("fld_outlet_id") == null ? "error" : saveOutlet(form, outlet(form.get("fld_outlet_id"))));
            case "add_outlet_remark": return status(addRemark(form));
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> form) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!user.get("username").getAsString().equals(form.get("username"))) continue;
            if (!user.get("password").getAsString().equals(form.get("password"))) break;
            if (!user.get("active").getAsBoolean()) return status("deactive_user");
            String userId = user.get("user_id").getAsString();
            Map<String, String> state = attendance.getOrDefault(userId, Map.of());
            JsonObject reply = status("success");
            for (String key : new String[]{"user_id", "user_name", "user_type", "minLocationRadius", "minLocationCheckCount", "locationTryTimeout"})
                reply.add(key, user.get(key));
            reply.addProperty("lastLatitude", Double.parseDouble(state.getOrDefault("lastLatitude", "0")));
            reply.addProperty("lastLongitude", Double.parseDouble(state.getOrDefault("lastLongitude", "0")));
            reply.addProperty("inPunch", state.getOrDefault("inPunch", "false"));
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("organization").entrySet())
                reply.add(entry.getKey(), entry.getValue());
            return reply;
        }
        return status("invalid_user");
    }

    private JsonArray states() {
        JsonArray states = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("states")) {
            JsonObject state = new JsonObject();
            state.add("fld_state_id", element.getAsJsonObject().get("fld_state_id"));
            state.add("fld_name", element.getAsJsonObject().get("fld_name"));
            states.add(state);
        }
        return states;
    }

    private JsonArray districts(String stateId) {
        for (JsonElement element : data.getAsJsonArray("states"))
            if (element.getAsJsonObject().get("fld_state_id").getAsString().equals(stateId))
                return element.getAsJsonObject().getAsJsonArray("districts");
        return new JsonArray();
    }

    private JsonObject cropsAndIrrigation() {
        JsonObject reply = new JsonObject();
        reply.add("cropDetailsData", data.get("crops"));
        reply.add("irrigationDetailsData", data.get("irrigations"));
        JsonArray products = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("product")) {
                JsonObject product = new JsonObject();
                product.add("fld_product_id", element.getAsJsonObject().get("fld_product_id"));
                product.add("fld_product_name", element.getAsJsonObject().get("fld_product_name"));
                products.add(product);
            }
        }
        reply.add("productDetailsData", products);
        return reply;
    }

    // The farmer's fields, under the names FarmerDetails reads, from the add or the update form.
    private static final String[][] FARMER_FIELDS = {
            {"fld_farmer_name", "fld_farmer_name", "farmer_name"}, {"fld_address", "fld_address", "address"},
            {"fld_mobile_no", "fld_mobile_no", "mobile_no"}, {"fld_mobile_no2", "fld_mobile_no2", "mobile_no2"},
            {"fld_email", "fld_email_id", "email_id"}, {"state_id", "state", "state"}, {"dist_id", "district", "district"},
            {"taluka_id", "taluka", "taluka"}, {"village", "fld_village", "village"},
            {"fld_category_id", "fld_category_id", "category_id"}, {"crop_id", "selectedCropId", "selectedCropId"},
            {"acre", "selectedAcers", "selectedAcers"}, {"current_product_used", "currentProductUsed", "currentProductUsed"},
            {"irrigation_id", "selectedIrrigationId", "selectedIrrigationId"}, {"product_id", "selectedProductId", "selectedProductId"}};

    private String addFarmer(Map<String, String> form) {
        for (JsonObject farmer : farmers) {
            if (farmer.get("fld_farmer_name").getAsString().equalsIgnoreCase(form.getOrDefault("fld_farmer_name", ""))
                    && farmer.get("village").getAsString().equalsIgnoreCase(form.getOrDefault("fld_village", "")))
                return "already_exists_farmer";
        }
        for (JsonObject farmer : farmers) {
            if (farmer.get("fld_mobile_no").getAsString().equals(form.getOrDefault("fld_mobile_no", "")))
                return "already_exists_mobile_no";
        }
        JsonObject farmer = new JsonObject();
        farmer.addProperty("farmerId", String.valueOf(farmers.size() + 1));
        fill(farmer, form, 1);
        farmers.add(farmer);
        return "success";
    }

    private String updateFarmer(Map<String, String> form) {
        JsonObject farmer = farmer(form.getOrDefault("farmerID", ""));
        if (farmer == null) return "error";
        fill(farmer, form, 2);
        return "success";
    }

    private static void fill(JsonObject farmer, Map<String, String> form, int column) {
        for (String[] field : FARMER_FIELDS)
            farmer.addProperty(field[0], form.getOrDefault(field[column], ""));
    }

    private String punch(Map<String, String> form) {
        String userId = form.getOrDefault("user_id", "");
        String status = form.getOrDefault("in_out_status", "");
        boolean knownUser = false;
        for (JsonElement user : data.getAsJsonArray("users"))
            knownUser |= user.getAsJsonObject().get("user_id").getAsString().equals(userId);
        if (!knownUser || !(status.equals("1") || status.equals("2"))) return "error";
        try {
            Map<String, String> state = new HashMap<>();
            state.put("inPunch", String.valueOf(status.equals("1")));
            state.put("lastLatitude", String.valueOf(Double.parseDouble(form.get("latitude"))));
            state.put("lastLongitude", String.valueOf(Double.parseDouble(form.get("longitude"))));
            attendance.put(userId, state);
        } catch (RuntimeException e) {
            return "error";
        }
        punches.add(form);
        return "success";
    }

    private JsonObject nearByOutlets(Map<String, String> form) {
        outletQueries.add(form);
        JsonObject reply = new JsonObject();
        double latitude, longitude;
        int start;
        try {
            latitude = Double.parseDouble(form.get("latitude"));
            longitude = Double.parseDouble(form.get("longitude"));
            start = Integer.parseInt(form.getOrDefault("startLimit", "0"));
        } catch (RuntimeException e) {
            reply.addProperty("status", false);
            reply.addProperty("message", "Invalid location");
            return reply;
        }
        String search = form.getOrDefault("searchText", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : outlets) {
            JsonObject outlet = element.getAsJsonObject().deepCopy();
            String text = (outlet.get("fld_outlet_name").getAsString() + "\n" + outlet.get("fld_outlet_person").getAsString()).toLowerCase();
            if (!text.contains(search)) continue;
            outlet.addProperty("outletDistance", String.valueOf(distance(latitude, longitude,
                    outlet.get("fld_latitude").getAsDouble(), outlet.get("fld_longitude").getAsDouble())));
            found.add(outlet);
        }
        found.sort((a, b) -> Double.compare(a.get("outletDistance").getAsDouble(), b.get("outletDistance").getAsDouble()));
        JsonArray result = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(found.size(), start + PAGE_SIZE); i++) result.add(found.get(i));
        reply.addProperty("status", true);
        reply.addProperty("message", "");
        reply.add("result", result);
        return reply;
    }

    // Great-circle distance in metres.
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String saveOutlet(Map<String, String> form, JsonObject outlet) {
        String name = form.getOrDefault("fld_outlet_name", "").trim();
        if (name.isEmpty()) return "error";
        if (outlet == null) {
            if (form.containsKey("fld_outlet_id")) return "error";
            try {
                outlet = new JsonObject();
                outlet.addProperty("fld_latitude", String.valueOf(Double.parseDouble(form.get("latitude"))));
                outlet.addProperty("fld_longitude", String.valueOf(Double.parseDouble(form.get("longitude"))));
            } catch (RuntimeException e) {
                return "error";
            }
            outlet.addProperty("fld_outlet_id", String.valueOf(outlets.size() + 1));
            outlet.addProperty("definedRadius", NEW_OUTLET_RADIUS);
            outlets.add(outlet);
        }
        outlet.addProperty("fld_outlet_name", name);
        outlet.addProperty("fld_outlet_person", form.getOrDefault("fld_outlet_person", ""));
        outlet.addProperty("fld_outletper_mobile", form.getOrDefault("fld_outletper_mobile", ""));
        outlet.addProperty("fld_outlet_address", form.getOrDefault("fld_outlet_address", ""));
        return "success";
    }

    private String addRemark(Map<String, String> form) {
        JsonObject outlet = outlet(form.getOrDefault("outlet_id", ""));
        if (outlet == null) return "error";
        outlet.addProperty("fld_remark", form.getOrDefault("remark", ""));
        outlet.addProperty("fld_remark_id", String.valueOf(nextRemarkId++));
        return "success";
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = dir.resolve("images").resolve(name);
        if (name.matches("(category|products)/[^/]+") && !name.contains("..") && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
