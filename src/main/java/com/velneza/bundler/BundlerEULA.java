/*
 * Shows a full-screen agreement in two stages and reports each step to a server. onCreate reads
 * the stage from the launching intent, using lite when it is absent. buildView creates the layout
 * once, and updateContent fills the title, HTML body and button labels for the current eulaType.
 * recordDisplay counts and reports each showing, and accept and decline report the choice with the
 * time since display. showProScreen then slides the layout out, and EulaAnimationListener switches
 * to the pro stage. Progress is kept in the BundlerServiceData preferences as EULAApproved and
 * EULAProShown, which launchBar also checks before opening this screen.
 */
package com.velneza.bundler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneza.network.ReportTask;
import com.velneza.smartbar.FeatureGate;
import com.velneza.smartbar.PlayStoreLink;
import com.umeng.analytics.MobclickAgent;

/**
 * The lint suppression covers updateContent enabling JavaScript on the WebView for the pro stage.
 */
@SuppressLint("SetJavaScriptEnabled") public class BundlerEULA extends Activity {
	/**
	 * The stage values carried in the EULA_VERSION extra, which also suffix the per-stage
	 * display-count key, as in EULADisplayCount + EULALiteVersion.
	 */
	public static final String EULA_VERSION_LITE = "EULALiteVersion";
   public static final String EULA_VERSION_PRO = "EULAProVersion";
   public static final String EULA_VERSION = "EULAVersion";
	/**
	 * MainActivity.onActivityResult closes when a result under this code is not RESULT_OK, and
	 * both accept and decline set RESULT_OK here.
	 */
	public static final int EULA_REQUEST_CODE = 48318;
	
	/**
	 * MobclickAgent session tracking, paired with the onPause call below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Increments this stage's display count, then sends a "eula" report with the count, the stage,
	 * the app id from manifest metadata when present, and event o. It also stamps displayTime,
	 * which accept and decline subtract to report how long the screen was up.
	 */
	final void recordDisplay() {
      SharedPreferences preferences = getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
      
      // The key includes eulaType, so lite and pro showings are counted apart; a first showing
      // reads 0 and stores 1.
      int displayCount = preferences.getInt("EULADisplayCount" + eulaType, 0);
      displayCount++;
      android.content.SharedPreferences.Editor prefsEditor = preferences.edit();
      
      prefsEditor.putInt("EULADisplayCount" + eulaType, displayCount);
      // commit is synchronous, so onAccept and onDecline see the new count when they read this key
      // back.
      prefsEditor.commit();
      
		// send on show
		ReportTask serviceDownloader = new EulaDisplayTask(this, this, "eula");
      serviceDownloader.addParam("dc", Integer.toString(displayCount));
      
      serviceDownloader.addParam("type", eulaType);

      // Set once per showing; if the screen is shown at time t and accepted 4200 ms later,
      // onAccept reports du=4200.
      displayTime = System.currentTimeMillis();

		try {
			// A missing package or metadata entry only drops the aid parameter; the report is
			// still sent.
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(ai.metaData != null && ai.metaData.containsKey("VelnezaAppId")) {
				serviceDownloader.addParam("aid", Integer.toString(ai.metaData.getInt("VelnezaAppId")));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// o marks a showing, while accept and decline send c.
		serviceDownloader.addParam("e", "o");
		serviceDownloader.execute();
	}
	
	/**
	 * Set only by the pro stage in updateContent; onAccept opens it when it is non-empty.
	 */
	String eulaLink;
	/**
	 * Supplies the drawables named by img tags in the HTML bodies passed to Html.fromHtml.
	 */
	Html.ImageGetter imageGetter = new EulaImageGetter(this);
	/**
	 * Truncates dp times density, so 50 dp at density 1.5 gives 75 px and 4 dp at 0.75 gives 3 px.
	 */
	final int dpToPx(float dpValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float pixels = dpValue * metrics.density;
		return (int) pixels;
	}
	
	/**
	 * The current stage, compared by content against the EULA_VERSION_LITE and EULA_VERSION_PRO
	 * values; showProScreen and EulaAnimationListener switch it to pro.
	 */
	String eulaType;
	
	/**
	 * Re-enables the accept button, which showProScreen disables during the stage transition.
	 */
	public void UpdateEulaLink() {
		acceptButton.setEnabled(true);
	}

	/**
	 * Records and reports acceptance, then moves on. The lite stage stores EULAApproved, starts
	 * FeatureGate if it is not already running, and tries the pro stage. The pro stage opens
	 * eulaLink through PlayStoreLink and closes.
	 */
	final void onAccept() {
		SharedPreferences preferences = getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = preferences.edit();
		
		// Only the lite stage sets EULAApproved, and showProScreen later reads it to decide
		// whether to mark the pro stage as shown.
		if(eulaType.contentEquals(EULA_VERSION_LITE)) {
			prefsEditor.putBoolean("EULAApproved", true);
		}
		prefsEditor.commit();

		EulaApprovalTask serviceDownloader = new EulaApprovalTask(this, this);
		
		long timeDiff = System.currentTimeMillis() - displayTime;
		
		serviceDownloader.addParam("approved", Boolean.toString(true));
		serviceDownloader.addParam("type", eulaType);
		// Reads back the count that recordDisplay stored for this stage.
		serviceDownloader.addParam("dc", Integer.toString(preferences.getInt("EULADisplayCount" + eulaType, 0)));
		serviceDownloader.addParam("du", Long.toString(timeDiff));
		
		try {
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(ai.metaData != null && ai.metaData.containsKey("VelnezaAppId")) {
				serviceDownloader.addParam("aid", Integer.toString(ai.metaData.getInt("VelnezaAppId")));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		serviceDownloader.addParam("e", "c");
		serviceDownloader.execute();

		// Set before either branch, so the caller sees RESULT_OK whichever path follows.
		setResult(RESULT_OK);
		
		if(eulaType.contentEquals(EULA_VERSION_LITE)) {
			// Checked so a second start is not issued while the service runs.
			if(!FeatureGate.isRunning(this)) {
				startService(new Intent(this, FeatureGate.class));
			}

			showProScreen();
		} else {
			// link to google play
			if(eulaLink != null && eulaLink.length() > 0) {
				PlayStoreLink link = new PlayStoreLink(eulaLink, null);
				
				// rootLayout only supplies a View argument for the link's onClick.
				link.onClick(rootLayout);
			}
			
			finish();
		}
	}
	
	/**
	 * Reports a decline with the same parameters as acceptance but approved=false, passing the
	 * stored EULAApproved flag to EulaDeclineTask. It then still calls showProScreen, so declining
	 * the lite stage offers the pro stage and declining the pro stage closes the screen.
	 */
	final void onDecline() {
		SharedPreferences preferences = getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
		android.content.SharedPreferences.Editor prefsEditor = preferences.edit();
		
		prefsEditor.commit();

		// False unless a lite acceptance or demo mode stored it.
		boolean approved = preferences.getBoolean("EULAApproved", false);
		
		EulaDeclineTask declineTask = new EulaDeclineTask(this, this, approved);

		long timeDiff = System.currentTimeMillis() - displayTime;
		
		declineTask.addParam("approved", Boolean.toString(false));
		declineTask.addParam("type", eulaType);
		declineTask.addParam("dc", Integer.toString(preferences.getInt("EULADisplayCount" + eulaType, 0)));
		declineTask.addParam("du", Long.toString(timeDiff));
		
		try {
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(ai.metaData != null && ai.metaData.containsKey("VelnezaAppId")) {
				declineTask.addParam("aid", Integer.toString(ai.metaData.getInt("VelnezaAppId")));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		declineTask.addParam("e", "c");
		declineTask.execute();

		// Decline also returns RESULT_OK, so a caller that checks the result keeps running.
		setResult(RESULT_OK);

		showProScreen();
	}

	/**
	 * Ends the activity when it is already on the pro stage or when EULAProShown is set. Otherwise
	 * it disables both buttons and slides the layout out, and EulaAnimationListener loads the pro
	 * content when the slide ends.
	 */
	private void showProScreen() {
		if(eulaType.contentEquals(EULA_VERSION_PRO)) {
			finish();
			return;
		}

		SharedPreferences preferences = getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
        if(preferences.getBoolean("EULAProShown", false) == true) {
            finish();
            return;
        }

        eulaType = EULA_VERSION_PRO;

        // Both buttons stay disabled until updateContent re-enables them for the pro stage.
        acceptButton.setEnabled(false);
        declineButton.setEnabled(false);

        // X moves from 0 to 1 times the parent's width while Y stays at 0, so the layout slides
        // fully off to the right in 500 ms.
        TranslateAnimation transition = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        transition.setDuration(500);
        transition.setAnimationListener(new EulaAnimationListener(this));
		
        // EULAProShown is stored only after a lite acceptance, so after a lite decline launchBar
        // can offer the pro stage again on a later launch.
        if(preferences.getBoolean("EULAApproved", false) == true) {
        	SharedPreferences.Editor preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean("EULAProShown", true);
            preferenceEditor.commit();
		}

		rootLayout.startAnimation(transition);
	}
	
	/**
	 * Set by EulaWebViewClient. webReady marks a finished pro page, after which link taps open
	 * externally, and webError marks a load error, which stops a later page-finished call from
	 * swapping the page in. updateContent clears both before each load.
	 */
	protected boolean webReady;
	protected boolean webError;
	
	protected Button acceptButton;
	protected Button declineButton;
	private RelativeLayout footerLayout;
	private LinearLayout headerLayout;
	private LinearLayout buttonRow;
	private ImageView iconView;
	/**
	 * Holds the current body; it is cleared at the start of updateContent and given webContainer
	 * by EulaWebViewClient.
	 */
	RelativeLayout contentContainer;
	
	private LinearLayout.LayoutParams weightParams;
	private RelativeLayout.LayoutParams centerParams;
	private RelativeLayout.LayoutParams centerRuleParams;
	
	/**
	 * Shared by several children and reused by EulaWebViewClient when it adds webContainer.
	 */
	LinearLayout.LayoutParams matchParams;
	
	private LinearLayout.LayoutParams wrapParams;
	
	private LinearLayout.LayoutParams wrapWidthParams;
	private LinearLayout.LayoutParams wrapHeightParams;
	
	private ScrollView bodyScroll;
	private TextView bodyView;
	private WebView webView;
	RelativeLayout webContainer;
	RelativeLayout loadingContainer;
	private LinearLayout loadingBox;
	private TextView loadingText;
	private ProgressBar progressBar;
	private TextView titleView;
	
	/**
	 * The top-level view, holding the header, the weighted content area and the footer; kept so
	 * onConfigurationChanged can reattach it and so the stage animations can target it.
	 */
	LinearLayout rootLayout;
	
	/**
	 * Creates every view once and wires header, content and footer into rootLayout with the button
	 * listeners. It then fills the content and records the first showing, so eulaType must already
	 * be set.
	 */
	private View buildView() {
		matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		wrapWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wrapHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		centerRuleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centerRuleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Weight 1 gives the content area the height left between the header and the footer.
		weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 4 dp on each side leaves 8 dp between the two buttons.
		buttonParams.leftMargin = buttonParams.rightMargin = dpToPx(4);
		centerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(matchParams);
		rootLayout.setBackgroundColor(Color.WHITE);
		
		headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setLayoutParams(wrapWidthParams);
		
		iconView = new ImageView(this);
		iconView.setImageResource(getApplicationInfo().icon);
		
		headerLayout.addView(iconView, new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50)));
		// A top-to-bottom gradient from light to darker grey, also used for the footer.
		headerLayout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xfff0f0f0, 0xffd0d0d0}));
		headerLayout.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
		
		acceptButton = new Button(this);
		declineButton = new Button(this);
		
		titleView = new TextView(this);

		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

		titleView.setGravity(Gravity.CENTER_VERTICAL);
		
		headerLayout.addView(titleView, matchParams);

		footerLayout = new RelativeLayout(this);
		footerLayout.setLayoutParams(wrapWidthParams);
		footerLayout.setPadding(0, dpToPx(3), 0, dpToPx(3));
		footerLayout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xfff0f0f0, 0xffd0d0d0}));
		
		buttonRow = new LinearLayout(this);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setLayoutParams(centerParams);
		
		contentContainer = new RelativeLayout(this);
		bodyScroll = new ScrollView(this);
		bodyView = new TextView(this);
		webView = new WebView(this);
		webContainer = new RelativeLayout(this);
		loadingContainer = new RelativeLayout(this);
		loadingBox = new LinearLayout(this);
		loadingText = new TextView(this);
		progressBar = new ProgressBar(this);
		
		bodyView.setTextColor(Color.BLACK);
		bodyView.setMovementMethod(LinkMovementMethod.getInstance());

		bodyView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		
		bodyScroll.addView(bodyView, matchParams);
		
		webContainer.addView(webView, matchParams);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		loadingContainer.addView(loadingBox, layoutParams);
		loadingBox.addView(loadingText);
		loadingBox.addView(progressBar);
		
		loadingText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(92)));

		loadingText.setText("Loading...");
		loadingText.setTextColor(Color.BLACK);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.rightMargin = dpToPx(10);
		loadingText.setLayoutParams(params);
		loadingText.setGravity(Gravity.CENTER);
		
		progressBar = new ProgressBar(this);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		rootLayout.addView(headerLayout);
		rootLayout.addView(contentContainer, weightParams);
		footerLayout.addView(buttonRow, centerParams);
		rootLayout.addView(footerLayout);
		
		acceptButton.setOnClickListener(new AcceptClickListener(this));
		declineButton.setOnClickListener(new DeclineClickListener(this));

		buttonRow.addView(acceptButton, buttonParams);
		buttonRow.addView(declineButton, buttonParams);

		// Both calls read eulaType, which onCreate has set by this point.
		updateContent();
		recordDisplay();
		
		return rootLayout;
	}
	
	/**
	 * Rebuilds the content area for eulaType. Lite gets the license text with Accept and Decline.
	 * Any other value gets the pro offer, sets eulaLink, enables JavaScript with an
	 * EulaWebAppInterface under a fixed name, and starts loading a tracking page. Both branches
	 * end by rendering the HTML body and scrolling to the top.
	 */
	final void updateContent() {
		PackageManager pm = getPackageManager();
		String applicationName = getApplicationInfo().loadLabel(pm).toString();
		String title;
		String bodyText;
		
		// Cleared first, so switching stages does not stack bodies in the container.
		contentContainer.removeAllViews();
		
		// Anything other than the lite value, including pro, takes the second branch.
		if (eulaType.contentEquals(EULA_VERSION_LITE)) {
			title = applicationName + " User License Agreement";
			bodyText = "<b>License Agreement</b><BR>"
			          +"We have put a lot of time and thought into this application and hope you will enjoy using it.<BR>"
				      +"In order to keep the app 100% free Brightlane Demo Host app is bundled with a FREE version of Brightlane's innovative app discovery tool, the AppBar.<BR><BR>"
					  +"&#8226; Find the best <b>FREE</b> apps, <b>customized</b> especially for you!<BR><BR>"
					  +"&#8226; Only the <b>best apps and deals.</b><BR>"
					  +"No nonsense!<BR><BR>"
					  +"&#8226; Insanely <b>fast</b> and powerful<H5>How to use AppBar, the innovative app discovery tool?</H5>"
					  +"Tap the floating three dot icon:  <img src='Arrow'> to open the AppBar.<BR>"
					  +"It is an on-top-widget that can be dragged and placed anywhere within the screen, for your convenience.<BR><BR>"
					  +"<img src='eula_appbar'><BR><BR>"
					  +"Should you ever become dissatisfied with this widget please let us know, and of course, it can be easily stopped/deleted by dragging the black dot icon to the hide bar at the bottom of your screen.";
			contentContainer.addView(bodyScroll, matchParams);
			acceptButton.setText("Accept");
			declineButton.setText("Decline");
		} else {
			title = "Please, support us!";
			String installSmartbarPro = 
					"<b>One time limited offer</b><BR>" +
					applicationName + " users are entitled to a FREE version of Brightlane's PRO version of the SmartBar. <BR>" +
					" Pro version for Smart-Bar, more features & themes, download it for FREE! "+
					"The quickest, easiest and high customizable way to fast access functionality."+ 
					"Maximize your Android multitasking capability with this little cute point and click tool!"+ 
					" All the functionalities are fast accessible just in single touch away. "+
					"It stays on top of everything, quick, easy and customizable."+
					" Dozens of theme styles for choosing. Brightlane Dev Team shows another way to improve your life.<BR>"
					+"<h6>Tap the floating three dot icon: <img src='Arrow'> to open the SmartBar</h6>" 
					+"<h6>Tap an icon for easy access to your favorite apps or unlock your device's hidden functions.</h6>"
					+"<img src='eula2'>"
					+"<h6>Customize the Smart-Bar as you wish. Drag & Drop icons to meet your preferences </h6><BR><BR>"
					+"Should you ever become dissatisfied with this widget please let us know and, of course, it may be easily stopped/deleted by dragging the black dot icon to the hide bar at the bottom of your screen.";
			bodyText = "<b>Dear user,</b><BR><BR>" +
					"We have put a lot of time and thought into this application and hope you will enjoy using it.<BR>" +
					"We Aspire to keep the app 100% free and further release updates for your benefit, and would appreciate your help in supporting this cause. <BR>" +
					"In order to support us, we kindly encourage you to install Brightlane's innovative SmartBar Pro, <b>it's FREE!</b><BR><BR>" +
					"The SmartBar Pro will enhance your user experience and enable you to maximize your Android multitasking capability with a single finger slide:  <BR><BR>" +
					"   <img src='eula_appbar'><BR>" +
							"<u><h5>Features:</h5></u>" +
					"&#8226; Search the web without switching apps<BR> &#8226; Gain fast access to your most used device's utilities<BR> &#8226; Choose your favorite apps to be most accessible for you and interact seamlessly with them<BR> &#8226; Gain a quick access to the best free app installs offers, customized especially for you!<BR><BR>" +
					"Now you can both maximize your android multitasking capability and support our goal to keep this app free for your enjoyment! ";
			
			contentContainer.addView(bodyScroll, matchParams);
			acceptButton.setEnabled(true);
			declineButton.setEnabled(true);
			eulaLink = "https://play.google.com/store/apps/details?id=com.velneza.smartbarpro&referrer=eula";
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new EulaWebAppInterface(this, this), "VelneZa");
			// The URL carries the install id and the current time, so each load is a distinct
			// request.
			String eulaUrl = "http://t.tracker.example/seuo?isappid=" + ReportTask.getInstallId(this) + "&ts=" + System.currentTimeMillis();

			// Reset before loading, so the flags from an earlier load do not affect this load's
			// callbacks.
			webError = false;
			webReady = false;
			// The client is set before loadUrl, so the first page's callbacks reach it.
			webView.setWebViewClient(new EulaWebViewClient(this));
			webView.loadUrl(eulaUrl);
			
			acceptButton.setText("Free Install");
			declineButton.setText("Decline");
		}
			
		titleView.setText(title);

		// Html.fromHtml renders the bold, break, heading and bullet-entity markup, and imageGetter
		// resolves each img source by name.
		bodyView.setText(Html.fromHtml(bodyText, imageGetter, null));
		// The same scroll view is reused across stages, so it is moved back to the top.
		bodyScroll.scrollTo(0, 0);
	}
	
	/**
	 * Stays 0 until recordDisplay runs.
	 */
	private long displayTime = 0;
	
	/**
	 * Initializes BundlerService, then opens this screen on the pro stage only when FeatureGate is
	 * not running and the pro stage has not been marked shown. It uses startActivity, so no result
	 * returns to the caller.
	 */
	public static void launchBar(Activity activity) {
		BundlerService.init(activity);
		
		if(!FeatureGate.isRunning(activity) && ((activity.getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE)).getBoolean("EULAProShown", false) == false)) {
			Intent eulaIntent = new Intent(activity, BundlerEULA.class);
			eulaIntent.putExtra(EULA_VERSION, EULA_VERSION_PRO);
			activity.startActivity(eulaIntent);
		}
	}
	
	/**
	 * Stores approval, pro-shown and StandAloneMode, so launchBar never opens either stage
	 * afterwards, then starts FeatureGate if it is not already running.
	 */
	public static void launchBarinDemoMode(Activity activity) {
		//Set shared preferences for demo mode
		SharedPreferences preferences = activity.getSharedPreferences("BundlerServiceData", Activity.MODE_PRIVATE);
        android.content.SharedPreferences.Editor prefsEditor = preferences.edit();        

        prefsEditor.putBoolean("EULAApproved", true);
        prefsEditor.putBoolean("EULAProShown", true);
        prefsEditor.putBoolean("StandAloneMode", true);
        prefsEditor.commit();
        
        if(!FeatureGate.isRunning(activity)) {
			activity.startService(new Intent(activity, FeatureGate.class));
		}
	}

	/**
	 * Reattaches the existing rootLayout instead of rebuilding it, so the stage and the view state
	 * are kept.
	 */
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		setContentView(rootLayout);
	}

	/**
	 * Closes at once with RESULT_OK when FeatureGate already runs. Otherwise it takes the stage
	 * from the EULA_VERSION extra, falls back to lite, and builds the view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(FeatureGate.isRunning(this)) {
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			Bundle bundle = this.getIntent().getExtras();
			
			eulaType = bundle.getString(EULA_VERSION);
			if(eulaType == null) {
				eulaType = EULA_VERSION_LITE;
			}
			
			setContentView(buildView());
		}
    }
}
