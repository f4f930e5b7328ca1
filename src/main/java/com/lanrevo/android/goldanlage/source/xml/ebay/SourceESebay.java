/*
 * Spanish eBay site with flag_es, file ebay_es.xml and programid 13, keeping EUR but searching for
 * "oro" when no freetext is given.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Spain
 */
public class SourceESebay extends SourceEbay {
    public SourceESebay() {
        flagId = R.drawable.flag_es;
        nameId = R.string.source_ebay_es;
        filename = "ebay_es.xml";
        programid = 13;
        keyword = "oro";
    }
}
