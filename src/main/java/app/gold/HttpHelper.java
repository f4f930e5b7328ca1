/*
 * Fetches text over HTTP through one lazily built OkHttp client and can parse an XML response into
 * its DOM root element. Every request carries the X-Client-Type header and a cache control that
 * accepts stale responses for up to 12 hours. The activity field must be set before the first
 * request, because that first request fixes whether the client gets a disk cache. I/O and parse
 * errors are printed and turned into a null result.
 */
package app.gold;

import com.lanrevo.android.goldanlage.activity.Main;


import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class HttpHelper {

    /**
     * Shared instance created once in the static block; the constructor stays public, so other
     * instances with their own clients are possible.
     */
    public static final HttpHelper instance;
    public static final MediaType jsonMediaType;
    public static final MediaType formMediaType;

    public final CacheControl cacheControl;
    /**
     * Built on first use by getClient and reused for every later request.
     */
    public OkHttpClient client = null;
    /**
     * Supplies the cache directory. If it is still null when getClient first runs, the client is
     * built without a cache and keeps none.
     */
    public Main activity = null;

    static {
        instance = new HttpHelper();
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
        formMediaType = MediaType.get("application/x-www-form-urlencoded");
    }

    public HttpHelper() {
        // 12 hours, in seconds
        long seconds = TimeUnit.MILLISECONDS.toSeconds(43200000);
        // maxStale takes an int, so the long is clamped before the cast so it cannot wrap for
        // longer durations.
        if (seconds > Integer.MAX_VALUE) {
            seconds = Integer.MAX_VALUE;
        }
        int maxStaleSec = (int) seconds;

        // Lets the cache answer with a stored response up to 12 hours after it has expired.
        cacheControl = new CacheControl.Builder().maxStale(maxStaleSec, TimeUnit.SECONDS).build();
    }

    public final OkHttpClient getClient() {
        if (client == null) {
            // The disk cache is capped at 10 * 1024 * 1024 = 10485760 bytes.
            Cache cache = (activity == null) ? null : new Cache(activity.getCacheDir(), 10 * 1024 * 1024);
            client = new OkHttpClient.Builder().cache(cache).build();
        }
        return client;
    }

    /**
     * Downloads with the response's own charset and returns null when the body is null or empty.
     */
    public final Element fetchXmlElement(String url) {
        String s = fetchString(url, null);
        if ((s == null) || s.isEmpty()) {
            return null;
        }
        // Order matters: every & is escaped first, then an already escaped &amp; (now &amp;amp;)
        // is restored, so "a & b" and "a &amp; b" both end as "a &amp; b". The other escapes XML
        // knows (&lt; &gt; &quot; &apos; and numeric references) are restored the same way.
        s = s.replace("&", "&amp;");
        s = s.replace("&amp;amp;", "&amp;");
        // Undoes the escaping for the named and numeric references, e.g. "&lt;" becomes "&amp;lt;"
        // and then "&lt;" again, and "&#38;" comes back unchanged.
        s = s.replaceAll("&amp;(lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);", "&$1;");
        // Tabs become spaces, while CR and LF are dropped without a replacement, so "a\nb" in a
        // text node reads as "ab".
        s = s.replace("\t", " ");
        s = s.replace("\r", "");
        s = s.replace("\n", "");
        Element element = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Turns off external entities and external DTD loading. Parsers that reject a feature name
        // are skipped by disableFeature, so parsing still goes ahead.
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(s)));
            element = doc.getDocumentElement();
        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }

        return element;
    }

    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }

    /**
     * headers must not be null, since it is iterated without a check. Keys and non-null values are
     * cast to String, and null values are skipped. addHeader appends, so a caller's X-Client-Type
     * becomes a second value.
     */
    public final String fetchTextWithHeaders(String url, Map headers) {
        String body = null;
        Request.Builder builder = new Request.Builder();
        builder.header("X-Client-Type", "Android");
        builder.cacheControl(cacheControl);
        builder.url(url);

        for (Object k : headers.keySet())
        {
            String hk = (String) k;
            Object v = headers.get(k);
            if (v == null)
                continue;
            String hv = (String) v;
            builder.addHeader(hk, hv);
        }

        Request request = builder.build();

        try (Response response = getClient().newCall(request).execute()) {
            try (ResponseBody responseBody = response.body()) {
                // string() reads the whole body and decodes it with the response's declared
                // charset, or UTF-8 when none is declared.
                body = responseBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * With a non-null textCharset, the method sends a text/plain Content-Type naming that charset
     * and decodes the reply with it, whatever charset the response declares.
     */
    public final String fetchString(String url, String textCharset) {
        String body = null;
        Request.Builder builder = new Request.Builder();
        builder.header("X-Client-Type", "Android");
        builder.cacheControl(cacheControl);
        builder.url(url);
        if (textCharset != null) {
            builder.addHeader("Content-Type", "text/plain; charset=" + textCharset);
        }

        Request request = builder.build();

        try (Response response = getClient().newCall(request).execute()) {
            try (ResponseBody responseBody = response.body()) {
                if (textCharset == null)
                    body = responseBody.string();
                else {
                    // An unknown charset name makes Charset.forName throw an unchecked exception,
                    // which the IOException handler does not catch.
                    body = responseBody.source().readString(Charset.forName(textCharset));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * A null headers map is allowed here. A null json leaves the request as a GET without a body.
     */
    public final String postJsonString(String url, String json, Map headers) {
        String body = null;
        Request.Builder builder = new Request.Builder();
        builder.header("X-Client-Type", "Android");
        builder.cacheControl(cacheControl);
        builder.url(url);

        if (headers != null) {
            for (Object k : headers.keySet())
            {
                String hk = (String) k;
                Object v = headers.get(k);
                if (v == null)
                    continue;
                String hv = (String) v;
                builder.addHeader(hk, hv);
            }
        }
        if (json != null) {
            builder.method("POST", RequestBody.create(json, jsonMediaType));
        }

        Request request = builder.build();

        try (Response response = getClient().newCall(request).execute()) {
            try (ResponseBody responseBody = response.body()) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * data is sent exactly as given, so it must already be URL-encoded form text. A null data
     * leaves the request as a GET.
     */
    public final String postFormString(String url, String data, Map headers) {
        String body = null;
        Request.Builder builder = new Request.Builder();
        builder.header("X-Client-Type", "Android");
        builder.cacheControl(cacheControl);
        builder.url(url);

        if (headers != null) {
            for (Object k : headers.keySet())
            {
                String hk = (String) k;
                Object v = headers.get(k);
                if (v == null)
                    continue;
                String hv = (String) v;
                builder.addHeader(hk, hv);
            }
        }
        if (data != null) {
            builder.method("POST", RequestBody.create(data, formMediaType));
        }

        Request request = builder.build();

        try (Response response = getClient().newCall(request).execute()) {
            try (ResponseBody responseBody = response.body()) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body;
    }
}
