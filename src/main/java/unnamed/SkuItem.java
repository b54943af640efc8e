package unnamed;

/**
 * A Google Play product row, built by GoogleBillingHelper from the store's product details. The
 * sku is the product id; the description shown for the row is the store title.
 */
public class SkuItem extends ProductItem {
    public String offerToken = "";

    public SkuItem(String sku) {
        super(sku, "", "", "");
    }

    public SkuItem setType(String type) {
        this.type = type;
        return this;
    }

    public SkuItem setPrice(String price) {
        this.price = price;
        return this;
    }

    public SkuItem setOfferToken(String offerToken) {
        this.offerToken = offerToken;
        return this;
    }

    public SkuItem setDescription(String description) {
        this.title = description;
        return this;
    }

    public String getSku() {
        return productId;
    }

    public String getOfferToken() {
        return offerToken;
    }
}
