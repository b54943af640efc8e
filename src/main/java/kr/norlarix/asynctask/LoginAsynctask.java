/*
 * Sends a login request built from the sign-in token, contact details and device info, then routes
 * the user by the server's answer. On success it stores the returned user object in
 * Application.userInfo and in Shared, saves or clears the banner list, and opens MainActivity. On
 * failure it signs out a blocked user, sends others to JoinActivity, or sends splash-screen users
 * to LoginActivity. token, email, phoneNumber, loginType and _isKorean are set in doInBackground
 * and read later in onPostExecute. The context is cast to CommonActivity and to SplashActivity or
 * LoginActivity, so it must be one of those.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.v2.core.AdBrixRm;

import java.util.ArrayList;
import java.util.Locale;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.JoinActivity;
import kr.norlarix.LoginActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.SplashActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsynctask extends AsyncTask<String, Void, JSONObject> {

	String TAG = LoginAsynctask.class.getSimpleName() + " ========================";
	
	Context mContext;
	FirebaseAnalytics mFirebaseAnalytics;
	ArrayList<BannerDTO> bannerList;
	/**
	 * Set only by the four-argument constructor; when true, the join screen also receives adId.
	 */
	private boolean isPartNerCheckSuccess = false;
	private boolean _isKorean;
	String  adId,token,email,phoneNumber, loginType;
	
	public LoginAsynctask(Context mContext, FirebaseAnalytics mFirebaseAnalytics, boolean isPartNerCheckSuccess, String adId) {
		this.mContext = mContext;
		this.mFirebaseAnalytics = mFirebaseAnalytics;
		this.isPartNerCheckSuccess = isPartNerCheckSuccess;
		this.adId = adId;
	}

	/**
	 * Leaves isPartNerCheckSuccess false and adId null.
	 */
	public LoginAsynctask(Context context, FirebaseAnalytics mFirebaseAnalytics) {
		this.mContext = context;
		this.mFirebaseAnalytics = mFirebaseAnalytics;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity)mContext).nowLoading();
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		
		JSONObject jObj = null;
		
		// params must hold at least four entries in this order: token, email, phone number and
		// login type. They are kept in fields because onPostExecute needs them to build the join
		// intent.
		token = params[0];
		email = params[1];
		phoneNumber = params[2];
		loginType = params[3];
		Log.d(TAG, "doInBackground: ");
		try {
			JSONObject parmaObj = new JSONObject();
			parmaObj.put("user_id", token);
			parmaObj.put("pushKey", Application.fcmToken);
			// The device's Settings.Secure.ANDROID_ID is sent as identiCode.
			parmaObj.put("identiCode", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));			
			parmaObj.put("osType", mContext.getString(R.string.osType));
			parmaObj.put("serviceType", mContext.getString(R.string.app_name_en));
			parmaObj.put("phoneNumber", phoneNumber);			
			parmaObj.put("languageCode", java.util.Locale.getDefault().getLanguage());// 사용자 언어코드
			parmaObj.put("countryCode", java.util.Locale.getDefault().getCountry());// 사용자 국가코드
			parmaObj.put("loginType", loginType);
			// getPackageInfo can throw NameNotFoundException, which the outer catch turns into a
			// null result.
			parmaObj.put("version", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
			
			String loginResult = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_LOGIN, parmaObj);
			jObj = new JSONObject(loginResult);
			// Computed from the default locale so onPostExecute can choose which extras to pass to
			// JoinActivity.
			_isKorean = Locale.getDefault().getLanguage().equals("ko");
			//로그인 성공일 시
			if(Application.SUCCESS.equals(jObj.getString("result"))) {

				//푸쉬 알람 설정
				SharedPreferences.Editor preferencesEditor = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
				// getInt throws if a success response lacks user_alarm_bive, which nulls the whole
				// result through the catch below.
				preferencesEditor.putInt("user_alarm_bive", jObj.getInt("user_alarm_bive"));//pref:user_alarm_bive
				// Stored under the key "languageCode" as a boolean that is true when the default
				// language is Korean.
				preferencesEditor.putBoolean("languageCode",java.util.Locale.getDefault().getLanguage().equals("ko"));
				preferencesEditor.putString("loginType",loginType);
				preferencesEditor.apply();
			}

			String userGender;
			// Runs for failed logins too, so a response without user_gender nulls the result and
			// shows the server error alert. Example: when user_gender equals R.string.male the
			// topic is app_name_en + "_male"; any other value gives "_female".
			if(mContext.getString(R.string.male).equals(jObj.getString("user_gender"))){
				userGender = mContext.getString(R.string.app_name_en) + "_male";
			}else{
				userGender =mContext.getString(R.string.app_name_en) + "_female";
			}
			// The completion listener is empty, so the subscription outcome is not acted on.
			FirebaseMessaging.getInstance().subscribeToTopic(userGender)
					.addOnCompleteListener(	task -> {});

		} catch (Exception e) {
			e.printStackTrace();
			jObj = null;
		}
		
		return jObj;
	}

	@Override
	protected void onPostExecute(JSONObject userInfo) {
		super.onPostExecute(userInfo);

		// The simple class name chooses between splash and login behavior; any context other than
		// SplashActivity is cast to LoginActivity.
		String className = mContext.getClass().getSimpleName();

		((CommonActivity)mContext).removeLoading();

		if (userInfo == null) {
			// E004 is shown for a failure on the splash screen and E005 for one on the login
			// screen.
			if ("SplashActivity".equals(className)) {
				((SplashActivity)mContext).removeLoading();
				NetworkUtils.serverErrorAlertShow(((SplashActivity) mContext), "E004");
			} else {
				((LoginActivity)mContext).removeLoading();
				NetworkUtils.serverErrorAlertShow(((LoginActivity)mContext), "E005");
			}
		} else {
			boolean isLoginSuccess = false;

			try {
				if (Application.SUCCESS.equals(userInfo.getString("result"))) { //로그인 성공일 시
					isLoginSuccess = true;
					AdBrixRm.event("LOGIN");
					Bundle bundle = new Bundle();
					// The logged method is always the google_login string, whatever loginType was.
					bundle.putString(FirebaseAnalytics.Param.METHOD, mContext.getString(R.string.google_login));
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
					Application.userInfo = userInfo;
					Shared.saveUserInfo(mContext, userInfo.toString());
					// getJSONArray throws if banner_info is missing, which lands in the catch
					// below and shows the server error alert.
					JSONArray bannerJsonArray = userInfo.getJSONArray("banner_info");
					bannerList = new ArrayList<BannerDTO>();
					if(bannerJsonArray != null) {
						for (int i = 0; i <= bannerJsonArray.length() - 1; i++) {
							JSONObject banner_info = bannerJsonArray.getJSONObject(i);
							BannerDTO bannerDTO = new BannerDTO();
							bannerDTO.setBanner_url(banner_info.getString("banner_url"));
							bannerDTO.setClick_flag(banner_info.getInt("click_flag"));
							bannerDTO.setLink_url(banner_info.getString("link_url"));
							bannerList.add(bannerDTO);
						}
					}

					// A non-empty list is saved; an empty array clears the banners stored before.
					if (bannerJsonArray != null) {
						if(bannerJsonArray.length() != 0){
							Utils.saveBannerInfo(mContext , bannerList);
						}else{
							Utils.emptyBannerInfo(mContext);
						}
					}

					Intent intent = new Intent(mContext, MainActivity.class);
					// userNo comes from the "no" field of the user object stored just above.
					intent.putExtra("userNo", Application.userInfo.getInt("no"));
					intent.putExtra("loginType" , loginType);
					intent.putExtra("isLogin",isLoginSuccess);
					if ("SplashActivity".equals(className)) {
						((SplashActivity)mContext).startActivity(intent);
						((SplashActivity)mContext).finish();
					} else {
						((LoginActivity)mContext).startActivity(intent);
						((LoginActivity)mContext).finish();
					}
				} else { //로그인 실패일 시
					boolean isBlackUser = false;
					// getInt throws if user_part_time is missing, so such a failure response goes
					// to the error alert instead of the join flow.
					Log.d(TAG, "onPostExecute: " +userInfo.getInt("user_part_time"));
					// error_code "-1" marks a blocked user: the server's reason is shown as a
					// toast and the Google account is signed out.
					if("-1".equals(userInfo.getString("error_code"))) {
						isBlackUser = true;
						Utils.makeToast(mContext, userInfo.getString("reason"));
						GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
						GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
						mGoogleSignInClient.signOut();
					}
					// From the splash screen every failure, blocked or not, leads to
					// LoginActivity.
					if ("SplashActivity".equals(className)) {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
						((SplashActivity)mContext).finish();
					} else {
						Log.d(TAG, "onPostExecute:_isKorean " +_isKorean);
						// A blocked user stays on the login screen after the toast and sign-out.
						if(!isBlackUser) {
							Intent intent = new Intent(mContext, JoinActivity.class);
							// Non-Korean and partner-checked users also get isKorean, and only
							// partner-checked users get adId. Example: a Korean user without a
							// partner check gets only authToken, authEmail and loginType.
							if(isPartNerCheckSuccess || !_isKorean) {
								intent.putExtra("isKorean",_isKorean);
								intent.putExtra("authToken", token);
								intent.putExtra("authEmail", email);
								intent.putExtra("loginType", loginType);
								if(isPartNerCheckSuccess){
									intent.putExtra("adId", adId);
								}
							}else {
								intent.putExtra("authToken", token);
								intent.putExtra("authEmail", email);
								intent.putExtra("loginType", loginType);
							}
							mContext.startActivity(intent);
							((LoginActivity) mContext).finish();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace(); 
				// Parsing failures show the same alert codes as a null result.
				if ("SplashActivity".equals(className)) {
					NetworkUtils.serverErrorAlertShow(((SplashActivity) mContext), "E004");
				} else {
					NetworkUtils.serverErrorAlertShow(((LoginActivity)mContext), "E005");
				}
			} 
		}
	}
}
