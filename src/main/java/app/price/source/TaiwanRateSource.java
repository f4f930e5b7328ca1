/*
 * Fetches gold, silver, platinum and palladium prices in TWD from a JSON price API and stores them
 * as Product entries keyed by metal name. The constructor fills the TableSource fields. fetchItems
 * reads one JSON object per metal and uses its bid and ask as the buy and sell values. The shared
 * date field ends up holding the last metal's formatted timestamp, followed by the 3.75g unit
 * note.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Centralbank;

import app.gold.HttpHelper;
import app.product.Product;
import coin.sources.TableSource;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tw9999.tw の API から取得する金・銀・プラチナ・パラジウム価格（TWD、3.75g 単位）
 */
public final class TaiwanRateSource extends TableSource {

    public final String[] metals;

    public TaiwanRateSource() {
        this.key     = "2_rate_tw";
        this.nameRes       = R.string.source_rate_tw;
        this.logoRes       = R.drawable.logo_tw9999;
        this.flagRes       = R.drawable.flag_tw;
        this.currencyNameRes  = R.string.curr_twd;
        this.currency      = "TWD";
        this.metalsLabel     = "Gold/Silver/Platinum/Palladium";
        // Splitting the label gives four names, such as "Gold". fetchItems lower-cases each one to
        // find its JSON key.
        this.metals        = metalsLabel.split("/");
        this.metalCodes    = new String[]{"au", "ag", "pt", "pd"}; // 対応する貴金属コード
        this.unit          = "oz";
        this.useCache   = true;
        this.continentRes     = R.string.continent_asia;
        this.title   = "臺灣銀樓";
        this.websiteUrl    = "https://tw9999.tw/";
        this.url        = "https://tw9999.tw/apis/api_price.php";
        this.activityClass= Centralbank.class;
        this.timeFormat    = new SimpleDateFormat("MM/dd hh:mm:ss", Locale.ENGLISH);
        this.displayFormat    = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
    }

    @Override
    public final Map<String, Product> fetchItems() {
        // Reset first, so a null or empty response leaves no date from an earlier fetch.
        date = "";
        Map<String, Product> rates = new HashMap<>();
        String response = HttpHelper.instance.fetchString(url, null);
        if(response == null || response.isEmpty())
            return null;

        try {
            JSONObject root = new JSONObject(response);

            for(String metal : metals) {
                JSONObject entry = root.optJSONObject(metal.toLowerCase());
                // A metal missing from the response is skipped rather than stored as an empty
                // product.
                if(entry == null) continue;

                String buy    = entry.optString("bid_NT");
                String sell   = entry.optString("ask_NT");
                date   = formatDate(entry.optString("created_at"));
                rates.put(metal, new Product(metal, currency, "1", buy, sell, date));
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so a partial map still gets the suffix, giving a
        // formatted time followed by ", 3.75g".
        date += ", 3.75g";
        return rates;
    }
}
