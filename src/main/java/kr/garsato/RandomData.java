package kr.garsato;

/**
 * A random-call image of the waiting screen.
 */
public class RandomData {

    private int hitCount;
    private String imageText;
    private String imageUrl;
    private int no;

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getHitCount() {
        return hitCount;
    }

    public String getImageText() {
        return imageText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNo() {
        return no;
    }
}
