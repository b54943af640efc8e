/*
 * Holds one ranking card as plain fields with a Lombok getter and setter for each.
 */
package kr.garsato;

import lombok.Getter;
import lombok.Setter;

/**
 * A user card of the ranking list.
 */
@Getter
@Setter
public class UserRankingDTO {

    private int bookmark_cnt;
    private int connect_user_no;
    private String conversation;
    private int conversation_no;
    private int like_cnt;
    private int no;
    private String sdate;
    /**
     * A long, the only 64-bit field of the row.
     */
    private long total_score;
    private int user_age;
    private int user_alarm_bive;
    private int user_alarm_bookmark;
    private int user_alarm_popup;
    private int user_alarm_push;
    private int user_alarm_sound;
    private int user_cash;
    private String user_email;
    private String user_gender;
    private int user_heart;
    private String user_id;
    private String user_img_url;
    private String user_imgs;
    private int user_live_average;
    private String user_newbie_time;
    private String user_nick_name;
    /**
     * Kept as a String here, while BookMarkDTO holds user_part_time as an int.
     */
    private String user_part_time;
    private int user_point;
    private String user_push_key;
    private float user_star_grade;
    private String user_total_live_time;
    /**
     * A String here, while BlackListDTO and BookMarkDTO hold user_type as an int.
     */
    private String user_type;
}
