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
 * <p>One name per value (value: kept name <- former names); new code uses the kept names:
 * <pre>{@code
 * source key: key <- sourceId, id, prefKeyType
 * name string id: nameRes <- nameResId, sourceNameRes, sourceResId, titleRes, labelRes(Id), label
 * native title: title <- name, displayName, sourceName, sourceTitle, mintName, originalName
 * logo: logoRes <- iconId, logoResId, iconRes, iconResId, imageResId; flag: flagRes <- flagResId
 * currency name id: currencyNameRes <- currencyResId, currencyRes; code: currency <- currencyCode
 * continent: continentRes <- continentResId, regionRes, groupResId
 * homepage: websiteUrl <- siteUrl, homepage, homeUrl, url (Links, GovernmentLinks)
 * fetch url: url <- apiUrl, listUrl, searchUrl, baseUrl (rates2); buildUrl() returns it
 * link prefix of the scrapers: TableSource.baseUrl, the same site (SourceRegistry fills either
 *     from the other)
 * metal labels "A/B/C": metalsLabel <- metals (String), metalNames, itemNames, metalsText,
 *     symbols, labels, productList, labelText
 * metal codes: metalCodes <- metals (String[]), metalTypes, metalKeys, codes, rows
 * metal name ids: metalNameRes <- metalNameIds, labelIds
 * column headers: columnHeaderRes <- unitNameIds, columnRes, columns, periodLabels, legendIds,
 *     valueIds (allocated here: writers set [0] and [1] in place)
 * chart provider 2 or 6: decimalPlaces <- provider, providerId, displayType, priceColumns, precision
 * parse format: timeFormat <- targetDateFormat, parseFormat, inputDateFormat, dateParser, dateFormat
 * display format: displayFormat <- sourceDateFormat, outputDateFormat, dateFormatter, dateFormat,
 *     dateFormatAlt
 * date text: date <- dateTime, lastUpdated, lastDate, rateDate, dateText, updateTime
 * cache: cacheTime <- lastFetched, lastFetch; cachedPrices <- cachedItems, cachedRates, values
 * category names array: categoriesResId <- categoryArrayRes(Id), categoryArrayId, categoryRes,
 *     categoryNamesRes, groupRes, titlesRes, categoriesArrayRes; sent as "catnamesarrayid"
 * category index: categoryIndex <- catIndex, index
 * target screen: activityClass <- detailActivity, chartActivity, targetActivity, articleClass,
 *     categoryClass, listClass
 * sort array: sortArrayRes <- sortArrayId; charset: encoding <- charset
 * name-to-symbol map: metalSymbols <- metalCodeMap, symbolMap, symbols (Map), nameMap
 * has buy and sell columns: useCache <- hasBuySell, showsChange, showDetails
 * governmental: official <- governmental, centralBankSource, enabled, pinned, active
 * currency preference: prefKey <- currencyPrefKey; chosen currency: chosenValue <- region
 * large unit ("kg"): metal <- largeUnit, altUnit
 * rates2 XML: parseKeys <- tagNames; keyFlags <- attributeFlags
 * subclasses: category <- categoryName, categoryPath, metal (Rakuten); searchable <- hasSearch,
 *     isSearchable
 * methods: buildUrl <- getName (Shanghai); fetchItems <- getRates; getItems <- loadArticles;
 *     getFilters <- getSubSources; formatDate <- formatValue, formatTimestamp;
 *     HttpHelper.fetchString <- getString; PriceUtils.substringBetween <- extract,
 *     decodeEntities <- decodeHtml, unwrapElement <- extractTag
 * screens: source <- catalogEntry, sourceInfo; rateSource <- quote (Spot); dateView <- dateTimeView;
 *     manufacturers <- searchResults (Form); Centralbank.FACTOR <- TROY_OUNCE_GRAMS; PriceUtils
 *     row/price id arrays keep the declared names (rowIds <- groupIds, rateIds <- priceIds, ...)
 * }</pre>
 */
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
        return this.key.compareTo(((ProductSource)another).key);
    }

    public final String formatDate(String val) {
        val = PriceUtils.reformatDate(val, this.timeFormat, this.displayFormat);
        return val;
    }


    public String getName() {
        return title;
    }

    /**
     * The extras keys "caticonId" and "source" are what the target activity has to read;
     * activityClass must be set first.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, this.activityClass);
        Bundle bundle = new Bundle();
        bundle.putInt("caticonId", this.logoRes);
        bundle.putString("source", this.key);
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
                || cachedPrices == null
                || cachedPrices.isEmpty()
                || cacheTime == null
                || (now - cacheTime.getTime()) > 3600000L // one hour
        ) {
            Map freshItems = fetchItems();
            // A null or empty fetch keeps the old items and their time, so stale items are
            // returned rather than none.
            if (freshItems!=null && !freshItems.isEmpty() ) {
                this.cachedPrices = freshItems;
                cacheTime = nowDate;
            }
        }
        return cachedPrices;
    }

}
