/*
 * Handles the server reply to the account-removal request: success signs the user out and passes
 * completion to TopicSubscribeListener, while an error shows a toast.
 */
package unnamed;

import com.firebase.ui.auth.AuthUI;

public class AccountCallback implements ApiClient.ResponseCallback {
    public final SettingsFragment settingsFragment;

    public AccountCallback(SettingsFragment settingsFragment){
        this.settingsFragment=settingsFragment;
    }

    @Override
    public void onSuccess2(ApiClient.BaseResult baseResult) {
        AuthUI.getInstance().signOut(settingsFragment.requireActivity()).addOnCompleteListener(new TopicSubscribeListener(this));
    }

    @Override
    public void onError(int i10, String str) {
        // str is looked up as a string-resource name, and an unknown name yields identifier 0.
        int identifier = settingsFragment.getResources().getIdentifier(str, "string", settingsFragment.requireContext().getPackageName());
        ToastUtil.showToast(settingsFragment.requireContext(),settingsFragment.getString(identifier));
    }
}
