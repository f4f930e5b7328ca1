/*
 * Canadian eBay site: it swaps the default EUR for CAD and sets flag_ca, its name, file
 * ebay_ca.xml and programid 7.
 */
package com.lanrevo.android.goldanlage.source.xml.ebay;

import com.lanrevo.android.goldanlage.R;

/**
 * Ebay Canada
 */
public class SourceCAebay extends SourceEbay {
    public SourceCAebay() {
        currency = "CAD";
        flagId = R.drawable.flag_ca;
        nameId = R.string.source_ebay_ca;
        filename = "ebay_ca.xml";
        programid = 7;
    }
}
