package app.price.source;

import com.lanrevo.android.goldanlage.R;

/**
 * Silver coin listing. "Silver" is sent as the category extra.
 */
public final class SingaporeSilverSource extends SingaporeMintSource {

    public SingaporeSilverSource() {
        this.id = "e7_coins_sg_silver";
        this.logoResId = R.drawable.icon_silvercoin;
        this.nameResId = R.string.silver_coins;
        this.category = "Silver";
        this.continentResId = R.string.continent_asia;
    }
}
