/*
 * Tests ServiceManager, the AsyncTask every server call goes through. Each test starts it from a
 * Robolectric activity and blocks up to 10 s on its result. No answer is expected to give the
 * NETWORK_CONNECTIVITY error. A local echo server shows what body each task posts. An HTML answer
 * is expected to give PARSER_ERROR_EXCEPTION, with the exact user message checked each time.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import it.zennovan.tpvoting.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import model.GenericResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Running;

/** What every server call rests on: its own parameters, and the error paths of no answer and of an answer that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

	/**
	 * Uses an empty parameter map and both flags false; get(10, SECONDS) waits on the task's
	 * result and throws TimeoutException if nothing comes in time.
	 */
	private static GenericResponse call(String url) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new ServiceManager(activity, url, new HashMap<String, String>(), false, false).execute().get(10, TimeUnit.SECONDS);
	}

	@Test
	public void noAnswerFromTheServerGivesTheNetworkMessage() throws Exception {
		// the stand-in is not running
		GenericResponse result = call(RuntimeEnvironment.getApplication().getString(R.string.getActiveVote));
		assertTrue(result.isError());
		assertEquals(ServiceManager.NETWORK_CONNECTIVITY, result.getErrorCode());
		// The exact Italian text is pinned, so a change to the message breaks this test.
		assertEquals("Attenzione!\nVerifica la tua connettivit\u00e0 di rete", result.getErrorDescription());
	}

	@Test
	public void eachTaskSendsItsOwnParameters() throws Exception {
		// The echo server puts the raw request body, quoted by Gson, into errorDescription. A
		// posted {"idVote":"1"} therefore comes back as that same string.
		HttpServer local = Running.serve(request -> "{\"error\":false,\"errorDescription\":" + new Gson().toJson(request) + "}");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			ServiceManager first = new ServiceManager(activity, Running.url(local), Collections.singletonMap("idVote", "1"), false, false);
			// built before the first runs its request
			new ServiceManager(activity, Running.url(local), Collections.singletonMap("idVote", "2"), false, false);
			// The expected {"idVote":"1"} shows that the second manager's map did not replace the
			// first's; trim allows whitespace around the echoed body.
			assertEquals("{\"idVote\":\"1\"}", first.execute().get(10, TimeUnit.SECONDS).getErrorDescription().trim());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			local.stop(0);
		}
	}

	@Test
	public void answerThatIsNotJsonGivesTheParserError() throws Exception {
		// An HTML body cannot be read as JSON, so the parser error path is taken.
		HttpServer local = Running.serve(request -> "<html>Servizio non disponibile</html>");
		try {
			GenericResponse result = call(Running.url(local));
			assertTrue(result.isError());
			assertEquals(ServiceManager.PARSER_ERROR_EXCEPTION, result.getErrorCode());
			assertEquals("Attenzione!\nImpossibile stabilire una connessione, ti invitiamo a riprovare", result.getErrorDescription());
		} finally {
			local.stop(0);
		}
	}
}
