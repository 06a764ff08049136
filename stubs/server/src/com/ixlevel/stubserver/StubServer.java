// Stand-in for the app's server (not available): a small JDK HttpServer on 127.0.0.1:8089 that
// answers the paths the app calls, from the seed data in stubserver/seed.json and what the app sends.
package com.ixlevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each part registers its paths in its own Routes class, listed in ROUTES. A path nobody
 * registered answers 404 with a message naming it.
 */
public class StubServer {
	public static final int PORT = 8089;
	private static final String STOPPER = "stubserver.stopper";
	static final Gson GSON = new Gson();

	/** One routes class per part; a part adds its own here. */
	static Routes[] routes() {
		return new Routes[]{new StartRoutes(), new BackgroundRoutes(), new KhbfRoutes(), new KhdaRoutes(), new MainRoutes(),
				new WorksaRoutes(), new WorksbRoutes(), new MarketSharedRoutes(), new MarketBanquetRoutes(), new MarketTerminalRoutes(),
				new MarketPromoRoutes(), new MarketRebateRoutes(), new FangAnRoutes(), new FangAnCheckRoutes(), new HeXiaoRoutes()};
	}

	/** A request's path, method, query and form parameters, and raw body. */
	public static class Request {
		public String method;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body;
		public String contentType;

		public String param(String name) {
			return params.get(name);
		}
	}

	/** Answers a request: a String is sent as it is, anything else as JSON. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	private static StubServer instance;
	private final HttpServer http;
	private final AutoCloseable stopper;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** The seed data, changed by what the app sends. */
	public final JsonObject data;

	private StubServer() throws Exception {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Routes r : routes()) {
			r.register(this);
		}
		// Robolectric loads this class once per sandbox: a server left by another sandbox of this JVM
		// is stopped first (its stopper is a JDK type, shared by every class loader).
		Object previous = System.getProperties().remove(STOPPER);
		if (previous instanceof AutoCloseable) {
			((AutoCloseable) previous).close();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		stopper = () -> http.stop(0);
		System.getProperties().put(STOPPER, stopper);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized StubServer ensureStarted() {
		if (instance == null || System.getProperties().get(STOPPER) != instance.stopper) {
			try {
				instance = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("stub server failed to start", e);
			}
		}
		return instance;
	}

	/** A fresh server holding the seed data only (a test's clean start). */
	public static synchronized StubServer restart() {
		instance = null;
		return ensureStarted();
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("stub server on http://127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	/** Adds a part's own seed file (stubserver/NAME beside seed.json) to the data. */
	public void seed(String name) {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
		JsonObject more = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			data.add(e.getKey(), e.getValue());
		}
	}

	/** The held list under name; an empty one is added when there is none yet. */
	public JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** Registers the handler for a path (any host, any method). */
	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	private void serve(HttpExchange ex) {
		try {
			Request req = new Request();
			req.method = ex.getRequestMethod();
			req.path = ex.getRequestURI().getPath();
			req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			parseForm(ex.getRequestURI().getRawQuery(), req.params);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(buf);
			req.body = buf.toByteArray();
			if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
			}
			Handler handler = handlers.get(req.path);
			Object answer;
			int code = 200;
			if (handler == null) {
				code = 404;
				JsonObject fail = new JsonObject();
				fail.addProperty("state", "fail");
				fail.addProperty("result", "fail");
				fail.addProperty("msg", "unknown path: " + req.path);
				answer = fail;
			} else {
				synchronized (this) {
					answer = handler.handle(req);
				}
			}
			String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
			boolean html = text.startsWith("<");
			byte[] out = text.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
			ex.sendResponseHeaders(code, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** {state, msg[, data]}: the shape BaseResponse reads. */
	public static JsonObject response(boolean success, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("state", success ? "success" : "fail");
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		}
		return o;
	}

	/** {result, msg, data, hasNext}: the envelope the market api's StatusResultAdapter reads as a BaseResponse. */
	static JsonObject envelope(JsonElement data, boolean hasNext) {
		JsonObject o = result("success", "");
		o.add("data", data);
		o.addProperty("hasNext", hasNext);
		return o;
	}

	/** {result, msg}: the shape of the older login-era answers. */
	public static JsonObject result(String result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		return o;
	}
}
