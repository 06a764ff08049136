package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The paths of cost checks (hexiao) that have a host: the approval flows a tracking record is sent
 * along (督导 flows by type gdlclx). The hexiao list, record and approval paths are relative in the
 * app (no host) and never reach a server. Seed data in hexiao.json.
 */
public class HeXiaoRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("hexiao.json");
		s.on("/Platform/dudao/mobile/SendDdgdlc_v2.aspx", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : server.list("hexiaoGdlc")) {
				if (StartRoutes.str(e.getAsJsonObject(), "gdlclx").equals(r.param("gdlclx"))) {
					rows.add(e);
				}
			}
			return rows.size() == 0 ? "nodata" : rows;
		});
	}
}
