/*
 * Belgian eBay site with flag_be, the ebay_be name, file ebay_be.xml and programid 5, keeping the
 * EUR and gold defaults.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Belgium
 */
public class SourceBEebay extends SourceEbay {
    public SourceBEebay() {
        flagId = R.drawable.flag_be;
        nameId = R.string.source_ebay_be;
        filename = "ebay_be.xml";
        programid = 5;
    }
}
