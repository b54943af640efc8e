/*
 * Holds one waiting user of the main screen as plain fields with Lombok getters and setters.
 * user_no is an int, and besides the country code the row carries country_image_url.
 */
package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A user waiting for a video call, as listed on the main screen.
 */
@Getter
@Setter
public class WaitingUserDTO {

    private int bookmark_cnt;
    private int connect_user_no;
    private String conversation;
    private String country_code;
    private String country_image_url;
    private String language_code;
    private int like_cnt;
    private int no;
    private int user_age;
    private String user_gender;
    private String user_id;
    private String user_imgs;
    private int user_live_average;
    private String user_nick_name;
    private int user_no;
    private int user_point;
    private float user_star_grade;
    private String user_total_live_time;
}
