// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video site, which can't be reached here: a small HTTP server on the loopback
 * address that plays the site's part in the exchange vget 1.1.2 makes. The game reaches it as its
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). The link's id names a file
 * ID.mp4 in the media folder; its name is the video's title. An unknown id is answered as deleted.
 *
 * Usage: VideoSiteStub PORT MEDIA_FOLDER
 */
public class VideoSiteStub {

    private final File folder;
    private final HttpServer server;

    public VideoSiteStub(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String id = query(exchange.getRequestURI().getRawQuery()).getOrDefault(path.equals("/get_video_info") ? "video_id" : "id", "");
            File video = new File(folder, id + ".mp4");
            if (path.equals("/get_video_info")) {
                sendInfo(exchange, id, video);
            } else if (path.equals("/videoplayback") && video.isFile()) {
                sendVideo(exchange, video);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void sendInfo(HttpExchange exchange, String id, File video) throws IOException {
        String body;
        if (video.isFile() && !id.isEmpty()) {
            String stream = "url=" + encode("http://www.youtube.com/videoplayback?id=" + encode(id)) + "&itag=18&sig=" + encode(id);
            body = "status=ok&title=" + encode(id) + "&thumbnail_url=" + encode("http://www.youtube.com/vi/" + encode(id) + "/default.jpg")
                    + "&url_encoded_fmt_stream_map=" + encode(stream);
        } else {
            body = "status=fail&errorcode=100&reason=" + encode("This video has been removed.");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The whole file, or the one range "bytes=FROM-TO" (TO optional) that a Range header asks for.
     */
    private void sendVideo(HttpExchange exchange, File video) throws IOException {
        long size = video.length();
        long from = 0;
        long to = size - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            from = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(bounds[1].trim()));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            exchange.sendResponseHeaders(206, to - from + 1);
        } else {
            exchange.sendResponseHeaders(200, size);
        }
        try (RandomAccessFile file = new RandomAccessFile(video, "r"); OutputStream out = exchange.getResponseBody()) {
            file.seek(from);
            byte[] buffer = new byte[65536];
            long left = to - from + 1;
            int read;
            while (left > 0 && (read = file.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        VideoSiteStub stub = new VideoSiteStub(Integer.parseInt(args[0]), new File(args[1]));
        stub.start();
        System.out.println("Video site stand-in on 127.0.0.1:" + stub.getPort() + " serving " + args[1]);
    }
}
