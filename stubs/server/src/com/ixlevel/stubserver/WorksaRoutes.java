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
		registerKq(s);
		registerGzrb(s);
		registerNoteice(s);
		registerPlan(s);
	}

	/**
	 * Work plans of a user per day (createTime is the plan's day), their progress entries, and
	 * finishing a plan; Upload/Update answer {state, data} with the saved plan as a one-row list.
	 */
	private void registerPlan(StubServer s) {
		s.on("/Platform/WorkPlan/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("workPlans")) {
				JsonObject o = e.getAsJsonObject();
				if (StartRoutes.str(o, "msid").equals(r.param("msid"))
						&& sameDay(StartRoutes.str(o, "createTime"), r.param("date"))) {
					mine.add(o);
				}
			}
			return mine;
		});
		s.on("/Platform/WorkPlan/mobile/Upload.aspx", r -> {
			Map<String, Object> form = multipart(r);
			if (form.get("Msid") == null || form.get("Content") == null) {
				return StubServer.response(false, "内容不能为空", null);
			}
			JsonObject plan = new JsonObject();
			plan.addProperty("id", String.valueOf(nextId++));
			plan.addProperty("msid", (String) form.get("Msid"));
			plan.addProperty("ly", 1);
			plan.addProperty("isFinished", 0);
			plan.addProperty("isTask", Integer.parseInt(String.valueOf(form.getOrDefault("IsTask", "0"))));
			fillPlan(plan, form);
			server.list("workPlans").add(plan);
			return planAnswer(plan);
		});
		s.on("/Platform/WorkPlan/mobile/Update.aspx", r -> {
			Map<String, Object> form = multipart(r);
			JsonObject plan = find(server.list("workPlans"), (String) form.get("Id"));
			if (plan == null) {
				return StubServer.response(false, "计划不存在", null);
			}
			fillPlan(plan, form);
			return planAnswer(plan);
		});
		s.on("/Platform/WorkPlan/mobile/Finish.aspx", r -> {
			JsonObject plan = find(server.list("workPlans"), r.param("Id"));
			if (plan == null) {
				return "fail";
			}
			plan.addProperty("isFinished", 1);
			return "success";
		});
		s.on("/Platform/WorkPlan/mobile/GetProgress.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("workProgress")) {
				if (StartRoutes.str(e.getAsJsonObject(), "workPlanid").equals(r.param("planid"))) {
					mine.add(e);
				}
			}
			return mine;
		});
		s.on("/Platform/WorkPlan/mobile/UploadProgress.aspx", r -> {
			Map<String, Object> form = multipart(r);
			if (find(server.list("workPlans"), (String) form.get("PlanId")) == null || form.get("Content") == null) {
				return "fail";
			}
			JsonObject progress = new JsonObject();
			progress.addProperty("id", String.valueOf(nextId++));
			progress.addProperty("workPlanid", (String) form.get("PlanId"));
			progress.addProperty("msid", (String) form.get("Msid"));
			progress.addProperty("content", (String) form.get("Content"));
			progress.addProperty("ly", 1);
			progress.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			JsonArray files = files(form);
			if (files.size() > 0) {
				progress.addProperty("fujian", StartRoutes.str(files.get(0).getAsJsonObject(), "url"));
				progress.addProperty("fjmc", StartRoutes.str(files.get(0).getAsJsonObject(), "name"));
			}
			server.list("workProgress").add(progress);
			return "success";
		});
		s.on("/Platform/WorkPlan/mobile/DeleteProgress.aspx", r -> {
			JsonObject progress = find(server.list("workProgress"), r.param("keyValues"));
			if (progress == null) {
				return StubServer.response(false, "进展不存在", null);
			}
			server.list("workProgress").remove(progress);
			return StubServer.response(true, "删除成功", null);
		});
	}

	private void fillPlan(JsonObject plan, Map<String, Object> form) {
		for (String[] f : new String[][]{{"Content", "content"}, {"CreateTime", "createTime"}, {"RemindTime", "remindTime"}}) {
			if (form.get(f[0]) != null) {
				plan.addProperty(f[1], (String) form.get(f[0]));
			}
		}
		if (form.get("UrgentDegree") != null) {
			plan.addProperty("urgentDegree", Integer.parseInt((String) form.get("UrgentDegree")));
		}
		JsonArray files = files(form);
		if (files.size() > 0) {
			plan.addProperty("fujian", StartRoutes.str(files.get(0).getAsJsonObject(), "url"));
			plan.addProperty("fjmc", StartRoutes.str(files.get(0).getAsJsonObject(), "name"));
		}
	}

	private static JsonObject planAnswer(JsonObject plan) {
		JsonArray one = new JsonArray();
		one.add(plan);
		JsonObject o = StubServer.response(true, "", null);
		o.addProperty("data", one.toString());
		return o;
	}

	/** Whether two dates ("2024-3-5", "2024/03/05", "2024-03-05 10:00:00") name the same day. */
	static boolean sameDay(String a, String b) {
		return a != null && b != null && day(a).equals(day(b));
	}

	private static String day(String date) {
		String[] p = date.trim().split("[ T]")[0].split("[-/]");
		return p.length < 3 ? date : Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
	}

	/** Notices: one sent is kept with its sender and receivers, and listed to both (type 1 received, 2 sent). */
	private void registerNoteice(StubServer s) {
		s.on("/Platform/Noteice/mobile/Send.aspx", r -> {
			Map<String, Object> form = multipart(r);
			String sender = (String) form.get("sender");
			String receivers = (String) form.get("receivers");
			if (sender == null || receivers == null || form.get("title") == null || form.get("content") == null) {
				return "fail";
			}
			JsonObject notice = new JsonObject();
			notice.addProperty("id", String.valueOf(nextId++));
			notice.addProperty("title", (String) form.get("title"));
			notice.addProperty("content", (String) form.get("content"));
			notice.addProperty("sender", sender);
			notice.addProperty("senderName", name(sender));
			JsonArray logins = new JsonArray();
			StringBuilder names = new StringBuilder();
			for (String login : receivers.split(",")) {
				logins.add(login);
				names.append(names.length() == 0 ? "" : ",").append(name(login));
			}
			notice.add("receivers", logins);
			notice.addProperty("receiverNames", names.toString());
			notice.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			notice.add("replies", new JsonArray());
			JsonArray all = new JsonArray();
			all.add(notice);
			all.addAll(server.list("noteice"));
			server.data.add("noteice", all);
			return "success";
		});
		s.on("/Platform/Noteice/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("noteice")) {
				JsonObject o = e.getAsJsonObject();
				boolean sent = StartRoutes.str(o, "sender").equals(r.param("msid"));
				boolean received = o.getAsJsonArray("receivers").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.param("msid"))));
				if ("2".equals(r.param("type")) ? sent : received) {
					mine.add(o);
				}
			}
			return page(mine, r.param("page"), r.param("size"), "data");
		});
	}

	/** The seeded user's name for a login, else the login. */
	private String name(String login) {
		JsonObject user = find(server.data.getAsJsonArray("users"), "login", login);
		return user == null ? login : StartRoutes.str(user, "name");
	}

	/**
	 * Daily reports V2: the time spans, and Add/update of a report from its "data" JSON, kept in the
	 * daily report list (summary and plan joined from the span and salesman items, the report itself
	 * as "detail" for the edit screen); only its author may update it, on the report's own day.
	 */
	private void registerGzrb(StubServer s) {
		s.on("/Platform/Gzrb/mobile/GzrbV2.ashx", r -> {
			Map<String, Object> form = multipart(r);
			String method = (String) form.get("method");
			if ("GetSpanSettings".equals(method)) {
				return server.list("gzrbSpans");
			}
			if (form.get("data") == null) {
				return StubServer.result("fail", "缺少 data");
			}
			JsonObject in = com.google.gson.JsonParser.parseString((String) form.get("data")).getAsJsonObject();
			String today = java.time.LocalDate.now().toString();
			JsonObject report;
			if ("update".equals(method)) {
				report = find(server.list("gzrb"), (String) form.get("rbid"));
				if (report == null || !StartRoutes.str(report, "login").equals(StartRoutes.str(in, "login"))) {
					return StubServer.result("fail", "日报不存在");
				}
				if (!today.equals(form.get("summaryDate"))) {
					return StubServer.result("fail_notUpdate", "");
				}
			} else if ("Add".equals(method)) {
				report = new JsonObject();
				report.addProperty("id", String.valueOf(nextId++));
				report.addProperty("login", StartRoutes.str(in, "login"));
				report.addProperty("date", today);
				JsonArray all = new JsonArray();
				all.add(report);
				all.addAll(server.list("gzrb"));
				server.data.add("gzrb", all);
			} else {
				return StubServer.result("fail", "未知方法");
			}
			report.addProperty("summary", joined(in, "summaryItems", "summaryEmployeeWorkItems"));
			report.addProperty("plan", joined(in, "planItems", "planEmployeeWorkItems"));
			report.addProperty("planDate", StartRoutes.str(in, "planDate"));
			report.addProperty("remark", StartRoutes.str(in, "remark"));
			JsonObject work = new JsonObject();
			work.addProperty("summaryDate", StartRoutes.str(report, "date"));
			for (String key : new String[]{"planDate", "remark", "planEmployeeWorkItems", "summaryEmployeeWorkItems"}) {
				work.add(key, in.get(key));
			}
			work.add("planItems", spans(in.getAsJsonArray("planItems")));
			work.add("summaryItems", spans(in.getAsJsonArray("summaryItems")));
			JsonObject detail = new JsonObject();
			detail.add("work", work);
			report.add("detail", detail);
			return StubServer.result("success", "");
		});
	}

	/** The {spanId, content} items as the spans they fill (id, start, end, hour) with their content. */
	private JsonArray spans(JsonArray items) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			JsonObject span = find(server.list("gzrbSpans"), StartRoutes.str(item, "spanId"));
			span = span == null ? new JsonObject() : span.deepCopy();
			span.addProperty("content", StartRoutes.str(item, "content"));
			out.add(span);
		}
		return out;
	}

	/** The contents of the span items, then "name：content" of the salesman items, one a line. */
	private static String joined(JsonObject in, String spans, String employees) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : in.getAsJsonArray(spans)) {
			b.append(b.length() == 0 ? "" : "\n").append(StartRoutes.str(e.getAsJsonObject(), "content"));
		}
		for (JsonElement e : in.getAsJsonArray(employees)) {
			JsonObject o = e.getAsJsonObject();
			b.append(b.length() == 0 ? "" : "\n").append(StartRoutes.str(o, "employeeName")).append('：')
					.append(StartRoutes.str(o, "content"));
		}
		return b.toString();
	}

	/**
	 * Attendance (考勤): the rule per user, whose kqlx is the next clock-in of the day from kqTypes
	 * ("noKqlx" once all are done), the clock-ins kept, and their list.
	 */
	private void registerKq(StubServer s) {
		s.on("/Platform/Attendance/mobile/GetKqCs.aspx", r -> {
			JsonObject rule = server.data.getAsJsonObject("kqRule").deepCopy();
			JsonArray types = rule.getAsJsonArray("kqTypes");
			int done = kqToday(r.param("sjhm")).size();
			rule.addProperty("kqcs", types.size());
			rule.addProperty("kqlx", done < types.size() ? types.get(done).getAsString() : "noKqlx");
			return rule;
		});
		s.on("/Platform/Attendance/mobile/CanKq.aspx", r ->
				kqToday(r.param("sjhm")).size() < server.data.getAsJsonObject("kqRule").getAsJsonArray("kqTypes").size()
						? "true" : "false");
		s.on("/Platform/Attendance/mobile/Kaoqin.aspx", r -> {
			Map<String, Object> form = multipart(r);
			if ("list".equals(form.get("action"))) {
				JsonArray mine = new JsonArray();
				for (JsonElement e : server.list("kq")) {
					if (StartRoutes.str(e.getAsJsonObject(), "sjhm").equals(form.get("sjhm"))) {
						mine.add(e);
					}
				}
				return page(mine, (String) form.get("page"), (String) form.get("size"), "data").get("data");
			}
			String sjhm = (String) form.get("sjhm");
			JsonArray types = server.data.getAsJsonObject("kqRule").getAsJsonArray("kqTypes");
			int done = kqToday(sjhm).size();
			if (sjhm == null || form.get("wz") == null || done >= types.size()) {
				return "fail";
			}
			JsonObject kq = new JsonObject();
			kq.addProperty("sjhm", sjhm);
			kq.addProperty("kqlx", types.get(done).getAsString());
			kq.addProperty("kqsj", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			kq.addProperty("wz", (String) form.get("wz"));
			kq.addProperty("photoCount", (String) form.get("photoCount"));
			JsonArray all = new JsonArray();
			all.add(kq);
			all.addAll(server.list("kq"));
			server.data.add("kq", all);
			return "success";
		});
	}

	/** This user's clock-ins of today. */
	private JsonArray kqToday(String sjhm) {
		JsonArray out = new JsonArray();
		String today = java.time.LocalDate.now().toString();
		for (JsonElement e : server.list("kq")) {
			JsonObject o = e.getAsJsonObject();
			if (StartRoutes.str(o, "sjhm").equals(sjhm) && StartRoutes.str(o, "kqsj").startsWith(today)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Customer notes (客户随笔) per customer, and the daily report list per user. */
	private void registerNotes(StubServer s) {
		s.on("/Platform/Khsb/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("khsb")) {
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
			notes.addAll(server.list("khsb"));
			server.data.add("khsb", notes);
			return "success";
		});
		s.on("/Platform/Gzrb/mobile/GetList.aspx", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("gzrb")) {
				if (StartRoutes.str(e.getAsJsonObject(), "login").equals(r.param("msid"))) {
					mine.add(e);
				}
			}
			return page(mine, r.param("page"), r.param("size"), "data");
		});
	}

	private void registerDataBase(StubServer s) {
		for (JsonElement d : server.list("database")) {
			for (JsonElement f : d.getAsJsonObject().getAsJsonArray("files")) {
				final JsonObject file = f.getAsJsonObject();
				s.on(StartRoutes.str(file, "url"), r -> StartRoutes.str(file, "text"));
			}
		}
		s.on("/Platform/DataBase/mobile/GetList.aspx", r -> {
			JsonArray all = server.list("database");
			JsonObject page = page(all, r.param("page"), r.param("size"), "entities");
			boolean admin = false;
			for (JsonElement e : server.list("databaseAdmins")) {
				admin |= e.getAsString().equals(r.param("userName"));
			}
			page.addProperty("admin", admin);
			return page;
		});
		s.on("/Platform/DataBase/mobile/GetItem.aspx", r -> {
			JsonObject doc = find(server.list("database"), r.param("id"));
			return doc == null ? "noexist" : doc;
		});
		s.on("/Platform/DataBase/mobile/Delete.aspx", r -> {
			JsonObject doc = find(server.list("database"), r.param("id"));
			if (doc == null) {
				return "fail";
			}
			server.list("database").remove(doc);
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
			docs.addAll(server.list("database"));
			server.data.add("database", docs);
			return "success";
		});
		s.on("/Platform/DataBase/mobile/Update.aspx", r -> {
			Map<String, Object> form = multipart(r);
			JsonObject doc = find(server.list("database"), (String) form.get("id"));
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
