package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Ireland
 */
public class SourceIEebay extends SourceEbay {
    /**
     * Keeps EUR and keyword gold. Only this site replaces the base url, which getUrl still extends
     * with its own parameters.
     */
    public SourceIEebay() {
        flagId = R.drawable.flag_ie;
        nameId = R.string.source_ebay_ie;
        // Example, including searchword gold
        url = "http://rest.ebay.com/epn/v1/find/item.rss?keyword=gold&categoryId1=11116&sortOrder=EndTimeSoonest" +
                "&programid=2&campaignid=YOUR_CAMPAIGN_ID&minPrice=100&toolid=10039&listingType1=All&lgeo=1" +
                "&feedType=rss&pageNumber=1&entriesPerPage=20";
        filename = "ebay_ie.xml";
        programid = 2;
    }
}
