// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import okhttp3.mockwebserver.MockResponse;

/** The goods categories (act=category). */
public final class CategoryModule {
  private final Mall mall;

  CategoryModule(Mall mall) {
    this.mall = mall;
    mall.route("category", "", this::tree);
  }

  /** No op: the three levels, first-level entries with their class_list. */
  MockResponse tree(Request req) {
    return Reply.ok(mall.catalog.categories.deepCopy());
  }
}
