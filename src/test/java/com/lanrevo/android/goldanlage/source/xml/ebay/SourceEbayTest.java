/*
 * Builds the Irish eBay source's search URL from a form map and compares it with the full expected
 * string. The map uses the form's keys, and the expected URL holds each value once and
 * percent-encoded.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The eBay feed's search URL, built from the form's values. */
@RunWith(RobolectricTestRunner.class)
public class SourceEbayTest {

    @Test
    public void theIrishSearchCarriesTheUsersTextSortAndPricesOnceEachAndEncoded() {
        Map<String, String> search = new HashMap<>();
        // The space, "&" and "ü" must come out as %20, %26 and the UTF-8 %C3%BC, so the "&" cannot
        // split the query.
        search.put("freetext", "Gold & Silber Münze");
        // Sort position 3 appears in the URL as sortOrder=PricePlusShippingLowest.
        search.put("sortPos", "3");
        search.put("minprice", "20");
        search.put("maxprice", "500");
        String url = new SourceIEebay().getUrl(search);

        // The fixed parameters come first, then keyword, programid and sortOrder; minprice and
        // maxprice come last as minPrice and maxPrice.
        assertEquals("http://rest.ebay.com/epn/v1/find/item.rss?categoryId1=11116&campaignid=YOUR_CAMPAIGN_ID"
                + "&toolid=10039&listingType1=All&lgeo=1&feedType=rss&pageNumber=1&entriesPerPage=20"
                + "&keyword=Gold%20%26%20Silber%20M%C3%BCnze&programid=2&sortOrder=PricePlusShippingLowest"
                + "&minPrice=20&maxPrice=500", url);
    }
}
