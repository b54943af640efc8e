/*
 * Sells in-app products through the Play Billing client and reports each purchase result to a
 * server task. onCreate binds the layout, shows the stored point total, then connects the billing
 * client and queries six product ids. The SkuDetails list from that query is kept in
 * skuDetailsArrayList and handed to GetInAppProductListAsynctask, while setTable shows a
 * ProductDTO list in the recycler. A buy tap reads the adapter's clicked position and starts
 * InAppBillingStartAsynctask and AdPartnerAsynctask. startPay stores payNo, which every later
 * PayResultAsynctask report carries, and launches the flow for the SkuDetails at the given index.
 * onPurchasesUpdated either consumes each purchase or reports the failure, and moveMain stores the
 * new point total.
 */
package kr.norlarix;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.garsato.ProductDTO;
import kr.norlarix.adapter.ProductListAdapter;
import kr.norlarix.asynctask.AdPartnerAsynctask;
import kr.norlarix.asynctask.GetInAppProductListAsynctask;
import kr.norlarix.asynctask.InAppBillingStartAsynctask;
import kr.norlarix.asynctask.PayResultAsynctask;
import kr.norlarix.databinding.ActivityInAppBillingBinding;
import kr.norlarix.listener.BindingLoadingAnimationListener;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingActivity extends CommonActivity implements View.OnClickListener, PurchasesUpdatedListener {
    private static final String TAG = "InAppBillingActivity";
    /**
     * Holds every view of this screen; it must be assigned before the overridden initLoading runs,
     * since that method reads its layouts.
     */
    private ActivityInAppBillingBinding billingBinding;
    /**
     * These shadow the superclass fields of the same names. The override never calls
     * super.initLoading, so the inherited alert and popup fields stay null and their fade methods
     * must not be used here.
     */
    private Animation loadingBackgroudFadeInAnim;
    private Animation loadingBackgroudFadeOutAnim;
    private ProductListAdapter productListAdapter;

    BillingClient billingClient;
    ArrayList<SkuDetails> skuDetailsArrayList;
    /**
     * Time of the last accepted buy tap, used to ignore repeat taps within 1000 ms.
     */
    long mLastClickTime;
    /**
     * payNo is set in startPay and sent with every result report. selectedPaytype uses -1 for
     * none, and onClick later reuses it for the adapter position.
     */
    int payNo = 0, selectedPaytype = -1;
    /**
     * Shared by the cancel and error branches of onPurchasesUpdated, so one throttle window covers
     * both kinds of report.
     */
    long mLastPayErrorTime = 0;
    String adId;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * posted runnables run on the UI thread.
     */
    Handler payWebhandler = new Handler();
    ConsumeResponseListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating comes first because initLoading reads the binding's layouts.
        billingBinding = ActivityInAppBillingBinding.inflate(getLayoutInflater());
        setContentView(billingBinding.getRoot());

        initLoading();

        int userPoint = Shared.getUserPoint(getApplicationContext());
        billingBinding.setPoint(Utils.setCntComma(userPoint));
        billingBinding.setIsKorean(MainActivity.isKorean);

        billingBinding.backKeyBtn.setOnClickListener(this);
        billingBinding.paymentBuyBtn.setOnClickListener(this);

        billingBinding.productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Setting 2 here means the -1 check in onClick passes from the start.
        selectedPaytype = 2;
        selectPaytype(2);

        setUpBillingClient();

    }

    @Override
    public void initLoading(){
        // Builds this screen's own loading animations, bound to the binding's background layout
        // through BindingLoadingAnimationListener.
        loadingBackgroudFadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        loadingBackgroudFadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        loadingBackgroudFadeInAnim.setAnimationListener(new BindingLoadingAnimationListener(this, billingBinding.loadingBackgroundLayout, Application.OPEN));
        loadingBackgroudFadeOutAnim.setAnimationListener(new BindingLoadingAnimationListener(this, billingBinding.loadingBackgroundLayout, Application.CLOSE));
    }

    public void setAnimationStart(){
        billingBinding.loadingBackgroundLayout.setVisibility(View.VISIBLE);
        billingBinding.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setAnimationEnd(){
        // The background becomes INVISIBLE and so keeps its space, while the loading layout
        // becomes GONE.
        billingBinding.loadingBackgroundLayout.setVisibility(View.INVISIBLE);
        billingBinding.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void nowLoading(){
        if(Build.VERSION.SDK_INT > 24) {
            billingBinding.loadingBackgroundLayout.startAnimation(loadingBackgroudFadeInAnim);
        }
        ImageView loadingIV = findViewById(R.id.loadingImageView);
        final AnimationDrawable backgroundDrawable = (AnimationDrawable)loadingIV.getBackground();
        // The method reference posts the same start call as a Runnable would, deferring it to the
        // view's message queue.
        loadingIV.post((backgroundDrawable)::start);
    }

    @Override
    public void removeLoading(){
        if(Build.VERSION.SDK_INT > 24){
            billingBinding.loadingBackgroundLayout.startAnimation(loadingBackgroudFadeOutAnim);
        }
        // Same steps as the superclass version, but applied to the binding's views and this
        // class's animations.
        billingBinding.loadingLayout.setVisibility(View.GONE);
    }

    private void setUpBillingClient(){
        skuDetailsArrayList = new ArrayList<>();
        // The consume in handlePurchase passes its own local listener rather than this field.
        listener = (billingResult, s) -> {
            int response = billingResult.getResponseCode();

        };
        // Loading is shown before connecting; on this path only a disconnect removes it.
        nowLoading();
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup returns anything other than OK, no product query is made.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    List<String> skuList = new ArrayList<> ();
                    skuList.add(getString(R.string.inapp_product_id_01));
                    skuList.add(getString(R.string.inapp_product_id_02));
                    skuList.add(getString(R.string.inapp_product_id_03));
                    skuList.add(getString(R.string.inapp_product_id_04));
                    skuList.add(getString(R.string.inapp_product_id_05));
                    skuList.add(getString(R.string.inapp_product_id_06));

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // All six ids are queried as one-time INAPP products.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(params.build(), (billingResult1, list) -> {
                        // The result replaces the empty list made at the start of this method. The
                        // list is cast to ArrayList because startPay and onClick index it by
                        // position.
                        skuDetailsArrayList = (ArrayList<SkuDetails>) list;
                        GetInAppProductListAsynctask getList = new GetInAppProductListAsynctask(InAppBillingActivity.this, skuDetailsArrayList);
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of waiting in the serial queue.
                        getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only hides the loading view; no reconnect is attempted here.
                removeLoading();
            }
        });
    }

    /**
     * 상품정보세팅
     * @param skuDetailsArrayList
     */
    public void setTable(ArrayList<ProductDTO> skuDetailsArrayList){
        // Each call builds a new adapter that replaces the previous one; onClick reads its click
        // position.
        productListAdapter = new ProductListAdapter(this, skuDetailsArrayList);
        billingBinding.productRecyclerView.setAdapter(productListAdapter);
    }

    public void updatePrice(ArrayList<SkuDetails> list){

    }
    /**
     * selectedProductIndex must be a valid position in skuDetailsArrayList, or get throws
     * IndexOutOfBoundsException. payNo is stored even when the client is not ready and no flow
     * starts.
     */
    public void startPay(int productId, int selectedProductIndex){
        SkuDetails skuDetails = skuDetailsArrayList.get(selectedProductIndex);
        Log.d("payNo", "startPay: "+productId);
        payNo = productId;
        if(billingClient.isReady()){
            launchbillProduct(skuDetails);
        }else{
            Log.d(TAG, "onClick: not ready");
        }
    }
    private void launchbillProduct(SkuDetails skuDetails){
        Log.d(TAG, "launchbillProduct:desc "+skuDetails.getDescription());
        Log.d(TAG, "launchbillProduct:desc "+skuDetails.getSku());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The outcome of the flow arrives later in onPurchasesUpdated, because this activity was
        // registered as the listener when the client was built.
        int response = billingClient.launchBillingFlow(this, flowParams).getResponseCode();
    }
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // An OK code with a null list fails this test and falls to the final else branch, where it
        // is reported with code OK.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
            if(list == null) return;
            for(Purchase purchase : list){
                Log.d("payNo", "onPurchasesUpdated: "+payNo);
                handlePurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            // A report within 1000 ms of the last one is dropped. Callbacks at 5000 ms and 5600 ms
            // send only the first; one at 6200 ms is sent, being 1200 ms after 5000.
            if(SystemClock.elapsedRealtime() - mLastPayErrorTime < 1000)
                return;
            mLastPayErrorTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "onPurchasesUpdated: cancel");
            PayResultAsynctask paytask = new PayResultAsynctask(this);
            // Argument order matches the success report: payNo, then an empty order id, then the
            // response code, then an empty sku.
            paytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payNo+"", "", billingResult.getResponseCode()+"", "");
        }else{
            if(SystemClock.elapsedRealtime() - mLastPayErrorTime < 1000)
                return;
            mLastPayErrorTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "onPurchasesUpdated: error"+billingResult.getDebugMessage());
            Log.d(TAG, "onPurchasesUpdated: error"+billingResult.getResponseCode());
            PayResultAsynctask paytask = new PayResultAsynctask(this);
            paytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payNo+"", "", billingResult.getResponseCode()+"", "");
        }
    }
    /**
     * Consuming by purchase token makes the product buyable again. A success report is sent only
     * when consumption returns OK; other consume results send nothing.
     */
    private void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("payNo", "handlePurchase: "+payNo);
                PayResultAsynctask paytask = new PayResultAsynctask(this);
                // Sends payNo, the order id, the consume response code and the sku as strings.
                paytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payNo+"", purchase.getOrderId(), billingResult.getResponseCode()+"", purchase.getSku());
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    private void selectPaytype(int payType){

        selectedPaytype = payType;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backKeyBtn:
                finish();
                break;
            case R.id.paymentBuyBtn :

                // Example: taps at 2000 ms and 2500 ms start only one purchase, because the second
                // is within 1000 ms of the first.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;}
                mLastClickTime = SystemClock.elapsedRealtime();

                if(selectedPaytype == -1){
                    Utils.makeToast(this,getString(R.string.pay_type_error));
                    return;
                }
                Log.d(TAG, "onClick:클릭 포지션 "+productListAdapter.getClickPosition());
                String productId;
                // The adapter's click position overwrites selectedPaytype and serves as the index
                // into skuDetailsArrayList, so productListAdapter must already be set by setTable.
                selectedPaytype = productListAdapter.getClickPosition();
                productId = skuDetailsArrayList.get(selectedPaytype).getSku();

                Log.d(TAG, "onClick:productId "+productId);
                InAppBillingStartAsynctask inApptask = new InAppBillingStartAsynctask(this);
                // Sends the product id and the position, as a string, to the start task.
                inApptask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, productId, selectedPaytype+"");

                //광고 웹 패킷
                AdPartnerAsynctask adPartnerAsynctask = new AdPartnerAsynctask(this);
                // The query string carries the user number from Application.
                adPartnerAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "?TYPE=T&UID="+Application.getUser_no());



                break;
        }
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a new thread.
     * The URL is then built and opened on the UI thread through payWebhandler.
     */
    private void goToWebPayment(){
        new Thread( () -> {

            try {

                adId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();

                payWebhandler.post(() -> {
                    try {
                        // Uses the in-memory user info when present, otherwise reads the stored
                        // copy from Shared.
                        if(Application.userInfo != null){
                            String userEmail = Application.userInfo.getString("user_email");
                            String userId = Application.userInfo.getString("user_id");
                            moveWebUrl(Application.payUrl+"?user_no="+Application.getUser_no()+"&user_point="+Application.getUser_point()+"&user_cash="+Application.getUser_cash()+"&user_email="+userEmail+"&user_id="+userId+"&user_adid="+adId);
                        }else{
                            JSONObject userInfo = Shared.getUserInfo(getApplicationContext());
                            int userPoint =  userInfo.getInt("user_point");
                            int userCash = userInfo.getInt("user_cash");
                            String userEmail = userInfo.getString("user_email");
                            String userId = userInfo.getString("user_id");
                            moveWebUrl(Application.payUrl+"?user_no="+Application.getUser_no()+"&user_point="+userPoint+"&user_cash="+userCash+"&user_email="+userEmail+"&user_id="+userId+"&user_adid="+adId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                e.printStackTrace();
            }

        }).start();



    }

    /**
     * Shows the success toast in Korean or English by MainActivity.isKorean, then writes the new
     * point to storage, to the in-memory user info and to the on-screen text.
     */
    public void moveMain(int point){
        if(MainActivity.isKorean){
            Toast.makeText(this, getString(R.string.pay_success_message), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, getString(R.string.pay_success_message_en), Toast.LENGTH_SHORT).show();
        }

        //update local userpoint
        Shared.updateUserPoint(getApplicationContext(), point);
        try {
            Application.userInfo.put("user_point", point);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //update bind ui userpoint
        billingBinding.pcMyPointTextView.setText(String.valueOf(point));
    }
}
