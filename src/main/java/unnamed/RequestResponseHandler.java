/*
 * Turns a JSON HTTP response into ApiClient callback calls for request funcId. It hides progress
 * when asked, decodes a result_code 0 response through ApiClient.decodeResponse and passes the
 * result to onSuccess2. Other codes, parse errors and transport failures are reported through
 * onError. A null callback turns each report into a no-op.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestResponseHandler extends JsonHttpResponseHandler {

    public final boolean showProgress;
    public final Context context;
    public final ApiClient apiClient;
    public final int funcId;
    public final ApiClient.ResponseCallback callback;

    public RequestResponseHandler(boolean showProgress, Context context, ApiClient apiClient, int funcId, ApiClient.ResponseCallback callback) {
        this.showProgress = showProgress;
        this.context = context;
        this.apiClient = apiClient;
        this.funcId = funcId;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        super.onFailure(statusCode, headers, response, error);
        Log.e(ApiClient.getTag(apiClient), "doOrgRequest mError : " + (error != null ? error.getMessage() : null));

        try {
            // A context that is not a BaseActivity throws here; the catch logs it, and the
            // callback is then not called.
            if (this.showProgress) {
                ((BaseActivity) this.context).hideProgress();
            }

            if (this.callback != null) {
                this.callback.onError(0, this.context.getString(R.string.NETWORK_ERROR));
            }
        } catch (Exception e) {
            Log.e(ApiClient.getTag(this.apiClient), "doOrgRequest Exception : " + e.getMessage());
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
            // If hiding progress throws, the method returns and the callback hears nothing of this
            // response.
            if (this.showProgress) {
                ((BaseActivity) this.context).hideProgress();
            }

        } catch (Exception e) {
            return;
        }
        try {
            int resultCode = response.getInt("result_code");
            if (resultCode == 0) {
                ApiClient.BaseResult baseResult = ApiClient.decodeResponse(this.apiClient, this.funcId, response);
                if (this.callback != null) {
                    this.callback.onSuccess2(baseResult);
                }

            } else {
                String resultMsg = response.getString("result_msg");
                // Code 900 appends the id and status fields; for example, message X with id 5 and
                // status 2 becomes X#5#2#.
                if (resultCode == 900) {
                    resultMsg = resultMsg + "#" + response.getInt("id") + "#" + response.getInt("status") + "#";
                }

                if (this.callback != null) {
                    this.callback.onError(resultCode, resultMsg);
                }
            }
        } catch (JSONException e) {
            // Missing or mistyped keys land here, including id or status for code 900. The
            // callback gets code 0 and the name net_result_error, which CallRequestCallback
            // resolves as a string resource name.
            Log.e(ApiClient.getTag(this.apiClient), "JSONException mFuncId(" + funcId + "): " + e.getMessage());

            if (this.callback != null) {
                this.callback.onError(0, "net_result_error");
            }
        } catch (Exception e) {
            // Other exceptions, including runtime exceptions thrown by the callback, are only
            // logged.
            Log.e(ApiClient.getTag(this.apiClient), "Exception mFuncId(" + funcId + "): " + e.getMessage());
            e.printStackTrace();
        }
    }
}
