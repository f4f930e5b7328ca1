/*
 * Italian eBay site with flag_it, file ebay_it.xml and programid 12, keeping EUR but searching for
 * "oro" when no freetext is given.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Italy
 */
public class SourceITebay extends SourceEbay {
    public SourceITebay() {
        flagId = R.drawable.flag_it;
        nameId = R.string.source_ebay_it;
        filename = "ebay_it.xml";
        programid = 12;
        keyword = "oro";
    }
}
