package websocket;

/**
 * Unchecked, so send can throw it without a throws clause.
 */
public final class WebSocketException extends RuntimeException {
  public WebSocketException(String message) {
    super(message);
  }
  
  public WebSocketException(String message, Throwable cause) {
    super(message, cause);
  }
}
