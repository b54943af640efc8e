package kr.norlarix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import unnamed.BaseActivity;

public class CertWebActivity extends BaseActivity {

    public WebView webView;

    /**
     * Narrows a parsed intent before launch. The BROWSABLE category limits it to activities that
     * accept links from a browser. Clearing the component and selector stops it from naming a
     * target class directly. Removing the grant flags keeps it from passing URI read or write
     * permissions.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_web);

        webView = (WebView) findViewById(R.id.certWebView);
        String url = app.appSiteUrl + "/index.php/NiceApi/request";

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                android.util.Log.d("CertWeb", "URL: " + url);

                if (url.startsWith("allcam://cert_success")) {
                    Uri uri = Uri.parse(url);
                    String data = uri.getQueryParameter("data");

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("cert_data", data);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    return true;
                }

                if (url.startsWith("intent://")) {
                    try {
                        // If parsing fails, the error is logged and the method still returns true,
                        // so the page stays where it was.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent);
                            startActivity(intent);
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the intent, its package, if it names one, is opened
                        // as an app store details page instead.
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                return true;
                            }
                        } catch (URISyntaxException e2) {
                            e2.printStackTrace();
                        }
                    }
                    return true;
                }

                if (url.startsWith("market://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent);
                            startActivity(intent);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
    }
}
