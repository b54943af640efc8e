/*
 * Sends the SMS certification number and user number to the server and, on a successful reply,
 * stores the returned user as JSON in Shared preferences and in Application.userInfo. Whether the
 * call succeeds, returns an error status or fails, control ends in
 * CertSMSActivity.moveMainActivity. Callers therefore must use the Activity constructor with a
 * CertSMSActivity.
 */
package kr.norlarix.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import kr.garsato.UserInfoDTO;
import kr.norlarix.Application;
import kr.norlarix.CertSMSActivity;
import kr.norlarix.util.Shared;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserApi extends DefaultApi {

    private static final String TAG = "UserApi";

    public UserApi(Context context){
        super(context);
    }

    public UserApi(Activity activity) {
        super(activity);
    }

    public void updateCertification(String cert_from_server, int userNo){
        // The string must be numeric: parseInt throws before any request is made, and leading
        // zeros are lost, so "0421" is sent as 421.
        int userCertInt = Integer.parseInt(cert_from_server);

        retrofitInterFace.updateCertification(userCertInt, userNo).enqueue(new Callback<UserInfoDTO>() {
            @Override
            public void onResponse(Call<UserInfoDTO> call, Response<UserInfoDTO> response) {
                // A non-2xx reply skips saving but still moves to the main screen below.
                if(response.isSuccessful()){
                    Log.d(TAG, "onResponse: success");
                    UserInfoDTO userInfoDTO = response.body();

                    try {
                        Log.d(TAG, "onResponse: " + userInfoDTO.isCertified);
                        Log.d(TAG, "onResponse: " + userInfoDTO.no);

                        Gson gson = new Gson();
                        // Gson serializes the DTO so it can be held as a JSONObject. The same JSON
                        // string is persisted and then kept in memory.
                        JSONObject jsonObject = new JSONObject(gson.toJson(userInfoDTO));

                        String userInfo = jsonObject.toString();

                        Shared.saveUserInfo(activity, userInfo);

                        Application.userInfo = jsonObject;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ((CertSMSActivity)activity).moveMainActivity();
            }

            @Override
            public void onFailure(Call<UserInfoDTO> call, Throwable t) {
                ((CertSMSActivity)activity).moveMainActivity();
            }
        });

    }
}
