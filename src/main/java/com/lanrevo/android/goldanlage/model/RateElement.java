/*
 * Stores a commodity's buy and sell rates as decimal-point strings and, when one side is missing,
 * derives it from the other through the troy ounce to gram ratio.
 */
package com.lanrevo.android.goldanlage.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateElement {

	public String commodity, currency, nominal;
	private String[] rate = new String[2];
	public String date;

	private static final BigDecimal BD_OUNCE = new BigDecimal("31.1034768");

	/**
	 * commodity, currency and nominal must be non-null because they are trimmed; buy and sell may
	 * be null.
	 */
	public RateElement(String commodity, String currency, String nominal, String buy, String sell, String date) {
		super();
		this.commodity = commodity.trim();
		this.currency = currency.trim();
		this.nominal = nominal.trim();
		rate[0] = buy;
		if (rate[0] != null) {
			rate[0] = rate[0].trim().replace(",", ".");
		}
		rate[1] = sell;
		if (rate[1] != null) {
			rate[1] = rate[1].trim().replace(",", ".");
		}
		this.date = date;
	}

	/**
	 * buySell is 0 for buy or 1 for sell. A missing buy is the sell rate read as a gram price
	 * times BD_OUNCE; a missing sell is the buy rate divided by it. E.g. sell 40.00 gives buy
	 * 1244.14, and null comes back if both are missing or unparsable.
	 */
	public String getRate(int buySell) {
		if (rate[buySell] != null) {
			return rate[buySell];
		}
		if (rate[1 - buySell] == null) {
			return null;
		}
		return buySell == 0 ? computeOuncePrice(rate[1 - buySell]) : computeGramPrice(rate[1 - buySell]);
	}

	@Override
	public String toString() {
		return "RateElement [commodity=" + commodity + ", currency=" + currency + ", nominal=" + nominal + ", rate[0]="
				+ rate[0] + ", rate[1]=" + rate[1] + ", date=" + date + "]";
	}

	/** 1 ozt = BD_OUNCE g; keeps the scale of the gram price */
	private static String computeOuncePrice(String gramPrice) {
		String result = null;
		try {
			BigDecimal bd = new BigDecimal(gramPrice);
			bd = bd.multiply(BD_OUNCE).setScale(bd.scale(), RoundingMode.HALF_UP);
			result = bd.toString();
		} catch (NumberFormatException e) {
			// unparsable price yields null
		}
		return result;
	}

	/** 1 ozt = BD_OUNCE g; keeps the scale of the ounce price */
	private static String computeGramPrice(String ouncePrice) {
		String result = null;
		try {
			BigDecimal bd = new BigDecimal(ouncePrice);
			bd = bd.divide(BD_OUNCE, bd.scale(), RoundingMode.HALF_UP);
			result = bd.toString();
		} catch (NumberFormatException e) {
			// unparsable price yields null
		}
		return result;
	}
}
