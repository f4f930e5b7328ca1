/*
 * Swiss eBay site: it swaps the default EUR for CHF and sets flag_ch, its name, file ebay_ch.xml
 * and programid 14.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Switzerland
 */
public class SourceCHebay extends SourceEbay {
    public SourceCHebay() {
        currency = "CHF";
        flagId = R.drawable.flag_ch;
        nameId = R.string.source_ebay_ch;
        filename = "ebay_ch.xml";
        programid = 14;
    }
}
