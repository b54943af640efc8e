package kr.garsato;

/**
 * A main-screen banner from the login/join answer's banner_info. The field names are the JSON keys, because
 * the saved banner list is read back with Gson.
 */
public class BannerDTO {

    private String banner_url;
    private int click_flag;
    private String link_url;

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setClick_flag(int click_flag) {
        this.click_flag = click_flag;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public int getClick_flag() {
        return click_flag;
    }

    public String getLink_url() {
        return link_url;
    }
}
