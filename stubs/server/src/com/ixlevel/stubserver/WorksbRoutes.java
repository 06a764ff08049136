/*
 * Registers path handlers on a StubServer that answer from in-memory JSON lists seeded from
 * worksb.json, matching records by query parameters or multipart form fields. Lookups filter a
 * list by date, type, login or state, and return the strings "nodata", "noexist" or "fail" when
 * nothing matches or the action is unknown; list answers go through WorksaRoutes.page. An approval
 * action is split at its first underscore: the prefix picks the list through KINDS, and the my_
 * operations filter through mine, either by applicant or by approver and whether the record is
 * pending. The leave and item paths call apply, which creates, resends, extends or closes a record
 * in place, sets its approver from approverOf, and writes a state that mine counts as pending.
 * register must run before any handler, because the handlers read the server field it sets.
 */
package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The work-small part's paths (worksb): the daily attendance report, field-information types and
 * records, typed-report types and reports, task lists, approvals (leave, item, expense, payment, price,
 * business trip) leave/item applications and subordinates' tracks. Seed data in worksb.json.
 */
public class WorksbRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("worksb.json");
		s.on("/Platform/Attendance/mobile/GetKqbb.aspx", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : server.list("kqbb")) {
				if (StartRoutes.str(e.getAsJsonObject(), "kqrq").equals(r.param("kqrq"))) {
					rows.add(e);
				}
			}
			return rows.size() == 0 ? "nodata" : rows;
		});
		s.on("/Platform/Attendance/mobile/GetKqbbxx.aspx", r -> {
			for (JsonElement e : server.list("kqbbxx")) {
				JsonObject o = e.getAsJsonObject();
				if (StartRoutes.str(o, "kqrq").equals(r.param("kqrq")) && StartRoutes.str(o, "kqlx").equals(r.param("kqlx"))) {
					return o;
				}
			}
			return "nodata";
		});
		s.on("/Platform/Xxcj/mobile/GetXxcjType.aspx", r -> server.list("xxcjTypes"));
		s.on("/Platform/Xxcj/mobile/XxcjV2.aspx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			if ("list".equals(form.get("action"))) {
				JsonArray mine = new JsonArray();
				for (JsonElement e : server.list("xxcj")) {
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
			JsonObject type = WorksaRoutes.find(server.list("xxcjTypes"), (String) form.get("typeId"));
			rec.addProperty("typeName", type == null ? "" : StartRoutes.str(type, "name"));
			int photos = 0;
			for (String k : form.keySet()) {
				photos += k.startsWith("ImgPath") ? 1 : 0;
			}
			rec.addProperty("photos", photos);
			server.list("xxcj").add(rec);
			return "success";
		});
		s.on("/Platform/Sjsb/mobile/Sjsb.ashx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			if ("GetReportType".equals(form.get("action"))) {
				return server.list("sjsbTypes");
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
			server.list("sjsb").add(rec);
			return "success";
		});
		s.on("/Platform/Task/mobile/Task.ashx", r -> {
			String state = STATES.get(r.param("action"));
			if (state == null) {
				return "fail";
			}
			JsonArray rows = new JsonArray();
			for (JsonElement e : server.list("tasks")) {
				JsonObject t = e.getAsJsonObject();
				if (StartRoutes.str(t, "receiver").equals(r.param("login")) && state.equals(StartRoutes.str(t, "state"))) {
					rows.add(t);
				}
			}
			return WorksaRoutes.page(rows, r.param("page"), r.param("size"), "data");
		});
		// approvals: action <kind>_my_approval_unhandled / _handled, <kind>_my_application, <kind>_detail, cc_sign_list
		s.on("/Platform/Mobile/Application_Approval.ashx", r -> {
			String action = r.param("action") == null ? "" : r.param("action");
			int cut = action.indexOf('_');
			String kind = cut < 0 ? null : KINDS.get(action.substring(0, cut));
			if (kind == null) {
				return "fail";
			}
			String op = action.substring(cut + 1);
			if (op.startsWith("my_")) {
				return WorksaRoutes.page(mine(kind, op, r.param("msid")), r.param("page"), r.param("size"), "data");
			}
			JsonObject rec = WorksaRoutes.find(server.list(kind), r.param("id"));
			if (rec == null) {
				return "noexist";
			}
			JsonElement answer = "sign_list".equals(op) ? rec.get("signs") : rec.get("detail");
			return answer == null || answer.toString().equals("[]") ? "nodata" : answer;
		});
		s.on("/Platform/FeiYong/mobile/FeiYong.ashx", r -> {
			String action = r.param("action");
			if ("GetApplicationDetail".equals(action)) {
				JsonObject rec = WorksaRoutes.find(server.list("feiyong"), r.param("id"));
				return rec == null ? "noexist" : rec.get("detail");
			}
			String op = "GetMyPendingApprovals".equals(action) ? "my_approval_unhandled"
					: "GetMyApprovedApplications".equals(action) ? "my_approval_handled" : null;
			return op == null ? "fail" : WorksaRoutes.page(mine("feiyong", op, r.param("login")), r.param("page"), r.param("size"), "data");
		});
		s.on("/Platform/ShenQing/mobile/ShenQingProgress.aspx", r -> {
			String kind = KINDS.get(String.valueOf(r.param("action")).split("_")[0]);
			JsonObject rec = kind == null ? null : WorksaRoutes.find(server.list(kind), r.param("id"));
			if (rec == null) {
				return "noexist";
			}
			JsonObject progress = new JsonObject();
			progress.addProperty("processState", StartRoutes.str(rec, "state"));
			progress.add("stateInfo", rec.get("stateInfo"));
			progress.add("xuJiaInfo", rec.get("xuJiaInfo"));
			return progress;
		});
		s.on("/Platform/QingJia/mobile/QingJia.ashx", r -> apply("qingjia", r.params));
		s.on("/Platform/ShiXiang/mobile/ShiXiang.ashx", r -> apply("shixiang", r.params));
		s.on("/Platform/Track/mobile/GetTrack.aspx", r -> {
			JsonArray points = new JsonArray();
			for (JsonElement e : server.list("tracks")) {
				JsonObject o = e.getAsJsonObject();
				if (StartRoutes.str(o, "login").equals(r.param("login")) && StartRoutes.str(o, "date").equals(r.param("date"))) {
					points.add(o);
				}
			}
			return points.size() == 0 ? "nodata" : points;
		});
	}

	/** The approval kinds by action prefix, and the list each keeps. */
	private static final Map<String, String> KINDS = Map.of("cc", "chuchai", "hk", "huokuan", "jg", "jiage",
			"qj", "qingjia", "sx", "shixiang", "fy", "feiyong");

	/** my_approval_unhandled / my_approval_handled: what waits for / was decided by the approver; my_application: what the user sent. */
	private JsonArray mine(String kind, String op, String user) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(kind)) {
			JsonObject o = e.getAsJsonObject();
			boolean pending = StartRoutes.str(o, "state").equals("进行中") || StartRoutes.str(o, "state").equals("续假处理中");
			boolean keep = op.equals("my_application") ? StartRoutes.str(o, "login").equals(user)
					: StartRoutes.str(o, "approver").equals(user) && pending == op.equals("my_approval_unhandled");
			if (keep) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** Leave and item applications: Add, Update (a rejected one, sent again), XuJia (extend a leave), BackFromLeave. */
	private JsonObject apply(String kind, Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
		JsonObject rec = method.equals("Add") ? new JsonObject() : WorksaRoutes.find(server.list(kind), p.get("id"));
		if (rec == null) {
			return StubServer.result("fail", "申请不存在");
		}
		JsonObject approver = approverOf(p.get("login"));
		JsonArray states = new JsonArray();
		JsonObject waiting = new JsonObject();
		waiting.addProperty("name", approver == null ? "" : StartRoutes.str(approver, "name"));
		waiting.addProperty("state", "待审批");
		states.add(waiting);
		if (method.equals("BackFromLeave")) {
			rec.addProperty("destroyState", 1);
			rec.addProperty("destroyTime", now);
			rec.addProperty("xjbz", p.get("xjbz"));
			return StubServer.result("ok", "");
		}
		if (method.equals("XuJia")) {
			JsonObject xuJia = new JsonObject();
			xuJia.addProperty("lclx", p.get("lclx"));
			xuJia.addProperty("xjDays", p.get("days"));
			xuJia.addProperty("xjEndTime", p.get("endTime"));
			xuJia.addProperty("xjReason", p.get("reason"));
			xuJia.addProperty("state", "进行中");
			xuJia.add("xjsplc", states);
			if (!rec.has("xuJiaInfo")) {
				rec.add("xuJiaInfo", new JsonArray());
			}
			rec.getAsJsonArray("xuJiaInfo").add(xuJia);
			rec.addProperty("state", "续假处理中");
			return StubServer.result("ok", "");
		}
		if (!method.equals("Add") && !method.equals("Update")) {
			return StubServer.result("fail", "未知操作");
		}
		if (method.equals("Add")) {
			JsonObject user = WorksaRoutes.find(server.data.getAsJsonArray("users"), "login", p.get("login"));
			rec.addProperty("id", kind.substring(0, 1) + (server.list(kind).size() + 1) + "_" + System.nanoTime());
			rec.addProperty("login", p.get("login"));
			rec.addProperty("proposer", user == null ? "" : StartRoutes.str(user, "name"));
			rec.addProperty("dept", user == null ? "" : StartRoutes.str(user, "F_dept"));
			rec.addProperty("lclx", "自由流程");
			rec.addProperty("destroyState", 0);
			rec.add("xuJiaInfo", new JsonArray());
			server.list(kind).add(rec);
		}
		for (String k : new String[]{"type", "title", "content", "startTime", "endTime", "days", "reason"}) {
			if (p.containsKey(k)) {
				rec.addProperty(k, p.get(k));
			}
		}
		rec.addProperty("approver", approver == null ? "" : StartRoutes.str(approver, "login"));
		rec.addProperty("sendTime", now);
		rec.addProperty("state", "进行中");
		rec.add("stateInfo", states);
		return StubServer.result("ok", "");
	}

	/** The applicant's approver: the first 主管 who is someone else, else the first other user. */
	private JsonObject approverOf(String login) {
		JsonObject other = null;
		for (JsonElement e : server.data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (!StartRoutes.str(u, "login").equals(login)) {
				if (StartRoutes.str(u, "systemRole").equals("主管")) {
					return u;
				}
				other = other == null ? u : other;
			}
		}
		return other;
	}

	/** The task list actions and the state each lists. */
	private static final Map<String, String> STATES = Map.of(
			"getPendingTask", "待接受", "getRejectedTask", "拒绝", "getAdoptedTask", "已接收",
			"getTimeoutUnfinishedRecTask", "逾期未完成", "getTimeoutFinishedRecTask", "逾期完成",
			"getUnderwayRecTask", "进行中", "getFinishedRecTask", "已完成");
}
