/*
 * Stub routes for the customer archive. register must run first: it stores the server that every
 * handler and helper reads and calls seed before wiring the paths. Handlers read the server's JSON
 * lists, and the saving ones change them in place, so a customer saved or shared, or a supplement
 * row or photo added, is seen by later requests. New customer ids and photo ids both draw on the
 * one nextId counter starting at 5000. The visit and supplement lists are paged through
 * WorksaRoutes.page.
 */
package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Paths of the customer archive (客户档案, khda): customers kept per login with their form data
 * turned into the detail shape the app reads, customer types, goods sources, products, promo items,
 * annual-sales types, display items, sharing, all visit records, and the supplementary agreement /
 * receipt uploads. What the app adds or edits is kept and shows in the lists and details.
 */
public class KhdaRoutes implements Routes {
	private static final String BC = "/Platform/CustomerProfiles/mobile_bc/";
	private StubServer server;
	private int nextId = 5000;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("khda.json");
		s.on("/Platform/fxh/mobile/Selectkhdalb.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("khda")) {
				String owner = StartRoutes.str(e.getAsJsonObject(), "msid");
				if (owner.isEmpty() || owner.equals(r.param("login"))) {
					mine.add(e);
				}
			}
			return mine;
		});
		s.on("/Platform/fxh/mobile/Selectonekhdalb.aspx", r -> {
			JsonObject vo = find(r.param("khdaid"));
			return vo == null ? "" : vo;
		});
		s.on("/Platform/CustomerProfiles/mobile/SendKhlx.aspx", r -> server.list("khlx"));
		s.on("/Platform/CustomerProfiles/mobile/SendJthwly.aspx", r -> server.list("jthwly"));
		s.on("/Platform/Product/mobile/SendAllProducts.aspx", r -> server.list("products"));
		s.on("/Platform/CustomerProfiles/mobile/SendDjcxp.aspx", r -> server.list("djcxp"));
		s.on("/Platform/CustomerProfiles/mobile/SendNxlcplx.aspx", r -> server.list("nxlcplx"));
		// display items of one display type, the type id in cllxId
		s.on("/Platform/CustomerProfiles/mobile/SendClsjxm.aspx", r -> {
			JsonObject items = server.data.getAsJsonObject("clsjxm");
			String type = r.param("cllxId");
			return items.has(type) ? items.getAsJsonArray(type) : new JsonArray();
		});
		s.on("/Platform/CustomerProfiles/mobile/JsKhda_v3.aspx", r -> save(WorksaRoutes.multipart(r), null));
		s.on("/Platform/CustomerProfiles/mobile/UpdateKhda_v3.aspx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			JsonObject vo = find((String) form.get("khdaid"));
			return vo == null ? "fail" : save(form, vo);
		});
		s.on("/Platform/CustomerProfiles/mobile/ShareKhda.aspx", r -> {
			JsonObject vo = find(r.param("khdaid"));
			if (vo == null) {
				return "fail";
			}
			vo.add("fxrLogins", split(r.param("fxrLogins"), null));
			vo.addProperty("fxzt", "1");
			return "success";
		});
		// every visit record of the user, newest first, paged as {data, hasNext}
		s.on("/Platform/CustomerVisit/mobile/SendBfjlAll_v2.aspx", r -> {
			JsonArray mine = new JsonArray();
			JsonArray all = server.data.has("khbf") ? server.data.getAsJsonArray("khbf") : new JsonArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				if (StartRoutes.str(all.get(i).getAsJsonObject(), "msid").equals(r.param("login"))) {
					mine.add(all.get(i));
				}
			}
			return mine.size() == 0 ? "nodata" : WorksaRoutes.page(mine, r.param("page"), r.param("size"), "data");
		});
		for (String kind : new String[]{"Hjxy", "Ddxy", "Hjsj", "Ddsj"}) {
			supplement(kind);
		}
	}

	/**
	 * 补充资料 of one kind: its photo upload (answers the photo's id), the record upload (photo ids
	 * in zp_ids) and the customer's records, newest first.
	 */
	private void supplement(String kind) {
		String key = "bc_" + kind;
		server.on(BC + "Add" + kind + "zpbc.aspx", r -> {
			Map<String, Object> form = WorksaRoutes.multipart(r);
			String id = String.valueOf(nextId++);
			JsonObject photo = new JsonObject();
			photo.addProperty("pid", id);
			photo.addProperty("slt", "/upload/bc/" + id + ".jpg");
			photo.addProperty("imgPath", "/upload/bc/" + id + ".jpg");
			server.list("bc_photos").add(photo);
			JsonObject answer = StubServer.response(true, "", id);
			answer.addProperty("result", "success");
			return form.get("file0") == null ? StubServer.response(false, "图片不能为空", null) : answer;
		});
		server.on(BC + "Add" + kind + "bc.aspx", r -> {
			if (find(r.param("khdaid")) == null) {
				return StubServer.response(false, "客户未找到！", null);
			}
			JsonObject row = new JsonObject();
			row.addProperty("khdaid", r.param("khdaid"));
			JsonObject user = WorksaRoutes.find(server.data.getAsJsonArray("users"), "login", r.param("login"));
			row.addProperty("userName", user == null ? r.param("login") : StartRoutes.str(user, "name"));
			row.addProperty("deptName", user == null ? "" : StartRoutes.str(user, "F_dept"));
			row.addProperty("lrsj", now());
			String from = r.params.containsKey("ksrq") ? r.param("ksrq") : r.param("startYear") + "-" + r.param("startMonth");
			String to = r.params.containsKey("jsrq") ? r.param("jsrq") : r.param("endYear") + "-" + r.param("endMonth");
			row.addProperty("sjShow", from + "至" + to);
			JsonArray photos = new JsonArray();
			for (JsonElement id : split(r.param("zp_ids"), null)) {
				JsonObject p = WorksaRoutes.find(server.list("bc_photos"), "pid", id.getAsString());
				if (p != null) {
					photos.add(p);
				}
			}
			row.add("zpData", photos);
			server.list(key).add(row);
			return StubServer.response(true, "提交成功", null);
		});
		server.on(BC + "Send" + kind + "bc.aspx", r -> {
			JsonArray rows = new JsonArray();
			JsonArray all = server.list(key);
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonElement e = all.get(i);
				if (StartRoutes.str(e.getAsJsonObject(), "khdaid").equals(r.param("khdaid"))) {
					rows.add(e);
				}
			}
			return WorksaRoutes.page(rows, r.param("page"), r.param("size"), "data");
		});
	}

	/**
	 * Keeps the form's fields on the customer (a new one when vo is null) in the shape of the
	 * detail: id lists as arrays, the JSON fields parsed, photos as server paths. A repeated name
	 * fails.
	 */
	private String save(Map<String, Object> form, JsonObject vo) {
		Object name = form.get("name");
		if (!(name instanceof String) || ((String) name).isEmpty()) {
			return "fail";
		}
		for (JsonElement e : server.list("khda")) {
			JsonObject o = e.getAsJsonObject();
			if (o != vo && name.equals(StartRoutes.str(o, "name"))) {
				return "fail_khmc_repeat";
			}
		}
		if (vo == null) {
			vo = new JsonObject();
			vo.addProperty("id", String.valueOf(nextId++));
			vo.addProperty("msid", (String) form.get("login"));
			vo.addProperty("glzt", "未关联");
			vo.addProperty("fxzt", "0");
			vo.addProperty("lrsj", now());
			server.list("khda").add(vo);
		}
		String id = vo.get("id").getAsString();
		JsonArray clzp = new JsonArray(), xyzp = new JsonArray(), ddzp = new JsonArray(), ddxyzp = new JsonArray();
		for (Map.Entry<String, Object> p : form.entrySet()) {
			String k = p.getKey();
			if (p.getValue() instanceof WorksaRoutes.Part) {
				String path = "/upload/khda/" + id + "_" + k + ".jpg";
				JsonObject img = new JsonObject();
				img.addProperty("slt", path);
				img.addProperty("imgPath", path);
				if (k.startsWith("ImgPath")) {
					int n = Integer.parseInt(k.substring(7)) + 1;
					vo.addProperty("p" + n, path);
					vo.addProperty("slt" + n, path);
				} else if (k.startsWith("clzp")) {
					clzp.add(img);
				} else if (k.startsWith("xyzp")) {
					xyzp.add(img);
				} else if (k.startsWith("ddxyPhoto")) {
					ddxyzp.add(img);
				} else if (k.startsWith("ddzp")) {
					ddzp.add(img);
				} else if (k.startsWith("Fujian")) {
					vo.addProperty("fjPath", "/upload/khda/" + id + "_" + ((WorksaRoutes.Part) p.getValue()).fileName);
				}
				continue;
			}
			String v = (String) p.getValue();
			if (k.equals("khdaid") || k.equals("login")) {
				continue;
			} else if (k.equals("clPids") || k.equals("zxPids")) {
				vo.add(k.equals("clPids") ? "clcpData" : "zxcpData", split(v, "pid"));
			} else if (k.equals("clJpids") || k.equals("zxJpids")) {
				vo.add(k.equals("clJpids") ? "jpclcpData" : "jpzxcpData", split(v, "jpId"));
			} else if (k.equals("pids")) {
				vo.add("pids", split(v, null));
			} else if (k.startsWith("json") || k.equals("display") || k.equals("ddData")) {
				vo.add(k, v.isEmpty() ? new JsonArray() : detail(k, JsonParser.parseString(v)));
			} else {
				vo.addProperty(k, v);
			}
		}
		addImages(vo, "clzp", clzp);
		addImages(vo, "xyzp", xyzp);
		addImages(vo, "ddzp", ddzp);
		addImages(vo, "ddxyzp", ddxyzp);
		JsonObject type = WorksaRoutes.find(server.list("khlx"), StartRoutes.str(vo, "type"));
		if (type != null) {
			vo.addProperty("khlxmc", StartRoutes.str(type, "text"));
		}
		if (vo.has("startYear")) {
			vo.addProperty("clsjShow", StartRoutes.str(vo, "startYear") + "年" + StartRoutes.str(vo, "startMonth") + "月-"
					+ StartRoutes.str(vo, "endYear") + "年" + StartRoutes.str(vo, "endMonth") + "月");
		}
		vo.addProperty("lastUpdateTime", now());
		vo.addProperty("zhgxsj", now());
		return "success";
	}

	/** The names the detail shows: display types and their items, floor-stack types and product ids. */
	private JsonElement detail(String key, JsonElement value) {
		if (!value.isJsonArray()) {
			return value;
		}
		for (JsonElement e : value.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (key.equals("display")) {
				String type = StartRoutes.str(o, "id");
				JsonObject cllx = WorksaRoutes.find(server.data.getAsJsonArray("cllx"), "cllxId", type);
				o.addProperty("text", cllx == null ? type : StartRoutes.str(cllx, "cllxName"));
				JsonObject items = server.data.getAsJsonObject("clsjxm");
				for (JsonElement d : o.has("data") ? o.getAsJsonArray("data") : new JsonArray()) {
					JsonObject item = items.has(type) ? WorksaRoutes.find(items.getAsJsonArray(type), StartRoutes.str(d.getAsJsonObject(), "id")) : null;
					d.getAsJsonObject().addProperty("text", item == null ? "" : StartRoutes.str(item, "text"));
				}
			} else if (key.startsWith("json")) {
				// the detail reads every amount row as {id, amount}
				for (String idKey : new String[]{"pid", "jpId", "cxpid", "typeId"}) {
					if (o.has(idKey)) {
						o.add("id", o.remove(idKey));
					}
				}
			} else if (key.equals("ddData")) {
				JsonObject stack = WorksaRoutes.find(server.data.getAsJsonArray("stackTypes"), StartRoutes.str(o, "ddjxlid"));
				o.addProperty("ddjxlName", stack == null ? "" : StartRoutes.str(stack, "text"));
				if (o.has("pids") && o.get("pids").isJsonPrimitive()) {
					o.add("pids", split(o.get("pids").getAsString(), null));
				}
			}
		}
		return value;
	}

	private static void addImages(JsonObject vo, String key, JsonArray images) {
		if (images.size() > 0) {
			vo.add(key, images);
			vo.addProperty(key + "sl", String.valueOf(images.size()));
		}
	}

	/** "a,b" as ["a","b"], or as [{field:"a"},{field:"b"}] when field is given. */
	private static JsonArray split(String value, String field) {
		JsonArray out = new JsonArray();
		if (value != null) {
			for (String part : value.split(",")) {
				if (part.trim().isEmpty()) {
					continue;
				}
				if (field == null) {
					out.add(part.trim());
				} else {
					JsonObject o = new JsonObject();
					o.addProperty(field, part.trim());
					out.add(o);
				}
			}
		}
		return out;
	}

	private static String now() {
		return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
	}

	private JsonObject find(String id) {
		return WorksaRoutes.find(server.list("khda"), id);
	}
}
