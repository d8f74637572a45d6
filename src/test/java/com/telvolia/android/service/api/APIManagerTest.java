/*
 * Calls each APIManager request against the test server and checks the parsed value objects: the
 * app version, exchange and interest rates, property lookups and valuation, error replies, and the
 * redirect handling used for valuation requests. Several calls depend on the static
 * Constants.Language.CurrentLanguage, which some tests change and the @After method sets back to
 * English.
 */
package com.telvolia.android.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.pojo.api.APPVersionVO;
import com.telvolia.android.pojo.api.BlockOrStreetList;
import com.telvolia.android.pojo.api.EstPhraseList;
import com.telvolia.android.pojo.api.EstPhraseVO;
import com.telvolia.android.pojo.api.ExchangeRateList;
import com.telvolia.android.pojo.api.ExchangeRateVO;
import com.telvolia.android.pojo.api.Floor;
import com.telvolia.android.pojo.api.FloorAndUnitList;
import com.telvolia.android.pojo.api.InterestRateList;
import com.telvolia.android.pojo.api.TermVO;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.WLBHttpClient;

/**
 * The server calls, against the server replacement, parsed into their VOs.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

	@After
	public void english() {
		Constants.Language.CurrentLanguage = Constants.Language.English;
	}

	@Test
	public void appVersionGivesVersionMessageAndUrl() {
		TestWingLungBankApplication.server.setAppVersion("1.2.0");
		APPVersionVO vo = APIManager.getInstance().getAppVersion();
		assertTrue(vo.isRequestSuccess());
		assertEquals("1.2.0", vo.getVersion());
		assertEquals("A new version of the app is available. Update now?", vo.getMessageEN());
		assertEquals("應用程式有新版本，現在更新嗎？", vo.getMessageTC());
		// The URL is passed as the assertion message so a failure shows the URL that did not
		// match.
		assertTrue(vo.getUrl(), vo.getUrl().endsWith("/web/update.html"));
	}

	@Test
	public void exchangeAndInterestRatesAreParsedThroughTheirSetters() {
		// Under traditional Chinese the USD name is read as 美元.
		Constants.Language.CurrentLanguage = Constants.Language.TranditionalChinese;
		ExchangeRateList rates = APIManager.getInstance().listExchangeRates();
		assertTrue(rates.isRequestSuccess());
		assertEquals("2024-05-10 09:00", rates.getNotesRatesTimestamp());
		assertEquals(10, rates.getNotesRates().size());
		assertEquals(10, rates.getTtRates().size());
		ExchangeRateVO usd = rates.getNotesRates().get(0);
		assertEquals(R.string.rates_ccy_usd, usd.getCcyNameResource());
		assertEquals(R.drawable.ccy_usd, usd.getCcyIconResource());
		assertEquals("美元", usd.getName());
		assertEquals("7.76500", usd.getBuyPrice());
		// Index 8 of the TT list is NZD, which gets the NZD icon resource.
		assertEquals(R.drawable.ccy_nzd, rates.getTtRates().get(8).getCcyIconResource());

		InterestRateList hkd = APIManager.getInstance().listInterestRatesByCcy("HKD");
		assertTrue(hkd.isRequestSuccess());
		assertEquals("HKD", hkd.getCode());
		List<TermVO> savings = hkd.getSavings();
		assertEquals(1, savings.size());
		assertEquals(4, savings.get(0).getListOfTier().size());
		// getRateWithRound gives the rate to five decimals, as in "0.01000".
		assertEquals("0.01000", savings.get(0).getListOfTier().get(1).getRateWithRound());
		List<TermVO> fixeds = hkd.getFixeds();
		assertEquals(6, fixeds.size());
		assertEquals("1W", fixeds.get(0).getCode());
		assertEquals(3, fixeds.get(0).getListOfTier().size());
	}

	@Test
	public void propertyLookupsAndValuation() {
		APIManager api = APIManager.getInstance();
		EstPhraseList estates = api.listEstate("central_western");
		assertTrue(estates.isRequestSuccess());
		List<EstPhraseVO> all = estates.getEstPhraseList();
		assertEquals(2, all.size());
		// Estate codes keep two spaces inside them, and blocks and units add digits to the end:
		// HKA  0101, then HKA  010102.
		assertEquals("HKA  0101", all.get(0).getCode());
		assertEquals("Harbour View Gardens", all.get(0).getDesc());
		assertFalse(all.get(0).isSingleEstate());
		assertTrue(all.get(1).isSingleEstate());

		BlockOrStreetList blocks = api.listBlock("HKA  0101");
		// Whether the reply is a block list or a street list depends on the code asked for: HKA
		// 0101 gives blocks, HKD  0401 gives streets.
		assertTrue(blocks.isBlockList());
		assertEquals("HKA  010102", blocks.getBlockList().get(1).getCode());
		assertEquals("Tower 2", blocks.getBlockList().get(1).getDesc());
		BlockOrStreetList streets = api.listBlock("HKD  0401");
		assertTrue(streets.isStreetList());
		assertEquals("1 Beach Road", streets.getStreetList().get(0).getDesc());

		FloorAndUnitList floors = api.listFloorAndUnit("HKA  010101");
		assertEquals(28, floors.getFloorList().size());
		Floor third = floors.getFloorList().get(0);
		// The first floor in the list has getClearZero "3", without a leading zero.
		assertEquals("3", third.getClearZero());
		assertEquals("04", third.getUnitList().get(3).getCode());
		FloorAndUnitList single = api.listFloorAndUnitForSingleBlock("HKA  0102");
		assertEquals(20, single.getFloorList().size());

		// The area code is block code, three-digit floor and unit: "HKA  010101" + "008" + "02" =
		// "HKA  01010100802", described as Flat 02, 8/F.
		ValuationVO valuation = api.sendPropertyValuation("HKA  010101" + "008" + "02", null, null, null);
		assertTrue(valuation.isRequestSuccess());
		assertEquals("HKA  01010100802", valuation.getAreaCode());
		assertEquals("10,914,000", valuation.getMarketValue());
		assertEquals("570", valuation.getSaleableArea());
		assertEquals("Flat 02, 8/F, Tower 1, Harbour View Gardens, Central and Western", valuation.getDescription());
		assertNotNull(valuation.getServerDateTime());
		assertTrue(valuation.getDateTime(), valuation.getDateTime().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	/** An error reply fails the call with the server's code and the message in the app's language. */
	@Test
	public void errorReplyFailsWithCodeAndMessage() {
		Constants.Language.CurrentLanguage = Constants.Language.Chinese;
		// Floor 099 has no record, so the server replies E002.
		ValuationVO valuation = APIManager.getInstance().sendPropertyValuation("HKA  01010109902", null, null, null);
		assertFalse(valuation.isRequestSuccess());
		assertEquals("E002", valuation.getErrorCode());
		// With the language set to Chinese, the message reads in simplified Chinese, prefixed by
		// the code and " - ".
		assertEquals("E002 - 找不到相关记录。", valuation.getErrorMessage());
		assertEquals(null, valuation.getAreaCode());

		InterestRateList unknown = APIManager.getInstance().listInterestRatesByCcy("XYZ");
		assertFalse(unknown.isRequestSuccess());
		assertEquals("E002", unknown.getErrorCode());
	}

	/** The valuation's redirect handler keeps an encoded Location, quotes a space and resolves a relative one. */
	@Test
	public void valuationRedirectLocations() throws Exception {
		// The one-element array lets the anonymous subclass hand out the redirect handler that
		// enableEncodeRedirectUrl installs.
		final RedirectHandler[] handler = new RedirectHandler[1];
		new WLBHttpClient(Constants.API_SEND_PROPERTY_VALUATION, RuntimeEnvironment.getApplication()) {
			@Override
			public void setRedirectHandler(RedirectHandler redirectHandler) {
				handler[0] = redirectHandler;
			}
		}.enableEncodeRedirectUrl();
		String base = TestWingLungBankApplication.server.getBaseUrl();
		BasicHttpContext context = new BasicHttpContext();
		// The target host and request in the context are what a relative Location is resolved
		// against.
		context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, new HttpHost(URI.create(base).getHost(), URI.create(base).getPort()));
		context.setAttribute(ExecutionContext.HTTP_REQUEST, new HttpGet("/api.do"));
		// Cases are input Location and expected URI: an encoded one is kept as it is, a space
		// becomes %20, and "/web/offer.html" is resolved against the server's base URL.
		String[][] cases = { { base + "web/a%20b.html?q=%2F", base + "web/a%20b.html?q=%2F" },
				{ base + "web/a b.html", base + "web/a%20b.html" }, { "/web/offer.html", base + "web/offer.html" } };
		for (String[] c : cases) {
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
			response.addHeader("Location", c[0]);
			assertEquals(c[1], handler[0].getLocationURI(response, context).toString());
		}
	}
}
