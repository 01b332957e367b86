/*
 * Shows a full-screen ad inside a WebView, configured from a JSON object stored under the "ads"
 * key in the "BundlerServiceData" preferences. launchAds parses that JSON into the shared static
 * adConfig and starts the activity, and onCreate reparses the stored JSON only when adConfig is
 * still null. onCreate builds the views in code, picks one of four load paths from the config
 * keys, and shows either the ad container or a centered loading row. A timeout runnable and a
 * WebViewClient are installed only when a non-empty URL results; otherwise the close is reported
 * and the activity finishes.
 */
package com.velneza.bundler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.smartbar.AnalyticsTracker;
import com.velneza.smartbar.EncodedDataHolder;
import com.velneza.smartbar.RoundedBackground;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is where the ads are shown in browser. 
 */
public class BundlerAds extends Activity {
	static final String TAG = BundlerAds.class.getSimpleName();

	/**
	 * Static, so launchAds can hand the parsed config to the new instance. It keeps the last value
	 * across launches until it is replaced.
	 */
	protected static JSONObject adConfig;
	
	private WebView webView;
	RelativeLayout rootLayout;
	RelativeLayout webContainer;
	LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView loadingText;
	private ImageView closeButton;
	LinearLayout.LayoutParams webLayoutParams;
	private LinearLayout.LayoutParams progressLayoutParams;
	private RelativeLayout.LayoutParams closeLayoutParams;
	private RelativeLayout.LayoutParams centerLayoutParams;

	/**
	 * Created only in onCreate when the URL is non-empty, so it stays null on the finish path.
	 */
	Handler handler;
	boolean timedOut;
	String url;

	Runnable timeoutRunnable;
	
	/**
	 * Set to true only by the image branch of onCreate.
	 */
	boolean openLinksOutside = false;

	/**
	 * Values are in pixels and take effect only when applyPadding is called.
	 */
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Does nothing when the key is absent. A parse failure is swallowed, so the activity is not
	 * started and adConfig keeps its previous value.
	 */
	public static void launchAds(Activity main){
		SharedPreferences prefs = main.getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE);
		if (prefs.contains("ads")){
			try {
				adConfig = new JSONObject( prefs.getString("ads", ""));
				main.startActivity(new Intent(main, BundlerAds.class));
			} catch (JSONException e) { }
		}
	}

    /**
     * Scales by display density and truncates toward zero: at density 2.0, 32 dp gives 64 px, and
     * at 1.5, 10.3 dp gives 15 px.
     */
    public int dpToPx(float dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }	

    public void applyPadding(){
    	rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reattaches the existing view tree instead of rebuilding it, so the loaded page and state
		// survive. The platform calls this only for changes the manifest declares as handled.
		setContentView(rootLayout);
	}	

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Created");
		// Covers a launch that did not go through launchAds, for example a recreated process where
		// the static field was lost. If parsing fails, the activity finishes before any views are
		// built.
		if (adConfig == null) {
			try {
				adConfig = new JSONObject(getSharedPreferences("BundlerServiceData", Context.MODE_PRIVATE).getString("ads", ""));
			} catch (JSONException e) {
				finish();
				return;
			}
		}

		this.rootLayout = new RelativeLayout(this);

		this.webContainer = new RelativeLayout(this);
		this.loadingLayout = new LinearLayout(this);

		this.progressBar = new ProgressBar(this);
		this.loadingText = new TextView( this );

        this.loadingText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        this.loadingText.setText("Loading...");
        this.loadingText.setTextColor(Color.BLACK);
        this.loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        this.loadingText.setGravity(Gravity.CENTER);

		this.webLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.progressLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		this.webView = new WebView(this);
		
		this.webView.getSettings().setJavaScriptEnabled(true);
		// Exposes a Java object to page scripts under the name "VelneZa", which is why JavaScript
		// is enabled on the line above.
		this.webView.addJavascriptInterface(new AdsWebAppInterface(this, this), "VelneZa");

        // A 32 dp square pinned to the top-right corner, drawn over the WebView because it is
        // added to the RelativeLayout after it.
        this.closeLayoutParams = new RelativeLayout.LayoutParams( dpToPx(32), dpToPx(32) );
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        this.centerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.centerLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT);

        this.closeButton = new ImageView(this);
        this.closeButton.setImageBitmap(EncodedDataHolder.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMC1jMDYxIDY0LjE0MDk0OSwgMjAxMC8xMi8wNy0xMDo1NzowMSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNS4xIE1hY2ludG9zaCIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDpCRjI4NzVBMDVCMEYxMUUxOTQxOUU0QkNBRjUxNzRCMSIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDpCRjk4MTlGMDVCMEYxMUUxOTQxOUU0QkNBRjUxNzRCMSI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOkJGMjg3NTlFNUIwRjExRTE5NDE5RTRCQ0FGNTE3NEIxIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOkJGMjg3NTlGNUIwRjExRTE5NDE5RTRCQ0FGNTE3NEIxIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+p35UPQAAAbZJREFUeNrsmr9OwzAQxp3SjUg8BuJxmJDFRldG/qysFEbWdkMVE6/SDbVvgQRbafgsndWoUiXi+M5I+Sx9UpTBvvvdJbmzUzVN44Y8KgIgAAIgAAIgAAIgAAIgAAIgAALoPo6hB+gDmhvbfgWdyfrfybMEAImqoSm0hpaQ7zFXV3lZcy021Klz9cmAKXQOfULjwBJ6hl6VI38J3YTshTbQCfQO3aVMNuphyAr6Euc3ci8Y5hWd97KGkzXHYsOq1DvAt8j/KGfCfuSPWpm4KPkVUDHMCnSuz6BmJqgCzlkHaBiq/ojlLoRyGmzxaKlUgjkMN3u5apXCfRwwibxFL5DiiOVn1aQZ6uKQaeQtu8G/OGYeeet2+JCDj3Lv3jryJfYD9jMh9CHbVk+yNW6qimyIxExoxOHYjMXryiryJXeELqBbcTYuHq+foDdLY0Zu4IOPAF+C/AyyEGIpzGaI7TA3RLgl9k8ib54J3BbnwQiPxpIBTKBr48LlEPAXaGbdDp9Ctdud0jqJvGb9vpA1nNudStdiS9rgDxID/0WGP0kRAAEQAAEQAAEQAAEQAAEQAAEMcfwKMAASEA2iNFRXmAAAAABJRU5ErkJggg=="));
        this.closeButton.setBackgroundDrawable( new RoundedBackground(Color.argb(192, 0, 0, 0), dpToPx(10)));		
		this.closeButton.setOnClickListener(new CloseClickListener(this));

		this.webContainer.addView(this.webView, this.webLayoutParams);
		this.webContainer.addView(this.closeButton, this.closeLayoutParams);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        textParams.leftMargin = textParams.rightMargin = dpToPx(4);
        this.loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.loadingLayout.addView(this.loadingText, textParams);
		this.loadingLayout.addView(this.progressBar, this.progressLayoutParams);

		// True means the page is shown at once in the ad container. False means the white loading
		// row is shown instead.
		boolean hasAd = true;

		// A precached page is used only when its cache file exists and is non-empty. Otherwise the
		// remote URL is loaded live and the loading screen is shown.
		if (adConfig.optBoolean("precached", false) && adConfig.has("url")){
			url = adConfig.optString("url", null);
			File f = new File( getCacheDir(), "precached.html");
			if (f.exists() && f.length() > 0){
				webView.loadUrl("file:///" + f.getAbsolutePath());
			} else {
				webView.loadUrl(url);
				hasAd = false;
			}
		} else if (adConfig.has("image") && adConfig.has("url")){
			openLinksOutside = true;
			// The URL and image data are HTML-escaped because they are inserted into single-quoted
			// attributes. The image is stretched to fill the page inside a link to the ad URL.
			webView.loadDataWithBaseURL("http://127.0.0.1", 
				"<html><body><a href='" + TextUtils.htmlEncode(adConfig.optString("url")) + "' ><img style='width:100%;height:100%;' src='data:image/png;base64,"+TextUtils.htmlEncode(adConfig.optString("image"))+"'></a></body></html>", 
				"text/html",
				"UTF-8", null);
			url = adConfig.optString("url");
			hasAd = false;
		} else if (adConfig.has("html") && adConfig.has("baseURL")){
			webView.loadDataWithBaseURL(adConfig.optString("baseURL"),
				adConfig.optString("html"), 
				"text/html",
				"UTF-8", null);
			// The base URL doubles as the tracked URL, so the timeout check below needs baseURL to
			// be non-empty.
			url = adConfig.optString("baseURL");
			hasAd = false;
		} else {
			// Fallback for any other config. If "url" is missing, optString yields an empty
			// string, which leads to the finish path below.
			webView.loadUrl(adConfig.optString("url"));
			url = adConfig.optString("url");
			hasAd = false;
		}

		if (hasAd){
			rootLayout.addView(this.webContainer, this.webLayoutParams);	
		} else {
			rootLayout.addView(this.loadingLayout, this.centerLayoutParams);
			rootLayout.setBackgroundColor(Color.WHITE);
		}

		// Reported before the URL check, so even an empty or null URL is reported as opened and
		// then as closed.
		AnalyticsTracker.reportOpenUrl(url, this );
		
		if (url != null && url.length() != 0) {
			this.handler = new Handler();
			this.timeoutRunnable = new TimeoutRunnable(this);
			// The delay comes from the config's "timeout" in milliseconds and defaults to 5000.
			this.handler.postDelayed(this.timeoutRunnable, adConfig.optLong("timeout", 5000L)); 
			// Reset after posting. The code runs on the main thread, so the runnable cannot run
			// before this assignment.
			this.timedOut = false;
			this.webView.setWebViewClient(new AdWebViewClient(this));
			setContentView(rootLayout);
		} else {
			// The "nourl" reason marks the case where no usable URL was configured. In the
			// precached branch a JSON null "url" also ends up here.
			AnalyticsTracker.reportUrlClosed( url, this, "nourl" );
			finish();
		}

	}

}
