/*
 * Abstract subclass of TableSource that adds no members; rate sources extend it.
 */
package app.price.source;

import coin.sources.TableSource;

abstract public class AbstractRateSource extends TableSource {
}
