/*
 * Sends the tutorial broadcast with a download URL and version, after first placing a plain file
 * where that version's folder must be created, so the unpack fails. Completion is detected by the
 * zip being deleted, which the receiver does after any unpack attempt, followed by a short wait;
 * then the version must not have been saved as OldTourialversion.
 */
package com.telvolia.android.service;

import static com.telvolia.android.TabTestSupport.waitFor;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.telvolia.android.TestWingLungBankApplication;

/**
 * The tutorial receiver records a version as present only once its zip is unpacked.
 */
@RunWith(RobolectricTestRunner.class)
public class TourialBroadcastReceiverTest {

	@Test
	public void aTutorialThatCannotBeUnzippedIsNotRecorded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new File(TourialBroadcastReceiver.DATABASE_PATH).mkdirs();
		// A file where the version's folder must go: the unzip fails.
		new File(TourialBroadcastReceiver.DATABASE_PATH + "9.9.9").createNewFile();
		// The zip is created beforehand so the wait below has a file to see disappear; without it,
		// the wait would end at once.
		File zip = new File(TourialBroadcastReceiver.DATABASE_PATH + TourialBroadcastReceiver.TOURIAL);
		zip.createNewFile();

		Bundle bundle = new Bundle();
		bundle.putString("url", TestWingLungBankApplication.server.getBaseUrl() + "tutorial/en.zip");
		bundle.putString("NewTourialversionString", "9.9.9");
		// The receiver reads the URL and the version from a Bundle placed under the "Bundle"
		// extra.
		app.sendBroadcast(new Intent("com.telvolia.android.activity.tourail").putExtra("Bundle", bundle));
		// The receiver deletes the downloaded zip once it has tried to unpack it.
		waitFor(() -> !zip.exists());
		// The extra 200 ms gives the receiver time to finish after deleting the zip, before the
		// preferences are read.
		Thread.sleep(200);

		SharedPreferences prefs = app.getSharedPreferences("WingLungBank.sp", 0);
		assertNull(prefs.getString("OldTourialversion", null));
	}
}
