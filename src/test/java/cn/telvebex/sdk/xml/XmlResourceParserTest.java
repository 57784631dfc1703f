/*
 * Feeds XML strings to XmlResourceParser.parseTopLevel and checks the entities that come out. The
 * cases are a game with a nested charge-point list, list responses with attributes and defaults,
 * every other top-level entity type, the errors for an unknown top tag and for non-numeric status
 * text, and DateProperty parsing on two threads at once. BillingSdkExample shares the static parse
 * helper.
 */
package cn.telvebex.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Xml;

import cn.telvebex.gamebilling.info.BuyInfo;
import cn.telvebex.gamebilling.info.ConfigExtInfo;
import cn.telvebex.gamebilling.info.ConsumerCodeInfo;
import cn.telvebex.gamebilling.info.GameInfo;
import cn.telvebex.gamebilling.info.PackageChannelInfo;
import cn.telvebex.gamebilling.response.ChargeCodeResponse;
import cn.telvebex.gamebilling.response.ConsumerCodeList;
import cn.telvebex.gamebilling.response.PkgChannelList;
import cn.telvebex.sdk.response.Response;
import cn.telvebex.sdk.schema.ServiceException;

import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.xml2.DateProperty;
import cn.telvebex.sdk.xml2.ValueHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@RunWith(RobolectricTestRunner.class)
public class XmlResourceParserTest {

	/**
	 * Returns whatever entity the top tag maps to; callers cast it.
	 */
	public static Object parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return new XmlResourceParser(parser).parseTopLevel();
	}

	@Test
	public void gameInfoWithNestedConsumerCodeList() throws Exception {
		// Mixed-case GameInfo and gameName parse just like the lower-case tags in
		// BillingSdkExample, so tag matching ignores case.
		GameInfo game = (GameInfo) parse("<GameInfo><gameName>Star Miner</gameName><gametype>arcade</gametype>"
				+ "<consumercodelist><consumercodeinfo><consumercode>001</consumercode><price>600</price></consumercodeinfo>"
				+ "<consumercodeinfo><consumercode>002</consumercode><consumername>No Ads</consumername><price>12.5</price>"
				+ "</consumercodeinfo></consumercodelist><customerservicetel>10086</customerservicetel></GameInfo>");
		assertEquals("Star Miner", game.getGameName());
		assertEquals("arcade", game.getGameType());
		// A tag that comes after the nested list is still read into the game.
		assertEquals("10086", game.getCustomerServiceTel());
		assertEquals(2, game.getChargePoints().size());
		ConsumerCodeInfo second = game.getChargePoints().get(1);
		assertEquals("No Ads", second.getConsumerName());
		assertEquals(600, game.getChargePoints().get(0).getPriceValue());
		// Price 12.5 is not a whole number and reads as 0 rather than failing, unlike the status
		// text OK below, which throws.
		assertEquals(0, second.getPriceValue());
	}

	@Test
	public void listResponsesKeepTheirAttributes() throws Exception {
		// Attribute names match ignoring case, totalRows as well as pagecount; p1's fields come as
		// attributes and p2's as a child tag, and both forms fill the same field.
		PkgChannelList packages = (PkgChannelList) parse("<pkgchannellist totalRows=\"5\" currentPage=\"2\" pagecount=\"3\">"
				+ "<pkgchannelinfo packageid=\"p1\" packagename=\"null\"><channelid_gh>gh</channelid_gh>"
				+ "<channelid_pt>null</channelid_pt></pkgchannelinfo>"
				+ "<pkgchannelinfo><packageid>p2</packageid></pkgchannelinfo></pkgchannellist>");
		assertEquals(Long.valueOf(5), packages.getTotalRows());
		assertEquals(Integer.valueOf(2), packages.getCurrentPage());
		assertEquals(Integer.valueOf(3), packages.getPageCount());
		PackageChannelInfo first = packages.getPackageInfos().get(0);
		assertEquals("p1", first.getPackageId());
		// The attribute value null becomes an empty package name, but the tag text null for
		// channelid_pt stays null.
		assertEquals("", first.getPackageName());
		assertEquals("gh", first.getChannelIdGh());
		assertEquals("null", first.getChannelIdPt());
		assertEquals("p2", packages.getPackageInfos().get(1).getPackageId());

		ConsumerCodeList codes = (ConsumerCodeList) parse("<consumercodelist><consumercodeinfo consumercode=\"9\"/></consumercodelist>");
		assertEquals("9", codes.getChargePoints().get(0).getConsumerCode());
		// Without attributes, totalRows defaults to 0 and currentPage to 1.
		assertEquals(Long.valueOf(0), codes.getTotalRows());
		assertEquals(Integer.valueOf(1), codes.getCurrentPage());
		XmlSerializer out = Xml.newSerializer();
		StringWriter text = new StringWriter();
		out.setOutput(text);
		// getFields is keyed here by lower-case names, and each field is cast to ValueHandler so
		// it writes its bare value.
		for (String name : new String[] { "totalrows", "pagecount", "currentpage" }) {
			((ValueHandler) Element.getElementClass(ConsumerCodeList.class).getFields().get(name)).writeValue(codes, out);
		}
		out.flush();
		// totalrows 0, pagecount 1 and currentpage 1, written back to back, give 011, so pagecount
		// also defaults to 1.
		assertEquals("011", text.toString());
	}

	@Test
	public void datesReadRightOnTwoThreads() throws Exception {
		// Synchronized because both pool threads store dates in it.
		final Map<Element, Date> dates = Collections.synchronizedMap(new HashMap<Element, Date>());
		final DateProperty property = new DateProperty() {
			public Date getDate(Element e) {
				return dates.get(e);
			}

			public void setDate(Element e, Date v) {
				dates.put(e, v);
			}
		};
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<?>> runs = new ArrayList<Future<?>>();
		// Two different dates, each parsed again 5000 times on its own thread, so any state shared
		// between threads would show up as a wrong date.
		for (final String text : new String[] { "2026-01-31 08:15:00", "1999-12-01 23:59:59" }) {
			final Element e = new Element();
			// The expected value is taken on the test thread before the pool starts.
			property.parseText(e, text);
			final Date expected = property.getDate(e);
			runs.add(pool.submit(() -> {
				for (int i = 0; i < 5000; i++) {
					property.parseText(e, text);
					assertEquals(expected, property.getDate(e));
				}
				return null;
			}));
		}
		for (Future<?> run : runs) {
			// An assertion that fails in a pool thread comes back here as an ExecutionException.
			run.get();
		}
		pool.shutdown();
	}

	@Test
	public void everyTopLevelElement() throws Exception {
		BuyInfo buy = (BuyInfo) parse("<resource><usr-tb-cpid>7</usr-tb-cpid><usr-tb-cid>12</usr-tb-cid><usr-tb-chid>3</usr-tb-chid>"
				+ "<usr-buy-url>http://buy</usr-buy-url><sms-check-string>ok</sms-check-string></resource>");
		// The key joins cpid, cid and chid with underscores and appends the order id.
		assertEquals("7_12_3_p", buy.buildChargeKey("p"));
		assertEquals("http://buy", buy.getBuyUrl());
		assertEquals("ok", buy.getSmsCheckString());

		ConfigExtInfo config = (ConfigExtInfo) parse("<configextend><specialchannel>s</specialchannel>"
				+ "<cmccphonefilter>f</cmccphonefilter></configextend>");
		assertEquals("s", config.getSpecialChannel());
		assertEquals("f", config.getCmccPhoneFilter());

		ChargeCodeResponse charge = (ChargeCodeResponse) parse("<chargecoderesponse><status>0</status>"
				+ "<chargingcode>C1</chargingcode></chargecoderesponse>");
		assertEquals("C1", charge.getChargingCode());

		// Status comes from the message tag's attribute and the message from its text.
		Response response = (Response) parse("<response><message status=\"4\">done</message></response>");
		assertEquals(4, response.getStatus());
		assertEquals("done", response.getMessage());

		ServiceException error = (ServiceException) parse("<exception><class>Unpaid</class><message>no</message>"
				+ "<needs_developer_attention>TRUE</needs_developer_attention></exception>");
		assertEquals("Unpaid", error.getCode());
		assertEquals("no", error.getMessage());
		assertTrue(error.isNeedsDeveloperAttention());
		// TRUE reads as true, but 1 reads as false.
		assertFalse(((ServiceException) parse("<exception><needs_developer_attention>1</needs_developer_attention></exception>"))
				.isNeedsDeveloperAttention());
	}

	@Test
	public void unknownTopTagAndBadNumbersThrow() throws Exception {
		try {
			parse("<invoice><status>0</status></invoice>");
			fail();
		} catch (XmlPullParserException e) {
			// An unknown top tag fails with a parser error that names the tag.
			assertTrue(e.getMessage().contains("invoice"));
		}
		try {
			// Non-numeric status text throws NumberFormatException out of parse.
			parse("<response><status>OK</status></response>");
			fail();
		} catch (NumberFormatException e) {
			// IntProperty does not swallow text that is not a number
		}
	}
}
