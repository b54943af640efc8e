package kr.norlarix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.norlarix.fragment.PayBackFormFragment;
import unnamed.ToastUtil;
import unnamed.BaseActivity;
import unnamed.ApiClient;

public class PayBackActivity extends BaseActivity implements View.OnClickListener {
    public String logTag = "PayBackActivity =====";
    public WebView noticeWebView;
    public WebSettings webSettings;

    public ImageButton closeButton;
    public CheckBox agreeCheckBox;
    public Button submitButton;

    public Uri photoUri;
    public File imageFile;
    public String imageFileName = "";

    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toapl_toppin_paback);

        initBaseViews();

        // 웹뷰 생성 및 기본 설정
        noticeWebView = findViewById(R.id.paybackLogWebview);
        noticeWebView.setWebViewClient(new WebViewClient());
        webSettings = noticeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);  //웹뷰 로드시 컨텐츠 화면에 맞추기
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        noticeWebView.loadUrl(app.appSiteUrl+"/index.php/Web/payBackNotice");

        closeButton = findViewById(R.id.paybackCloseButton);
        agreeCheckBox = findViewById(R.id.paybackNoticeCheckBox);
        submitButton = findViewById(R.id.paybackSubmitButton);


        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        cameraLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        handleCameraResult((ActivityResult) result);
                    }

                    private void handleCameraResult(ActivityResult result) {
                        if (result.getResultCode() == -1) {
                            onCameraPicked(PayBackActivity.this, imageFileName);
                        }
                    }
                });

        galleryLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        handleGalleryResult((ActivityResult) result);
                    }

                    private void handleGalleryResult(ActivityResult result) {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri selectedImageUri = data.getData();
                                onGalleryPicked(PayBackActivity.this, selectedImageUri);
                            }
                        }
                    }
                });
    }


    public static void onGalleryPicked(PayBackActivity activity, Uri selectedImageUri) {
        activity.copyAlbumImage(selectedImageUri);
    }

    public static void onCameraPicked(PayBackActivity activity, String imageFileName) {
        activity.submitPayBack(imageFileName);
    }
    public final void copyAlbumImage(Uri selectedImageUri) {
        //from album
        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = this.getContentResolver().openInputStream(selectedImageUri);
            out = new FileOutputStream(imageFile);

            ToastUtil.copyStream(in, out);
            out.close();
            in.close();

        } catch (Exception e) {
            ToastUtil.logError(logTag, "albumFileMove Exception : " + e.toString());
            return;
        } finally {
            try { if (out != null) out.close(); } catch (IOException ignored) { }
            try { if (in != null) in.close(); } catch (IOException ignored) { }
        }
        submitPayBack(imageFileName);
    }
    // The picture-source popup (PictureSelectPopupFragment) answers here with camera or album.
    public void pictureCall(int flag, int source) {
        launchImagePicker(flag, source);
    }

    public void launchImagePicker(int flag, int source) {
        PayBackFormFragment fragmentPayBackForm = (PayBackFormFragment) app.findFragment(this,app.tagFragmentPayBackForm);
        if (source == Application.PAY_BACK_IMG_JUMIN) {
            //카메라에서 온경우 카메라 로딩중 상태 해제
            fragmentPayBackForm.cameraState = "NONE";
        } else if (source == Application.PAY_BACK_IMG_BANK) {
            //앨범에서 온경우 앨범 로딩중 상태 해제
            fragmentPayBackForm.albumState = "NONE";
        }
        try {
            //저장할 디렉터리 지정 -> 사진 촬영에 사용
            imageFile = ToastUtil.createImageFile(this);
            imageFileName = imageFile.getName();
        } catch(IOException e) {
            ToastUtil.logError(logTag, e.toString());
            return;
        }

        if (flag == Application.OPEN_CAMERA) {
            //카메라에서 요청한 경우
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = FileProvider.getUriForFile(this,
                    getPackageName(), imageFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraLauncher.launch(takePictureIntent);
        } else if (flag == Application.OPEN_ALBEM) {
            //갤러리에서 요청한 경우
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType(MediaStore.Images.Media.CONTENT_TYPE);
            galleryLauncher.launch(pickPhoto);
        }
    }

    public final void submitPayBack(String fileName) {
        app.getApiClient().uploadFile(this,app.getSession().userNo,fileName,1,new ApiClient.ResponseCallback(){
            @Override
            public void onSuccess2(ApiClient.BaseResult result) {
                ApiClient.FileUploadResponse uploadResult = (ApiClient.FileUploadResponse) result;
                PayBackFormFragment fragmentPayBackForm = (PayBackFormFragment) app.findFragment(PayBackActivity.this,app.tagFragmentPayBackForm);
                fragmentPayBackForm.setImgName(uploadResult.fileName);
            }

            @Override
            public void onError(int resultCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (loadingView.getVisibility() == View.GONE) {
            hideKeyboard();
            // 이미지 선택 팝업이 보이는 경우 이미지 선택 팝업창을 닫는다
            boolean isPictureSelectPopup = app.isFragmentVisible(this,app.tagFragmentPopupPictureSelect);
            if (isPictureSelectPopup == true) {
                app.removeFragment(this,app.tagFragmentPopupPictureSelect,R.anim.fade_in,R.anim.fade_out);
                return;
            }
            // paybackList아 보이는 경우 paybackList창을 닫는다
            boolean isPayBackList = app.isFragmentVisible(this,app.tagFragmentPayBackList);
            if (isPayBackList == true) {
                app.removeFragment(this,app.tagFragmentPayBackList,R.anim.push_right_in,R.anim.push_right_out);
                return;
            }
            boolean isPayBackForm = app.isFragmentVisible(this,app.tagFragmentPayBackForm);
            if (isPayBackForm == true) {
                app.removeFragment(this,app.tagFragmentPayBackForm,R.anim.push_right_in,R.anim.push_right_out);
                return;
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.paybackCloseButton) {
            finish();
        } else if (id == R.id.paybackSubmitButton) {
            if (agreeCheckBox.isChecked() == true) {
                //지금단게에서는 이작업이 끝나면 입력폼으로 이동함
                PayBackFormFragment fragmentPayBackForm = new PayBackFormFragment();
                app.addFragment(this,fragmentPayBackForm.newInstance(),app.tagFragmentPayBackForm,R.id.paybackFragmentContainer
                        ,R.anim.right_in,R.anim.right_out);
            } else {
                ToastUtil.showToast(this,getString(R.string.AGREE_WARNING));
            }
        }
    }

}
