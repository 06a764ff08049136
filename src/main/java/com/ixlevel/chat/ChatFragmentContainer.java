/*
 * Groups static chat helpers; ChatManager.init empties IMHelper's contact cache by setting it to
 * null.
 */
package com.ixlevel.chat;

import com.ixlevel.im.IMHelper;

/**
 * Holds the chat part's shared state.
 */
public class ChatFragmentContainer {
	public static class ChatManager {
		/**
		 * Drops the contacts held in memory before they are loaded again.
		 */
		public static void init() {
			IMHelper.getInstance().setContactCache(null);
		}
	}
}
