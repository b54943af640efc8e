/*
 * Handles the JSON response of a file upload. Both paths try to hide the context's progress. A
 * result_code 0 response is decoded as function id 1 and passed to onSuccess2, and failures are
 * reported through onError with code 0. Unlike RequestResponseHandler, it has no progress flag and
 * does not pass the server's code on.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler extends JsonHttpResponseHandler {

    public final Context context;
    public final ApiClient apiClient;
    public final ApiClient.ResponseCallback callback;

    public UploadResponseHandler(Context context, ApiClient apiClient, ApiClient.ResponseCallback callback) {
        this.context = context;
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        super.onFailure(statusCode, headers, res, t);

        // Returning here means a context that is not a BaseActivity gets no callback at all, on
        // failure or on success.
        try {
            ((BaseActivity) context).hideProgress();
        } catch (Exception e) {
            return;
        }

        try {
            // 파일 업로드 실패 메세지 띄워줌
            String err = context.getString(R.string.NETWORK_ERROR);
            if (callback != null) {
                callback.onError(0, err);
            }
        } catch (Exception e) {
            // A failure here, such as a missing string resource or a callback that throws, is only
            // logged.
            Log.e(ApiClient.getTag(this.apiClient), "uploadFile Exception : " + e.getMessage());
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
            ((BaseActivity) context).hideProgress();
        } catch (Exception e) {
            return;
        }

        try {
            int resultCode = response.getInt("result_code");
            // 응답결과 펑션 아이디를 1로 지정하여 메쏘드를 호출해준다.
            if (resultCode == 0) {
                ApiClient.BaseResult baseResult = ApiClient.decodeResponse(this.apiClient, 1, response);
                if (this.callback != null) {
                    this.callback.onSuccess2(baseResult);
                }

            } else {
                // The non-zero result_code is dropped, so the callback sees code 0 with the server
                // message.
                String resultMsg = response.getString("result_msg");
                if (this.callback != null) {
                    this.callback.onError(0, resultMsg);
                }
            }
        } catch (JSONException e) {
            // A missing result_code or result_msg is reported like a network failure, using the
            // NETWORK_ERROR string.
            Log.e(ApiClient.getTag(this.apiClient), "JSONException mFuncId(1): " + e.getMessage());

            String err = context.getString(R.string.NETWORK_ERROR);
            if (callback != null) {
                callback.onError(0, err);
            }
        } catch (Exception e) {
            // Other exceptions, including runtime ones from the callback, are logged without
            // reaching onError.
            Log.e(ApiClient.getTag(this.apiClient), "Exception mFuncId(1): " + e.getMessage());
            e.printStackTrace();
        }
    }
}
