// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.conscrypt.Conscrypt;

/**
 * The server: http on 127.0.0.1:80 and https on 127.0.0.1:443 (okhttp's MockWebServer), the app's
 * host names reaching it through the JVM's hosts file. Routes {@code /platformapi/index.php?act=..&op=..}
 * and {@code /wap/...} pages to the areas of {@link Mall}, serves uploaded files back and answers
 * every image path with a small generated PNG.
 */
public final class MallServer {
  /** Host of the links and image URLs this server hands out. */
  public static final String BASE = "http://www.mall.example";
  /** Host of the goods and store pages' links, which the app opens with the member's token. */
  public static final String PAGES = "https://www.mall.example";
  private static final String RUNNING = "mallserver.running";
  private static volatile Mall mall;
  private static Closeable bound;
  /** MockWebServer logs every request at INFO; held here so that the level set on it stays. */
  private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

  private MallServer() {}

  /**
   * Resets the mall to the seed and makes sure the ports are bound by this class loader: a server
   * left bound by another Robolectric sandbox's copy of this class is closed first.
   */
  public static synchronized void start() {
    mall = new Mall();
    Object running = System.getProperties().get(RUNNING);
    if (running != null && running == bound) return;
    try {
      if (running instanceof Closeable) ((Closeable) running).close();
      bound = bind();
    } catch (Exception e) {
      throw new IllegalStateException("mall server: cannot bind 80/443", e);
    }
    System.getProperties().put(RUNNING, bound);
  }

  /** The state of the running mall (reset by every {@link #start()}). */
  public static Mall mall() {
    return mall;
  }

  private static Closeable bind() throws Exception {
    LOG.setLevel(Level.WARNING);
    Dispatcher dispatcher = new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        return MallServer.dispatch(request);
      }
    };
    InetAddress lo = InetAddress.getByName("127.0.0.1");
    final MockWebServer http = new MockWebServer();
    http.setDispatcher(dispatcher);
    http.start(lo, 80);

    char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      ks.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pw);
    // Its own Conscrypt instance: the JDK's TLS breaks once Robolectric has put Conscrypt first.
    SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
    tls.init(kmf.getKeyManagers(), null, null);
    final MockWebServer https = new MockWebServer();
    https.useHttps(tls.getSocketFactory(), false);
    https.setProtocolNegotiationEnabled(false);
    https.setDispatcher(dispatcher);
    https.start(lo, 443);
    return new Closeable() {
      @Override public void close() throws IOException {
        http.shutdown();
        https.shutdown();
      }
    };
  }

  static MockResponse dispatch(RecordedRequest raw) {
    Mall m = mall;
    String target = raw.getPath();
    int q = target.indexOf('?');
    // the app writes //platformapi/index.php and even //platformapi//index.php
    String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
    synchronized (m) {
      Request.Upload file = m.files.get(path);
      if (file != null) {
        return new MockResponse().setHeader("Content-Type", file.contentType)
            .setBody(new Buffer().write(file.bytes));
      }
      if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) return png(path);
      Request req = new Request(m, raw, path, q < 0 ? "" : target.substring(q + 1));
      if (raw.getHandshake() == null && (req.params.containsKey("token") || req.params.containsKey("key")
          || req.params.containsKey("password"))) {
        m.cleartext.add(target);
      }
      Route route = path.equals("/platformapi/index.php")
          ? m.routes.get(req.param("act") + "/" + req.param("op")) : m.pages.get(path);
      if (route == null) {
        System.out.println("[mall] no route for " + raw.getMethod() + " " + target);
        return Reply.error("404", "接口不存在").setResponseCode(404);
      }
      try {
        return route.handle(req);
      } catch (Exception e) {
        e.printStackTrace();
        return Reply.error("500", "服务器错误: " + e).setResponseCode(500);
      }
    }
  }

  /** A 48x48 PNG of one colour chosen by the path, so that different images look different. */
  static MockResponse png(String path) {
    int[] pixels = new int[48 * 48];
    Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.55f, 0.9f));
    BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, 48, 48, pixels, 0, 48);
    Buffer out = new Buffer();
    try {
      ImageIO.write(img, "png", out.outputStream());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return new MockResponse().setHeader("Content-Type", "image/png").setBody(out);
  }
}
