/*
 * Configures a RateSource for one of several central-bank price feeds, chosen by an integer
 * variant. The constructor fills the key, resource ids, currency, feed URL, parse keys and date
 * format for that variant. parseRates and extractValue then switch on the same variant. Variant 3
 * reads one gold element itself, variant 0 cuts code, label and value out of item titles, variant
 * 2 reformats column 5, and every other case defers to RateSource. Variant 4 and the default case
 * also subscribe a ContentListener to a "<currency>-content" database reference when
 * PriceUtils.database is set.
 */
package app.rates2;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Centralbank;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.firebase.database.FirebaseDatabase;
import app.callback.ContentListener;
import app.columns.ColumnTypes;
import app.gold.HttpHelper;
import app.gold.PriceUtils;
import app.product.Product;

public final class CentralBankRates extends RateSource {

	/**
	 * Kept so that parseRates and extractValue take the branch matching the constructor. Any value
	 * other than 1 to 4 gets the default configuration, but only 0, 2 and 3 have their own parsing
	 * branches.
	 */
	public final int variant;

	// The variant selects which central bank this source describes.
	public CentralBankRates(int variantIndex) {
		super();
		variant = variantIndex;
		// Each case sets the fields RateSource reads. Case 2 sets none, so it keeps whatever the
		// RateSource constructor set.
		switch (variantIndex) {
			case 1:
				this.key = "1_rate_bg";
				this.nameRes = R.string.source_bg;
				this.logoRes = R.drawable.logo_bnb_bg;
				this.flagRes = R.drawable.flag_bg;
				this.currencyNameRes = R.string.curr_bgn;
				this.currency = "BGN";
				this.metalsLabel = "XAU";
				this.metalCodes = new String[]{"au"};
				this.unit = "oz";
				this.continentRes = R.string.continent_europe;
				this.title = "Българска народна банка";
				this.url = "https://www.bnb.bg/Statistics/StExternalSector/StExchangeRates/StERForeignCurrencies/?download=xml";
				this.websiteUrl = "https://www.bnb.bg/";
				this.parseKeys = new String[]{"ROW", "CODE", null, "1", "RATE", null, "CURR_DATE"};
				this.timeFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
				this.official = true;
				this.activityClass = Centralbank.class;
				return;
			case 2:
				return;
			case 3:
				this.key = "1_rate_pl";
				this.nameRes = R.string.source_pl;
				this.logoRes = R.drawable.logo_nbp_pl;
				this.flagRes = R.drawable.flag_pl;
				this.currencyNameRes = R.string.curr_pln;
				this.currency = "PLN";
				this.metalsLabel = "XAu";
				this.metalCodes = new String[]{"au"};
				this.unit = "g";
				this.continentRes = R.string.continent_europe;
				this.title = "Narodowy Bank Polski";
				this.url = "https://api.nbp.pl/api/cenyzlota?format=xml";
				this.websiteUrl = "https://www.nbp.pl/";
				this.timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				// filter[0] "CenaZlota" is the tag parseRates looks up for variant 3, and "Cena"
				// and "Data" at indices 4 and 6 are the same child names it reads directly.
				this.parseKeys = new String[]{"CenaZlota", null, null, "1", "Cena", null, "Data"};
				this.official = true;
				this.activityClass = Centralbank.class;
				return;
			case 4:
				this.key = "1_rate_ro";
				this.nameRes = R.string.source_ro;
				this.logoRes = R.drawable.logo_bnr_ro;
				this.flagRes = R.drawable.flag_ro;
				this.currencyNameRes = R.string.curr_ron;
				this.currency = "RON";
				this.metalsLabel = "XAu";
				this.metalCodes = new String[]{"au"};
				this.unit = "g";
				this.continentRes = R.string.continent_europe;
				this.title = "Banca Na\u0163ional\u0103 a Rom\u00e2niei";
				this.url = "https://www.bnro.ro/nbrfxrates.xml";
				this.websiteUrl = "https://www.bnro.ro";
				this.parseKeys = new String[]{"Rate", "currency", null, "1", "Rate", null, "PublishingDate"};
				// These flags share positions with parseKeys: index 1 is "currency", index 4 is
				// "Rate".
				this.keyFlags[1] = Boolean.TRUE;
				this.keyFlags[4] = null;
				// Maps the feed's "XAU" to "XAu", the same spelling as metalsLabel.
				this.metalSymbols = new HashMap();
				this.metalSymbols.put("XAU", "XAu");
				this.timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				this.official = true;
				this.activityClass = Centralbank.class;
				// The reference name is the lowercase currency plus "-content", here
				// "ron-content". Locale.ENGLISH keeps the lowercasing independent of the device
				// locale.
				FirebaseDatabase database = PriceUtils.database;
				if (database != null) {
					// Content is requested only when the database is connected. The source still
					// works without it.
					database.getReference(this.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, this));
					return;
				}
				return;
			default:
				this.key = "1_rate_am";
				this.nameRes = R.string.source_am;
				this.logoRes = R.drawable.logo_cba;
				this.flagRes = R.drawable.flag_am;
				this.currencyNameRes = R.string.curr_amd;
				this.currency = "AMD";
				this.metalsLabel = "XAu/XAg";
				this.metalCodes = new String[]{"au", "ag"};
				this.unit = "g";
				this.continentRes = R.string.continent_asia;
				this.title = "Հայաստանի Կենտրոնական Բանկ";
				this.websiteUrl = "https://www.cba.am/";
				this.url = "https://www.cba.am/_layouts/rssreader.aspx?rss=280F57B8-763C-4EE4-90E0-8136C13E47DA";
				// Code, label and value all come from the item's title, which extractValue splits
				// for variant 0.
				this.parseKeys = new String[]{"item", "title", null, "title", "title", null, "pubDate"};
				this.official = true;
				this.activityClass = Centralbank.class;
				// Matches the two entries in metalCodes.
				this.metalCount = 2;
				this.metalSymbols = new HashMap();
				this.metalSymbols.put("XAU", "XAu");
				this.metalSymbols.put("XAG", "XAg");
				// Same subscription as variant 4, here on "amd-content" because currency is "AMD".
				FirebaseDatabase db = PriceUtils.database;
				if (db != null) {
					db.getReference(this.currency.toLowerCase(Locale.ENGLISH) + "-content").addValueEventListener(new ContentListener(25, this));
					return;
				}
				return;
		}
	}

	@Override
	public Map parseRates(HashMap map, String url, String[] filter, Boolean[] useAttribute) {
		switch (variant) {
			case 3:
				// Only the first element named filter[0] is used. It becomes a Product stored
				// under "XAu", built from the texts of its Cena and Data children.
				Element root = HttpHelper.instance.fetchXmlElement(url);
				if (root != null) {
					this.date = extractDate(root, filter, useAttribute);
					Node node = root.getElementsByTagName(filter[0]).item(0);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						Product product = new Product("XAu", this.currency, "1", null, RateSource.childText(element, "Cena"), RateSource.childText(element, "Data"));
						map.put("XAu", product);
					}
				}
				// The map passed in is filled and returned. If fetchXmlElement returns null, it
				// comes back unchanged.
				return map;
			default:
				// The return value of super is ignored, and the argument map, filled by
				// RateSource's generic parsing, is returned.
				super.parseRates(map, url, filter, useAttribute);
				return map;
		}
	}

	@Override
	public String extractValue(Element entry, int columnType, String[] filter, Boolean[] useAttribute) {
		String value;
		switch (variant) {
			case 0:
				value = super.extractValue(entry, columnType, filter, useAttribute);
				// The cases below use the ordinal returned by ColumnTypes, not the raw columnType.
				// For a title such as "XAU - a - b", type 1 gives "XAU", type 3 gives "a" and type
				// 4 gives "b".
				int type = ColumnTypes.ordinal(columnType);
				if (type != 1) {
					if (type != 3) {
						if (type == 4) {
							return value.substring(value.lastIndexOf(" - ") + 3);
						}
						return value;
					}
					return value.substring(value.indexOf(" - ") + 3, value.lastIndexOf(" - "));
				} else {
					// The first three characters are the metal code. Codes missing from metalSymbols
					// become null.
					String code = value.substring(0, 3);
					if (this.metalSymbols.get(code) == null) {
						code = null;
					}
					return code;
				}
			case 2:
				value = super.extractValue(entry, columnType, filter, useAttribute);
				// Column 5 keeps only the second space-separated word and appends ".00", so "X 12"
				// becomes "12.00". A value without a space becomes empty.
				if (5 == columnType) {
					String[] parts = value.split(" ");
					value = parts.length > 1 ? parts[1] + ".00" : "";
				}
				return value;
			default:
				return super.extractValue(entry, columnType, filter, useAttribute);
		}
	}
}
