package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Customer visits (khbf): the server clock that starts a visit, a recorded visit, and the visit
 * lists per customer and per person, answered from what it holds (seed khbf.json plus what the
 * app sends).
 */
public class KhbfRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("khbf.json");
		s.on("/Platform/CustomerVisit/mobile/GetServerDate.aspx",
				r -> new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		s.on("/Platform/CustomerVisit/mobile/AddKhbf.aspx", r -> {
			JsonObject visit = new JsonObject();
			try {
				JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
				if (body.isJsonObject()) {
					visit = body.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				// not JSON: the form fields below are kept
			}
			for (Map.Entry<String, String> p : r.params.entrySet()) {
				visit.addProperty(p.getKey(), p.getValue());
			}
			if (!visit.has("khdaid")) {
				return StubServer.response(false, "客户未找到！", null);
			}
			JsonArray all = s.data.getAsJsonArray("khbf");
			visit.addProperty("khbfId", String.valueOf(5001 + all.size()));
			if (!visit.has("wz") && visit.has("address")) {
				visit.add("wz", visit.get("address"));
			}
			// the app sends the visitor as login and the times in ms; the lists hold msid and dates
			if (!visit.has("msid") && visit.has("login")) {
				visit.add("msid", visit.get("login"));
			}
			for (String t : new String[]{"startTime", "endTime"}) {
				if (visit.has(t) && visit.get(t).getAsString().matches("\\d+")) {
					visit.addProperty(t, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(visit.get(t).getAsString()))));
				}
			}
			all.add(visit);
			return StubServer.response(true, "提交成功", null);
		});
		s.on("/Platform/CustomerVisit/mobile/SendKhbfByMsid.aspx", r -> page(select("msid", r.param("msid")), null, null));
		s.on("/Platform/CustomerVisit/mobile/SendKhbfByKhid.aspx", r -> page(select("khdaid", r.param("id")), r.param("page"), r.param("size")));
		s.on("/Platform/CustomerVisit/mobile/SendBfjl_OneKeHu_v2.aspx", r -> page(select("khdaid", r.param("khdaid")), r.param("page"), r.param("size")));
		s.on("/Platform/CustomerVisit/mobile2/SendBfjl_oneKh.aspx", r -> page(select("khdaid", r.param("khdaid")), r.param("page"), r.param("size")));
		// one visit's detail, and its sale reports, competitor reports and order
		s.on("/Platform/CustomerVisit/mobile/SendOneKhbfjl_v2.aspx", r -> first(select("khbfId", r.param("khbfId"))));
		s.on("/Platform/CustomerVisit/mobile/SendKhbfXlsb.aspx", r -> rows("khbf_xlsb", "khbfId", r.param("khbfId")));
		s.on("/Platform/CustomerVisit/mobile/SendKhbfJpsb.aspx", r -> rows("khbf_jpsb", "khbfId", r.param("khbfId")));
		s.on("/Platform/CustomerVisit/mobile/SendKhbfOrder.aspx", r -> {
			JsonArray orders = rows("khbf_order", "orderId", r.param("orderId"));
			return orders.size() == 0 ? "nodata" : orders.get(0);
		});
		// competitor products, the display hint, and the display and floor-stack types of a visit
		s.on("/Platform/CustomerVisit/mobile/SendJpData.aspx", r -> s.data.getAsJsonArray("jp"));
		s.on("/Platform/CustomerVisit/mobile/SendHxbz.aspx", r -> {
			JsonObject o = StubServer.result("success", "");
			o.add("data", s.data.get("hxbz"));
			return o;
		});
		s.on("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", r -> s.data.getAsJsonArray("cllx"));
		s.on("/Platform/CustomerProfiles/mobile/GetStackbaseTypes.ashx", r -> s.data.getAsJsonArray("stackTypes"));
		// data analysis: each salesperson's total visit time (seconds) from the held visits, longest
		// first; type 0 only the user's own, else everyone's
		s.on("/Platform/Sjfx/mobile/SendYwyBfsc.aspx", r -> visitDurations(r.param("login"), "0".equals(r.param("type"))));
		// terminal stock: a customer's records, and a new entry (data: [{pid, amount, remark}])
		s.on("/Platform/Kc/mobile/SendKcList.aspx", r -> {
			JsonArray list = rows("kucun", "khdaid", r.param("khdaid"));
			return list.size() == 0 ? "nodata" : list;
		});
		s.on("/Platform/Kc/mobile/AddKc.aspx", r -> {
			if (r.param("khdaid") == null || r.param("data") == null) {
				return "fail";
			}
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (JsonElement e : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				JsonObject row = product(in.get("pid").getAsString());
				row.addProperty("khdaid", r.param("khdaid"));
				row.add("amount", in.get("amount"));
				row.add("remark", in.get("remark"));
				row.addProperty("gatherTime", time);
				s.data.getAsJsonArray("kucun").add(row);
			}
			return "success";
		});
	}

	private Object visitDurations(String login, boolean ownOnly) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, Long> seconds = new java.util.TreeMap<String, Long>();
		for (JsonElement e : server.data.getAsJsonArray("khbf")) {
			JsonObject v = e.getAsJsonObject();
			if (!v.has("msid") || !v.has("startTime") || !v.has("endTime") || (ownOnly && !v.get("msid").getAsString().equals(login))) {
				continue;
			}
			long dur = (format.parse(v.get("endTime").getAsString()).getTime() - format.parse(v.get("startTime").getAsString()).getTime()) / 1000;
			seconds.merge(v.get("msid").getAsString(), dur, Long::sum);
		}
		java.util.List<Map.Entry<String, Long>> ranked = new java.util.ArrayList<Map.Entry<String, Long>>(seconds.entrySet());
		ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		JsonArray data = new JsonArray();
		for (Map.Entry<String, Long> entry : ranked) {
			JsonObject row = new JsonObject();
			row.addProperty("userName", userName(entry.getKey()));
			row.addProperty("visitDur", String.valueOf(entry.getValue()));
			data.add(row);
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		o.addProperty("hasNext", false);
		return o;
	}

	private String userName(String login) {
		for (JsonElement e : server.data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (login.equals(u.get("login").getAsString())) {
				return u.get("name").getAsString();
			}
		}
		return login;
	}

	/** The held rows of a list whose field equals value. */
	private JsonArray rows(String list, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && o.has(field) && value.equals(o.get(field).getAsString())) {
				out.add(o);
			}
		}
		return out;
	}

	private Object first(JsonArray rows) {
		return rows.size() == 0 ? "nodata" : rows.get(0);
	}

	/** A stock row named after the product the server holds under pid (the pid itself if none). */
	private JsonObject product(String pid) {
		JsonObject row = new JsonObject();
		row.addProperty("productName", pid);
		if (server.data.has("products")) {
			for (JsonElement e : server.data.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				if (p.has("pid") && pid.equals(p.get("pid").getAsString())) {
					for (String key : new String[]{"productName", "spec", "description", "price"}) {
						if (p.has(key)) {
							row.add(key, p.get(key));
						}
					}
				}
			}
		}
		return row;
	}

	/** The held visits whose field equals value, newest first. */
	private JsonArray select(String field, String value) {
		JsonArray out = new JsonArray();
		JsonArray all = server.data.getAsJsonArray("khbf");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject v = all.get(i).getAsJsonObject();
			if (value != null && v.has(field) && value.equals(v.get(field).getAsString())) {
				out.add(v);
			}
		}
		return out;
	}

	/** {data, hasNext}: one page (1-based) or, without paging, all; "nodata" when empty. */
	private Object page(JsonArray rows, String page, String size) {
		int from = 0;
		int to = rows.size();
		if (page != null && size != null) {
			int n = Integer.parseInt(size);
			from = (Integer.parseInt(page) - 1) * n;
			to = Math.min(rows.size(), from + n);
		}
		if (from >= to) {
			return "nodata";
		}
		JsonArray data = new JsonArray();
		for (int i = from; i < to; i++) {
			data.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		o.addProperty("hasNext", to < rows.size());
		return o;
	}
}
