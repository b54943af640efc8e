/*
 * Exception carrying only a message, passed to the MessageException constructor.
 */
package unnamed;

public class ServiceException extends MessageException {
	public ServiceException(String str) {
		super(str);
	}
}
