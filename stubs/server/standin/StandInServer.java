// Stand-in for the two remote servers the app talks to, which can't be reached here:
// Giphy's API (GET /v1/gifs/trending, GET /v1/gifs/search) and the editors' pick file
// (GET /welsabex-editors-pick/data.json). It answers from stubs/server/catalogue.json and
// serves each entry's media (/media/<id>.mp4, /media/<id>.webp), generated on first request
// with ffmpeg's testsrc pattern and cached in a temp directory. Runs in-process on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
  /**
   * Every page holds at most 25 entries, whatever the request asks for. Giphy's API takes a limit
   * parameter that changes the page size, with 25 as its default.
   */
  private static final int PAGE = 25;

  /** One catalogue entry (read from catalogue.json by Gson). */
  private static final class Entry {
    String id;
    List<String> words;
    int width, height, seconds;
    boolean pick;
  }

  private static final class Catalogue { List<Entry> entries; }

  private final Map<String, Entry> entries = new LinkedHashMap<>(); // trending order
  private final Map<String, Object> locks = new ConcurrentHashMap<>();
  private final Path mediaDir;
  private final HttpServer server;
  private final ExecutorService executor;

  private StandInServer(Path catalogue) throws IOException {
    try (Reader in = Files.newBufferedReader(catalogue, StandardCharsets.UTF_8)) {
      for (Entry e : new Gson().fromJson(in, Catalogue.class).entries) {
        e.words.replaceAll(w -> w.toLowerCase(Locale.ROOT));
        e.seconds = Math.max(1, e.seconds);
        entries.put(e.id, e);
      }
    }
    mediaDir = Files.createTempDirectory("standin-media");
    executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts on 127.0.0.1 with an ephemeral port; catalogue from -Dstandin.catalogue or stubs/server/catalogue.json. */
  public static StandInServer start() {
    try {
      return new StandInServer(Paths.get(System.getProperty("standin.catalogue", "stubs/server/catalogue.json")));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() { return server.getAddress().getPort(); }
  public String giphyRoot() { return "http://127.0.0.1:" + port() + "/v1/gifs/"; }
  public String editorsRoot() { return "http://127.0.0.1:" + port() + "/"; }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
    try (var files = Files.walk(mediaDir)) {
      files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    } catch (IOException ignored) { }
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      // Only q and offset are read. api_key and every other parameter are ignored, so requests
      // succeed here without the key that Giphy's API requires.
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      if (path.equals("/v1/gifs/trending")) {
        giphyPage(ex, new ArrayList<>(entries.values()), q);
      } else if (path.equals("/v1/gifs/search")) {
        giphyPage(ex, search(q.getOrDefault("q", "")), q);
      } else if (path.equals("/welsabex-editors-pick/data.json")) {
        JsonArray data = new JsonArray();
        for (Entry e : entries.values()) {
          if (e.pick) data.add(obj("id", e.id, "mp4", media(e, "mp4"), "webp", media(e, "webp"), "width", e.width, "height", e.height));
        }
        sendJson(ex, obj("data", data));
      } else if (path.matches("/media/[^/]+\\.(mp4|webp)") && entries.containsKey(mediaId(path))) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        serveFile(ex, mediaFile(entries.get(mediaId(path)), ext), ext.equals("mp4") ? "video/mp4" : "image/webp");
      } else {
        send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException | IOException e) {
      try { send(ex, e instanceof NumberFormatException ? 400 : 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
    } finally {
      ex.close();
    }
  }

  /** Whole query equals a word, or every space-separated query word equals a word. Empty query: nothing. */
  private List<Entry> search(String raw) {
    String q = raw.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    List<Entry> out = new ArrayList<>();
    if (q.isEmpty()) return out;
    for (Entry e : entries.values()) {
      // Results are exact catalogue-word matches, returned in catalogue order, whereas Giphy's
      // search ranks its results by its own relevance.
      if (e.words.contains(q) || e.words.containsAll(Arrays.asList(q.split(" ")))) out.add(e);
    }
    return out;
  }

  private void giphyPage(HttpExchange ex, List<Entry> matches, Map<String, String> q) throws IOException {
    String off = q.getOrDefault("offset", "");
    int offset = off.isEmpty() ? 0 : Math.max(0, Integer.parseInt(off));
    List<Entry> page = matches.subList(Math.min(offset, matches.size()), Math.min(offset + PAGE, matches.size()));
    JsonArray data = new JsonArray();
    for (Entry e : page) {
      // Each item has only these renditions and fields, with no url under original. Giphy items
      // carry many more, so a client that reads any other field finds nothing here.
      data.add(obj("id", e.id, "images", obj(
          "downsized_small", obj("mp4", media(e, "mp4"), "width", e.width, "height", e.height),
          "original", obj("width", e.width, "height", e.height),
          "preview_webp", obj("url", media(e, "webp")))));
    }
    // No meta object is sent, unlike Giphy's responses, which carry one holding the status.
    sendJson(ex, obj("data", data, "pagination", obj("total_count", matches.size(), "count", page.size(), "offset", offset)));
  }

  /** obj("k1", v1, "k2", v2, ...): values are JsonElements, Numbers or Strings. */
  private static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) {
      Object v = kv[i + 1];
      o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
    }
    return o;
  }

  private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
    send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** "/media/<id>.<ext>" gives the id. */
  private static String mediaId(String path) { return path.substring("/media/".length(), path.lastIndexOf('.')); }

  private String media(Entry e, String ext) { return "http://127.0.0.1:" + port() + "/media/" + e.id + "." + ext; }

  /** Generates the file with ffmpeg on first use; one generation at a time per file. */
  private Path mediaFile(Entry e, String ext) throws IOException {
    Path file = mediaDir.resolve(e.id + "." + ext);
    synchronized (locks.computeIfAbsent(file.toString(), k -> new Object())) {
      if (Files.exists(file)) return file;
      Path tmp = mediaDir.resolve(e.id + ".tmp." + ext);
      List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("standin.ffmpeg", "ffmpeg"), "-nostdin", "-y", "-loglevel", "error",
          "-f", "lavfi", "-i", "testsrc=size=" + e.width + "x" + e.height + ":rate=10:duration=" + e.seconds));
      cmd.addAll(ext.equals("mp4")
          ? Arrays.asList("-pix_fmt", "yuv420p", "-c:v", "libx264", "-movflags", "+faststart", "-an")
          : Arrays.asList("-frames:v", "1", "-c:v", "libwebp"));
      cmd.add(tmp.toString());
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      p.getOutputStream().close();
      String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      try {
        if (p.waitFor() != 0) throw new IOException("ffmpeg failed for " + file.getFileName() + ": " + log);
      } catch (InterruptedException ie) {
        Thread.currentThread().interrupt();
        throw new IOException(ie);
      }
      return Files.move(tmp, file, StandardCopyOption.ATOMIC_MOVE);
    }
  }

  /** Sends the file with Content-Length; honours a single "Range: bytes=a-[b]" (used when a download resumes). */
  private void serveFile(HttpExchange ex, Path file, String type) throws IOException {
    long size = Files.size(file), from = 0, to = size - 1;
    String range = ex.getRequestHeaders().getFirst("Range");
    int code = 200;
    if (range != null && range.matches("bytes=\\d+-\\d*")) {
      String[] r = range.substring(6).split("-", -1);
      from = Long.parseLong(r[0]);
      if (!r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
      if (from > to) { ex.getResponseHeaders().set("Content-Range", "bytes */" + size); send(ex, 416, type, new byte[0]); return; }
      code = 206;
      ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.getResponseHeaders().set("Accept-Ranges", "bytes");
    ex.getResponseHeaders().set("ETag", "\"" + file.getFileName() + "-" + size + "\"");
    if (ex.getRequestMethod().equals("HEAD")) { ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1)); ex.sendResponseHeaders(code, -1); return; }
    ex.sendResponseHeaders(code, to - from + 1);
    try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
      in.skipNBytes(from);
      byte[] buf = new byte[8192];
      for (long left = to - from + 1; left > 0; ) {
        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
        if (n < 0) break;
        out.write(buf, 0, n);
        left -= n;
      }
    }
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw == null) return q;
    for (String part : raw.split("&")) {
      int eq = part.indexOf('=');
      String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
      q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
    return q;
  }
}
