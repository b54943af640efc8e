/*
 * Shows the identity-verification web page in a WebView and receives its outcome through a
 * JavaScript bridge named "Android". The page is expected to call certResult with a result code
 * first and then certResultNo with the certificate number. Both calls are posted to the main
 * thread and ignored unless the WebView is still on the verification site's host. A code of "00"
 * followed by the number either updates the existing user through UserApi or hands off to signup
 * in CertSMSActivity. Any other code shows an error and closes the hosting activity. The WebView
 * client decides which links stay inside the WebView and which are handed to other apps.
 */
package kr.norlarix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URISyntaxException;

import kr.norlarix.network.RetrofitInterFace;
import kr.norlarix.network.UserApi;
import kr.norlarix.util.Utils;

public class CertWebViewFragment extends Fragment {

    String TAG = "CertWebViewFragment ==================";
    /**
     * The leading scheme and host are replaced with the app's appSiteUrl in onCreateView, and the
     * rewritten value becomes the reference that isCertPage compares against.
     */
    String url = "https://webcert.example/cert/dream_test02.jsp";
    WebView mainWebView;
    RelativeLayout webViewLayout;
    /**
     * Both handlers are created on the main thread in onCreateView, so they post to the same
     * queue, and a certResult posted before certResultNo runs first.
     */
    Handler handler;
    Handler moveHandler;
    private boolean isLogin;
    private int userNo;

    RetrofitInterFace retrofitInterFace;

    /**
     * Builds a new fragment rather than configuring this one; the values travel as arguments and
     * are read back in onCreateView.
     */
    public CertWebViewFragment newInstance(boolean isLogin, int userNo){
        CertWebViewFragment certWebViewFragment = new CertWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        bundle.putInt("userNo", userNo);
        certWebViewFragment.setArguments(bundle);
        return certWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);

        // getArguments is assumed non-null, so the fragment must be created through newInstance.
        isLogin = getArguments().getBoolean("isLogin");
        userNo = getArguments().getInt("userNo");
        webViewLayout = (RelativeLayout) v.findViewById(R.id.webViewLayout);
        mainWebView = (WebView) v.findViewById(R.id.mainWebView);
        handler = new Handler();
        moveHandler = new Handler();

        mainWebView.getSettings().setJavaScriptEnabled(true);
        new webClient();

        mainWebView.setWebViewClient(new webClient());
        // Exposes the bridge to page scripts as window.Android; the page invokes certResult and
        // certResultNo through it.
        mainWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");
        mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Skips the cache so each visit fetches the verification page fresh from the server.
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        url = url.replace("https://webcert.example", ((Application) requireActivity().getApplication()).appSiteUrl);
        mainWebView.loadUrl(url);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class JavaScriptInterface {
        Activity activity;
        /**
         * Stores the last code from certResult so certResultNo can tell whether verification
         * succeeded; it starts empty, so a certResultNo arriving first is ignored.
         */
        String resultCode = "";

        public JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * Bridge methods are called on a WebView background thread, so the work is posted to the
         * main thread before it touches views or fragments.
         */
        @JavascriptInterface
        public void certResult(final String certNo) {
            handler.post(() -> {
                if (!isCertPage()) {
                    return;
                }
                resultCode = certNo;
                Log.d(TAG, "resultCode " + certNo);
                // Code "21" gets its own message (the teen error string), while any other code
                // except "00" gets the generic error. Both remove this fragment and finish the
                // activity.
                if (certNo.equals("21")) {
                    Toast.makeText((CertSMSActivity) activity, ((CertSMSActivity) activity).getString(R.string.check_sms_teen_error), Toast.LENGTH_SHORT).show();
                    Application.removeFragment((CertSMSActivity)activity, Application.TAG_FRAGMENT_CERT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                    ((CertSMSActivity) activity).finish();
                }else if(!certNo.equals("00")){
                    // Reached for every code that is neither "21" nor "00"; a "00" does nothing
                    // here and waits for certResultNo.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.check_sms_error), Toast.LENGTH_SHORT).show();
                    Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_CERT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                    ((CertSMSActivity) activity).finish();
                }

            });
        }

        /**
         * Acts only after a prior certResult of "00" from the same page host; the fragment is
         * removed before either follow-up step.
         */
        @JavascriptInterface
        public void certResultNo(final String certNo) {
            moveHandler.post(() -> {
                if (!isCertPage()) {
                    return;
                }
                if(resultCode.equals("00")){
                    Application.removeFragment((CertSMSActivity)activity, Application.TAG_FRAGMENT_CERT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                    // An existing user's certificate number is sent to the server with their user
                    // number, while a new user's goes to JoinActivity through the hosting
                    // activity.
                    if(isLogin){
                        new UserApi(getActivity()).updateCertification(certNo, userNo);
                    }else{
                        ((CertSMSActivity) activity).moveJoinActivity(certNo);
                    }
                }
            });
        }
    }

    private boolean isCertPage() {
        String current = mainWebView.getUrl();
        if (current == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(current);
        return base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost());
    }

    private boolean chkAppInstalled(WebView view, String str) {
        PackageManager pkgMgr = getActivity().getPackageManager();
        boolean isInstalled = false;
        try {
            PackageInfo pkgInfo = pkgMgr.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    //WebViewClient 상속 (주소창 제어)
    private class webClient extends WebViewClient {
        /**
         * Shows a dialog instead of letting the load go on; either button calls cancel on the
         * handler, so the page with the certificate error is not loaded.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslErrorHandler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslErrorHandler.cancel();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: " + url);
            return !(url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            Log.d(TAG, "shouldOverrideUrlLoading:url " + request.getUrl().toString());
            Utils.log(TAG, request.getUrl().toString());
            // A tel: link starts a call intent directly, and a mailto: link opens a send-to
            // intent.
            if (request.getUrl().toString().startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse(request.getUrl().toString()));
                startActivity(intent);
            } //전화번호 입력시 전화연결
            else if (request.getUrl().toString().startsWith("mailto:")) {
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(request.getUrl().toString()));
                startActivity(intent);
            } else if (request != null && request.getUrl().toString().startsWith("market://")) {
                try {
                    Intent intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                if (request.getUrl().toString().startsWith("http://") || request.getUrl().toString().startsWith("https://")) {
                    view.loadUrl(request.getUrl().toString());
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            Log.d(TAG, "onPageStarted: ");
            final Activity activity = getActivity();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished: ");
        }

        /**
         * Resends the form data without asking when a page reloaded after a POST would resubmit
         * it.
         */
        public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
            resend.sendToTarget();
        }
    }

    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d(TAG, "onProgressChanged: ");
        }

        @Override
        // 자바스크립트 Alert창 대응
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d(TAG, "onJsAlert: ");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("알림").setMessage(message);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();

            return true;
        }

        //window.open() 차단 대응
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            Log.d(TAG, "onCreateWindow: ");
            return true;

        }

        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Log.d(TAG, "onCloseWindow: ");

        }
    }

    /**
     * Returns 1 when the WebView went one page back, and -1 when the caller should treat back
     * itself: either there is no history, or the page is one fixed payment URL that removes the
     * webview fragment instead.
     */
    public int goBack() {
        if (mainWebView.canGoBack()) {
            if(mainWebView.getUrl().equals("https://ssl.daoupay.com/m/card_webview/DaoudirectCardISPSelect.jsp")){
                Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                return -1;
            }
            mainWebView.goBack();
            return 1;
        } else {
            return -1;
        }
    }
}
