/*
 * Decodes each frame's bytes with a CharsetDecoder from a shared DecoderCache and appends the text
 * to one builder. result wraps the whole text in a TextResult.
 */
package websocket;

import common.TextResult;

import util.DecoderCache;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;

public final class Utf8Accumulator implements Accumulator {
  public static final DecoderCache decoders = new DecoderCache(9);
  public StringBuilder buffer;

  static {
    new DecoderCache(10);
  }

  @Override
  public final boolean append(byte[] frame) {
    String s = null;
    try {
      ByteBuffer buffer = ByteBuffer.wrap(frame);
      CharsetDecoder decoder = (CharsetDecoder) decoders.get();
      CharBuffer result = decoder.decode(buffer);
      s = result.toString();
    } catch (CharacterCodingException e) {
      // noop
    }

    // If decoding threw CharacterCodingException, nothing is appended and false is returned, so a
    // bad frame leaves the text unchanged.
    if(s != null) {
      this.buffer.append(s);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final TextResult result() {
    String text = buffer.toString();
    TextResult result = new TextResult(4);
    result.value = text;
    return result;
  }
}
