/*
 * Concrete source whose behaviour all comes from AbstractUaSource.
 */
package coin.sources;

public final class DefaultSource extends AbstractUaSource{
}
