package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The paths of the promotion, buy-out and naming plan types (cuxiao, maiduan, gongguanguanming):
 * the applicant's plans, the plans waiting for / decided by the approver, a plan's detail, and its
 * visits (list by plan, detail by bfid). Plans and visits come from market_promo.json, one list
 * per server module ("cxfa", "hotelfa", "publicRelationsfa") and one of visits ("<module>_bf").
 * The app sends its plans, approvals and visits to relative paths (no host), so none reach here.
 */
public class MarketPromoRoutes implements Routes {
	private static final String FA = "/Platform/fa/";
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("market_promo.json");
		module("cxfa", "SelectCxfabylogin", "SelectCxfaunapprove", "SelectCxfapproved", "SelectcxfaView",
				"SelectcxfabfView", null);
		module("hotelfa", "Selecthotelfabylogin", "Selecthotelfaunapprove", "Selecthotelfaapproved", "SelecthotelfaView",
				"SelecthotelbfView", "SendBflb_hotelfa");
		module("publicRelationsfa", "SelectpublicRelationsfabylogin", "SelectpublicRelationsfaunapprove",
				"SelectpublicRelationsfapproved", "SelectpublicRelationsfaView", "SelectpublicRelationsfabfView",
				"SendBflb_publicrelationsfa");
	}

	private void module(String m, String mine, String pending, String decided, String view, String visit, String visits) {
		String base = FA + m + "/mobile/";
		String bf = FA + m + "/mobilebf/";
		// the applicant's plans (login), optionally those whose number holds fabh
		server.on(base + mine + ".aspx", r -> page(plans(m, "login", r.param("login"), null, r.param("fabh"), null), r));
		server.on(base + pending + ".aspx", r -> page(plans(m, "approver", r.param("login"), false, null, null), r));
		// fa_login: only the plans of that applicant
		server.on(base + decided + ".aspx", r -> page(plans(m, "approver", r.param("login"), true, r.param("fabh"),
				r.param("fa_login")), r));
		server.on(base + view + ".aspx", r -> found(WorksaRoutes.find(server.list(m), "faid", r.param("faid")), "方案未找到"));
		server.on(bf + visit + ".aspx", r -> found(WorksaRoutes.find(server.list(m + "_bf"), "bfid", r.param("bfid")), "拜访未找到"));
		if (visits != null) {
			server.on(bf + visits + ".aspx", r -> {
				JsonArray rows = new JsonArray();
				for (JsonElement e : server.list(m + "_bf")) {
					if (StartRoutes.str(e.getAsJsonObject(), "faid").equals(r.param("faid"))) {
						rows.add(e);
					}
				}
				return page(rows, r);
			});
		}
	}

	/** Plans whose key field is user; decided null: any state, else decided (批准/拒绝) or waiting. */
	private JsonArray plans(String m, String key, String user, Boolean decided, String fabh, String applicant) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(m)) {
			JsonObject o = e.getAsJsonObject();
			String state = StartRoutes.str(o, "spzt");
			boolean done = state.equals("批准") || state.equals("拒绝");
			if (StartRoutes.str(o, key).equals(user) && (decided == null || decided == done)
					&& (fabh == null || StartRoutes.str(o, "fabh").contains(fabh))
					&& (applicant == null || applicant.isEmpty() || StartRoutes.str(o, "login").equals(applicant))) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** One page (pageIndex from 1, pageSize rows) in the envelope the app reads, "nodata" when empty. */
	private Object page(JsonArray all, StubServer.Request r) {
		JsonObject p = WorksaRoutes.page(all, r.param("pageIndex"), r.param("pageSize"), "data");
		JsonArray rows = p.getAsJsonArray("data");
		return rows.size() == 0 ? "nodata" : StubServer.envelope(rows, p.get("hasNext").getAsBoolean());
	}

	private static Object found(JsonObject o, String missing) {
		return o == null ? StubServer.result("fail", missing) : StubServer.envelope(o, false);
	}
}
