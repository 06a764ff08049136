package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The start's paths: login, the post-login sync (departments, contacts, features, attendance
 * times), account checks, profile, update check and the settings screens.
 */
public class StartRoutes implements Routes {
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.on("/Platform/Mobile/Login.ashx", r -> {
			JsonObject user = user(r.param("msid"));
			if (user == null) {
				return StubServer.result("noexist", "用户不存在");
			}
			if (!str(user, "password").equals(r.param("pwd"))) {
				return StubServer.result("pwd_error", "密码错误");
			}
			return StubServer.result("success", "登录成功");
		});
		s.on("/EP_SystemSettings/mobile/GetDept.aspx", r -> s.data.get("depts"));
		s.on("/EP_SystemSettings/mobile/SendUserBdFlag.aspx", r -> flag("flagGuid", s.data.get("users")));
		s.on("/EP_SystemSettings/mobile/GetAllUsers.aspx", r -> publicUsers(null));
		s.on("/EP_SystemSettings/mobile/GetUserInfo.aspx", r -> publicUsers(r.param("ids")));
		s.on("/EP_SystemSettings/mobile/GetXsUsers.aspx", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : publicUsers(null)) {
				JsonObject u = e.getAsJsonObject();
				if (str(u, "name").contains(r.params.getOrDefault("userName", ""))
						&& str(u, "F_dept").contains(r.params.getOrDefault("deptName", ""))) {
					found.add(u);
				}
			}
			JsonObject page = WorksaRoutes.page(found, r.param("page"), r.param("size"), "data");
			page.addProperty("state", "success");
			page.addProperty("msg", "");
			return page;
		});
		s.on("/Platform/MobileFeature/mobile/SendSjGndBdFlag.aspx", r -> flag("flag", s.data.get("features")));
		s.on("/Platform/MobileFeature/mobile/GetFeatures.aspx", r -> s.data.get("features"));
		s.on("/Platform/Attendance/mobile/GetKqSj.aspx", r -> s.data.get("attendance"));
		s.on("/Platform/Mobile/LoginLog.aspx", r -> keep("loginLogs", r.params, "success"));
		s.on("/Platform/Mobile/CheckDisabled.aspx", r -> {
			JsonObject user = user(r.param("login"));
			if (user != null && user.has("disabled") && user.get("disabled").getAsBoolean()) {
				return StubServer.result("ok", "disabled");
			}
			if (user != null && user.has("imei") && !str(user, "imei").equals(r.param("imei"))) {
				return StubServer.result("bad_imei", "当前账号已绑定其他设备！");
			}
			return StubServer.result("ok", "enabled");
		});
		s.on("/Platform/Mobile/GetAppConfig.aspx", r -> {
			JsonObject o = s.data.getAsJsonObject("appConfig").deepCopy();
			o.addProperty("state", "success");
			return o;
		});
		s.on("/EP_SystemSettings/mobile/UpdateUser.aspx", r -> {
			JsonObject user = user(r.param("login"));
			if (user == null) {
				return "fail";
			}
			for (String[] f : new String[][]{{"mobilePhone", "phone"}, {"name", "name"}, {"email", "email"}, {"qq", "qq"}}) {
				if (r.param(f[0]) != null) {
					user.addProperty(f[1], r.param(f[0]));
				}
			}
			return "success";
		});
		s.on("/Platform/Mobile/ResetPassword.aspx", r -> {
			JsonObject user = user(r.param("login"));
			if (user == null || !str(user, "password").equals(r.param("oldPwd"))) {
				return StubServer.result("fail", "原密码错误！");
			}
			user.addProperty("password", r.param("newPwd"));
			return StubServer.result("success", "修改成功！");
		});
		s.on("/Platform/Mobile/RegisterPhone.aspx", r -> keep("registrations", r.params, "提交成功，请等待管理员审核！"));
		s.on("/Platform/Mobile/Feedback.aspx", r -> keep("feedback", r.params, "提交成功！"));
		s.on("/Platform/App/help.html", r -> "<html><body><h3>使用帮助</h3><p>消息页面 权限设置：请将定位权限设置为“始终允许”。</p></body></html>");
	}

	/** The seeded user with this login, or null. */
	JsonObject user(String login) {
		for (JsonElement e : server.data.getAsJsonArray("users")) {
			if (str(e.getAsJsonObject(), "login").equals(login)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The users without their passwords; ids (comma-separated logins) limits them. */
	private JsonArray publicUsers(String ids) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject().deepCopy();
			if (ids != null && !("," + ids + ",").contains("," + str(u, "login") + ",")) {
				continue;
			}
			u.remove("password");
			out.add(u);
		}
		return out;
	}

	/** A flag that changes whenever the data it stands for changes. */
	private static JsonObject flag(String name, JsonElement of) {
		JsonObject o = new JsonObject();
		o.addProperty(name, Integer.toHexString(of.toString().hashCode()));
		return o;
	}

	/** Stores the sent parameters under the given list and answers {result: success, msg}. */
	private JsonObject keep(String list, Map<String, String> params, String msg) {
		if (!server.data.has(list)) {
			server.data.add(list, new JsonArray());
		}
		server.data.getAsJsonArray(list).add(StubServer.GSON.toJsonTree(params));
		return StubServer.result("success", msg);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
