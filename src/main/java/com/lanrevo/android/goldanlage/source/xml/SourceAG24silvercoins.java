/*
 * Keeps feed articles whose merchantCategory contains "Silbermünzen"; articles without a category
 * are dropped.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

public class SourceAG24silvercoins extends SourceAG24 {
	public SourceAG24silvercoins() {
		iconId = R.drawable.silbermuenzen;
		nameId = R.string.silbermuenzen;
	}

	@Override
	protected boolean checkFilter(Article elem){
		return ((elem.merchantCategory!=null) && (elem.merchantCategory.contains("Silbermünzen")));
	}
}
