// Working replacement for the app's server (which can't be had), written from ApiManager's callers; data in data.json beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves ApiManager's requests on 127.0.0.1 from a fresh copy of data.json (class path, else the
 * file named by the property bralabex.data, default stubs/server/data.json). Help requests are
 * moved on by the station's staff through /staff/status.json?id=..&status=1..5.
 */
public class AppServer implements HttpHandler {

	private static final String PDF = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
			+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

	/** Base address, e.g. http://127.0.0.1:41234 */
	public final String url;
	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, JSONObject> tokens = new HashMap<>();
	private final List<JSONObject> requests = new ArrayList<>();

	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private AppServer(int port) throws Exception {
		InputStream in = AppServer.class.getResourceAsStream("data.json");
		if (in == null)
			in = new FileInputStream(System.getProperty("bralabex.data", "stubs/server/data.json"));
		data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts a server on a free port. */
	public static AppServer start() throws Exception {
		return new AppServer(0);
	}

	public void stop() {
		http.stop(0);
	}

	/** java server.AppServer [port]: serves on the port (default 8080) until killed. */
	public static void main(String[] args) throws Exception {
		System.out.println("Serving on " + new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json";
		byte[] body;
		try {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String p = ex.getRequestURI().getPath();
			if (p.startsWith("/img/")) {
				type = "image/png";
				body = png(p);
			} else if (p.startsWith("/doc/")) {
				type = "application/pdf";
				body = PDF.getBytes(StandardCharsets.UTF_8);
			} else
				body = answer(p, q).toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = e instanceof Fail ? ((Fail) e).code : 500;
			body = ("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private JSONObject answer(String p, Map<String, String> q) throws Exception {
		switch (p) {
		case "/user/login.json": {
			JSONObject u = find("users", "email", q.get("email"));
			if (u == null || !u.getString("password").equals(q.get("password")))
				throw new Fail(401, "bad email or password");
			return user(u, token(u));
		}
		case "/user/signup.json":
			return signup(q);
		case "/station/near.json":
			return page(near(items("stations"), q.get("coords")), q.get("limit"));
		case "/parking/near.json":
			return page(near(items("parkings"), q.get("coords")), q.get("limit"));
		case "/station/search.json": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : items("stations"))
				if ((s.optString("name") + " " + s.optString("adr") + " " + s.optString("zip") + " " + s.optString("city") + " "
						+ s.optString("partner") + " " + s.optString("jbcode")).toLowerCase().contains(String.valueOf(q.get("text")).trim().toLowerCase()))
					l.add(s);
			return page(l, q.get("limit"));
		}
		case "/station/details.json":
			return out(need("stations", "id", q.get("id")));
		case "/favourite/list.json":
			return page(favourites(auth(q)), null);
		case "/favourite/add.json": {
			JSONArray f = auth(q).getJSONArray("favourites");
			String jb = need("stations", "jbcode", q.get("jbcode")).getString("jbcode");
			if (!f.toString().contains("\"" + jb + "\""))
				f.put(jb);
			return ok();
		}
		case "/favourite/delete.json": {
			JSONArray f = auth(q).getJSONArray("favourites");
			for (int i = f.length() - 1; i >= 0; i--)
				if (f.getString(i).equals(q.get("jbcode")))
					f.remove(i);
			return ok();
		}
		case "/pmr/list.json":
			return new JSONObject().put("PMRList", data.getJSONArray("pmr"));
		case "/vehicle/brands.json": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject b : items("brands"))
				for (JSONObject m : items("models"))
					if (m.optString("brand").equals(b.optString("id")) && m.optString("type").equals(q.get("type")) && !l.contains(b))
						l.add(b);
			return page(l, null);
		}
		case "/vehicle/models.json": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : items("models"))
				if (m.optString("brand").equals(q.get("brand")) && m.optString("type").equals(q.get("type")))
					l.add(new JSONObject(m.toString()).put("brandname", need("brands", "id", q.get("brand")).getString("name")));
			return page(l, null);
		}
		case "/vehicle/colors.json":
			return page(items("colors"), null);
		case "/country/list.json":
			return page(items("countries"), null);
		case "/vehicle/add.json": {
			JSONObject u = auth(q), m = find("models", "id", q.get("model")), c = find("colors", "id", q.get("color"));
			if (m == null || c == null || !String.valueOf(q.get("year")).matches("\\d{4}") || blank(q.get("numberplate")) || blank(q.get("country")))
				return new JSONObject().put("status", 1);
			u.getJSONArray("vehicles").put(new JSONObject().put("id", String.valueOf(u.getJSONArray("vehicles").length() + 1))
					.put("numberplate", q.get("numberplate")).put("model", m.getString("name"))
					.put("brand", need("brands", "id", m.getString("brand")).getString("name")).put("color", c.getString("label"))
					.put("year", q.get("year")).put("type", q.get("type")).put("country", q.get("country")));
			return ok();
		}
		case "/help/ask.json": {
			JSONObject u = auth(q), s = out(need("stations", "jbcode", q.get("jbcode")));
			if (!s.optBoolean("open", true))
				throw new Fail(409, "station closed");
			JSONObject place = null;
			for (int i = 0; i < s.getJSONArray("places").length(); i++)
				if (s.getJSONArray("places").getJSONObject(i).getString("id").equals(q.get("place")))
					place = s.getJSONArray("places").getJSONObject(i);
			if (place == null || (place.has("details") ? !place.getJSONArray("details").toString().contains("\"id\":\"" + q.get("pump") + "\"") : !"0".equals(q.get("pump"))))
				throw new Fail(400, "unknown place or pump");
			JSONObject r = new JSONObject().put("id", String.valueOf(requests.size() + 1)).put("pseudo", u.getString("pseudo"))
					.put("jbcode", q.get("jbcode")).put("place", q.get("place")).put("pump", q.get("pump"))
					.put("status", 1).put("closed", JSONObject.NULL).put("relance", true);
			requests.add(r);
			return new JSONObject().put("id", r.getString("id")).put("status", 1);
		}
		case "/help/status.json":
			return status(request(q));
		case "/help/renew.json": {
			JSONObject r = request(q);
			if (!r.isNull("closed") || !r.getBoolean("relance"))
				throw new Fail(409, "can't renew");
			r.put("relance", false);
			return ok();
		}
		case "/help/rate.json": {
			JSONObject r = request(q);
			if (!r.isNull("closed") || !String.valueOf(q.get("note")).matches("[123]"))
				throw new Fail(409, "can't rate");
			r.put("note", q.get("note")).put("closed", now());
			return ok();
		}
		case "/help/close.json":
			request(q).put("closed", now());
			return ok();
		case "/staff/status.json": {
			int i = Integer.parseInt(q.get("id")) - 1, n = Integer.parseInt(q.get("status"));
			if (i < 0 || i >= requests.size() || n < 1 || n > 5)
				throw new Fail(400, "bad id or status");
			return status(requests.get(i).put("status", n));
		}
		case "/staff/list.json":
			return new JSONObject().put("ressources", new JSONArray(requests));
		}
		throw new Fail(404, "no such path " + p);
	}

	private JSONObject signup(Map<String, String> q) throws Exception {
		String email = String.valueOf(q.get("email")).trim();
		String birth = null;
		try {
			SimpleDateFormat f = new SimpleDateFormat("d-M-yyyy");
			f.setLenient(false);
			Date d = f.parse(q.get("dateofbirth"));
			if (d.before(new Date()))
				birth = new SimpleDateFormat("dd-MM-yyyy").format(d);
		} catch (Exception e) {
		}
		JSONObject e = new JSONObject();
		int bad = flag(e, "errorLastname", blank(q.get("lastname"))) + flag(e, "errorFirstname", blank(q.get("firstname")))
				+ flag(e, "errorEmail", !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || find("users", "email", email) != null)
				+ flag(e, "errorPseudo", false) + flag(e, "errorPassword", String.valueOf(q.get("password")).length() < 4 || q.get("password") == null)
				+ flag(e, "errorDateofbirth", birth == null);
		if (bad > 0)
			return new JSONObject().put("status", 1).put("payload", e);
		String base = email.substring(0, email.indexOf('@')).toLowerCase().replaceAll("[^a-z0-9]", ""), pseudo = base;
		for (int n = 2; find("users", "pseudo", pseudo) != null; n++)
			pseudo = base + n;
		JSONObject u = new JSONObject().put("id", String.valueOf(data.getJSONArray("users").length() + 1)).put("pseudo", pseudo)
				.put("email", email).put("password", q.get("password")).put("firstname", q.get("firstname").trim())
				.put("lastname", q.get("lastname").trim()).put("country", "").put("img", "").put("birthdate", birth)
				.put("typedisability", q.containsKey("typedisability") ? q.get("typedisability") : "")
				.put("vehicles", new JSONArray()).put("favourites", new JSONArray());
		data.getJSONArray("users").put(u);
		return new JSONObject().put("status", 0).put("payload", new JSONObject().put("token", token(u)));
	}

	/** A copy for the reply: logo, avatar and pdf paths get the base address, stations get the shared places. */
	private JSONObject out(JSONObject o) throws JSONException {
		JSONObject r = new JSONObject(o.toString());
		for (String k : new String[] { "catlogo", "partnerlogo", "img", "pdf" })
			if (r.optString(k).startsWith("/"))
				r.put(k, url + r.getString(k));
		if (r.has("jbcode") && !r.has("places"))
			r.put("places", data.getJSONArray("places"));
		return r;
	}

	private JSONObject user(JSONObject u, String token) throws JSONException {
		JSONObject r = out(u).put("token", token), f = page(favourites(u), null);
		r.remove("password");
		return r.put("favourites", f.getJSONArray("ressources"));
	}

	private List<JSONObject> favourites(JSONObject u) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < u.getJSONArray("favourites").length(); i++)
			l.add(need("stations", "jbcode", u.getJSONArray("favourites").getString(i)));
		return l;
	}

	private String token(JSONObject u) {
		String t = UUID.randomUUID().toString();
		tokens.put(t, u);
		return t;
	}

	private JSONObject auth(Map<String, String> q) {
		JSONObject u = tokens.get(q.get("authtoken"));
		if (u == null || !u.optString("pseudo").equals(q.get("pseudo")))
			throw new Fail(401, "bad token");
		return u;
	}

	private JSONObject request(Map<String, String> q) {
		JSONObject u = auth(q);
		for (JSONObject r : requests)
			if (r.optString("id").equals(q.get("id")) && r.optString("pseudo").equals(u.optString("pseudo")))
				return r;
		throw new Fail(404, "no such request");
	}

	private static JSONObject status(JSONObject r) throws JSONException {
		return new JSONObject().put("status", r.getInt("status")).put("closed", r.get("closed")).put("relance", r.getBoolean("relance"));
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 0);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int flag(JSONObject e, String key, boolean bad) throws JSONException {
		e.put(key, bad ? 1 : 0);
		return bad ? 1 : 0;
	}

	private List<JSONObject> items(String name) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < data.optJSONArray(name).length(); i++)
			l.add(data.optJSONArray(name).optJSONObject(i));
		return l;
	}

	private JSONObject find(String name, String key, String value) {
		for (JSONObject o : items(name))
			if (o.optString(key).equalsIgnoreCase(value))
				return o;
		return null;
	}

	private JSONObject need(String name, String key, String value) {
		JSONObject o = find(name, key, value);
		if (o == null)
			throw new Fail(404, "no " + key + " " + value + " in " + name);
		return o;
	}

	/** Sorted by distance from the point sent as Coords.getJSON(). */
	private static List<JSONObject> near(List<JSONObject> l, String coords) throws JSONException {
		JSONObject v = new JSONObject(coords).getJSONObject("values");
		double lat = v.getDouble("lat"), lon = v.getDouble("long");
		l.sort(Comparator.comparingDouble((JSONObject o) -> {
			JSONObject c = o.optJSONArray("coords").optJSONObject(0);
			double dLat = Math.toRadians(c.optDouble("lat") - lat), dLon = Math.toRadians(c.optDouble("long") - lon);
			return Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.optDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
		}));
		return l;
	}

	/** {"ressources": the slice given by Limit.getJSON() (all when null), "nr": the total}. */
	private JSONObject page(List<JSONObject> all, String limit) throws JSONException {
		int off = 0, n = all.size();
		if (limit != null) {
			JSONObject v = new JSONObject(limit).getJSONObject("values");
			off = v.getInt("offset");
			n = v.getInt("limit");
		}
		JSONArray r = new JSONArray();
		for (int i = off; i < Math.min(all.size(), off + n); i++)
			r.put(out(all.get(i)));
		return new JSONObject().put("ressources", r).put("nr", all.size());
	}

	private static Map<String, String> params(String raw) throws Exception {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (kv.indexOf('=') > 0)
					m.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		return m;
	}

	/** A 32x32 PNG of one colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		int c = path.hashCode() | 0x404040, w = 32;
		byte[] raw = new byte[w * (w * 3 + 1)];
		for (int i = 0; i < raw.length; i++)
			raw[i] = i % (w * 3 + 1) == 0 ? 0 : (byte) (c >> (8 * ((i % (w * 3 + 1) - 1) % 3)));
		ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(b);
		out.write(ByteBuffer.allocate(4).putInt(b.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(b);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
