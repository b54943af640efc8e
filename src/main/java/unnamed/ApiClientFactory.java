/*
 * Builds a client for ClientApis.API that maps errors through ApiErrorMapper; submit wraps each
 * Request in an ApiRequest and returns the resulting ApiTask.
 */
package unnamed;

import android.content.Context;

public final class ApiClientFactory extends com.google.android.gms.common.api.b implements ClientApi {
  public ApiClientFactory(Context context) {
    super(context, ClientApis.API, null, new ApiErrorMapper());
  }

  public static ClientApi create(Context context) {
    return new ApiClientFactory(context);
  }

  @Override
  public final ApiTask submit(Request request) {
    return n(new ApiRequest(request, l()));
  }
}
