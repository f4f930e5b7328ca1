package i5;

import android.net.Uri;

import a5.b_2;

/**
 * Stand-in for Firebase's Utilities: d(url) is parseUrl, splitting a database URL into root and
 * path.
 */
public final class i_2 {

    public static f_2 d(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new b_2("Invalid Firebase Database url specified: " + url);
        }
        f_2 parsed = new f_2();
        parsed.a = uri.getScheme() + "://" + uri.getHost();
        String path = uri.getPath();
        parsed.b = path == null ? "" : path.replaceAll("^/+|/+$", "");
        return parsed;
    }
}
