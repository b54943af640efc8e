package unnamed;

/**
 * Carries only a message; no cause is attached here.
 */
public class MessageException extends AppException {

  /**
   * Constructor
   *
   * @param message Error message
   */
  public MessageException(String message){
    super(message);
  }

}
