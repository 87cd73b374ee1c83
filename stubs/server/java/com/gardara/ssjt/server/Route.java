// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import okhttp3.mockwebserver.MockResponse;

/** One act/op call or one web page. */
public interface Route {
  MockResponse handle(Request req) throws Exception;
}
