package unnamed;

import java.io.Serializable;

/**
 * One main-screen banner of the user record (server keys banner_url, link_url, click_flag).
 */
public final class BannerInfo implements Serializable {
    public String bannerUrl = "";
    public String linkUrl = "";
    public int clickFlag;
}
