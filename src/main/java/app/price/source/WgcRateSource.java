/*
 * Reads the spot gold price from a chart API that reports bid, mid and ask for each currency, and
 * exposes the USD values with their percentage change. fetchItems flattens the JSON into one map
 * keyed like "bid/USD". getCachedItems refetches at most every ten minutes, keeps that map in
 * cachedPrices, and returns only this source's currency, keyed by price type. The date field is
 * shared: fetchItems sets it from the response timestamp, and getCachedItems falls back to the
 * current time.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Sberbank;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * World Gold Council の API から取得する金のスポット価格（bid / mid / ask）
 *
 * 通貨ごとの値を取得し、表示には USD の値を使用する
 */


public final class WgcRateSource extends TableSource {
    static {
        List<String> currencies = new ArrayList<>();
        currencies.add("USD");
        currencies.add("GBP");
        currencies.add("AUD");
        currencies.add("CAD");
        currencies.add("CHF");
        currencies.add("EUR");
        currencies.add("JPY");
        currencies.add("ZAR");
        currencies.add("INR");
        currencies.add("CNY");
        currencies.add("HKD");
    }

    /**
     * Filled from metalsLabel in the constructor, so its order (bid, mid, ask) matches metalCodes.
     */
    public final String[] priceTypes; // bid / mid / ask

    public WgcRateSource() {
        this.key     = "0_wgc_rate";
        this.nameRes      = R.string.source_wgc_rate;
        this.logoRes      = R.drawable.logo_wgc;
        this.currencyNameRes = R.string.curr_usd;
        this.currency     = "USD";
        this.metalsLabel    = "bid/mid/ask";
        // There is one code per item in metalsLabel. All three are "au" because bid, mid and ask are
        // all gold prices.
        this.metalCodes   = new String[]{"au", "au", "au"}; // 対応するメタルコード
        this.subtitle     = null;
        this.unit         = "oz";
        this.useCache  = false;
        // Only the first two column headers are set here: price per ounce, then change.
        this.columnHeaderRes[0]   = R.string.ounce;
        this.columnHeaderRes[1]   = R.string.change;
        this.continentRes    = R.string.worldwide;
        this.title  = "World Gold Council";
        this.websiteUrl   = "https://www.gold.org/";
        this.url       = "https://fsapi.gold.org/api/v11/charts/spotprice?origin=www.gold.org";
        this.priceTypes   = metalsLabel.split("/");
        this.timeFormat   = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        this.displayFormat   = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        this.activityClass= Sberbank.class;
        this.decimalPlaces    = 2;
    }

    @Override
    public final Map<String, Product> fetchItems() {
        Map<String, Product> rates = new HashMap<>();
        String response = HttpHelper.instance.fetchString(url, null);

        if(response == null || response.isEmpty())
            return rates;

        try {
            JSONObject root = new JSONObject(response);
            JSONObject chartData   = root.optJSONObject("chartData");
            if(chartData == null)
                return rates;

            // One timestamp covers every currency, and it is stored exactly as sent.
            date = chartData.optString("timestamp");

            Iterator<String> itm_keys = chartData.keys();
            while (itm_keys.hasNext()) {
                String itm_key = itm_keys.next();

                JSONObject itm_data = chartData.optJSONObject(itm_key);
                // Each key under chartData is treated as a currency code and upper-cased, so a key
                // "usd" gives "USD", which matches the currency field.
                String currency = itm_key.toUpperCase(Locale.ENGLISH);

                if(itm_data == null) continue;

                for (String priceType : priceTypes) {
                    JSONObject priceData = itm_data.optJSONObject(priceType);
                    if (priceData == null) {
                        continue;
                    }
                    String perc = priceData.optString("percChng");
                    if(!perc.isEmpty()) {
                        // Rounded half-up to three places, so "0.12345" gives "0.123%" and
                        // "0.0004" gives "0.000%".
                        perc = new BigDecimal(perc).setScale(3, RoundingMode.HALF_UP).toPlainString() + "%";
                        // A change that rounds to zero is shown as blank instead of "0.000%".
                        if("0.000%".equals(perc))
                            perc = "";
                    }
                    // Thousands separators are dropped from the price, so "1,923.40" becomes
                    // "1923.40".
                    Product p = new Product(priceType, currency, "1", priceData.optString("price").replace(",", ""), perc, date);
                    rates.put(priceType + "/" + currency, p);
                }
            }
        } catch(Exception e) {
            // Any failure, including a percChng value that BigDecimal rejects, ends the loop and
            // returns the entries read so far.
            e.printStackTrace();
        }
        return rates;
    }

    @Override
    public final Map<String, Product> getCachedItems() {
        Map<String, Product> items = new HashMap<>();
        Date now = new Date();
        // 前回の取得から 10 分以上経過した場合のみ再取得する
        if(cacheTime == null || now.getTime() - cacheTime.getTime() > 600000L) {
            cachedPrices = fetchItems();
            // cachedPrices has already been replaced by the empty map. cacheTime stays unchanged,
            // so the next call fetches again.
            if(cachedPrices.isEmpty())
                return null;
            // Stamped only after a non-empty fetch, so the ten-minute window starts from the last
            // good data.
            cacheTime = now;
            // When the response has no timestamp, the fetch time in dd.MM.yyyy format is used
            // instead.
            if(date == null || date.isEmpty())
                date = displayFormat.format(now);
        }
        // Returns only entries in this source's currency, re-keyed by price type, so "bid/USD"
        // becomes "bid". Missing types are left out.
        for(String priceType : priceTypes) {
            Product p = cachedPrices.get(priceType + "/" + currency);
            if(p != null)
                items.put(priceType, p);
        }
        return items;
    }
}
