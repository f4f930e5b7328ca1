/*
 * French eBay site with flag_fr, file ebay_fr.xml and programid 10, keeping EUR but searching for
 * "or" when no freetext is given.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay France
 */
public class SourceFRebay extends SourceEbay {
    public SourceFRebay() {
        flagId = R.drawable.flag_fr;
        nameId = R.string.source_ebay_fr;
        filename = "ebay_fr.xml";
        programid = 10;
        keyword = "or";
    }
}
