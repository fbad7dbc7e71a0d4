/*
 * Loads data.json once into memory and serves it over loopback through three JSON routes and one
 * file route. Every JSON route passes through answer(exchange, handler), which parses the body,
 * turns any RuntimeException into a code 400 inside the body, and always sends HTTP 200. The
 * handlers are synchronized because they share the parsed data, which useMusic changes in place;
 * counts are never written back to disk. serveFile returns only regular files sitting directly in
 * files/, and a 404 for anything else.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;

/**
 * Stand-in for the app's server (not to be had here), on this machine only. It answers from
 * data.json: music (enabled ones, name containing the keyword, 1-based pages), the use count,
 * watermarks (by enabled), and the files under files/. An answer is {code, message, data}: 200,
 * or another code with a message for an unknown id or a bad body.
 */
public class AppServer {
  private final HttpServer server;
  private final File dir;
  private final JsonObject data;

  public AppServer(int port, File dir) throws IOException {
    this.dir = dir;
    try (Reader reader = Files.newBufferedReader(new File(dir, "data.json").toPath())) {
      data = new JsonParser().parse(reader).getAsJsonObject();
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/music/find", exchange -> answer(exchange, this::findMusic));
    server.createContext("/music/use", exchange -> answer(exchange, this::useMusic));
    server.createContext("/watermark/find", exchange -> answer(exchange, this::findWatermark));
    server.createContext("/files/", this::serveFile);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** Arguments: the port (18080) and the folder of data.json and files/ (stubs/appserver). */
  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
    new AppServer(port, new File(args.length > 1 ? args[1] : "stubs/appserver"));
    System.out.println("App server on http://localhost:" + port + "/");
  }

  private synchronized JsonObject findMusic(JsonObject body) {
    JsonElement name = body.getAsJsonObject("music").get("name");
    String keyword = name == null ? "" : name.getAsString();
    JsonObject pageable = body.getAsJsonObject("pageable");
    int page = pageable.get("page").getAsInt();
    int size = pageable.get("size").getAsInt();
    if (page < 1 || size < 1) {
      return answer(400, "page and size start at 1", null);
    }
    JsonArray found = new JsonArray();
    for (JsonElement element : data.getAsJsonArray("music")) {
      JsonObject music = element.getAsJsonObject();
      if (music.get("enabled").getAsBoolean() && music.get("name").getAsString().contains(keyword)) {
        found.add(music);
      }
    }
    JsonArray onPage = new JsonArray();
    for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
      onPage.add(found.get(i));
    }
    return answer(200, "success", onPage);
  }

  private synchronized JsonObject useMusic(JsonObject body) {
    long id = body.get("id").getAsLong();
    for (JsonElement element : data.getAsJsonArray("music")) {
      JsonObject music = element.getAsJsonObject();
      if (music.get("id").getAsLong() == id) {
        music.addProperty("usageQuantity", music.get("usageQuantity").getAsInt() + 1);
        return answer(200, "success", new JsonPrimitive("success"));
      }
    }
    return answer(404, "音乐不存在: " + id, null);
  }

  private synchronized JsonObject findWatermark(JsonObject body) {
    JsonElement enabled = body.getAsJsonObject("watermark").get("enabled");
    JsonArray found = new JsonArray();
    for (JsonElement element : data.getAsJsonArray("watermark")) {
      if (enabled == null || element.getAsJsonObject().get("enabled").equals(enabled)) {
        found.add(element);
      }
    }
    return answer(200, "success", found);
  }

  private static JsonObject answer(int code, String message, JsonElement data) {
    JsonObject answer = new JsonObject();
    answer.addProperty("code", code);
    answer.addProperty("message", message);
    answer.add("data", data);
    return answer;
  }

  private void answer(HttpExchange exchange, Function<JsonObject, JsonObject> handler)
      throws IOException {
    JsonObject answer;
    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
      answer = handler.apply(new JsonParser().parse(reader).getAsJsonObject());
    } catch (RuntimeException e) {
      answer = answer(400, "请求有误: " + e.getMessage(), null);
    }
    send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8),
        "application/json;charset=UTF-8");
  }

  private void serveFile(HttpExchange exchange) throws IOException {
    File files = new File(dir, "files");
    File file = new File(files, exchange.getRequestURI().getPath().substring("/files/".length()));
    if (file.isFile() && file.getParentFile().getCanonicalFile().equals(files.getCanonicalFile())) {
      send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    } else {
      send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
    }
  }

  private static void send(HttpExchange exchange, int status, byte[] body, String type)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
