package kr.garsato;

/**
 * An in-app product: the server's catalogue entry joined with the store price.
 */
public class ProductDTO {

    private String bonus_point;
    private String name;
    private int no;
    private String ori_price;
    private String play_store_product_id;
    private String price;

    public void setBonus_point(int bonus_point) {
        this.bonus_point = String.valueOf(bonus_point);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOri_price(int ori_price) {
        this.ori_price = String.valueOf(ori_price);
    }

    public void setPlay_store_product_id(String play_store_product_id) {
        this.play_store_product_id = play_store_product_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBonus_point() {
        return bonus_point;
    }

    public String getName() {
        return name;
    }

    public String getOri_price() {
        return ori_price;
    }

    public String getPrice() {
        return price;
    }
}
