/*
 * Gathers frame payloads through append, then returns them as one TextResult.
 */
package websocket;

import common.TextResult;

public interface Accumulator {
  boolean append(byte[] frame);
  TextResult result();
}
