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

/**
 * Base for price sources; getFilters, fetchItems and getItems return null unless a subclass
 * overrides them.
 */
abstract public class ProductSource implements Comparable, Serializable {

    public String name;
    public int iconId;
    public String sourceId;
    public Class activityClass;
    public String url;
    public String apiUrl;
    public int minId;
    public int maxId;
    public String region;
    public String encoding = "UTF-8";
    public String pricePattern;
    public String priceSuffix;
    public String separator = null;
    public SimpleDateFormat sourceDateFormat;
    public int nameIndex;
    public int weightIndex;
    public int priceIndex;
    /**
     * Both fields hold one shared instance, so formatValue converts between identical dd.MM.yyyy
     * formats unless one is reassigned.
     */
    public SimpleDateFormat targetDateFormat = sourceDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    public String shortName;
    public String unit = "oz";
    public int decimalPlaces = 2;
    public boolean hasWeights = false;
    public int sizeIndex;
    public int purityIndex;
    public boolean loaded = false;
    /**
     * metals and metalNameIds are parallel: index i of each must describe the same metal, so
     * reorder both together.
     */
    public String[] metals = {"au", "ag", "pt", "pd", "rh", "ru", "ir"};
    public int[] metalNameIds = {R.string.gold, R.string.silber, R.string.platin, R.string.palladium, R.string.rhodium, R.string.ruthenium, R.string.iridium};
    public int[] unitNameIds = { R.string.ounce, R.string.gram};
    public String format;
    public Date cacheTime = null;
    public Map cachedItems = null;
    public HashMap propagatedParams;

    public List getFilters() {return null; }
    public Map fetchItems() {return null;}
    public ArrayList getItems(Context context, Map params) {
        return null;
    }

    /**
     * Returns null when getItems does; minprice and maxprice must parse as numbers, or this throws
     * before any item is read.
     */
    public ArrayList filterItems(Context context, String selectedSortOrder, HashMap filters) {
        BigDecimal minprice = null, maxprice = null;
        String manufacturer = null, freetext = null;
        if (filters != null) {
            // the price bounds are only parsed, they do not filter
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
            BigDecimal price2 = new BigDecimal(0.0);
            if (p.prices[1] != null) {
                try {
                    price2 = new BigDecimal(p.prices[1]);
                } catch(NumberFormatException x) {
                    try {
                        price2 = new BigDecimal((p.prices[1]).replace(',', '.'));
                    }catch(NumberFormatException e) {
                    }

                }
            }
            // freetext is matched as given against the lower-cased name, so it must already be
            // lower case to match.
            if (
                    // no item field is matched here, so a set manufacturer excludes every item
                    (manufacturer == null || manufacturer.equals(null))
                            && (freetext == null || (p.name != null && p.name.toLowerCase(Locale.GERMAN).contains(freetext)))
            ) {
                filteredItems.add(p);
            }
        }

        // Sorting writes the static Product.sortOrder, which affects later sorts elsewhere; null
        // keeps the order from getItems.
        if (selectedSortOrder != null) {
            Product.sortOrder = selectedSortOrder;
            Collections.sort(filteredItems);
        }
        return filteredItems;
    }

    @Override
    public final int compareTo(Object another) {
        return this.sourceId.compareTo(((ProductSource)another).sourceId);
    }

    public final String formatValue(String val) {
        val = PriceUtils.reformatDate(val, this.targetDateFormat, this.sourceDateFormat);
        return val;
    }


    public String getName() {
        return name;
    }

    /**
     * The extras keys "caticonId" and "source" are what the target activity has to read;
     * activityClass must be set first.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, this.activityClass);
        Bundle bundle = new Bundle();
        bundle.putInt("caticonId", this.iconId);
        bundle.putString("source", this.sourceId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Refetches when the cache is missing, empty, more than 3,600,000 ms old, or
     * PriceUtils.adController is null.
     */
    public Map getCachedItems() {
        Date nowDate = new Date();
        long now = nowDate.getTime();

        if (
                PriceUtils.adController == null
                || cachedItems == null
                || cachedItems.isEmpty()
                || cacheTime == null
                || (now - cacheTime.getTime()) > 3600000L // one hour
        ) {
            Map freshItems = fetchItems();
            // A null or empty fetch keeps the old items and their time, so stale items are
            // returned rather than none.
            if (freshItems!=null && !freshItems.isEmpty() ) {
                this.cachedItems = freshItems;
                cacheTime = nowDate;
            }
        }
        return cachedItems;
    }

}
