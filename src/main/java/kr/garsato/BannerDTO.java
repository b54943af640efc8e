package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A main-screen banner from the login/join answer's banner_info. The field names are the JSON keys, because
 * the saved banner list is read back with Gson.
 */
@Getter
@Setter
public class BannerDTO {

    private String banner_url;
    private int click_flag;
    private String link_url;
}
