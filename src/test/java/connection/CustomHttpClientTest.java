/*
 * Runs CustomHttpClient's static helpers against a local HttpServer from Running.serve, whose
 * lambda receives the request body and returns the response. The expected strings pin how the
 * client rebuilds a response line by line with the platform separator: GET puts the separator
 * before each line and POST puts it after. Every server is stopped in finally so it goes down even
 * when an assertion fails.
 */
package connection;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.Confirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Running;

/** The HTTP helpers: GET and JSON POST (UTF-8), each returning the body. */
@RunWith(RobolectricTestRunner.class)
public class CustomHttpClientTest {

	/**
	 * Taken from the host, so the expectations hold on any platform.
	 */
	private static final String NL = System.getProperty("line.separator");

	@Test
	public void getReturnsTheServedBodyWithTheSeparatorBeforeEachLine() throws Exception {
		HttpServer local = Running.serve(request -> "riga uno\nriga due");
		try {
			// Worked example: the served body "riga uno\nriga due" becomes NL + "riga uno" + NL +
			// "riga due".
			assertEquals(NL + "riga uno" + NL + "riga due", CustomHttpClient.executeHttpGet(Running.url(local)));
		} finally {
			local.stop(0);
		}
	}

	@Test
	public void postSendsTheMapAsJsonAndReturnsTheBodyWithTheSeparatorAfterEachLine() throws Exception {
		// Echoes the received body on the second line, so the assertion sees exactly the JSON that
		// was sent.
		HttpServer local = Running.serve(request -> "ricevuto\n" + request);
		// LinkedHashMap keeps insertion order, so the JSON keys arrive in a fixed order and a
		// plain string compare works.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("idVote", "1");
		map.put("note", "ciao");
		try {
			assertEquals("ricevuto" + NL + "{\"idVote\":\"1\",\"note\":\"ciao\"}" + NL,
					CustomHttpClient.executeHttpPost(Running.url(local), map));
		} finally {
			local.stop(0);
		}
	}

	@Test
	public void postsSendTheirJsonInUtf8() throws Exception {
		List<String> received = new ArrayList<String>();
		// Collects each request body in arrival order; the posts are sequential, so the list order
		// matches the call order.
		HttpServer local = Running.serve(request -> {
			received.add(request);
			return "";
		});
		Confirm confirm = new Confirm();
		confirm.setIdCustomer(1);
		confirm.setNote("Sarò lì, grazie");
		try {
			CustomHttpClient.executeHttpPost(Running.url(local), Collections.singletonMap("note", "Sarò lì"));
			CustomHttpClient.executeHttpPostForConfirm(Running.url(local), confirm);
			// The accented text arrives intact on both paths, the map post and the Confirm post,
			// and Confirm sends idCustomer as a number ahead of note.
			assertEquals(Arrays.asList("{\"note\":\"Sarò lì\"}", "{\"idCustomer\":1,\"note\":\"Sarò lì, grazie\"}"), received);
		} finally {
			local.stop(0);
		}
	}
}
