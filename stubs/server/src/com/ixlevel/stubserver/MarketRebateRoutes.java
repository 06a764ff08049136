package com.ixlevel.stubserver;

import com.google.gson.JsonObject;

/**
 * The paths of the rebate, free-drink and shop-sign plan types (xiaoshoufanli, zengyin, mentoudianzhao)
 * that the app calls with a host: the 销售激励渠道返利 (salesfa) and 赠饮 (zyfa) plan details and visit
 * details. Answers come from the plans and visits held (seed data in market_rebate.json); the other
 * paths of these types, and all of 门头店招 (mtdzfa), are sent without a host by the app.
 */
public class MarketRebateRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("market_rebate.json");
		one("/Platform/fa/salesfa/mobile/SelectsalesfaView.aspx", "salesPlans", "faid");
		one("/Platform/fa/salesfa/mobilebf/SelectsalesfabfView.aspx", "salesVisits", "bfid");
		one("/Platform/fa/zyfa/mobile/SelectzyfaView.aspx", "giftPlans", "faid");
		one("/Platform/fa/zyfa/mobilebf/SelectzyfabfView.aspx", "giftVisits", "bfid");
	}

	/** The held record of the list whose field equals the request's parameter of the same name. */
	private void one(String path, String list, String field) {
		server.on(path, r -> {
			JsonObject o = WorksaRoutes.find(server.list(list), field, r.param(field));
			return o == null ? StubServer.result("fail", "不存在") : StubServer.envelope(o, false);
		});
	}
}
