/*
 * Checks how Mercury handles each kind of reply by passing handmade HTTP responses to onResponse,
 * so no network is involved. setUp first clears the single instance by reflection, then gives
 * Mercury a plain activity through displayMessage. The tests read dialogs and started intents from
 * that activity. reported matches Mercury's exact ping error line.
 */
package com.bb.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Mercury's rules: what it does with each kind of reply. */
@RunWith(RobolectricTestRunner.class)
public class MercuryTest {
	private Activity activity;
	private Mercury mercury;

	/** Mercury is one per process: each test starts with a new one. */
	static void reset() throws Exception {
		// Uses reflection because the field is private; for a static field, set ignores its first
		// argument, so passing null clears the instance.
		Field instance = Mercury.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		mercury = Mercury.getInstance();
		// The tests expect replies to be shown on this activity: the silent case reads its started
		// intent from here.
		mercury.displayMessage(activity);
	}

	private static HttpResponse reply(String body) throws Exception {
		// Each reply is a 200 OK response whose UTF-8 body is the JSON under test.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, "UTF-8"));
		return response;
	}

	private static boolean reported(String error) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mercury")) {
			// An exact match, unlike the prefix match in MercuryServerTest.waitFor.
			if (item.msg.equals("Error sending ping: " + error)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void messageIsShownOnlyOnceUnlessPersistent() throws Exception {
		mercury.onResponse(reply("{\"status\":\"ok\",\"display_message\":{\"id\":8,\"text\":\"Once\"}}"));
		mercury.onResponse(reply("{\"status\":\"ok\",\"display_message\":{\"id\":8,\"text\":\"Once\"}}"));
		assertEquals(1, MercuryServerTest.notices().size());
		mercury.onResponse(reply("{\"status\":\"ok\",\"display_message\":{\"id\":9,\"text\":\"Always\",\"persistent\":true}}"));
		mercury.onResponse(reply("{\"status\":\"ok\",\"display_message\":{\"id\":9,\"text\":\"Always\",\"persistent\":true}}"));
		// Message 8 sent twice gives one notice; persistent message 9 sent twice adds two, so
		// there are three in all.
		assertEquals(3, MercuryServerTest.notices().size());
	}

	@Test
	public void silentMessageWithUrlOpensTheUrlWithoutDialog() throws Exception {
		mercury.onResponse(reply("{\"status\":\"ok\",\"display_message\":{\"id\":10,\"text\":\"Hidden\",\"url\":\"http://www.example.com/silent\",\"silent\":true}}"));
		// A silent message that has a url opens the url directly and shows no dialog.
		assertEquals("http://www.example.com/silent", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(MercuryServerTest.notices().isEmpty());
	}

	@Test
	public void replyThatIsNotOkOrNotJsonShowsNothingAndIsReported() throws Exception {
		mercury.onResponse(reply("{\"status\":\"failed\",\"message\":\"Unknown query\"}"));
		assertTrue(reported("Status 'failed' not ok! Unknown query"));
		// A body that is not JSON is reported as "Null JSON object".
		mercury.onResponse(reply("<html>Not found</html>"));
		assertTrue(reported("Null JSON object"));
		assertTrue(MercuryServerTest.notices().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
