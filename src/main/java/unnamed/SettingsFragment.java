/*
 * Screen for withdrawing the account. onCreateView inflates the layout, keeps the help button,
 * info text, agreement check box and delete button, and routes both button clicks to onClick. The
 * delete button calls requestAccountDeletion only if the check box is ticked. That call sends the
 * session's user number to the API client with an AccountCallback, which goes on through sign-out
 * and TopicSubscribeListener and ends in clearAppData.
 */
package unnamed;

import kr.norlarix.R;

import android.animation.Animator;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

/*
탈퇴
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    public Button deleteAccountButton;
    public CheckBox agreeCheckBox;
    public ImageButton helpButton;
    public TextView infoText;

    /**
     * Static entry used by TopicSubscribeListener to wipe app data after the login screen is
     * started.
     */
    public static void clearData(final SettingsFragment settingsFragment) {
        settingsFragment.clearAppData();
    }

    @Override
    public Animator onCreateAnimator(int i, boolean z, int i2) {
        return super.onCreateAnimator(i, z, i2);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);

        helpButton = view.findViewById(R.id.help_button);
        infoText = view.findViewById(R.id.info_text);
        agreeCheckBox = view.findViewById(R.id.agree_check_box);
        deleteAccountButton = view.findViewById(R.id.delete_account_button);

        helpButton.setOnClickListener(this);
        deleteAccountButton.setOnClickListener(this);

        return view;
    }

    /**
     * clearApplicationUserData removes all of the app's data and, on the platform, stops the
     * process, so it comes last in the withdrawal flow.
     */
    public final void clearAppData() {
        ((ActivityManager) requireActivity().getSystemService("activity")).clearApplicationUserData();
    }

    /**
     * An instance method, so an existing fragment is needed to make another; the arguments bundle
     * is empty.
     */
    public SettingsFragment newInstance() {
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(new Bundle());
        return settingsFragment;
    }

    public final void requestAccountDeletion() {
        appContext.getApiClient().setUserOut(requireActivity(),appContext.getSession().userNo,new AccountCallback(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.help_button) {
            // Closes this screen; returns right away so it never reaches the deletion branch.
            appContext.removeFragment(requireActivity(), appContext.tagFragmentRequestDataRemove, R.anim.enter, R.anim.exit);
            return;
        }
        if (id == R.id.delete_account_button) {
            if (agreeCheckBox.isChecked()) {
                requestAccountDeletion();
            } else {
                ToastUtil.showToast(requireActivity(),getString(R.string.withdraw_agree_required));
            }
        }
    }
}
