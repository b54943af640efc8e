package unnamed;

import java.io.Serializable;

/**
 * One entry of the ranking / random-partner image list (random_list of getWaitingMainCall).
 */
public final class RandomImageInfo implements Serializable {
    public int no;
    public String imageUrl = "";
    public String imageText = "";
    public int hitCount;
}
