package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the store's server, which can't be had here. It listens on 127.0.0.1:80 (stubs/hosts
 * points appstore.example there) and answers from catalogue.json beside it: the app list of
 * ApiInterface, the older screen's AppsInformation, the APK files under apks/, and the install and
 * update logs, which it records.
 */
public class StoreServer {
    private static final Path DIR = Paths.get("stubs", "server");
    private static final String BASE_URL = "http://appstore.example/";

    private final HttpServer server;
    private final JsonArray catalogue;
    private final List<JsonObject> installLogs = new CopyOnWriteArrayList<>();

    private StoreServer() throws IOException {
        catalogue = JsonParser.parseString(Files.readString(DIR.resolve("catalogue.json"))).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/getAppListResponse", exchange -> send(exchange, 200, appList()));
        server.createContext("/sapverificationother/Service1.svc/AppsInformation", exchange -> send(exchange, 200, appsInformation()));
        server.createContext("/installUpdateApk", this::logInstall);
        server.createContext("/apks/", this::sendApk);
    }

    public static StoreServer start() throws IOException {
        StoreServer storeServer = new StoreServer();
        storeServer.server.start();
        return storeServer;
    }

    public void stop() {
        server.stop(0);
    }

    // Each install or update log received, as sent: appName, imei, installedVersion.
    public List<JsonObject> installLogs() {
        return installLogs;
    }

    private String appList() {
        JsonArray details = new JsonArray();
        for (int i = 0; i < catalogue.size(); i++) {
            JsonObject app = catalogue.get(i).getAsJsonObject().deepCopy();
            app.addProperty("downloadLink", downloadLink(app));
            app.addProperty("status", "active");
            details.add(app);
        }
        JsonObject response = new JsonObject();
        response.add("details", details);
        return response.toString();
    }

    private String appsInformation() {
        JsonArray resultSet = new JsonArray();
        for (int i = 0; i < catalogue.size(); i++) {
            JsonObject app = catalogue.get(i).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("AppName", app.get("appName").getAsString());
            info.addProperty("PackageName", app.get("appId").getAsString());
            info.addProperty("VersionNumber", app.get("versionName").getAsString());
            info.addProperty("VersionCode", app.get("versionCode").getAsInt());
            info.addProperty("DownloadUrl", downloadLink(app));
            resultSet.add(info);
        }
        JsonObject response = new JsonObject();
        response.addProperty("IsResult", true);
        response.add("ResultSet", resultSet);
        return response.toString();
    }

    private static String downloadLink(JsonObject app) {
        return BASE_URL + "apks/" + app.get("apkName").getAsString();
    }

    private void logInstall(HttpExchange exchange) throws IOException {
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            installLogs.add(new Gson().fromJson(body, JsonObject.class));
        }
        send(exchange, 200, "{\"details\":[]}");
    }

    private void sendApk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apks/".length());
        Path apk = DIR.resolve("apks").resolve(name);
        if (!Files.isRegularFile(apk)) {
            send(exchange, 404, "not found");
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
