package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import kr.norlarix.Application;
import kr.norlarix.IncomingCallActivity;

/**
 * Acts on the outcome of a call cancel for the screen that made it: it either closes the
 * incoming-call screen or closes the call popup of the cancelled call type.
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
        // An incoming-call screen is only finished.
        if (Objects.equals(context.getClass(), IncomingCallActivity.class)) {
            ((IncomingCallActivity) this.context).finish();
            return;
        }
        // Success is ignored for a non-activity context. An activity context must be a
        // BaseActivity, or the cast throws.
        if (this.context instanceof Activity) {
            ((BaseActivity) this.context).hideOverlay();
            Application application = ApiClient.getApp(this.apiClient);
            // the call type selects which call popup is closed
            if (this.requestId == application.liveCallType) {
                application.removeFragment((FragmentActivity) this.context, application.tagFragmentPopupCall, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM);
                return;
            }
            // Any other call type closes the voice-call popup.
            application.removeFragment((FragmentActivity) this.context, application.tagFragmentPopupVoiceCall, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM);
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
