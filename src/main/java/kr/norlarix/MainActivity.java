/*
 * Runs the app's main screen: a ViewPager2 driven only by the bottom tab icons, plus a profile
 * avatar, a point display and popups that are added and removed as tagged fragments through the
 * shared app object. onCreate sets the window flags, a timed wake lock, the views, the daily
 * banner and the FCM token. After that, each page selection, list-type card or activity result
 * reloads one page through an ApiClient callback, which casts getPage(index) to that page's
 * fragment class. onStart copies notification extras into app.pending* fields, and those fields
 * later open a chat, live info or a call room. A call goes from startRoom through checkRoomStatus
 * to connectToRoom, which launches the call activity and clears the pending fields.
 */
package kr.norlarix;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

import kr.norlarix.adapter.MainViewPagerAdapter;
import kr.norlarix.asynctask.GetUserRankListAsynctask;
import kr.norlarix.fragment.MainBookmarkFragment;
import kr.norlarix.fragment.MainChatingFragment;
import kr.norlarix.fragment.MainFullBannerFragment;
import kr.norlarix.fragment.MainMoreFragment;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.fragment.MainRecomendFragment;
import kr.norlarix.purchases.activity.InAppActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.CallWaitFragment;
import unnamed.ChatFragment;
import unnamed.ToastUtil;
import unnamed.TopListFragment;
import unnamed.UserInfo;

/**
 * A single onClick serves every tab icon, menu card, avatar and point view that bindViews
 * registers on this listener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the choice is shared by every instance; updateTabIcons reads it to pick between
	 * its two drawable sets.
	 */
	public static Boolean iconStyleOn = true;
	/**
	 * Bookmark lists stored by updateBookMarks; loadItemsIfEmpty requests bookmarks again only
	 * while firstItems is empty.
	 */
	public ArrayList firstItems = new ArrayList();
	public ArrayList secondItems = new ArrayList();

	/**
	 * Tab-to-page mapping in onClick: tabIcon0 is page 0, tabIcon1 and tabIcon2 both open page 1,
	 * tabIcon3 is page 2 and tabIcon4 is page 3.
	 */
	public ImageView toggleIcon, tabIcon1, tabIcon2, tabIcon3, tabIcon4, tabIcon0;
	public FrameLayout fragmentContainer;
	public CardView cardFirst, cardSecond, cardThird, menuToggleCard;

	public String profileImageUrl;
	public CircleImageView profileImage;
	public ImageView profileBadge;



	/**
	 * Boxed Boolean that onClick unboxes into toggleMenu, so it must be assigned before any click;
	 * onCreate and onResume both set it to false.
	 */
	public Boolean menuVisible;
	public Animation fadeInAnimation;           // 애니메이션 로드용
	public Animation fadeOutAnimation;

	/**
	 * Filter string sent with each list request in loadListPage; onCreate defaults it to the
	 * type_all resource only when nothing has set it yet.
	 */
	public String currentType;
	public ViewPager2 viewPager;
	/**
	 * Sent unchanged as the list kind with every getWaitingMainCall request.
	 */
	public String listType = "rank";

	/**
	 * Set in bindViews from the session gender, or left as the male resource when no user is
	 * logged in. It decides which page-1 loader runs, where a point tap leads and whether the
	 * loading overlay appears.
	 */
	public String serviceType;

	public ImageView pointIcon;
	public TextView pointText;

	public ImageView loadingIcon;
	public TextView loadingText;

	public int tabIndex;

	/**
	 * Set to true in onStart, onRestart and onResume, and to false in onPause and onDestroy.
	 */
	public boolean isForeground = false; // 포그라운드 상태 확인 변수

	/**
	 * Goes back to 0 about two seconds after the first press, when resetBackPressDelayed posts the
	 * reset.
	 */
	public int backPressCount = 0; // 백버튼 누른 횟수
	public long lastBackPressTime = 0; // 마지막 백버튼 누른 시간

	/**
	 * Built when the activity is constructed, which happens on the main thread, so work posted
	 * here runs where the counter is read.
	 */
	public Handler handler = new Handler();
	public String pendingText = "";
	/**
	 * An instance field, so a recreated activity may show the battery prompt once again.
	 */
	private boolean batteryPromptShown = false;

	/**
	 * isOpen is the menu's current state, not the wanted one. For example, true fades the three
	 * cards out and disables them, and false swaps the trigger arrow, fades them in and enables
	 * them. onClick passes menuVisible from the toggle card so that taps alternate, and passes
	 * true from a card choice so the menu always closes.
	 */
	public void toggleMenu(boolean isOpen, String type) {
		boolean isMenuVisible = isOpen;
		if (isMenuVisible) {
			cardFirst.startAnimation(fadeOutAnimation);
			cardSecond.startAnimation(fadeOutAnimation);
			cardThird.startAnimation(fadeOutAnimation);

			// A view animation changes neither visibility nor clickability, so without these calls
			// the faded cards would still take taps.
			cardSecond.setClickable(false);
			cardThird.setClickable(false);
			cardFirst.setClickable(false);

			menuVisible = false;
		} else {
			toggleIcon.setImageResource(R.drawable.ic_arrow_up_soft);
			cardFirst.startAnimation(fadeInAnimation);
			cardSecond.startAnimation(fadeInAnimation);
			cardThird.startAnimation(fadeInAnimation);

			cardSecond.setClickable(true);
			cardThird.setClickable(true);
			cardFirst.setClickable(true);

			menuVisible = true;
		}
	}
	/**
	 * Index from 0 to 4 passed to updateTabIcons; the avatar passes 5, which highlights no icon.
	 */
	public int selectedTab = 0;

	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupWindowFlags(); // 특정 레이아웃을 설정하기 전에 윈도우 속성 설정

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		menuVisible = false;


		int position = 0;
		tabIndex = position;


		// FLAG_SECURE keeps this window out of screenshots and recordings, and KEEP_SCREEN_ON
		// holds the display on while the window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= 27) {
			// API 27+: setShowWhenLocked, setTurnScreenOn
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running. It is acquired with a 600000 ms timeout, so
		// it releases itself after ten minutes, and the local reference is not kept.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
		wakeLock.acquire(600000);
		// Lets other code reach this activity; onDestroy clears it and onResume sets it again.
		app.mainActivity = this;

		initBaseViews();

		// Must come after setContentView, because every findViewById call in bindViews reads the
		// inflated layout.
		bindViews();

		// Replaces the field's initial handler; OverlayTimerThread posts its hide step to this
		// one.
		uiHandler = new Handler();

		// The daily banner is checked only while a network connection exists.
		if (ToastUtil.isNetworkConnected(this)) {
			showDailyPopup();
		}
		// A token is fetched when none is stored or when the stored value is "NONE".
		if(TextUtils.isEmpty(app.fcmToken) || app.fcmToken.equals("NONE")) {
			registerFcmToken();
		}

		if(currentType == null)
			currentType = getString(R.string.type_all);
	}

	/**
	 * On API 27 and above the activity methods are used; below that the matching window flags are
	 * added. It runs before super.onCreate, and onCreate repeats the API 27 calls.
	 */
	public final void setupWindowFlags() {
		if (Build.VERSION.SDK_INT >= 27) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		} else {
			// API 27 미만: FLAG_SHOW_WHEN_LOCKED, FLAG_TURN_SCREEN_ON
			int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			getWindow().addFlags(flags);
		}
	}

	/**
	 * Caches the views, registers the click listener, hides one page-1 tab according to gender,
	 * and installs the pager adapter with a page callback that reloads data on each selection.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindViews() {
		toggleIcon = findViewById(R.id.tab_main_menu_trigger);
		menuToggleCard = findViewById(R.id.tab_main_menu_card);

		cardFirst = findViewById(R.id.tab_main_menu_1d);
		cardSecond = findViewById(R.id.tab_main_menu_2d);
		cardThird = findViewById(R.id.tab_main_menu_3d);

		fragmentContainer = findViewById(R.id.main_panel_container);

		profileImage = findViewById(R.id.main_avatar);
		profileBadge = findViewById(R.id.main_notice_badge);

		tabIcon1 = findViewById(R.id.tab_main_new);
		tabIcon2 = findViewById(R.id.tab_main_recommend);
		tabIcon3 = findViewById(R.id.tab_main_chat);
		tabIcon4 = findViewById(R.id.tab_main_making);
		tabIcon0 = findViewById(R.id.tab_main_rank);

		pointIcon = findViewById(R.id.my_point_mark);
		pointText = findViewById(R.id.my_point_txt);

		loadingIcon = findViewById(R.id.layout_main_overlay_loading_icon);
		loadingText = findViewById(R.id.layout_main_overlay_loading_txt);

		viewPager = findViewById(R.id.main_pager);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_frag);
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_frag);

		menuToggleCard.setOnClickListener(this);
		cardFirst.setOnClickListener(this);
		cardSecond.setOnClickListener(this);
		cardThird.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		pointIcon.setOnClickListener(this);
		pointText.setOnClickListener(this);
		tabIcon0.setOnClickListener(this);
		profileBadge.setOnClickListener(this);
		tabIcon1.setOnClickListener(this);
		tabIcon2.setOnClickListener(this);
		tabIcon3.setOnClickListener(this);
		tabIcon4.setOnClickListener(this);
		// Keeps neighbouring pages alive instead of rebuilding them when a tab jumps several
		// pages, so getPage can hand their fragments to the callbacks.
		viewPager.setOffscreenPageLimit(5);


		// Falls back to the male resource. When userNo is 0 or less, the redirect to login is
		// started but setup still continues with that default.
		serviceType = getString(R.string.male);
		if(app.getSession().userNo > 0) {
			serviceType = app.getSession().userGender;
		} else {
			ToastUtil.redirectToLogin(getApplicationContext());
		}

		// Male users keep the new-user tab and lose the recommend tab; everyone else gets the
		// reverse. Both branches hide the menu toggle card, because setCardsVisible ignores its
		// argument.
		if(serviceType.equals(getString(R.string.male))) {
			tabIcon2.setVisibility(View.GONE);
			setCardsVisible(true);
		} else {
			tabIcon1.setVisibility(View.GONE);
			setCardsVisible(false);
		}


		viewPager.setAdapter(new MainViewPagerAdapter(this));
		// Swiping is off, so pages change only through setCurrentItem, called from onClick,
		// selectPage or onStart.
		viewPager.setUserInputEnabled(false);
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// User info is reloaded on every page change, before the reload for that page.
				app.getApiClient().loadUserInfo(MainActivity.this);
				switch (position) {
					// No reload happens here; page 0 is filled by loadListPage, which runs from a
					// card choice, onActivityResult or getWaitingList.
					case 0: // 랭킹
						break;
					case 1: // 신규 or 추천
						reloadCurrentTab();
						break;
					case 2: // 채팅
						loadChatList(true);
						break;
					case 3:
						// Bookmarks are requested only while nothing is stored yet, so returning
						// to page 3 keeps the earlier lists.
						loadItemsIfEmpty();
						break;
				}
			}
		});
	}

	/**
	 * Picks the page-1 loader by serviceType. For example, "male" calls loadUserList and any other
	 * value calls loadRecommendList.
	 */
	public void reloadCurrentTab() {
		if(serviceType.equals(getString(R.string.male))) {
			loadUserList();
			return;
		}
		loadRecommendList();
	}

	/**
	 * The result is cast to BlackListResponse, and its blockUsers list becomes page 1's user list,
	 * with page 1 cast to MainRecomendFragment.
	 */
	public final void loadRecommendList() {
		app.getApiClient().getRecommendList(this, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess2(ApiClient.BaseResult result) {
				ApiClient.BlackListResponse response = (ApiClient.BlackListResponse) result;
				((MainRecomendFragment) getPage(1)).setUserList(response.blockUsers);
			}

			@Override
			public void onError(int code, String msg) {
				// The error text is treated as the name of a string resource in this package and
				// shown as a toast.
				int messageStringID = getResources().getIdentifier(msg, "string", getPackageName());

				ToastUtil.showToast(MainActivity.this, getString(messageStringID));
			}
		});
	}

	/**
	 * Clears the chat page's static reload flag before the request, then starts the request on the
	 * UI thread, so callers may use any thread.
	 */
	public void loadChatList(boolean isLoad) {
		MainChatingFragment.needsReload = false;
		runOnUiThread(() -> app.getApiClient().getChatList(this, isLoad, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess2(ApiClient.BaseResult result) {
				ApiClient.ChatListResponse response = (ApiClient.ChatListResponse) result;

				MainChatingFragment fragment = (MainChatingFragment) getPage(2);
				fragment.setChatList(response.chats);
				// Stops the chat page's pull-to-refresh spinner once the new list is set.
				fragment.setRefreshing(false);

				// If a chat message screen is open on top, it is refreshed too, so it matches the
				// new list.
				if (app.isFragmentVisible(MainActivity.this, app.tagFragmentChattngMsg)) {
					ChatFragment fragmentMsg = (ChatFragment) app.findFragment(MainActivity.this, app.tagFragmentChattngMsg);
					fragmentMsg.refreshChat();
				}
			}

			@Override
			public void onError(int code, String msg) {
				int messageStringID = getResources().getIdentifier(msg, "string", getPackageName());

				ToastUtil.showToast(MainActivity.this, getString(messageStringID));
			}
		}));
	}

	/**
	 * Male counterpart of loadRecommendList: the same response type fills page 1, cast as
	 * MainNewGirlFragment.
	 */
	public final void loadUserList() {
		app.getApiClient().getNewUserList(this, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess2(ApiClient.BaseResult result) {
				ApiClient.BlackListResponse response = (ApiClient.BlackListResponse) result;

				MainNewGirlFragment fragment = (MainNewGirlFragment) getPage(1);
				fragment.setUserList(response.blockUsers);
			}

			@Override
			public void onError(int code, String msg) {
				int messageStringID = getResources().getIdentifier(msg, "string", getPackageName());

				ToastUtil.showToast(MainActivity.this, getString(messageStringID));
			}
		});
	}

	/**
	 * Sets the menu toggle card to GONE for either argument value.
	 */
	public void setCardsVisible(boolean isMale) {
        menuToggleCard.setVisibility(View.GONE);
	}

	/**
	 * A position different from the current one fires onPageSelected, which performs that page's
	 * reload.
	 */
	public void selectPage(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * page 0 starts a fresh list and any other value appends. For example, a page-0 reply with
	 * count 20 resets the items, binds randomPartners at the top, sets pageNumber to 20 and
	 * appends firstUsers; a following reply with count 15 raises pageNumber to 35. Any reply with
	 * count 0 sets loadingMore to true.
	 */
	public void loadListPage(String type, int page) {
		app.getApiClient().getWaitingMainCall(this, listType, type, page, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess2(ApiClient.BaseResult result) {
				ApiClient.CallRoomResponse response = (ApiClient.CallRoomResponse) result;

				TopListFragment fragment = (TopListFragment) getPage(0);
				if(page == 0) {
					fragment.pageNumber = response.count;
					fragment.loadingMore = false;
					fragment.resetItems();
					fragment.bindTopItems(response.randomPartners);
				} else {
					fragment.pageNumber += response.count;
				}
				if(response.count == 0) {
					fragment.loadingMore = true;
				}

				fragment.appendItems(response.firstUsers);

				// A pending loading request shows the overlay; otherwise a pending type-2
				// notification is cleared once the list has arrived.
				if (app.pendingNotiType == 2 || app.loadingPending) {
					if(app.loadingPending) {
						showLoadingView();
					} else {
						app.pendingNotiType = -1;
						app.pendingNotiData = "";
					}

				}
			}

			@Override
			public void onError(int code, String msg) {
				int messageStringID = getResources().getIdentifier(msg, "string", getPackageName());

				ToastUtil.showToast(MainActivity.this, getString(messageStringID));
			}
		});
	}

	/**
	 * Closes any incoming-call popup first, then slides the chat screen for this user into
	 * main_chat_container under the chat tag.
	 */
	public void showUserMessage(UserInfo user) {
		app.removeFragment(this, app.tagFragmentPopupCall, R.anim.popup_enter, R.anim.popup_exit);
		app.addFragment(this,
				new ChatFragment().newInstance(user),
				app.tagFragmentChattngMsg,
				R.id.main_chat_container,
				R.anim.chat_enter,
				R.anim.chat_exit
		);
	}

	/**
	 * Keeps both lists so that loadItemsIfEmpty skips later requests, then fills page 3 and
	 * selects its tab 1.
	 */
	public void updateBookMarks(ArrayList firstItems, ArrayList secondItems) {
		this.firstItems = firstItems;
		this.secondItems = secondItems;

		MainBookmarkFragment fragment = (MainBookmarkFragment) getPage(3);
		fragment.setItems(firstItems, secondItems);
		fragment.setTab(1);
	}

	public void loadItemsIfEmpty() {
		if(this.firstItems.size() == 0) {
			app.getApiClient().openBookMarks(this, false);
		}
	}

	/**
	 * Posts to the UI thread, so the room check always starts there, whatever thread the caller is
	 * on.
	 */
	public void startRoom(String roomId, String type) {
		runOnUiThread(() -> openRoomForCallType(type, roomId));
	}

	/**
	 * Only a type equal to the live_call resource uses liveCallType; every other value is checked
	 * as a voice room.
	 */
	public final void openRoomForCallType(String type, String roomId) {
		if(type.equals(getString(R.string.live_call))) {
			app.getApiClient().checkRoomStatus(this, app.liveCallType, roomId);
		} else {
			app.getApiClient().checkRoomStatus(this, app.voiceCallType, roomId);
		}
	}

	/**
	 * A live call opens NewCallActivity. Its partner number and nickname come from
	 * CallWaitFragment's static fields, with app.partnerNickname used when that nickname is empty.
	 * Any other call type opens VoiceCallActivity with the room id. The partnerNo argument is
	 * stored in app.partnerNo.
	 */
	public void connectToRoom(boolean isOpener, String roomId, int partnerNo, int callType) {
		Log.e(tag, "connectToRoom roomId : " + roomId);
        if(callType == app.liveCallType) {
			callIntent = new Intent(MainActivity.this, NewCallActivity.class);
			callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			callIntent.putExtra("roomId", roomId);
			callIntent.putExtra("isSender", false);
			callIntent.putExtra("partnerNo", CallWaitFragment.lastPartnerNo);
			callIntent.putExtra("partnerNickName", !TextUtils.isEmpty(CallWaitFragment.lastPartnerNickName) ? CallWaitFragment.lastPartnerNickName : app.partnerNickname);
			callIntent.putExtra("LIVE_OPENNER", isOpener);
		} else {
			callIntent = new Intent(MainActivity.this, VoiceCallActivity.class);
			callIntent.putExtra("ROOM_ID", roomId);
			callIntent.putExtra("LIVE_OPENNER", isOpener);
		}
        app.partnerNo = partnerNo;

		// The request code sets what onActivityResult does: only the live code reloads the list.
		if(callType == app.liveCallType) {
			startActivityForResult(callIntent, app.liveRequestCode);
		} else {
			startActivityForResult(callIntent, app.voiceRequestCode);
		}
        // Clears the pending call so that a later onStart does not open the same room again.
        app.pendingLiveCall = false;
        app.pendingOpener = false;
        app.pendingRoomId = "";
        app.pendingCallType = "";
        app.pendingRequestUserNo = -1;
    }

	/**
	 * Reached from onStart after the gender and point check, and through continueFlow.
	 */
	public void resumeCallRoom() {
		if (app.pendingRoomId == null) return;
		// The room check (IncomingCallCallback) opens the call it finds in app.isCallReady / callToken / callType.
		app.isCallReady = app.pendingOpener;
		app.callToken = app.pendingRoomId;
		app.callType = app.pendingRequestUserNo;

		startRoom(app.pendingRoomId, app.pendingCallType);
	}

	/**
	 * Asynchronous: on a failed fetch it logs and stops. On success it stores the token,
	 * subscribes to a topic, creates the notification channel, saves the session and, when a
	 * Google account is signed in, logs in again so the server receives the token.
	 */
	public final void registerFcmToken() {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
			if (!task.isSuccessful()) {
				Log.w(tag, "Fetching FCM registration token failed", task.getException());
				return;
			}

			app.fcmToken = (String) task.getResult();
			// The topic name is the fcm_topic_name resource with "_all" appended.
			String topicString = getString(R.string.fcm_topic_name) + "_all";
			FirebaseMessaging.getInstance().subscribeToTopic(topicString)
					.addOnCompleteListener(task1 -> {
						Log.d(tag, "onComplete:주제 생성 성공 ");
					});

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Channels exist only from API 26. The id and the name both come from the f_talk
			// resource; creating a channel whose id already exists updates its name and
			// description but not its importance.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

				String id = getString(R.string.f_talk);
				String name = getString(R.string.f_talk);
				String description = getString(R.string.fcm_notification_register_message);
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel(id, name, importance);
				mChannel.setDescription(description);

				mChannel.enableLights(true);
				mChannel.setLightColor(Color.RED);
				mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				mNotificationManager.createNotificationChannel(mChannel);
			}

			// The session is written to preferences and also set back on app, so the stored copy
			// and the in-memory copy both carry the new key.
			UserInfo session = app.getSession();
			session.fcmKey = app.fcmToken;
			session.notiChannelCreated = true;
			session.saveToPreferences(this);
			app.setSession(session);


			// 이미 로그인 되어 있다면 토큰 갱신 처리
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			if (account != null) {
				String serviceType = getString(R.string.login_google);
				loginWithAccount(account.getId(), account.getEmail(), serviceType);
			}
		});
	}

	/**
	 * The FCM flow passes the account email in the nickName slot; the device id comes from
	 * ToastUtil.
	 */
	public void loginWithAccount(String idKey, String nickName, String serviceType) {//유저정보 요청
		String deviceKey = ToastUtil.getDeviceId(MainActivity.this);
		app.getApiClient().login(MainActivity.this, idKey, nickName, deviceKey, serviceType);
	}

	/**
	 * Runs on the thread that onBackPressed starts, so the two-second sleep never blocks the UI.
	 * The reset is posted to handler so the counter is written on the main thread.
	 */
	public final void resetBackPressDelayed() {
		try {
			Thread.sleep(2000); // 2초 대기
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.post(() -> backPressCount = 0);
	}

	/**
	 * Each known popup is checked in a fixed order, and the first visible one is closed with the
	 * press consumed. Only when none is open does the two-press exit count run.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while the progress layer is visible.
		if (loadingView.getVisibility() != View.GONE) return;

		if(app.isFragmentVisible(this, app.tagFragmentAlert)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentAlert, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentWebview)) {
			app.removeFragment(this, app.tagFragmentWebview, R.anim.page_enter, R.anim.page_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupReport)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupReport, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupPointSelect)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupPointSelect, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupCall)) {
			FCMService.stopVibration();
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupCall, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupVoiceCall)) {
			FCMService.stopVibration();
			CallWaitFragment fragment = (CallWaitFragment) app.findFragment(this, app.tagFragmentPopupVoiceCall);
			// The voice-call popup is not removed here. Instead the call is cancelled on the
			// server: 0 is sent when the popup's sentFlag is set and 1 otherwise.
			app.getApiClient().cancelCallAndNotify(this, fragment.sentFlag ? 0 : 1, fragment.roomId, app.voiceCallType);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupLiveInfo)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupLiveInfo, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentMainFullBanner)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentMainFullBanner, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentPopupServiceCenter)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupServiceCenter, R.anim.popup_enter, R.anim.popup_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentChattngMsg)) {
			app.removeFragment(this, app.tagFragmentChattngMsg, R.anim.page_enter, R.anim.page_exit);
			return;
		}

		if(app.isFragmentVisible(this, app.tagFragmentMainMore)) {
			app.removeFragment(this, app.tagFragmentMainMore, R.anim.page_enter, R.anim.page_exit);
			return;
		}

		// For example, a press at 0 ms shows the exit toast, and a second press at 1500 ms gives
		// count 2 within 2000 ms and finishes. A second press at 2500 ms comes after the reset, so
		// it counts as a first press again.
		backPressCount++; // 백버튼 누른 횟수 증가
		long currentTime = System.currentTimeMillis(); // 현재 시간

		if (backPressCount == 1) {
			lastBackPressTime = System.currentTimeMillis(); // 마지막 백버튼 누른 시간 업데이트
			ToastUtil.showToast(this, getString(R.string.exit_message));
			new Thread(this::resetBackPressDelayed).start(); // 딜레이를 주어 두 번째 백버튼 누르는 것을 기다림
		} else if (backPressCount == 2 && (currentTime - lastBackPressTime <= 2000)) {
			finish(); // 앱 종료
		}
	}

	public Intent callIntent;

	/**
	 * Only returning from the live call activity reloads page 0, for the current type.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == app.liveRequestCode) {
			loadListPage(currentType, 0);
		}
	}

	/**
	 * Built when the activity is constructed; onCreate then replaces it with a new main-thread
	 * handler.
	 */
	public Handler uiHandler = new Handler();


	/**
	 * Every click, whichever view it came from, ends by refreshing the point display.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tab_main_rank) {
			selectedTab = 0;
			updateTabIcons(selectedTab);
			selectPage(0);
			removeMoreFragment();
		} else if (id == R.id.tab_main_new) {
			selectedTab = 1;
			updateTabIcons(selectedTab);
			selectPage(1);
			removeMoreFragment();
		} else if (id == R.id.tab_main_recommend) {
			selectedTab = 2;
			updateTabIcons(selectedTab);
			selectPage(1);
			removeMoreFragment();
		} else if (id == R.id.tab_main_chat) {
			selectedTab = 3;
			updateTabIcons(selectedTab);
			selectPage(2);
			removeMoreFragment();
		} else if (id == R.id.tab_main_making) {
			selectedTab = 4;
			updateTabIcons(selectedTab);
			selectPage(3);
			removeMoreFragment();
		} else if (id == R.id.tab_main_menu_card) {
			// Passing the current state makes each tap on the toggle card flip the menu.
			toggleMenu(menuVisible, getString(R.string.select_rank_type));
		} else if (id == R.id.main_avatar) {
			// 5 matches no branch in updateTabIcons, so all icons show their default state while
			// the profile menu is open. The menu fragment is added only once.
			setCardsVisible(false);
			updateTabIcons(5);
			if(!app.isFragmentVisible(this, app.tagFragmentMainMore)) {
				app.addFragment(this,
						new MainMoreFragment().setImageUrl(profileImageUrl),
						app.tagFragmentMainMore,
						R.id.main_panel_container,
						R.anim.menu_enter,
						R.anim.menu_exit
				);
			}
		} else if (id == R.id.tab_main_menu_1d) {
			// A card choice stores its type, closes the menu by passing true, and reloads the list
			// from page 0.
			currentType = getString(R.string.type_all);
			toggleMenu(true, currentType);
			loadListPage(currentType, 0);
		} else if (id == R.id.tab_main_menu_2d) {
			currentType = getString(R.string.type_female);
			toggleMenu(true, currentType);
			loadListPage(currentType, 0);
		} else if (id == R.id.tab_main_menu_3d) {
			currentType = getString(R.string.type_male);
			toggleMenu(true, currentType);
			loadListPage(currentType, 0);
		} else if (id == R.id.my_point_mark || id == R.id.my_point_txt) {
			// Female users open their usage history; everyone else opens the in-app purchase
			// screen.
			if(serviceType.equals(getString(R.string.female))) {
				startActivity(new Intent(this, UseHistoryActivity.class));
			} else {
				startActivity(new Intent(this, InAppActivity.class));
			}
		}
		updateProfilePoint();
	}

	/**
	 * Needs at least one banner. 24 * 60 * 60 * 1000 is 86,400,000 ms, so a banner last shown at
	 * time T appears again once now reaches T + 86,400,000; mainBannerTime 0 shows it at once.
	 */
	public final void showDailyPopup() {
		// 하루 한번 팝업
		UserInfo session = app.getSession();
		if(session.bannerList.size() <= 0) return;

		if(session.mainBannerTime == 0 || session.mainBannerTime + 24 * 60 * 60 * 1000 <= System.currentTimeMillis()) {
			app.addFragment(this, new MainFullBannerFragment().build(), app.tagFragmentMainFullBanner, R.id.main_popup_container, R.anim.popup_enter, R.anim.popup_exit);
		}
	}

	/**
	 * A pending voice-call popup is removed when the screen leaves the foreground, so it is gone
	 * when the user returns.
	 */
	@Override
	public void onPause() {
		super.onPause();

		isForeground = false;

		if(app.isFragmentVisible(this, app.tagFragmentPopupVoiceCall)) {
			hideOverlay();
			app.removeFragment(this, app.tagFragmentPopupVoiceCall, R.anim.popup_enter, R.anim.popup_exit);
		}
	}

	@Override
	public void onDestroy() {
		isForeground = false;
		// Cleared so that other code stops calling into a destroyed activity.
		app.mainActivity = null;
		super.onDestroy();
	}

	@SuppressLint("BatteryLife")
	@Override
	public void onResume() {
		super.onResume();

		app.mainActivity = this;


		isForeground = true;
		loadProfileImage();
		updateProfilePoint();
		menuVisible = false;
		// When no user is logged in, the login redirect runs on every resume; the battery prompt
		// appears only for logged-in users.
		if(app.getSession().userNo > 0) {
			Intent intent = new Intent();
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// While the app is not exempt from battery optimization, the system exemption prompt
			// opens once per activity instance.
			if (!batteryPromptShown && !pm.isIgnoringBatteryOptimizations(packageName)) {
				batteryPromptShown = true;
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				startActivity(intent);
			}
		} else {
			ToastUtil.redirectToLogin(getApplicationContext());
		}
	}

	/**
	 * Called when the activity had been stopped, but is now again being displayed to the user.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		isForeground = true;
	}

	/**
	 * Called when the activity is becoming visible to the user.
	 */
	@Override
	public void onStart() {
		super.onStart();
		isForeground = true;

		Intent intent = this.getIntent();
		if (intent != null) {
			handleNotificationIntent(intent);
			intent.replaceExtras((Bundle) null);
		}

		// Type 2 moves the pager to page 3 and loads live info for the from_user_no value in the
		// JSON data. Every pending type, handled or not, is cleared afterwards.
		if(app.pendingNotiType != -1) {
			try {
				if (app.pendingNotiType == 2) {
					JSONObject object = new JSONObject(app.pendingNotiData);
					viewPager.setCurrentItem(3);
					app.getApiClient().loadLiveInfo(this, object.getInt("from_user_no"), 1); //채팅창 띄움
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			app.pendingNotiType = -1;
			app.pendingNotiData = "";
		}
		// Male users need at least 60 seconds of voice points. For example, at voicePointPerSecond
		// 10 the minimum is 600, so a balance of 500 shows the shortage alert and 600 opens the
		// room. Other users open the room with no check.
		if(app.pendingLiveCall) {
			app.pendingLiveCall = false;
			if(getString(R.string.male).equals(app.getSession().userGender)) {
				if(app.getSession().userPoint < app.getSession().voicePointPerSecond * 60){
					app.showSimpleAlert(this, app.tagAlertLack, String.format(getString(R.string.alert_call_done), app.getSession().voicePointPerSecond * 60));
				} else {
					resumeCallRoom();
				}
			} else {
				resumeCallRoom();
			}
		}
	}

	/**
	 * Fills the pending fields from the intent, but reads call details only while no call activity
	 * exists.
	 */
	public final void handleNotificationIntent(Intent intent) {
		// The intent is read on every onStart, so these pending values are replaced each time;
		// onStart clears the intent's extras after the first read.
		app.pendingNotiType = intent.getIntExtra("notiType", -1);
		app.pendingNotiData = intent.getStringExtra("notiData");
		boolean shouldShowLack = intent.getBooleanExtra("pointLack", false);

		app.pendingLiveCall = intent.getBooleanExtra("liveCall", false);

		if (app.pendingLiveCall) {
			if(app.newCallActivity == null) {
				long time = intent.getLongExtra("startTime", -1);
				long timeDiff = time - System.currentTimeMillis();
				// timeDiff is startTime minus now, so a call that started more than 18000 ms ago
				// is dropped. For example, startTime 20 s in the past gives -20000 and is dropped,
				// while 10 s gives -10000 and is kept. A missing startTime is read as -1, which is
				// far in the past, so it is dropped too.
				if(timeDiff < -18000) {
					app.pendingLiveCall = false;
				} else {
					FCMService.stopVibration();
					app.pendingOpener = intent.getBooleanExtra("openner", false);
					app.pendingRequestUserNo = intent.getIntExtra("req_user_no", -1);
					app.pendingRoomId = intent.getStringExtra("roomId");
					app.pendingCallType = intent.getStringExtra("callType");
					app.partnerNickname = intent.getStringExtra("userNickName");

					// Once a call is accepted, its notification is cancelled, the ringtone stops,
					// the stored id is reset to -1 and any running countdown is cancelled.
					NotificationManagerCompat.from(MainActivity.this).cancel(app.notificationId);
					app.stopRingtone();

					app.notificationId = -1;
					if(app.countDownTimer != null) app.countDownTimer.cancel();
				}
			}
		} else if (app.pendingNotiType != 4) {
			if(app.pendingNotiType == 5) {
				app.getApiClient().loadLiveInfo(this, Integer.parseInt(app.pendingNotiData), 0);
			} else if(shouldShowLack) {
				app.showSimpleAlert(this, app.tagAlertLack, String.format(getString(R.string.alert_call_done), app.getSession().voicePointPerSecond * 60));
			}
		}
	}

	public void updateProfilePoint() {
		/*
		 *
		 * cash : 일반 새싹 포인트
		 * payCash : 클럽,외국인 새싹 포인트
		 */
		if(app.getSession().userNo > 0) {
			// The choice follows gender and part-time value. For example, a male user shows
			// userPoint, a non-male user with userPartTime 3 shows userPayCash, and any other user
			// shows userCash.
			if(getString(R.string.male).equals(app.getSession().userGender)) {
				pointIcon.setImageResource(R.drawable.ic_pt_ko);
				pointText.setText(ToastUtil.formatNumber(app.getSession().userPoint));
			} else if(app.getSession().userPartTime == 3) {
				pointIcon.setImageResource(R.drawable.ic_pt_us);
				pointText.setText(ToastUtil.formatNumber(app.getSession().userPayCash));
			} else {
				pointIcon.setImageResource(R.drawable.ic_pt_cash);
				pointText.setText(ToastUtil.formatNumber(app.getSession().userCash));
			}
		}
	}

	public final void loadProfileImage() {
		// Only negative user numbers return early, so userNo 0 still loads an image.
		if(app.getSession().userNo < 0) return;

		try {
			String userImgs = app.getSession().userImgs;
			// Empty, "[]" and "NONE" all mean no photo. profileImageUrl is set on both
			// branches, and the profile popup uses it.
			if(!TextUtils.isEmpty(userImgs) && !userImgs.equals("[]") && !userImgs.equals("NONE")) {
				JSONArray photoArray = new JSONArray(app.getSession().userImgs);
				// The small-size URL is taken from the photo JSON array by ToastUtil.
				String profilePhotoUrl = ToastUtil.getImageUrl(photoArray, "small");
				profileImageUrl = profilePhotoUrl;
				com.bumptech.glide.Glide.with(MainActivity.this)
						.load(profilePhotoUrl)
						.into(profileImage);
			} else {
				profileImageUrl = ToastUtil.getProfileImageUrl(this, app.getSession().userNo, app.getSession().userGender, "basic_profile_thumnail");
				com.bumptech.glide.Glide.with(MainActivity.this)
						.load(profileImageUrl)
						.into(profileImage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every icon is first reset to its default drawable and then at most one is highlighted, so a
	 * value outside 0 to 4 leaves all five in default.
	 */
	public void updateTabIcons(int selectedTab) {
		if (iconStyleOn) {
			tabIcon0.setImageResource(R.drawable.ic_menu_rank_style_on_def);
			tabIcon1.setImageResource(R.drawable.ic_menu_latest_style_on_def);
			tabIcon2.setImageResource(R.drawable.ic_menu_recommended_style_on_def);
			tabIcon3.setImageResource(R.drawable.ic_menu_chat_style_on_def);
			tabIcon4.setImageResource(R.drawable.ic_menu_making_style_on_def);

			if (selectedTab == 0) {
				tabIcon0.setImageResource(R.drawable.ic_menu_rank_style_on_on);
			} else if (selectedTab == 1) {
				tabIcon1.setImageResource(R.drawable.ic_menu_latest_style_on_on);
			} else if (selectedTab == 2) {
				tabIcon2.setImageResource(R.drawable.ic_menu_recommended_style_on_on);
			} else if (selectedTab == 3) {
				tabIcon3.setImageResource(R.drawable.ic_menu_chat_style_on_on);
			} else if (selectedTab == 4) {
				tabIcon4.setImageResource(R.drawable.ic_menu_making_style_on_on);
			}
		} else {
			tabIcon0.setImageResource(R.drawable.ic_menu_rank_style_5_def);
			tabIcon1.setImageResource(R.drawable.ic_menu_latest_style_5_def);
			tabIcon2.setImageResource(R.drawable.ic_menu_recommended_style_5_def);
			tabIcon3.setImageResource(R.drawable.ic_menu_chat_style_5_def);
			tabIcon4.setImageResource(R.drawable.ic_menu_making_style_5_def);

			if (selectedTab == 0) {
				tabIcon0.setImageResource(R.drawable.ic_menu_rank_style_5_on);
			} else if (selectedTab == 1) {
				tabIcon1.setImageResource(R.drawable.ic_menu_latest_style_5_on);
			} else if (selectedTab == 2) {
				tabIcon2.setImageResource(R.drawable.ic_menu_recommended_style_5_on);
			} else if (selectedTab == 3) {
				tabIcon3.setImageResource(R.drawable.ic_menu_chat_style_5_on);
			} else if (selectedTab == 4) {
				tabIcon4.setImageResource(R.drawable.ic_menu_making_style_5_on);
			}
		}
	}

	public String getCurrentType() {
		return this.currentType;
	}

	// Names under which other screens and callbacks reach the methods above.

	/** After the user info is reloaded (ProfileUpdateCallback) or a chat is sent (ActionCallback). */
	public void refresh() {
		updateProfilePoint();
	}

	public void refreshUserInfo() {
		updateProfilePoint();
	}

	public void setCashOrPoint() {
		updateProfilePoint();
	}

	/** The older screens' language switch: labels are Korean only on a Korean device. */
	public static boolean isKorean = ToastUtil.isKorean();

	/** The older screens hide the floating cards while a chat or profile is open. */
	public void setFloatingVisible(boolean visible) {
		setCardsVisible(visible);
	}

	/** The older screens' web payment: packages paid by bank transfer, card or phone. */
	public void goToWebPayment() {
		startActivity(new Intent(this, PointChargeActivity.class));
	}

	/**
	 * THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks, instead of
	 * waiting its turn on the default serial executor.
	 */
	public void getUserRankingList(String order, String gender) {
		new GetUserRankListAsynctask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, order, gender);
	}

	public void getMyChatingList(boolean isLoad) {
		loadChatList(isLoad);
	}

	public String getCountryKind() {
		return getCurrentType();
	}

	public void getWaitingList(String type) {
		loadListPage(type, 0);
	}

	public Fragment getMainFragment(int index) {
		return getPage(index);
	}

	/** The room check (IncomingCallCallback) lets the pending call in. */
	public void openChatRoom(boolean isOpener, String roomId, int partnerNo, int callType) {
		connectToRoom(isOpener, roomId, partnerNo, callType);
	}

	/** The incoming-call popup (CallPopupFragment) names its call in Application.service*; the room check reads app's. */
	public void getRoomStatus(String roomId, String type) {
		// Copies the popup's static service values into app before the room check, as
		// resumeCallRoom does with the pending values.
		app.isCallReady = Application.serviceOpenner;
		app.callToken = Application.serviceRoomId;
		app.callType = Application.serviceReq_user_no;
		startRoom(roomId, type);
	}

	/** The call-wait popup (CallWaitFragment) opens the room once the points are checked. */
	public void openCallRoom(String roomId, String type) {
		startRoom(roomId, type);
	}

	public void continueFlow() {
		resumeCallRoom();
	}

	/**
	 * requireNonNull throws when no adapter is set, which is the case before bindViews has run;
	 * the cast assumes the adapter that bindViews installs.
	 */
	public Fragment getPage(int index) {
		MainViewPagerAdapter adapter = (MainViewPagerAdapter) viewPager.getAdapter();
		Objects.requireNonNull(adapter);
		return adapter.getFragment(index);
	}

	/**
	 * Every tab tap calls this, so the profile menu closes whenever a page is chosen.
	 */
	public void removeMoreFragment() {
		if(app.isFragmentVisible(MainActivity.this, app.tagFragmentMainMore)) {
			app.removeFragment(MainActivity.this, app.tagFragmentMainMore, R.anim.menu_enter, R.anim.menu_exit);
		}
	}

	/**
	 * Only female users see the overlay. loadingPending is cleared here, so the next loadListPage
	 * reply does not show the overlay again.
	 */
	public void showLoadingView() {
		if (serviceType.equals(getString(R.string.female))) {
			loadingIcon.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			new OverlayTimerThread().start();
			app.loadingPending = false;
		}
	}

	/**
	 * A non-static inner class, so it reads the activity's views, serviceType and uiHandler
	 * directly.
	 */
	public class OverlayTimerThread extends Thread {
		@Override
		public void run() {
			// The 2000 ms sleep runs on this thread; the posted work runs on uiHandler's thread,
			// where the views may be changed.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			uiHandler.post(this::hideLoadingAfterDelay);
		}

		/**
		 * The gender is checked again when the timer ends, and the views are hidden only for
		 * female users.
		 */
		public final void hideLoadingAfterDelay() {
			// 여성 회원이면 로딩 뷰를 숨김
			if (serviceType.equals(getString(R.string.female))) {
				loadingIcon.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
			}
		}
	}

}
