package com.ixlevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The paths of the terminal and material plan types (jindiantiaoma, zhongduanwuliao, gaizixiangpi,
 * luyanhuodong) that the app calls with a host: only the 路演活动 (lyhdfa) visit view. The other
 * paths of these types are sent without a host, or with a blank URL, by the app. The visits held
 * come from market_terminal.json.
 */
public class MarketTerminalRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("market_terminal.json");
		s.on("/Platform/fa/lyhdfa/mobilebf/SelectlyhdfabfView.aspx", r -> {
			for (JsonElement e : server.list("lyhdVisits")) {
				JsonObject v = e.getAsJsonObject();
				if (StartRoutes.str(v, "bfid").equals(r.param("bfid"))) {
					return v;
				}
			}
			return "nodata";
		});
	}
}
