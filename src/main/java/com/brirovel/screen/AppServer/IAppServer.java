/*
 * serve() starts listening in the background and returns; stop() shuts it down.
 */
package com.brirovel.screen.AppServer;

public interface IAppServer {
    void serve();
    void stop();
}
