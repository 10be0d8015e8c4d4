/*
 * Runs Mercury end to end against a local HTTP server from MessageServer. The server is started
 * once for the class and answers every ping with a fixed message, id 7. A test builds MainSwitcher
 * and polls Mercury's log until the ping's outcome appears. Mercury's single instance is cleared
 * before the class and after each test. notices is also used by MercuryTest.
 */
package com.bb.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.bb.iphone.MainSwitcher;
import com.sun.net.httpserver.HttpServer;

import mercury.MessageServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The server message end to end: the app's start pings the message server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MercuryServerTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The port of the mercury.base.url setting that the build gives the tests
		server = MessageServer.start(18765, "{\"id\":7,\"text\":\"Welcome to the new version\",\"url\":\"http://www.example.com/news\"}");
		// Clears any Mercury instance that an earlier test class left in the process.
		MercuryTest.reset();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@After
	public void reset() throws Exception {
		MercuryTest.reset();
	}

	/**
	 * Keeps only the AlertDialogs titled "Notice" among the dialogs shown in this test.
	 */
	static List<AlertDialog> notices() {
		List<AlertDialog> out = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "Notice".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				out.add((AlertDialog) d);
			}
		}
		return out;
	}

	private static void waitFor(String log) throws InterruptedException {
		// Up to 500 rounds, 20 ms apart, so it gives up after about ten seconds plus idle time.
		// Each round runs the main looper's queued work, which the reply needs in order to reach
		// the log. A message only has to begin with the text given.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mercury")) {
				if (item.msg.startsWith(log)) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("No '" + log + "' from Mercury");
	}

	@Test
	public void messageIsShownOnceAndItsOkOpensTheUrl() throws Exception {
		Robolectric.buildActivity(MainSwitcher.class).setup();
		waitFor("Saving message");
		assertEquals(1, notices().size());
		AlertDialog notice = notices().get(0);
		assertEquals("Welcome to the new version", shadowOf(notice).getMessage().toString());
		// The neutral button is the OK button, and pressing it starts a view of the message's url.
		notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The next start of the app pings again, and the message is not shown a second time
		RuntimeEnvironment.getApplication().onCreate();
		// A second start of the app pings the same server and gets the same message, id 7.
		Robolectric.buildActivity(MainSwitcher.class).setup();
		waitFor("Not displaying message 7");
		// Still only one notice: the new start shows no second dialog.
		assertEquals(1, notices().size());
	}
}
