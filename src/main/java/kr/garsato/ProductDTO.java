package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * An in-app product: the server's catalogue entry joined with the store price.
 */
@Getter
@Setter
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

    public void setOri_price(int ori_price) {
        this.ori_price = String.valueOf(ori_price);
    }
}
