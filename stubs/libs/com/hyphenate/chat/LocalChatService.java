// Stand-in for the chat (IM) service (Hyphenate, not rebuilt): keeps the messages sent on this device, per pair of users, in the app's preferences "local_chat", and answers the conversations and messages of a user from them.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalChatService {
	/** One message: who sent it to whom, its text and when (ms). */
	public static class Message {
		public final String from;
		public final String to;
		public final String text;
		public final long time;

		Message(String from, String to, String text, long time) {
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = time;
		}

		/** The other side of the conversation, seen from user. */
		public String peerOf(String user) {
			return user.equals(from) ? to : from;
		}
	}

	private final SharedPreferences prefs;

	private LocalChatService(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("local_chat", Context.MODE_PRIVATE);
	}

	public static LocalChatService get(Context context) {
		return new LocalChatService(context);
	}

	public synchronized Message send(String from, String to, String text) {
		Message m = new Message(from, to, text, System.currentTimeMillis());
		JSONArray all = load();
		try {
			all.put(new JSONObject().put("from", from).put("to", to).put("text", text).put("time", m.time));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString("messages", all.toString()).commit();
		return m;
	}

	/** The messages between user and peer, oldest first. */
	public synchronized List<Message> getMessages(String user, String peer) {
		List<Message> result = new ArrayList<>();
		for (Message m : all()) {
			if ((m.from.equals(user) && m.to.equals(peer)) || (m.from.equals(peer) && m.to.equals(user))) {
				result.add(m);
			}
		}
		return result;
	}

	/** The last message of each conversation of user, newest first. */
	public synchronized List<Message> getConversations(String user) {
		List<Message> result = new ArrayList<>();
		List<Message> all = all();
		for (int i = all.size() - 1; i >= 0; i--) {
			Message m = all.get(i);
			if (!m.from.equals(user) && !m.to.equals(user)) {
				continue;
			}
			boolean seen = false;
			for (Message r : result) {
				seen |= r.peerOf(user).equals(m.peerOf(user));
			}
			if (!seen) {
				result.add(m);
			}
		}
		return result;
	}

	private List<Message> all() {
		List<Message> result = new ArrayList<>();
		JSONArray array = load();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			result.add(new Message(o.optString("from"), o.optString("to"), o.optString("text"), o.optLong("time")));
		}
		return result;
	}

	private JSONArray load() {
		try {
			return new JSONArray(prefs.getString("messages", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
