package unnamed;

import java.util.ArrayList;

/**
 * What a store billing helper (GoogleBillingHelper, OtherBillingHelper) reports to the purchase
 * screen that created it (InAppActivity, PurchaseFragment).
 */
public interface BillingCallback {
    /**
     * The store connection is set up; the screen asks the helper for the product list.
     */
    void onRefreshRequested();

    /**
     * The store's product list, one row per product.
     */
    void onPurchasesLoaded(ArrayList<ProductItem> purchases);

    /**
     * true once a purchase has been verified by the server and consumed.
     */
    void onConnectionChanged(boolean connected);

    /**
     * A store error, given as the name of its response code.
     */
    void onError(String error);
}
