/*
 * Stand-in for the vendor platform and API servers the app talks to: the vendor platform (login,
 * product servers, monitor servers, product config), every /qyjson API path, the map geocoding URL
 * and the files it stores or names. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver +
 * Gson), state in memory, loaded from /server/seed.json on the class path.
 *
 * Reached two ways: as the HTTP proxy of the vendor and map URLs (http.proxyHost/http.proxyPort set
 * to 127.0.0.1 and getPort(); a proxied request carries its full URL), and directly at
 * http://127.0.0.1:<port>/qyjson/... (the product-servers answer names 127.0.0.1 and this port).
 * Paths are matched with scheme and host stripped and repeated slashes collapsed; vendor URLs named
 * by a query marker ("?getShareLinks", "?monitorserver.getServer", "?getProductConfig") match on
 * path + marker. Unknown paths answer 404.
 *
 * Seeded logins (loginName / password; the seed holds TextUtils.encryption(password) = MD5 hex):
 *   zhangwei  / zw123456  user 1001 张伟, site 320106001 鼓楼中心站, employee_state 3, has a profile
 *   lina      / ln654321  user 1002 李娜, site 320102002 玄武分站, employee_state 6, has a profile
 *   wangqiang / wq888888  user 1003 王强, site 320106001 鼓楼中心站, employee_state 3, no profile yet,
 *                         a mandatory new version (a user's own softupdate replaces the product's)
 *
 * For tests: ApiServer.start(0) starts it on a free port; getPort(), baseUrl(), stop().
 * state() is the live Gson tree (the seed's collections: users, sites, cameras, groups, contacts,
 * employees, shares (with comments), fence, reviews, notices, gallery, monitorServers, product,
 * places; plus sessions {login_key: user id}, uploads [{name, url, field, fileName, size}],
 * shareLinks, pushes). Requests are served under the server's lock: read it inside
 * synchronized (server) { ... } while the app may still be calling. file(name) gives a stored
 * file's bytes (seeded images, the update package and uploads, served at baseUrl() + "/files/" + name).
 * In the seed "{BASE}" stands for baseUrl(), "{TODAY}"/"{YESTERDAY}" for those dates (yyyy-MM-dd).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService executor;
	private final JsonObject state;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** An answer: status, content type and body. */
	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private ApiServer(HttpServer http) throws IOException {
		this.http = http;
		this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ApiServer");
				t.setDaemon(true);
				return t;
			}
		});
		this.state = loadSeed();
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.setExecutor(executor);
	}

	public static ApiServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ApiServer server = new ApiServer(http);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The live state tree; lock on this server while the app may be calling. */
	public JsonObject state() {
		return state;
	}

	/** A stored file's bytes (seeded image or upload), or null. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	public static void main(String[] args) throws InterruptedException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("ApiServer on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- seed

	private JsonObject loadSeed() throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json");
		if (in == null) {
			throw new IOException("/server/seed.json not on the class path");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		long day = 24L * 3600 * 1000;
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8)
				.replace("{BASE}", baseUrl())
				.replace("{TODAY}", ymd.format(new Date()))
				.replace("{YESTERDAY}", ymd.format(new Date(System.currentTimeMillis() - day)));
		Matcher m = Pattern.compile(Pattern.quote(baseUrl() + "/files/") + "([A-Za-z0-9_.-]+\\.(png|jpg|apk))").matcher(text);
		while (m.find()) {
			files.put(m.group(1), m.group(2).equals("apk") ? ("package " + m.group(1)).getBytes(StandardCharsets.UTF_8)
					: image(m.group(1), m.group(2)));
		}
		JsonObject s = JsonParser.parseString(text).getAsJsonObject();
		s.add("sessions", new JsonObject());
		s.add("uploads", new JsonArray());
		s.add("shareLinks", new JsonArray());
		s.add("pushes", new JsonArray());
		return s;
	}

	/** A small solid-colour picture, its colour taken from the name. */
	private static byte[] image(String name, String ext) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(name.hashCode() & 0xffffff);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, (x + y) % 8 == 0 ? 0xffffff : c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, ext.equals("png") ? "png" : "jpeg", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request r = new Request(exchange.getRequestURI().toString(),
					exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
			synchronized (this) {
				reply = route(r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (reply == null) {
			reply = new Reply(404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(reply.body);
		os.close();
	}

	private Reply route(Request r) {
		if (r.path.startsWith("/files/")) {
			byte[] b = files.get(r.path.substring("/files/".length()));
			return b == null ? null : new Reply(200, contentType(r.path), b);
		}
		if (r.path.startsWith("/share/")) {
			JsonObject link = byField(arr("shareLinks"), "id", r.path.substring("/share/".length()));
			return link == null ? null : new Reply(200, "text/html;charset=UTF-8", linkPage(link).getBytes(StandardCharsets.UTF_8));
		}
		JsonElement answer = null;
		for (String marker : r.markers) {
			answer = api(r.path + "?" + marker, r);
			if (answer != null) {
				break;
			}
		}
		if (answer == null) {
			answer = api(r.path, r);
		}
		if (answer == null) {
			return null;
		}
		return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private JsonElement api(String key, Request r) {
		switch (key) {
		case "/vendorapi/login": return login(r);
		case "/vendorapi/u/product/productServers": return productServers(r);
		case "/vendorapi/u/apibus?monitorserver.getServer": return monitorServers(r);
		case "/vendorapi/u/product?getProductConfig": return productConfig(r);
		case "/maps/api/geocode/json": return geocode(r);
		case "/qyjson/api/cameraGroup/list": return groupList(r);
		case "/qyjson/api/camera/cameraList": return cameraList(r);
		case "/qyjson/api/cameraGroup/listBySite": return groupsBySite(r);
		case "/qyjson/api/cameraGroup/addGroup": return addGroup(r);
		case "/qyjson/api/cameraDetail/addDetail": return addDetail(r);
		case "/qyjson/api/cameraGroup/updateGroup": return updateGroup(r);
		case "/qyjson/api/cameraGroup/deleteGroup": return deleteGroup(r);
		case "/qyjson/api/employeeDetail/getEmployeeDetail": return employees();
		case "/qyjson/api/camera/addShare": return addShare(r);
		case "/qyjson/api/camera/getPhotoUrl": return uploadPhoto(r);
		case "/qyjson/api/camera/shareGiveDetail": return sharePage(r, "receive_code", true);
		case "/qyjson/api/camera/shareListDetail": return sharePage(r, "employee_code", false);
		case "/qyjson/api/comment/add": return addComment(r);
		case "/qyjson/api/camera/querySendData": return fence(r);
		case "/qyjson/u/shareLinks?getShareLinks": return shareLink(r);
		case "/qyjson/api/userDetail/getUserInfo": return userInfo(r);
		case "/qyjson/api/userDetail/update": return saveProfile(r, "修改成功");
		case "/qyjson/api/userDetail/add": return saveProfile(r, "添加成功");
		case "/qyjson/api/push/push": return push(r);
		case "/qyjson/api/yingsu/reviewRecord/recordInfoByUserId": return reviewsByUser(r);
		case "/qyjson/api/yingsu/reviewRecord/recordInfoBySiteId": return reviewsBySite(r);
		case "/qyjson/api/share/shareByInfo": return sharesReceived(r);
		case "/qyjson/api/share/shareById": return shareById(r);
		case "/qyjson/api/share/deleteShareById": return deleteShare(r);
		case "/qyjson/api/yingsu/siteDaily/offonlineByUserId": return notices(r);
		case "/qyjson/api/yingsu/gallery/getDataByUserId": return gallery(r);
		case "/qyjson/api/contacts/list": return contacts(r);
		case "/qyjson/api/contacts/add": return addContacts(r);
		case "/qyjson/api/contacts/delete": return deleteContact(r);
		case "/qyjson/api/contacts/isFriend": return isFriend(r);
		case "/qyjson/api/yingsu/reviewArea/getDataByAreaId": return searchPeople(r);
		case "/qyjson/api/yingsu/employee/getStateByUserId": return permission(r);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- vendor platform

	private JsonObject login(Request r) {
		JsonObject product = state.getAsJsonObject("product");
		String code = r.get("productCode");
		if (code != null && !code.equals(str(product, "code"))) {
			return fail("产品不存在");
		}
		JsonObject u = byField(arr("users"), "loginName", r.get("loginName"));
		String digest = r.get("password");
		if (u == null || digest == null || !digest.equalsIgnoreCase(str(u, "password"))) {
			return fail("用户名或密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		state.getAsJsonObject("sessions").addProperty(key, str(u, "id"));
		JsonObject site = byField(arr("sites"), "site_no", str(u, "site"));
		JsonObject info = new JsonObject();
		info.addProperty("USER_NAME", str(u, "USER_NAME"));
		info.addProperty("SITE_ID", str(site, "site_id"));
		info.addProperty("PHONE", str(u, "phone"));
		info.addProperty("SITE_NO", str(u, "site"));
		info.addProperty("SITE_NAME", str(site, "site_name"));
		info.addProperty("USER_ID", str(u, "id"));
		info.addProperty("LOGIN_NAME", str(u, "LOGIN_NAME"));
		info.addProperty("CUSTOMER_ID", str(u, "CUSTOMER_ID"));
		info.addProperty("PRODUCT_ID", str(u, "PRODUCT_ID"));
		JsonObject o = ok("登录成功");
		o.addProperty("login_key", key);
		o.add("userInfo", info);
		o.add("softupdate", (u.has("softupdate") ? u : product).get("softupdate").deepCopy());
		return o;
	}

	/** The user of a login key, when the customer id (if given) is that user's; else null. */
	private JsonObject session(Request r, String customerParam) {
		String key = r.get("loginKey", "login_key");
		if (key == null || !state.getAsJsonObject("sessions").has(key)) {
			return null;
		}
		JsonObject u = byField(arr("users"), "id", state.getAsJsonObject("sessions").get(key).getAsString());
		String customer = r.get(customerParam);
		if (u == null || (customer != null && !customer.equals(str(u, "CUSTOMER_ID")))) {
			return null;
		}
		return u;
	}

	private JsonObject productServers(Request r) {
		String code = r.get("productCode");
		if (session(r, "customerId") == null
				|| (code != null && !code.equals(str(state.getAsJsonObject("product"), "code")))) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject server = new JsonObject();
		server.addProperty("serverAddr", "127.0.0.1");
		server.addProperty("port", String.valueOf(getPort()));
		JsonArray data = new JsonArray();
		data.add(server);
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject monitorServers(Request r) {
		JsonObject u = session(r, "customer.id");
		if (u == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonArray data = new JsonArray();
		for (JsonObject s : each(arr("monitorServers"))) {
			if (str(u, "CUSTOMER_ID").equals(str(s, "customer"))) {
				JsonObject d = s.deepCopy();
				d.remove("customer");
				data.add(d);
			}
		}
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	private JsonObject productConfig(Request r) {
		JsonObject product = state.getAsJsonObject("product");
		String productId = r.get("product.id");
		if (session(r, "customer.id") == null || (productId != null && !productId.equals(str(product, "id")))) {
			return fail("登录已失效，请重新登录");
		}
		String type = r.get("type");
		JsonObject data = new JsonObject();
		if (type != null && product.getAsJsonObject("config").has(type)) {
			data.add(type, product.getAsJsonObject("config").get(type));
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	/**
	 * Only the nearest seeded place comes back, as one result holding just formatted_address, and
	 * no key is checked; the public reverse-geocoding API at this path returns several results,
	 * each with address components, geometry and a place id, and refuses requests that carry no
	 * key.
	 */
	private JsonObject geocode(Request r) {
		JsonObject o = new JsonObject();
		JsonArray results = new JsonArray();
		o.add("results", results);
		String latlng = r.get("latlng");
		double lat;
		double lng;
		try {
			String[] parts = latlng.split(",");
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		} catch (RuntimeException e) {
			o.addProperty("status", "INVALID_REQUEST");
			return o;
		}
		JsonObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonObject p : each(arr("places"))) {
			double dLat = p.get("lat").getAsDouble() - lat;
			double dLng = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
			double d = dLat * dLat + dLng * dLng;
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		if (best == null) {
			o.addProperty("status", "ZERO_RESULTS");
			return o;
		}
		JsonObject result = new JsonObject();
		result.addProperty("formatted_address", str(best, "formatted_address"));
		results.add(result);
		o.addProperty("status", "OK");
		return o;
	}

	// ---------------------------------------------------------------- groups and cameras

	private JsonObject groupList(Request r) {
		JsonObject u = user(r.get("userName", "UserName", "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject g : each(arr("groups"))) {
			if (!str(u, "id").equals(str(g, "user"))) {
				continue;
			}
			for (JsonObject c : each(g.getAsJsonArray("cameras"))) {
				JsonObject cam = camera(str(c, "camera_id"));
				JsonObject row = new JsonObject();
				row.addProperty("camera_group_id", str(g, "id"));
				row.addProperty("device_camera_id", str(c, "camera_id"));
				row.addProperty("type", str(cam, "type"));
				row.addProperty("device_camera_name", str(c, "alias"));
				row.addProperty("type_name", str(g, "group_name"));
				data.add(row);
			}
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject cameraList(Request r) {
		JsonObject u = user(r.get("userName", "UserName", "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonElement siteNo : u.getAsJsonArray("see_sites")) {
			JsonObject site = byField(arr("sites"), "site_no", siteNo.getAsString());
			Map<String, JsonArray> byType = new LinkedHashMap<String, JsonArray>();
			for (JsonObject c : each(arr("cameras"))) {
				if (!siteNo.getAsString().equals(str(c, "site"))) {
					continue;
				}
				if (!byType.containsKey(str(c, "type_name"))) {
					byType.put(str(c, "type_name"), new JsonArray());
				}
				JsonObject cd = new JsonObject();
				cd.addProperty("groupName", str(c, "type_name"));
				cd.addProperty("cameraGroupId", str(site, "site_id"));
				cd.addProperty("deviceCameraId", str(c, "camera_id"));
				cd.addProperty("deviceCamereName", str(c, "name"));
				cd.addProperty("type", str(c, "type"));
				byType.get(str(c, "type_name")).add(cd);
			}
			JsonArray types = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
				JsonObject t = new JsonObject();
				t.addProperty("typeName", e.getKey());
				t.add("cameraData", e.getValue());
				types.add(t);
			}
			JsonObject s = new JsonObject();
			s.addProperty("siteName", str(site, "site_name"));
			s.add("data", types);
			data.add(s);
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject groupsBySite(Request r) {
		String siteNo = r.get("siteId");
		if (siteNo == null) {
			return fail("站点编号不能为空");
		}
		JsonArray data = new JsonArray();
		for (JsonObject g : each(arr("groups"))) {
			if (siteNo.equals(str(g, "site"))) {
				JsonObject d = new JsonObject();
				d.addProperty("id", str(g, "id"));
				d.addProperty("group_name", str(g, "group_name"));
				data.add(d);
			}
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject newGroup(JsonObject u, String name, String siteNo) {
		JsonObject g = new JsonObject();
		g.addProperty("id", nextId(arr("groups")));
		g.addProperty("user", str(u, "id"));
		g.addProperty("site", siteNo != null ? siteNo : str(u, "site"));
		g.addProperty("group_name", name);
		g.add("cameras", new JsonArray());
		arr("groups").add(g);
		return g;
	}

	private JsonObject addGroup(Request r) {
		JsonObject u = user(r.get("userName", "UserName", "userId"));
		String name = r.get("groupName");
		if (u == null) {
			return fail("用户不存在");
		}
		if (name == null) {
			return fail("分组名不能为空");
		}
		if (userGroup(u, name) != null) {
			return fail("分组已存在");
		}
		newGroup(u, name, r.get("siteId"));
		return ok("添加分组成功");
	}

	private JsonObject userGroup(JsonObject u, String name) {
		for (JsonObject g : each(arr("groups"))) {
			if (str(u, "id").equals(str(g, "user")) && name.equals(str(g, "group_name"))) {
				return g;
			}
		}
		return null;
	}

	private JsonObject addDetail(Request r) {
		JsonObject u = user(r.get("UserName", "userName", "userId"));
		String name = r.get("groupName");
		String cameraId = r.get("cameraId");
		String siteNo = r.get("siteId");
		if (u == null) {
			return fail("用户不存在");
		}
		if (name == null) {
			return fail("分组不能为空");
		}
		if (camera(cameraId) == null) {
			return fail("摄像头不存在");
		}
		JsonObject g = userGroup(u, name);
		if (g == null && siteNo != null) {
			for (JsonObject sg : each(arr("groups"))) {
				if (siteNo.equals(str(sg, "site")) && name.equals(str(sg, "group_name"))) {
					g = sg;
					break;
				}
			}
		}
		if (g == null) {
			g = newGroup(u, name, siteNo);
		}
		if (byField(g.getAsJsonArray("cameras"), "camera_id", cameraId) != null) {
			return fail("该摄像头已在此分组中");
		}
		String alias = r.get("cameraCustomAlias");
		JsonObject c = new JsonObject();
		c.addProperty("camera_id", cameraId);
		c.addProperty("alias", alias != null ? alias : str(camera(cameraId), "name"));
		g.getAsJsonArray("cameras").add(c);
		return ok("添加成功");
	}

	private JsonObject updateGroup(Request r) {
		JsonObject g = byField(arr("groups"), "id", r.get("id"));
		String name = r.get("groupName");
		if (g == null) {
			return fail("分组不存在");
		}
		if (name == null) {
			return fail("分组名不能为空");
		}
		g.addProperty("group_name", name);
		return ok("修改成功");
	}

	private JsonObject deleteGroup(Request r) {
		JsonObject g = byField(arr("groups"), "id", r.get("id"));
		if (g == null) {
			return fail("分组不存在");
		}
		arr("groups").remove(g);
		return ok("删除成功");
	}

	private JsonObject fence(Request r) {
		String siteNo = r.get("siteId");
		if (siteNo == null) {
			return fail("站点编号不能为空");
		}
		JsonArray data = new JsonArray();
		for (JsonObject f : each(arr("fence"))) {
			if (siteNo.equals(str(f, "site"))) {
				JsonObject c = camera(str(f, "camera_id"));
				JsonObject d = new JsonObject();
				d.addProperty("SITE_NAME", str(byField(arr("sites"), "site_no", siteNo), "site_name"));
				d.addProperty("DEVICE_CAMERA_NAME", str(c, "name"));
				d.addProperty("CAMERA_ID", str(f, "camera_id"));
				d.addProperty("type", str(c, "type"));
				data.add(d);
			}
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	// ---------------------------------------------------------------- people

	private JsonObject employees() {
		JsonArray data = new JsonArray();
		for (JsonObject e : each(arr("employees"))) {
			JsonObject d = new JsonObject();
			d.addProperty("id", str(e, "id"));
			d.addProperty("area_name", str(e, "area_name"));
			d.addProperty("employee_name", str(e, "employee_name"));
			d.addProperty("employee_phone", str(e, "employee_phone"));
			d.addProperty("site_name", str(byField(arr("sites"), "site_no", str(e, "site")), "site_name"));
			data.add(d);
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	/** A contact entry for a user or directory employee id; null when unknown. */
	private JsonObject person(String id) {
		JsonObject u = byField(arr("users"), "id", id);
		JsonObject d = new JsonObject();
		d.addProperty("id", id);
		if (u != null) {
			d.addProperty("user_name", str(u, "USER_NAME"));
			d.addProperty("head_img_url", str(u.getAsJsonObject("profile"), "head_img_url"));
			d.addProperty("phone", str(u, "phone"));
			return d;
		}
		JsonObject e = byField(arr("employees"), "id", id);
		if (e == null) {
			return null;
		}
		d.addProperty("user_name", str(e, "employee_name"));
		d.addProperty("phone", str(e, "employee_phone"));
		return d;
	}

	private JsonArray friendsOf(JsonObject u) {
		JsonObject contacts = state.getAsJsonObject("contacts");
		if (!contacts.has(str(u, "id"))) {
			contacts.add(str(u, "id"), new JsonArray());
		}
		return contacts.getAsJsonArray(str(u, "id"));
	}

	private JsonObject contacts(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonElement id : friendsOf(u)) {
			JsonObject p = person(id.getAsString());
			if (p != null) {
				data.add(p);
			}
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject addContacts(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		String ids = r.get("friendId");
		if (u == null || ids == null) {
			return fail("添加失败");
		}
		JsonArray friends = friendsOf(u);
		int added = 0;
		for (String id : ids.split(",")) {
			String f = id.trim();
			if (!f.equals(str(u, "id")) && person(f) != null && !friends.contains(new JsonPrimitive(f))) {
				friends.add(f);
				added++;
			}
		}
		return added > 0 ? ok("添加成功") : fail("添加失败");
	}

	private JsonObject deleteContact(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		String id = r.get("friendId");
		if (u == null || id == null || !friendsOf(u).remove(new JsonPrimitive(id))) {
			return fail("删除失败");
		}
		return ok("删除成功");
	}

	private JsonObject isFriend(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		String id = r.get("friendId");
		if (u == null || id == null) {
			return fail("用户不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("isFriend", friendsOf(u).contains(new JsonPrimitive(id)) ? 1 : 0);
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	private JsonObject searchPeople(Request r) {
		String text = r.get("username", "userName");
		JsonArray data = new JsonArray();
		List<String> seen = new ArrayList<String>();
		if (text != null) {
			for (JsonObject u : each(arr("users"))) {
				if (contains(str(u, "USER_NAME"), text) || contains(str(u.getAsJsonObject("profile"), "realname"), text)
						|| contains(str(u, "phone"), text)) {
					seen.add(str(u, "id"));
					data.add(person(str(u, "id")));
				}
			}
			for (JsonObject e : each(arr("employees"))) {
				if (!seen.contains(str(e, "id"))
						&& (contains(str(e, "employee_name"), text) || contains(str(e, "employee_phone"), text))) {
					seen.add(str(e, "id"));
					data.add(person(str(e, "id")));
				}
			}
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject permission(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject d = new JsonObject();
		d.add("employee_state", u.get("employee_state"));
		d.addProperty("employee_type", str(u, "employee_type"));
		JsonArray data = new JsonArray();
		data.add(d);
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	private JsonObject userInfo(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId", "sso_user_id"));
		JsonArray data = new JsonArray();
		if (u == null) {
			JsonObject o = fail("用户不存在");
			o.add("data", data);
			return o;
		}
		JsonObject p = u.getAsJsonObject("profile");
		if (p != null) {
			StringBuilder pics = new StringBuilder();
			if (p.has("pics")) {
				for (JsonElement pic : p.getAsJsonArray("pics")) {
					JsonObject one = new JsonObject();
					one.add("picUrl", pic);
					pics.append(pics.length() > 0 ? "," : "").append(GSON.toJson(one));
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("user_id", str(u, "id"));
			d.addProperty("realname", str(p, "realname"));
			d.addProperty("login_address", str(p, "login_address"));
			d.addProperty("siteName", str(byField(arr("sites"), "site_no", str(u, "site")), "site_name"));
			d.addProperty("one_words", str(p, "one_words"));
			d.addProperty("phone", str(u, "phone"));
			d.addProperty("picurl", pics.toString());
			d.addProperty("head_img_url", str(p, "head_img_url"));
			data.add(d);
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject saveProfile(Request r, String message) {
		JsonObject u = byField(arr("users"), "id", r.get("userId", "sso_user_id"));
		if (u == null) {
			u = byField(arr("users"), "LOGIN_NAME", r.get("employeeCode"));
		}
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject p = u.getAsJsonObject("profile");
		if (p == null) {
			p = new JsonObject();
			u.add("profile", p);
		}
		String[][] fields = { { "realname", "realname" }, { "oneWords", "one_words" },
				{ "loginAddress", "login_address" }, { "headImgUrl", "head_img_url" } };
		for (String[] f : fields) {
			String v = r.get(f[0]);
			if (v != null) {
				p.addProperty(f[1], v);
			}
		}
		if (r.get("phone") != null) {
			u.addProperty("phone", r.get("phone"));
		}
		return ok(message);
	}

	// ---------------------------------------------------------------- shares and comments

	private JsonObject addShare(Request r) {
		JsonObject by = byField(arr("users"), "id", r.get("shared_by"));
		String to = r.get("shared_to");
		if (by == null) {
			return fail("分享人不存在");
		}
		if (to == null) {
			return fail("分享对象不能为空");
		}
		JsonArray recipients = new JsonArray();
		if (to.equals("all")) {
			recipients = friendsOf(by).deepCopy();
		} else {
			for (String name : to.split(",")) {
				String id = friendNamed(by, name.trim());
				if (id == null && user(name.trim()) != null) {
					id = str(user(name.trim()), "id");
				}
				if (id != null && !recipients.contains(new JsonPrimitive(id))) {
					recipients.add(id);
				}
			}
			if (recipients.size() == 0) {
				return fail("分享对象不存在");
			}
		}
		String msgType = r.get("msgType");
		JsonObject s = new JsonObject();
		s.addProperty("id", nextId(arr("shares")));
		s.addProperty("shared_by", str(by, "id"));
		s.add("shared_to", recipients);
		s.addProperty("camera_id", r.get("camera_id"));
		s.addProperty("msg_type", msgType != null ? Integer.parseInt(msgType) : 1);
		s.addProperty("start_play_time", r.get("start_play_time"));
		s.addProperty("camera_play_length", r.get("camera_play_length"));
		s.addProperty("effective", r.get("effective"));
		s.addProperty("title", r.get("title"));
		s.addProperty("remark", r.get("remark"));
		s.addProperty("content", r.get("content"));
		s.addProperty("update_date", now());
		s.add("comments", new JsonArray());
		arr("shares").add(s);
		return ok("分享成功");
	}

	/** The id of the sharer's contact with that name, or null. */
	private String friendNamed(JsonObject u, String name) {
		for (JsonElement id : friendsOf(u)) {
			if (name.equals(str(person(id.getAsString()), "user_name"))) {
				return id.getAsString();
			}
		}
		return null;
	}

	private String name(JsonObject u) {
		String realname = str(u == null ? null : u.getAsJsonObject("profile"), "realname");
		return realname != null && !realname.isEmpty() ? realname : str(u, "USER_NAME");
	}

	/** A share as FriendItems reads it. */
	private JsonObject shareItem(JsonObject s) {
		JsonObject by = byField(arr("users"), "id", str(s, "shared_by"));
		JsonObject cam = camera(str(s, "camera_id"));
		JsonObject site = byField(arr("sites"), "site_no", cam != null ? str(cam, "site") : str(by, "site"));
		JsonObject d = new JsonObject();
		d.addProperty("id", str(s, "id"));
		d.addProperty("msg_id", str(s, "id"));
		d.add("msg_type", s.get("msg_type"));
		d.addProperty("shared_by", str(s, "shared_by"));
		d.addProperty("realname", name(by));
		d.addProperty("head_img_url", str(by == null ? null : by.getAsJsonObject("profile"), "head_img_url"));
		d.addProperty("PHONE", str(by, "phone"));
		d.addProperty("device_camera_id", str(s, "camera_id"));
		d.addProperty("device_camera_name", str(cam, "name"));
		d.addProperty("type", str(cam, "type"));
		d.addProperty("TYPE_NAME", str(cam, "type_name"));
		d.addProperty("site_name", str(site, "site_name"));
		d.addProperty("DEVICE_SITE_ID", str(site, "site_id"));
		d.addProperty("start_play_time", str(s, "start_play_time"));
		d.addProperty("end_play_time", endTime(str(s, "start_play_time"), str(s, "camera_play_length")));
		d.addProperty("title", str(s, "title"));
		d.addProperty("remark", str(s, "remark"));
		d.addProperty("content", str(s, "content"));
		d.addProperty("update_date", str(s, "update_date"));
		JsonArray comments = new JsonArray();
		for (JsonObject c : each(s.getAsJsonArray("comments"))) {
			JsonObject m = new JsonObject();
			m.addProperty("realname", name(byField(arr("users"), "id", str(c, "user"))));
			m.addProperty("content", str(c, "content"));
			m.addProperty("create_time", str(c, "create_time"));
			comments.add(m);
		}
		d.add("msgContext", comments);
		return d;
	}

	/** Shares received by (received) or made by the user, newest first. */
	private List<JsonObject> sharesOf(String userId, String date, boolean received) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : each(arr("shares"))) {
			boolean mine = received ? s.getAsJsonArray("shared_to").contains(new JsonPrimitive(userId))
					: userId.equals(str(s, "shared_by"));
			if (mine && (date == null || date.equals("0") || String.valueOf(str(s, "update_date")).startsWith(normDate(date)))) {
				list.add(s);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = String.valueOf(str(b, "update_date")).compareTo(String.valueOf(str(a, "update_date")));
				return c != 0 ? c : Integer.parseInt(str(b, "id")) - Integer.parseInt(str(a, "id"));
			}
		});
		return list;
	}

	private JsonObject sharePage(Request r, String userParam, boolean received) {
		JsonObject u = byField(arr("users"), "id", r.get(userParam, "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<JsonObject> list = sharesOf(str(u, "id"), r.get("date"), received);
		int pageSize = parseInt(r.get("pageSize"), 10);
		int curPage = Math.max(1, parseInt(r.get("curPage"), 1));
		JsonArray items = new JsonArray();
		for (int i = (curPage - 1) * pageSize; i < Math.min(list.size(), curPage * pageSize); i++) {
			items.add(shareItem(list.get(i)));
		}
		JsonObject page = new JsonObject();
		page.addProperty("curPage", curPage);
		page.addProperty("pageSize", pageSize);
		page.addProperty("totalCount", list.size());
		page.addProperty("totalPage", (list.size() + pageSize - 1) / pageSize);
		page.add("items", items);
		JsonObject o = ok("查询成功");
		o.add("data", page);
		return o;
	}

	private JsonObject sharesReceived(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("receiveId", "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonObject s : sharesOf(str(u, "id"), null, true)) {
			JsonObject by = byField(arr("users"), "id", str(s, "shared_by"));
			JsonObject d = new JsonObject();
			d.addProperty("id", str(s, "id"));
			d.addProperty("head_img_url", str(by == null ? null : by.getAsJsonObject("profile"), "head_img_url"));
			d.addProperty("realname", name(by));
			d.addProperty("update_date", str(s, "update_date"));
			d.addProperty("title", str(s, "title"));
			d.addProperty("remark", str(s, "remark"));
			data.add(d);
		}
		JsonObject o = ok("查询成功");
		o.add("data", data);
		return o;
	}

	private JsonObject shareById(Request r) {
		JsonObject s = byField(arr("shares"), "id", r.get("shareId", "id"));
		JsonArray data = new JsonArray();
		JsonObject o;
		if (s == null) {
			o = fail("分享不存在");
		} else {
			data.add(shareItem(s));
			o = ok("查询成功");
		}
		o.add("data", data);
		return o;
	}

	private JsonObject deleteShare(Request r) {
		JsonObject s = byField(arr("shares"), "id", r.get("msgId", "msg_id", "id"));
		if (s == null) {
			return fail("删除失败");
		}
		arr("shares").remove(s);
		return ok("删除成功");
	}

	private JsonObject addComment(Request r) {
		JsonObject s = byField(arr("shares"), "id", r.get("msg", "msgId", "msg_id"));
		String content = r.get("content");
		if (s == null) {
			return fail("分享不存在");
		}
		if (content == null) {
			return fail("评论内容不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("user", str(byField(arr("users"), "id", r.get("userId", "sso_user_id")), "id"));
		c.addProperty("content", content);
		c.addProperty("create_time", now());
		s.getAsJsonArray("comments").add(c);
		return ok("评论成功");
	}

	private JsonObject push(Request r) {
		String to = r.get("receicer", "receiver");
		boolean known = to != null;
		if (known && !to.equals("all")) {
			for (String id : to.split(",")) {
				known &= person(id.trim()) != null;
			}
		}
		if (!known) {
			return fail("推送失败，接收人不存在");
		}
		JsonObject p = new JsonObject();
		p.addProperty("title", r.get("title"));
		p.addProperty("content", r.get("content"));
		p.addProperty("receiver", to);
		p.addProperty("time", now());
		arr("pushes").add(p);
		return ok("推送成功");
	}

	// ---------------------------------------------------------------- files

	private JsonObject storeUpload(Request.Upload up, String field) {
		String ext = ".jpg";
		int dot = up.fileName.lastIndexOf('.');
		if (dot >= 0 && up.fileName.length() - dot <= 5) {
			ext = up.fileName.substring(dot).toLowerCase();
		}
		String name = "upload_" + (arr("uploads").size() + 1) + ext;
		files.put(name, up.bytes);
		JsonObject u = new JsonObject();
		u.addProperty("name", name);
		u.addProperty("url", baseUrl() + "/files/" + name);
		u.addProperty("field", field);
		u.addProperty("fileName", up.fileName);
		u.addProperty("size", up.bytes.length);
		arr("uploads").add(u);
		return u;
	}

	private JsonObject uploadPhoto(Request r) {
		Request.Upload up = r.uploads.get("file");
		if (up == null && !r.uploads.isEmpty()) {
			up = r.uploads.values().iterator().next();
		}
		if (up == null) {
			return fail("上传失败");
		}
		JsonObject stored = storeUpload(up, "file");
		stored.addProperty("date", r.get("date"));
		JsonObject o = ok("上传成功");
		o.addProperty("data", str(stored, "url"));
		return o;
	}

	private JsonObject shareLink(Request r) {
		Request.Upload up = r.uploads.get("img");
		if (up == null) {
			return fail("图片不能为空");
		}
		JsonObject link = new JsonObject();
		link.addProperty("id", String.valueOf(arr("shareLinks").size() + 1));
		link.addProperty("img", str(storeUpload(up, "img"), "url"));
		String[] keys = { "title", "phone", "camera", "remarks", "userName", "siteName", "time" };
		for (String k : keys) {
			link.addProperty(k, r.get(k));
		}
		arr("shareLinks").add(link);
		JsonObject o = ok("生成成功");
		o.addProperty("data", baseUrl() + "/share/" + str(link, "id"));
		return o;
	}

	private static String linkPage(JsonObject link) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(str(link, "title"))
				+ "</title></head><body><h3>" + html(str(link, "title")) + "</h3><img src=\"" + html(str(link, "img"))
				+ "\"><p>" + html(str(link, "siteName")) + " " + html(str(link, "camera")) + " " + html(str(link, "time"))
				+ "</p><p>" + html(str(link, "remarks")) + "</p><p>" + html(str(link, "userName")) + " "
				+ html(str(link, "phone")) + "</p></body></html>";
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- site records

	private JsonObject reviewsBySite(Request r) {
		JsonObject site = byField(arr("sites"), "site_no", r.get("siteId"));
		if (site == null) {
			return fail("站点不存在");
		}
		return reviews("site", str(site, "site_no"), normDate(r.get("date")), null);
	}

	private JsonObject reviewsByUser(Request r) {
		String id = r.get("userId");
		JsonObject u = byField(arr("users"), "id", id);
		if (u != null) {
			return reviews("reviewer", id, normDate(r.get("date")), u);
		}
		return fail("用户不存在");
	}

	/** Review records of one site or reviewer on a date, with the rank among sites or reviewers. */
	private JsonObject reviews(String field, String value, String date, JsonObject man) {
		JsonArray record = new JsonArray();
		JsonArray noRecord = new JsonArray();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (JsonObject rv : each(arr("reviews"))) {
			if (!String.valueOf(date).equals(str(rv, "date"))) {
				continue;
			}
			boolean reviewed = rv.get("reviewed").getAsBoolean();
			if (reviewed) {
				Integer c = counts.get(str(rv, field));
				counts.put(str(rv, field), c == null ? 1 : c + 1);
			}
			if (!value.equals(str(rv, field))) {
				continue;
			}
			JsonObject cam = camera(str(rv, "camera_id"));
			JsonObject reviewer = byField(arr("users"), "id", str(rv, "reviewer"));
			JsonObject d = new JsonObject();
			d.add("id", rv.get("id"));
			d.addProperty("server_type", str(rv, "server_type"));
			d.addProperty("camera_id", str(rv, "camera_id"));
			d.addProperty("device_camera_name", str(cam, "name"));
			d.addProperty("type_name", str(cam, "type_name"));
			d.addProperty("review_man_name", name(reviewer));
			d.addProperty("employee_phone", str(reviewer, "phone"));
			d.addProperty("picture_time", str(rv, "picture_time"));
			d.addProperty("review_type_name", str(rv, "review_type_name"));
			d.addProperty("review_image_url", str(rv, "review_image_url"));
			d.addProperty("review_with_date", str(rv, "review_with_date"));
			(reviewed ? record : noRecord).add(d);
		}
		JsonObject data = new JsonObject();
		if (counts.containsKey(value)) {
			int rank = 1;
			for (Integer c : counts.values()) {
				if (c > counts.get(value)) {
					rank++;
				}
			}
			data.addProperty("recordRank", String.valueOf(rank));
		}
		if (man != null) {
			data.addProperty("recordMan", name(man));
			data.addProperty("recordManPhone", str(man, "phone"));
		}
		data.addProperty("recordNumber", String.valueOf(record.size()));
		data.addProperty("noRecordNumber", String.valueOf(noRecord.size()));
		data.add("record", record);
		data.add("noRecord", noRecord);
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	private JsonObject notices(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject n : each(arr("notices"))) {
			if (u.getAsJsonArray("see_sites").contains(n.get("site"))) {
				list.add(n);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "last_change_time").compareTo(str(a, "last_change_time"));
			}
		});
		JsonArray data = new JsonArray();
		for (JsonObject n : list) {
			JsonObject d = new JsonObject();
			d.addProperty("dvr_name", str(n, "dvr_name"));
			d.addProperty("site_name", str(byField(arr("sites"), "site_no", str(n, "site")), "site_name"));
			d.addProperty("state", str(n, "state"));
			d.addProperty("last_change_time", str(n, "last_change_time"));
			data.add(d);
		}
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	private JsonObject gallery(Request r) {
		JsonObject u = byField(arr("users"), "id", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		String date = r.get("date");
		JsonArray data = new JsonArray();
		for (JsonObject g : each(arr("gallery"))) {
			if (!str(u, "id").equals(str(g, "user"))
					|| (date != null && !str(g, "create_time").startsWith(normDate(date)))) {
				continue;
			}
			JsonObject cam = camera(str(g, "camera_id"));
			JsonObject d = new JsonObject();
			d.addProperty("camera_id", str(g, "camera_id"));
			d.addProperty("user_name", str(u, "USER_NAME"));
			d.addProperty("site_name", str(byField(arr("sites"), "site_no", str(cam, "site")), "site_name"));
			d.addProperty("img_url", str(g, "img_url"));
			d.addProperty("create_time", str(g, "create_time"));
			d.addProperty("type_name", str(cam, "type_name"));
			d.addProperty("device_camera_name", str(cam, "name"));
			d.addProperty("phone", str(u, "phone"));
			data.add(d);
		}
		JsonObject o = ok("查询成功");
		o.addProperty("code", "0");
		o.add("data", data);
		return o;
	}

	// ---------------------------------------------------------------- state helpers

	private JsonArray arr(String name) {
		return state.getAsJsonArray(name);
	}

	private static List<JsonObject> each(JsonArray a) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (a != null) {
			for (JsonElement e : a) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static JsonObject byField(JsonArray a, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject o : each(a)) {
			if (value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	/** A user named by any of: id, login name, USER_NAME, LOGIN_NAME, phone, profile realname. */
	private JsonObject user(String any) {
		if (any == null) {
			return null;
		}
		for (JsonObject u : each(arr("users"))) {
			if (any.equals(str(u, "id")) || any.equals(str(u, "loginName")) || any.equals(str(u, "USER_NAME"))
					|| any.equals(str(u, "LOGIN_NAME")) || any.equals(str(u, "phone"))) {
				return u;
			}
		}
		for (JsonObject u : each(arr("users"))) {
			if (any.equals(str(u.getAsJsonObject("profile"), "realname"))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject camera(String id) {
		return byField(arr("cameras"), "camera_id", id);
	}

	private static String str(JsonObject o, String field) {
		if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
			return null;
		}
		return o.get(field).getAsString();
	}

	private static String nextId(JsonArray a) {
		int max = 0;
		for (JsonObject o : each(a)) {
			max = Math.max(max, parseInt(str(o, "id"), 0));
		}
		return String.valueOf(max + 1);
	}

	private static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("msg", msg);
		return o;
	}

	private static boolean contains(String s, String part) {
		return s != null && s.contains(part);
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "2016-3-5" -> "2016-03-05"; other text unchanged. */
	private static String normDate(String date) {
		if (date == null) {
			return null;
		}
		String[] p = date.trim().split("-");
		if (p.length == 3) {
			try {
				return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
						Integer.parseInt(p[2]));
			} catch (NumberFormatException e) {
				return date;
			}
		}
		return date;
	}

	/** start ("yyyy-MM-dd HH:mm:ss") plus the play length in minutes, or null. */
	private static String endTime(String start, String minutes) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return f.format(new Date(f.parse(start).getTime() + Long.parseLong(minutes.trim()) * 60000L));
		} catch (Exception e) {
			return null;
		}
	}
}
