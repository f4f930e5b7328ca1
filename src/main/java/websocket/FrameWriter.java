/*
 * Builds masked WebSocket client frames and queues them for a writer thread, which the constructor
 * creates and names. send is synchronized, so frames enter the queue in call order.
 */
package websocket;

import common.TaskRunnable;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public final class FrameWriter {
  public final Random random = new Random();
  public final WebSocketClient owner;
  public final LinkedBlockingQueue queue;
  public volatile boolean closed = false;
  public WritableByteChannel channel;
  public boolean closeSent = false;
  public final Thread writerThread;

  public FrameWriter(WebSocketClient owner, int writerPoolSize) {
    this.writerThread = WebSocketClient.threadFactory.newThread(new TaskRunnable(27, this));
    String name = "TubeSockWriter-" + writerPoolSize;
    writerThread.setName(name);
    this.owner = owner;
    this.queue = new LinkedBlockingQueue<>();
  }

  public final ByteBuffer buildFrame(byte headerByte, byte[] message) {
    int mbytes = message.length;
    int headerSize = 6;
    // The header is 2 bytes plus a 4-byte mask. Lengths from 126 to 65535 add 2 length bytes and
    // longer ones add 8, so a 200-byte message gets an 8-byte header and a 208-byte frame.
    if(mbytes >= 126) {
      headerSize = mbytes > 65535? 14 : 8;
    }
    ByteBuffer buffer = ByteBuffer.allocate(mbytes + headerSize);
    // OR with -128 sets the top bit, which is the final-fragment flag.
    buffer.put((byte)(headerByte | -128));
    if(mbytes < 126) {
      buffer.put((byte)(mbytes | 128));
    } else if(mbytes <= 65535) {
      buffer.put((byte)(126 | 128));
      buffer.putShort((short)mbytes);
    } else {
      buffer.put((byte)(127 | 128));
      // The 8-byte length is written as a zero high int followed by the length.
      buffer.putInt(0);
      buffer.putInt(mbytes);
    }

    byte[] mask = new byte[4];
    random.nextBytes(mask);
    buffer.put(mask);

    for(int i = 0; i < message.length; ++i) {
      buffer.put((byte)(message[i] ^ mask[i % 4]));
    }

    // Flipped so the buffer is read from the start of the frame.
    buffer.flip();
    return buffer;
  }

  public final synchronized void send(byte headerByte, byte[] message) {
    ByteBuffer frame = buildFrame(headerByte, message);
    if(closed) {
      // Once closed, only one close frame (opcode 8) may still be sent. Any other frame throws.
      if(closeSent || headerByte != 8) {
        throw new WebSocketException("Shouldn\'t be sending");
      }
    }

    if(headerByte == 8) {
      closeSent = true;
    }

    queue.add(frame);
  }
}
