/*
 * Singapore Mint source preset to gold coins: with the category "Gold", getItems keeps products
 * whose material contains Gold.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;

public final class SingaporeGoldSource extends SingaporeMintSource {

    public SingaporeGoldSource() {
        this.key = "e7_coins_sg_gold";
        this.logoRes = R.drawable.icon_goldcoin;
        this.nameRes = R.string.gold_coins;
        this.category = "Gold";
        this.continentRes = R.string.continent_asia;
    }
}
