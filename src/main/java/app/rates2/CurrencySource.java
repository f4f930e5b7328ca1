/*
 * Declares an abstract RateSource subtype holding one shared static list of eleven currency codes,
 * filled once when the class is loaded.
 */
package app.rates2;

import java.util.ArrayList;

public abstract class CurrencySource extends RateSource  {
  public static final ArrayList currencies = new ArrayList();
  
  static {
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
}
