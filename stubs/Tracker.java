/*
 * Stand-in for the tracker, the ad and analytics server at t.tracker.example, which is not rebuilt.
 * Run as `java stubs/Tracker.java` (port 80 on 127.0.0.1; stubs/hosts maps the name there).
 * /init answers {"ads": <stubs/ads.json>}; /aw?page=N answers page N (10 entries a page) of the
 * entries in stubs/wall.json, one entry a line, then an empty list; every other path answers "ok".
 * It prints each request line.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

public class Tracker {

	public static void main(String[] args) throws Exception {
		Path dir = Path.of("stubs");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			System.out.println("tracker: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			String reply = "ok";
			if (path.equals("/init")) {
				reply = "{\"ads\": " + Files.readString(dir.resolve("ads.json")) + "}";
			} else if (path.equals("/aw")) {
				int page = Integer.parseInt(query.replaceAll(".*\\bpage=(\\d+).*", "$1"));
				List<String> entries = Files.readAllLines(dir.resolve("wall.json")).stream()
						.map(String::trim).filter(line -> line.startsWith("{") && !line.endsWith("["))
						.map(line -> line.replaceAll(",$", "")).collect(Collectors.toList());
				reply = "{\"apps\": [" + entries.stream().skip((page - 1) * 10L).limit(10).collect(Collectors.joining(",")) + "]}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("tracker: listening on 127.0.0.1:80");
	}
}
