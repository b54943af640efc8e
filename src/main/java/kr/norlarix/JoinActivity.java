/*
 * Sign-up screen that collects a nickname, gender, birth year, a conversation item, an optional
 * profile image and terms consent, then registers the account and logs straight in. onCreate reads
 * the sign-in credentials from the launching Intent, binds the views, registers four
 * activity-result launchers and asks the server for the item list. The join button runs
 * validateInput, requires a nickname that passed the server duplicate check, and then either opens
 * identity verification (Korean users with no certNo yet) or calls requestJoin directly. A
 * successful requestJoin fills the shared session and then either uploads the cropped image and
 * logs in, or logs in at once. Camera or gallery images always pass through CropImageActivity, and
 * the cropped file name comes back through cropLauncher.
 */
package kr.norlarix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.firebase.ui.auth.AuthUI;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

import kr.garsato.ConversationDTO;
import kr.norlarix.adapter.ConversationDropDownSpinnerAdapter;
import kr.norlarix.fragment.PictureSelectPopupFragment;
import kr.norlarix.fragment.YakwanPopupFragment;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ConversationInfo;
import unnamed.ToastUtil;
import unnamed.UriPathResolver;

/**
 * One onClick handles every clickable view registered in onCreate and dispatches on the view id.
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {
    public FirebaseAnalytics analytics;

    // 회원가입에 사용한 인증 정보 저장 변수
    public String authToken;
    /**
     * Sent to signUp and copied into the session as userEmail after a successful join.
     */
    public String authEmail;
    /**
     * goToLogin only acts when this equals the Google login-type string; requestJoin passes it to
     * the server unchanged.
     */
    public String loginType;
    /**
     * Defaults to true when the extra is missing, so the identity-verification step is on unless
     * the caller turns it off.
     */
    public boolean isKorean;
    /**
     * Replaced with "NONE" when the launching Intent carries no value.
     */
    public String adId = "";
    /**
     * Name of the cropped image returned by CropImageActivity; when non-empty, a successful join
     * uploads it before logging in.
     */
    public String resultImgName = "";
    /**
     * 0 means not verified, and while it stays 0 a Korean user's join click opens verification.
     * parseCertData sets it to 1; the cert result in cropLauncher copies it from the returned
     * extra.
     */
    public int certNo;

    /**
     * Result of the last server duplicate check for the nickname; the join button only proceeds
     * when this is true.
     */
    public boolean isIdAvailable = false;
    /**
     * Last nickname the server reported as free; checkIdAvailable compares the current text
     * against it to notice edits.
     */
    public String checkedId = "";
    /**
     * Item id sent to signUp; validateInput overwrites it from the selected item before any join
     * request.
     */
    public int selectedItemId = 8;
    /**
     * Raw list of ConversationDTO rows set by showItemList; it stays null until the server answers
     * loadTypeList.
     */
    public ArrayList items;
    /**
     * While false, a Korean user with certNo 0 is sent to verification on each join click.
     */
    public boolean hasCertOpened = false;
    public ActivityResultLauncher cropLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    /**
     * FileProvider URI of tempImageFile, handed to the camera as EXTRA_OUTPUT so the photo is
     * written into that file.
     */
    public Uri cameraImageUri;
    public String tempImageName = "";
    /**
     * Empty file created before each camera or gallery pick; the camera result passes its path to
     * the crop screen.
     */
    public File tempImageFile;
    /**
     * Reset to "NONE" at the start of every pick and set to the cropped name by setSelectedImage.
     */
    public String selectedFileName = "NONE";
    public ActivityResultLauncher certWebLauncher;

    public TextView labelNickname;
    public TextView labelPhone;

    public EditText nicknameInput;
    public Spinner genderSpinner;
    public Spinner birthYearSpinner;
    public TextView labelAge;
    public TextView labelFileName;
    public TextView imageNameText;
    public RelativeLayout termsLayout;
    public RelativeLayout itemSpinnerLayout;
    public TextView serviceTermsLink;
    public CheckBox serviceTermsCheck;
    public TextView privacyTermsLink;
    public CheckBox privacyTermsCheck;
    public TextView marketingTermsLink;
    public TextView labelBirth;
    public TextView genderWarning;
    public TextView idErrorText;

    public Button joinButton;
    public Spinner itemSpinner;
    public RelativeLayout thirdPartyTermsLayout;
    public CheckBox thirdPartyTermsCheck;
    public TextView genderWarningText;
    public RelativeLayout allTermsLayout;
    public EditText phoneInput;
    public TextView labelItem;
    public TextView selectedItemText;
    public TextView labelType;
    public TextView labelSection;
    public TextView resendAuthText;
    public CheckBox allTermsCheck;
    public CheckBox marketingCheck;
    public ImageButton backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        analytics = FirebaseAnalytics.getInstance(this);

        // Sets up the views that BaseActivity provides, such as the loading view used before
        // requestJoin.
        initBaseViews();

        // Intent에 담긴 정보 가져오기
        Intent intent = getIntent();
        authToken = intent.getStringExtra("authToken");
        authEmail = intent.getStringExtra("authEmail");
        loginType = intent.getStringExtra("loginType");
        // A missing extra counts as a Korean user.
        isKorean = intent.getBooleanExtra("isKorean", true);
        adId = intent.getStringExtra("adId");
        // A missing ad id is replaced with "NONE", so the field is never null after onCreate.
        if (adId == null) {
            adId = "NONE";
        }

        labelNickname = (TextView) this.findViewById(R.id.label_nickname);
        labelAge = (TextView) this.findViewById(R.id.label_age);
        labelPhone = (TextView) this.findViewById(R.id.label_phone);
        genderWarningText = (TextView) this.findViewById(R.id.gender_warning_text);
        labelFileName = (TextView) this.findViewById(R.id.label_file_name);
        labelItem = (TextView) this.findViewById(R.id.label_item);
        labelType = (TextView) this.findViewById(R.id.label_type);
        labelSection = (TextView) this.findViewById(R.id.label_section);
        labelBirth = (TextView) this.findViewById(R.id.label_birth);
        idErrorText = (TextView) this.findViewById(R.id.id_error_text);
        phoneInput = (EditText) this.findViewById(R.id.phone_input);
        resendAuthText = (TextView) this.findViewById(R.id.resend_auth_text);

        backButton = (ImageButton) this.findViewById(R.id.back_button);
        nicknameInput = (EditText) this.findViewById(R.id.nickname_input);
        genderWarning = (TextView) this.findViewById(R.id.gender_warning);
        genderSpinner = (Spinner) this.findViewById(R.id.gender_spinner);
        birthYearSpinner = (Spinner) this.findViewById(R.id.birth_year_spinner);
        itemSpinner = (Spinner) this.findViewById(R.id.item_spinner);

        termsLayout = (RelativeLayout) this.findViewById(R.id.terms_layout);
        serviceTermsCheck = (CheckBox) this.findViewById(R.id.service_terms_check);
        privacyTermsCheck = (CheckBox) this.findViewById(R.id.privacy_terms_check);
        thirdPartyTermsCheck = (CheckBox) this.findViewById(R.id.third_party_terms_check);
        joinButton = (Button) this.findViewById(R.id.join_button);
        serviceTermsLink = (TextView) this.findViewById(R.id.service_terms_link);
        privacyTermsLink = (TextView) this.findViewById(R.id.privacy_terms_link);
        marketingTermsLink = (TextView) this.findViewById(R.id.marketing_terms_link);
        thirdPartyTermsLayout = (RelativeLayout) this.findViewById(R.id.third_party_terms_layout);

        imageNameText = (TextView) this.findViewById(R.id.image_name_text);
        itemSpinnerLayout = (RelativeLayout) this.findViewById(R.id.item_spinner_layout);

        selectedItemText = (TextView) this.findViewById(R.id.selected_item_text);
        allTermsLayout = (RelativeLayout) this.findViewById(R.id.all_terms_layout);
        allTermsCheck = (CheckBox) this.findViewById(R.id.all_terms_check);
        marketingCheck = (CheckBox) this.findViewById(R.id.marketing_check);

        // Every listener below is this activity, so all taps end up in the single onClick
        // dispatcher.
        serviceTermsCheck.setOnClickListener(this);
        privacyTermsCheck.setOnClickListener(this);
        thirdPartyTermsCheck.setOnClickListener(this);

        allTermsCheck.setOnClickListener(this);
        allTermsLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        serviceTermsLink.setOnClickListener(this);
        privacyTermsLink.setOnClickListener(this);
        marketingTermsLink.setOnClickListener(this);
        thirdPartyTermsLayout.setOnClickListener(this);
        itemSpinnerLayout.setOnClickListener(this);
        marketingCheck.setOnClickListener(this);
        resendAuthText.setOnClickListener(this);

        // Both spinners start on their first entry before their listeners are attached; the
        // validation code treats an empty first entry as "not chosen".
        genderSpinner.setSelection(0, false);
        birthYearSpinner.setSelection(0, false);

        // Changing the gender or birth year also re-runs the nickname duplicate check, so the
        // nickname is re-checked when the user moves on to the next field.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // An empty entry is the placeholder, so the gender warning stays visible until a
                // real choice is made.
                if ("".equals(adapterView.getSelectedItem())) {
                    genderWarning.setVisibility(View.VISIBLE);
                } else {
                    genderWarning.setVisibility(View.INVISIBLE);
                }

                checkIdAvailable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                checkIdAvailable();
            }
        });

        birthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                checkIdAvailable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                checkIdAvailable();
            }
        });

        // Non-Korean locales swap in the translated labels and shrink most of them to size 11 (the
        // warning to 10).
        if (!ToastUtil.isKorean()) {
            labelNickname.setText(getString(R.string.join_label_nickname));
            labelNickname.setTextSize(11);
            labelAge.setText(getString(R.string.join_label_age));
            labelAge.setTextSize(11);
            labelPhone.setText(getString(R.string.join_label_phone));
            labelPhone.setTextSize(11);
            genderWarningText.setText(getString(R.string.join_gender_warning_label));
            genderWarningText.setTextSize(11);
            labelFileName.setText(getString(R.string.join_label_file_name));
            labelFileName.setTextSize(11);
            labelItem.setText(getString(R.string.join_label_item));
            labelItem.setTextSize(11);
            imageNameText.setText(getString(R.string.join_image_name));
            imageNameText.setTextSize(11);
            labelType.setText(getString(R.string.join_label_type));
            labelType.setTextSize(11);
            labelSection.setText(getString(R.string.join_label_section));
            serviceTermsLink.setText(getString(R.string.join_service_terms));
            serviceTermsLink.setTextSize(11);
            privacyTermsLink.setText(getString(R.string.join_privacy_terms));
            privacyTermsLink.setTextSize(11);
            marketingTermsLink.setText(getString(R.string.join_marketing_terms));
            marketingTermsLink.setTextSize(11);
            labelBirth.setText(getString(R.string.join_label_birth));
            labelBirth.setTextSize(11);
            nicknameInput.setHint(getString(R.string.join_nickname_hint));
            nicknameInput.setTextSize(11);
            genderWarning.setText(getString(R.string.join_gender_warning));
            genderWarning.setTextSize(10);
            resendAuthText.setText(getString(R.string.join_resend_auth));
            marketingTermsLink.setTextSize(11);
        }

        // Asynchronous; the item spinner is filled later by showItemList when the server answers.
        loadTypeList();

        // Handles two kinds of result, told apart by the "requestCode" extra that the child
        // activity must put back into its result data. A verification result stores certNo and
        // joins at once; a crop result records the cropped image name.
        cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // 본인 인증 또는 이미지 자르기 후 돌아왔을 때 실행되는 로직
                            Intent intent = result.getData();
                            if (intent == null) return;
                            // -1 is the default when the extra is absent, and it matches neither
                            // branch, so such a result is ignored.
                            int requestCode = intent.getIntExtra("requestCode", -1);
                            // This path shows the loading view before joining, unlike the
                            // parseCertData path.
                            if (requestCode == app.requestCertCode) {
                                certNo = intent.getIntExtra("certNo", 0);
                                loadingView.setVisibility(View.VISIBLE);
                                requestJoin();
                            } else if (requestCode == app.requestCropCode) {
                                resultImgName = intent.getStringExtra("resultImgName");
                                setSelectedImage(resultImgName);
                            }
                        }
                    }
                }
        );

        // The camera writes into tempImageFile through EXTRA_OUTPUT, so the result data is not
        // read; the temp file path is passed on to the crop screen.
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 카메라로 사진을 찍고 돌아왔을 때
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = new Intent(JoinActivity.this, CropImageActivity.class);
                            intent.putExtra("outFilePath", tempImageFile.getPath());
                            intent.putExtra("requestCode", app.requestCropCode);
                            cropLauncher.launch(intent);
                        }
                    }
                }
        );

        // Gallery results carry a content URI, which UriPathResolver turns into a file path for
        // the crop screen. Its crop result comes back through cropLauncher like the camera flow.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                Uri originUri = intent.getData();
                                // 사진 선택 후 CropImageActivity로 전환
                                UriPathResolver resolver = new UriPathResolver(JoinActivity.this);
                                Intent cropIntent = new Intent(JoinActivity.this, CropImageActivity.class);
                                cropIntent.putExtra("requestCode", app.requestCropCode);
                                cropIntent.putExtra("outFilePath", resolver.resolvePath(originUri));
                                cropLauncher.launch(cropIntent);
                            }
                        }
                    }
                }
        );

        // The verification web screen returns its result as a JSON string in "cert_data"; results
        // that are cancelled or carry no data are dropped.
        certWebLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                String certData = intent.getStringExtra("cert_data");
                                // JSON 데이터를 처리하는 로직
                                parseCertData(certData);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Runs a server duplicate check when the nickname is non-empty and not yet confirmed, or when
     * a confirmed nickname has since been edited.
     */
    public void checkIdAvailable() {
        // 확인되지 않은 별명이 입력되었거나 확인된 별명이 바뀌었으면 중복 체크
        if (!isIdAvailable && !nicknameInput.getText().toString().equals("") || !"".equals(checkedId) && !nicknameInput.getText().toString().equals(checkedId)) {
            // The nickname is captured now, so the callback records the name that was actually
            // checked even if the user keeps typing.
            final String nickname = nicknameInput.getText().toString();
            app.getApiClient().checkNicknameUsed(this, nickname, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess2(ApiClient.BaseResult result) {
                    int status = ((ApiClient.RoomStatusResponse)result).value;
                    // A positive value means the nickname is taken; zero or below marks it free.
                    if (status > 0) {
                        setIdAvailable(false, nickname);
                    } else {
                        setIdAvailable(true, nickname);
                    }
                }

                @Override
                public void onError(int code, String result) {
                }
            });
        }
    }

    /**
     * Turns each server cover (no, content) into a ConversationDTO for the spinner adapter. On
     * error nothing is shown and items stays null.
     */
    public final void loadTypeList() {
        app.getApiClient().getConversationList(this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                // The spinner's adapter shows ConversationDTO rows.
                ArrayList lists = new ArrayList();
                for (Object cover : ((ApiClient.CoverListResponse) result).covers) {
                    ConversationDTO item = new ConversationDTO();
                    item.setNo(((ConversationInfo) cover).no);
                    item.setCov_content(((ConversationInfo) cover).content);
                    lists.add(item);
                }
                showItemList(lists);
            }

            @Override
            public void onError(int code, String result) {
            }
        });
    }

    /**
     * Reads the verification JSON, enforces the minimum age and then joins. Any failure, such as
     * bad JSON or a birthdate shorter than four characters, is caught and shown as a generic error
     * toast.
     */
    public final void parseCertData(String jsonData) {
        try {
            // JSON 문자열을 JSONObject로 변환
            JSONObject jsonObject = new JSONObject(jsonData);

            // 인증 정보 추출
            String name = jsonObject.optString("name", "");
            // Missing keys fall back to "", which makes the substring below throw and lands in the
            // catch block.
            String birthdate = jsonObject.optString("birthdate", "");
            String mobileno = jsonObject.optString("mobileno", "");
            String genderStr = jsonObject.optString("gender", "");
            Log.e(logTag, "name : " + name + ", birthdate : " + birthdate + ", mobileno : " + mobileno + ", genderCode : " + genderStr);
            Calendar calender = Calendar.getInstance();
            int cur_year = calender.get(Calendar.YEAR);
            // The birthdate is expected to begin with a four-digit year.
            int birth_year = Integer.parseInt(birthdate.substring(0, 4));
            // Age counts calendar years only: someone born 19 years before the current year
            // passes, whatever the month and day.
            int age = cur_year - birth_year;
            if (age < 19) {
                ToastUtil.showToast(JoinActivity.this, "만 19세 미만은 가입할 수 없습니다.");
                return;
            }

            // Marks the user as verified and keeps the verified mobile number in the session,
            // because requestSmsAuth later logs in with that number.
            certNo = 1;
            app.getSession().userPhoneNumber = mobileno;
            app.setSession(app.getSession());
            requestJoin();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "인증 데이터 처리 중 오류가 발생했습니다.");
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. On
     * success it also sets selectedItemId, so it must run before requestJoin.
     */
    public boolean validateInput() {
        if (nicknameInput.getText().toString().equals("")) {
            ToastUtil.showToast(this, getString(R.string.nickname_empty));
            return false;
        }
        // Letters, digits and Hangul only. The pattern accepts an empty string, but emptiness was
        // already rejected above.
        if (!ToastUtil.matchesRegex("[a-zA-Z0-9가-힣]*", nicknameInput.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.nickname_invalid_chars));
            return false;
        }
        // Up to 8 characters are allowed; a 9-character nickname is rejected.
        if (nicknameInput.getText().toString().length() > 8) {
            ToastUtil.showToast(this, getString(R.string.nickname_too_long));
            return false;
        }
        if ("".equals(genderSpinner.getSelectedItem().toString())) {
            ToastUtil.showToast(this, getString(R.string.gender_not_selected));
            return false;
        }
        if ("".equals(birthYearSpinner.getSelectedItem().toString())) {
            ToastUtil.showToast(this, getString(R.string.birth_year_not_selected));
            return false;
        }
        if ("".equals(selectedItemText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.item_not_selected));
            return false;
        }
        // The service, privacy and third-party terms are all required; the marketing box is
        // optional.
        if (!serviceTermsCheck.isChecked() || !privacyTermsCheck.isChecked() || !thirdPartyTermsCheck.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.terms_not_agreed));
            return false;
        } else {
            // Falls back to a random item when no item text is set; otherwise it uses the item
            // number that the spinner listener stored as the tag.
            if ("".equals(selectedItemText.getText().toString())) {
                if (items.size() != 0) {
                    Collections.shuffle(items);
                    selectedItemId = ((ConversationDTO)items.get(0)).getNo();
                }
            } else {
                selectedItemId = (int) selectedItemText.getTag();
            }
            return true;
        }
    }

    /**
     * Only for Google sign-in: signs out through FirebaseUI, and once that completes clears the
     * session, opens LoginActivity and finishes. For any other loginType nothing happens beyond
     * clearing focus.
     */
    public void goToLogin() {
        clearInputFocus();
        if (loginType.equals(getString(R.string.login_type_google))) {
            Task signOutTask = AuthUI.getInstance().signOut(this);
            signOutTask.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    clearSession();
                    Intent intent = new Intent(JoinActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * The verification result returns through certWebLauncher to parseCertData.
     */
    public final void openCertWeb() {
        Intent intent = new Intent(JoinActivity.this, CertWebActivity.class);
        certWebLauncher.launch(intent);
    }

    // The picture-source popup (PictureSelectPopupFragment) answers here with camera or album.
    public void pictureCall(int requestCode) {
        pickImageSource(requestCode);
    }

    /**
     * Prepares a fresh temp file, then launches the camera or the gallery according to
     * requestCode; any other code launches nothing.
     */
    public void pickImageSource(int requestCode) {
        selectedFileName = "NONE";
        try {
            // If creating the file fails, the error is only logged and the launch below still goes
            // ahead.
            tempImageFile = ToastUtil.createImageFile(JoinActivity.this);
            tempImageName = tempImageFile.getName();
        } catch (IOException e) {
            ToastUtil.logError(logTag, e.toString());
        }

        if (requestCode == Application.OPEN_CAMERA) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The package name is used as the FileProvider authority, so the manifest's provider
            // must be declared with that authority.
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName(), tempImageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // cameraLauncher로 카메라로 사진 찍고 돌아오면 실행
            cameraLauncher.launch(takePictureIntent);
        } else if (requestCode == Application.OPEN_ALBEM) {
            Intent gallery_intent = new Intent(Intent.ACTION_PICK);
            gallery_intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            // galleryLauncher로 갤러리에서 사진 선택하고 돌아오면 실행
            galleryLauncher.launch(gallery_intent);
        }
    }

    /**
     * Sends the collected profile, device ANDROID_ID, FCM token and locale language to the signUp
     * API. The birth year is parsed from the spinner text, which validateInput has already checked
     * is not the empty placeholder.
     */
    public final void requestJoin() {
        app.getApiClient().signUp(this, authToken, app.fcmToken, nicknameInput.getText().toString(), Integer.parseInt(birthYearSpinner.getSelectedItem().toString()), selectedItemId, authEmail, genderSpinner.getSelectedItem().toString(), Locale.getDefault().getLanguage(), loginType, certNo, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), app.getServerPort(), app.getServerPath(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                // 회원가입에 성공했을 때
                app.getSession().userNo = ((ApiClient.RoomStatusResponse) result).value;
                app.getSession().userId = authToken;
                app.getSession().userEmail = authEmail;
                app.getSession().userGender = genderSpinner.getSelectedItem().toString();
                // The session is saved to preferences before the login or upload request, so it
                // survives if the app stops mid-flow.
                app.getSession().saveToPreferences(JoinActivity.this);
                app.setSession(app.getSession());

                // 선택한 이미지가 있으면 업로드 후 로그인, 없으면 바로 로그인
                if (!TextUtils.isEmpty(resultImgName)) {
                    requestCertStatus();
                } else {
                    requestSmsAuth();
                }
            }

            @Override
            public void onError(int code, String error) {
                // The server's error text is used as the name of a string resource, so the toast
                // shows the localized message for that key.
                int strErrorId = getResources().getIdentifier(error, "string", getPackageName());
                loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(JoinActivity.this, getString(strErrorId));
            }
        });
    }

    /**
     * Keeps the list for validateInput, fills the spinner and mirrors each selection into
     * selectedItemText: the content as its text and the item number as its tag.
     */
    public void showItemList(ArrayList items) {
        this.items = items;
        ConversationDropDownSpinnerAdapter adapter = new ConversationDropDownSpinnerAdapter(this, items);
        itemSpinner.setAdapter(adapter);
        // 종목 선택 스피너 아이템 설정
        // 랜덤으로 type 선택해주기
        int randomIndex = (int) (Math.random() * this.items.size());
        itemSpinner.setSelection(randomIndex);
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedItemText.setText(adapter.getItem(position).getCov_content());
                selectedItemText.setTag(adapter.getItem(position).getNo());
                parent.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the text makes validateInput report that no item is selected.
                selectedItemText.setText("");
                selectedItemText.setTag(-1);
            }
        });
    }

    // 가입한 계정 정보로 로그인 요청
    public final void requestSmsAuth() {
        // Logs in with the session values filled by the join. The login type is always sent as the
        // Google string, whatever loginType holds.
        app.getApiClient().login(this, app.getSession().userId, app.getSession().userEmail, app.getSession().userPhoneNumber, getString(R.string.login_type_google));
    }

    // 선택된 이미지 파일명을 텍스트뷰와 selectedFileName 변수에 설정해준다.
    public void setSelectedImage(String name) {
        // Once the crop has produced its file, the temp camera state is cleared so the next pick
        // starts fresh.
        imageNameText.setText(name);
        selectedFileName = name;
        cameraImageUri = null;
        tempImageName = "";
        tempImageFile = null;
    }

    /**
     * checkedId is only updated when the name is free, so a rejected name never counts as
     * confirmed.
     */
    public void setIdAvailable(boolean isIdAvailable, String checkedId) {
        this.isIdAvailable = isIdAvailable;
        if (!isIdAvailable) {
            idErrorText.setVisibility(View.VISIBLE);
            // A taken nickname also resets gender to the empty placeholder, which makes the user
            // pick again and so re-runs the check through the gender listener.
            genderSpinner.setSelection(0, false);
        } else {
            this.checkedId = checkedId;
            idErrorText.setVisibility(View.INVISIBLE);
        }
    }

    // 선택한 이미지 업로드 함수
    public final void requestCertStatus() {
        // Uploads the cropped image for the new user number. Success and failure both continue to
        // login, so a failed upload never blocks the sign-up.
        app.getApiClient().uploadFile(this, app.getSession().userNo, resultImgName, 0, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                // 이미지 업로드에 성공했을 때
                ApiClient.FileUploadResponse uploadResult = (ApiClient.FileUploadResponse) result;
                requestSmsAuth();
            }

            @Override
            public void onError(int code, String result) {
                requestSmsAuth();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the overlay if shown, then closes the picture popup first, else the terms popup;
        // with neither open it behaves like the back button. The super method is not called, so
        // leaving happens only through goToLogin.
        if (overlayView.getVisibility() == View.VISIBLE) {
            hideOverlay();
        }
        if (app.isFragmentVisible(this, app.tagFragmentPopupPictureSelect)) {
            app.removeFragment(this, app.tagFragmentPopupPictureSelect, R.anim.popup_close_enter, R.anim.popup_close_exit);
        } else if (app.isFragmentVisible(this, app.tagFragmentPopupYakwan)) {
            app.removeFragment(this, app.tagFragmentPopupYakwan, R.anim.popup_close_enter, R.anim.popup_close_exit);
        } else {
            goToLogin();
        }
    }

    // Override Methods
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {

            goToLogin();

        } else if (id == R.id.terms_layout) {

            // The terms_layout row opens the picture-source popup, which answers through
            // pictureCall.
            hideKeyboard();
            app.addFragment(this, new PictureSelectPopupFragment().newInstance(), app.tagFragmentPopupPictureSelect, R.id.popup_container, R.anim.popup_open_enter, R.anim.popup_open_exit);

        } else if (id == R.id.all_terms_check || id == R.id.all_terms_layout) {

            // Works as a master toggle: if any of the three required boxes is unchecked, all are
            // checked; if all are checked, all are cleared. The marketing box is never changed
            // here.
            if (!serviceTermsCheck.isChecked() || !privacyTermsCheck.isChecked() || !thirdPartyTermsCheck.isChecked()) {
                serviceTermsCheck.setChecked(true);
                privacyTermsCheck.setChecked(true);
                thirdPartyTermsCheck.setChecked(true);
                allTermsCheck.setChecked(true);
            } else {
                serviceTermsCheck.setChecked(false);
                privacyTermsCheck.setChecked(false);
                thirdPartyTermsCheck.setChecked(false);
                allTermsCheck.setChecked(false);
            }

        } else if (id == R.id.join_button) {
            // Nothing happens until validation passes. An unconfirmed nickname triggers a new
            // check instead of joining, so the user must tap again after the answer arrives.
            if (validateInput()) {
                if (isIdAvailable) {
                    if (!hasCertOpened && isKorean && certNo == 0) {
                        openCertWeb();
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                        requestJoin();
                    }
                } else {
                    checkIdAvailable();
                }
            }

        } else if (id == R.id.service_terms_link) {

            hideKeyboard();
            // Each terms link opens the same popup fragment under one tag with a different
            // argument, so back closes whichever is showing.
            app.addFragment(this, new YakwanPopupFragment().newInstance(2), app.tagFragmentPopupYakwan, R.id.popup_container, R.anim.popup_open_enter, R.anim.popup_open_exit);

        } else if (id == R.id.privacy_terms_link) {
            hideKeyboard();
            app.addFragment(this, new YakwanPopupFragment().newInstance(3), app.tagFragmentPopupYakwan, R.id.popup_container, R.anim.popup_open_enter, R.anim.popup_open_exit);
        } else if (id == R.id.marketing_terms_link) {

            hideKeyboard();
            app.addFragment(this, new YakwanPopupFragment().newInstance(4), app.tagFragmentPopupYakwan, R.id.popup_container, R.anim.popup_open_enter, R.anim.popup_open_exit);

        } else if (id == R.id.third_party_terms_layout) {

            hideKeyboard();
            app.addFragment(this, new YakwanPopupFragment().newInstance(5), app.tagFragmentPopupYakwan, R.id.popup_container, R.anim.popup_open_enter, R.anim.popup_open_exit);

        } else if (id == R.id.item_spinner_layout) {

            // The whole row acts as the spinner, opening its dropdown on tap.
            itemSpinner.performClick(); // 스피너 메뉴 열기

        }
    }
}
