/*
 * Stand-in for the app's own backend server (api.example, patent-app.example, service.example,
 * paths /app/Api, /app/Api2 and /app/UploadFileApi) and for the patent office's pages that the app
 * crawls for it (office.example), which can't be had here. One HTTP server on 127.0.0.1: start()
 * sets the JVM's proxy settings to it, so the code's URLs stay as they are.
 * The office pages are rendered from the patents in its data file (stubs/backend/patents.json);
 * the server answers a query only from the pages that the app fetched and uploaded back to it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.calnovex.pm.npm.pc.DoPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PatentServer {
	public static final String DATA = "stubs/backend/patents.json";
	private static final String OFFICE = "http://office.example";
	private static final String[] BASIC = { "zlname", "zlzt", "bsf", "sqhdian", "zllx", "sqdate",
			"dqzt", "sqr", "fmr", "flh", "lsjllist" };

	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JSONObject data;
	private final Map<String, String> uploads = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> records = new ConcurrentHashMap<>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	/** The dowhat of each request to the Api paths, in order. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** When set, as a full or failing server would, each upload is answered NO and not kept. */
	public volatile boolean refuseUploads;

	private PatentServer(String dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(executor);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", "error");
			}
		});
	}

	public static PatentServer start(String dataFile) throws Exception {
		PatentServer server = new PatentServer(dataFile);
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdown();
	}

	/** Starts the stand-in and runs DoPost against it. */
	public static void main(String[] args) throws Exception {
		PatentServer server = start(args.length > 0 ? args[0] : DATA);
		DoPost.main(new String[0]);
		server.stop();
	}

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (path.equals("/app/UploadFileApi")) {
			if (!refuseUploads) {
				uploads.put(ex.getRequestHeaders().getFirst("filename"), body);
			}
			reply(ex, 200, "application/json", refuseUploads ? "{\"backcode\":\"NO\"}" : "{\"backcode\":\"OK\"}");
		} else if (path.equals("/app/Api") || path.equals("/app/Api2")) {
			Map<String, String> param = form(body);
			calls.add(param.get("dowhat"));
			reply(ex, 200, "application/json", api(param).toString());
		} else if (path.equals("/pub/JBXX")) {
			reply(ex, 200, "text/html", publicPage(query.get("sqh"), "著录项目", BASIC));
		} else if (path.equals("/pub/YJF")) {
			reply(ex, 200, "text/html", publicPage(query.get("sqh"), "应缴费信息", "fytxlist"));
		} else if (path.equals("/efs/login")) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			ex.getResponseHeaders().add("Set-Cookie", "EFS=" + session + "; Path=/");
			reply(ex, 200, "text/html", "<html><body>登录成功</body></html>");
		} else if (path.equals("/efs/DZSQ")) {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			JSONObject pat = patent(query.get("sqh"));
			boolean in = cookie != null && cookie.startsWith("EFS=") && sessions.contains(cookie.substring(4));
			reply(ex, 200, "text/html", !in ? "<html><body>请先登录</body></html>"
					: page("电子申请", pat, names(pat)));
		} else {
			reply(ex, 404, "text/plain", "not found");
		}
	}

	private JSONObject api(Map<String, String> param) throws Exception {
		String dowhat = param.get("dowhat");
		String sqh = param.get("sqh");
		JSONObject answer = new JSONObject().put("backcode", "NO");
		if ("FIRSTACCESS".equals(dowhat) && patent(sqh) != null) {
			answer.put("backcode", "OK").put("urls", new JSONArray()
					.put(new JSONObject().put("filename", "JBXX").put("url", OFFICE + "/pub/JBXX?sqh=" + sqh))
					.put(new JSONObject().put("filename", "YJF").put("url", OFFICE + "/pub/YJF?sqh=" + sqh)));
		} else if ("SECONDACCESS".equals(dowhat) && patent(sqh) != null) {
			JSONObject pat = read(sqh, sqh + "JBXX", sqh + "YJF");
			if (pat != null) {
				answer.put("backcode", "OK").put("pat", pat);
			} else {
				answer.put("backcode", "WEIGONGKAI").put("urls", new JSONArray().put(new JSONObject()
						.put("filename", "DZSQ").put("url", OFFICE + "/efs/login?sqh=" + sqh)
						.put("url2", OFFICE + "/efs/DZSQ?sqh=" + sqh)));
			}
		} else if ("THIRDACCESS".equals(dowhat)) {
			JSONObject pat = read(sqh, sqh + "DZSQ");
			if (pat != null) {
				answer.put("backcode", "OK").put("pat", pat);
			}
		} else if ("PATHAS".equals(dowhat) && records.containsKey(sqh)) {
			answer.put("backcode", "OK").put("pat", records.get(sqh));
		} else if ("GETSQHS".equals(dowhat)) {
			JSONArray sent = new JSONObject(param.get("sqhs")).getJSONArray("sqhs");
			JSONArray held = new JSONArray();
			for (int i = 0; i < sent.length(); i++) {
				if (patent(sent.getString(i)) != null) {
					held.put(sent.getString(i));
				}
			}
			answer.put("backcode", "OK").put("rsqhs", held);
		} else if ("SHOWAD".equals(dowhat)) {
			JSONObject notice = data.optJSONObject("notice");
			if (notice != null) {
				answer = new JSONObject(notice.toString()).put("backcode", "ok");
			} else {
				answer.put("backcode", "no");
			}
		}
		return answer;
	}

	private JSONObject patent(String sqh) {
		return sqh == null ? null : data.optJSONObject("patents").optJSONObject(sqh);
	}

	private static String[] names(JSONObject object) {
		List<String> names = new ArrayList<>();
		if (object != null) {
			object.keys().forEachRemaining(names::add);
		}
		return names.toArray(new String[0]);
	}

	/** The patent record read out of the uploaded pages, or null when they don't hold one. */
	private JSONObject read(String sqh, String... files) throws Exception {
		JSONObject pat = new JSONObject();
		for (String file : files) {
			Document doc = Jsoup.parse(uploads.getOrDefault(file, ""));
			for (Element td : doc.select("td[id]")) {
				pat.put(td.id(), td.text());
			}
			for (Element table : doc.select("table[id]")) {
				JSONArray rows = new JSONArray();
				for (Element tr : table.select("tr")) {
					JSONObject row = new JSONObject();
					for (Element td : tr.select("td[class]")) {
						row.put(td.className(), td.text());
					}
					rows.put(row);
				}
				pat.put(table.id(), rows);
			}
		}
		if (!pat.has("zlname")) {
			return null;
		}
		records.put(sqh, pat);
		return pat;
	}

	private String publicPage(String sqh, String title, String... keys) throws Exception {
		JSONObject pat = patent(sqh);
		return pat == null || pat.optBoolean("unpublished") ? page(title, null) : page(title, pat, keys);
	}

	/** An office page: each text field in a cell named by its id, each list in a table. */
	private static String page(String title, JSONObject pat, String... keys) throws Exception {
		Document doc = Document.createShell("");
		doc.title(title);
		doc.body().appendElement("h1").text(title);
		if (pat == null) {
			doc.body().appendElement("p").text("无查询结果");
			return doc.outerHtml();
		}
		Element fields = doc.body().appendElement("table");
		for (String key : keys) {
			Object value = pat.get(key);
			if (value instanceof JSONArray) {
				Element table = doc.body().appendElement("table").id(key);
				JSONArray rows = (JSONArray) value;
				for (int i = 0; i < rows.length(); i++) {
					Element tr = table.appendElement("tr");
					JSONObject row = rows.getJSONObject(i);
					for (String name : names(row)) {
						tr.appendElement("td").addClass(name).text(date(row.getString(name)));
					}
				}
			} else if (value instanceof String) {
				Element tr = fields.appendElement("tr");
				tr.appendElement("th").text(key);
				tr.appendElement("td").id(key).text(date((String) value));
			}
		}
		return doc.outerHtml();
	}

	/** "+N" and "-N" in the data file stand for N days after or before today. */
	private static String date(String value) {
		return value.matches("[+-]\\d+") ? LocalDate.now().plusDays(Long.parseLong(value)).toString() : value;
	}

	private static Map<String, String> form(String text) throws Exception {
		Map<String, String> map = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
