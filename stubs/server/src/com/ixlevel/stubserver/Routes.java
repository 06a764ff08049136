package com.ixlevel.stubserver;

/**
 * A part's paths: register adds each with server.on(path, handler).
 */
public interface Routes {
	void register(StubServer server);
}
