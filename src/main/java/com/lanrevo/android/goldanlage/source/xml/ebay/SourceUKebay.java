/*
 * British eBay site: it swaps the default EUR for GBP and sets flag_uk, its name, file ebay_uk.xml
 * and programid 15.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay United Kingdom
 */
public class SourceUKebay extends SourceEbay {
    public SourceUKebay() {
        currency = "GBP";
        flagId = R.drawable.flag_uk;
        nameId = R.string.source_ebay_uk;
        filename = "ebay_uk.xml";
        programid = 15;
    }
}
