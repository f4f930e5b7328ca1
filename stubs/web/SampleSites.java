package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the price sites that the app reads, which can't be reached from here: a small
 * local web server that serves the sample pages under stubs/web/pages/HOST/PATH (a path that names
 * a folder is served from PATH/index; a file named PATH?Q wins over PATH, Q being the query, a
 * POST's body when there is none, or else its longest leading part that ends before an '&'; a
 * folder's file named _any answers every name in that folder that has no file of its own, such as
 * a daily file named after the date). It takes both the proxy form of a request (http.proxyHost,
 * as HttpURLConnection sends it) and the form that {@link #client()} rewrites every URL to,
 * http://127.0.0.1:PORT/HOST/PATH, so the app's own URLs stay as they are and nothing leaves this
 * machine. A page that has no sample answers 404.
 */
public final class SampleSites {

    public static final File PAGES = new File("stubs/web/pages");

    // the server that Picasso's downloads go to: the one started last
    private static volatile SampleSites latest;

    private final HttpServer server;

    public SampleSites() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        latest = this;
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

    /** Sends Picasso's downloads, whatever their host, to the server started last. */
    public static void routePicasso(Context context) {
        if (latest == null || picassoRouted) return;
        picassoRouted = true;
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                okhttp3.Response response = latest.client().newCall(new Request.Builder().url(uri.toString()).build()).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new ResponseException(response.code() + " " + uri, networkPolicy, response.code());
                }
                return new Response(response.body().byteStream(), false, response.body().contentLength());
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    private static boolean picassoRouted;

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
        String query = uri.getRawQuery();
        if (query == null && "POST".equals(exchange.getRequestMethod())) query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        File page = new File(PAGES, host + path);
        for (String q = query; q != null; q = q.contains("&") ? q.substring(0, q.lastIndexOf('&')) : null) {
            File file = new File(PAGES, host + path + "?" + q);
            if (file.isFile()) { page = file; break; }
        }
        if (!page.isFile()) page = new File(page.getParentFile(), "_any");
        byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : new byte[0];
        exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
