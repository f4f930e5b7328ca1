package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the price sites that the app reads, which can't be reached from here: a small
 * local web server that serves the sample pages under stubs/web/pages/HOST/PATH (a path that names
 * a folder is served from PATH/index; a file named PATH?QUERY wins over PATH). It takes both the
 * proxy form of a request (http.proxyHost, as HttpURLConnection sends it) and the form that
 * {@link #client()} rewrites every URL to, http://127.0.0.1:PORT/HOST/PATH, so the app's own URLs
 * stay as they are and nothing leaves this machine. A page that has no sample answers 404.
 */
public final class SampleSites {

    public static final File PAGES = new File("stubs/web/pages");

    private final HttpServer server;

    public SampleSites() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes HttpURLConnection's plain-http requests through this server. */
    public void proxyHttpUrlConnection() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** An OkHttp client that sends every request, whatever its host, to this server. */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port())
                    .encodedPath("/" + url.host() + url.encodedPath()).build();
            return chain.proceed(request.newBuilder().url(local).build());
        }).build();
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null) {
            int slash = path.indexOf('/', 1);
            host = path.substring(1, slash < 0 ? path.length() : slash);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        if (new File(PAGES, host + path).isDirectory()) path += "/index";
        File page = new File(PAGES, host + path + "?" + uri.getRawQuery());
        if (uri.getRawQuery() == null || !page.isFile()) page = new File(PAGES, host + path);
        byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : new byte[0];
        exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
