/*
 * Stands in for the tv room JSON API server (SDKConstants.TEAROOM_SERVER_URL, its *.action calls), which
 * can't be had here: a JDK HttpServer on 127.0.0.1 that computes every answer from /api-data.json and the
 * request's form parameters. It also serves img/<name>.png (a solid 48x48 square, colour from the name) and
 * media/<roomid>.m3u8 (a short HLS playlist) for the URLs it hands out.
 */
package com.norveren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Runs one lazily created HTTP server on the loopback address, on any free port at first and on
 * that same port when restarted. Its handler serves three kinds of path: img/<name>.png, a solid
 * 48x48 PNG coloured from the name's hash; media/<roomid>.m3u8, a one-segment playlist for a known
 * room; and mp2/info/<action>.action, whose query and body form fields feed a JSON reply built
 * from the loaded data file under the server's lock. videodurationlog adds to a type's watch
 * count, which orders videorankinglist; failures give status 1 with a message, and other paths get
 * 404.
 */
public class ApiServer implements HttpHandler {

	private static ApiServer instance;

	/** The loaded data file. Public so a test can make the server answer with a key missing. */
	public final JSONObject data;
	private HttpServer server;
	private int port;

	public static synchronized ApiServer get() {
		if (instance == null) {
			instance = new ApiServer();
			instance.start();
		}
		return instance;
	}

	private ApiServer() {
		try {
			data = new JSONObject(read(ApiServer.class.getResourceAsStream("/api-data.json")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds the port of the first start again (port 0 the first time: any free port). */
	public synchronized void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		port = server.getAddress().getPort();
		server.createContext("/", this);
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	public String url() {
		return base() + "mp2/info/";
	}

	private String base() {
		return "http://127.0.0.1:" + port + "/";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		String type = "application/json;charset=UTF-8";
		try {
			if (path.startsWith("/img/") && name.endsWith(".png")) {
				body = png(name);
				type = "image/png";
			} else if (path.startsWith("/media/") && name.endsWith(".m3u8")) {
				String roomid = name.substring(0, name.length() - 5);
				if (room(roomid) != null) {
					body = ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + roomid + "-0.ts\n#EXT-X-ENDLIST\n")
							.getBytes("UTF-8");
					type = "application/vnd.apple.mpegurl";
				}
			} else if (path.startsWith("/mp2/info/") && name.endsWith(".action")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(read(ex.getRequestBody())));
				synchronized (this) {
					body = answer(name.substring(0, name.length() - 7), p).toString().getBytes("UTF-8");
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}

	private JSONObject answer(String action, Map<String, String> p) throws JSONException {
		JSONObject r = new JSONObject().put("status", 0).put("msg", "成功");
		JSONArray list = new JSONArray();
		if ("querysystemtype".equals(action)) {
			for (JSONObject c : categories()) {
				JSONObject copy = new JSONObject(c.toString());
				copy.remove("types");
				list.put(copy);
			}
			r.put("isopenlottery", data.get("isopenlottery")).put("isopenAD", data.get("isopenAD"));
		} else if ("getalllivetype".equals(action)) {
			JSONObject c = category(p.get("typeid"));
			if (c == null) return fail("分类不存在");
			for (JSONObject[] t : types()) {
				if (t[0] == c) list.put(liveType(t));
			}
			r.put("typename", c.getString("name"));
		} else if ("videorankinglist".equals(action)) {
			JSONObject c = category(p.get("typeid"));
			if (c == null || !"PHB".equals(c.getString("ctype"))) return fail("排行榜不存在");
			List<JSONObject[]> all = types();
			Collections.sort(all, new Comparator<JSONObject[]>() {
				@Override
				public int compare(JSONObject[] a, JSONObject[] b) {
					return Long.compare(b[1].optLong("watch"), a[1].optLong("watch"));
				}
			});
			for (JSONObject[] t : all) list.put(liveType(t));
		} else if ("getliveroombytypeid".equals(action)) {
			JSONObject[] t = type(p.get("typeid"));
			if (t == null) return fail("类型不存在");
			JSONArray rooms = t[1].getJSONArray("rooms");
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject room = rooms.getJSONObject(i);
				list.put(new JSONObject().put("roomid", room.getString("roomid"))
						.put("roomname", room.getString("roomname")).put("nickname", room.getString("nickname")));
			}
		} else if ("getliveroomdetailbyroomid".equals(action)) {
			JSONObject[] t = room(p.get("roomid"));
			if (t == null) return fail("房间不存在");
			String roomid = t[2].getString("roomid");
			return r.put("data", new JSONObject().put("roomid", roomid).put("roomname", t[2].getString("roomname"))
					.put("bgimage", liveType(t).getString("bgimage")).put("hlsurl", base() + "media/" + roomid + ".m3u8")
					.put("typeid", t[1].getString("gtypeid")));
		} else if ("videodurationlog".equals(action)) {
			JSONObject[] t = room(p.get("roomid"));
			if (t == null) return fail("房间不存在");
			try {
				t[1].put("watch", t[1].getLong("watch") + Long.parseLong(p.get("duration")));
			} catch (NumberFormatException e) {
				return fail("时长无效");
			}
			return r;
		} else if ("searchvideo".equals(action)) {
			String keyword = p.containsKey("keyword") ? p.get("keyword").trim() : "";
			JSONObject group = null;
			for (JSONObject[] t : types()) {
				if (!t[1].getString("initials").startsWith(keyword.toUpperCase())
						&& !t[1].getString("gtname").contains(keyword)) continue;
				if (group == null || !group.getString("id").equals(t[0].getString("cid"))) {
					group = new JSONObject().put("id", t[0].getString("cid")).put("name", t[0].getString("name"))
							.put("grade", "1").put("ctype", t[0].getString("ctype")).put("children", new JSONArray());
					list.put(group);
				}
				JSONArray children = group.getJSONArray("children");
				children.put(new JSONObject().put("id", t[1].getString("gtypeid")).put("name", t[1].getString("gtname"))
						.put("grade", "2").put("ctype", t[0].getString("ctype")));
				group.put("size", String.valueOf(children.length()));
			}
		} else if ("querycompetitions".equals(action)) {
			JSONObject c = find(data.getJSONArray("competitions"), "id", p.get("competitionid"));
			if (c == null) return fail("赛事不存在");
			List<JSONObject> matches = new ArrayList<JSONObject>();
			JSONArray all = c.getJSONArray("matches");
			for (int i = 0; i < all.length(); i++) matches.add(all.getJSONObject(i));
			Collections.sort(matches, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int d = a.optInt("day") - b.optInt("day");
					return d != 0 ? d : a.optString("startTime").compareTo(b.optString("startTime"));
				}
			});
			JSONArray agenda = new JSONArray();
			JSONObject day = null;
			for (JSONObject m : matches) {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.DAY_OF_MONTH, m.getInt("day"));
				String date = String.valueOf(cal.getTimeInMillis());
				if (day == null || !day.getString("date").equals(date)) {
					day = new JSONObject().put("date", date).put("list", new JSONArray()).put("dateStr",
							(cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日");
					agenda.put(day);
				}
				JSONObject match = new JSONObject();
				for (Iterator<String> keys = m.keys(); keys.hasNext();) {
					String key = keys.next();
					String value = m.getString(key);
					match.put(key, value.startsWith("img/") || value.startsWith("media/") ? base() + value : value);
				}
				match.remove("day");
				day.getJSONArray("list").put(match);
			}
			list.put(new JSONObject().put("agendaList", agenda));
		} else {
			return fail("未知接口");
		}
		return r.put("data", list);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("status", 1).put("msg", msg);
	}

	/** {gtypeid, ctype, gtname, bgimage, videoid} of a [category, type] pair. */
	private JSONObject liveType(JSONObject[] t) throws JSONException {
		String id = t[1].getString("gtypeid");
		return new JSONObject().put("gtypeid", id).put("ctype", t[0].getString("ctype"))
				.put("gtname", t[1].getString("gtname")).put("bgimage", base() + "img/" + id + ".png")
				.put("videoid", t[1].optString("videoid"));
	}

	/** The categories sorted by vieworder. */
	private List<JSONObject> categories() throws JSONException {
		JSONArray array = data.getJSONArray("categories");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("vieworder") - b.optInt("vieworder");
			}
		});
		return list;
	}

	private JSONObject category(String cid) throws JSONException {
		return find(data.getJSONArray("categories"), "cid", cid);
	}

	/** Every video type as [category, type], categories in vieworder. */
	private List<JSONObject[]> types() throws JSONException {
		List<JSONObject[]> list = new ArrayList<JSONObject[]>();
		for (JSONObject c : categories()) {
			JSONArray types = c.getJSONArray("types");
			for (int i = 0; i < types.length(); i++) list.add(new JSONObject[] { c, types.getJSONObject(i) });
		}
		return list;
	}

	private JSONObject[] type(String gtypeid) throws JSONException {
		for (JSONObject[] t : types()) {
			if (t[1].getString("gtypeid").equals(gtypeid)) return t;
		}
		return null;
	}

	/** [category, type, room] of a room id, or null. */
	private JSONObject[] room(String roomid) throws JSONException {
		for (JSONObject[] t : types()) {
			JSONObject room = find(t[1].getJSONArray("rooms"), "roomid", roomid);
			if (room != null) return new JSONObject[] { t[0], t[1], room };
		}
		return null;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) return array.getJSONObject(i);
		}
		return null;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null) return map;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static String read(InputStream in) {
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
