/*
 * Models a priced item and orders items by a process-wide sort mode. The constructor trims name
 * and unit quantity, and stores prices[0] and prices[1] as per-unit values through normalizePrice.
 * compareTo finds the static sortOrder in sortOrderChoices and uses its index: 0 is name
 * ascending, 1 name descending, 2 and 3 price ascending and descending, and anything else falls
 * back to name. Because sortOrder is static, assigning it changes how every Product sorts.
 */
package app.product;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public final class Product implements Comparable, Serializable {

    public String unitQuantity;
    public String name;
    public String origin;
    public String info;
    public String link;
    public String apiUrl;
    public String code;
    /**
     * There are three slots, but the constructor fills only indexes 0 and 1, and compareTo prefers
     * index 1 over index 0.
     */
    public final String[] prices = new String[3];
    public String category;
    public static String sortOrder = "Name A-Z";
    /**
     * While this is null, compareTo sorts by name ascending whatever sortOrder holds.
     */
    public static String[] sortOrderChoices = null;
    public String issuer;
    public String date;
    public String description;
    public String imageUrl;
    public String imageRes;
    public String thumbUrl;
    public String hoverImageUrl;
    public String largeImageUrl;
    public String weight;
    public String obverse;
    public String reverse;
    public String obverseImage;
    public String reverseImage;
    public String sourceName;

    public Product() {
    }

    public Product(String name, String currency, String unitQuantity, String stdPrice, String stdPricePremiumPerc, String date) {

        this.name = name.trim();
        // the currency is not stored, it only has to be present
        Objects.requireNonNull(currency);
        this.unitQuantity = unitQuantity.trim();
        this.prices[0] = normalizePrice(stdPrice, unitQuantity);
        this.prices[1] = normalizePrice(stdPricePremiumPerc, unitQuantity);
        this.date = date;
    }

    /**
     * Strips spaces and commas, then accepts only an optional minus, digits and an optional dot
     * fraction; null, empty or any other text gives null. For example "1,234.50" becomes "1234.50"
     * and parses to 1234.50, and "12,5" becomes "125".
     */
    public static BigDecimal parsePrice(String pricex) {
        BigDecimal price = null;
        if (pricex != null && !pricex .isEmpty()) {
            pricex = pricex.replace(" ", "");
            pricex = pricex.replace(",", "");
            if (pricex.matches("-?\\d+(\\.\\d+)?")) {
                price = new BigDecimal(pricex);
            }
        }
        return price;
    }

    /**
     * Returns null for a null or empty price. Commas become dots first, so decimal commas and
     * thousands separators both end up as dots. With a unit quantity other than "1", the string is
     * cleaned and then divided by that quantity.
     */
    public static String normalizePrice(String priceString, String unitQuantityString) {
        if (priceString == null || priceString.isEmpty())
            return null;
        priceString = priceString.replace(",", ".");
        // normalize to the price of a single unit

        if (unitQuantityString != null && !"1".equals(unitQuantityString)) {
            // A non-numeric quantity throws NumberFormatException here, and a zero quantity makes
            // the divide below throw ArithmeticException.
            BigDecimal unitQuantity = new BigDecimal(unitQuantityString.trim());

            if (priceString.endsWith(".")) {
                priceString = priceString.substring(0, priceString.length() - 1);
            }
            // When more than one dot is left, only the first dot is removed, so "1.234.50" becomes
            // "1234.50".
            int firstSeperatorIdx = priceString.indexOf(".");
            if (firstSeperatorIdx != priceString.lastIndexOf(".")) {
                priceString = priceString.substring(0, firstSeperatorIdx)
                        + priceString.substring(firstSeperatorIdx + 1);
            }
            BigDecimal unitPrice;
            unitPrice = new BigDecimal(priceString.trim());
            // Dividing with a RoundingMode keeps the price's own scale: "25.00" over quantity 10
            // gives 2.50, but "25" over 10 gives 3 (2.5 rounded half up).
            unitPrice = unitPrice.divide(unitQuantity, RoundingMode.HALF_UP);
            priceString = unitPrice.toString();
        }
        return priceString;
    }

    @Override
    public final int compareTo(Object another) {
        int newSortOrderIdx = 0;
        int unitSorder;
        Product aProduct2 = (Product)another;

        if (sortOrderChoices == null)  {
            unitSorder = name.compareTo(aProduct2.name);
            return unitSorder;
        }
        // If sortOrder matches no choice, the index stays 0 and the order is name ascending.
        for (int i = 0; i < sortOrderChoices.length; i++) {
            if (sortOrder.equals(sortOrderChoices[i])) {
                newSortOrderIdx = i;
                break;
            }
        }

        if (newSortOrderIdx == 0) {
            unitSorder = name.compareTo(aProduct2.name);
            return unitSorder;
        } else if (newSortOrderIdx ==1) {
            unitSorder =  - name.compareTo(aProduct2.name);
            return unitSorder;
        } else {
            // Prices are compared only when both sides parse; if either is null, or the index is 4
            // or more, the code falls through to name ascending.
            BigDecimal price1PerOnz = this.prices[1] != null ? parsePrice(this.prices[1]) : parsePrice(this.prices[0]);
            BigDecimal price2PerOnz = aProduct2.prices[1] != null ? parsePrice(aProduct2.prices[1]) : parsePrice(aProduct2.prices[0]);
            if (
                    price1PerOnz != null
                    && price2PerOnz != null
            ) {
                if (newSortOrderIdx == 2) {
                    return price1PerOnz.compareTo(price2PerOnz);
                } else if (newSortOrderIdx == 3) {
                    return - price1PerOnz.compareTo(price2PerOnz);
                }
            }
            unitSorder = name.compareTo(aProduct2.name);
            return unitSorder;
        }
    }
}
