/*
 * Dutch eBay site with flag_nl, the ebay_nl name, file ebay_nl.xml and programid 16, keeping the
 * EUR and gold defaults.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Netherlands
 */
public class SourceNLebay extends SourceEbay {
    public SourceNLebay() {
        flagId = R.drawable.flag_nl;
        nameId = R.string.source_ebay_nl;
        filename = "ebay_nl.xml";
        programid = 16;
    }
}
