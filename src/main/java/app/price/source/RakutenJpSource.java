package app.price.source;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Categories;
import com.lanrevo.android.goldanlage.activity.Form;

import text.TextFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.firebase.database.FirebaseDatabase;
import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;
import coin.sources.TableSource;

/**
 * Searches the Rakuten Ichiba item API. The static block builds one source per metal.
 */
public final class RakutenJpSource extends TableSource {

    public static final String[] METALS = new String[] { "Gold", "Silver", "Platinum" };
    public static final int[] COIN_ICONS = new int[] {
            R.drawable.icon_goldcoin,
            R.drawable.icon_silvercoin,
            R.drawable.icon_platinumcoin
    };
    /**
     * The sortPos value from the bundle indexes this array directly, so its order must match the
     * sort choices offered. An index out of range throws.
     */
    public static final String[] SORT_KEYS = new String[] {
            "standard",       // 標準順
            "-updateTimestamp", // 新着順
            "%2BitemPrice",   // 値段が安い順 (+ encoded)
            "-itemPrice"      // 値段が高い順
    };

    public static final ArrayList<TableSource> SOURCES;

    static {
        SOURCES = new ArrayList<>();
        // Index i links METALS, COIN_ICONS and categoryIndex.
        for (int i = 0; i < METALS.length; i++) {
            RakutenJpSource source = new RakutenJpSource();
            source.logoRes = COIN_ICONS[i];
            source.category = METALS[i];
            source.categoryIndex = i;
            source.activityClass = Form.class;
            SOURCES.add(source);
        }
    }

    public String category;

    public RakutenJpSource() {
        this.key = "7_rakuten_jp";
        this.logoRes = R.drawable.logo_rakuten_jp;
        this.flagRes = R.drawable.flag_jp;
        this.currencyNameRes = R.string.curr_jpy;
        this.currency = "JPY";
        this.url = "https://app.rakuten.co.jp/services/api/IchibaItem/Search/20170706?format=json&genreId=300920&applicationId=YOUR_RAKUTEN_APPLICATION_ID&affiliateId=YOUR_RAKUTEN_AFFILIATE_ID";
        this.websiteUrl = "https://www.rakuten.co.jp/spaceinter/";
        this.continentRes = R.string.continent_asia;
        this.title = "楽天";
        this.nameRes = R.string.source_rakuten_jp;
        this.categoriesResId = R.array.rakuten_category;
        this.sortArrayRes = R.array.sort_rakuten_typ;
        this.activityClass = Categories.class;
    }

    public static Product parseItem(final JSONObject json) {
        if (json == null) return null;
        Product product = new Product();
        String name = json.optString("itemName");
        String suffix = "...";
        FirebaseDatabase host = PriceUtils.adController;
        // long names are cut to 67 characters and marked with an ellipsis
        if (name != null && name.length() >= 70) {
            name = name.substring(0, 60 + suffix.length() + 4).trim();
            // A single trailing comma is dropped so the ellipsis does not follow a comma.
            if (name.endsWith(",")) {
                name = name.substring(0, name.length() - 1);
            }
            name = TextFormat.join(new StringBuilder(), name, suffix);
        }
        product.name = name;
        // The price text is stored unchanged in slot 1.
        product.prices[1] = json.optString("itemPrice");

        JSONArray images = json.optJSONArray("mediumImageUrls");
        if (images != null && images.length() > 0) {
            product.imageUrl = images.optJSONObject(0).optString("imageUrl");
            product.thumbUrl = product.imageUrl;
            if (images.length() > 1) {
                product.hoverImageUrl = images.optJSONObject(1).optString("imageUrl");
            }
        }

        product.link = json.optString("affiliateUrl");
        // optString returns "" for a missing key. So itemUrl is used whenever affiliateUrl is
        // absent or empty.
        if (product.link.isEmpty()) {
            product.link = json.optString("itemUrl");
        }
        return product;
    }

    @Override
    public final ArrayList<Product> getItems(final Context context, final Map<String, String> bundle) {
        ArrayList<Product> products = new ArrayList<>();
        String url = null;
        if (bundle != null) {
            String material = bundle.get("category");
            if (material == null) material = "Gold";
            String freetext = bundle.get("freetext");
            // A missing or non-numeric sortPos throws here, outside the try block below, so the
            // exception reaches the caller.
            final int sortPos = Integer.parseInt(bundle.get("sortPos"));
            final String sort = SORT_KEYS[sortPos];
            final String minprice = bundle.get("minprice");
            final String maxprice = bundle.get("maxprice");
            StringBuilder sb = new StringBuilder(this.url);
            String keyword = material;
            if (freetext != null && freetext.length() > 0) {
                // Only spaces inside freetext become '+'. Example: "Gold" with "maple leaf" gives
                // "Gold maple+leaf".
                keyword += " " + freetext.replace(' ', '+');
            }
            TextFormat.join(sb, "&keyword=", keyword, "&sort=", sort);
            if (minprice != null && minprice.length() > 0) {
                sb.append("&minPrice=").append(minprice);
            }
            if (maxprice != null && maxprice.length() > 0) {
                sb.append("&maxPrice=").append(maxprice);
            }
            url = sb.toString();
        }
        String answer = HttpHelper.instance.fetchString(url, null);
        if (answer == null) return products;
        int len = answer.length();
        try {
            // Answers of two characters or fewer, such as "{}", produce an empty list.
            if (len > 2) {
                JSONObject root = new JSONObject(answer);
                int pages = root.optInt("pageCount");
                // At most 10 pages are read. Page 1 reuses the first response, and later pages are
                // fetched with "&page=i".
                int maxPages = 10;
                if (pages > maxPages) pages = maxPages;
                for (int i = 1; i <= pages; i++) {
                    if (i > 1) {
                        String url2 = url + "&page=" + i;
                        answer = HttpHelper.instance.fetchString(url2, null);
                        // A missing or empty later page stops paging, and items from earlier pages
                        // are kept.
                        if (answer == null || answer.isEmpty()) break;
                        root = new JSONObject(answer);
                    }
                    JSONArray array = root.optJSONArray("Items");
                    if (array != null) {
                        for (int k = 0; k < array.length(); k++) {
                            // A non-object entry throws and ends all parsing, but products added
                            // so far are returned.
                            JSONObject json = array.getJSONObject(k);
                            json = json.optJSONObject("Item");
                            Product product = parseItem(json);
                            if (product != null) {
                                products.add(product);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return products;
    }

    @Override
    public final List getFilters() {
        return SOURCES;
    }

    @Override
    public final Intent createIntent(final Context context) {
        Intent creator = super.createIntent(context);
        creator.putExtra("category", this.category);
        creator.putExtra("catindex", this.categoryIndex);
        return creator;
    }
}
