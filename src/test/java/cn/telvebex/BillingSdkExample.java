/*
 * Walks a game's part in billing from end to end against the local billing HTTP server and prints
 * each outcome. It covers BaseSdk setup and network state, a parsed game with its charge points, a
 * charge code requested and read back under its key, a verify code, a package query, a statistics
 * ping and a DES round trip. Each asynchronous call is followed by settle, so its main-thread
 * callback prints before the next step starts.
 */
package cn.telvebex;

import static cn.telvebex.gamebilling.info.BuyInfoTest.settle;
import static cn.telvebex.gamebilling.info.BuyInfoTest.startBillingServer;
import static cn.telvebex.sdk.xml.XmlResourceParserTest.parse;

import android.app.Activity;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.info.BuyInfo;
import cn.telvebex.gamebilling.info.ConsumerCodeInfo;
import cn.telvebex.gamebilling.info.GameInfo;
import cn.telvebex.sdk.xml.BaseSdk;
import cn.telvebex.sdk.xml.DesUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does a game's part with the billing SDK against the billing stand-in server, and prints each
 * result. Run: mvn test -Dtest=BillingSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSdkExample {

	static final String GAME = "<gameinfo><gamename>Star Miner</gamename><cpname>Telvebex</cpname>"
			+ "<consumercodelist><consumercodeinfo><consumercode>001</consumercode>"
			+ "<consumername>100 Gems</consumername><price>600</price></consumercodeinfo>"
			+ "<consumercodeinfo><consumercode>002</consumercode><consumername>No Ads</consumername>"
			+ "<price>300</price></consumercodeinfo></consumercodelist></gameinfo>";

	/**
	 * Parses to a BuyInfo whose cp, content and channel ids are 7, 12 and 3.
	 */
	static final String RESOURCE = "<resource><usr-tb-cpid>7</usr-tb-cpid><usr-tb-cid>12</usr-tb-cid>"
			+ "<usr-tb-chid>3</usr-tb-chid></resource>";

	/**
	 * One listener that reports both outcomes, labelled with the job name.
	 */
	static BuyInfo.FailureListener print(final String job) {
		return new BuyInfo.FailureListener() {
			public void onResult(String message) {
				System.out.println(job + ": " + message);
			}

			public void onFailure(String errorMessage) {
				System.out.println(job + " failed: " + errorMessage);
			}
		};
	}

	@Test
	public void run() throws Exception {
		// Also points the JVM's HTTP proxy at this server, so calls to billing.example arrive
		// here.
		HttpServer server = startBillingServer();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			BaseSdk sdk = new BaseSdk(activity);
			sdk.initialize(activity);
			System.out.println("network: " + sdk.checkNetwork() + " " + BaseSdk.getCurrentNetwork());

			GameInfo game = (GameInfo) parse(GAME);
			System.out.println("game: " + game.getGameName() + " by " + game.getCpName());
			for (ConsumerCodeInfo point : game.getChargePoints()) {
				System.out.println("  " + point.getConsumerCode() + " " + point.getConsumerName() + " " + point.getPriceValue());
			}

			BuyInfo buyInfo = (BuyInfo) parse(RESOURCE);
			buyInfo.requestChargeCode("order42");
			settle();
			// The key joins the three ids and the order id: 7_12_3_order42.
			String key = buyInfo.buildChargeKey("order42");
			System.out.println("charge code under " + key + ": " + GameInterface.getChargeCode(key));

			// The null account is left out of the query; the server refuses /verify, so this
			// prints the failure branch.
			BuyInfo.submitVerifyCode("http://billing.example/verify", "order42", null, "1234", new BuyInfo.SuccessListener() {
				public void onSuccess() {
					System.out.println("verify code: paid");
				}

				public void onFailure(String errorMessage) {
					System.out.println("verify code: " + errorMessage);
				}
			});
			settle();
			BuyInfo.queryPackageInfo("http://billing.example/package", "pkg001", print("package"));
			settle();
			BuyInfo.sendStatInfo("http://billing.example/stat", print("statistics"));
			settle();

			String hex = DesUtil.encryptToHex("Star Miner");
			// new String decodes with the platform default charset.
			System.out.println("DES: " + hex + " -> " + new String(DesUtil.decryptFromHex(hex)));
		} finally {
			// Stops the server at once, even when a step threw.
			server.stop(0);
		}
	}
}
