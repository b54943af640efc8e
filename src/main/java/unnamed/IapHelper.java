package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrania.sdk.base.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class IapHelper {
    /**
     * Helper method to retrieve the response code from a given intent.
     *
     * @param intent The IAP action intent
     * @param tag    TAG for debug log
     * @return The response code, or 6 if the intent is null.
     */
    public static int getResponseCodeFromIntent(Intent intent, String tag) {
        // A null intent maps to code 6, the same code the bundle helpers use for null or malformed
        // input.
        if (intent == null) {
            Logger.w("IapHelper", "Got null intent!");
            return 6;
        }

        // getExtras() is null when the intent has no extras, and getResponseFromBundle then also
        // reports code 6.
        Bundle bundle = intent.getExtras();
        return getResponseFromBundle(bundle, tag).getResponseCode();
    }

    /**
     * Helper method to retrieve response code and message from a given intent.
     *
     * @param intent The IAP action intent
     */
    public static BillingResult getResponseFromIntent(Intent intent) {
        if (intent == null) {
            Logger.w("IapHelper", "Got null intent!");
            return createErrorResult(6);
        }

        // Unlike the bundle path, a missing code here becomes -1 rather than 0.
        int code = intent.getIntExtra("responseCode", -1);
        // The message is kept whenever the extra exists, even if its value reads back as null.
        if (intent.hasExtra("responseMessage")) {
            String msg = intent.getStringExtra("responseMessage");
            return BillingResult.newBuilder().setResponseCode(code).setMessage(msg).build();
        }
        // Without a message, the default text for the code is used.
        return createErrorResult(code);
    }

    /**
     * Helper method to retrieve response code and message from a bundle.
     *
     * @param bundle Bundle with response data.
     * @param tag    for debug log.
     * @return response data.
     */
    public static BillingResult getResponseFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            Logger.w(tag, "Unexpected null bundle received!");
            return createErrorResult(6);
        }
        Object rawCode = bundle.get("responseCode");
        Object rawMessage = bundle.get("responseMessage");
        // A message of any non-String type is treated as absent.
        String msg = rawMessage instanceof String ? (String) rawMessage : null;
        int code;
        // A missing code counts as success (0). Only a value of a non-Integer type becomes error
        // 6.
        if (rawCode == null) {
            Logger.v(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            code = 0;
        } else if (rawCode instanceof Integer) {
            code = (Integer) rawCode;
        } else {
            code = 6;
            Logger.w(tag, "Unexpected type for bundle response code: "
                                  + rawCode.getClass().getName());
        }
        if (msg != null) {
            return BillingResult.newBuilder().setResponseCode(code).setMessage(msg).build();
        }

        // Falls back to the default text for the code, so callers still get a message.
        return createErrorResult(code);
    }

    /**
     * Validates a bundle with owned items: the response code has to be OK and the
     * product id, purchase detail and purchase signature lists have to be present.
     *
     * @param bundle             Bundle with purchase data.
     * @param tag                TAG for debug log.
     * @param timestampFieldName Name of the calling operation, used in the log messages.
     * @return {@link BillingResult} Response code which indicates success or the reason for
     * failure.
     */
    public static BillingResult validateOwnedItems(Bundle bundle, String tag,
                                                   String timestampFieldName) {
        // Verify if bundle is null.
        if (bundle == null) {
            Logger.w(tag, String.format("%s got null owned items list", timestampFieldName));
            // Structural problems with the bundle are reported as 1001, distinct from the
            // service's own response codes.
            return createErrorResult(1001);
        }

        // Read the response sent in the bundle.
        BillingResult retResponse = getResponseFromBundle(bundle, tag);
        // If response code is not okay, return with appropriate response code.
        if (retResponse.getResponseCode() != 0) {
            // A non-zero service code is passed through as is, message included, so callers see
            // the service's reason.
            Logger.w(tag, String.format("%s failed. Response code: %s",
                                        timestampFieldName, retResponse.getResponseCode()));
            return retResponse;
        }

        // If bundle does not contain necessary details, return failure.
        if (!bundle.containsKey("productIdList")
            || !bundle.containsKey("purchaseDetailList")
            || !bundle.containsKey("purchaseSignatureList")) {
            Logger.w(tag, String.format("Bundle returned from %s doesn't contain required fields.",
                                        timestampFieldName));
            return createErrorResult(1001);
        }

        // containsKey alone does not prove a list. A key mapped to null or to a non-list value
        // reads back as null here.
        ArrayList<String> productIdList = bundle.getStringArrayList(
                "productIdList");
        ArrayList<String> purchaseDataList2 = bundle.getStringArrayList(
                "purchaseDetailList");
        ArrayList<String> purchaseSignatureList2 = bundle.getStringArrayList(
                "purchaseSignatureList");

        if (productIdList == null) {
            Logger.w(tag, String.format("Bundle returned from %s contains null Product ID list.",
                                        timestampFieldName));
            return createErrorResult(1001);
        }

        if (purchaseDataList2 == null) {
            Logger.w(tag, String.format("Bundle returned from %s contains null purchases list.",
                                        timestampFieldName));
            return createErrorResult(1001);
        }

        if (purchaseSignatureList2 == null) {
            Logger.w(tag, String.format("Bundle returned from %s contains null signatures list.",
                                        timestampFieldName));
            return createErrorResult(1001);
        }

        // List lengths are not compared. getPurchasesFromBundle stops at the shorter list.
        return createErrorResult(0);
    }

    /**
     * Creates a {@link Purchase} object based on the purchase data and signature.
     *
     * @param purchaseData      Purchase data.
     * @param purchaseSignature Signature for the given data.
     * @param billingKey        Billing key.
     * @return A Purchase object or {@code null} if data given is fairly incorrect.
     */
    public static Purchase createPurchaseData(String purchaseData,
                                              String purchaseSignature,
                                              String billingKey) {
        String msg;
        // Data and signature are required. billingKey may be null and is passed on as given.
        if (purchaseData != null && purchaseSignature != null) {
            try {
                return new Purchase(purchaseData, purchaseSignature, billingKey);
            } catch (JSONException e) {
                msg = "Got JSONException while parsing purchase data: " + e;
            }
        } else {
            msg = "Received a bad purchase data.";
        }
        // Every failure path logs once and returns null instead of throwing.
        Logger.w("IapHelper", msg);
        return null;
    }

    /**
     * Creates an immutable {@link PendingIntent} to start an {@link Activity},
     * updating any existing one.
     *
     * @param activity Activity context to create this PendingIntent.
     * @param intent   Intent to use create Pending Intent
     * @return A PendingIntent.
     */
    public static PendingIntent createPendingIntent(Activity activity, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, an intent matching an existing
        // PendingIntent replaces its extras instead of creating a second one. FLAG_IMMUTABLE is
        // required for apps targeting Android 12 or higher.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity,
                                                                0,
                                                                intent,
                                                                PendingIntent.FLAG_UPDATE_CURRENT
                                                                        | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Creates a request Bundle with the SDK version and the developer payload, if any.
     *
     * @param purchaseRequest        Request holding the developer payload.
     * @param inAppSdkLibraryVersion version string for Inapp SDK.
     * @return A Bundle to be passed through Iap Service.
     */
    public static Bundle buildDeveloperPayloadBundle(PurchaseRequest purchaseRequest,
                                                     String inAppSdkLibraryVersion) {
        Bundle params = new Bundle();
        params.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        String developerPayload = purchaseRequest.getDeveloperPayload();
        // TextUtils.isEmpty covers both null and empty payloads, so neither writes the key.
        if (!TextUtils.isEmpty(developerPayload)) {
            params.putString("developerPayload", developerPayload);
        }
        return params;
    }

    /**
     * Creates a request Bundle to purchase inApp product.
     *
     * @param purchaseFlowParams PurchaseFlowParams
     * @param inAppSdkLibraryVersion version string for Inapp SDK.
     */
    public static Bundle buildPurchaseBundle(PurchaseFlowParams purchaseFlowParams, String inAppSdkLibraryVersion) {
        Bundle params = new Bundle();
        params.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        // enableQuantity is always sent, even when count is omitted.
        params.putBoolean("enableQuantity", true);

        final int productCount = purchaseFlowParams.getQuantity();
        // A quantity of 1 or less sends no count key. For example, 3 sends count=3 and 1 sends
        // nothing.
        if (productCount > 1) {
            params.putInt("count", productCount);
        }

        final String gameUserId = purchaseFlowParams.getGameUserId();
        // promotionApplicable is only sent together with a non-empty gameUserId.
        if (!TextUtils.isEmpty(gameUserId)) {
            params.putString("gameUserId", gameUserId);
            final boolean isPromotionApplicable = purchaseFlowParams.isPromotionApplicable();
            params.putBoolean("promotionApplicable", isPromotionApplicable);
        }

        final int prorationMode = purchaseFlowParams.getProrationMode();
        // Proration mode 0 sends neither prorationMode nor oldPurchaseToken. A token is only sent
        // alongside a non-zero mode.
        if (prorationMode != 0) {
            params.putInt("prorationMode", prorationMode);
            final String oldPurchaseToken = purchaseFlowParams.getOldPurchaseToken();
            if (!TextUtils.isEmpty(oldPurchaseToken)) {
                params.putString("oldPurchaseToken", oldPurchaseToken);
            }
        }

        return params;
    }

    /**
     * Creates a request Bundle with the SDK library version.
     *
     * @param inAppSdkLibraryVersion version string for Inapp SDK.
     */
    public static Bundle buildVersionBundle(String inAppSdkLibraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        return bundle;
    }

    /**
     * Reads the purchases from a bundle, either from the purchase lists or from
     * the single purchase entries.
     *
     * @param bundle Bundle with the details of the purchase.
     * @return The purchases, or {@code null} if the bundle is null or holds no purchase.
     */
    public static List<Purchase> getPurchasesFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        List<String> purchaseDataList = bundle.getStringArrayList("purchaseDetailList");
        List<String> purchaseSignatureList = bundle.getStringArrayList("purchaseSignatureList");

        List<Purchase> purchaseList = new ArrayList<>();
        // This path is taken whenever both lists exist, even if empty, and then an empty list is
        // returned rather than null.
        if (purchaseDataList != null && purchaseSignatureList != null) {
            // Read the list of purchases and their signatures.
            for (int i = 0; i < purchaseDataList.size() && i < purchaseSignatureList.size(); i++) {
                String data = purchaseDataList.get(i);
                String signature = purchaseSignatureList.get(i);
                // List entries carry no billing key.
                Purchase purchase = createPurchaseData(data, signature, "");
                if (purchase != null) {
                    purchaseList.add(purchase);
                }
            }
            return purchaseList;
        }

        // Trying to read single purchase data.
        Logger.w("IapHelper", "Couldn't find purchase lists, trying to find single data.");
        // Any of these may be null. A null data or signature makes createPurchaseData return null.
        String data = bundle.getString("purchaseData");
        String signature = bundle.getString("purchaseSignature");
        String billingKey = bundle.getString("billingKey");
        Purchase purchase = createPurchaseData(data, signature, billingKey);
        if (purchase == null) {
            Logger.w("IapHelper", "Couldn't find single purchase data as well.");
            return null;
        }
        // Returning as a list.
        purchaseList.add(purchase);
        return purchaseList;
    }

    public static Bundle buildSimpleBundle(String inAppSdkLibraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        return bundle;
    }

    public static String getStoreCode(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Returns null both for a null bundle and for a missing key.
        return bundle.getString("storeCode", null);
    }

    /**
     * Creates a request Bundle with the enableQuantity and inAppSdkLibraryVersion params.
     */
    public static Bundle buildQuantityBundle(String inAppSdkLibraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        bundle.putBoolean("enableQuantity", true);
        return bundle;
    }

    /**
     * Creates a request Bundle with the inAppSdkLibraryVersion param.
     */
    public static Bundle buildMinimalBundle(String inAppSdkLibraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", inAppSdkLibraryVersion);
        return bundle;
    }

    /**
     * Creates a {@link BillingResult} with the given `code` and its default message.
     */
    public static BillingResult createErrorResult(int code) {
        // Used for success as well as errors, for example code 0 from validateOwnedItems.
        ResponseMessages errorMessage = new ResponseMessages();
        String message = errorMessage.get(code);
        return BillingResult.newBuilder().setResponseCode(code).setMessage(message).build();
    }
}
