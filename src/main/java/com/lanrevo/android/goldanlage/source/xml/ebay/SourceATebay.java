/*
 * Austrian eBay site with flag_at, the ebay_at name, file ebay_at.xml and programid 3, keeping the
 * EUR and gold defaults.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Austria
 */
public class SourceATebay extends SourceEbay {
    public SourceATebay() {
        flagId = R.drawable.flag_at;
        nameId = R.string.source_ebay_at;
        filename = "ebay_at.xml";
        programid = 3;
    }
}
