package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The paths of the market plans' shared layer: the 浪潮 (GS7) plan search, the department tree of
 * share recipients, and the 投入科目 / 投入方式 lists of every plan form. Plans and the two lists
 * come from market_shared.json; the tree is built from the seed's departments and users. The app
 * sends the plan number and the plan-type name under an empty parameter name.
 */
public class MarketSharedRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("market_shared.json");
		s.on("/Platform/GetGS7_scfab.ashx", r -> rows("lcPlans", "roywsq_bh", r.param(""), true));
		s.on("/Platform/fa/trkm/GettrkmHandler.ashx", r -> rows("trkm", "fa", r.param(""), false));
		s.on("/Platform/fa/trfs/GettrfsHandler.ashx", r -> rows("trfs", null, null, false));
		s.on("/Platform/GetdpbmRangeHandler.ashx", r -> tree(server.list("depts").get(0).getAsJsonObject()));
	}

	/** The held rows whose field holds (or equals) the value; "nodata" when none, as the app's adapter reads it. */
	private Object rows(String key, String field, String value, boolean contains) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.list(key)) {
			String v = field == null ? null : StartRoutes.str(e.getAsJsonObject(), field);
			if (value == null || value.isEmpty() || (contains ? v.contains(value) : v.equals(value))) {
				out.add(e);
			}
		}
		return out.size() == 0 ? "nodata" : out;
	}

	/** A department with its users (seed users whose F_deptid is its id) and its child departments. */
	private JsonObject tree(JsonObject dept) {
		JsonObject node = new JsonObject();
		String id = StartRoutes.str(dept, "id");
		node.addProperty("id", id);
		node.addProperty("dept", StartRoutes.str(dept, "text"));
		JsonArray users = new JsonArray();
		for (JsonElement e : server.list("users")) {
			JsonObject u = e.getAsJsonObject();
			if (id.equals(StartRoutes.str(u, "F_deptid"))) {
				JsonObject user = new JsonObject();
				user.addProperty("login", StartRoutes.str(u, "login"));
				user.addProperty("name", StartRoutes.str(u, "name"));
				users.add(user);
			}
		}
		node.add("users", users);
		JsonArray child = new JsonArray();
		if (dept.has("children")) {
			for (JsonElement c : dept.getAsJsonArray("children")) {
				child.add(tree(c.getAsJsonObject()));
			}
		}
		node.add("child", child);
		return node;
	}
}
