/*
 * Keeps feed articles whose merchantCategory contains "barren"; articles without a category are
 * dropped.
 */
package com.lanrevo.android.goldanlage.source.xml;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.model.Article;

public class SourceAG24bars extends SourceAG24 {
	public SourceAG24bars() {
		iconId = R.drawable.barren;
		nameId = R.string.barren;
	}

	@Override
	protected boolean checkFilter(Article elem){
		return ((elem.merchantCategory!=null) && (elem.merchantCategory.contains("barren")));
	}
}
