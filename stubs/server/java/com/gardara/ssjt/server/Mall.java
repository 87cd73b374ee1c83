// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall's whole state for one run, seeded from seed.json, with the routing table
 * {@code act/op -> route}, the web pages and the uploaded files. Each area is one module that
 * registers its own routes and pages and holds its own state; a new area is its module file plus
 * one line below.
 */
public final class Mall {
  public final JsonObject seed = seed();
  public final Catalog catalog = new Catalog(seed);
  public final Users users = new Users(seed);
  final Map<String, Route> routes = new HashMap<>();
  final Map<String, Route> pages = new HashMap<>();
  final Map<String, Request.Upload> files = new HashMap<>();
  /** Requests that carried a token, key or password over plain http (none should). */
  public final List<String> cleartext = new ArrayList<>();

  // the areas, one line each; each registers its routes and pages as it is made
  public final UserModule user = new UserModule(this);
  public final HomeModule home = new HomeModule(this);
  public final CategoryModule category = new CategoryModule(this);
  public final GoodsModule goods = new GoodsModule(this);
  public final StoreModule store = new StoreModule(this);
  public final CartModule cart = new CartModule(this);
  public final NewsModule news = new NewsModule(this);
  public final AddressModule address = new AddressModule(this);
  public final OrderModule order = new OrderModule(this);
  public final PointShopModule pointshop = new PointShopModule(this);
  public final FavoritesModule favorites = new FavoritesModule(this);
  public final RefundModule refund = new RefundModule(this);
  public final ComplainModule complain = new ComplainModule(this);
  public final ProfileModule profile = new ProfileModule(this);
  public final ElectronicModule electronic = new ElectronicModule(this);
  public final CheckoutModule checkout = new CheckoutModule(this);

  Mall() {}

  private static JsonObject seed() {
    try (Reader in = new InputStreamReader(Mall.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(in).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException("seed.json", e);
    }
  }

  /** Answers {@code index.php?act=..&op=..}; op "" is a call without op. Gives the route it replaces. */
  public Route route(String act, String op, Route route) {
    return routes.put(act + "/" + op, route);
  }

  /** Answers a web page, e.g. "/wap/tmpl/store.html" (repeated slashes are folded). */
  public void page(String path, Route route) {
    pages.put(path, route);
  }

  /** Keeps an uploaded file and serves it back at the returned URL. */
  Request.Upload keep(String filename, String contentType, byte[] bytes) {
    String path = "/data/upload/" + (files.size() + 1) + "_"
        + filename.substring(filename.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
    Request.Upload upload = new Request.Upload(filename, contentType, bytes, MallServer.BASE + path);
    files.put(path, upload);
    return upload;
  }
}
