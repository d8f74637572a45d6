/*
 * Runs HttpDownloadFileUtil and the guide XML readers against the test application's local server.
 * The first test asks for an alert zip the server does not serve. It waits until
 * HttpDownloadFileUtil logs onFinish under its TAG, then checks that the English unzip state is
 * still "0" and that the status callback never ran. The second test parses the guide XML from a
 * server URL and checks that a missing file gives null. The status callback is held statically, so
 * it is cleared after each test.
 */
package com.telvolia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.telvolia.android.Constants;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.TestWingLungBankApplication;
import com.telvolia.android.bean.XmlConfigGuideBean;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.xml.GuideSax;

/**
 * Downloads from the server: an alert-notice zip through AbHttpUtil, and the guide XML.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadFileUtilTest {

	/**
	 * A thread-safe list, so adds from the callback and reads in the test need no locking,
	 * whichever thread each runs on.
	 */
	private final List<String> stats = new CopyOnWriteArrayList<String>();

	@After
	public void dropCallback() {
		// Leaving the static callback set would let this test's lambda keep recording into later
		// tests.
		HttpDownloadFileUtil.setalertNotiDownloadStatCallBackValue(null);
	}

	/** A zip the server does not have is no success: nothing unzipped, no state saved, no callback. */
	@Test
	public void missingAlertZipIsNotRecordedAsUnzipped() {
		HttpDownloadFileUtil.setalertNotiDownloadStatCallBackValue((flag, lang) -> stats.add(lang));
		// The folder and file name are the English ones, matching the English unzip state checked
		// below.
		new HttpDownloadFileUtil(RuntimeEnvironment.getApplication()).downloadAlertNotiFileByNetWorkToLocal(
				TestWingLungBankApplication.server.getBaseUrl() + "alert/XX.zip", folder("EN"), "AlertPromotionEN.zip");
		// The download runs asynchronously. AbHttpUtil calls onFailure before onFinish, so once
		// the onFinish log appears, the failure handling is done and the assertions are not racing
		// it.
		TabTestSupport.waitFor(() -> ShadowLog.getLogsForTag(HttpDownloadFileUtil.TAG).stream()
				.anyMatch(log -> "onFinish".equals(log.msg)));
		assertEquals("0", SettingsManager.getInstance().getShowAlertAddressEnUnZipStateToSettings());
		assertTrue(stats.isEmpty());
	}

	/** The server's guide XML, downloaded and parsed, gives its info; a failed download gives null. */
	@Test
	public void guideXmlIsDownloadedAndParsedIntoItsInfo() {
		String base = TestWingLungBankApplication.server.getBaseUrl();
		List<XmlConfigGuideBean> guides = new GuideSax().readXML(base + "tutorial.xml?lang=en");
		assertEquals(1, guides.size());
		assertEquals(base + "tutorial/sc.zip", guides.get(0).getImageUrlSc());
		assertEquals("3", guides.get(0).getImageSize());
		// HttpDownloader.download gives null for a failed download instead of throwing.
		assertNull(new HttpDownloader().download(base + "missing.xml"));
	}

	/**
	 * For example, "EN" gives LOCAL_FILE_DIR + "1.0.0/AlertPromotionEN/".
	 */
	private static String folder(String lang) {
		return Constants.LOCAL_FILE_DIR + "1.0.0/AlertPromotion" + lang + "/";
	}
}
