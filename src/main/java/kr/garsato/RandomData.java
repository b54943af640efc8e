package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A random-call image of the waiting screen.
 */
@Getter
@Setter
public class RandomData {

    private int hitCount;
    private String imageText;
    private String imageUrl;
    private int no;
}
