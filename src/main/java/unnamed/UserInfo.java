package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member record for either the logged-in user or a chat partner. It is kept in the "pref"
 * SharedPreferences as JSON, under "userInfo" for the own account and "partnerInfo" for a partner.
 * Server JSON comes in through fromJson.
 */
public final class UserInfo implements Serializable {
    public final String TAG = UserInfo.class.getSimpleName();

    public int userNo = -1; //로그인 회원번호
    public String result = ""; //결과
    public String reason = ""; //사유
    public String errorCode = ""; //에러명
    public Object successCode; //성공코드
    public String ip = ""; //아이피
    public String userEmail = ""; //회원 이메일
    public String userNickName = ""; //회원 닉네임
    public int userAge; //회원나이
    public String userGender = ""; //회원 성별
    public int conversationNo = -1; //글번호
    public String conversationTxt = ""; //글
    public String userThumbnail = ""; //섬네일
    public String userAuthToken = ""; //자동로그인 토큰
    public String userId = ""; //회원아이디
    public String userSdate = ""; //회원가입일
    public String userAlarmPopup = ""; //알림 팝업
    public int userAlarmPush = 1; //알림 푸쉬
    public long userDisableAlarmPushTime; //알림 수신안하는 시간
    public int userAlarmBookmark; //알림 즐겨찾기
    public int userAlarmSound; //알림 소리
    public int userAlarmBive = -1; //알림 진동
    public String userPushKey = ""; //푸쉬키
    public int userPoint; //포인트
    public int userCash; //캐쉬

    public int userFreePoint; //무료포인트
    public int userPayPoint; //유료포인트
    public int callType = -1; //연결타입
    public int userHeart; //회원 하트

    public String userImgs = ""; //회원 사진 리스트
    public int userType = -1; //회원 타입
    public int userPartTime = -1; //용병타임
    public String agentId = ""; //매니저ID
    public int emailReceiveAgree = -1; //이메일 수신 여부
    public int isRefundVisible = -1; //환급 표시 여부
    public String osType = ""; //OS타입
    public String userStartStopDate = ""; //이용정지 시작 시간
    public String userEndStopDate = ""; //이용정지 종료 시간
    public String stopText = ""; //이용정지 사유
    public String userIdentiCode = ""; //가입경로
    public String userServiceType = ""; //회원 서비스 타입
    public String userPhoneNumber = ""; //전화번호
    public String userNewbieTime = ""; //신입용병 만료시간
    public String userCountryCode = ""; //국가코드
    public String userLanguageCode = ""; //국가언어코드
    public int cashPerSecond = -1; //초당 소모 누적 하트 코드
    public int pointPerSecond = -1; //초당 소모 마일리지 코드
    public int voiceCashPerSecond = -1; //초당 음성 소모 누적 하트 코드
    public int voicePointPerSecond = -1; //초당 음성 소모 마일리지 코드
    public Object isCertified; //인증 여부
    public long mainBannerTime; //메인 배너 새로고침 시간
    /**
     * Keep this default equal to the 30000 fallback in load, so a stored record without the key
     * and a fresh UserInfo agree.
     */
    public int minPayback = 30000; //출금신청  최소금액

    /**
     * This is a raw list. saveToPreferences casts every element to BannerInfo, so adding anything else
     * makes saving throw ClassCastException.
     */
    public ArrayList bannerList = new ArrayList(); //메인 배너 리스트

    public String loginType = ""; //로그인타입
    public boolean languageCodeEnabled = true; //국가코드 업데이트 flag
    public String fcmKey = ""; //푸시 key
    public boolean notiChannelCreated = true; //알림 채널 생성 유무
    public int blackUserNo = -1; //차단한 다른 회원 번호
    public float userStarGrade = 0; // 회원님의 별점 평균
    public int userLiveAverage = 0; // 회원님의 채팅 평균 시간
    public int userTotalLiveTime = 0; // 회원님의 채팅 누적 시간
    public int bookmarkCount = 0;   //즐겨찾기
    public int likeCount = 0;       //좋아요.
    public int connectUserNo = -1; // 연결된 회원 번호
    public String userImgUrl = ""; // 프로필 사진
    public int bookmarkUserNo = 0;
    public int totalScore = 0;
    public int reservedCountA = 0;
    public int reservedCountB = 0;
    public int reservedCountC = -1;
    public int no; // 목록 행 번호 (서버 "no")
    public String sdate = ""; // 목록 행 등록일
    public boolean isKorean; // 한국어 사용 회원 여부
    public int myLikeChk; // 내가 좋아요 한 회원인지
    public int myBookmarkChk; // 내가 즐겨찾기 한 회원인지
    public int userPayCash; // 클럽,외국인 새싹 포인트
    public String noticeFilter = ""; // 공지 게시판 검색어

    /**
     * 저장된 로그인 정보 불러오기
     **/
    public static UserInfo load(Context context) {
        // Never returns null. When nothing is stored, an UserInfo with field defaults comes back.
        return COMPANION.load(context);
    }

    //JSON 문자열에서 회원 정보 생성
    public static UserInfo fromJson(String str) {
        // Expects the server's mostly snake_case keys, not the camelCase keys that toUserJson
        // writes.
        return COMPANION.fromJson(str);
    }

    public void savePartnerInfo(Context context) {
        //상대 회원 정보 저장.
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("partnerInfo", String.valueOf(toPartnerJson()));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in this process sees the new value.
        editor.apply();
    }

    /**
     * Saves the own account: the merged user JSON, several flags under their own keys, and the
     * banners as a JSON array string. Any exception, checked or not, is rethrown unchanged.
     */
    public void saveToPreferences(Context context) {

        JSONArray jArrayBanner = null;
        try {
            //로그인 저장.
            SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            // toUserJson reads the current "userInfo" before this editor is applied, so stored
            // keys that are not set there are kept.
            editor.putString("userInfo", String.valueOf(toUserJson(context)));
            // The vibration setting is stored twice: inside userInfo and under its own key
            // "user_alarm_bive".
            editor.putInt("user_alarm_bive", userAlarmBive);
            // load reads these four keys back only when userInfo is present.
            editor.putBoolean("languageCode", languageCodeEnabled);
            editor.putString("loginType", loginType);
            editor.putString("fcmKey", fcmKey);
            editor.putBoolean("NOTI_CHANNEL_CREATE", notiChannelCreated);

            //배너
            jArrayBanner = new JSONArray();
            // An empty list still stores "[]", which load parses into zero banners.
            for (int i = 0; i < bannerList.size(); i++) {
                //배너
                JSONObject objBanner = new JSONObject();
                // These key names must match the ones load reads: banner_url, link_url and
                // click_flag.
                objBanner.put("banner_url", ((BannerInfo) bannerList.get(i)).bannerUrl);
                objBanner.put("link_url", ((BannerInfo) bannerList.get(i)).linkUrl);
                objBanner.put("click_flag", ((BannerInfo) bannerList.get(i)).clickFlag);
                jArrayBanner.put(objBanner);
            }
            editor.putString("bannerList", jArrayBanner.toString());

            editor.apply();
            kr.norlarix.util.Shared.getUserInfo(context); // the older screens' Application.userInfo follows the saved session
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Starts from the stored userInfo object and overwrites the keys below, so keys written
     * earlier and not listed here survive. A stored string that is not valid JSON throws
     * JSONException from the parse, outside the catch; a failing put returns null instead.
     */
    public JSONObject toUserJson(Context context) throws JSONException {
        // get prev object
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String prevObj = pref.getString("userInfo", "");
        JSONObject objUser = prevObj.length() == 0 ? new JSONObject() : new JSONObject(prevObj);
        try {
            // push process
            objUser.put("no", userNo);
            objUser.put("result", result);
            objUser.put("reason", reason);
            objUser.put("errorCode", errorCode);
            // Android's JSONObject.put removes the key when the value is null. A null successCode
            // or isCertified therefore drops the key from the merged object.
            objUser.put("successCode", successCode);
            objUser.put("ip", ip);
            objUser.put("userEmail", userEmail);
            objUser.put("userNickName", userNickName);
            objUser.put("userAge", userAge);
            objUser.put("userGender", userGender);
            objUser.put("conversationNo", conversationNo);
            objUser.put("conversationTxt", conversationTxt);
            // The key is spelled "userThumnail". load and fromJson read the same spelling, so all
            // three must change together.
            objUser.put("userThumnail", userThumbnail);
            objUser.put("userAuthToken", userAuthToken);
            objUser.put("userId", userId);
            objUser.put("userSdate", userSdate);
            objUser.put("userAlarmPopup", userAlarmPopup);
            objUser.put("userAlarmPush", userAlarmPush);
            objUser.put("userDisableAlarmPushTime", userDisableAlarmPushTime);
            objUser.put("userAlarmBookmark", userAlarmBookmark);
            objUser.put("userAlarmSound", userAlarmSound);
            objUser.put("userAlarmBive", userAlarmBive);
            objUser.put("userPushKey", userPushKey);
            objUser.put("userPoint", userPoint);
            objUser.put("userCash", userCash);
            objUser.put("userFreePoint", userFreePoint);
            objUser.put("userPayPoint", userPayPoint);
            objUser.put("callType", callType);
            objUser.put("userHeart", userHeart);
            objUser.put("userImgs", userImgs);
            objUser.put("userType", userType);
            objUser.put("userPartTime", userPartTime);
            objUser.put("agentId", agentId);
            objUser.put("emailReceiveAgree", emailReceiveAgree);
            objUser.put("isRefundVisible", isRefundVisible);
            objUser.put("osType", osType);
            objUser.put("userStartStopDate", userStartStopDate);
            objUser.put("userEndStopDate", userEndStopDate);
            objUser.put("stopText", stopText);
            objUser.put("userIdentiCode", userIdentiCode);
            objUser.put("userServiceType", userServiceType);
            objUser.put("userPhoneNumber", userPhoneNumber);
            objUser.put("userNewbieTime", userNewbieTime);
            objUser.put("userCountryCode", userCountryCode);
            objUser.put("userLanguageCode", userLanguageCode);
            objUser.put("cashPerSecond", cashPerSecond);
            objUser.put("pointPerSecond", pointPerSecond);
            objUser.put("voiceCashPerSecond", voiceCashPerSecond);
            objUser.put("voicePointPerSecond", voicePointPerSecond);
            objUser.put("isCertified", isCertified);
            // load takes loginType from its own preference key, not from this copy.
            objUser.put("loginType", loginType);
            objUser.put("mainBannerTime", mainBannerTime);
            objUser.put("minPayback", minPayback);

            return objUser;
        } catch (JSONException e) {
            Log.e(TAG, "JSONException : " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds a new object on every call instead of merging with stored data. Fields shared with
     * the user record use camelCase keys, and the partner stats use snake_case. Returns null if
     * any put fails.
     */
    public JSONObject toPartnerJson() {
        JSONObject objUser = null;
        try {
            objUser = new JSONObject();
            objUser.put("no", userNo);
            objUser.put("userEmail", userEmail);
            objUser.put("userNickName", userNickName);
            objUser.put("userAge", userAge);
            objUser.put("userGender", userGender);
            objUser.put("conversationNo", conversationNo);
            objUser.put("conversationTxt", conversationTxt);
            objUser.put("userThumnail", userThumbnail);
            objUser.put("userAuthToken", userAuthToken);
            objUser.put("userId", userId);
            objUser.put("userSdate", userSdate);
            objUser.put("userAlarmPopup", userAlarmPopup);
            objUser.put("userAlarmPush", userAlarmPush);
            objUser.put("userDisableAlarmPushTime", userDisableAlarmPushTime);
            objUser.put("userAlarmBookmark", userAlarmBookmark);
            objUser.put("userAlarmSound", userAlarmSound);
            objUser.put("userAlarmBive", userAlarmBive);
            objUser.put("userPushKey", userPushKey);
            objUser.put("userPoint", userPoint);
            objUser.put("userCash", userCash);
            objUser.put("userFreePoint", userFreePoint);
            objUser.put("userPayPoint", userPayPoint);
            objUser.put("callType", callType);
            objUser.put("userHeart", userHeart);
            objUser.put("userImgs", userImgs);
            objUser.put("userType", userType);
            objUser.put("userPartTime", userPartTime);
            objUser.put("agentId", agentId);
            objUser.put("emailReceiveAgree", emailReceiveAgree);
            objUser.put("isRefundVisible", isRefundVisible);
            objUser.put("osType", osType);
            objUser.put("userStartStopDate", userStartStopDate);
            objUser.put("userEndStopDate", userEndStopDate);
            objUser.put("stopText", stopText);
            objUser.put("userIdentiCode", userIdentiCode);
            objUser.put("userServiceType", userServiceType);
            objUser.put("userPhoneNumber", userPhoneNumber);
            objUser.put("userNewbieTime", userNewbieTime);
            objUser.put("userCountryCode", userCountryCode);
            objUser.put("userLanguageCode", userLanguageCode);
            objUser.put("cashPerSecond", cashPerSecond);
            objUser.put("pointPerSecond", pointPerSecond);
            objUser.put("voiceCashPerSecond", voiceCashPerSecond);
            objUser.put("voicePointPerSecond", voicePointPerSecond);
            objUser.put("isCertified", isCertified);
            objUser.put("loginType", loginType);
            objUser.put("mainBannerTime", mainBannerTime);
            objUser.put("fcmKey", fcmKey);
            objUser.put("NOTI_CHANNEL_CREATE", notiChannelCreated);
            objUser.put("black_user_no", blackUserNo);
            // Boxed as Float, the grade goes through put(String, Object), which rejects NaN and
            // infinities with JSONException, so this method then returns null.
            objUser.put("user_star_grade", Float.valueOf(userStarGrade));
            objUser.put("user_live_average", userLiveAverage);
            objUser.put("user_total_live_time", userTotalLiveTime);
            objUser.put("bookmark_cnt", bookmarkCount);
            objUser.put("like_cnt", likeCount);
            objUser.put("connect_user_no", connectUserNo);
            objUser.put("user_img_url", userImgUrl);
            objUser.put("bookmark_user_no",bookmarkUserNo);
            objUser.put("total_score",totalScore);

            return objUser;
        } catch (JSONException e) {
            Log.e(TAG, "JSONException : " + e.getMessage());
            return null;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The single shared instance; the static load and fromJson forward to it.
     */
    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        /*
        로그인 불러오기
        */
        public final UserInfo load(Context context) {
            try {
                UserInfo item;

                SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                String prevObj = pref.getString("userInfo", "");

                JSONObject jObject = prevObj.length() == 0 ? null : new JSONObject(prevObj);
                item = new UserInfo();
                if (jObject != null) {
                    item = new UserInfo();
                    //유저정보 json
                    item.userNo = jObject.optInt("no", -1); //로그인 회원번호
                    item.result = jObject.optString("result", ""); //결과
                    item.reason = jObject.optString("reason"); //사유
                    item.errorCode = jObject.optString("errorCode"); //에러명
                    // opt keeps whatever JSON type was stored, or null when the key is absent.
                    item.successCode = jObject.opt("successCode"); //성공코드
                    item.ip = jObject.optString("ip"); //아이피
                    item.userEmail = jObject.optString("userEmail", ""); //회원 이메일
                    item.userNickName = jObject.optString("userNickName", ""); //회원 닉네임
                    item.userAge = jObject.optInt("userAge", 0); //회원나이
                    item.userGender = jObject.optString("userGender", ""); //회원 성별
                    item.conversationNo = jObject.optInt("conversationNo", -1); //글번호
                    item.conversationTxt = jObject.optString("conversationTxt", ""); //글
                    // optString without a fallback still yields "" for a missing key.
                    item.userThumbnail = jObject.optString("userThumnail"); //섬네일
                    item.userAuthToken = jObject.optString("userAuthToken"); //자동로그인 토큰
                    item.userId = jObject.optString("userId", ""); //회원아이디
                    item.userSdate = jObject.optString("userSdate"); //회원가입일
                    item.userAlarmPopup = jObject.optString("userAlarmPopup", ""); //알림 팝업
                    item.userAlarmPush = jObject.optInt("userAlarmPush", 1); //알림 푸쉬
                    item.userDisableAlarmPushTime = jObject.optLong("userDisableAlarmPushTime", 0); //알림 푸쉬안받기주기
                    item.userAlarmBookmark = jObject.optInt("userAlarmBookmark", 0); //알림 즐겨찾기
                    item.userAlarmSound = jObject.optInt("userAlarmSound", 0); //알림 소리
                    item.userAlarmBive = jObject.optInt("userAlarmBive", -1); //알림 진동
                    item.userPushKey = jObject.optString("userPushKey", ""); //푸쉬키
                    item.userPoint = jObject.optInt("userPoint", 0); //포인트
                    item.userCash = jObject.optInt("userCash", 0); //캐쉬
                    item.userFreePoint = jObject.optInt("userFreePoint", 0); //무료포인트
                    item.userPayPoint = jObject.optInt("userPayPoint", 0); //유료포인트
                    item.callType = jObject.optInt("callType", -1); //연결타입
                    // A missing key gives -1 here, while a fresh UserInfo and fromJson start at 0.
                    item.userHeart = jObject.optInt("userHeart", -1); //유저 하트
                    item.userImgs = jObject.optString("userImgs", ""); //회원 사진 리스트
                    item.userType = jObject.optInt("userType", -1); //회원 타입
                    item.userPartTime = jObject.optInt("userPartTime", -1); //용병타임
                    item.agentId = jObject.optString("agentId", ""); //매니저 아이디
                    item.emailReceiveAgree = jObject.optInt("emailReceiveAgree", -1); //이메일 수신 여부
                    item.isRefundVisible = jObject.optInt("isRefundVisible", -1); //환급 표시 여부
                    item.osType = jObject.optString("osType", ""); //OS타입
                    item.userStartStopDate = jObject.optString("userStartStopDate", ""); //이용정지 시작시간
                    item.userEndStopDate = jObject.optString("userEndStopDate", ""); //이용정지 종료시간
                    item.stopText = jObject.optString("stopText", ""); //이용정지 사유
                    item.userIdentiCode = jObject.optString("userIdentiCode", ""); //가입경로
                    item.userServiceType = jObject.optString("userServiceType", ""); //회원 서비스 타입
                    item.userPhoneNumber = jObject.optString("userPhoneNumber", ""); //전화번호
                    item.userNewbieTime = jObject.optString("userNewbieTime"); //신입용병 만료시간
                    item.userCountryCode = jObject.optString("userCountryCode", ""); //국가코드
                    item.userLanguageCode = jObject.optString("userLanguageCode", ""); //국가언어
                    item.cashPerSecond = jObject.optInt("cashPerSecond", -1); //초당 소모 누적 하트 코드
                    item.pointPerSecond = jObject.optInt("pointPerSecond", -1); //초당 소모 마일리지 코드
                    item.voiceCashPerSecond = jObject.optInt("voiceCashPerSecond", -1); //초당 음성 소모 누적 하트 코드
                    item.voicePointPerSecond = jObject.optInt("voicePointPerSecond", -1); //초당 음성 소모 마일리지 코드
                    item.mainBannerTime = jObject.optLong("mainBannerTime", 0); //메인배너 새로고침시간
                    item.isCertified = jObject.opt("isCertified"); //인증여부
                    item.minPayback = jObject.optInt("minPayback", 30000); //출금신청 최소금액
                    //로그인 정보
                    item.loginType = pref.getString("loginType", ""); //로그인 타입
                    item.languageCodeEnabled = pref.getBoolean("languageCode", true); //국가코드 업데이트 flag
                    item.fcmKey = pref.getString("fcmKey", ""); //푸시 key
                    item.notiChannelCreated = pref.getBoolean("NOTI_CHANNEL_CREATE", true); //노티 채널이 생성됬는지 여부
                    //배너정보
                    if (pref.contains("bannerList")) {
                        if (pref.getString("bannerList", "").length() > 0) {
                            JSONArray jArrayBanner = new JSONArray(pref.getString("bannerList", ""));
                            for (int i = 0; i < jArrayBanner.length(); i++) {
                                // getJSONObject throws if an element is not an object, and the
                                // whole load then fails.
                                JSONObject objBanner = jArrayBanner.getJSONObject(i);
                                BannerInfo banner = new BannerInfo();
                                banner.bannerUrl = objBanner.optString("banner_url");
                                banner.linkUrl = objBanner.optString("link_url");
                                // optInt gives 0 when click_flag is missing.
                                banner.clickFlag = objBanner.optInt("click_flag");
                                item.bannerList.add(banner);
                            }
                        }
                    }
                }

                return item;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }


        /*
        JSON 문자열로 회원 정보 생성
        */
        public final UserInfo fromJson(String data) {
            try {
                UserInfo item = null;
                JSONObject jObject = new JSONObject(data);

                item = new UserInfo();
                //유저정보 json
                item.userNo = jObject.optInt("no", -1); //회원 번호
                item.userEmail = jObject.optString("user_email", ""); //회원 이메일
                item.userNickName = jObject.optString("user_nick_name", ""); //회원 닉네임
                item.userAge = jObject.optInt("user_age", 0); //회원나이
                item.userGender = jObject.optString("user_gender", ""); //회원 성별
                item.conversationNo = jObject.optInt("conversation_no", -1); //글번호
                item.conversationTxt = jObject.optString("conversation", ""); //글
                item.userThumbnail = jObject.optString("userThumnail", ""); //섬네일
                item.userAuthToken = jObject.optString("userAuthToken", ""); //자동로그인 토큰
                item.userId = jObject.optString("user_id", ""); //회원아이디
                item.userSdate = jObject.optString("userSdate", ""); //회원가입일
                item.userAlarmPopup = jObject.optString("user_alarm_popup", ""); //알림 팝업
                item.userAlarmPush = jObject.optInt("user_alarm_push", 1); //알림 푸쉬
                item.userDisableAlarmPushTime = jObject.optLong("userDisableAlarmPushTime", 0); //알림 푸쉬안받기주기
                item.userAlarmBookmark = jObject.optInt("user_alarm_bookmark", 0); //알림 즐겨찾기
                item.userAlarmSound = jObject.optInt("user_alarm_sound", 0); //알림 소리
                item.userAlarmBive = jObject.optInt("user_alarm_bive", -1); //알림 진동
                item.userPushKey = jObject.optString("user_push_key", ""); //푸쉬키
                item.userPoint = jObject.optInt("user_point", 0); //포인트
                item.userCash = jObject.optInt("user_cash", 0); //캐쉬
                item.userFreePoint = jObject.optInt("user_free_point", 0); //무료포인트
                item.userPayPoint = jObject.optInt("user_pay_point", 0); //유료포인트
                item.callType = jObject.optInt("call_type", -1); //연결타입
                item.userHeart = jObject.optInt("user_heart", 0); //유저 하트
                item.userImgs = jObject.optString("user_imgs", ""); //회원 사진 리스트
                item.userType = jObject.optInt("user_type", -1); //회원 타입
                // A missing key gives 0 here, but -1 in load and in a fresh UserInfo.
                item.userPartTime = jObject.optInt("user_part_time", 0); //용병타임
                item.agentId = jObject.optString("agent_id", ""); //매니저 아이디
                item.emailReceiveAgree = jObject.optInt("emailReceiveAgree", -1); //이메일 수신 여부
                item.isRefundVisible = jObject.optInt("isRefundVisible", -1); //환급 진행 여부 못보게..
                item.osType = jObject.optString("os_type", ""); //OS타입
                item.userStartStopDate = jObject.optString("userStartStopDate", ""); //이용정지 시작시간
                item.userEndStopDate = jObject.optString("userEndStopDate", ""); //이용정지 종료시간
                item.stopText = jObject.optString("stopText", ""); //이용정지 사유
                item.userIdentiCode = jObject.optString("user_identi_code", ""); //가입경로
                item.userServiceType = jObject.optString("user_service_type", ""); //회원 서비스 타입
                item.userPhoneNumber = jObject.optString("userPhoneNumber", ""); //전화번호
                item.userNewbieTime = jObject.optString("userNewbieTime", ""); //신입용병 만료시간
                item.userCountryCode = jObject.optString("user_country_code", ""); //국가코드
                item.userLanguageCode = jObject.optString("user_language_code", ""); //국가언어
                item.cashPerSecond = jObject.optInt("cashPerSecond", -1); //초당 소모 누적 하트 코드
                item.pointPerSecond = jObject.optInt("pointPerSecond", -1); //초당 소모 마일리지 코드
                item.voiceCashPerSecond = jObject.optInt("voiceCashPerSecond", -1); //초당 음성 소모 누적 하트 코드
                item.voicePointPerSecond = jObject.optInt("voicePointPerSecond", -1); //초당 음성 소모 마일리지 코드
                // Unlike load, this always stores a String, "" when absent. Readers of isCertified
                // must accept both forms.
                item.isCertified = jObject.optString("is_certified", ""); //인증 여부
                item.loginType = jObject.optString("login_type", ""); //로그인 타입
                item.mainBannerTime = jObject.optLong("mainBannerTime", 0); //메인배너 새로고침시간
                item.fcmKey = jObject.optString("fcmKey", ""); //푸시 key
                // A missing key gives false here, but true in load and in a fresh UserInfo.
                item.notiChannelCreated = jObject.optBoolean("NOTI_CHANNEL_CREATE", false); //노티 채널이 생성됬는지 여부
                // A missing key gives 0, not the field's -1.
                item.blackUserNo = jObject.optInt("black_user_no", 0); //차단한 다른 회원 번호
                // An empty or missing value gives 0. A JSON number 4.5 or the string "4.5" gives
                // 4.5f. Any other text throws NumberFormatException out of fromJson.
                item.userStarGrade = !jObject.isNull("user_star_grade") && !TextUtils.isEmpty(jObject.optString("user_star_grade")) ? Float.parseFloat(jObject.optString("user_star_grade")) : 0; // 회원님의 별점 평균
                item.userLiveAverage = jObject.optInt("user_live_average", 0); // 회원님의 채팅 평균 시간
                item.userTotalLiveTime = jObject.optInt("user_total_live_time", 0); // 회원님의 채팅 누적 시간
                item.bookmarkCount = jObject.optInt("bookmark_cnt", 0); //즐겨찾기
                item.likeCount = jObject.optInt("like_cnt", 0);         //좋아요
                item.connectUserNo = jObject.optInt("connect_user_no", -1); // 연결된 회원 번호
                item.userImgUrl = jObject.optString("user_img_url", ""); // 프로필 이미지 url
                item.bookmarkUserNo = jObject.optInt("bookmark_user_no", 0); // 즐겨찾는사람
                item.totalScore = jObject.optInt("total_score", 0); // 총활동포인트

                return item;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }
    }
}
