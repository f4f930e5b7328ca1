package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Ireland
 */
public class SourceIEebay extends SourceEbay {
    /**
     * Keeps EUR and keyword gold. Only this site replaces the base url, for 20 entries per page;
     * like the base url it has no keyword, sortOrder, programid or price, which getUrl appends.
     */
    public SourceIEebay() {
        flagId = R.drawable.flag_ie;
        nameId = R.string.source_ebay_ie;
        url = "http://rest.ebay.com/epn/v1/find/item.rss?categoryId1=11116" +
                "&campaignid=YOUR_CAMPAIGN_ID&toolid=10039&listingType1=All&lgeo=1" +
                "&feedType=rss&pageNumber=1&entriesPerPage=20";
        filename = "ebay_ie.xml";
        programid = 2;
    }
}
