package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The paths of plan registration (fangandengji, dudao): lookups (display types, dealer tree, terminal
 * types, products, 汾享汇 products, province and city names), my plans (FaMobile.ashx), registering one (JsFa_v6), its detail and approval
 * steps, approving or rejecting it, and the old plan list with "execute". Seed data in fangan.json;
 * a registered plan is kept and shows in my plans, a decision changes its state.
 */
public class FangAnRoutes implements Routes {
	private static final String DUDAO = "/Platform/dudao/mobile/";
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("fangan.json");
		s.on(DUDAO + "SendCllx_dudao_v2.aspx", r -> server.list("fadjCllx"));
		s.on(DUDAO + "SendCllxSecond.aspx", r -> where("fadjCllxSecond", "cllxId", r.param("cllxId")));
		s.on(DUDAO + "SendJxs_v2.aspx", r -> server.list("fadjJxs"));
		s.on(DUDAO + "SendKhlx_fyhc.aspx", r -> server.list("fadjKhlx"));
		s.on(DUDAO + "SendProducts_fyhc.aspx", r -> server.list("fadjProducts"));
		s.on("/Platform/fxh/mobile/Selectfxh_cp.aspx", r -> StubServer.response(true, "", server.list("fxhProducts")));
		s.on(DUDAO + "JsFa_v6.aspx", this::register);
		s.on(DUDAO + "SendOneFa_v2.aspx", r -> {
			JsonObject plan = find("fadjPlans", r.param("faid"));
			return plan == null ? "nodata" : plan;
		});
		s.on(DUDAO + "FaMobile.ashx", this::faMobile);
		s.on("/Platform/fxh/mobile/ClfaUpdatecp.aspx", r -> {
			JsonObject plan = find("fadjPlans", r.param("faid"));
			if (plan == null) {
				return StubServer.response(false, "方案不存在", null);
			}
			for (JsonElement row : plan.getAsJsonArray("famxData")) {
				if (r.param("fcid") != null && r.param("fcid").equals(StartRoutes.str(row.getAsJsonObject(), "fdid"))) {
					row.getAsJsonObject().addProperty("pids", r.param("pids"));
				}
			}
			return StubServer.response(true, "success", null);
		});
		s.on(DUDAO + "Fazx_v3.aspx", r -> execute("fadjPlans", r.param("faid")));
		// the old (deprecated) plan list
		s.on(DUDAO + "SendFa.aspx", r -> page(mine("fadjOldPlans", r.param("login"), null), r));
		s.on(DUDAO + "SendYzxFa.aspx", r -> {
			JsonArray done = new JsonArray();
			for (JsonElement e : mine("fadjOldPlans", r.param("login"), r.param("fah"))) {
				if (!"0".equals(StartRoutes.str(e.getAsJsonObject(), "zxzt"))) {
					done.add(e);
				}
			}
			return page(done, r);
		});
		s.on(DUDAO + "SendOneFa.aspx", r -> {
			JsonObject plan = find("fadjOldPlans", r.param("faid"));
			return plan == null ? "nodata" : plan;
		});
		s.on(DUDAO + "Fazx.aspx", r -> execute("fadjOldPlans", r.param("faid")));
	}

	private Object faMobile(StubServer.Request r) {
		multipart(r);
		String action = String.valueOf(r.param("action"));
		switch (action) {
			case "fa_get":
				return page(mine("fadjPlans", r.param("login"), r.param("fah")), r);
			case "fa_my_approval_unhandled":
			case "fa_my_approval_handled": {
				boolean handled = action.endsWith("_handled");
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list("fadjApprovals")) {
					JsonObject o = e.getAsJsonObject();
					if (String.valueOf(r.param("login")).equals(StartRoutes.str(o, "approver"))
							&& handled != "未处理".equals(StartRoutes.str(o, "state")) && matches(o, r.param("fah"))) {
						rows.add(o);
					}
				}
				return page(rows, r);
			}
			case "fa_apprval_state_data": {
				JsonObject plan = find("fadjPlans", r.param("faid"));
				if (plan == null) {
					return "nodata";
				}
				JsonObject o = new JsonObject();
				o.add("processState", plan.get("processState"));
				o.add("stateInfo", plan.get("stateInfo"));
				return o;
			}
			case "fa_gdlc_pass":
			case "fa_reject": {
				boolean pass = action.equals("fa_gdlc_pass");
				String opinion = r.param(pass ? "offer" : "objection");
				if (opinion == null || opinion.isEmpty()) {
					return StubServer.result("fail", "意见不能为空");
				}
				JsonObject plan = find("fadjPlans", r.param("faid"));
				if (plan == null) {
					return StubServer.result("fail", "方案不存在");
				}
				String state = pass ? "批准" : "拒绝";
				plan.addProperty("processState", state);
				plan.addProperty("stateShow", state);
				plan.addProperty("sqState", state);
				JsonObject step = new JsonObject();
				step.addProperty("userName", r.param("login"));
				step.addProperty("state", state);
				step.addProperty("offer", opinion);
				plan.getAsJsonArray("stateInfo").add(step);
				for (JsonElement e : server.list("fadjApprovals")) {
					JsonObject o = e.getAsJsonObject();
					if (StartRoutes.str(o, "faid").equals(r.param("faid")) && StartRoutes.str(o, "approver").equals(r.param("login"))) {
						o.addProperty("state", state);
					}
				}
				return StubServer.result("success", "");
			}
			default:
				return StubServer.result("fail", "unknown action: " + action);
		}
	}

	/** JsFa_v6: a new plan (or an edited one, same fah) of the user, sent to the first approver. */
	private Object register(StubServer.Request r) {
		String famc = r.param("famc");
		if (famc == null || famc.isEmpty() || r.param("jxsid") == null || r.param("famx") == null) {
			return StubServer.result("fail", "参数不完整");
		}
		JsonArray plans = server.list("fadjPlans");
		JsonObject plan = new JsonObject();
		String faid = String.valueOf(9001 + plans.size());
		plan.addProperty("faid", faid);
		for (String k : new String[]{"login", "fah", "famc", "fanr", "xmfzr", "hdys", "faje"}) {
			plan.addProperty(k, r.param(k));
		}
		plan.addProperty("jxsId", r.param("jxsid"));
		plan.addProperty("provinceId", r.param("pid"));
		plan.addProperty("cityId", r.param("cid"));
		plan.addProperty("provinceName", areaName(server, r.param("pid")));
		plan.addProperty("cityName", areaName(server, r.param("cid")));
		for (JsonElement d : server.list("fadjJxs")) {
			for (JsonElement c : d.getAsJsonObject().getAsJsonArray("children")) {
				if (StartRoutes.str(c.getAsJsonObject(), "id").equals(r.param("jxsid"))) {
					plan.addProperty("jxsmc", StartRoutes.str(c.getAsJsonObject(), "text"));
				}
			}
		}
		plan.addProperty("hdsjShow", r.param("startYear") + "年" + r.param("startMonth") + "月-"
				+ r.param("endYear") + "年" + r.param("endMonth") + "月");
		plan.addProperty("lrsj", java.time.LocalDate.now().toString());
		JsonArray famx = JsonParser.parseString(r.param("famx")).getAsJsonArray();
		StringBuilder names = new StringBuilder();
		for (JsonElement row : famx) {
			JsonObject o = row.getAsJsonObject();
			String cllxId = StartRoutes.str(o, "cllxId");
			// a second-level row names its sub-type (csName) under its first-level type, as the screens show it
			if ("2".equals(StartRoutes.str(o, "cllxjb"))) {
				for (JsonElement t : server.list("fadjCllxSecond")) {
					if (StartRoutes.str(t.getAsJsonObject(), "id").equals(cllxId)) {
						o.addProperty("csName", StartRoutes.str(t.getAsJsonObject(), "text"));
						cllxId = StartRoutes.str(t.getAsJsonObject(), "cllxId");
					}
				}
			}
			for (JsonElement t : server.list("fadjCllx")) {
				if (StartRoutes.str(t.getAsJsonObject(), "cllxId").equals(cllxId)) {
					o.addProperty("cllxName", StartRoutes.str(t.getAsJsonObject(), "cllxName"));
					names.append(names.length() > 0 ? "," : "").append(StartRoutes.str(o, o.has("csName") ? "csName" : "cllxName"));
				}
			}
		}
		plan.add("famxData", famx);
		plan.addProperty("cllxNames", names.toString());
		plan.add("khlxData", new JsonArray());
		plan.addProperty("stateShow", "进行中");
		plan.addProperty("sqState", "进行中");
		plan.addProperty("processState", "进行中");
		plan.addProperty("approverId", "13800000002");
		plan.add("stateInfo", new JsonArray());
		plans.add(plan);
		JsonObject approval = new JsonObject();
		for (String k : new String[]{"faid", "fah", "famc", "hdsjShow", "jxsmc"}) {
			approval.add(k, plan.get(k));
		}
		approval.addProperty("proposerLogin", r.param("login"));
		approval.addProperty("approver", "13800000002");
		approval.addProperty("gdlcId", "1");
		approval.addProperty("state", "未处理");
		server.list("fadjApprovals").add(approval);
		return StubServer.result("success", "");
	}

	/** The name of a province or city, by the id of the app's area list (fadjAreas); "" when unknown. */
	static String areaName(StubServer server, String id) {
		JsonObject area = WorksaRoutes.find(server.list("fadjAreas"), "id", id);
		return area == null ? "" : StartRoutes.str(area, "name");
	}

	private Object execute(String list, String faid) {
		JsonObject plan = find(list, faid);
		if (plan == null) {
			return StubServer.result("fail", "方案不存在");
		}
		plan.addProperty("zxzt", "1");
		return StubServer.result("success", "");
	}

	private JsonArray where(String list, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(list)) {
			if (StartRoutes.str(e.getAsJsonObject(), key).equals(value)) {
				rows.add(e);
			}
		}
		return rows;
	}

	private JsonArray mine(String list, String login, String fah) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (StartRoutes.str(o, "login").equals(login) && matches(o, fah)) {
				rows.add(o);
			}
		}
		return rows;
	}

	private static boolean matches(JsonObject o, String fah) {
		return fah == null || fah.isEmpty() || StartRoutes.str(o, "fah").contains(fah) || StartRoutes.str(o, "famc").contains(fah);
	}

	private JsonObject find(String list, String faid) {
		return WorksaRoutes.find(server.list(list), "faid", faid);
	}

	/** {data: one page (newest first), hasNext}. */
	static JsonObject page(JsonArray rows, StubServer.Request r) {
		int page = parse(r.param("page"), 1);
		int size = parse(r.param("size"), 10);
		JsonArray out = new JsonArray();
		for (int i = rows.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
			out.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("data", out);
		o.addProperty("hasNext", rows.size() > page * size);
		return o;
	}

	static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The text fields of a multipart form (signature files beside them) into the request's params. */
	static void multipart(StubServer.Request r) {
		for (Map.Entry<String, Object> field : WorksaRoutes.multipart(r).entrySet()) {
			if (field.getValue() instanceof String) {
				r.params.putIfAbsent(field.getKey(), (String) field.getValue());
			}
		}
	}
}
