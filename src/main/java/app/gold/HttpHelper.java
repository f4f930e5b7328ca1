package app.gold;

import com.lanrevo.android.goldanlage.activity.Main;

import d2.j;

import j7.b0_2;
import j7.h_2;
import j7.t_2;
import j7.u_2;
import j7.v;
import j7.x_2;
import j7.z_2;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import n7.l_2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.ads.o_2;

public final class HttpHelper {

    public static final HttpHelper instance;
    public static final t_2 jsonMediaType;
    public static final t_2 formMediaType;

    public final h_2 cacheControl;
    public v client = null;
    public Main activity = null;

    static {
        instance = new HttpHelper();
        jsonMediaType = y3.a.z("application/json; charset=utf-8");
        formMediaType = y3.a.z("application/x-www-form-urlencoded");
    }

    public HttpHelper() {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // 12 hours, in seconds
        long millies = timeUnit.toSeconds(43200000);
        // Clamp guards the int cast below; 43200000 ms gives 43200 s, far under the limit.
        if (millies > 2147483647L) {
            millies = 2147483647L;
        }
        int maxAgeSec = (int) millies;

        cacheControl = new h_2(false, false, -1, -1, false, false, false, maxAgeSec, -1, false, false, false, null);
    }

    public final v getClient() {
        if (client == null) {
            // 10 * 1024 * 1024 = 10485760 bytes. The client is built only once, so it gets a cache
            // only if activity was set before the first call.
            j7.g cache = (activity == null) ? null : new j7.g(activity.getCacheDir(), 10 * 1024 * 1024);
            u_2 builder = new u_2();
            builder.l = cache;
            client = new v(builder);
        }
        return client;
    }

    /**
     * Returns null when the body is null or empty, or when parsing fails.
     */
    public final Element fetchXmlElement(String url) {
        String s = fetchString(url, null);
        if ((s == null) || s.isEmpty()) {
            return null;
        }
        // Order matters: every & is escaped first, then an already escaped &amp; (now &amp;amp;)
        // is restored, so "a & b" and "a &amp; b" both end as "a &amp; b".
        s = s.replace("&", "&amp;");
        s = s.replace("&amp;amp;", "&amp;");
        // Tabs become spaces and line breaks are dropped, so text content arrives on one line.
        s = s.replace("\t", " ");
        s = s.replace("\r", "");
        s = s.replace("\n", "");
        Element element = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keeps the parser from resolving external entities or loading external DTDs named in the
        // fetched text.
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

    /**
     * Parsers that lack a feature throw here; ignoring it lets the other features and the parse
     * still go ahead.
     */
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }

    public final String fetchTextWithHeaders(String url, Map headers) {
        String nl = null;
        j builder = new j();
        builder.c("X-Client-Type", "Android");
        builder.b(cacheControl);
        builder.e(url);

        // Entries with null values are skipped; keys and values must be Strings or the cast
        // throws.
        for (Object k : headers.keySet())
        {
            String hk = (String) k;
            Object v = headers.get(k);
            if (v == null)
                continue;
            String hv = (String) v;
            builder.a(hk, hv);
        }

        o_2 request = new o_2(builder);

        try (z_2 client = new l_2(getClient(), request).c()) {
            try (b0_2 response = client.x) {
                nl = response.r();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nl;
    }

    public final String fetchString(String url, String textCharset) {
        String nl = null;
        j builder = new j();
        builder.c("X-Client-Type", "Android");
        builder.b(cacheControl);
        builder.e(url);
        // The same charset names the sent Content-Type and decodes the reply; an unknown name
        // makes Charset.forName throw, and the IOException catch does not handle that.
        if (textCharset != null) {
            builder.a("Content-Type", "text/plain; charset=" + textCharset);
        }

        o_2 request = new o_2(builder);

        try (z_2 client = new l_2(getClient(), request).c()) {
            try (b0_2 response = client.x) {
                if (textCharset == null)
                    nl = response.r();
                else {
                    nl = response.p().z(Charset.forName(textCharset));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return nl;
    }

    public final String postJsonString(String url, String json, Map headers) {
        String body = null;
        j builder = new j();
        builder.c("X-Client-Type", "Android");
        builder.b(cacheControl);
        builder.e(url);

        if (headers != null) {
            for (Object k : headers.keySet())
            {
                String hk = (String) k;
                Object v = headers.get(k);
                if (v == null)
                    continue;
                String hv = (String) v;
                builder.a(hk, hv);
            }
        }
        // With null json no body is attached.
        if (json != null) {
            builder.d("POST", x_2.b(json, jsonMediaType));
        }

        o_2 request = new o_2(builder);

        try (z_2 response = new l_2(getClient(), request).c()) {
            try (b0_2 responseBody = response.x) {
                body = responseBody.r();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body;
    }

    public final String postFormString(String url, String data, Map headers) {
        String body = null;
        j builder = new j();
        builder.c("X-Client-Type", "Android");
        builder.b(cacheControl);
        builder.e(url);

        if (headers != null) {
            for (Object k : headers.keySet())
            {
                String hk = (String) k;
                Object v = headers.get(k);
                if (v == null)
                    continue;
                String hv = (String) v;
                builder.a(hk, hv);
            }
        }
        if (data != null) {
            builder.d("POST", x_2.b(data, formMediaType));
        }

        o_2 request = new o_2(builder);

        try (z_2 response = new l_2(getClient(), request).c()) {
            try (b0_2 responseBody = response.x) {
                body = responseBody.r();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body;
    }
}
