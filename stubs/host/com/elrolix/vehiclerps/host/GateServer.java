// Stand-in for the company's Vehicle RPS server, which cannot be had here: a small HTTP server on a
// loopback port that serves what ApiInterface calls, computed from each request and gate-server.json.
package com.elrolix.vehiclerps.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GateServer {
    public final JsonObject data;
    private final Map<String, String> arrivals = new HashMap<>(); // scan type:number -> gate, null for none
    private final Set<String> takenGates = new HashSet<>();        // branch/gate
    private final HttpServer server;

    public GateServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                GateServer.class.getResourceAsStream("gate-server.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = exchange.getRequestMethod().equals("POST")
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/get_branch":
                answer = answer("Success", "");
                answer.add("output", data.get("branches"));
                break;
            case "/get_version":
                answer = data.getAsJsonObject("version").deepCopy();
                answer.addProperty("status", "Success");
                break;
            case "/get_rpsdetail":
                answer = find("rps", "rpsno", request);
                break;
            case "/get_manifestdetial":
                answer = find("manifests", "manifest", request);
                break;
            case "/insertrps_detail":
                answer = insert(request);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // the records with that number in one of the branches of brid (comma separated)
    private JsonObject find(String table, String field, JsonObject request) {
        String number = text(request, "rpsmanifest");
        List<String> branches = Arrays.asList(text(request, "brid").split("\\s*,\\s*"));
        JsonArray output = new JsonArray();
        for (JsonElement record : data.getAsJsonArray(table)) {
            JsonObject r = record.getAsJsonObject();
            if (text(r, field).equals(number) && branches.contains(text(r, "brid"))) {
                output.add(r);
            }
        }
        if (output.size() == 0) {
            return answer("Failure", "No record found for " + number + " in your branch.");
        }
        JsonObject answer = answer("Success", "");
        answer.add("output", output);
        return answer;
    }

    private synchronized JsonObject insert(JsonObject request) {
        JsonArray detail = request.has("rpsdetail") ? request.getAsJsonArray("rpsdetail") : new JsonArray();
        if (text(request, "latitude").isEmpty() || text(request, "longitude").isEmpty()) {
            return answer("Failure", "Location is missing.");
        }
        if (detail.size() == 0) {
            return answer("Failure", "Vehicle detail is missing.");
        }
        JsonObject first = detail.get(0).getAsJsonObject();
        String scanType = text(request, "scantype");
        String key = scanType + ":" + text(first, "rpsno");
        JsonObject answer;
        if (arrivals.containsKey(key)) {
            answer = answer("Success", "Rps no. is Existing.");
            answer.addProperty("gate_no", String.valueOf(arrivals.get(key)));
            return answer;
        }
        String gate = null;
        answer = answer("Success", "insert data");
        if (scanType.equals("2")) {
            gate = freeGate(text(first, "brid"));
            answer.addProperty("gate_no", gate == null ? "0" : gate);
        } else {
            answer.addProperty("gate_no", "no");
        }
        arrivals.put(key, gate);
        return answer;
    }

    private String freeGate(String branch) {
        for (JsonElement b : data.getAsJsonArray("branches")) {
            if (text(b.getAsJsonObject(), "id").equals(branch)) {
                for (JsonElement gate : b.getAsJsonObject().getAsJsonArray("gates")) {
                    if (takenGates.add(branch + "/" + gate.getAsString())) {
                        return gate.getAsString();
                    }
                }
            }
        }
        return null;
    }
}
