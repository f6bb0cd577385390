/*
 * Replacement for the school's web services (Constant.serverUrl), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the app's calls from its own data folder.
 *   version.txt                the current app version, for checkUpdateConstant.php
 *   addresses.txt              the mail addresses that sendMailToAdmin.php knows, one a line
 *   files/                     the files that getFiles.php lists and that are served at files/NAME
 *   facebook.png and any other file in the folder is served at its name
 * Mails and answers that reach it are kept in mails and responses.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request goes to handle, which answers the four script names from the data folder and serves
 * any other path as a file under it.
 */
public class SchoolServer {
    /**
     * The server's thread fills these lists and the caller's thread reads them, so each one is
     * wrapped for synchronized access. Each entry is the decoded form of one request.
     */
    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> responses = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final File dataDir;
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public SchoolServer(File dataDir, int port) throws IOException {
        // The folder is made canonical so that the startsWith check in handle compares fully
        // resolved paths.
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // No executor is set, so requests are handled one at a time on the server's own dispatch
        // thread.
        server.start();
    }

    public String getUrl() {
        // The trailing slash lets a caller append a script name straight away, as in getUrl() +
        // "getFiles.php".
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The path leaves out the query. Dropping the leading slash turns "/files/a.pdf" into
        // "files/a.pdf".
        String path = exchange.getRequestURI().getPath().substring(1);
        // The body is read for every request. An empty body splits into one pair with no '=',
        // which gives an empty map.
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "checkUpdateConstant.php":
                reply(exchange, 200, read("version.txt").trim().getBytes(StandardCharsets.UTF_8));
                break;
            case "getFiles.php":
                reply(exchange, 200, listFiles().getBytes(StandardCharsets.UTF_8));
                break;
            case "sendMailToAdmin.php":
                // The address is compared trimmed and case-insensitively. If the form has no
                // receiverEmailAddress, get returns null, equalsIgnoreCase(null) is false, and the
                // reply is "failure".
                boolean known = read("addresses.txt").lines().anyMatch(a -> a.trim().equalsIgnoreCase(form.get("receiverEmailAddress")));
                if (known)
                    mails.add(form);
                reply(exchange, 200, (known ? "success" : "failure").getBytes(StandardCharsets.UTF_8));
                break;
            case "saveResponse.php":
                responses.add(form);
                reply(exchange, 200, "success".getBytes(StandardCharsets.UTF_8));
                break;
            default:
                // Canonicalizing resolves "..", so "../x" lands outside dataDir and gets a 404, as
                // do directories.
                File file = new File(dataDir, path).getCanonicalFile();
                if (file.isFile() && file.toPath().startsWith(dataDir.toPath()))
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                else
                    reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String listFiles() {
        StringBuilder json = new StringBuilder("[");
        // listFiles returns null when the folder is missing, so the list is then "[]".
        File[] files = new File(dataDir, "files").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Only the first entry leaves the builder at length 1, so every later entry gets a
                // comma before it.
                if (json.length() > 1)
                    json.append(',');
                // A 10-byte file a.pdf gives {"name":"a.pdf","path":"files/a.pdf","fileSize":10}.
                json.append("{\"name\":\"").append(escape(file.getName()))
                    .append("\",\"path\":\"files/").append(escape(file.getName()))
                    .append("\",\"fileSize\":").append(file.length()).append('}');
            }
        }
        return json.append(']').toString();
    }

    private static String escape(String s) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private String read(String name) throws IOException {
        File file = new File(dataDir, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are skipped, and a repeated key keeps its last
            // value. For example, "a=1&b&=2&a=3" gives {a=3}.
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // An empty body gives length 0, which HttpServer takes as chunked output of any length;
        // closing the stream ends it.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
