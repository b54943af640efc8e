/*
 * Applies a user-info reply on MainActivity. Status 1 closes the task and ends the process. Any
 * other status copies one balance into the session, saves it, and refreshes the screen. Errors
 * become a long toast.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Context;
import android.widget.Toast;

import java.util.Objects;

import kr.norlarix.MainActivity;

public final class ProfileUpdateCallback implements ApiClient.ResponseCallback {
    public final Context context;
    public final ApiClient client;

    public ProfileUpdateCallback(Context context, ApiClient client) {
        this.context = context;
        this.client = client;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        ApiClient.UserInfoResponse userInfoResponse = (ApiClient.UserInfoResponse) result;
        // Both branches cast context to MainActivity.
        if (userInfoResponse.status == 1) {
            ((MainActivity) context).moveTaskToBack(true);
            ((MainActivity) context).finishAndRemoveTask();
            // Killing its own process ends the app at once, after the task has been moved back and
            // removed.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            boolean isMale = Objects.equals(
                    ApiClient.getApp(client).getSession().userGender,
                    context.getString(R.string.gender_male)
            );
            // The session gender, not the gender in the response, decides which balance is copied.
            // Male sessions take userPoint, and all other sessions take userCash.
            if (isMale) {
                ApiClient.getApp(client).getSession().userPoint = userInfoResponse.user.userPoint;
            } else {
                ApiClient.getApp(client).getSession().userCash = userInfoResponse.user.userCash;
            }

            // The updated session is saved to preferences before refresh is called.
            ApiClient.getApp(client).getSession().saveToPreferences(context);

            ((MainActivity) context).refresh();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The server message names the string resource shown in the toast.
        int identifier = context.getResources().getIdentifier(
                message,
                "string",
                context.getPackageName()
        );
        Toast.makeText(context, context.getString(identifier), Toast.LENGTH_LONG)
                .show();
    }
}
