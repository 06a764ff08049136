package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths of the work modules database (资料库), gzrb, kq, noteice, plan and khsb: each keeps what the
 * app sends and answers its lists and details from what it holds.
 */
public class WorksaRoutes implements Routes {
	private StubServer server;
	private int nextId = 1000;

	@Override
	public void register(StubServer s) {
		server = s;
		s.seed("worksa.json");
		registerDataBase(s);
		registerNotes(s);
	}

	/** Customer notes (客户随笔) per customer, and the daily report list per user. */
	private void registerNotes(StubServer s) {
		s.on("/Platform/Khsb/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : list("khsb")) {
				if (StartRoutes.str(e.getAsJsonObject(), "cusId").equals(r.param("cusId"))) {
					mine.add(e);
				}
			}
			return page(mine, r.param("page"), r.param("size"), "data");
		});
		s.on("/Platform/Khsb/mobile/Send.aspx", r -> {
			if (r.param("content") == null || r.param("cusId") == null) {
				return "fail";
			}
			JsonObject note = new JsonObject();
			note.addProperty("id", String.valueOf(nextId++));
			note.addProperty("cusId", r.param("cusId"));
			note.addProperty("content", r.param("content"));
			JsonObject user = find(server.data.getAsJsonArray("users"), "login", r.param("msid"));
			note.addProperty("name", user == null ? r.param("msid") : StartRoutes.str(user, "name"));
			note.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			JsonArray notes = new JsonArray();
			notes.add(note);
			notes.addAll(list("khsb"));
			server.data.add("khsb", notes);
			return "success";
		});
		s.on("/Platform/Gzrb/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : list("gzrb")) {
				if (StartRoutes.str(e.getAsJsonObject(), "login").equals(r.param("msid"))) {
					mine.add(e);
				}
			}
			return page(mine, r.param("page"), r.param("size"), "data");
		});
	}

	private void registerDataBase(StubServer s) {
		for (JsonElement d : list("database")) {
			for (JsonElement f : d.getAsJsonObject().getAsJsonArray("files")) {
				final JsonObject file = f.getAsJsonObject();
				s.on(StartRoutes.str(file, "url"), r -> StartRoutes.str(file, "text"));
			}
		}
		s.on("/Platform/DataBase/mobile/GetList.aspx", r -> {
			JsonArray all = list("database");
			JsonObject page = page(all, r.param("page"), r.param("size"), "entities");
			boolean admin = false;
			for (JsonElement e : list("databaseAdmins")) {
				admin |= e.getAsString().equals(r.param("userName"));
			}
			page.addProperty("admin", admin);
			return page;
		});
		s.on("/Platform/DataBase/mobile/GetItem.aspx", r -> {
			JsonObject doc = find(list("database"), r.param("id"));
			return doc == null ? "noexist" : doc;
		});
		s.on("/Platform/DataBase/mobile/Delete.aspx", r -> {
			JsonObject doc = find(list("database"), r.param("id"));
			if (doc == null) {
				return "fail";
			}
			list("database").remove(doc);
			return "success";
		});
		s.on("/Platform/DataBase/mobile/Add.aspx", r -> {
			Map<String, Object> form = multipart(r);
			JsonObject doc = new JsonObject();
			doc.addProperty("id", String.valueOf(nextId++));
			doc.addProperty("title", (String) form.get("title"));
			doc.addProperty("content", (String) form.get("content"));
			doc.addProperty("time", java.time.LocalDate.now().toString());
			doc.add("imgData", new JsonArray());
			doc.add("files", files(form));
			JsonArray docs = new JsonArray();
			docs.add(doc);
			docs.addAll(list("database"));
			server.data.add("database", docs);
			return "success";
		});
		s.on("/Platform/DataBase/mobile/Update.aspx", r -> {
			Map<String, Object> form = multipart(r);
			JsonObject doc = find(list("database"), (String) form.get("id"));
			if (doc == null) {
				return "fail";
			}
			doc.addProperty("title", (String) form.get("title"));
			doc.addProperty("content", (String) form.get("content"));
			String del = (String) form.get("delIds");
			if (del != null) {
				Matcher m = Pattern.compile("([^,]*?),(image|file)").matcher(del);
				while (m.find()) {
					removePid(doc.getAsJsonArray(m.group(2).equals("image") ? "imgData" : "files"), m.group(1));
				}
			}
			doc.getAsJsonArray("files").addAll(files(form));
			return "success";
		});
	}

	/** The Fujian* parts as file entries, each served at its url. */
	private JsonArray files(Map<String, Object> form) {
		JsonArray out = new JsonArray();
		for (Map.Entry<String, Object> e : form.entrySet()) {
			if (e.getKey().startsWith("Fujian") && e.getValue() instanceof Part) {
				final Part p = (Part) e.getValue();
				String pid = String.valueOf(nextId++);
				String url = "/files/" + pid + "/" + p.fileName;
				server.on(url, r -> new String(p.bytes, StandardCharsets.ISO_8859_1));
				JsonObject f = new JsonObject();
				f.addProperty("pid", pid);
				f.addProperty("name", p.fileName);
				f.addProperty("url", url);
				out.add(f);
			}
		}
		return out;
	}

	private static void removePid(JsonArray list, String pid) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (StartRoutes.str(list.get(i).getAsJsonObject(), "pid").equals(pid)) {
				list.remove(i);
			}
		}
	}

	/** The data list under this name, created empty when absent. */
	JsonArray list(String name) {
		if (!server.data.has(name)) {
			server.data.add(name, new JsonArray());
		}
		return server.data.getAsJsonArray(name);
	}

	static JsonObject find(JsonArray list, String id) {
		return find(list, "id", id);
	}

	static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (StartRoutes.str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Page (from 1) of size rows under the given key, with hasNext. */
	static JsonObject page(JsonArray all, String page, String size, String key) {
		int p = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
		int n = size == null || size.isEmpty() ? 10 : Integer.parseInt(size);
		JsonArray rows = new JsonArray();
		for (int i = (p - 1) * n; i < Math.min(all.size(), p * n); i++) {
			rows.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add(key, rows);
		o.addProperty("hasNext", all.size() > p * n);
		return o;
	}

	/** A file part of a multipart body. */
	static class Part {
		String fileName;
		byte[] bytes;
	}

	/** The request's form fields (String) and file parts (Part); plain params when not multipart. */
	static Map<String, Object> multipart(StubServer.Request r) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(r.params);
		if (r.contentType == null || !r.contentType.startsWith("multipart/")) {
			return out;
		}
		String boundary = "--" + r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String chunk : body.split(Pattern.quote(boundary))) {
			int split = chunk.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = chunk.substring(0, split);
			String value = chunk.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				Part p = new Part();
				p.fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				p.bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				out.put(name.group(1), p);
			} else {
				out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}
}
