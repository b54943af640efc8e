/*
 * Converts a JSON reply from the async HTTP client into ResponseCallback calls. It hides the
 * progress indicator when requested, sends result_code 0 through decodeResponse to onSuccess2, and
 * reports other codes with result_msg. For code 900, the id and status fields are appended to the
 * message. Exceptions other than JSON parsing errors are printed, and the callback is not called.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestHandler extends JsonHttpResponseHandler {
    public final ApiClient client;
    public final Context context;
    /**
     * When true, context must be a BaseActivity. A failed cast makes the handler return without
     * calling the callback.
     */
    public final boolean showLoading;
    /**
     * This value selects the result type that decodeResponse builds for onSuccess2.
     */
    public final int funcId;
    public final ApiClient.ResponseCallback callback;

    public RequestHandler(boolean showLoading, Context context, ApiClient client, int funcId, ApiClient.ResponseCallback callback) {
        this.showLoading = showLoading;
        this.context = context;
        this.client = client;
        this.funcId = funcId;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        try {
            if (showLoading) {
                ((BaseActivity) context).hideProgress();
            }
        } catch (Exception ignored) {
            return;
        }

        try {
            if (callback != null) {
                // The localized networkError text is passed with code 0. Exceptions from the
                // callback are logged.
                callback.onError(0, context.getString(R.string.networkError));
            }
        } catch (Exception ex) {
            Log.e(ApiClient.getTag(client), "doRequest Exception : " + ex.getMessage());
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
            // A missing result_code throws JSONException, which leads to "net_result_error".
            int resultCode = response.getInt("result_code");
            if (resultCode == 0) {
                ApiClient.BaseResult result = ApiClient.decodeResponse(client, funcId, response);
                if (callback != null) {
                    callback.onSuccess2(result);
                }
            } else {
                String result_msg = response.getString("result_msg");
                // For example, result_msg "x" with id 5 and status 2 becomes "x#5#2#". If either
                // id or status is missing, a JSONException is thrown, so the callback receives
                // "net_result_error" instead.
                if(resultCode == 900)
                    result_msg = result_msg + "#" + response.getInt("id") + "#" + response.getInt("status") + "#";

                if (callback != null) {
                    callback.onError(resultCode, result_msg);
                }
            }
        } catch (JSONException e) {
            // The log includes funcId, to show which request could not be parsed.
            Log.e(ApiClient.getTag(client), "JSONException mFuncId(" + funcId + "): " + e.getMessage());

            if (callback != null) {
                callback.onError(0, "net_result_error");
            }
        } catch (Exception e) {
            // Other exceptions, including those thrown inside onSuccess2 or onError, are only
            // printed. The callback gets no error call.
            e.printStackTrace();
        }
    }
}
