/*
 * Concrete, final CbrCoinSource that inherits all its configuration and table parsing unchanged.
 */
package coin.sources;

public final class BankOfRussiaSource extends CbrCoinSource {
}
