package connection;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Running;

/** A12 HTTP helpers: GET and JSON POST, each returning the body. */
@RunWith(RobolectricTestRunner.class)
public class CustomHttpClientTest {

	private static final String NL = System.getProperty("line.separator");

	@Test
	public void getReturnsTheServedBodyWithTheSeparatorBeforeEachLine() throws Exception {
		HttpServer local = Running.serve(request -> "riga uno\nriga due");
		try {
			assertEquals(NL + "riga uno" + NL + "riga due", CustomHttpClient.executeHttpGet(Running.url(local)));
		} finally {
			local.stop(0);
		}
	}

	@Test
	public void postSendsTheMapAsJsonAndReturnsTheBodyWithTheSeparatorAfterEachLine() throws Exception {
		HttpServer local = Running.serve(request -> "ricevuto\n" + request);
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
}
