/*
 * Lists Perth Mint products for one metal, with no caching. getItems puts the metal filter, "Gold"
 * by default, into url's placeholder and reads result pages of 36 items. The totalCount of each
 * reply bounds how many pages are read. Each product becomes a Product whose title is split into
 * name and description and which carries a link, images and a price. nestedString reads dotted
 * JSON paths, and absoluteUrl prefixes baseUrl to relative paths.
 */
package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PerthMintSource extends TableSource {

    /**
     * Placeholder in url that getItems replaces with the metal name.
     */
    private static final String CATS = "CCC";
    /**
     * Only read by createIntent; getItems takes the metal from its filter.
     */
    public String category;

    public PerthMintSource() {
        currency = "AUD";
        flagRes = R.drawable.flag_au;
        logoRes = R.drawable.logo_perth;
        nameRes = R.string.source_perth;
        continentRes = R.string.continent_oceania;
        title = "Perth Mint (Australia)";
        url = "https://www.perthmint.com/api/search/product/node/1073746520?p_metal=" + CATS + "&pageSize=36";
        baseUrl = "https://www.perthmint.com";
        activityClass = ArticleTable.class;
    }


    // Looks up a dotted path like "a.b.c"; null when a step is missing.
    public static String nestedString(String key, JSONObject json) {
        // Splits on a literal dot. "prices.adjustedPrice.price" walks two objects and then reads
        // "price"; a missing last key gives "", not null.
        String[] parts = key.split("\\.");
        String value = null;
        for (int i = 0; i < parts.length && json != null; i++)
            if (i == parts.length - 1)
                value = json.optString(parts[i]);
            else
                json = json.optJSONObject(parts[i]);
        return value;
    }

    @Override
    public ArrayList getItems(Context context, Map filters) {
        String c = filters == null ? null : (String) filters.get("category");
        if (c == null) c = "Gold";
        String page;
        JSONObject json;
        ArrayList<Product> products = new ArrayList();
        String u = url.replace(CATS, c);
        // 500 allows 500/36+1 = 14 pages until the first reply. A totalCount of 80 then gives
        // 80/36+1 = 3, and a missing totalCount (0) gives 1.
        int itemCount = 500;
        for (int p = 1; p <= itemCount / 36 + 1; p++) {    // page count follows totalCount
            page = HttpHelper.instance.fetchString(u + "&page=" + p, null);
            // A failed page is skipped and the loop goes on.
            if (page == null) continue;
            try {
                json = new JSONObject(page).optJSONObject("result");
                if (json != null) {
                    itemCount = json.optInt("totalCount");
                    JSONArray products2 = json.optJSONArray("products");
                    if (products2 != null) {
                        for (int j = 0; j < products2.length(); j++) {
                            JSONObject item = products2.optJSONObject(j);
                            Product p2 = new Product();
                            p2.name = item.optString("title");
                            // The name is cut at the space that follows the first word starting
                            // with "2". "Koala 25th Anniversary 1oz Coin" gives name "Koala 25th"
                            // and description "Anniversary 1oz Coin".
                            int no = p2.name.indexOf(" 2");
                            if (no > 0) {
                                no = p2.name.indexOf(" ", no + 1);
                                if (no > 0) {
                                    p2.description = p2.name.substring(no + 1);
                                    p2.name = p2.name.substring(0, no);
                                }
                            }
                            p2.link = item.optString("link");
                            // The set removes duplicate image URLs. Its iteration order decides
                            // which URL becomes thumbUrl and which becomes hoverImageUrl.
                            Set<String> urls = new HashSet();
                            p2.imageUrl = absoluteUrl(nestedString("primaryImage.src", item));
                            urls.add(p2.imageUrl);
                            JSONArray galarray = item.optJSONArray("galleryItems");
                            if (galarray != null) {
                                for (int k = 0; k < galarray.length(); k++) {
                                    String s = galarray.optJSONObject(k).optString("src");
                                    if (!s.isEmpty())
                                        urls.add(s);
                                }
                                // thumbUrl and hoverImageUrl are set only when galleryItems is
                                // present.
                                if (!urls.isEmpty()) {
                                    List<String> urllist = new ArrayList(urls);
                                    if (!urllist.isEmpty())
                                        p2.thumbUrl = absoluteUrl(urllist.get(0));
                                    if (urllist.size() > 1)
                                        p2.hoverImageUrl = absoluteUrl(urllist.get(1));
                                }
                            }
                            String price = nestedString("prices.adjustedPrice.price", item);
                            if (price != null)
                                p2.prices[1] = price.replaceAll("\\.00?$", "");
                            products.add(p2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return products;
    }

    public String absoluteUrl(String s) {
        return s == null || s.startsWith("http") ? s : baseUrl + s;
    }


    @Override
    public Intent createIntent(Context context) {
        // Also passes url, which still contains the placeholder.
        Intent intent = super.createIntent(context);
        intent.putExtra("category", category);
        intent.putExtra("catindex", categoryIndex);
        intent.putExtra("url", url);
        return intent;
    }
}
