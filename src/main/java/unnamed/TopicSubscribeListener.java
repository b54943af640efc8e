/*
 * Runs after sign-out completes, whatever its outcome. It unsubscribes the device from the
 * messaging topic for the user's gender, then opens LoginActivity, finishes the current activity
 * and clears all app data.
 */
package unnamed;

import kr.norlarix.R;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kr.norlarix.LoginActivity;

public class TopicSubscribeListener implements OnCompleteListener {

    public final AccountCallback accountCallback;

    public TopicSubscribeListener(AccountCallback accountCallback){
        this.accountCallback=accountCallback;
    }

    private void restartToLogin(final Task task) {
        final Intent intent = new Intent(accountCallback.settingsFragment.requireActivity(), LoginActivity.class);
        accountCallback.settingsFragment.requireActivity().startActivity(intent);
        accountCallback.settingsFragment.requireActivity().finish();
        // Data is cleared only after the activity switch has been requested.
        SettingsFragment.clearData(accountCallback.settingsFragment);
    }

    @Override
    public void onComplete(final Task task) {
        // Compares the session gender with the male label resource, so any other value, including
        // null, picks the female topic.
        boolean equals = accountCallback.settingsFragment.requireActivity().getString(R.string.gender_male).equals(accountCallback.settingsFragment.appContext.getSession().userGender);
        // topic is the prefix with a suffix for the user's sex
        String topic = equals
                ? accountCallback.settingsFragment.requireActivity().getString(R.string.topic_prefix) + "_male"
                : accountCallback.settingsFragment.requireActivity().getString(R.string.topic_prefix) + "_female";

        // The restart runs when unsubscribing completes, on success or failure, so a failed
        // unsubscribe still logs the user out.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(task2 -> restartToLogin(task2));
    }
}
