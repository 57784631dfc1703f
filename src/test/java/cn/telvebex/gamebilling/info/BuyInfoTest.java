/*
 * Tests BuyInfo's network calls on Robolectric against the local billing server. setUp starts the
 * server, adds a /paid context that accepts every verify code and records the raw query, fixes
 * ANDROID_ID to dev1 and initializes BaseSdk. Each test starts a request and calls settle so its
 * main-thread callback runs. It then checks the listener results, the charge-code map, the latest
 * toast or the recorded query.
 */
package cn.telvebex.gamebilling.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import billing.BillingServer;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.sdk.xml.BaseSdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyInfoTest {

	static final String HOST = "http://billing.example";

	HttpServer server;
	/**
	 * Raw query of the latest /paid request; each request overwrites it.
	 */
	String paidQuery;
	/**
	 * Listeners append in callback order, so the tests index results by call order.
	 */
	final List<String> results = new ArrayList<String>();

	// Starts the billing stand-in and sends requests for the SDK's fixed host to it.
	public static HttpServer startBillingServer() throws IOException {
		HttpServer server = BillingServer.start();
		// These JVM-wide properties make HttpURLConnection send plain-HTTP requests for
		// billing.example to the local server, and they stay set after the server stops.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Before
	public void setUp() throws IOException {
		server = startBillingServer();
		// Takes a verify code as paid, which the stand-in never does; under /paid/broken it answers broken XML
		server.createContext("/paid", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				paidQuery = exchange.getRequestURI().getRawQuery();
				// Paths ending in broken get an unclosed element, so parsing fails.
				byte[] body = (exchange.getRequestURI().getPath().endsWith("broken") ? "<response><status>" : "<response/>").getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		// Initialized here, before any request; GameInterface.getDeviceId reads ANDROID_ID through
		// BaseSdk.getContext.
		new BaseSdk(activity).initialize(activity);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	// Runs the answer a request posts back to the main thread.
	public static void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Waits up to 500 × 10 ms, which is 5 s, for the request thread to post; if nothing
		// arrives, idle runs nothing and the checks that follow see no result.
		for (int i = 0; i < 500 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		looper.idle();
	}

	BuyInfo.FailureListener failureListener() {
		return new BuyInfo.FailureListener() {
			public void onResult(String message) {
				// The "main: " prefix records that the callback ran on the main thread.
				results.add((Looper.myLooper() == Looper.getMainLooper() ? "main: " : "") + message);
			}

			public void onFailure(String errorMessage) {
				results.add("failure: " + errorMessage);
			}
		};
	}

	BuyInfo.SuccessListener successListener() {
		return new BuyInfo.SuccessListener() {
			public void onSuccess() {
				results.add("success");
			}

			public void onFailure(String errorMessage) {
				results.add("failure: " + errorMessage);
			}
		};
	}

	static BuyInfo buyInfo(String cpId) {
		BuyInfo buyInfo = new BuyInfo();
		buyInfo.setCpId(cpId);
		buyInfo.setContentId("12");
		buyInfo.setChannelId("3");
		return buyInfo;
	}

	@Test
	public void chargeCodeIsKeptUnderItsKey() throws Exception {
		BuyInfo buyInfo = buyInfo("7");
		buyInfo.requestChargeCode(null);
		settle();
		// A null order id enters the key as the text null.
		assertEquals("1-7-12-3", GameInterface.getChargeCode("7_12_3_null"));
		buyInfo.requestChargeCode("p9");
		settle();
		assertEquals("2-7-12-3-p9", GameInterface.getChargeCode(buyInfo.buildChargeKey("p9")));

		// With no cp id, no charge code is stored under its key.
		BuyInfo incomplete = buyInfo(null);
		incomplete.requestChargeCode("p9");
		settle();
		assertNull(GameInterface.getChargeCode(incomplete.buildChargeKey("p9")));
	}

	@Test
	public void verifyCodeReachesListenerOrToast() throws Exception {
		BuyInfo.submitVerifyCode(HOST + "/verify", "p1", null, "1234", successListener());
		settle();
		assertEquals("failure: Payment failed", results.get(0));
		// Without a listener, the failure is shown as a toast.
		BuyInfo.submitVerifyCode(HOST + "/verify", "p1", null, "1234", null);
		settle();
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());

		BuyInfo.submitVerifyCode(HOST + "/paid", null, null, "1234", null);
		settle();
		assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
		// The null order id and null account are left out; a non-empty verify code adds VERICODE,
		// isP=0 and the dID set in setUp.
		assertEquals("VERICODE=1234&isP=0&dID=dev1", paidQuery);
		BuyInfo.submitVerifyCode(HOST + "/paid", "p1", "acc", "", successListener());
		settle();
		assertEquals("success", results.get(1));
		// An empty verify code drops VERICODE, isP and dID alike.
		assertEquals("Pi=p1&uAccount=acc", paidQuery);
		BuyInfo.submitVerifyCode(HOST + "/paid", "", "acc", "77", null);
		settle();
		// An empty order id is left out, just like a null one.
		assertEquals("uAccount=acc&VERICODE=77&isP=0&dID=dev1", paidQuery);
	}

	@Test
	public void packageQueryAnswersOnTheMainThread() throws Exception {
		BuyInfo.queryPackageInfo(HOST + "/package", "pkg1", failureListener());
		settle();
		assertEquals("main: package pkg1", results.get(0));
	}

	@Test
	public void exceptionHttpErrorAndBrokenAnswerReachOnFailure() throws Exception {
		BuyInfo.queryPackageInfo(HOST + "/verify", "pkg1", failureListener());
		settle();
		BuyInfo.queryPackageInfo(HOST + "/nowhere", "pkg1", failureListener());
		settle();
		BuyInfo.queryPackageInfo(HOST + "/paid/broken", "pkg1", failureListener());
		settle();
		// The /verify refusal reaches onFailure with its own message, not an HTTP status line.
		assertEquals("failure: verify code refused: nothing is paid here", results.get(0));
		assertEquals("failure: HTTP 404 Not Found", results.get(1));
		assertTrue(results.get(2).startsWith("failure: "));
		// The broken-XML parse error carries a message, so the failure text does not end in null.
		assertFalse(results.get(2).endsWith("null"));
	}

	@Test
	public void statisticsPingReportsFixedTexts() throws Exception {
		BuyInfo.sendStatInfo(HOST + "/stat", failureListener());
		settle();
		BuyInfo.sendStatInfo(HOST + "/nowhere", failureListener());
		settle();
		assertEquals("main: [Sta info OK]", results.get(0));
		// Both outcomes arrive as fixed texts: OK through onResult and Failure through onFailure.
		assertEquals("failure: [Sta info Failure]", results.get(1));
	}
}
