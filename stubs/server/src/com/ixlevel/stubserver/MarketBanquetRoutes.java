package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The paths of the banquet and tasting plan types (yanxi, pinjianhui, huiyi, mianpin) that the app
 * calls with a host: the 事宴推广 (banquetsfa) and 会议 (meetingfa) plan lists, details, activities
 * and their visits, and the 免品 (mpfa) detail. Answers come from the plans and visits held (seed
 * data in market_banquet.json); the other paths of these types are sent without a host by the app.
 */
public class MarketBanquetRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("market_banquet.json");
		plans("/Platform/fa/banquetsfa/", "banquetPlans", "Banquestsfabylogin", "Banquestsfaunapproved", "Banquestsfapproved", "BanquestsfaView");
		plans("/Platform/fa/meetingfa/", "meetingPlans", "meetingfabylogin", "meetingfaunapprove", "meetingfapproved", "meetingfaView");
		s.on("/Platform/fa/mpfa/mobile/SendOneMpfa.aspx", r -> one(server.list("mpPlans"), "faid", r.param("faid")));
		s.on("/Platform/fa/banquetsfa/mobilebf/SendBflb_banquetsfa.aspx", r -> visits("banquetVisits", "faid", r.param("faid"), false, r));
		s.on("/Platform/fa/banquetsfa/mobilebf/Sendzx_banquetsfabf.aspx", r -> visits("banquetVisits", "login", r.param("login"), true, r));
		s.on("/Platform/fa/banquetsfa/mobilebf/SelectbanquetsfaBfView.aspx", r -> one(server.list("banquetVisits"), "bfid", r.param("bfid")));
		s.on("/Platform/fa/meetingfa/mobilebf/SendBflb_meetingfa.aspx", r -> visits("meetingVisits", "faid", r.param("faid"), false, r));
		s.on("/Platform/fa/meetingfa/mobilebf/SelectmeetingfabfView.aspx", r -> one(server.list("meetingVisits"), "bfid", r.param("bfid")));
	}

	/** A plan type's lists (mine, waiting for my approval, approved by me) and its detail. */
	private void plans(String base, String key, String mine, String pending, String approved, String view) {
		server.on(base + "mobile/Select" + mine + ".aspx", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : server.list(key)) {
				JsonObject p = e.getAsJsonObject();
				if (is(p, "login", r.param("login")) && matches(p, r.param("fabh"))) {
					rows.add(p);
				}
			}
			return page(rows, r.param("pageIndex"), r.param("pageSize"));
		});
		server.on(base + "mobile/Select" + pending + ".aspx", r -> approvals(key, r, false));
		server.on(base + "mobile/Select" + approved + ".aspx", r -> approvals(key, r, true));
		server.on(base + "mobile/Select" + view + ".aspx", r -> one(server.list(key), "faid", r.param("faid")));
	}

	/** Plans whose approver is the caller: still open, or already decided (filtered by number and applicant). */
	private Object approvals(String key, StubServer.Request r, boolean decided) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(key)) {
			JsonObject p = e.getAsJsonObject();
			boolean done = is(p, "spzt", "批准") || is(p, "spzt", "拒绝");
			String applicant = r.param("fa_login");
			if (is(p, "approver", r.param("login")) && done == decided && matches(p, r.param("fabh"))
					&& (applicant == null || applicant.isEmpty() || is(p, "login", applicant))) {
				rows.add(p);
			}
		}
		String index = r.param("pageIndex") != null ? r.param("pageIndex") : r.param("page");
		return page(rows, index, r.param("pageSize") != null ? r.param("pageSize") : r.param("size"));
	}

	/** A plan's finished visits (its activity records, one page), or the caller's visits still running (no end time). */
	private Object visits(String key, String field, String value, boolean running, StubServer.Request r) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.list(key)) {
			JsonObject v = e.getAsJsonObject();
			if (is(v, field, value) && running != v.has("endTime")) {
				rows.add(v);
			}
		}
		return running ? StubServer.envelope(rows, false) : page(rows, r.param("pageIndex"), r.param("pageSize"));
	}

	private static Object one(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			if (is(e.getAsJsonObject(), field, value)) {
				return StubServer.envelope(e, false);
			}
		}
		return StubServer.result("fail", "不存在");
	}

	private static Object page(JsonArray rows, String index, String size) {
		JsonObject p = WorksaRoutes.page(rows, index, size, "data");
		return StubServer.envelope(p.get("data"), p.get("hasNext").getAsBoolean());
	}

	private static boolean matches(JsonObject plan, String fabh) {
		return fabh == null || fabh.isEmpty() || StartRoutes.str(plan, "fabh").contains(fabh);
	}

	private static boolean is(JsonObject o, String field, String value) {
		return value != null && value.equals(StartRoutes.str(o, field));
	}
}
