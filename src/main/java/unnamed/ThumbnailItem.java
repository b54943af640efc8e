package unnamed;

import android.graphics.Bitmap;

/**
 * Holds thumbnail size and text. The bitmap is optional and set separately.
 */
public class ThumbnailItem
{

    public final int width;
    public final int height;
    public final String title;
    public final String subtitle;
    public final String url;
    public Bitmap bitmap;


    /**
     * Constructor
     *
     * @param width    Thumbnail width
     * @param height   Thumbnail height
     * @param title    Title of thumbnail
     * @param subtitle Subtitle of thumbnail
     * @param url      URL of thumbnail
     */
    public ThumbnailItem(int width, int height, String title, String subtitle, String url){
        this.width = width;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    /**
     * Scale thumbnail to different size
     *
     * @return Scaled thumbnail
     */
    public ThumbnailItem scale(float scale){
        // Sizes are truncated toward zero: 100x75 at 0.5 gives 50x37.
        ThumbnailItem scaled = new ThumbnailItem((int)((float)width * scale), (int)((float)height * scale), title, subtitle, url);
        if(bitmap != null) {
            // createScaledBitmap throws if a side becomes 0, e.g. width 1 at 0.5. Without a bitmap
            // the copy has none.
            scaled.setBitmap(Bitmap.createScaledBitmap(bitmap, scaled.width, scaled.height, true));
        }

        return scaled;
    }

    /**
     * Get bitmap image
     *
     * @return Bitmap
     */
    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * Get subtitle
     *
     * @return String
     */
    public String getSubtitle(){
        return subtitle;
    }

    /**
     * Get thumbnail height
     *
     * @return Thumbnail height
     */
    public int getHeight(){
        return height;
    }

    /**
     * Get thumbnail width
     *
     * @return Thumbnail width
     */
    public int getWidth(){
        return width;
    }

    /**
     * Get title text
     *
     * @return String
     */
    public String getTitle(){
        return title;
    }

    /**
     * Store bitmap for this thumbnail
     *
     * @param bitmap Thumbnail image
     */
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }
}
