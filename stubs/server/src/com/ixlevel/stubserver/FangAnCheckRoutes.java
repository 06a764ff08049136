package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The paths of the cost spot checks (督导抽查 / 费用核查, dudao) and of the floor-stack plans (地堆,
 * ddfa): spot-check plans, a plan's customers and one customer, the tracking record (draft, submit,
 * my records, approval), 督导核销 applications, and 地堆 plans (register, detail, approval). Seed
 * data in fangan_checks.json; what the app posts is kept and shows in the lists.
 */
public class FangAnCheckRoutes implements Routes {
	private static final String DUDAO = "/Platform/dudao/mobile/";
	private static final String DDFA = "/Platform/ddfa/mobile/";
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("fangan_checks.json");
		s.on(DUDAO + "SendFyhcFa.aspx", r -> ok(FangAnRoutes.page(search("fadjPlans", "fah", r.param("fah")), r)));
		s.on(DDFA + "SendFyhcDdFa.aspx", r -> ok(FangAnRoutes.page(search("ddPlans", "fah", r.param("fah")), r)));
		s.on(DUDAO + "SendClmxlb_v2.aspx", r -> customers("ccCustomers", r));
		s.on(DDFA + "SendDdmxlb.aspx", r -> customers("ddCustomers", r));
		s.on(DUDAO + "SendOneClmxOneFa_v2.aspx", r -> one("ccCustomers", "clid", r.param("clid")));
		s.on(DDFA + "SendOneDdmxOneDdfa.aspx", r -> one("ddCustomers", "ddjlid", r.param("ddjlid")));
		s.on(DUDAO + "hjfaddgzjl/SendHjfaddgzjl.aspx", r -> {
			JsonObject draft = find("ccDrafts", "faid", r.param("faid"));
			return draft == null ? answer(false, "查询失败！数据库中存在 0 条货架方案督导跟踪记录！", null)
					: ok(draft.get("draft"));
		});
		s.on(DUDAO + "hjfaddgzjl/JsUpdateHjfaddgzjl.aspx", r -> {
			FangAnRoutes.multipart(r);
			JsonObject draft = find("ccDrafts", "faid", r.param("faid"));
			if (draft == null) {
				draft = new JsonObject();
				draft.addProperty("faid", r.param("faid"));
				server.list("ccDrafts").add(draft);
			}
			draft.addProperty("login", r.param("login"));
			draft.add("draft", JsonParser.parseString(String.valueOf(r.param("jsonstr"))));
			return answer(true, "success", null);
		});
		s.on(DUDAO + "DdgzMobile.ashx", r -> track("ccRecords", r));
		s.on(DDFA + "DdgzMobile_dd_xzy.ashx", r -> track("ddRecords", r));
		s.on(DDFA + "DdddgzMobile.ashx", r -> track("ddRecords", r));
		s.on(DUDAO + "DdhxMobile_v2.ashx", r -> approvals("ddhx", r, "hx_"));
		s.on(DDFA + "DdFaMobile.ashx", r -> approvals("ddPlans", r, "fa_"));
		s.on(DDFA + "SendDdlx_ddhx.aspx", r -> server.list("ddTypes"));
		s.on(DDFA + "SendOneFa_v2.aspx", r -> {
			JsonObject plan = find("ddPlans", "faid", r.param("faid"));
			return plan == null ? answer(false, "方案不存在", null) : ok(plan);
		});
		s.on(DDFA + "DdFash_v3.aspx", r -> {
			FangAnRoutes.multipart(r);
			JsonObject plan = new JsonObject();
			for (String key : new String[]{"fah", "famc", "fanr", "xmfzr", "pid", "cid", "jxsid", "kssj", "jssj", "faje", "khlxids"}) {
				plan.addProperty(key, r.param(key));
			}
			plan.addProperty("faid", "dd" + (server.list("ddPlans").size() + 1));
			plan.addProperty("login", r.param("login"));
			plan.addProperty("stateShow", "进行中");
			plan.addProperty("hdsjShow", r.param("kssj") + "-" + r.param("jssj"));
			plan.addProperty("provinceName", FangAnRoutes.areaName(server, r.param("pid")));
			plan.addProperty("cityName", FangAnRoutes.areaName(server, r.param("cid")));
			plan.addProperty("cllxNames", r.param("ddlxmcShow"));
			plan.add("famxData", JsonParser.parseString(r.param("ddfamx") == null ? "[]" : r.param("ddfamx")));
			server.list("ddPlans").add(plan);
			return answer(true, "提交成功", null);
		});
		s.on(DDFA + "SendDdscfyddgzjlbid.aspx", r -> {
			JsonObject rec = find("ddRecords", "id", r.param("gzjlbid"));
			JsonObject o = new JsonObject();
			o.addProperty("bbh", rec == null ? "1" : StartRoutes.str(rec, "bbh"));
			return ok(o);
		});
		s.on(DDFA + "SendDdfaFdidHgzdsl.aspx", r -> {
			// per plan row: how many of the plan's customers were found in order (zt 正常)
			JsonObject plan = find("ddPlans", "faid", r.param("faid"));
			int qualified = 0;
			for (JsonElement e : filter("ddCustomers", "faid", r.param("faid"))) {
				if ("正常".equals(StartRoutes.str(e.getAsJsonObject(), "zt"))) {
					qualified++;
				}
			}
			JsonArray rows = new JsonArray();
			if (plan != null && plan.has("famxData")) {
				for (JsonElement row : plan.getAsJsonArray("famxData")) {
					JsonObject o = new JsonObject();
					o.addProperty("fdid", StartRoutes.str(row.getAsJsonObject(), "fdid"));
					o.addProperty("hgzdsl", String.valueOf(qualified));
					rows.add(o);
				}
			}
			return ok(rows);
		});
		s.on("/Platform/fxh/mobile/DtfaUpdatecp.aspx", r -> {
			FangAnRoutes.multipart(r);
			return answer(find("ddPlans", "faid", r.param("faid")) != null, "success", null);
		});
	}

	private Object customers(String list, StubServer.Request r) {
		JsonArray rows = new JsonArray();
		String name = r.param("khmc");
		for (JsonElement e : filter(list, "faid", r.param("faid"))) {
			String khmc = StartRoutes.str(e.getAsJsonObject(), "khmc");
			if (name == null || name.isEmpty() || (khmc != null && khmc.contains(name))) {
				rows.add(e);
			}
		}
		JsonObject o = FangAnRoutes.page(rows, r);
		o.addProperty("yxzds", String.valueOf(rows.size()));
		o.addProperty("yxzgs", String.valueOf(rows.size()));
		return ok(o);
	}

	/** Tracking records: IsSub, submit, my / to-approve / approved lists, approve or reject. */
	private Object track(String list, StubServer.Request r) {
		FangAnRoutes.multipart(r);
		String action = String.valueOf(r.param("action"));
		String login = r.param("msid") != null ? r.param("msid") : r.param("login");
		switch (action) {
			case "IsSub": {
				JsonObject o = StubServer.result("success", "");
				// one record per supervisor and plan
				o.addProperty("isallow", filter(filter(list, "plan_id", r.param("faid")), "sub_user", login).size() == 0);
				return o;
			}
			case "sub_data_v3":
			case "sub_data_v4": {
				JsonObject rec = new JsonObject();
				for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
					rec.addProperty(p.getKey(), p.getValue());
				}
				String items = r.param("cllxData") != null ? r.param("cllxData") : r.param("ddlxData");
				rec.remove("cllxData");
				rec.remove("ddlxData");
				rec.add("cllxData", JsonParser.parseString(items == null || items.isEmpty() ? "[]" : items));
				JsonObject plan = find(list.startsWith("dd") ? "ddPlans" : "fadjPlans", "faid", r.param("exa_planid"));
				if (plan != null) {
					rec.addProperty("plan_no", StartRoutes.str(plan, "fah"));
					rec.addProperty("plan_name", StartRoutes.str(plan, "famc"));
					rec.addProperty("distributor", StartRoutes.str(plan, "jxsmc"));
					rec.addProperty("charge", StartRoutes.str(plan, "xmfzr"));
					rec.addProperty("province", StartRoutes.str(plan, "provinceName"));
					rec.addProperty("city", StartRoutes.str(plan, "cityName"));
					rec.addProperty("stateShow", StartRoutes.str(plan, "stateShow"));
				}
				rec.addProperty("id", list + (server.list(list).size() + 1));
				rec.addProperty("plan_id", r.param("exa_planid"));
				rec.addProperty("sub_user", login);
				rec.addProperty("approver", r.param("exa_approver"));
				rec.addProperty("state", "处理中");
				rec.addProperty("bbh", "3");
				server.list(list).add(rec);
				return answer(true, "提交成功", null);
			}
			case "get_jcmx_list_v5":
			case "get_jcmx_list_v4":
			case "get_jcmx_list": {
				JsonObject rec = find(list, "id", r.param("gzjlbid") != null ? r.param("gzjlbid") : r.param("table_id"));
				boolean display = action.endsWith("v5") || (action.endsWith("v4") && !list.startsWith("dd"));
				if (rec == null || !display) {
					return ok(new JsonArray());
				}
				// the periods as the record screens show them, from the months the form sent
				for (JsonElement item : rec.getAsJsonArray("cllxData")) {
					JsonObject o = item.getAsJsonObject();
					if (!o.has("clnyShow") && o.has("ksclny")) {
						o.addProperty("clnyShow", StartRoutes.str(o, "ksclny") + "-" + StartRoutes.str(o, "jsclny"));
					}
					for (JsonElement month : o.has("jcmxData") ? o.getAsJsonArray("jcmxData") : new JsonArray()) {
						if (!month.getAsJsonObject().has("jcnyShow")) {
							month.getAsJsonObject().addProperty("jcnyShow", StartRoutes.str(month.getAsJsonObject(), "jcny"));
						}
					}
				}
				return ok(rec.get("cllxData"));
			}
			case "get_yxzgs_yxzds":
			case "get_yxzds": {
				JsonArray customers = filter(list.startsWith("dd") ? "ddCustomers" : "ccCustomers", "faid", r.param("plan_id"));
				JsonObject o = new JsonObject();
				o.addProperty("yxzds", String.valueOf(customers.size()));
				o.addProperty("yxzgs", String.valueOf(customers.size()));
				return ok(o);
			}
			case "get_list_my_request_V4":
				return ok(FangAnRoutes.page(search(filter(list, "sub_user", login), "plan_no", r.param("fah")), r));
			case "get_list_for_approved_V4":
			case "get_list_for_approved_after_V4": {
				boolean done = action.contains("after");
				JsonArray rows = new JsonArray();
				for (JsonElement e : search(server.list(list), "plan_no", r.param("fah"))) {
					boolean pending = "处理中".equals(StartRoutes.str(e.getAsJsonObject(), "state"));
					if (pending != done) {
						rows.add(e);
					}
				}
				return ok(FangAnRoutes.page(rows, r));
			}
			case "pass_request":
			case "reject_request": {
				JsonObject rec = find(list, "id", r.param("track_id"));
				if (rec == null) {
					return answer(false, "记录不存在", null);
				}
				rec.addProperty("state", action.startsWith("pass") ? "已通过" : "已拒绝");
				rec.addProperty("remark", r.param("proposal"));
				return answer(true, "success", null);
			}
			case "get_spxx_by_gzjlbid": {
				JsonObject rec = find(list, "id", r.param("gzjlbid"));
				JsonObject o = new JsonObject();
				o.addProperty("state", rec == null ? "处理中" : StartRoutes.str(rec, "state"));
				o.addProperty("userName", rec == null ? "" : StartRoutes.str(rec, "approver"));
				o.addProperty("remark", rec == null ? "" : StartRoutes.str(rec, "remark"));
				return ok(o);
			}
			default:
				return answer(false, "unknown action: " + action, null);
		}
	}

	/**
	 * 地堆 plans (DdFaMobile, key faid) and 督导核销 applications (DdhxMobile_v2, key appId): my list,
	 * to approve / approved, approval steps, approve or reject. The screens that read these through
	 * the legacy parsers (核销, and the approved lists) take the bare {data, hasNext}.
	 */
	private Object approvals(String list, StubServer.Request r, String prefix) {
		FangAnRoutes.multipart(r);
		String action = String.valueOf(r.param("action"));
		String login = r.param("msid") != null ? r.param("msid") : r.param("login");
		boolean bare = "ddhx".equals(list) || action.endsWith("_handled");
		String key = "ddhx".equals(list) ? "appId" : "faid";
		if (action.equals(prefix + "get")) {
			JsonObject o = FangAnRoutes.page(filter(list, "login", login), r);
			return bare ? o : ok(o);
		}
		if (action.equals(prefix + "my_approval_unhandled") || action.equals(prefix + "my_approval_handled")) {
			boolean handled = action.endsWith("_handled");
			JsonArray rows = new JsonArray();
			for (JsonElement e : search(list, "fah", r.param("fah"))) {
				boolean pending = "进行中".equals(StartRoutes.str(e.getAsJsonObject(), "stateShow"));
				if (pending != handled) {
					rows.add(e);
				}
			}
			JsonObject o = FangAnRoutes.page(rows, r);
			return bare ? o : ok(o);
		}
		String id = "ddhx".equals(list) ? (r.param("sqid") != null ? r.param("sqid") : r.param("id")) : r.param("faid");
		JsonObject item = find(list, key, id);
		if (action.equals(prefix + "apprval_state_data")) {
			JsonObject o = new JsonObject();
			o.addProperty("processState", item == null || !item.has("processState") ? "进行中" : StartRoutes.str(item, "processState"));
			o.add("stateInfo", item != null && item.has("stateInfo") ? item.get("stateInfo") : new JsonArray());
			return bare ? o : ok(o);
		}
		if (action.equals(prefix + "gdlc_pass") || action.equals(prefix + "reject")) {
			if (item == null) {
				return decision(false, "方案不存在");
			}
			boolean pass = action.endsWith("pass");
			item.addProperty("stateShow", pass ? "批准" : "驳回");
			item.addProperty("state", pass ? "批准" : "驳回");
			item.addProperty("processState", pass ? "批准" : "拒绝");
			JsonObject step = new JsonObject();
			step.addProperty("userName", login);
			step.addProperty("state", pass ? "已通过" : "已拒绝");
			step.addProperty("offer", pass ? r.param("offer") : r.param("objection"));
			step.addProperty("remark", pass ? r.param("offer") : r.param("objection"));
			if (!item.has("stateInfo")) {
				item.add("stateInfo", new JsonArray());
			}
			item.getAsJsonArray("stateInfo").add(step);
			return decision(true, "审批成功");
		}
		return decision(false, "unknown action: " + action);
	}

	private static JsonObject decision(boolean success, String msg) {
		return answer(success, msg, null);
	}

	/**
	 * {state, result, msg[, data]}: the api's StatusResultAdapter takes an object as the envelope only
	 * when it holds "result" (else the whole object is the data); the screens that post read "result".
	 */
	private static JsonObject answer(boolean success, String msg, Object data) {
		JsonObject o = StubServer.response(success, msg, data);
		o.addProperty("result", success ? "success" : "fail");
		return o;
	}

	private Object one(String list, String key, String id) {
		JsonObject o = find(list, key, id);
		return o == null ? answer(false, "未找到", null) : ok(o);
	}

	private JsonObject find(String list, String key, String value) {
		return WorksaRoutes.find(server.list(list), key, value);
	}

	/** The held rows whose key equals value (all rows when value is empty). */
	private JsonArray filter(String list, String key, String value) {
		return filter(server.list(list), key, value);
	}

	private static JsonArray filter(JsonArray from, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : from) {
			if (value == null || value.isEmpty() || value.equals(StartRoutes.str(e.getAsJsonObject(), key))) {
				rows.add(e);
			}
		}
		return rows;
	}

	/** The held rows whose key contains the searched text (all rows when it is empty). */
	private JsonArray search(String list, String key, String text) {
		return search(server.list(list), key, text);
	}

	private static JsonArray search(JsonArray from, String key, String text) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : from) {
			String v = StartRoutes.str(e.getAsJsonObject(), key);
			if (text == null || text.isEmpty() || (v != null && v.contains(text))) {
				rows.add(e);
			}
		}
		return rows;
	}

	private static JsonObject ok(JsonElement data) {
		return answer(true, "", data);
	}
}
