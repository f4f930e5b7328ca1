package app.price.source;

import com.lanrevo.android.goldanlage.R;

/**
 * Gold coin listing. "Gold" is sent as the category extra.
 */
public final class SingaporeGoldSource extends SingaporeMintSource {

    public SingaporeGoldSource() {
        this.id = "e7_coins_sg_gold";
        this.logoResId = R.drawable.icon_goldcoin;
        this.nameResId = R.string.gold_coins;
        this.category = "Gold";
        this.continentResId = R.string.continent_asia;
    }
}
