/*
 * Orders ProductSource entries by the country name from GovernmentLinks.getCountryName, using the
 * collator held by the activity.
 */
package app.ui;

import com.lanrevo.android.goldanlage.activity.GovernmentLinks;

import app.product.ProductSource;

import java.util.Comparator;

/**
 * {@link Comparator} fuer die Regierungs-Links.
 *
 * <p>Vergleicht die Laenderbezeichnungen mit {@link GovernmentLinks#collator}.</p>
 */
public final class GovernmentLinkComparator implements Comparator {
    public final GovernmentLinks activity;

    public GovernmentLinkComparator(final GovernmentLinks activity) {
        this.activity = activity;
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator casts both arguments, so a list holding anything other than
        // ProductSource throws ClassCastException here.
        return activity.collator.compare(GovernmentLinks.getCountryName((ProductSource) lhs),
                GovernmentLinks.getCountryName((ProductSource) rhs));
    }
}
