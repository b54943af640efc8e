package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;

import kr.norlarix.IncomingCallActivity;

/**
 * Acts on the outcome of a call request for the screen that made it: it either closes the
 * incoming-call screen or opens a chat room.
 */
public final class CallRequestCallback implements ApiClient.ResponseCallback {

    public final Context context;
    public final int requestId;
    public final ApiClient apiClient;

    public CallRequestCallback(Context context, int requestId, ApiClient apiClient) {
        this.context = context;
        this.requestId = requestId;
        this.apiClient = apiClient;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult baseResult) {
        // An incoming-call screen is only finished. No chat room is opened from it.
        if (ClassUtil.isSameClass(context.getClass(), IncomingCallActivity.class)) {
            Object obj = this.context;
            ((IncomingCallActivity) obj).finish();
            return;
        }
        // Success is ignored for a non-activity context. An activity context must be both a
        // BaseActivity and a ChatRoom, or a cast throws.
        if (this.context instanceof Activity) {
            Object obj = this.context;
            ((BaseActivity) obj).dismissProgress();
            ApiClient apiClient = this.apiClient;
            // the request id selects which target is opened
            if (this.requestId == ApiClient.getApp(apiClient).callType) {
                MainApplication application = ApiClient.getApp(this.apiClient);
                Object obj2 = this.context;
                application.openChatRoom((ChatRoom) obj2, ApiClient.getApp(this.apiClient).primaryTarget, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM);
                return;
            }
            // Any request id other than the app's callType opens the secondary target.
            MainApplication application2 = ApiClient.getApp(this.apiClient);
            Object obj22 = this.context;
            application2.openChatRoom((ChatRoom) obj22, ApiClient.getApp(this.apiClient).secondaryTarget, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The result code is ignored, and msg must be the name of a string resource in this
        // package. getIdentifier returns 0 when no resource matches, and getString then throws.
        int id2 = context.getResources().getIdentifier(msg, "string", context.getPackageName());
        ToastUtil.showToast(this.context, context.getString(id2));
    }
}
