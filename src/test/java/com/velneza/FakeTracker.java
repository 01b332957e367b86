package com.velneza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * Test helper: a loopback server where stubs/hosts puts the tracker (127.0.0.1:80). It records each
 * request URI and answers a path from {@link #replies} ("ok" by default; "" fails the request).
 */
public class FakeTracker {
	static HttpServer server;
	public static final List<String> requests = new ArrayList<>();
	public static final Map<String, String> replies = new ConcurrentHashMap<>();

	public static void start() throws Exception {
		synchronized (requests) {
			requests.clear();
		}
		replies.clear();
		// The server outlives each test; later calls only reset the state cleared above.
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			synchronized (requests) {
				requests.add(exchange.getRequestURI().toString());
			}
			String reply = replies.getOrDefault(exchange.getRequestURI().getPath(), "ok");
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// An empty reply becomes status 500 with no body (length -1), so replies.put("/fail",
			// "") makes that path fail.
			exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each pass, so one already true returns without idling;
		// otherwise each pass idles the looper, then sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the count of request URIs in which the pattern is found reaches n. */
	public static void requests(int n, String pattern) throws InterruptedException {
		until(() -> count(pattern) >= n);
	}

	public static void request(String pattern) throws InterruptedException {
		requests(1, pattern);
	}

	public static long count(String pattern) {
		synchronized (requests) {
			// find() matches anywhere in the URI, so callers anchor their patterns with ^
			// themselves.
			return requests.stream().filter(uri -> Pattern.compile(pattern).matcher(uri).find()).count();
		}
	}
}
