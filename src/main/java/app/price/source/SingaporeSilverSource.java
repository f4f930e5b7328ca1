/*
 * Singapore Mint source preset to silver coins: with the category "Silver", getItems keeps
 * products whose material contains Silver.
 */
package app.price.source;

import com.lanrevo.android.goldanlage.R;

public final class SingaporeSilverSource extends SingaporeMintSource {

    public SingaporeSilverSource() {
        this.key = "e7_coins_sg_silver";
        this.logoRes = R.drawable.icon_silvercoin;
        this.nameRes = R.string.silver_coins;
        this.category = "Silver";
        this.continentRes = R.string.continent_asia;
    }
}
