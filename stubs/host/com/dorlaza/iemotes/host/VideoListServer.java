/*
 * Host stand-in for the FNITE video-list server (APIClient). GET /videos?category=N lists the .mp4 files of
 * the folder it is given as {"data":[{"video_id","videoName","thumbUrl","videoUrl"}, ...]}, the thumbnail
 * being the same-named .png beside each video; every other path serves that file of the folder.
 * Alone: java stubs/host/com/dorlaza/iemotes/host/VideoListServer.java <folder> [port, default 8080]
 */
package com.dorlaza.iemotes.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoListServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/videos")) {
                    send(exchange, 200, "application/json", list(folder, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
                } else {
                    File file = new File(folder, path.substring(1));
                    if (file.isFile() && file.getParentFile().equals(folder)) {
                        send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static byte[] list(File folder, String base) {
        String[] videos = folder.list((dir, name) -> name.endsWith(".mp4"));
        videos = videos == null ? new String[0] : videos;
        Arrays.sort(videos);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < videos.length; i++) {
            String name = videos[i].substring(0, videos[i].length() - ".mp4".length());
            json.append(i == 0 ? "" : ",")
                    .append("{\"video_id\":\"").append(i + 1)
                    .append("\",\"videoName\":").append(quote(name))
                    .append(",\"thumbUrl\":").append(quote(base + encode(name) + ".png"))
                    .append(",\"videoUrl\":").append(quote(base + encode(name) + ".mp4")).append("}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]).getAbsoluteFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(folder, port);
        System.out.println("Serving the .mp4 files of " + folder + " at http://localhost:" + port + "/videos");
    }
}
