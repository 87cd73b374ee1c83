// Stand-in for the mall's platform API server (stubs/server), written from the app's callers.
package com.gardara.ssjt.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request: its params from the query string and from a form or multipart body, its uploaded
 * files, and the user behind its {@code token}.
 */
public final class Request {
  public final String method;
  public final String path;
  public final Map<String, String> params = new LinkedHashMap<>();
  public final Map<String, Upload> files = new LinkedHashMap<>();
  private final Mall mall;

  /** A file part of a multipart body, kept by the mall and served back at {@link #url}. */
  public static final class Upload {
    public final String filename;
    public final String contentType;
    public final byte[] bytes;
    public final String url;

    Upload(String filename, String contentType, byte[] bytes, String url) {
      this.filename = filename;
      this.contentType = contentType;
      this.bytes = bytes;
      this.url = url;
    }
  }

  Request(Mall mall, RecordedRequest raw, String path, String query) {
    this.mall = mall;
    this.method = raw.getMethod();
    this.path = path;
    form(query);
    String type = raw.getHeader("Content-Type");
    byte[] body = raw.getBody().clone().readByteArray();
    if (type == null) return;
    if (type.startsWith("application/x-www-form-urlencoded")) {
      form(new String(body, StandardCharsets.UTF_8));
    } else if (type.startsWith("multipart/")) {
      Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
      if (b.find()) multipart(body, b.group(1));
    }
  }

  /** The param's value, "" when it was not sent. */
  public String param(String name) {
    String value = params.get(name);
    return value == null ? "" : value;
  }

  public int intParam(String name, int missing) {
    try {
      return Integer.parseInt(param(name).trim());
    } catch (NumberFormatException e) {
      return missing;
    }
  }

  /** The logged-in user behind the {@code token} param, or null. */
  public User user() {
    return mall.users.byToken(param("token"));
  }

  private void form(String text) {
    for (String pair : text.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  private void multipart(byte[] body, String boundary) {
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(body, delimiter, 0);
    while (at >= 0) {
      int start = at + delimiter.length + 2; // the CRLF after the delimiter ("--" after the last)
      int next = indexOf(body, delimiter, start);
      int headersEnd = indexOf(body, blank, start);
      if (next < 0 || headersEnd < 0 || headersEnd > next) return;
      String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
      byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
      String name = header(headers, ";\\s*name=\"([^\"]*)\"");
      String filename = header(headers, ";\\s*filename=\"([^\"]*)\"");
      if (filename == null) {
        params.put(name, new String(content, StandardCharsets.UTF_8));
      } else {
        String type = header(headers, "(?i)content-type:\\s*(\\S+)");
        files.put(name, mall.keep(filename, type == null ? "application/octet-stream" : type, content));
      }
      at = next;
    }
  }

  private static String header(String headers, String regex) {
    Matcher m = Pattern.compile(regex).matcher(headers);
    return m.find() ? m.group(1) : null;
  }

  private static int indexOf(byte[] data, byte[] part, int from) {
    outer:
    for (int i = from; i <= data.length - part.length; i++) {
      for (int j = 0; j < part.length; j++) {
        if (data[i + j] != part[j]) continue outer;
      }
      return i;
    }
    return -1;
  }
}
