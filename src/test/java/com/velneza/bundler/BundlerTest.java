/*
 * Checks the bundler screens against FakeTracker: MainActivity's start, the licence and pro offer
 * in BundlerEULA, the ad screen in BundlerAds, and report requests. Each test sets canned replies
 * or prefs first. It then drives the screen through clicks, activity results, JavaScript interface
 * calls and WebViewClient callbacks. Reports and the /init reply are handled on background
 * requests, so assertions on them wait through request or until. BundlerAds takes its config from
 * the static adConfig, which ads() sets before each build.
 */
package com.velneza.bundler;

import static com.velneza.FakeTracker.idle;
import static com.velneza.FakeTracker.request;
import static com.velneza.FakeTracker.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mojang.minecrsddaftpe.asdDeEWgs.R;
import com.velneza.FakeTracker;
import com.velneza.TrackerTestBase;
import com.velneza.common.AppInfo;
import com.velneza.network.ReportTask;
import com.velneza.smartbar.AnalyticsTracker;
import com.velneza.smartbar.FeatureGate;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class BundlerTest extends TrackerTestBase {

	@Test
	public void startGatesOnTheLicenceKeepsTheAdConfigAndOffersPro() throws Exception {
		// This /init reply carries the ad config that MainActivity's start stores under the ads
		// pref.
		FakeTracker.replies.put("/init", "{\"ads\":{\"url\":\"http://ad.example/\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup splash = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(splash.getBackground() instanceof SplashBackground);
		assertEquals(R.drawable.bg, shadowOf(((ImageView) splash.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// The first queued start carries the pro version and the next the lite version, under the
		// request code that onActivityResult checks.
		assertEquals(BundlerEULA.EULA_VERSION_PRO, shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra(BundlerEULA.EULA_VERSION));
		ShadowActivity.IntentForResult eula = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BundlerEULA.EULA_REQUEST_CODE, eula.requestCode);
		assertEquals(BundlerEULA.EULA_VERSION_LITE, eula.intent.getStringExtra(BundlerEULA.EULA_VERSION));

		until(() -> prefs.contains("ads"));
		assertEquals("http://ad.example/", new JSONObject(prefs.getString("ads", "")).getString("url"));
		// Accepting leaves the splash running and a cancel finishes it; back on a finished splash
		// then starts the ad screen.
		main.onActivityResult(BundlerEULA.EULA_REQUEST_CODE, Activity.RESULT_OK, null);
		assertFalse(main.isFinishing());
		main.onActivityResult(BundlerEULA.EULA_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
		main.onBackPressed();
		assertEquals(BundlerAds.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void initReplyWithoutAdsRemovesTheAdConfig() throws Exception {
		// With both licence flags set, start goes straight to the ad screen, and an /init reply
		// without ads deletes the stored config.
		prefs.edit().putString("ads", "{}").putBoolean("EULAApproved", true).putBoolean("EULAProShown", true).commit();
		FakeTracker.replies.put("/init", "{}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(BundlerAds.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
		until(() -> !prefs.contains("ads"));
	}

	@Test
	public void startedByAnotherAppReportsThePromoInstall() throws Exception {
		// The previsappid and sdkref extras mark a start from another app; both come back in the
		// /pi report, together with this install's id.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("previsappid", "host-id").putExtra("sdkref", "eula")).setup();
		request("^/pi\\?previsappid=host-id&isappid=" + AppInfo.getAppId(app) + "&sdkref=eula&");
	}

	/**
	 * Reporting the pro package name makes MainActivity take its pro branch.
	 */
	public static class ProMainActivity extends MainActivity {
		@Override
		public String getPackageName() {
			return "com.velneza.smartbarpro";
		}
	}

	@Test
	public void asSmartBarProSetsDemoModeStartsTheGateAndShowsTheBar() {
		Activity pro = Robolectric.buildActivity(ProMainActivity.class).setup().get();
		assertTrue(prefs.getBoolean("EULAApproved", false) && prefs.getBoolean("EULAProShown", false) && prefs.getBoolean("StandAloneMode", false));
		assertEquals(FeatureGate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.velneza.showsmartbar".equals(i.getAction())));
		assertTrue(pro.isFinishing());

		shadowOf(app).clearBroadcastIntents();
		// Started from another app, the pro start still finishes but sends no showsmartbar
		// broadcast.
		pro = Robolectric.buildActivity(ProMainActivity.class, new Intent().putExtra("previsappid", "host-id")).setup().get();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertTrue(pro.isFinishing());
	}

	BundlerEULA eula(String type) {
		return Robolectric.buildActivity(BundlerEULA.class, new Intent().putExtra(BundlerEULA.EULA_VERSION, type)).setup().get();
	}

	static String title(BundlerEULA eula) {
		// The title is the second view in the first row of rootLayout; every licence test relies
		// on that layout order.
		return ((TextView) ((ViewGroup) eula.rootLayout.getChildAt(0)).getChildAt(1)).getText().toString();
	}

	@Test
	public void licenceShowsItsImagesCountsTheDisplayAndAcceptSlidesToTheProOffer() throws Exception {
		BundlerEULA eula = eula(BundlerEULA.EULA_VERSION_LITE);
		assertTrue(title(eula).endsWith("User License Agreement"));
		// The licence text is inside the ScrollView that is the container's first child; its two
		// ImageSpans must have drawables with a nonzero width.
		Spanned body = (Spanned) ((TextView) ((ScrollView) eula.contentContainer.getChildAt(0)).getChildAt(0)).getText();
		ImageSpan[] images = body.getSpans(0, body.length(), ImageSpan.class);
		assertEquals(2, images.length);
		assertTrue(images[0].getDrawable().getBounds().width() > 0);
		assertEquals(1, prefs.getInt("EULADisplayCountEULALiteVersion", 0));
		request("^/eula\\?dc=1&type=EULALiteVersion&aid=1001&e=o&isappid=");

		eula.acceptButton.performClick();
		assertTrue(prefs.getBoolean("EULAApproved", false));
		// The du value may be negative, hence -? in the pattern.
		request("^/eula\\?approved=true&type=EULALiteVersion&dc=1&du=-?\\d+&aid=1001&e=c&");
		assertEquals(FeatureGate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
		// One second of looper time lets the screen move on to the pro offer, which sets
		// EULAProShown and reports its own display.
		idle(1000);
		assertEquals("Please, support us!", title(eula));
		assertTrue(prefs.getBoolean("EULAProShown", false));
		request("^/eula\\?dc=1&type=EULAProVersion&");
	}

	@Test
	public void licenceDeclineReportsAndMovesOnUnlessTheOfferWasShown() throws Exception {
		BundlerEULA eula = eula(BundlerEULA.EULA_VERSION_LITE);
		eula.declineButton.performClick();
		// A decline still reports approved=false and, while the offer hasn't been shown yet, moves
		// to the pro offer as well.
		request("^/eula\\?approved=false&type=EULALiteVersion&");
		assertFalse(prefs.getBoolean("EULAApproved", false));
		idle(1000);
		assertEquals("Please, support us!", title(eula));

		// Once EULAProShown is set, accepting the lite licence finishes the screen instead of
		// moving to the offer.
		prefs.edit().putBoolean("EULAProShown", true).commit();
		eula = eula(BundlerEULA.EULA_VERSION_LITE);
		eula.acceptButton.performClick();
		assertTrue(eula.isFinishing());
	}

	@Test
	public void proOfferInstallsFromTheLinkThePageGivesOrIsDeclined() throws Exception {
		BundlerEULA eula = eula(BundlerEULA.EULA_VERSION_PRO);
		WebView web = (WebView) eula.webContainer.getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://t.tracker.example/seuo?isappid=" + AppInfo.getAppId(app) + "&ts="));
		// Accept is disabled by hand so the test can see the page's setEulaLink call enable it;
		// that call takes effect on the main looper, hence idle(0).
		eula.acceptButton.setEnabled(false);
		((EulaWebAppInterface) shadowOf(web).getJavascriptInterface("VelneZa")).setEulaLink("market://details?id=pro");
		idle(0);
		assertTrue(eula.acceptButton.isEnabled());
		eula.acceptButton.performClick();
		assertEquals("market://details?id=pro", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(eula.isFinishing());

		eula = eula(BundlerEULA.EULA_VERSION_PRO);
		eula.declineButton.performClick();
		assertTrue(eula.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	BundlerAds ads(String config) throws Exception {
		// BundlerAds reads this static field, so each build sets it first.
		BundlerAds.adConfig = new JSONObject(config);
		return Robolectric.buildActivity(BundlerAds.class).setup().get();
	}

	static ShadowWebView web(BundlerAds ads) {
		return shadowOf((WebView) ads.webContainer.getChildAt(0));
	}

	@Test
	public void adLoadsEachFormOfItsConfig() throws Exception {
		// A precached config makes InitTask save the ad page as precached.html in the cache dir,
		// which BundlerAds loads as a file URL.
		FakeTracker.replies.put("/init", "{\"ads\":{\"precached\":true,\"url\":\"http://t.tracker.example/ad\"}}");
		FakeTracker.replies.put("/ad", "<p>ad</p>");
		new InitTask(app).execute();
		File precached = new File(app.getCacheDir(), "precached.html");
		until(() -> precached.length() > 0);
		assertEquals("<p>ad</p>", Files.readString(precached.toPath()));
		BundlerAds ads = ads(prefs.getString("ads", ""));
		assertEquals("file:///" + precached.getAbsolutePath(), web(ads).getLastLoadedUrl());
		assertTrue(ads.webContainer.getParent() == ads.rootLayout);
		// With the cached file emptied, the same config falls back to loading url directly.
		Files.writeString(precached.toPath(), "");
		assertEquals("http://ad.example/", web(ads("{precached:true, url:'http://ad.example/'}")).getLastLoadedUrl());

		ShadowWebView.LoadDataWithBaseURL image = web(ads("{image:'iVBO', url:'http://ad.example/?a=1&b=2'}")).getLastLoadDataWithBaseURL();
		assertEquals("http://127.0.0.1", image.baseUrl);
		assertTrue(image.data.contains("href='http://ad.example/?a=1&amp;b=2'") && image.data.contains("base64,iVBO"));
		ShadowWebView.LoadDataWithBaseURL html = web(ads("{html:'<b>ad</b>', baseURL:'http://ad.example/'}")).getLastLoadDataWithBaseURL();
		assertEquals("<b>ad</b>", html.data);
		// A plain url config loads the page but leaves the web container detached until the page
		// finishes.
		ads = ads("{url:'http://ad.example/'}");
		assertEquals("http://ad.example/", web(ads).getLastLoadedUrl());
		assertNull(ads.webContainer.getParent());
		// The prefix also matches the image ad's longer url, whose query follows the encoded
		// slash.
		FakeTracker.requests(4, "^/i\\?e=o&url=http%3A%2F%2Fad.example%2F");

		// With adConfig null, the screen reads the ads pref that InitTask saved above; once that
		// is removed too, it finishes at once.
		BundlerAds.adConfig = null;
		assertEquals("http://t.tracker.example/ad", web(Robolectric.buildActivity(BundlerAds.class).setup(new Bundle()).get()).getLastLoadedUrl());
		BundlerAds.adConfig = null;
		prefs.edit().remove("ads").commit();
		assertTrue(Robolectric.buildActivity(BundlerAds.class).setup(new Bundle()).get().isFinishing());
	}

	@Test
	public void adClosesByItsButtonByTimeoutOrAtOnceWithoutUrl() throws Exception {
		BundlerAds ads = ads("{url:'http://ad.example/', timeout:1000}");
		// The web container's second child is the close button.
		ads.webContainer.getChildAt(1).performClick();
		assertTrue(ads.isFinishing());
		request("^/i\\?e=c&url=http%3A%2F%2Fad.example%2F&cc=closebutton&du=");

		ads = ads("{url:'http://ad.example/', timeout:1000}");
		// The timeout counts in milliseconds: 1000 ms of looper time closes the screen with
		// cc=timeout.
		idle(1000);
		assertTrue(ads.isFinishing());
		request("^/i\\?e=c&url=http%3A%2F%2Fad.example%2F&cc=timeout&du=");

		// A config without url closes at once and reports an empty url with cc=nourl.
		assertTrue(ads("{}").isFinishing());
		request("^/i\\?e=c&url=&cc=nourl&");
	}

	@Test
	public void adPageShowsReportsOpensLinksOutsideAndClosesOnError() throws Exception {
		BundlerAds ads = ads("{image:'iVBO', url:'http://ad.example/'}");
		WebView view = (WebView) ads.webContainer.getChildAt(0);
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageFinished(view, "http://ad.example/");
		assertTrue(ads.webContainer.getParent() == ads.rootLayout);
		request("^/i\\?e=dsc&url=http%3A%2F%2Fad.example%2F&");

		// In an image ad, a link tap is taken over and sent outside as a view intent.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://shop.example/"));
		assertEquals("http://shop.example/", shadowOf(app).getNextStartedActivity().getDataString());
		((AdsWebAppInterface) shadowOf(view).getJavascriptInterface("VelneZa")).setPadding(1, 2, 3, 4);
		// The page's setPadding runs on the main looper, and its second argument becomes the root
		// layout's top padding.
		idle(0);
		assertEquals(2, ads.rootLayout.getPaddingTop());

		// A load error finishes the ad and reports its code and description, the space encoded as
		// +.
		client.onReceivedError(view, -2, "no host", "http://ad.example/");
		assertTrue(ads.isFinishing());
		request("^/i\\?e=dse&url=http%3A%2F%2Fad.example%2F&err=-2&desc=no\\+host&");
		// An html ad with a baseURL lets the WebView follow links itself.
		assertFalse(new AdWebViewClient(ads("{html:'<b>ad</b>', baseURL:'http://ad.example/'}")).shouldOverrideUrlLoading(view, "http://shop.example/"));
	}

	@Test
	public void reportsAreGetsWithTheInstallIdAndTime() throws Exception {
		String id = AppInfo.getAppId(app);
		assertEquals(id, ReportTask.getInstallId(app));
		AnalyticsTracker.reportBarOpened(app);
		request("^/sb\\?e=o&isappid=" + id + "&ts=\\d+$");
		ReportTask task = new ReportTask(app, "eula");
		// Parameters are form-encoded (space as +, & as %26), and isappid and ts are always
		// appended last, as the $ anchor shows.
		task.addParam("a b", "c&d");
		task.execute();
		request("^/eula\\?a\\+b=c%26d&isappid=" + id + "&ts=\\d+$");
	}
}
