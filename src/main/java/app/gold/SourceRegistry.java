/*
 * Builds, once when the class first initialises, one string-keyed registry of every price, coin
 * and listing source the app can show, and then derives a second map that leaves out the keys
 * SourceGroup entries list. The static block fills sources in two ways: some entries are bare
 * constructor calls, and the rest come from private create methods. Each create method sets one
 * source's key, display resources, currency, metal codes, feed and site addresses, date formats
 * and screen class. After that, the block pairs baseUrl and websiteUrl on every TableSource, and
 * only then copies and prunes primarySources, so both maps hold the same instances. Five create
 * methods subscribe their source to a Firebase node through PriceUtils.database, and two read
 * PriceUtils.language; both values are read only during this initialisation. getSource is a plain
 * lookup on sources.
 */
package app.gold;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.ArticleTable;
import com.lanrevo.android.goldanlage.activity.BankOfChina;
import com.lanrevo.android.goldanlage.activity.BullionVault;
import com.lanrevo.android.goldanlage.activity.Centralbank;
import com.lanrevo.android.goldanlage.activity.Multiple;
import com.lanrevo.android.goldanlage.activity.Spot;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import com.google.firebase.database.FirebaseDatabase;

import app.ebay.listing.EbayAustria;
import app.ebay.listing.EbayAustralia;
import app.ebay.listing.EbayBelgium;
import app.ebay.listing.EbayCanada;
import app.ebay.listing.EbaySwitzerland;
import app.ebay.listing.EbayGermany;
import app.ebay.listing.EbaySpain;
import app.ebay.listing.EbayFrance;
import app.ebay.listing.EbayHongKong;
import app.ebay.listing.EbayIreland;
import app.ebay.listing.EbayItaly;
import app.ebay.listing.EbayNetherlands;
import app.ebay.listing.EbayPoland;
import app.ebay.listing.EbayUk;
import app.ebay.listing.EbayUs;
import app.ebay.listing.EbaySingapore;

import app.product.ProductSource;

import app.rates.SourceGroup;

import app.rates2.DateRangeRateSource;
import app.price.source.GuldcentralenSource;
import app.price.source.LondonFixSource;
import app.price.source.PerthMintSource;
import app.price.source.HeraeusRateSource;
import app.price.source.KrwPriceSource;
import app.price.source.ChngcCoinSource;
import app.price.source.MpEdelmetallSource;
import app.price.source.DublinMintSource;
import app.price.source.NzMintSource;
import app.price.source.SingaporeGoldSource;
import app.price.source.SingaporeSilverSource;
import app.price.source.RakutenJpSource;
import app.price.source.RateFeedSource;
import app.price.source.TaiwanRateSource;
import app.price.source.WgcRateSource;

import app.rates2.CentralBankRates;
import app.rates2.DailyRateSource;
import app.rates2.PitchPriceSource;
import app.rates2.FormattedPriceSource;
import app.rates2.ProductSearchSource;

import coin.sources.AustrianMintSource;
import coin.sources.BankOfRussiaSource;
import coin.sources.BarPriceSource;
import coin.sources.BelgianMintSource;
import coin.sources.CanadianMintSource;
import coin.sources.CoinSource;
import coin.sources.CurrencyRateSource;
import coin.sources.DefaultSource;
import coin.sources.FrenchMintSource;
import coin.sources.GoldBrokerSource;
import coin.sources.HeraeusSource;
import coin.sources.HkPriceSource;
import coin.sources.IndiaMint;
import coin.sources.IsraelMintSource;
import coin.sources.ItalyMint;
import coin.sources.JamaicaCoinSource;
import coin.sources.JapanMint;
import coin.sources.JapanPriceSource;
import coin.sources.KuwaitCoinSource;
import coin.sources.NetherlandsMint;
import coin.sources.NzPostSource;
import coin.sources.PortugalMint;
import coin.sources.PriceSource;
import coin.sources.ShanghaiGoldSource;
import coin.sources.SpanishMintSource;
import coin.sources.TableSource;
import coin.sources.TurkeyMintSource;
import coin.sources.UaSource;
import coin.sources.UsMintSource;

import app.callback.ContentListener;

/**
 * Eine Barrel-Klasse, die alle Datenquellen sammelt.
 */
public abstract class SourceRegistry {

    /**
     * Filled only by the static block below. A second put with the same key would silently replace
     * the first, so every key must be distinct. Each create method writes the same string into
     * s.key, so the map key and the source's own key agree. HashMap iteration order is
     * unspecified, but neither loop below depends on it: the URL pairing treats each source alone,
     * and all removals run after the full copy.
     */
    public static final HashMap<String, ProductSource> sources = new HashMap<>();
    /**
     * Subset of sources left after removing every key named in some SourceGroup's sourceKeys.
     * Values are the same instances as in sources. It is derived once in the static block, so
     * later changes to sources are not reflected here.
     */
    public static final HashMap<String, ProductSource> primarySources = new HashMap<>();

    static {
        // === Referenzpreise international ===
        sources.put("", createSpot());
        // Registered with no fields set here, like the other bare constructor calls. Only the
        // TableSource loop at the end of the block can still change it afterwards, and only if it
        // is a TableSource.
        sources.put("0_london_gb", new LondonFixSource());

        // === 1_ Inter ===
        sources.put("1_bullionvault_rate", createBullionVaultRate());

        // e1_ Russland
        sources.put("e1_rate_ru", createCbr());
        // 1_ Aserbaidschan
        sources.put("1_rate_az", createAz());
        // e1_ Ukraine
        sources.put("e1_rate_ua", createUa());
        // 1_ Oman
        sources.put("1_rate_om", createOm());
        // 1_ Malaysia
        sources.put("1_rate_my", createMy());
        // 1_ Turkmenistan
        sources.put("1_rate_tm", createTm());

        // 2_ Thailand
        sources.put("2_rate_th", createThailand());
        // e2_ Australien
        sources.put("e2_rate_au", createAu());
        // e7_ Australien
        sources.put("e7_coins_au_gold", createPerthMintGold());
        // The gold and silver entries are two instances of the same class. Only the category and
        // logo set in their create methods tell them apart.
        sources.put("e7_coins_au_silver", createPerthMintSilver());
        // e2_ Japan
        sources.put("e2_rate_jp", createTanaka());
        // e7_ Japan
        sources.put("e7_coins_jp", createTanakacoinsJp());
        // e2_ Japan
        sources.put("e2_rate_jp_1", createTokuriki());
        // e7_ Japan
        sources.put("e7_coins_jp_1", createTokurikicoinsJp());
        // These three _1 entries are separate classes, each built by its own create method: a rate
        // source, a coin table and a bar table. The coin and bar tables share a websiteUrl but use
        // different feed urls.
        sources.put("e7_bars_jp_1", createTokurikibarsJp());
        // 2_ Japan
        sources.put("2_rate_jp_1", createJpxOsaka());
        // 2_ Korea
        sources.put("2_rate_kr", createGoldexKr());
        // 7_ Hong Kong
        sources.put("7_coins_hk", createBocnHk());
        // 2_ Türkei
        sources.put("2_rate_tr", createIstanbulTr());
        // 2_ Vereinigtes König.
        sources.put("2_rate_gb", createCooksonUk());
        // The two British entries differ in class, currency and unit. 2_rate_gb quotes GBP per
        // gram and 2_rate_gb_2 quotes USD per ounce, as their create methods set.
        sources.put("2_rate_gb_2", createMattheyUk());
        // 7_ Frankreich
        sources.put("7_coins_fr", createGoldFr());
        // e2_ Deutschland
        sources.put("e2_rate_de", new HeraeusRateSource(0));
        // 2_ China
        sources.put("2_rate_cn", new ShanghaiGoldSource());
        // e7_ Russland
        sources.put("e7_coins_ru_gold", createGoldCoins());
        // Both Russian coin entries are BankOfRussiaSource instances. Their category strings
        // depend on PriceUtils.language as it stands while this class initialises.
        sources.put("e7_coins_ru_silver", createSilvercoins());
        // e7_ Ukraine
        sources.put("e7_coins_ua_gold", createUaGold());
        // Unlike the Russian pair, gold and silver use different classes here (UaSource and
        // DefaultSource), and their categories are lowercase English words.
        sources.put("e7_coins_ua_silver", createUaSilver());
        // e7_ Singapur
        sources.put("e7_coins_sg_gold", new SingaporeGoldSource());
        // Gold and silver are two separate classes here rather than one class told apart by a
        // category.
        sources.put("e7_coins_sg_silver", new SingaporeSilverSource());
        // 7_ USA
        sources.put("7_coins_us", new UsMintSource());
        // 7_ Österreich
        sources.put("7_coins_at", new AustrianMintSource());
        // 7_ Türkei
        sources.put("7_coins_tr", new TurkeyMintSource());
        // 2_ Schweden
        sources.put("2_rate_se", new SourceGroup(3));
        // e2_ Schweden
        sources.put("e2_rate_se", new GuldcentralenSource());
        // e7_ Schweden
        sources.put("e7_coins_se_goldcoin", new coin.sources.GuldcentralenSource(1));
        // The class is fully qualified because the import of app.price.source.GuldcentralenSource
        // claims the simple name, which the e2_rate_se entry above uses. The four coin.sources
        // instances differ only in their constructor argument: gold coin 1, silver coin 3, gold
        // bar 0, silver bar 2.
        sources.put("e7_coins_se_silvercoin", new coin.sources.GuldcentralenSource(3));
        sources.put("e7_coins_se_goldbar", new coin.sources.GuldcentralenSource(0));
        sources.put("e7_coins_se_silverbar", new coin.sources.GuldcentralenSource(2));
        // 7_ Israel
        sources.put("7_coins_il", new IsraelMintSource());
        // 2_ Jamaica
        sources.put("2_coins_jm", new JamaicaCoinSource());
        // 0_ International
        sources.put("0_wgc_rate", new WgcRateSource());
        // 7_ Japan
        sources.put("7_rakuten_jp", new RakutenJpSource());
        // 8_ eBay Österreich
        sources.put("8_ebay_at", new EbayAustria());
        // 8_ eBay Australien
        sources.put("8_ebay_au", new EbayAustralia());
        // 8_ eBay Belgien
        sources.put("8_ebay_be", new EbayBelgium());
        // 8_ eBay Kanada
        sources.put("8_ebay_ca", new EbayCanada());
        // 8_ eBay Schweiz
        sources.put("8_ebay_ch", new EbaySwitzerland());
        // 8_ eBay Deutschland
        sources.put("8_ebay_de", new EbayGermany());
        // 8_ eBay Spanien
        sources.put("8_ebay_es", new EbaySpain());
        // 8_ eBay Frankreich
        sources.put("8_ebay_fr", new EbayFrance());
        // 8_ eBay Irland
        sources.put("8_ebay_ie", new EbayIreland());
        // 8_ eBay Italien
        sources.put("8_ebay_it", new EbayItaly());
        // 8_ eBay Niederlande
        sources.put("8_ebay_nl", new EbayNetherlands());
        // 8_ eBay Großbritannien
        sources.put("8_ebay_gb", new EbayUk());
        // 8_ eBay Polen
        sources.put("8_ebay_pl", new EbayPoland());
        // 8_ eBay USA
        sources.put("8_ebay_us", new EbayUs());
        // 8_ eBay Hong Kong
        sources.put("8_ebay_hk", new EbayHongKong());
        // 8_ eBay Singapur
        sources.put("8_ebay_sg", new EbaySingapore());
        // 1_ Russland
        sources.put("1_rate_ru", new SourceGroup(0));
        // 1_ Ukraine
        sources.put("1_rate_ua", new SourceGroup(6));
        // 1_ Usbekistan
        sources.put("1_rate_uz", new SourceGroup(1));
        // 2_ Japan
        sources.put("2_rate_jp", new SourceGroup(8));
        // 2_ Japan
        sources.put("2_rate_jp_2", new SourceGroup(9));
        // 2_ Australien
        sources.put("2_rate_au", new SourceGroup(7));
        // 7_ Singapur
        sources.put("7_coins_sg", new SourceGroup(5));
        // 7_ Deutschland
        sources.put("7_coins_de_2", new MpEdelmetallSource());
        // 7_ China
        sources.put("7_coins_cn", new ChngcCoinSource());
        // 7_ Portugal
        sources.put("7_coins_pt", new PortugalMint());
        // 7_ Japan
        sources.put("7_coins_jp", new JapanMint());
        // 1_ Armenien
        sources.put("1_rate_am", new CentralBankRates(0));
        // 7_ Neuseeland
        sources.put("7_coins_nz_1", new NzMintSource());
        // 7_ Niederlande
        sources.put("7_coins_nl_1", new NetherlandsMint());
        // 2_ Taiwan
        sources.put("2_rate_tw", new TaiwanRateSource());
        // 2_ Nepal
        sources.put("2_rate_np", new PriceSource(11));
        // e7_ Deutschland
        sources.put("e7_coins_de_3", new HeraeusSource());
        // 2_ Deutschland
        sources.put("2_rate_de_3", new SourceGroup(4));
        // 7_ Frankreich
        sources.put("7_coins_fr_1", new FrenchMintSource());
        // 2_ Belgien
        sources.put("2_rate_be", new PriceSource(21));
        // 7_ Vereinigtes König.
        sources.put("7_coins_gb", new ProductSearchSource());
        // 7_ Kanada
        sources.put("7_coins_ca", new CanadianMintSource());
        // Across this block and the create methods, the first int passed to PriceSource takes each
        // value from 0 to 21 exactly once: 4 here, 12 in createOm, 0 in createGoldFr and so on. A
        // new PriceSource entry would repeat one of these values unless it uses a number above 21.
        sources.put("2_goldbroker_rate_1", new PriceSource(4));
        sources.put("7_coins_goldbroker", new GoldBrokerSource());
        // Counting every SourceGroup in this block, the constructor argument takes each value from
        // 0 to 9 once. If this group lists the two keys above, the pruning step removes them, and
        // only 1_goldbroker stays in primarySources.
        sources.put("1_goldbroker", new SourceGroup(2));
        // 2_ Bangladesch
        sources.put("2_coins_bd", new PriceSource(3));
        // e2_ Usbekistan
        sources.put("e2_coins_uz", new PriceSource(19));
        // 2_ Sri Lanka
        sources.put("2_coins_lk", new PriceSource(1));
        // 2_ Korea
        sources.put("2_coins_kr", new PriceSource(7));
        // 2_ Philippinen
        sources.put("2_coins_ph", new PriceSource(13));
        // 7_ Irland
        sources.put("7_coins_ie", new DublinMintSource());
        // 7_ Indien
        sources.put("7_coins_in", new IndiaMint());
        // 7_ Spanien
        sources.put("7_coins_es", new SpanishMintSource());
        // 7_ Belgien
        sources.put("7_coins_be", new BelgianMintSource());
        // 7_ Italien
        sources.put("7_coins_it", new ItalyMint());
        // 2_ Irland
        sources.put("2_coins_ie", new PriceSource(5));
        // 2_ Bahamas
        sources.put("2_coins_bs", new CoinSource());
        // 2_ Kuwait
        sources.put("2_coins_kw", new KuwaitCoinSource());
        // 2_ Japan
        sources.put("2_rate_jp_3", new PriceSource(10));
        // 1_ Bulgarien
        sources.put("1_rate_bg", new CentralBankRates(1));
        // 1_ Polen
        sources.put("1_rate_pl", new CentralBankRates(3));
        // 1_ Rumänien
        sources.put("1_rate_ro", new CentralBankRates(4));
        // 1_ Kirgisien
        sources.put("1_rate_kg", new PriceSource(6));
        // 1_ Kasachstan
        sources.put("1_rate_kz", new PriceSource(8));
        // e1_ Usbekistan
        sources.put("e1_rate_uz", new PriceSource(20));
        // 1_ Tadschikistan
        sources.put("1_rate_tj", new PriceSource(14));
        // 7_ Neuseeland
        sources.put("7_coins_nz", new NzPostSource());

        // A scraper's baseUrl is its site, the websiteUrl that Links and GovernmentLinks open:
        // where one of the two is set, it fills the other.
        for (ProductSource s : sources.values()) {
            if (!(s instanceof TableSource)) continue;
            TableSource t = (TableSource) s;
            // If both fields are null, both stay null; if both are set, neither changes. The order
            // of the two lines matters only when websiteUrl is null and baseUrl is set: the first
            // line copies baseUrl, and the second then finds baseUrl non-null and does nothing.
            if (t.websiteUrl == null) t.websiteUrl = t.baseUrl;
            if (t.baseUrl == null) t.baseUrl = t.websiteUrl;
        }

        // 1) Erst alle als primary anlegen
        for (String k : sources.keySet()) {
            // This full copy must finish before the removal loop. Removing first and copying
            // afterwards would put every removed key back.
            primarySources.put(k, sources.get(k));
        }

        // 2) Dann die von SourceGroup gelisteten Schlüssel aus primarySources entfernen
        for (String k : sources.keySet()) {
            // Iterates sources rather than primarySources. A group whose own key another group has
            // already removed therefore still removes its own members.
            ProductSource s = sources.get(k);
            // Matches SourceGroup and any subclass; no other source type removes keys.
            if (s instanceof SourceGroup) {
                for (String partner : ((SourceGroup) s).sourceKeys) {
                    // Removing a key that is absent, whether it was never registered or was
                    // already removed, does nothing. A group's own key stays unless some group
                    // lists it.
                    primarySources.remove(partner);
                }
            }
        }
    }


    /**
     * Reads the live sources map. It returns null for any unregistered key, and the empty string
     * returns the spot source built by createSpot.
     */
    public static ProductSource getSource(String key) {
        return sources.get(key);
    }

    /**
     * All create methods follow one pattern: construct the source, assign its fields one by one,
     * and return it for the static block to put under the same key. This one builds the entry
     * under the empty key, with flagRes and currencyNameRes left at 0 and useCache false.
     */
    private static ProductSource createSpot() {
        CurrencyRateSource s = new CurrencyRateSource();
        s.key = "";
        s.nameRes = R.string.source_spot;
        s.logoRes = R.drawable.logo_spot;
        s.flagRes = 0;
        s.currencyNameRes = 0;
        s.currency = "EUR";
        s.metalsLabel = "XAU/XAG/XPT/XPD";
        // Four codes, in the same order as the four parts of metalsLabel.
        s.metalCodes = new String[]{"au", "ag", "pt", "pd"};
        s.unit = "oz";
        s.useCache = false;
        s.continentRes = R.string.worldwide;
        s.title = "Investing.com - The Leading Financial Portal";
        s.websiteUrl = "https://www.Investing.com/commodities/real-time-futures";
        s.url = "https://comrates.investing.com/index.php?pairs_ids=8830;8836;8883;8910;&open=hide&month=hide&high=hide&low=hide&change=hide&change_in_percents=hide&last_update=show";
        s.activityClass = Spot.class;
        // timeFormat has only hours, minutes and seconds on a 24-hour clock. displayFormat is day
        // first with a date and a 24-hour time.
        s.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
        // Maps full English metal names to the symbols shown in metalsLabel. A name missing from
        // the map gets null from HashMap.get.
        s.metalSymbols = new HashMap<>();
        s.metalSymbols.put("Gold", "XAU");
        s.metalSymbols.put("Silver", "XAG");
        s.metalSymbols.put("Platinum", "XPT");
        s.metalSymbols.put("Palladium", "XPD");
        // Six decimal places, as createBullionVaultRate, createAu and createMattheyUk also set;
        // createAz and createCooksonUk set 2.
        s.decimalPlaces = 6;
        return s;
    }

    /**
     * A USD source quoted per kilogram. Its metalsLabel names trading places rather than metals,
     * and metalNameRes is null, so no per-row name resources are given here.
     */
    private static ProductSource createBullionVaultRate() {
        PitchPriceSource s = new PitchPriceSource();
        s.key = "1_bullionvault_rate";
        s.nameRes = R.string.source_bullionvault;
        s.logoRes = R.drawable.logo_bullionvault;
        s.flagRes = R.drawable.flag_uk;
        s.currencyNameRes = R.string.curr_usd;
        s.currency = "USD";
        s.metalsLabel = "Zurich/London/New York/Toronto/Singapur";
        s.metalNameRes = null;
        s.unit = "kg";
        s.useCache = true;
        s.continentRes = R.string.continent_europe;
        s.title = "Bullion Vault";
        s.websiteUrl = "https://gold.bullionvault.de/order-board.do";
        s.url = "https://www.bullionvault.com/view_market_xml.do";
        s.activityClass = BullionVault.class;
        s.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // Eight parse keys with null at index 2. keyFlags[2] below marks that same index.
        s.parseKeys = new String[]{"pitch", "considerationCurrency", null, "code", "1", "bid", "ask", "timestamp"};
        // keyFlags is written but never assigned here, so PitchPriceSource must already hold an
        // array with at least three slots, or class initialisation throws.
        s.keyFlags[2] = true;
        s.decimalPlaces = 6;
        return s;
    }

    /**
     * An official RUB source per gram. metalSymbols turns the numeric metal codes "1" to "4" into
     * symbols, and the source is shown on the Centralbank screen.
     */
    private static ProductSource createCbr() {
        DateRangeRateSource s = new DateRangeRateSource();
        s.key = "e1_rate_ru";
        s.nameRes = R.string.source_ru;
        s.logoRes = R.drawable.logo_cbr;
        s.flagRes = R.drawable.flag_ru;
        s.currencyNameRes = R.string.curr_rub;
        s.currency = "RUB";
        s.metalsLabel = "XAu/XAg/XPt/XPd";
        s.metalCodes = new String[]{"au", "ag", "pt", "pd"};
        s.unit = "g";
        s.continentRes = R.string.continent_europe;
        s.title = "Банк России";
        s.websiteUrl = "https://www.cbr.ru/";
        s.url = "https://www.cbr.ru/scripts/xml_metall.asp?";
        // Seven parse keys, with nulls at indexes 2 and 5. keyFlags marks indexes 1 and 6, so its
        // array needs at least seven slots.
        s.parseKeys = new String[]{"Record", "Code", null, "1", "Sell", null, "Date"};
        s.keyFlags[1] = true;
        s.keyFlags[6] = true;
        // inverse is set to true only here and in createCooksonUk.
        s.inverse = true;
        s.metalSymbols = new HashMap<>();
        s.metalSymbols.put("1", "XAu");
        s.metalSymbols.put("2", "XAg");
        s.metalSymbols.put("3", "XPt");
        s.metalSymbols.put("4", "XPd");

        s.official = true;
        s.activityClass = Centralbank.class;

        // database is read only while this class initialises. If it is still null then, no
        // content is requested for this source, and nothing here retries later.
        FirebaseDatabase database = PriceUtils.database;
        if (database != null) {
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, so "RUB"
            // becomes "rub-content". Each of the five registering create methods (createCbr,
            // createAz, createUa, createOm, createTm) passes 25 and the source itself to
            // ContentListener.
            database.getReference(s.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, s));
        }
        return s;
    }

    /**
     * An official AZN source per ounce, set up like createCbr but with different element names in
     * parseKeys and two decimal places.
     */
    private static ProductSource createAz() {
        DailyRateSource s = new DailyRateSource();
        s.key = "1_rate_az";
        s.nameRes = R.string.source_az;
        s.logoRes = R.drawable.logo_cbar;
        s.flagRes = R.drawable.flag_az;
        s.currencyNameRes = R.string.curr_azn;
        s.currency = "AZN";
        s.metalsLabel = "XAU/XAG/XPT/XPD";
        s.metalCodes = new String[]{"au", "ag", "pt", "pd"};
        s.unit = "oz";
        s.continentRes = R.string.continent_asia;
        s.title = "Azərbaycan Mərkəzi Bankı";
        s.url = "https://www.cbar.az/currencies/";
        s.websiteUrl = "https://www.cbar.az/";
        // The same seven-slot layout as createCbr, with nulls at indexes 2 and 5. keyFlags marks 1
        // and 6 below, so seven slots are needed here too.
        s.parseKeys = new String[]{"Valute", "Code", null, "Nominal", "Value", null, "Date"};
        s.keyFlags[6] = true;
        s.keyFlags[1] = true;

        s.official = true;
        s.activityClass = Centralbank.class;

        s.decimalPlaces = 2;

        // Same guard as in createCbr; "AZN" yields the node "azn-content".
        FirebaseDatabase database = PriceUtils.database;
        if (database != null) {
            database.getReference(s.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, s));
        }
        return s;
    }

    /**
     * An official UAH source per ounce, built as RateFeedSource(2). Unlike createCbr and createAz,
     * it sets no parseKeys, keyFlags or timeFormat here.
     */
    private static ProductSource createUa() {
        RateFeedSource s = new RateFeedSource(2);
        s.key = "e1_rate_ua";
        s.nameRes = R.string.source_ua;
        s.logoRes = R.drawable.logo_nbu;
        s.flagRes = R.drawable.flag_ua;
        s.currencyNameRes = R.string.curr_uah;
        s.currency = "UAH";
        s.metalsLabel = "XAU/XAG/XPT/XPD";
        s.metalCodes = new String[]{"au", "ag", "pt", "pd"};
        s.unit = "oz";
        s.continentRes = R.string.continent_europe;
        s.title = "Національний банк України";
        s.websiteUrl = "https://www.bank.gov.ua/";
        s.url = "https://bank.gov.ua/NBUStatService/v1/statdirectory/exchange?json";
        s.official = true;
        s.activityClass = Centralbank.class;

        FirebaseDatabase database = PriceUtils.database;
        if (database != null) {
            // "UAH" yields "uah-content"; a null database skips the request.
            database.getReference(s.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, s));
        }
        return s;
    }

    /**
     * Three metals only, so metalsLabel and metalCodes each have three parts and pd is absent.
     */
    private static ProductSource createOm() {
        PriceSource s = new PriceSource(12, false);
        s.key = "1_rate_om";
        s.nameRes = R.string.source_om;
        s.logoRes = R.drawable.logo_cbo;
        s.flagRes = R.drawable.flag_om;
        s.currencyNameRes = R.string.curr_omr;
        s.currency = "OMR";
        s.metalsLabel = "XAU/XAG/XPT";
        s.metalCodes = new String[]{"au", "ag", "pt"};
        s.unit = "oz";
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "البنك المركزي العماني";
        s.websiteUrl = "https://cbo.gov.om/";
        s.url = "https://cbo.gov.om/Pages/DFESearch.aspx";

        // Day first, with slashes. When parsing, SimpleDateFormat also accepts a single-digit day
        // or month, because each field is delimited.
        s.timeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        s.official = true;
        s.activityClass = Centralbank.class;

        FirebaseDatabase database = PriceUtils.database;
        if (database != null) {
            // "OMR" yields "omr-content"; this happens only if database was set before this
            // class initialised.
            database.getReference(s.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, s));
        }
        return s;
    }

    /**
     * All three metalCodes are au because the rows are gold coin sizes. Their names come from
     * metalNameRes, in the same order as metalsLabel. unit is null, as in createGoldexKr.
     */
    private static ProductSource createMy() {
        PriceSource s = new PriceSource(9, false);
        s.key = "1_rate_my";
        s.nameRes = R.string.source_my;
        s.logoRes = R.drawable.logo_negara;
        s.flagRes = R.drawable.flag_my;
        s.currencyNameRes = R.string.curr_myr;
        s.currency = "MYR";
        s.metalsLabel = "1 oz/0.5 oz/0.25 oz";
        s.metalNameRes = new int[] { R.string.gold_1oz, R.string.gold_05oz, R.string.gold_025oz };
        s.metalCodes = new String[]{"au", "au", "au"};
        s.unit = null;
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "Bank Negara Malaysia";
        s.websiteUrl = "https://www.bnm.gov.my/";
        // Prices come from url, while websiteUrl is the site that opens; the two point to
        // different hosts. Unlike the other official sources built here, no content listener is
        // registered.
        s.url = "https://www.maybank2u.com.my/maybank2u/malaysia/en/personal/rates/gold_and_silver.page";
        // The single-letter d and M accept one- or two-digit day and month values.
        s.timeFormat = new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH);

        s.official = true;
        s.activityClass = Centralbank.class;

        return s;
    }

    /**
     * An official TMT source per ounce. The feed names its metals in its own words, and
     * metalSymbols translates them.
     */
    private static ProductSource createTm() {
        PriceSource s = new PriceSource(15, false);
        s.key = "1_rate_tm";
        s.nameRes = R.string.source_tm;
        s.flagRes = R.drawable.flag_tm;
        s.logoRes = R.drawable.logo_cbt;
        s.currencyNameRes = R.string.curr_tmt;
        s.currency = "TMT";
        s.metalsLabel = "XAU/XAG/XPT/XPD";
        s.metalCodes = new String[]{"au", "ag", "pt", "pd"};
        s.unit = "oz";
        s.continentRes = R.string.continent_asia;
        s.title = "Türkmenistanyň Merkezi banky";
        s.websiteUrl = "https://www.cbt.tm/";
        s.url = "https://www.cbt.tm/kurs/metal.js";
        // Each feed name maps to the symbol in the same position of metalsLabel. Any other name
        // gets null from the map.
        s.metalSymbols = new HashMap<>();
        s.metalSymbols.put("altyn", "XAU");
        s.metalSymbols.put("kumush", "XAG");
        s.metalSymbols.put("platina", "XPT");
        s.metalSymbols.put("palladiy", "XPD");
        // Eight digits with no separators: two for the day, two for the month, four for the year.
        // Because adjacent numeric fields have no delimiter, SimpleDateFormat splits them by these
        // fixed widths.
        s.timeFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);

        s.official = true;
        s.activityClass = Centralbank.class;

        FirebaseDatabase database = PriceUtils.database;
        if (database != null) {
            database.getReference(s.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, s));
        }
        return s;
    }

    /**
     * Four gold quotes, all au, told apart only by their position in metalsLabel. metalNameRes is
     * null, so no per-row names are given.
     */
    private static ProductSource createThailand() {
        RateFeedSource s = new RateFeedSource(1);
        s.key = "2_rate_th";
        s.nameRes = R.string.source_ausiris_th;
        s.logoRes = R.drawable.logo_ausiris;
        s.flagRes = R.drawable.flag_th;
        s.currencyNameRes = R.string.curr_thb;
        s.currency = "THB";
        s.metalsLabel = "99,99% B/99,99% KG/96,5% B/99,99% US";
        s.metalCodes = new String[]{"au", "au", "au", "au"};
        s.metalNameRes = null;
        s.unit = "g";
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "Ausiris Gold (Thailand)";
        s.websiteUrl = "http://www.ausiris.co.th/";
        s.url = "http://27.254.77.78/rest/public/rest/goldspot";
        s.activityClass = Centralbank.class;
        // MMM with Locale.ENGLISH parses English month abbreviations, whatever the device locale.
        s.timeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return s;
    }

    /**
     * Four metals per ounce in AUD. encoding is set only in this create method.
     */
    private static ProductSource createAu() {
        PriceSource s = new PriceSource(2, false);
        s.key = "e2_rate_au";
        s.nameRes = R.string.source_perth;
        s.logoRes = R.drawable.logo_perth;
        s.flagRes = R.drawable.flag_au;
        s.currencyNameRes = R.string.curr_aud;
        s.currency = "AUD";
        s.metalsLabel = "Gold/Silver/Platinum/Palladium";
        s.metalCodes = new String[] { "au", "ag", "pt", "pd" };
        s.unit = "oz";
        s.useCache = true;
        s.continentRes = R.string.continent_oceania;
        s.title = "Perth Mint (Australia)";
        s.websiteUrl = "https://www.perthmint.com.au/";
        s.url = "https://www.perthmint.com/invest/information-for-investors/metal-prices/";
        s.encoding = "ISO-8859-1";
        s.activityClass = Centralbank.class;
        // hh is the 12-hour clock and relies on the AM/PM marker a, which the parser joins to the
        // seconds, and Z expects a numeric offset such as +0800. Locale.ENGLISH lets a parse "AM".
        s.timeFormat = new SimpleDateFormat("dd/MM/yyyy, hh:mm:ssa Z", Locale.ENGLISH);
        // displayFormat uses HH, a 24-hour clock, so an afternoon time parsed through the 12-hour
        // timeFormat shows as 13 to 23.
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        s.decimalPlaces = 6;
        return s;
    }

    /**
     * Minimal setup of key, logo, category and continent. No currency, url or formats are set
     * here.
     */
    private static ProductSource createPerthMintGold() {
        PerthMintSource s = new PerthMintSource();
        s.key = "e7_coins_au_gold";
        s.logoRes = R.drawable.icon_goldcoin;
        // The category is the only setting besides key and logo that separates this instance from
        // the silver one.
        s.category = "Gold";
        s.continentRes = R.string.continent_oceania;
        return s;
    }

    private static ProductSource createPerthMintSilver() {
        PerthMintSource s = new PerthMintSource();
        s.key = "e7_coins_au_silver";
        s.logoRes = R.drawable.icon_silvercoin;
        s.category = "Silver";
        s.continentRes = R.string.continent_oceania;
        return s;
    }

    /**
     * Three metals per gram in JPY. The url is the same page that createTanakacoinsJp uses.
     */
    private static ProductSource createTanaka() {
        PriceSource s = new PriceSource(16, false);
        s.key = "e2_rate_jp";
        s.nameRes = R.string.source_tanaka;
        s.logoRes = R.drawable.logo_tanaka;
        s.flagRes = R.drawable.flag_jp;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.metalsLabel = "GOLD/SILVER/PLATINUM";
        s.metalCodes = new String[] { "au", "ag", "pt" };
        s.unit = "g";
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "田中貴金属工業（日本）";
        s.websiteUrl = "https://gold.tanaka.co.jp/";
        s.url = "https://gold.tanaka.co.jp/commodity/souba/english/index.php";
        s.activityClass = Centralbank.class;
        // Time first, then month before day. The same pattern is set in every Japanese create
        // method here except createJpxOsaka.
        s.timeFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        return s;
    }

    /**
     * A coin table rather than a rate list. It has no metalsLabel, metalCodes or unit, but it has
     * three column headers and the Multiple screen.
     */
    private static ProductSource createTanakacoinsJp() {
        PriceSource s = new PriceSource(17, false);
        s.key = "e7_coins_jp";
        s.nameRes = R.string.source_tanakacoins;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.logoRes = R.drawable.icon_goldcoin;
        s.flagRes = R.drawable.flag_jp;
        s.continentRes = R.string.continent_asia;
        s.title = "田中貴金属工業（日本）のコインの価格";
        s.url = "https://gold.tanaka.co.jp/commodity/souba/english/index.php";
        s.websiteUrl = "https://gold.tanaka.co.jp/";
        // Assigns a fresh three-slot array. createJpxOsaka, createGoldexKr and createIstanbulTr
        // instead write into the array the source class already holds.
        int[] columns = new int[] { R.string.sell, R.string.buy_premium, R.string.buy };
        s.columnHeaderRes = columns;
        s.activityClass = Multiple.class;
        s.timeFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        return s;
    }

    /**
     * Four metals per gram in JPY, with display names supplied through metalNameRes.
     */
    private static ProductSource createTokuriki() {
        PriceSource s = new PriceSource(18, false);
        s.key = "e2_rate_jp_1";
        s.nameRes = R.string.source_tokuriki_jp;
        s.logoRes = R.drawable.logo_tokuriki_jp;
        s.flagRes = R.drawable.flag_jp;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.metalsLabel = "GOLD/PLATINUM/SILVER/PALLADIUM";
        // The order au, pt, ag, pd differs from the other four-metal sources. metalNameRes on the
        // next line follows the same order, so each index names its own metal.
        s.metalCodes = new String[] { "au", "pt", "ag", "pd" };
        s.metalNameRes = new int[] { R.string.gold, R.string.platin, R.string.silber, R.string.palladium };
        s.unit = "g";
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "徳力本店（日本）";
        s.websiteUrl = "https://www.tokuriki-kanda.co.jp/";
        s.url = "https://www.tokuriki-kanda.co.jp/goldetc/market/";
        s.activityClass = Centralbank.class;
        s.timeFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        return s;
    }

    /**
     * Built like createTanakacoinsJp, but as a JapanPriceSource, with the same three column
     * headers and the Multiple screen.
     */
    private static ProductSource createTokurikicoinsJp() {
        JapanPriceSource s = new JapanPriceSource();
        s.key = "e7_coins_jp_1";
        s.nameRes = R.string.source_tokurikicoins_jp;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.logoRes = R.drawable.icon_goldcoin;
        s.flagRes = R.drawable.flag_jp;
        s.continentRes = R.string.continent_asia;
        s.title = "田中貴金属工業";
        s.websiteUrl = "https://www.tokuriki-kanda.co.jp/";
        s.url = "https://www.tokuriki-kanda.co.jp/goldetc/market/";
        int[] columns = new int[] { R.string.sell, R.string.buy_premium, R.string.buy };
        s.columnHeaderRes = columns;
        s.activityClass = Multiple.class;
        s.timeFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        return s;
    }

    /**
     * A bar table whose three columns are headed price including tax, fee and total. Its url
     * differs from the market url the other two sources in this group use.
     */
    private static ProductSource createTokurikibarsJp() {
        BarPriceSource s = new BarPriceSource();
        s.key = "e7_bars_jp_1";
        s.nameRes = R.string.source_tokurikibars_jp;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.logoRes = R.drawable.icon_goldbar;
        s.flagRes = R.drawable.flag_jp;
        s.continentRes = R.string.continent_asia;
        s.title = "田中貴金属工業";
        s.websiteUrl = "https://www.tokuriki-kanda.co.jp/";
        s.url = "https://www.tokuriki-kanda.co.jp/goldetc/item/";
        int[] columns = new int[] { R.string.price_incl_tax, R.string.fee, R.string.price_total };
        s.columnHeaderRes = columns;
        s.activityClass = Multiple.class;
        s.timeFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        return s;
    }

    /**
     * RateFeedSource(0): four metals per gram in JPY. Names come from metalNameRes, in the same
     * order as metalCodes, and useCache is false.
     */
    private static ProductSource createJpxOsaka() {
        RateFeedSource s = new RateFeedSource(0);
        s.key = "2_rate_jp_1";
        s.nameRes = R.string.source_jpx_osaka;
        s.logoRes = R.drawable.logo_jpx;
        s.flagRes = R.drawable.flag_jp;
        s.currencyNameRes = R.string.curr_jpy;
        s.currency = "JPY";
        s.continentRes = R.string.continent_asia;
        s.title = "JPX日本取引所グループ";
        s.url = "https://cf.market-info.jp/jpx/json/night_refer_quotes?lang=en&date=A";
        s.websiteUrl = "https://www.jpx.co.jp/";
        s.metalsLabel = "Gold/Silver/Platinum/Palladium";
        s.metalCodes = new String[] { "au", "ag", "pt", "pd" };
        s.metalNameRes = new int[] { R.string.gold, R.string.silber, R.string.platin, R.string.palladium };
        // vorhandenes Spalten-Array wird befüllt, nicht ersetzt
        int[] columns = s.columnHeaderRes;
        // Writes into the array the source class allocated, so columnHeaderRes must be non-null and have
        // at least two slots, or this throws during class initialisation. Slots beyond index 1
        // keep whatever they held.
        columns[0] = R.string.header_tokyo_jp_0;
        columns[1] = R.string.header_tokyo_jp_1;
        s.unit = "g";
        s.useCache = false;
        s.activityClass = Centralbank.class;
        // Month abbreviation first, then day and year. Locale.ENGLISH is needed to parse the
        // English month names.
        s.timeFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        return s;
    }

    /**
     * Five rows: three gold purities, all coded au, then platinum and silver. metalNameRes names
     * them in the same order, and unit is null.
     */
    private static ProductSource createGoldexKr() {
        KrwPriceSource s = new KrwPriceSource();
        s.key = "2_rate_kr";
        s.nameRes = R.string.source_goldex_kr;
        s.logoRes = R.drawable.logo_korea;
        s.flagRes = R.drawable.flag_kr;
        s.currencyNameRes = R.string.curr_krw;
        s.currency = "KRW";
        s.metalsLabel = "Gold 24K/Gold 18K/Gold 14K/Platinum/Silver";
        s.metalCodes = new String[] { "au", "au", "au", "pt", "ag" };
        s.metalNameRes = new int[] { R.string.gold_24k, R.string.gold_18k, R.string.gold_14k, R.string.platin, R.string.silber };
        // An in-place write, as in createJpxOsaka: slot 0 becomes buy and slot 1 sell. The array
        // from KrwPriceSource needs at least two slots.
        int[] columns = s.columnHeaderRes;
        columns[0] = R.string.buy;
        columns[1] = R.string.sell;
        s.unit = null;
        s.useCache = true;
        s.continentRes = R.string.continent_asia;
        s.title = "한국금거래소";
        s.url = "https://koreagoldx.co.kr/api/main";
        s.websiteUrl = "https://m.koreagoldx.co.kr/";
        s.activityClass = Centralbank.class;
        // Year first, with dots between the fields.
        s.timeFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        return s;
    }

    /**
     * Declared as ProductSource because only base fields are set. It has no currencyNameRes,
     * metals or date formats, and its screen is BankOfChina.
     */
    private static ProductSource createBocnHk() {
        ProductSource s = new HkPriceSource();
        s.key = "7_coins_hk";
        s.currency = "HKD";
        s.logoRes = R.drawable.logo_bocn;
        s.flagRes = R.drawable.flag_hk;
        s.nameRes = R.string.source_bocn_hk;
        s.continentRes = R.string.continent_asia;
        s.title = "中國銀行(香港)";
        s.url = "https://www.bochk.com/whk/rates/preciousMetal/preciousMetalTradingPrices-enquiry.action";
        s.websiteUrl = "https://www.bochk.com/";
        s.activityClass = BankOfChina.class;
        return s;
    }

    /**
     * HeraeusRateSource(1) is the same class as the e2_rate_de entry built with 0. Here it is
     * configured through the ProductSource fields, quoted in TRY per kilogram.
     */
    private static ProductSource createIstanbulTr() {
        ProductSource s = new HeraeusRateSource(1);
        s.key = "2_rate_tr";
        s.nameRes = R.string.source_istanbul_tr;
        s.logoRes = R.drawable.logo_istanbul;
        s.flagRes = R.drawable.flag_tr;
        s.currencyNameRes = R.string.curr_try;
        s.currency = "TRY";
        s.metalsLabel = "XAU/XAG";
        s.metalCodes = new String[] { "au", "ag" };
        // In-place write as above; columnHeaderRes needs at least two slots.
        int[] columns = s.columnHeaderRes;
        columns[0] = R.string.header_istanbul_tr_0;
        columns[1] = R.string.header_istanbul_tr_1;
        // Quoted per kilogram, and useCache is false, so the cached value is not used.
        s.unit = "kg";
        s.useCache = false;
        s.continentRes = R.string.continent_asia;
        s.title = "Borsa İstanbul (Türkiye)";
        s.websiteUrl = "https://borsaistanbul.com/";
        s.url = "https://www.borsaistanbul.com/bist-indexes.php?op=getKmtp";
        s.activityClass = Centralbank.class;
        return s;
    }

    /**
     * Seven metals per gram in GBP, read from item elements of the feed, with inverse set as in
     * createCbr.
     */
    private static ProductSource createCooksonUk() {
        FormattedPriceSource s = new FormattedPriceSource();
        s.key = "2_rate_gb";
        s.nameRes = R.string.source_cookson_uk;
        s.logoRes = R.drawable.logo_cookson;
        s.flagRes = R.drawable.flag_uk;
        s.currencyNameRes = R.string.curr_gbp;
        s.currency = "GBP";
        s.metalsLabel = "Gold/Silver/Platinum/Palladium/Rhodium/Ruthenium/Iridium";
        s.metalCodes = new String[] { "au", "ag", "pt", "pd", "rh", "ru", "ir" };
        // lastDate is cleared explicitly, and only here among the create methods.
        s.lastDate = null;
        s.unit = "g";
        s.useCache = false;
        s.inverse = true;
        s.continentRes = R.string.continent_europe;
        s.title = "Cookson Precious Metals UK";
        s.websiteUrl = "https://www.cooksongold.com/";
        s.url = "https://www.cooksongold.com/mp/rss_mp.jsp";
        s.activityClass = Centralbank.class;
        // EEE and MMM need Locale.ENGLISH for English day and month abbreviations. The single d
        // also accepts a two-digit day.
        s.timeFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // The item's title element is named at both index 1 and index 4. The central bank sources
        // name separate elements there.
        s.parseKeys = new String[]{"item", "title", null, "1", "title", null, "pubDate"};
        s.decimalPlaces = 2;
        return s;
    }

    /**
     * CentralBankRates(2) is the only CentralBankRates instance configured here. Indexes 0, 1, 3
     * and 4 are registered bare in the static block.
     */
    private static ProductSource createMattheyUk() {
        CentralBankRates s = new CentralBankRates(2);
        s.key = "2_rate_gb_2";
        s.nameRes = R.string.source_matthey_uk;
        s.logoRes = R.drawable.logo_matthey;
        s.flagRes = R.drawable.flag_uk;
        s.currencyNameRes = R.string.curr_usd;
        s.currency = "USD";
        s.metalsLabel = "Platinum/Palladium/Rhodium/Iridium/Ruthenium";
        // Five metals in an order matched by metalNameRes on the next line, so index i of each
        // array refers to the same metal.
        s.metalCodes = new String[] { "pt", "pd", "rh", "ir", "ru" };
        s.metalNameRes = new int[] { R.string.platin, R.string.palladium, R.string.rhodium, R.string.iridium, R.string.ruthenium };
        s.unit = "oz";
        s.useCache = false;
        s.continentRes = R.string.continent_europe;
        s.title = "Johnson Matthey (United Kingdom)";
        s.websiteUrl = "https://www.platinum.matthey.com/";
        s.url = "https://platinum.matthey.com/web/platinum/prices/rss-feed.xml";
        s.activityClass = Centralbank.class;
        s.timeFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        s.displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // Unlike createCooksonUk, the element at index 4 is description rather than a second
        // title.
        s.parseKeys = new String[]{"item", "title", null, "1", "description", null, "pubDate"};
        s.decimalPlaces = 6;
        return s;
    }

    /**
     * A EUR article table shown on the ArticleTable screen, with no metal codes or unit.
     */
    private static ProductSource createGoldFr() {
        PriceSource s = new PriceSource(0, false);
        s.key = "7_coins_fr";
        s.currency = "EUR";
        s.flagRes = R.drawable.flag_fr;
        s.logoRes = R.drawable.logo_gold_fr;
        s.nameRes = R.string.source_gold_fr;
        s.continentRes = R.string.continent_europe;
        s.title = "Comptoir National de l'Or (France)";
        s.websiteUrl = "https://www.gold.fr/";
        s.url = "https://www.gold.fr/impression-cours/";
        s.useCache = false;
        // Locale.FRENCH makes MMM parse French month abbreviations.
        s.timeFormat = new SimpleDateFormat("d MMM yyyy", Locale.FRENCH);
        s.activityClass = ArticleTable.class;
        return s;
    }

    private static ProductSource createGoldCoins() {
        BankOfRussiaSource s = new BankOfRussiaSource();
        s.key = "e7_coins_ru_gold";
        s.logoRes = R.drawable.coins_ru;
        s.nameRes = R.string.source_coins_ru;
        // Read once while the class initialises. Because the literal comes first, a null language
        // gives "Gold", and a later language change leaves the category as it was.
        s.category = "ru".equals(PriceUtils.language) ? "золото" : "Gold";
        s.continentRes = R.string.continent_europe;
        return s;
    }

    private static ProductSource createSilvercoins() {
        BankOfRussiaSource s = new BankOfRussiaSource();
        s.key = "e7_coins_ru_silver";
        s.logoRes = R.drawable.icon_silvercoin;
        s.nameRes = R.string.source_coins_ru;
        // Same rule as for the gold entry: "серебро" only when the language is "ru", otherwise
        // "Silver".
        s.category = "ru".equals(PriceUtils.language) ? "серебро" : "Silver";
        s.continentRes = R.string.continent_europe;
        return s;
    }

    /**
     * Minimal coin setup like the Russian pair, using the lowercase category "gold".
     */
    private static ProductSource createUaGold() {
        UaSource s = new UaSource();
        s.key = "e7_coins_ua_gold";
        s.logoRes = R.drawable.coins_ua;
        s.nameRes = R.string.source_coins_ua;
        s.category = "gold";
        s.continentRes = R.string.continent_europe;
        return s;
    }

    /**
     * Built from DefaultSource rather than UaSource, with the lowercase category "silver".
     */
    private static ProductSource createUaSilver() {
        DefaultSource s = new DefaultSource();
        s.key = "e7_coins_ua_silver";
        s.logoRes = R.drawable.icon_silvercoin;
        s.nameRes = R.string.source_coins_ua;
        s.category = "silver";
        s.continentRes = R.string.continent_europe;
        return s;
    }
}
