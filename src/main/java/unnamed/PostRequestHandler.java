/*
 * Turns a JSON reply from the async HTTP client into a ResponseCallback call. It first hides the
 * progress indicator when showLoading is set. A result_code of 0 goes through decodeResponse to
 * onSuccess2. A non-zero code goes to onError with result_msg. Parse failures and other failures
 * go to onError with "net_result_error". An HTTP failure goes to onError with the networkError
 * text and code 0.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostRequestHandler extends JsonHttpResponseHandler {
    public final ApiClient client;
    public final Context context;
    /**
     * When true, context must be a BaseActivity. If the cast throws, the handler returns and the
     * callback is never called.
     */
    public final boolean showLoading;
    /**
     * Passed to decodeResponse to build the result. Callbacks cast the result to the type they
     * expect for this request.
     */
    public final int funcId;
    public final ApiClient.ResponseCallback callback;

    public PostRequestHandler(boolean showLoading, Context context, ApiClient client, int funcId, ApiClient.ResponseCallback callback) {
        this.showLoading = showLoading;
        this.context = context;
        this.client = client;
        this.funcId = funcId;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Log.e(ApiClient.getTag(client), "doPostRequest onFailure");
        try {
            // Hiding the progress indicator comes first. If it fails, the callback is skipped
            // entirely, on both failure and success.
            if (showLoading) {
                ((BaseActivity) context).hideProgress();
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            if (callback != null) {
                // Here the message is the localized networkError text itself, not a resource name.
                // Exceptions from the callback are only logged.
                callback.onError(0, context.getString(R.string.networkError));
            }
        } catch (Exception ex) {
            Log.e(ApiClient.getTag(client), "doPostRequest Exception : " + ex.getMessage());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            if (showLoading) {
                ((BaseActivity) context).hideProgress();
            }
        } catch (Exception ignored) {
            return;
        }

        try {
            // A missing or non-integer result_code throws JSONException, which leads to
            // "net_result_error".
            int resultCode = response.getInt("result_code");
            if (resultCode == 0) {
                ApiClient.BaseResult result = ApiClient.decodeResponse(client, funcId, response);
                if (callback != null) {
                    callback.onSuccess2(result);
                }
            } else {
                // A non-zero code is passed on unchanged together with result_msg. If result_msg
                // is missing, the path falls into the JSONException branch.
                String result_msg = response.getString("result_msg");
                if (callback != null) {
                    callback.onError(resultCode, result_msg);
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(0, "net_result_error");
            }
        } catch (Exception e) {
            // This branch also catches exceptions from decodeResponse and from the callback
            // itself. It reports them as "net_result_error", and if that call throws too, it is
            // only logged.
            e.printStackTrace();
            try {
                if (callback != null) {
                    callback.onError(0, "net_result_error");
                }
            } catch (Exception ex) {
                Log.e(ApiClient.getTag(client), "doPostRequest Exception : " + ex.getMessage());
            }
        }
    }
}
