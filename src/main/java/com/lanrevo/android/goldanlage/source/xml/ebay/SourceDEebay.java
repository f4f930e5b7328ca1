/*
 * German eBay site with flag_de, the ebay_de name, file ebay_de.xml and programid 11, keeping the
 * EUR and gold defaults.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Germany
 */
public class SourceDEebay extends SourceEbay {
    public SourceDEebay() {
        flagId = R.drawable.flag_de;
        nameId = R.string.source_ebay_de;
        filename = "ebay_de.xml";
        programid = 11;
    }
}
