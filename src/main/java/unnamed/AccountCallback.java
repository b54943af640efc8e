package unnamed;

public class AccountCallback implements ApiService.ResponseCallback {
    public final SettingsFragment settingsFragment;

    public AccountCallback(SettingsFragment settingsFragment){
        this.settingsFragment=settingsFragment;
    }

    /**
     * Runs only after the server accepts deletion; sign-out then continues the chain.
     */
    @Override
    public void onSuccess2(ApiService.BaseResult baseResult) {
        SessionManager.getInstance().signOut(settingsFragment.F1()).addOnCompleteListener(new TopicSubscribeListener(this));
    }

    @Override
    public void onError(int i10, String str) {
        // The error text is looked up as a string resource name; getIdentifier gives 0 if no such
        // name exists.
        int identifier = settingsFragment.a0().getIdentifier(str, "string", settingsFragment.s().getPackageName());
        ToastUtil.show(settingsFragment.s(),settingsFragment.g0(identifier));
    }
}
