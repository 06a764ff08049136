/*
 * Keeps the Context given to init until reset sets it back to null; nothing in this class reads
 * it.
 */
package com.ixlevel.im.session;

import android.content.Context;

/**
 * Holds the context of the signed-in session; reset ends it.
 */
public class SessionManager {
	private Context context;

	public void init(Context context) {
		this.context = context;
	}

	public void reset() {
		context = null;
	}
}
