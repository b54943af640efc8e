/*
 * Shows six product options, tracks which one the user picked, and starts a purchase through one
 * of two billing helpers, chosen once in onCreateView from app.storeName. Tapping an option
 * restyles all six and copies that option's tag into selectedId. Confirm then needs a non-empty
 * selectedId and a matching entry in items, which only onPurchasesLoaded fills. The non-google
 * helper also drives an update, reconnect and sign-in chain: onUpdateRequired leads to
 * launchUpdateOrInstall, then on success to a setup listener and startConnection, while startLogin
 * leads to a dialog whose OK button starts sign-in.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.lanrania.sdk.auth.SignInResult
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.PurchaseData
import kotlinx.coroutines.launch
import kr.norlarix.R
import kr.norlarix.databinding.FragmentPurchaseBinding
import kr.norlarix.purchases.activity.InAppActivity

import java.util.ArrayList
import java.util.Objects

/**
 * Six-option purchase screen. It picks the google or the other billing helper from
 * app.storeName.
 */
class PurchaseFragment : BaseFragment(), BillingCallback, PurchaseListener {
    /**
     * Null until onPurchasesLoaded delivers the list; while it is null, onConfirmClick does
     * nothing.
     */
    private var items: ArrayList<ProductItem>? = null
    /**
     * Only one of the two helpers is created in onCreateView; the other stays null, so every ?.
     * call on it is skipped.
     */
    private var googleHelper: GoogleBillingHelper? = null
    private var otherHelper: OtherBillingHelper? = null

    private lateinit var binding: FragmentPurchaseBinding
    /**
     * Index 0 to 5 of the last tapped option, in on-screen order; -1 before any tap.
     */
    private var selectedIndex = -1
    /**
     * Product id of the selected option, copied from its view tag by styleLayout; empty means
     * nothing has been picked yet.
     */
    private var selectedId: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPurchaseBinding.inflate(inflater)

        // The match is exact and case-sensitive; any other store name, such as "Google", goes to
        // the other helper.
        if (app.storeName.equals("google")) {
            googleHelper = GoogleBillingHelper(Objects.requireNonNull(requireActivity()), this, "")
        } else {
            otherHelper = OtherBillingHelper(Objects.requireNonNull(requireActivity()), this)
        }
        // These tags are the product ids compared with ProductItem.productId when confirming, so
        // they must match the ids in the loaded items.
        binding.firstOption.tag = "nmc_01"
        binding.secondOption.tag = "nmc_02"
        binding.thirdOption.tag = "nmc_03"

        binding.fourthOption.tag = "nmc_04"
        binding.fifthOption.tag = "nmc_05"
        binding.sixthOption.tag = "nmc_06"

        binding.nextButton.setOnClickListener(this::onNextClick)
        // Each option handler casts its view to RelativeLayout, so the six option views must stay
        // RelativeLayouts in the layout.
        binding.firstOption.setOnClickListener(this::onFirstOptionClick)
        binding.secondOption.setOnClickListener(this::onSecondOptionClick)
        binding.thirdOption.setOnClickListener(this::onThirdOptionClick)
        binding.fourthOption.setOnClickListener(this::onFourthOptionClick)
        binding.fifthOption.setOnClickListener(this::onFifthOptionClick)
        binding.sixthOption.setOnClickListener(this::onSixthOptionClick)
        binding.confirmButton.setOnClickListener(this::onConfirmClick)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the google helper is told to end its connection here.
        googleHelper?.endConnection()
    }

    private fun onFirstOptionClick(view: View?) {
        selectedIndex = 0
        styleLayout(view as RelativeLayout)

    }

    private fun onNextClick(view: View?) {
        (activity as BaseActivity).hideOverlay()
        startActivity(Intent(activity, InAppActivity::class.java))
        // Called right after startActivity so the enter and exit animations apply to that
        // transition.
        activity?.overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    private fun onConfirmClick(view: View?) {

        // selectedId starts empty, so confirming before tapping any option only shows the toast.
        if (TextUtils.isEmpty(selectedId)) {
            ToastUtil.showToast(activity, getString(R.string.select_item_required))
            return
        }

        // A purchase starts only when exactly one loaded product has the selected id; with items
        // still null, no match, or a duplicated id, the tap is dropped silently. Example: items
        // with ids nmc_01 and nmc_02 and selectedId nmc_02 give one match and proceed.
        items
            ?.filter { it.productId == selectedId }
            ?.let { list ->
                if (list.size == 1) {
                    if (app.storeName.equals("google")) {
                        // The google path queries purchases for the id and user, while the other
                        // path launches the purchase flow directly.
                        googleHelper?.queryPurchases(selectedId, app.session.userId)
                    } else {
                        otherHelper?.launchPurchaseFlow(selectedId, app.session.userId)
                    }
                }
            }

    }

    fun onSecondOptionClick(view: View?) {
        selectedIndex = 1
        styleLayout(view as RelativeLayout)
    }

    fun onThirdOptionClick(view: View?) {
        selectedIndex = 2
        styleLayout(view as RelativeLayout)
    }

    fun onFourthOptionClick(view: View?) {
        selectedIndex = 3
        styleLayout(view as RelativeLayout)
    }

    fun onFifthOptionClick(view: View?) {
        selectedIndex = 4
        styleLayout(view as RelativeLayout)
    }

    fun onSixthOptionClick(view: View?) {
        selectedIndex = 5
        styleLayout(view as RelativeLayout)
    }


    override fun startLogin() {
        // Passing null means a successful sign-in runs no follow-up action.
        launchLoginFlow3(null)
    }

    override fun onPurchaseResult(purchase: PurchaseData, result: IapResult) {
    }

    fun onPurchaseClientSetupFinished(resultCode: IapResult, storeCode: String?) {
        // Only success is logged; a failed setup leaves no trace here.
        if (resultCode.isSuccess()) {
            Log.d(TAG, "onPurchaseClientSetupFinished: storeCode: $storeCode")
        }
    }

    override fun onPurchasesLoaded(items0: ArrayList<ProductItem>) {
        // Replaces any earlier list rather than merging, so confirm always checks the latest
        // delivery.
        items = items0
        items0.forEach {
            Log.e(TAG, "id : " + it.productId)
        }

    }

    override fun onError(error: String?) {

    }

    override fun onConnectionChanged(loading: Boolean) {

    }

    override fun onRefreshRequested() {
        // Tied to the fragment's lifecycle, so the query is cancelled once the fragment is
        // destroyed; with the other store, googleHelper is null and nothing runs.
        lifecycleScope.launch {
            googleHelper?.querySkuDetails()
        }
    }

    override fun onUpdateRequired() {
        registerUpdateListener()
    }

    private fun registerUpdateListener() {
        otherHelper?.launchUpdateOrInstall {
            onUpdateResult(it)
        }
    }

    fun onUpdateResult(result: IapResult) {
        if (result.isSuccess()) {
            // The restart is posted through the helper instead of being run inside the update
            // callback.
            otherHelper?.post {
                launchUpdateOrInstall2()
            }
        }else {
            // A failed update result ends the chain here, so no reconnect or setup listener
            // follows.
            Log.w(TAG, "launchUpdateOrInstall() got an error response code: " + result.responseCode)
        }
    }

    fun launchUpdateOrInstall2() {
        // The setup listener is registered before startConnection so it is in place when the
        // connection reports its setup result.
        registerPurchaseListener()
        otherHelper?.startConnection()
    }

    fun registerPurchaseListener() {
        otherHelper?.setOnSetupFinishedListener { resultCode, storeCode ->
            onPurchaseClientSetupFinished(
                resultCode, storeCode
            )
        }
    }
    /**
     * fragment is used only for its TAG; the runnable runs only when sign-in succeeds.
     */
    fun handleSignInResult(runnable: Runnable?, fragment: PurchaseFragment, result: SignInResult) {
        if (result.isSuccessful) {
            runnable?.run()
        } else {
            Log.w(fragment.TAG, "launchLoginFlow() got an error response code: " + result.code)
        }
    }
    /**
     * Cancel has no listener, so it just dismisses the dialog and nothing follows.
     */
    private fun showDialog(message: CharSequence, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }

    private fun launchLoginFlow3(runnable: Runnable?) {
        Log.e(TAG, "launchLoginFlow")
        // The fixed Korean prompt is shown with OK and Cancel; only OK leads to
        // onLoginDialogPositive.
        showDialog(
            "스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?"
        ) { dialog: DialogInterface?, which: Int -> onLoginDialogPositive(runnable, dialog, which) }
    }

    fun onLoginDialogPositive(runnable: Runnable?, dialog: DialogInterface?, which: Int) {
        // dialog and which are ignored; with the google store otherHelper is null, so OK starts no
        // sign-in.
        otherHelper?.launchSignInFlow { result ->
            handleSignInResult(runnable, this, result)
        }
    }

    /**
     * Resets all six options to the unselected background and text colour, then highlights the
     * given one and records its tag. Each option must hold a LinearLayout at child 0 whose child 1
     * is a TextView, and a LinearLayout at child 1 whose child 0 is a TextView; any other
     * structure throws a ClassCastException.
     */
    fun styleLayout(layout: RelativeLayout) {
        binding.firstOption.setBackgroundResource(R.drawable.option_background)
        binding.secondOption.setBackgroundResource(R.drawable.option_background)
        binding.thirdOption.setBackgroundResource(R.drawable.option_background)
        binding.fourthOption.setBackgroundResource(R.drawable.option_background)
        binding.fifthOption.setBackgroundResource(R.drawable.option_background)
        binding.sixthOption.setBackgroundResource(R.drawable.option_background)

        (binding.firstOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.firstOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }

        (binding.secondOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.secondOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }

        (binding.thirdOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.thirdOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.fourthOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.fourthOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.fifthOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.fifthOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.sixthOption.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }
        (binding.sixthOption.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text
                )
            )
        }

        // Applied after the reset so the tapped option is the only one left highlighted.
        layout.setBackgroundResource(R.drawable.option_background_selected)
        (layout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text_selected
                )
            )
        }
        (layout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            (it as TextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.option_text_selected
                )
            )
        }

        // Example: tapping the third option gives tag nmc_03, so selectedId becomes nmc_03; the
        // tag must be a String or the cast throws.
        selectedId = layout.tag as String
    }
}
