package service;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import connection.CustomHttpClient;

import it.zennovan.tpvoting.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import model.Confirm;
import model.GenericResponse;

import org.apache.http.NameValuePair;

import utils.Utils;

/**
 * Each instance keeps its own URL, parameters and activity, so every request uses the values it
 * was constructed with.
 */
public class ServiceManager extends ProgressAsyncTask {

	/**
	 * Non c'è connettività
	 */
	public static final String NETWORK_CONNECTIVITY = "-1";
	
	/**
	 * Errore di parsing
	 */
	public static final String PARSER_ERROR_EXCEPTION = "-2";
	
	/**
	 * Eccezione generica
	 */
	public static final String GENERIC_EXCEPTION = "-3";

	/*
     * Contiene la data URL del servizio chiamato 	
     */
	String endPointUrl = "";
	
	/*
	 * Parametri servizio
	 */
	ArrayList<NameValuePair> postParametri;
	
	Map<String,String> parameters;

	/**
	 * Variable activity riferita in genere al chiamante
	 */
	private Activity activityContext;
	
	boolean shouldLoadCache;

	private String param;
	
	
	/**
	 * Gestore e recupero chiamata al servizio
	 * @param context
	 * @param endPointUrl
	 * @param parameters
	 * @param shouldLoadCache
	 * 			Indica se deve essere recuperati i dati dalla cache
	 */
	public ServiceManager(Activity context, String endPointUrl,Map<String,String> parameters, boolean shouldLoadCache, boolean isProgressVisible) {
		// Each map value is appended as a path segment, in the map's iteration order. For example,
		// {id=5, type=x} gives "/5/x", and an empty map gives "".
		super(context, isProgressVisible);
		param = "";
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
	         param += "/" + entry.getValue();
	        }
		this.endPointUrl = endPointUrl;
		this.activityContext = context;
		this.parameters = parameters;
		this.shouldLoadCache = shouldLoadCache;
	}

	public String callEndPoint(boolean shouldLoadCache) throws Exception{
		String response = null;
		// Returns null when there is no network or the connection fails. doInBackground reports both
		// cases as NETWORK_CONNECTIVITY; any other exception reaches it as a GENERIC_EXCEPTION.
		if (Utils.isNetworkAvailable(activityContext)) {
			try {
				Log.d("ServiceManager GET - REMOTE REQUEST : ", endPointUrl);
				

				// The sendConfirm endpoint posts a Confirm built from "idCustomer" and "note". A
				// missing or non-numeric idCustomer throws inside Long.valueOf.
				if(endPointUrl.equals(activityContext.getResources().getString(R.string.sendConfirm))){
					Confirm confirm = new Confirm();
					confirm.setIdCustomer(Long.valueOf(parameters.get("idCustomer")));
					confirm.setNote(parameters.get("note"));
					response = CustomHttpClient.executeHttpPostForConfirm(endPointUrl, confirm);
				}else
					response = CustomHttpClient.executeHttpPost(endPointUrl + param, parameters);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * Errors are returned as a GenericResponse with error set: -1 for a null response, -2 for
	 * invalid JSON, -3 for any other exception.
	 */
	@Override
	protected GenericResponse doInBackground(String... params) {
		
		GenericResponse result = new GenericResponse();
		
		try {
			
			String response  = callEndPoint(shouldLoadCache);
			
			// Check if the response is exists
			if (response != null) {
				
				Log.d("ServiceManager - REMOTE RESPONSE : ", response);
				
				Gson gson = new Gson();
				result = gson.fromJson(response, GenericResponse.class);
				
				
			}else{
				
				// If there is no connectivity an error result 
				// is create with the value of Network connectivity
				result.setErrorCode(NETWORK_CONNECTIVITY);
				result.setError(true);				
				result.setErrorDescription("Attenzione!\nVerifica la tua connettivit\u00e0 di rete");
			}			
		
		} catch (JsonSyntaxException e) {

			// There is error the parser in this case
			// is create with the value of Parser error 
			result.setErrorCode(PARSER_ERROR_EXCEPTION);
			result.setError(true);
			result.setErrorDescription("Attenzione!\nImpossibile stabilire una connessione, ti invitiamo a riprovare");
			
		} catch (Exception e) {

			// If there is generic exception an error result 
			// is create with the value of Generic Error 
			result.setErrorCode(GENERIC_EXCEPTION);
			result.setError(true);
			result.setErrorDescription("Attenzione!\nErrore durante il recupero dei dati dal server");
			
		}	
		
		return result;
	}
}
