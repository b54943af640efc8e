/*
 * Supplies JSON text from a freshly built, empty JSONObject, so every call returns "{}".
 */
package unnamed;

import org.json.JSONObject;

public final class JsonStringSupplier implements JsonSupplier {
  public static JsonStringSupplier create() {
    return new JsonStringSupplier();
  }

  @Override
  public final String toJsonString() {
    return new JSONObject().toString();
  }
}
