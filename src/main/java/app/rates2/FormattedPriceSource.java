/*
 * Reworks values extracted by RateSource. Column 2 keeps the text before the first space. Column 5
 * keeps the amount after "£" and divides per-kilogram prices by 1000. Column 7 drops the last
 * word, parses the rest with timeFormat and keeps the newest date.
 */
package app.rates2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Date;

import org.w3c.dom.Element;

import app.gold.PriceUtils;

public final class FormattedPriceSource extends RateSource {
    public Date lastDate;

    @Override
    public final String extractValue(Element element, int col, String[] filter, Boolean[] useAttribute) {
        String value = super.extractValue(element, col, filter, useAttribute);
        if (2 == col) {
            value = value.substring(0, value.indexOf(" "));
        } else if (5 == col) {
            boolean perKilogram = value.contains("per KG");
            value = PriceUtils.substringBetween(value, "£", " ");
            if (perKilogram) {
                // Per-kilogram price: move the decimal point three places to the left
                StringBuilder buff = new StringBuilder(value);
                int dot = value.indexOf(".");
                // Shifts three digits right over the dot, then writes a dot three places earlier.
                // For example, "31500.00" becomes "31.500000", which is then rounded to "31.500".
                for (int i = dot; i > dot - 3; i--) {
                    buff.setCharAt(i, buff.charAt(i - 1));
                }
                buff.setCharAt(dot - 3, '.');
                value = new BigDecimal(buff.toString()).setScale(3, RoundingMode.HALF_UP).toString();
            }
        } else if (7 == col) {
            value = value.substring(0, value.lastIndexOf(" "));
			try {
				Date date = this.timeFormat.parse(value);
				// Only a later date replaces lastDate, so date ends as the newest one seen.
				// Unparsable text changes neither.
				if (this.lastDate == null || date.compareTo(this.lastDate) > 0) {
					this.lastDate = date;
					this.date = displayFormat.format(date);
				}
			} catch (ParseException e) {
			}
		}
        return value;
    }
}
