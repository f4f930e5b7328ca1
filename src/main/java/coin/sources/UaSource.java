/*
 * Concrete subclass that makes the Ukrainian bank source instantiable.
 */
package coin.sources;

public final class UaSource extends AbstractUaSource {}
