/*
 * Shows one of six policy documents in a popup: a WebView loads the page and a title is set to
 * match. The choice is an int "type" argument, which must be stored by newInstance or setType
 * before onCreateView reads it. newInstance is an instance method, so callers need some instance
 * to call it on, and setType simply returns its result. The document's host is swapped for the
 * running app's site address before loading. Both close buttons share one handler, which asks the
 * hosting CommonActivity to fade out and then removes the fragment by its popup tag.
 */
package kr.norlarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;

public class YakwanPopupFragment extends Fragment implements View.OnClickListener {

	String TAG = "YakwanPopupFragment=====";

	WebView documentWebView;
	ImageButton youthPopupXBtn;
	Button youthPopupCloseBtn;
	private WebSettings mWebSettings;

	TextView yakwanTitleTextView;
	
	public YakwanPopupFragment() {}
	
	public YakwanPopupFragment newInstance(int type) {
		YakwanPopupFragment fragment = new YakwanPopupFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/** Same as newInstance(type): type picks the document shown. */
	public YakwanPopupFragment setType(int type) {
		return newInstance(type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yakwan_popup, container, false);
		// getArguments() is null unless arguments were set, so a fragment built only with the
		// empty constructor fails here.
		int type = getArguments().getInt("type");

		documentWebView = (WebView) view.findViewById(R.id.document_webview);
		documentWebView.setWebViewClient(new WebViewClient());
		mWebSettings = documentWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setBuiltInZoomControls(false);
		// Disabling the cache here, together with clearCache below, makes every open fetch the
		// current version of the document from the server.
		mWebSettings.setCacheMode (WebSettings.LOAD_NO_CACHE);
		mWebSettings.setAppCacheEnabled (false);
		// SINGLE_COLUMN with wide viewport and overview mode fits the page to the screen width,
		// and zoom is turned off.
		mWebSettings.setLayoutAlgorithm (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		youthPopupXBtn = (ImageButton) view.findViewById(R.id.youthPopupXBtn);
		youthPopupCloseBtn = (Button) view.findViewById(R.id.youthPopupCloseBtn);
	    yakwanTitleTextView = (TextView) view.findViewById(R.id.yakwanTitleTextView);
	    
	    // Both buttons use this fragment as listener, so onClick does not need to tell them apart.
	    youthPopupXBtn.setOnClickListener(this);
	    youthPopupCloseBtn.setOnClickListener(this);
		String url = "";
		// For example, type 3 sets the gaein_iyong title and, after the host swap below, loads
		// appSiteUrl followed by /all/privacy.html. Any other type leaves the layout's title and
		// picks no page.
		switch (type) {
			case 1:
                yakwanTitleTextView.setText( getString( R.string.iyong_notice) );
				url = "https://docs.example/all/notice.html";
				
				break;
			case 2:
				yakwanTitleTextView.setText( getString( R.string.iyong_yackwan) );
				url =  "https://docs.example/all/terms.html";
				break;
			case 3:
				yakwanTitleTextView.setText( getString( R.string.gaein_iyong) );
				url = "https://docs.example/all/privacy.html";
				break;
			case 4:
				yakwanTitleTextView.setText( getString( R.string.location_iyong) );
				url = "https://docs.example/all/location.html";
				break;
			case 5:
				yakwanTitleTextView.setText( getString( R.string.youth_boho) );
				url = "https://docs.example/all/protect_youth.html";
				break;
			case 6: // the usage menu's sixth page
				yakwanTitleTextView.setText( getString( R.string.sanction_iyong) );
				url = "https://docs.example/all/sanction.html";
				break;
		}
		// The documents are pages of the app's site (Application.appSiteUrl, set by norlarix.server).
		url = url.replace("https://docs.example", ((Application) requireActivity().getApplication()).appSiteUrl);
		// Clearing the cache and history first keeps the previous document from being served again
		// or reached with back.
		documentWebView.clearCache( true );
		documentWebView.clearHistory();
		documentWebView.reload();
		documentWebView.loadUrl( url );
		return view;
	}
	
	/**
	 * The hosting activity must be a CommonActivity, or the cast throws. The fade-out starts
	 * before the fragment tagged TAG_FRAGMENT_POPUP_YAKWAN is removed with the bottom slide
	 * animations.
	 */
	@Override
	public void onClick(View v) {
		((CommonActivity) getActivity()).popupFadeOutAnimation();
		Application.removeFragment(getActivity(), Application.TAG_FRAGMENT_POPUP_YAKWAN,
                R.anim.bottom_in_move_view, R.anim.anim_bottom_out_move_view);
	}
	
	
}
