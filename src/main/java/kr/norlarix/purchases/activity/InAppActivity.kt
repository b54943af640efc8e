/*
 * Shows the store's in-app products as a selectable list and starts a purchase for the chosen row.
 * onCreate creates a billing helper for one store and leaves the other null, so every `?.` call to
 * the unused helper does nothing. Helper callbacks drive the rest of the flow. onPurchasesLoaded
 * sorts the products and hands them to PurchaseListAdapter, which owns the checked row.
 * onPurchaseClick reads that row back and passes its productId and the session userId to the
 * active helper. The companion functions receive the activity as a parameter, so they can read and
 * change its private fields.
 */
package kr.norlarix.purchases.activity

import kr.norlarix.R

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanrania.sdk.auth.SignInResult
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.PurchaseData
import java.util.Collections
import kotlinx.coroutines.launch
import kr.norlarix.databinding.ActivityInAppBinding
import kr.norlarix.databinding.ItemPurchaseBinding
import unnamed.BaseActivity
import unnamed.BillingCallback
import unnamed.GoogleBillingHelper
import unnamed.OtherBillingCallback
import unnamed.OtherBillingHelper
import unnamed.ProductItem
import unnamed.ToastUtil

/**
 * Implements both store callback interfaces and takes `app`, `TAG`, initBaseViews and hideProgress
 * from BaseActivity. The activity registers itself as the callback for whichever helper it
 * creates.
 */
class InAppActivity : BaseActivity(), BillingCallback, OtherBillingCallback {

    private var googleClient: GoogleBillingHelper? = null       //구글플레이 클라이언트
    private var oneStoreClient: OtherBillingHelper? = null      //원스토어 클라이언트

    private lateinit var binding: ActivityInAppBinding
    private var purchaseList: ArrayList<ProductItem>? = null
    /**
     * -1 means nothing has been chosen. onCreate sets it to 2 to match the adapter's starting
     * selection, and onPurchaseClick replaces it with the adapter's checked position.
     */
    private var selectedIndex = -1
    /**
     * Created with the activity, so it keeps its selection state until submitList fills it in
     * setupRecyclerView.
     */
    private val adapter = PurchaseListAdapter()

    companion object {
        // 숫자만 추출하여 비교한다
        private fun comparePurchaseVersions(a: ProductItem, b: ProductItem): Int {
            // Only the digits of each price are kept, so "1,200" becomes "1200". A price with no
            // digits, or with more digits than an Int holds, makes parseInt throw.
            val va = a.price.filter(Char::isDigit)
            val vb = b.price.filter(Char::isDigit)
            val ia = Integer.parseInt(va)
            val ib = Integer.parseInt(vb)
            /**
             * 타입이 같으면 숫자를 비교하고, 다르면 첫 번째 상품의 숫자를 그대로 반환한다.
             */
            return if ( a.type == b.type ) {
                // Example: two products of the same type priced "1,200" and "12,000" compare as
                // 1200 against 12000, so the cheaper one sorts first.
                ia.compareTo(ib)
            }else {
                ia
            }
        }

        // Registers the setup listener before starting the connection, so the setup result can be
        // logged when it arrives.
        private fun startUpdateFlow(screen: InAppActivity) {
            screen.registerPurchaseListener()
            screen.oneStoreClient?.startConnection()
        }

        // onSuccess may be null, as it is when requestLogin starts the flow. A failed sign-in is
        // only logged with its code.
        private fun handleLoginResult(onSuccess: Runnable?, a: InAppActivity, signInResult: SignInResult) {
            if ( signInResult.isSuccessful ) {
                onSuccess?.run()
            }else {
                Log.w(a.TAG, "launchLoginFlow() got an error response code: ${signInResult.code}")
            }
        }

        // Runs after launchUpdateOrInstall finishes. Only a successful result hands
        // startUpdateFlow to oneStoreClient.post.
        private fun handleUpdateResult(a: InAppActivity, result: IapResult) {
            if ( result.isSuccess ) {
                a.oneStoreClient?.post {
                    startUpdateFlow(a)
                }
            }else {
                Log.w(a.TAG, "launchUpdateOrInstall() got an error response code: ${result.responseCode}")
            }
        }

        // Does nothing while the product list is null or empty.
        private fun onPurchaseClick(a: InAppActivity, view: View) {
            val purchaseList = a.purchaseList
            if ( !purchaseList.isNullOrEmpty() ) {
                // Because onCreate sets selectedIndex to 2, this branch is reached only if
                // selectedIndex is -1 for some other reason.
                if ( a.selectedIndex == -1 ) {
                    ToastUtil.showToast(a, a.getString(R.string.noItemSelected))     //선택된 아이템 없음
                    return
                }
                /**
                 * 유저가 선택한 아이템의 인덱스 값을 어댑터로부터 전달 받습니다.
                 */
                a.selectedIndex = a.adapter.getCheckedPosition()
                // The "google" store name checks purchases through googleClient. Any other store
                // name launches the purchase flow on oneStoreClient. Both paths use the productId
                // at selectedIndex.
                if ( a.app.storeName == "google" ) {
                    a.googleClient?.queryPurchases(
                        purchaseList[a.selectedIndex].productId,
                        a.app.session.userId
                    )
                }else {
                    a.oneStoreClient?.launchPurchaseFlow(
                        purchaseList[a.selectedIndex].productId,
                        a.app.session.userId
                    )
                }
            }
        }

        private fun onBackClicked(a: InAppActivity, view: View) {
            a.finish()
        }

        // Only a successful setup is logged, with the store code it reports. A failure produces no
        // output here.
        private fun onPurchaseClientSetup(a: InAppActivity, result: IapResult, storeCode: String?) {
            if ( result.isSuccess ) {
                Log.d(a.TAG, "onPurchaseClientSetupFinished: storeCode: $storeCode")
            }
        }

        // The dialog and which arguments are not used. Pressing OK starts the sign-in flow, and
        // its result goes to handleLoginResult.
        private fun onLoginDialogConfirmed(a: InAppActivity, onSuccess: Runnable?, dialog: DialogInterface, which: Int) {
            a.oneStoreClient?.launchSignInFlow { result ->
                handleLoginResult(onSuccess, a, result)
            }
        }
    }

    /**
     * Rebuilds purchaseList as a new list each time, so products from an earlier call are not
     * kept.
     */
    override fun onPurchasesLoaded(purchases: ArrayList<ProductItem>) {
        purchaseList = ArrayList()
        // Collections.sort reorders the caller's list in place before it is copied.
        Collections.sort(purchases, comparator)
        for ( purchase in purchases ) {
            purchaseList?.add(purchase)
        }
        // The list is attached on the UI thread. Because lifecycleScope is used, the work is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            runOnUiThread {
                setupRecyclerView()
            }
        }
    }

    private val comparator: Comparator<ProductItem> = Comparator { a, b ->
        comparePurchaseVersions(a, b)
    }

    private fun setupRecyclerView() {
        // With no item animator, the paired notifyItemChanged calls made on each selection redraw
        // the rows without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // hideProgress runs only after the list has been submitted.
        adapter.submitList(purchaseList)
        hideProgress()
    }

    private fun launchLoginFlow2(onSuccess: Runnable?) {
        Log.e(TAG, "launchLoginFlow")
        // The fixed message asks the user to confirm. Cancel closes the dialog with no action, and
        // OK goes to onLoginDialogConfirmed.
        showConfirmDialog(
            "\uc2a4\ud1a0\uc5b4 \uacc4\uc815 \uc815\ubcf4\ub97c \ud655\uc778 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ub85c\uadf8\uc778 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?"
        ) { dialog, which ->
            onLoginDialogConfirmed(this, onSuccess, dialog, which)
        }
    }

    fun updateDisplayMode(userChoice: Int) {
        // The toast follows ToastUtil.isKorean(), not userChoice.
        if ( ToastUtil.isKorean() ) {
            Toast.makeText(this, getString(R.string.modeChangedEnabled), Toast.LENGTH_SHORT).show()
        }else {
            Toast.makeText(this, getString(R.string.modeChangedDisabled), Toast.LENGTH_SHORT).show()
        }
        // The chosen value is stored in the session's userPoint field, and the label shows it
        // through formatNumber.
        app.session.userPoint = userChoice
        // The balance is stored in the session first, then persisted before the label is refreshed.
        app.session.saveToPreferences(this@InAppActivity)
        binding.modeText.text = ToastUtil.formatNumber(userChoice)
    }

    private fun registerPurchaseListener() {
        // The listener only logs the setup result. It is registered from startUpdateFlow, just
        // before startConnection.
        oneStoreClient?.setOnSetupFinishedListener { result, storeCode ->
            onPurchaseClientSetup(this, result, storeCode)
        }
    }

    /**
     * 스토어 종류에 따라 상품 정보를 요청한다.
     */
    override fun onRefreshRequested() {
        // Only one helper is non-null, so the branch that matches storeName is the one that can
        // act.
        lifecycleScope.launch {
            if ( app.storeName == "google" ) {
                googleClient?.querySkuDetails()
            }else {
                oneStoreClient?.queryProducts()
            }
        }
    }

    override fun onConnectionChanged(a: Boolean) {
    }

    override fun onStoreMessage(storeCode: String?) {
    }

    override fun onError(error: String?) {
        Log.w(TAG, "billing error: $error")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_in_app)
        initBaseViews()

        // The choice made here holds for the activity's lifetime. Every later branch on storeName
        // expects the same helper to exist.
        if ( app.storeName == "google" ) {  //구글플레이
            googleClient = GoogleBillingHelper(this, this, "")
        }else { //원스토어
            oneStoreClient = OtherBillingHelper(this, this)
        }

        /**
         * 데이터 바인딩
         */
        val mode = app.session.userPoint
        // The mode label and its enabled flag are bound once here. updateDisplayMode refreshes
        // only the text later.
        binding.setModeLabel(ToastUtil.formatNumber(mode))
        binding.setModeEnabled(ToastUtil.isKorean())
        /**
         * 이벤트 바인딩
         */
        binding.backButton.setOnClickListener { view ->
            onBackClicked(this, view)
        }
        binding.purchaseButton.setOnClickListener { view ->
            onPurchaseClick(this, view)
        }
        // Sets the same starting index as PurchaseListAdapter.selectedPosition, so the activity
        // and adapter agree before any tap.
        selectedIndex = 2
        setSelectedIndex(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whichever helper was never created is null and is skipped.
        googleClient?.endConnection()
        oneStoreClient?.endConnection()
    }

    private fun setSelectedIndex(idx: Int) {
        selectedIndex = idx
    }

    /**
     * The OK button runs the listener passed in. The cancel button has a null listener, so it only
     * closes the dialog.
     */
    private fun showConfirmDialog(message: CharSequence, l: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, l)
            .setNegativeButton(android.R.string.cancel, null).create().show()
    }

    private fun queryPurchases() {
        // This starts the update or install step first. Only a successful result goes on to
        // connect in startUpdateFlow.
        oneStoreClient?.launchUpdateOrInstall {
            handleUpdateResult(this, it)
        }
    }

    override fun onPurchasesUpdated(purchase: PurchaseData, result: IapResult) {
    }

    /**
     * The helper's request for an update is answered by the update-or-install flow.
     */
    override fun onNeedUpdate() {
        queryPurchases()
    }

    override fun requestLogin() {
        // Passes no success action, so a successful sign-in only closes the flow and nothing else
        // happens.
        launchLoginFlow2(null)
    }

    /**
     * Holds the single checked position itself, and the activity reads it back through
     * getCheckedPosition.
     */
    class PurchaseListAdapter : ListAdapter<ProductItem, RecyclerView.ViewHolder>(diffCallback) {

        companion object {
            /**
             * Rows are matched by productId and compared for content with equals.
             */
            val diffCallback = object : DiffUtil.ItemCallback<ProductItem>() {
                override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
                    return oldItem.productId == newItem.productId
                }

                override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
                    return oldItem == newItem
                }
            }
        }

        val tag: String = PurchaseListAdapter::class.java.simpleName
        /**
         * Starts at 2, which is the third row. A tap changes it in either listener inside bind.
         */
        private var selectedPosition = 2

        fun getCheckedPosition(): Int {
            return selectedPosition
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            (holder as ItemViewHolder).bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding = ItemPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(itemBinding)
        }

        inner class ItemViewHolder(val binding: ItemPurchaseBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: ProductItem) {
                // 제목에서 "(" 앞부분을 "+" 기준으로 나누어 이름과 추가 정보를 표시한다
                val parts = item.title.split("(")
                // Example: for the title "Gold 100+20 (App)", the name shown is "Gold 100" and the
                // bonus is "+ 20 ". A third piece split off by another "+" is not shown.
                val titleParts = parts[0].split("+")
                binding.titleText.text = titleParts[0]
                if ( titleParts.size > 1 ) {
                    binding.bonusText.text = "+ " + titleParts[1]
                    binding.bonusText.setTextColor(Color.RED)
                }else {
                    binding.bonusText.text = ""
                }
                binding.priceText.text = item.price
                // Clearing the listener first stops the isChecked assignment below from running
                // the selection logic on a recycled holder.
                binding.checkBox.setOnCheckedChangeListener(null)
                binding.checkBox.isChecked = selectedPosition == adapterPosition
                // Any check change moves the selection to this row. Rebinding both the new and
                // previous rows leaves only one row checked.
                binding.checkBox.setOnCheckedChangeListener { _, _ ->
                    val previous = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(adapterPosition)
                    notifyItemChanged(previous)
                }
                // A tap anywhere on the row selects it the same way the checkbox does.
                binding.itemLayout.setOnClickListener {
                    val previous = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(adapterPosition)
                    notifyItemChanged(previous)
                }
            }
        }
    }
}
