/*
 * Provides blocking HTTP helpers over one lazily built, shared Apache client. The two POST methods
 * serialise their argument to JSON with Gson, send it with JSON headers and return the whole
 * response body as text, logging and rethrowing any failure. The GET method instead returns null
 * on an I/O or protocol failure. All three take the client from getHttpClient, so they share its
 * connection pool, charset and timeouts.
 */
package connection;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import model.Confirm;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CustomHttpClient {

	public static final int NO_CONNECTION = 0;
	public static final int MOBILE = 1;
	public static final int WIFI = 2;
	
	private static HttpClient mHttpClient;
	/**
	 * Thirty-five seconds in milliseconds, used as the connect, socket-read and pool-wait timeout.
	 */
	public static final int HTTP_TIMEOUT = 35 * 1000;


	/**
	 * Builds the client on the first call and returns the same instance afterwards.
	 */
	public static HttpClient getHttpClient() {
		if (mHttpClient == null) {
			// This first client only lends its default parameters and scheme registry; the next
			// step replaces it with one whose thread-safe connection manager lets requests from
			// several threads share the pool.
			mHttpClient = new DefaultHttpClient();
			final ClientConnectionManager mgr = mHttpClient.getConnectionManager();

			HttpParams parametri = mHttpClient.getParams();

			// The new client keeps the same parametri object, so the settings written below still
			// reach it.
			mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(parametri, mgr.getSchemeRegistry()),parametri);

			//Impostiamo i parametri
			HttpProtocolParams.setContentCharset(parametri, "utf-8");
			HttpConnectionParams.setConnectionTimeout(parametri, HTTP_TIMEOUT);
			HttpConnectionParams.setSoTimeout(parametri, HTTP_TIMEOUT);
			ConnManagerParams.setTimeout(parametri, HTTP_TIMEOUT);
		}
		return mHttpClient;

	}

	/**
	 * Sends the map as a JSON object in UTF-8, so {"a"->"1"} becomes {"a":"1"}. Returns the body with every
	 * line followed by the line separator. Any failure is logged and rethrown.
	 */
	public static String executeHttpPost(String postURL, Map<String, String> mappa)throws Exception 	{
		BufferedReader entrata = null;
		try{
			HttpClient client = getHttpClient();
			HttpPost richiesta = new HttpPost(postURL);

			final Gson gson = new Gson();
			final String json = gson.toJson(mappa);
			StringEntity se = new StringEntity( json, "UTF-8");
			richiesta.setEntity(se);

			richiesta.setHeader("Accept", "application/json");
			richiesta.setHeader("Content-Type", "application/json");

			HttpResponse risposta = client.execute(richiesta);
			entrata = new BufferedReader(new InputStreamReader(risposta.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");

			while ((line = entrata.readLine()) != null) {
				sb.append(line + NL);
			}
			// The finally block closes the reader again; closing an already closed BufferedReader
			// does nothing.
			entrata.close();
			return sb.toString();
		}catch (Exception ae) {
			ae.printStackTrace();
			throw ae;
		} 
		finally {
			if (entrata != null) {

				try {
					entrata.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Same flow as executeHttpPost, but the body is the Gson form of the Confirm object, its
	 * fields becoming JSON keys. The response body is returned whatever the HTTP status.
	 */
	public static String executeHttpPostForConfirm(String postURL, Confirm confirm)	throws Exception 	{
		BufferedReader entrata = null;
		// prima operazione: creo il client http con il metodo getHtpClient
		try{
			HttpClient client = getHttpClient();
			HttpPost richiesta = new HttpPost(postURL);
			final Gson gson = new Gson();
			final String json = gson.toJson(confirm);

			StringEntity se = new StringEntity( json, "UTF-8");
			richiesta.setEntity(se);

			richiesta.setHeader("Accept", "application/json");
			richiesta.setHeader("Content-Type", "application/json");

			HttpResponse risposta = client.execute(richiesta);
			entrata = new BufferedReader(new InputStreamReader(risposta.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");

			while ((line = entrata.readLine()) != null) {
				sb.append(line + NL);
			}
			entrata.close();
			return sb.toString();
		}catch (Exception ae) {
			ae.printStackTrace();
			throw ae;
		} 
		finally {
			if (entrata != null) {
				try {
					entrata.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	} 
	

	
	public static String executeHttpGet(String uri) {
		BufferedReader entrata = null;
		HttpClient client;
		HttpResponse risposta = null;
		String risultato = null;
		try {
			client = getHttpClient();
			HttpGet  richiesta = new HttpGet(uri);
			richiesta.setHeader("Content-Type", "text/xml");
			// The response is kept outside the try so that the finally block can consume its
			// entity.
			risposta = client.execute(richiesta);	
			entrata = new BufferedReader(new InputStreamReader(risposta.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = entrata.readLine()) != null) {
				// The separator goes before each line, so a body of lines a and b comes back as
				// separator, a, separator, b, with a leading separator and no trailing one.
				sb.append(NL + line);
			}
		
		
			risultato = sb.toString();
		}
		catch (ClientProtocolException cpe) {
			
			cpe.printStackTrace();
		} catch (IOException ioe) {
			
			ioe.printStackTrace();
		} finally {
			if (entrata != null) {

				try {
					entrata.close();
					// Consuming the entity releases the connection back to the shared pool. If
					// closing or consuming throws, null is returned even when the body was already
					// read, because the return in finally replaces risultato.
					if(risposta.getEntity() != null)
						risposta.getEntity().consumeContent();
					
				} catch (IOException ioe) {
					
					ioe.printStackTrace();
					return null;
				}
			}
		}
		return risultato;
	}
}
