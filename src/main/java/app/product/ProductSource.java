/*
 * Base for a price source whose getItems, fetchItems and getFilters return null by default, while
 * buildUrl returns url. filterItems takes items from getItems, keeps those that match the filter
 * map, and can sort them by setting the static Product.sortOrder before Collections.sort.
 * getCachedItems keeps a one-hour cache of fetchItems results and replaces it only with a
 * non-empty map. Sources are ordered by key, and createIntent opens activityClass with the logo
 * resource and the key as extras.
 */
package app.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.gold.PriceUtils;

import com.lanrevo.android.goldanlage.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract public class ProductSource implements Comparable, Serializable {

    public String title;
    public int logoRes;
    public String key;
    public Class activityClass;
    public String url;
    public int minId;
    public int maxId;
    public String chosenValue;
    public String encoding = "UTF-8";
    public String pricePattern;
    public String priceSuffix;
    public String separator = null;
    public SimpleDateFormat displayFormat;
    public int nameIndex;
    public int weightIndex;
    public int priceIndex;
    /**
     * Both fields hold one shared instance, so formatDate converts between identical dd.MM.yyyy
     * formats unless one is reassigned.
     */
    public SimpleDateFormat timeFormat = displayFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    public String shortName;
    public String unit = "oz";
    public int decimalPlaces = 2;
    public boolean hasWeights = false;
    public int sizeIndex;
    public boolean loaded = false;
    /**
     * metalCodes and metalNameRes are parallel: index i of each must describe the same metal, so
     * reorder both together.
     */
    public String[] metalCodes = {"au", "ag", "pt", "pd", "rh", "ru", "ir"};
    public int[] metalNameRes = {R.string.gold, R.string.silber, R.string.platin, R.string.palladium, R.string.rhodium, R.string.ruthenium, R.string.iridium};
    public int[] columnHeaderRes = { R.string.ounce, R.string.gram};
    public String format;
    public Date cacheTime = null;
    /**
     * cachedPrices and cacheTime are assigned together, and only after a non-empty fetch.
     */
    public Map<String, Product> cachedPrices = null;
    public HashMap propagatedParams;
    public int nameRes;
    public int flagRes;
    public int continentRes;
    public int currencyNameRes;
    public String currency;
    public String websiteUrl;
    public String metalsLabel;
    public String date;
    public String metal;
    public String prefKey;
    public int categoriesResId;
    public int categoryIndex;
    public int sortArrayRes;
    public boolean useCache;
    public boolean official;
    public HashMap<String, String> metalSymbols;

    public List getFilters() {return null; }
    public String buildUrl() {return url;}
    public Map fetchItems() {return null;}
    public ArrayList getItems(Context context, Map<String, String> params) {
        return null;
    }

    /**
     * Returns null when getItems does, and otherwise a new list. The same filter map is handed to
     * getItems. A non-null selectedSortOrder overwrites Product.sortOrder for every later Product
     * comparison.
     */
    public ArrayList filterItems(Context context, String selectedSortOrder, HashMap filters) {
        BigDecimal minprice = null, maxprice = null;
        String manufacturer = null, freetext = null;
        if (filters != null) {
            // items priced outside these bounds are left out below
            minprice = filters.get("minprice") != null ? new BigDecimal((String)filters.get("minprice")) : null;
            maxprice = filters.get("maxprice") != null ? new BigDecimal((String)filters.get("maxprice")) : null;
            manufacturer = (String) filters.get("manufacturer");
            freetext = (String) filters.get("freetext");
        }

        ArrayList items = getItems(context, filters);
        if (items == null) {
            return null;
        }
        ArrayList filteredItems = new ArrayList();
        for(final Object item : items) {
            Product p = (Product)item;
            // The price stays 0 when prices[1] is null or fails both parses, so such an item
            // passes any minprice of 0 or less and any maxprice of 0 or more.
            BigDecimal price2 = new BigDecimal(0.0);
            if (p.prices[1] != null) {
                try {
                    price2 = new BigDecimal(p.prices[1]);
                } catch(NumberFormatException x) {
                    try {
                        // Retries with commas turned into dots, so "12,5" reads as 12.5; if this
                        // also fails, the price stays 0.
                        price2 = new BigDecimal((p.prices[1]).replace(',', '.'));
                    }catch(NumberFormatException e) {
                    }

                }
            }
            // All four conditions must hold; a null filter value turns its condition off, and both
            // price bounds are inclusive.
            if (
                    // a set manufacturer keeps the items of that issuer
                    (manufacturer == null || manufacturer.equals(p.issuer))
                            && (freetext == null || (p.name != null && p.name.toLowerCase(Locale.GERMAN).contains(freetext)))
                            && (minprice == null || price2.compareTo(minprice) >= 0)
                            && (maxprice == null || price2.compareTo(maxprice) <= 0)
            ) {
                filteredItems.add(p);
            }
        }

        if (selectedSortOrder != null) {
            Product.sortOrder = selectedSortOrder;
            // The sort reads the static sortOrder assigned just above, so that assignment has to
            // come first; with a null selectedSortOrder the items keep the order getItems gave
            // them.
            Collections.sort(filteredItems);
        }
        return filteredItems;
    }

    @Override
    public final int compareTo(Object another) {
        // Throws NullPointerException if this source's key is null.
        return this.key.compareTo(((ProductSource)another).key);
    }

    public final String formatDate(String val) {
        return PriceUtils.reformatDate(val, this.timeFormat, this.displayFormat);
    }


    public String getName() {
        return title;
    }

    public Intent createIntent(Context context) {
        // activityClass must already be set; the bundle carries logoRes under "caticonId" and key
        // under "source".
        Intent intent = new Intent(context, this.activityClass);
        Bundle bundle = new Bundle();
        bundle.putInt("caticonId", this.logoRes);
        bundle.putString("source", this.key);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Refetches when the cache is missing, empty, more than 3,600,000 ms old, or
     * PriceUtils.database is null.
     */
    public Map getCachedItems() {
        Date nowDate = new Date();
        long now = nowDate.getTime();

        if (
                PriceUtils.database == null
                || cachedPrices == null
                || cachedPrices.isEmpty()
                || cacheTime == null
                || (now - cacheTime.getTime()) > 3600000L // one hour
        ) {
            Map freshItems = fetchItems();
            // A null or empty fetch leaves the old map and timestamp as they are, so the stale
            // map, which may be null, is returned and the next call fetches again.
            if (freshItems!=null && !freshItems.isEmpty() ) {
                this.cachedPrices = freshItems;
                // cacheTime is the moment this call started, so the time spent fetching counts
                // toward the hour.
                cacheTime = nowDate;
            }
        }
        return cachedPrices;
    }

}
