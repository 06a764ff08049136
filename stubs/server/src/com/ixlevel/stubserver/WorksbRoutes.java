package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The work-small part's paths (worksb): the daily attendance report, field-information types and
 * records, typed-report types and reports, task lists. Seed data in worksb.json.
 */
public class WorksbRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("worksb.json");
		s.on("/Platform/Attendance/mobile/GetKqbb.aspx", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : list("kqbb")) {
				if (StartRoutes.str(e.getAsJsonObject(), "kqrq").equals(r.param("kqrq"))) {
					rows.add(e);
				}
			}
			return rows.size() == 0 ? "nodata" : rows;
		});
		s.on("/Platform/Attendance/mobile/GetKqbbxx.aspx", r -> {
			for (JsonElement e : list("kqbbxx")) {
				JsonObject o = e.getAsJsonObject();
				if (StartRoutes.str(o, "kqrq").equals(r.param("kqrq")) && StartRoutes.str(o, "kqlx").equals(r.param("kqlx"))) {
					return o;
				}
			}
			return "nodata";
		});
		s.on("/Platform/Xxcj/mobile/GetXxcjType.aspx", r -> list("xxcjTypes"));
		s.on("/Platform/Xxcj/mobile/XxcjV2.aspx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			if ("list".equals(form.get("action"))) {
				JsonArray mine = new JsonArray();
				for (JsonElement e : list("xxcj")) {
					if (StartRoutes.str(e.getAsJsonObject(), "msid").equals(form.get("msid"))) {
						mine.add(e);
					}
				}
				return WorksaRoutes.page(mine, (String) form.get("page"), (String) form.get("size"), "data").get("data");
			}
			JsonObject rec = new JsonObject();
			for (String k : new String[]{"dataId", "msid", "content", "typeId", "address", "longitude", "latitude", "locTime"}) {
				rec.addProperty(k, (String) form.get(k));
			}
			JsonObject type = WorksaRoutes.find(list("xxcjTypes"), (String) form.get("typeId"));
			rec.addProperty("typeName", type == null ? "" : StartRoutes.str(type, "name"));
			int photos = 0;
			for (String k : form.keySet()) {
				photos += k.startsWith("ImgPath") ? 1 : 0;
			}
			rec.addProperty("photos", photos);
			list("xxcj").add(rec);
			return "success";
		});
		s.on("/Platform/Sjsb/mobile/Sjsb.ashx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			if ("GetReportType".equals(form.get("action"))) {
				return list("sjsbTypes");
			}
			if (!"Report".equals(form.get("action"))) {
				return "fail";
			}
			JsonObject rec = new JsonObject();
			for (String k : new String[]{"login", "subject", "content", "typeId"}) {
				rec.addProperty(k, (String) form.get(k));
			}
			int photos = 0, files = 0;
			for (String k : form.keySet()) {
				photos += k.startsWith("ImgPath") ? 1 : 0;
				files += k.startsWith("Fujian") ? 1 : 0;
			}
			rec.addProperty("photos", photos);
			rec.addProperty("files", files);
			list("sjsb").add(rec);
			return "success";
		});
		s.on("/Platform/Task/mobile/Task.ashx", r -> {
			String state = STATES.get(r.param("action"));
			if (state == null) {
				return "fail";
			}
			JsonArray rows = new JsonArray();
			for (JsonElement e : list("tasks")) {
				JsonObject t = e.getAsJsonObject();
				if (StartRoutes.str(t, "receiver").equals(r.param("login")) && state.equals(StartRoutes.str(t, "state"))) {
					rows.add(t);
				}
			}
			return WorksaRoutes.page(rows, r.param("page"), r.param("size"), "data");
		});
	}

	/** The task list actions and the state each lists. */
	private static final Map<String, String> STATES = Map.of(
			"getPendingTask", "待接受", "getRejectedTask", "拒绝", "getAdoptedTask", "已接收",
			"getTimeoutUnfinishedRecTask", "逾期未完成", "getTimeoutFinishedRecTask", "逾期完成",
			"getUnderwayRecTask", "进行中", "getFinishedRecTask", "已完成");

	private JsonArray list(String name) {
		if (!server.data.has(name)) {
			server.data.add(name, new JsonArray());
		}
		return server.data.getAsJsonArray(name);
	}
}
