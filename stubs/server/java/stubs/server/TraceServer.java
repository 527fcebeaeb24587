/*
 * Stand-in for the app's trace back-end (/eapi/trace/user/...), for tests and local runs.
 * Seeded from seed.json on the class path; uploaded pictures and submitted batches are kept in memory.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TraceServer {
	private static final String USER = "/eapi/trace/user/", PIC = "/eapi/trace/pic/";
	/** The list key each user call answers with (null on failure). */
	private static final Map<String, String> KEYS = Map.of("prodlist.json", "productList", "taskitem.json", "taskItemVOs",
			"taskcomplete.json", "completedVOs", "tracecodenum.json", "codedNum", "checkqrcode.json", "qrcodeEntityVO",
			"storagelist.json", "storageVOs", "dealerlist.json", "dealerVOList", "supplierlist.json", "dealerVOList",
			"subproductlist.json", "subProductVOs");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JSONObject seed;
	private final Map<String, byte[]> pictures = new HashMap<>();
	private final List<JSONObject> batches = new ArrayList<>();

	private TraceServer(int port) throws IOException {
		try (InputStream in = TraceServer.class.getResourceAsStream("/stubs/server/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (JSONObject t : list("taskItems"))
			for (Object c : t.getJSONObject("taskItemContentVOList").values())
				((JSONObject) c).put("refTaskItemId", t.get("taskItemId"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/eapi/trace/", this::exchange);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the server on 127.0.0.1:port (18098 in the app's setting). */
	public static TraceServer start(int port) {
		try {
			return new TraceServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		start(18098);
		System.out.println("TraceServer on http://127.0.0.1:18098" + USER);
	}

	private synchronized void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes(), out = null;
		String ctype = "application/json; charset=UTF-8";
		if (path.startsWith(PIC)) {
			out = pictures.get(path.substring(PIC.length()));
			ctype = "image/jpeg";
		} else if (path.startsWith(USER) && path.endsWith("/picupload.json")) {
			out = bytes(upload(path.substring(USER.length()).split("/")[0], type, body));
		} else if (path.startsWith(USER)) {
			Map<String, String> f = form(ex.getRequestURI().getRawQuery() + "&" + new String(body, StandardCharsets.UTF_8));
			String name = path.substring(USER.length());
			if (name.equals("login.json") || name.equals("tracebath.json") || KEYS.containsKey(name))
				out = bytes(call(name, f));
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", ctype);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private JSONObject call(String name, Map<String, String> f) {
		if (name.equals("login.json")) {
			JSONObject u = find(list("users"), "userName", f.get("userName"));
			if (u == null || !u.getString("passwd").equals(f.get("passwd")))
				return resp(-1, "用户名或密码错误", "userVO", null);
			JSONObject vo = new JSONObject(new HashMap<>(u));
			vo.remove("passwd");
			vo.remove("products");
			return resp(0, "登录成功", "userVO", vo);
		}
		if (name.equals("tracebath.json")) {
			JSONObject b;
			try {
				b = JSON.parseObject(f.get("traceInfoBathReqVOJSON"));
			} catch (RuntimeException e) {
				b = null;
			}
			if (b == null || b.getJSONObject("baseDataVO") == null)
				return resp(-1, "提交数据格式错误");
			if (find(list("users"), "userId", b.getString("userId")) == null)
				return resp(-1, "用户不存在");
			batches.add(b);
			return resp(0, "提交成功");
		}
		String key = KEYS.get(name);
		JSONObject u = f.containsKey("userId") ? find(list("users"), "userId", f.get("userId"))
				: find(list("users"), "userName", f.get("userName"));
		if (u == null)
			return resp(-1, "用户不存在", key, null);
		String productId = f.get("productId");
		switch (name) {
		case "prodlist.json":
			List<JSONObject> products = new ArrayList<>();
			for (Object id : u.getJSONArray("products"))
				products.add(find(list("products"), "productId", (String) id));
			return resp(0, "获取成功", key, products);
		case "taskitem.json":
			return resp(0, "获取成功", key, filter("taskItems", productId));
		case "subproductlist.json":
			return resp(0, "获取成功", key, filter("subProducts", productId));
		case "storagelist.json":
			return resp(0, "获取成功", key, seed.get("storages"));
		case "dealerlist.json":
			return resp(0, "获取成功", key, seed.get("dealers"));
		case "supplierlist.json":
			return resp(0, "获取成功", key, seed.get("suppliers"));
		case "checkqrcode.json":
			String codeNo = seed.getJSONObject("qrcodes").getString(f.get("codeValue"));
			if (codeNo == null)
				return resp(-1, "无效的二维码", key, null);
			return resp(0, "二维码有效", key, Map.of("codeNo", codeNo));
		case "tracecodenum.json":
			int n = 0;
			for (JSONObject b : batches)
				if (Objects.equals(b.getString("productId"), productId) && b.getJSONObject("qrcodeVO") != null)
					n += b.getJSONObject("qrcodeVO").getJSONArray("codeValue").size();
			return resp(0, "获取成功", key, String.valueOf(n));
		default: // taskcomplete.json
			List<JSONObject> done = new ArrayList<>();
			for (int i = batches.size() - 1; i >= 0; i--)
				if (Objects.equals(batches.get(i).getString("userId"), u.getString("userId")))
					done.add(completed(batches.get(i)));
			int from = Math.min(done.size(), (Integer.parseInt(f.getOrDefault("pageNo", "1")) - 1) * 10);
			return resp(0, "获取成功", key, done.subList(from, Math.min(done.size(), from + 10)));
		}
	}

	/** One stored batch as a completed-task row. */
	private JSONObject completed(JSONObject b) {
		JSONObject base = b.getJSONObject("baseDataVO"), c = new JSONObject();
		JSONObject product = find(list("products"), "productId", b.getString("productId"));
		JSONObject task = find(list("taskItems"), "taskItemId", base.getString("refTaskItemId"));
		c.put("productPic", product == null ? "" : product.get("picUrl"));
		c.put("operatePic", base.get("operatorPic"));
		c.put("taskName", task == null ? "" : task.get("taskName"));
		c.put("createDate", base.get("opDate"));
		JSONArray subs = new JSONArray();
		JSONArray items = b.getJSONArray("taskItemContentValueVOList");
		for (int i = 0; items != null && i < items.size(); i++)
			subs.add(Map.of("contents", items.getJSONObject(i).getJSONArray("itemContent"),
					"itemContentType", items.getJSONObject(i).getString("itemContentType")));
		c.put("subTaskCompletedVOs", subs);
		return c;
	}

	private JSONObject upload(String userName, String type, byte[] body) {
		if (find(list("users"), "userName", userName) == null)
			return resp(-1, "用户不存在", "pictureVO", null);
		int k = type == null ? -1 : type.indexOf("boundary=");
		if (k >= 0) { // the first part's bytes: after its headers, up to the next boundary
			String s = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "\r\n--" + type.substring(k + 9).split(";")[0].replace("\"", "").trim();
			int start = s.indexOf("\r\n\r\n") + 4;
			body = Arrays.copyOfRange(body, start, s.indexOf(boundary, start));
		}
		String id = (pictures.size() + 1) + ".jpg";
		pictures.put(id, body);
		return resp(0, "上传成功", "pictureVO",
				Map.of("pictureUrl", "http://127.0.0.1:" + server.getAddress().getPort() + PIC + id));
	}

	private static JSONObject resp(int code, String msg, Object... keyValues) {
		JSONObject r = new JSONObject(true);
		r.put("stateVO", Map.of("code", code, "msg", msg));
		for (int i = 0; i < keyValues.length; i += 2)
			r.put((String) keyValues[i], keyValues[i + 1]);
		return r;
	}

	private List<JSONObject> list(String key) {
		return seed.getJSONArray(key).toJavaList(JSONObject.class);
	}

	private List<JSONObject> filter(String key, String productId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : list(key))
			if (Objects.equals(o.getString("productId"), productId))
				r.add(o);
		return r;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list)
			if (Objects.equals(o.getString(key), value))
				return o;
		return null;
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String p : s.split("&")) {
			int i = p.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static byte[] bytes(JSONObject o) {
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
	}
}
