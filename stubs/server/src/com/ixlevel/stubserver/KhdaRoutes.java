package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Paths of the customer archive (客户档案, khda): customers kept per login, customer types, sharing.
 * A customer added or edited in the app is kept and shows in the list and detail.
 */
public class KhdaRoutes implements Routes {
	private StubServer server;
	private int nextId = 5000;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("khda.json");
		s.on("/Platform/fxh/mobile/Selectkhdalb.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : list("khda")) {
				String owner = StartRoutes.str(e.getAsJsonObject(), "msid");
				if (owner.isEmpty() || owner.equals(r.param("login"))) {
					mine.add(e);
				}
			}
			return mine;
		});
		s.on("/Platform/fxh/mobile/Selectonekhdalb.aspx", r -> {
			JsonObject vo = find(r.param("khdaid"));
			return vo == null ? "" : vo;
		});
		s.on("/Platform/CustomerProfiles/mobile/SendKhlx.aspx", r -> list("khlx"));
		s.on("/Platform/CustomerProfiles/mobile/JsKhda_v3.aspx", r -> save(r, null));
		s.on("/Platform/CustomerProfiles/mobile/UpdateKhda_v3.aspx", r -> {
			JsonObject vo = find(r.param("khdaid"));
			return vo == null ? "fail" : save(r, vo);
		});
		s.on("/Platform/CustomerProfiles/mobile/ShareKhda.aspx", r -> {
			JsonObject vo = find(r.param("khdaid"));
			if (vo == null) {
				return "fail";
			}
			vo.addProperty("fxrLogins", r.param("fxrLogins"));
			vo.addProperty("fxzt", "1");
			return "success";
		});
	}

	/** Keeps the form's fields on the customer (a new one when vo is null); a repeated name fails. */
	private String save(StubServer.Request r, JsonObject vo) {
		String name = r.param("name");
		if (name == null || name.isEmpty()) {
			return "fail";
		}
		for (JsonElement e : list("khda")) {
			JsonObject o = e.getAsJsonObject();
			if (o != vo && name.equals(StartRoutes.str(o, "name"))) {
				return "fail_khmc_repeat";
			}
		}
		if (vo == null) {
			vo = new JsonObject();
			vo.addProperty("id", String.valueOf(nextId++));
			vo.addProperty("msid", r.param("login"));
			list("khda").add(vo);
		}
		for (Map.Entry<String, String> p : r.params.entrySet()) {
			if (!p.getKey().equals("khdaid") && !p.getKey().equals("login")) {
				vo.addProperty(p.getKey(), p.getValue());
			}
		}
		vo.addProperty("lastupdatetime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		return "success";
	}

	private JsonObject find(String id) {
		for (JsonElement e : list("khda")) {
			if (StartRoutes.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray list(String key) {
		if (!server.data.has(key)) {
			server.data.add(key, new JsonArray());
		}
		return server.data.getAsJsonArray(key);
	}
}
