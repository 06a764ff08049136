/*
 * Gives callers a constant switch with no state to set.
 */
package com.ixlevel.chat.image;

/**
 * Whether a tap on a shown image reaches its host screen; always so in this app.
 */
public class ChatStateChecker {
	public static boolean isEnabled() {
		return true;
	}
}
