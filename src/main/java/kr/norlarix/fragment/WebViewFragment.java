/*
 * POSTs the stored body to the stored address in a WebView and keeps http and https navigation
 * inside it. Links with any other scheme are handed to matching apps. The page calls back through
 * a bridge named Android. That callback hops to the main thread, opens PointChargeResultActivity
 * with the five values as extras and removes this fragment by its tag. goBack lets the host step
 * back through the page's history first.
 */
package kr.norlarix.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import kr.norlarix.Application;
import kr.norlarix.PointChargeResultActivity;
import kr.norlarix.R;

/**
 * Web payment page. The form data is posted to the payment address; when the page reports the
 * finished payment through Android.payResult, the receipt screen opens and this page closes.
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";

    WebView mainWebView;
    /**
     * Bound to the main looper so bridge callbacks, which arrive on a WebView thread, can safely
     * start activities and change fragments.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public WebViewFragment() {}

    /**
     * Both strings are required: onCreateView reads them back and calls getBytes on postData, so a
     * null value throws there.
     */
    public WebViewFragment newInstance(String url, String postData) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("postData", postData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        String url = getArguments().getString("url");
        String postData = getArguments().getString("postData");

        mainWebView = v.findViewById(R.id.mainWebView);
        // JavaScript must be on for the page to run at all and to reach the Android bridge.
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing stored pages.
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Returning false lets the WebView load web links itself.
                    return false;
                }
                // Card and phone payment apps are reached through their own schemes.
                try {
                    // An intent: link is parsed into the intent it describes; any other scheme
                    // becomes an ACTION_VIEW intent for that URI.
                    Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector, with BROWSABLE added, means the link
                    // can only open an activity that accepts browsable links, never one named in
                    // the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + e);
                }
                // Returns true in every non-web case, even after a failure, so the WebView never
                // tries to load the scheme itself.
                return true;
            }
        });
        mainWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");
        mainWebView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        return v;
    }

    public class JavaScriptInterface {
        FragmentActivity activity;

        public JavaScriptInterface(FragmentActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void payResult(String payType, String productName, String point, String amount, String payNo) {
            handler.post(() -> {
                Intent intent = new Intent(activity, PointChargeResultActivity.class);
                intent.putExtra("payType", payType);
                intent.putExtra("productName", productName);
                intent.putExtra("point", point);
                intent.putExtra("amount", amount);
                intent.putExtra("payNo", payNo);
                activity.startActivity(intent);
                // Runs after startActivity in the same posted task, so the fragment is removed
                // only once the result screen has been requested.
                Application.removeFragment(activity, Application.TAG_FRAGMENT_WEBVIEW, R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
            });
        }
    }

    /** 1 when the page went back in its history, -1 when there is nothing to go back to. */
    public int goBack() {
        // mainWebView is set in onCreateView, so this must not be called before the view exists.
        if (mainWebView.canGoBack()) {
            mainWebView.goBack();
            return 1;
        }
        return -1;
    }
}
