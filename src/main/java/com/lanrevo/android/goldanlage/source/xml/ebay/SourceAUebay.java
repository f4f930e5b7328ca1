/*
 * Australian eBay site: it swaps the default EUR for AUD and sets flag_au, its name, file
 * ebay_au.xml and programid 4.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Australia
 */
public class SourceAUebay extends SourceEbay {
    public SourceAUebay() {
        currency = "AUD";
        flagId = R.drawable.flag_au;
        nameId = R.string.source_ebay_au;
        filename = "ebay_au.xml";
        programid = 4;
    }
}
