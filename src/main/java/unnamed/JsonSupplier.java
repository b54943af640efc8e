/*
 * Lets an object render itself as a JSON string, and building that string may throw JSONException.
 */
package unnamed;

import org.json.JSONException;

public interface JsonSupplier {

    String toJsonString() throws JSONException;
}
