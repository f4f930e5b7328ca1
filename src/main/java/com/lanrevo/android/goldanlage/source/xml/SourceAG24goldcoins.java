/*
 * Keeps feed articles whose merchantCategory contains "Goldmünzen"; articles without a category
 * are dropped.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

public class SourceAG24goldcoins extends SourceAG24 {
	public SourceAG24goldcoins() {
		iconId = R.drawable.goldmuenzen;
		nameId = R.string.goldmuenzen;
	}

	@Override
	protected boolean checkFilter(Article elem){
		return ((elem.merchantCategory!=null) && (elem.merchantCategory.contains("Goldmünzen")));
	}
}
