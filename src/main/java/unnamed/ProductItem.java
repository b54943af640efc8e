package unnamed;

import java.util.Objects;

/**
 * One in-app product as the purchase screens list it. Two rows are the same product when their
 * productId matches, and show the same content when all four fields match.
 */
public class ProductItem {
    public String productId;
    /** Store title, for example "100 Coins+10 Bonus (App)". */
    public String title;
    /** Formatted price, for example "₩1,100". */
    public String price;
    public String type;

    public ProductItem(String productId, String title, String price, String type) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductItem)) return false;
        ProductItem other = (ProductItem) o;
        return Objects.equals(productId, other.productId) && Objects.equals(title, other.title)
                && Objects.equals(price, other.price) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, title, price, type);
    }
}
