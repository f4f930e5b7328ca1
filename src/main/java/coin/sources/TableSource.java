package coin.sources;

import app.gold.PriceUtils;
import app.product.Product;
import app.product.ProductSource;

public abstract class TableSource extends ProductSource {

	/** Site root that relative links and image paths are appended to. */
	public String baseUrl;
	/** Set by subclasses; nothing reads them. */
	public boolean paged, filtered, priced, isPreloaded, searchable, hasCatalog, hasCategories, perMetalQuotes, hidden, kilogramPricing;
	public int periodsPerDay;
	public String fallbackUrl, subtitle;

	/**
	 * Returns null when the row lacks the name or price column, or when the price is blank or "-".
	 */
	public final Product parseRow(String row, int nameColumn, int sellPriceColumn) {
		String rowText = PriceUtils.unwrapElement(row, "tr").trim();
		String[] cols = rowText.split("<td");
		if (cols.length <= nameColumn) return null;

		String name = PriceUtils.stripHtml(cols[nameColumn]);
		if (name != null) {
        	name = name.trim();
        	// A trimmed name found in metalSymbols is replaced by its mapped value.
        	if (metalSymbols != null) {
        		String repl = metalSymbols.get(name);
        		if (repl != null) name = repl;
        	}
        }
		if (name == null || cols.length <= sellPriceColumn) return null;

		String priceStr = PriceUtils.stripHtml(cols[sellPriceColumn]);
		if (priceStr == null || priceStr.trim().length() < 1 || "-".contains(priceStr.trim())) return null;
		
		// With unit "oz" the price text goes into the fourth constructor argument; otherwise it
		// goes into the fifth.
		String firstPrice = "oz".equals(unit) ? priceStr : null;
		String secondPrice = "oz".equals(unit) ? null : priceStr;
		if (cols.length <= -1) return null;

		return new Product(name, currency, "1", firstPrice, secondPrice, null);
	}
}
