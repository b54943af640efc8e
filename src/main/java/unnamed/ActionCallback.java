/*
 * Handles the server reply to a chat send. It stores the reply's point balance in the session and
 * saves it. When the reply's user type is 1, it closes the app. Otherwise it refreshes the main
 * screen's user info and, if the chat message fragment is visible, replaces that fragment's
 * message list and clears its input. Errors are shown as a toast whose text is the string resource
 * named by the error message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;

public final class ActionCallback implements ApiClient.ResponseCallback {
    public final Application application;
    public final Context context;

    public ActionCallback(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult result) {
        result.getClass();
        // Throws ClassCastException if the result is anything other than a ChatListResponse.
        ApiClient.ChatListResponse chatResult = (ApiClient.ChatListResponse) result;
        application.getSession().userPoint = chatResult.userPoint;
        application.getSession().saveToPreferences(context);

        // The points are saved before this check, so they are stored even when the app is about to
        // close.
        if (chatResult.userType == 1) {
            Activity activity = (Activity) context;
            activity.getClass();
            ((MainActivity) activity).moveTaskToBack(true);
            ((MainActivity) context).finishAndRemoveTask();
            // Moving the task back and removing it only clear the screen; killing this process
            // ends the app, and the return skips the UI refresh below.
            Process.killProcess(Process.myPid());
            return;
        }

        MainActivity target = application.mainActivity;
        if (target != null) {
            target.refreshUserInfo();
            Application app = application;
            if (app.isFragmentVisible(app.mainActivity, app.tagFragmentChattngMsg)) {
                Application owner = application;
                Fragment findFragment = owner.findFragment(owner.mainActivity, owner.tagFragmentChattngMsg);
                findFragment.getClass();
                ChatFragment userMessageFragment = (ChatFragment) findFragment;
                userMessageFragment.updateMessageList(chatResult.chats);
                userMessageFragment.clearInput();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error message is used as a resource name in the app's string table, so the toast
        // shows the localized text stored under that name.
        int errorResId = context.getResources().getIdentifier(message, "string", context.getPackageName());
        Context ctx = this.context;
        ToastUtil.showToast(ctx, ctx.getString(errorResId));
    }
}
