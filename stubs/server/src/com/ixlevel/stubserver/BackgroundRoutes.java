package com.ixlevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The upload queues' paths: the visit photo batches (multipart; each stored file gets an id), and
 * the checks that ask which files of a record (dataId) the server already holds.
 */
public class BackgroundRoutes implements Routes {
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		for (String batch : new String[]{"bfzp_v2", "sjzp", "hjclzp_v2", "hjxyzp", "ddclzp_v2", "ddxyzp"}) {
			s.on("/Platform/CustomerVisit/mobile2/AddKhbf_" + batch + ".aspx", r -> {
				if (r.param("login") == null && !bodyText(r).contains("name=\"login\"")) {
					return StubServer.response(false, "缺少登录账号", null);
				}
				JsonArray ids = new JsonArray();
				for (String name : fileNames(r)) {
					JsonObject file = new JsonObject();
					file.addProperty("id", String.valueOf(uploads().size() + 1));
					file.addProperty("name", name);
					uploads().add(file);
					JsonObject id = new JsonObject();
					id.addProperty("id", file.get("id").getAsString());
					ids.add(id);
				}
				return StubServer.response(true, "", ids);
			});
		}
		s.on("/Platform/CustomerVisit/mobile2/VerifyKhbf.aspx", r -> uploadedNames(r.param("dataId")));
		s.on("/Platform/Xxcj/mobile/Xxcj.aspx", r -> uploadedNames(r.param("dataId")));
	}

	private JsonArray uploads() {
		if (!server.data.has("uploadedFiles")) {
			server.data.add("uploadedFiles", new JsonArray());
		}
		return server.data.getAsJsonArray("uploadedFiles");
	}

	/** Names of the files held for dataId (files sent with that dataId in their form). */
	private JsonArray uploadedNames(String dataId) {
		JsonArray names = new JsonArray();
		for (int i = 0; i < uploads().size(); i++) {
			JsonObject f = uploads().get(i).getAsJsonObject();
			if (dataId != null && f.has("dataId") && dataId.equals(f.get("dataId").getAsString())) {
				names.add(f.get("name").getAsString());
			}
		}
		return names;
	}

	private static String bodyText(StubServer.Request r) {
		return r.body == null ? "" : new String(r.body, StandardCharsets.ISO_8859_1);
	}

	private static java.util.List<String> fileNames(StubServer.Request r) {
		java.util.List<String> names = new java.util.ArrayList<>();
		Matcher m = FILE_NAME.matcher(bodyText(r));
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}
}
