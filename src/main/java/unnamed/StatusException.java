/*
 * Exception built from two strings, both handed to the DetailedException constructor.
 */
package unnamed;

public class StatusException extends DetailedException {
	public StatusException(String str, String str2) {
		super(str, str2);
	}
}
