/*
 * US eBay site: it swaps the default EUR for USD and sets flag_us, its name, file ebay_us.xml and
 * programid 1.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay USA
 */
public class SourceUSebay extends SourceEbay {
    public SourceUSebay() {
        currency = "USD";
        flagId = R.drawable.flag_us;
        nameId = R.string.source_ebay_us;
        filename = "ebay_us.xml";
        programid = 1;
    }
}
