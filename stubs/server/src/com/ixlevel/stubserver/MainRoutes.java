package com.ixlevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat and contacts part's paths: the profile's avatar upload (multipart loginName + image),
 * which sets the user's F_Head and answers "success" followed by the stored path.
 */
public class MainRoutes implements Routes {

	@Override
	public void register(StubServer s) {
		s.on("/EP_SystemSettings/mobile/SendHead.aspx", r -> {
			String body = r.body == null ? "" : new String(r.body, StandardCharsets.ISO_8859_1);
			Matcher m = Pattern.compile("name=\"loginName\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
			String login = m.find() ? m.group(1) : r.param("loginName");
			if (login == null || !body.contains("name=\"image\"")) {
				return "fail";
			}
			for (JsonElement e : s.data.getAsJsonArray("users")) {
				JsonObject user = e.getAsJsonObject();
				if (login.equals(StartRoutes.str(user, "login"))) {
					String head = "/HeadImg/" + login + "_" + System.currentTimeMillis() + ".jpg";
					user.addProperty("F_Head", head);
					return "success" + head;
				}
			}
			return "fail";
		});
	}
}
