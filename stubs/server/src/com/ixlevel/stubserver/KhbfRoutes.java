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
			all.add(visit);
			return StubServer.response(true, "提交成功", null);
		});
		s.on("/Platform/CustomerVisit/mobile/SendKhbfByMsid.aspx", r -> page(select("msid", r.param("msid")), null, null));
		s.on("/Platform/CustomerVisit/mobile/SendKhbfByKhid.aspx", r -> page(select("khdaid", r.param("id")), r.param("page"), r.param("size")));
		s.on("/Platform/CustomerVisit/mobile/SendBfjl_OneKeHu_v2.aspx", r -> page(select("khdaid", r.param("khdaid")), r.param("page"), r.param("size")));
		s.on("/Platform/CustomerVisit/mobile2/SendBfjl_oneKh.aspx", r -> page(select("khdaid", r.param("khdaid")), r.param("page"), r.param("size")));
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
