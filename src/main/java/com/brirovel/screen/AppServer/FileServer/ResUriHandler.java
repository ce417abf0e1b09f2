/*
 * Handler contract: matches tests a URI, handler takes a Request, and the server calls destroy on
 * stop.
 */
package com.brirovel.screen.AppServer.FileServer;

public interface ResUriHandler {
	boolean matches(String uri);

	void handler(Request request);

	void destroy();

}
