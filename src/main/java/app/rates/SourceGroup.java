/*
 * Builds a grouped rate source from a group number. The constructor picks one fixed set of key,
 * title, website, resources and sub-source keys. Later, getFilters resolves those keys through
 * SourceRegistry into one flat, numbered list of sub-sources. Each collected sub-source gets this
 * group's category array and its position in that list, and createIntent passes categoryIndex on
 * as the "catindex" extra. The list is built on the first getFilters call and then cached in
 * categories.
 */
package app.rates;

import android.content.Context;
import android.content.Intent;

import com.lanrevo.android.goldanlage.R;
import com.lanrevo.android.goldanlage.activity.Categories;

import app.gold.SourceRegistry;
import app.product.ProductSource;

import java.util.ArrayList;
import java.util.List;

public final class SourceGroup extends ProductSource {

    /**
     * Registry keys of the sub-sources, in the order their entries appear in getFilters. Every
     * branch of the int constructor sets it, and the two-argument constructor leaves it null.
     */
    public String[] sourceKeys;
    /**
     * Raw list of ProductSource, filled lazily by getFilters. Null means it is not built yet, so
     * setting it back to null makes the next call rebuild it from the registry.
     */
    public ArrayList categories = null;

    //<editor-fold desc="Creation of sources">
    public SourceGroup(final int group) {
        // Runs the two-argument constructor first so activityClass is set before the switch fills
        // the remaining fields; the arguments passed there are not read.
        this((byte) 0, false);
        // Case order is not numeric. Any group without a case, including 0 and negatives, gets
        // the Russia source.
        switch (group) {
            // Every branch sets the same eight fields plus sourceKeys, so no group number leaves
            // sourceKeys null.
            case 6 -> {    //Ukraine
                key = "1_rate_ua";
                title = "Національний банк України";
                websiteUrl = "https://www.bank.gov.ua/";
                nameRes = R.string.source_ua;
                // The same category array is used by group 7 and the default group, so the
                // sub-sources of all three receive identical categoriesResId values from
                // getFilters.
                categoriesResId = R.array.ua_category;
                logoRes = R.drawable.logo_nbu;
                flagRes = R.drawable.flag_ua;
                continentRes = R.string.continent_europe;

                // Each key found in the registry adds one entry, or one entry per filter when that
                // source has its own filters.
                sourceKeys =
                        new String[]{
                                "e1_rate_ua",
                                "e7_coins_ua_gold",
                                "e7_coins_ua_silver"};
            }
            case 1 -> {    //Uzbekistan
                key = "1_rate_uz";
                title = "O‘zbekiston Respublikasi Markaziy banki";
                websiteUrl = "https://cbu.uz/";
                nameRes = R.string.source_uz;
                // rates_coins is shared with group 8.
                categoriesResId = R.array.rates_coins;
                logoRes = R.drawable.logo_cbu_uz;
                flagRes = R.drawable.flag_uz;
                continentRes = R.string.continent_asia;

                sourceKeys =
                        new String[]{
                                "e1_rate_uz",
                                "e2_coins_uz"};
            }

            case 5 -> {    //Singapore Coins
                key = "7_coins_sg";
                title = "Singapore Mint";
                websiteUrl = "https://www.singaporemint.com/";
                nameRes = R.string.source_mint_sg;
                categoriesResId = R.array.nl_category;
                logoRes = R.drawable.logo_mint_sg;
                flagRes = R.drawable.flag_sg;
                continentRes = R.string.continent_asia;

                sourceKeys =
                        new String[]{
                                "e7_coins_sg_gold",
                                "e7_coins_sg_silver"};

            }

            case 3 -> {    //Sweden
                key = "2_rate_se";
                title = "Guldcentralen AB";
                websiteUrl = "https://www.guldcentralen.se";
                nameRes = R.string.source_guldcentralen_se;
                categoriesResId = R.array.se_category;
                logoRes = R.drawable.logo_guldcentralen_se;
                flagRes = R.drawable.flag_se;
                continentRes = R.string.continent_europe;

                sourceKeys =
                        new String[]{
                                "e2_rate_se",
                                "e7_coins_se_goldcoin",
                                "e7_coins_se_goldbar",
                                "e7_coins_se_silvercoin",
                                "e7_coins_se_silverbar"};
            }

            case 4 -> {    //Germany
                key = "2_rate_de_3";
                title = "Heraeus";
                websiteUrl = "https://www.heraeus-gold.de";
                nameRes = R.string.source_heraeus_de;
                categoriesResId = R.array.heraeus_group_category;
                logoRes = R.drawable.logo_heraeus;
                flagRes = R.drawable.flag_de;
                continentRes = R.string.continent_europe;

                sourceKeys =
                        new String[]{
                                "e2_rate_de",
                                "e7_coins_de_3"};
            }

            case 2 -> {    //GoldBroker
                key = "1_goldbroker";
                title = "GoldBroker";
                websiteUrl = "https://goldbroker.com";
                nameRes = R.string.source_goldbroker;
                categoriesResId = R.array.goldbroker_group_category;
                logoRes = R.drawable.logo_goldbroker;
                flagRes = R.drawable.flag_uk;
                continentRes = R.string.continent_europe;

                // Unlike the other groups' keys, these two have no "e" prefix; getFilters looks
                // each one up exactly as written.
                sourceKeys =
                        new String[]{
                                "2_goldbroker_rate_1",
                                "7_coins_goldbroker"};
            }

            case 7 -> {    //Perth Mint (Australia)
                key = "2_rate_au";
                title = "Perth Mint (Australia)";
                websiteUrl = "https://www.perthmint.com.au/";
                nameRes = R.string.source_perth;
                categoriesResId = R.array.ua_category;
                logoRes = R.drawable.logo_perth;
                flagRes = R.drawable.flag_au;
                continentRes = R.string.continent_oceania;

                sourceKeys = new String[]{"e2_rate_au" , "e7_coins_au_gold", "e7_coins_au_silver"};
            }

            case 8 -> {    //田中貴金属  (Japan)
                key = "2_rate_jp";
                title = "田中貴金属工業";
                websiteUrl = "https://gold.tanaka.co.jp/";
                nameRes = R.string.source_tanaka;
                categoriesResId = R.array.rates_coins;
                logoRes = R.drawable.logo_tanaka;
                flagRes = R.drawable.flag_jp;
                continentRes = R.string.continent_asia;

                sourceKeys = new String[]{"e2_rate_jp" , "e7_coins_jp"};
            }

            case 9 -> {    //徳力本店  (Japan)
                key = "2_rate_jp_2";
                title = "株式会社徳力本店";
                websiteUrl = "https://www.tokuriki-kanda.co.jp/";
                nameRes = R.string.source_tokuriki_jp;
                categoriesResId = R.array.rates_coins_bars;
                logoRes = R.drawable.logo_tokuriki_jp;
                flagRes = R.drawable.flag_jp;
                continentRes = R.string.continent_asia;

                sourceKeys = new String[]{"e2_rate_jp_1", "e7_coins_jp_1", "e7_bars_jp_1"};
            }

            default -> {     //Russia
                key = "1_rate_ru";
                title = "Банк России";
                websiteUrl = "https://www.cbr.ru/";
                nameRes = R.string.source_ru;
                categoriesResId = R.array.ua_category;
                logoRes = R.drawable.logo_cbr;
                flagRes = R.drawable.flag_ru;
                continentRes = R.string.continent_europe;

                sourceKeys =
                        new String[]{
                                "e1_rate_ru",
                                "e7_coins_ru_gold",
                                "e7_coins_ru_silver"};
            }
        }
    }
    //</editor-fold>

    @Override
    public final List getFilters() {
        // The list is built only once; later changes to the registry or to sourceKeys don't show
        // until categories is reset to null.
        if (categories == null) {
            categories = new ArrayList();
            int index = 0;
            // Keys the registry doesn't return a source for are skipped and use no index, so
            // indices stay consecutive from 0.
            for (String s : sourceKeys) {
                ProductSource productSource = SourceRegistry.getSource(s);
                if (productSource != null) {
                    // A null filter list adds the source itself. Otherwise each of its filters is
                    // added in its place, and the source itself is not added.
                    List list = productSource.getFilters();
                    if (list == null) {
                        // These assignments change the object the registry returned; nothing is
                        // copied here.
                        productSource.categoriesResId = this.categoriesResId;
                        productSource.categoryIndex = index;
                        categories.add(productSource);
                        index += 1;
                    } else {
                        for (Object obj : list) {
                            // Each element of a filter list must be a ProductSource, or this cast
                            // throws ClassCastException.
                            ProductSource productSource2 = (ProductSource) obj;
                            productSource2.categoriesResId = this.categoriesResId;
                            productSource2.categoryIndex = index;
                            categories.add(productSource2);
                            // Example: keys A (no filters), B (two filters) and C (not in the
                            // registry) give A index 0 and B's filters indices 1 and 2, while C
                            // adds nothing.
                            index += 1;
                        }
                    }
                }
            }
        }
        // Every call after the first returns this same mutable list object.
        return categories;
    }


    @Override
    public final Intent createIntent(Context context) {
        Intent intent = super.createIntent(context);
        // categoryIndex is assigned by getFilters when this source is listed under another
        // SourceGroup.
        intent.putExtra("catindex", this.categoryIndex);
        return intent;
    }

    /**
     * Sets only activityClass; marker and flag are unused. sourceKeys stays null, so call
     * getFilters only on instances built with the int constructor.
     */
    public SourceGroup(byte marker, boolean flag) {
        activityClass = Categories.class;
    }


}
