/*
 * Fills the form from Application.userInfo in onCreate, then loads topics in the background and
 * selects the saved one when setConversation is called back. Tapping the photo opens the picture
 * popup, whose choice reaches pictureCall. That method creates a new target file and starts the
 * camera or picker. onActivityResult then passes the result to upload, directly for the camera or
 * through a copy for the album. pictureFile is the state these steps share, so pictureCall must
 * run before each result arrives. Saving reads the fields and spinner position and hands them to
 * ProfileModifyAsynctask.
 */
package kr.norlarix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import kr.garsato.ConversationDTO;
import kr.norlarix.adapter.ConversationDropDownSpinnerAdapter;
import kr.norlarix.asynctask.AlbumFileMoveAsynctask;
import kr.norlarix.asynctask.GetConversationListAsynctask;
import kr.norlarix.asynctask.ImageUploadAsynctask;
import kr.norlarix.asynctask.ProfileModifyAsynctask;
import kr.norlarix.fragment.PictureSelectPopupFragment;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Edits the signed-in user's nickname, age, conversation topic and photo. A new photo is uploaded
 * first (ImageUploadAsynctask hands back its stored name through setThumnailImgName); saving sends
 * all four, and the confirmation alert closes the screen.
 */
public class ProfileModifyActivity extends CommonActivity implements View.OnClickListener {
    /** The upload kind the server files a profile photo under. */
    private static final String UP_TYPE_PROFILE = "profile";

    /**
     * Bound once in onCreate; every handler below assumes they are set.
     */
    ImageButton backKeyBtn;
    ImageView profileThumnailImageView;
    EditText profileNickNameEditText, profileAgeEditText;
    Spinner profileConversationSpinner;
    Button profileModifyBtn;

    /**
     * Starts empty, so a save before setConversation runs fails the range check and falls back to
     * the stored conversation_no.
     */
    ArrayList<ConversationDTO> conversationList = new ArrayList<>();
    /** Stays NONE until a new photo is uploaded; the server keeps the old photo then. */
    String thumnailImgName = Application.NONE;
    /**
     * Set by pictureCall and read again in onActivityResult and setThumnailImgName, so it names
     * the file of the latest pick; it is null until a picture is requested.
     */
    File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_modify);
        initLoading();

        backKeyBtn = findViewById(R.id.backKeyBtn);
        profileThumnailImageView = findViewById(R.id.profileThumnailImageView);
        profileNickNameEditText = findViewById(R.id.profileNickNameEditText);
        profileAgeEditText = findViewById(R.id.profileAgeEditText);
        profileConversationSpinner = findViewById(R.id.profileConversationSpinner);
        profileModifyBtn = findViewById(R.id.profileModifyBtn);

        backKeyBtn.setOnClickListener(this);
        profileThumnailImageView.setOnClickListener(this);
        profileModifyBtn.setOnClickListener(this);
        // Lets the view's outline, taken from its background, trim the photo's edges.
        profileThumnailImageView.setClipToOutline(true);

        // getString throws for a missing key. That skips the remaining fields and the photo load,
        // but the topic fetch after the catch still runs.
        try {
            profileNickNameEditText.setText(Application.userInfo.getString("user_nick_name"));
            profileAgeEditText.setText(Application.userInfo.getString("user_age"));
            String userImgs = Application.userInfo.getString("user_imgs");
            // NONE means no uploaded photo, so a default image chosen by this user's number and
            // gender is shown. Otherwise the small variant is taken from the user_imgs JSON array.
            if (Application.NONE.equals(userImgs)) {
                Glide.with(this).load(Utils.getRandomUserImage(Application.getUser_no(), Application.getUser_gender(), "basic_profile_thumnail")).into(profileThumnailImageView);
            } else {
                Glide.with(this).load(Utils.getImgType(new JSONArray(userImgs), "small")).into(profileThumnailImageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The topics arrive through setConversation.
        new GetConversationListAsynctask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps the list for the save and selects the row whose no equals the stored conversation_no.
     * With duplicates the last match wins; with no match, or no stored value read as -1, the
     * spinner keeps its default first row.
     */
    public void setConversation(ArrayList<ConversationDTO> items) {
        conversationList = items;
        profileConversationSpinner.setAdapter(new ConversationDropDownSpinnerAdapter(this, items));
        int current = Application.userInfo.optInt("conversation_no", -1);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNo() == current) {
                profileConversationSpinner.setSelection(i);
            }
        }
    }

    /** Called by the picture popup with Application.OPEN_CAMERA or Application.OPEN_ALBEM. */
    public void pictureCall(int pictureType) {
        // The upload task reads the picture back from the app's picture folder.
        File dir = new File(((Application) getApplicationContext()).downloadDir);
        // The result of mkdirs is ignored; it is false when the folder already exists.
        dir.mkdirs();
        // A name such as profile_<millis>.jpg gives each pick its own file.
        pictureFile = new File(dir, "profile_" + System.currentTimeMillis() + ".jpg");

        if (pictureType == Application.OPEN_CAMERA) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content URI from the FileProvider whose authority is the
            // package name, since passing a plain file URI to another app is refused on newer
            // Android.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName(), pictureFile));
            // The request codes equal the pictureType values, so onActivityResult tells the camera
            // and album results apart by them.
            startActivityForResult(takePictureIntent, Application.OPEN_CAMERA);
        } else if (pictureType == Application.OPEN_ALBEM) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType(MediaStore.Images.Media.CONTENT_TYPE);
            startActivityForResult(pickPhoto, Application.OPEN_ALBEM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves thumnailImgName unchanged, so the next save keeps the current
        // photo.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An album result with null data starts nothing.
        if (requestCode == Application.OPEN_CAMERA) {
            // The camera wrote straight into pictureFile, so it can be uploaded as it is.
            new ImageUploadAsynctask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pictureFile.getName(), UP_TYPE_PROFILE);
        } else if (requestCode == Application.OPEN_ALBEM && data != null) {
            // The album picture is copied into pictureFile first, and the task uploads the copy.
            new AlbumFileMoveAsynctask(this, data.getData(), pictureFile, UP_TYPE_PROFILE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pictureFile.getName());
        }
    }

    /** The uploaded photo's stored name, sent with the next save. */
    public void setThumnailImgName(String imgName) {
        // The preview loads the local pictureFile rather than anything from the server.
        thumnailImgName = imgName;
        Glide.with(this).load(pictureFile).into(profileThumnailImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backKeyBtn:
                finish();
                break;
            case R.id.profileThumnailImageView:
                // The popup slides into popupLayout, and its choice later arrives in pictureCall.
                popupFadeInAnimation();
                Application.replaceFragment(this, new PictureSelectPopupFragment().newInstance(),
                        Application.TAG_FRAGMENT_POPUP_PICTURE_SELECT, R.id.popupLayout,
                        R.anim.anim_bottom_in_move_view, R.anim.bottom_out_move_view);
                break;
            case R.id.profileModifyBtn:
                // The position is -1 when nothing is selected, as before setConversation fills the
                // spinner. The range check then sends the stored conversation_no text, e.g. "3",
                // instead of indexing the list.
                int position = profileConversationSpinner.getSelectedItemPosition();
                String conversationNo = position < 0 || position >= conversationList.size()
                        ? Application.userInfo.optString("conversation_no")
                        : String.valueOf(conversationList.get(position).getNo());
                // The values go as strings in the order the task reads them: nickname, age, topic
                // number, photo name.
                new ProfileModifyAsynctask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        profileNickNameEditText.getText().toString(),
                        profileAgeEditText.getText().toString(),
                        conversationNo,
                        thumnailImgName);
                break;
        }
    }
}
