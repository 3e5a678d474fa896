package model;

import java.util.List;

/**
 * Risposta comune di tutti gli endpoint:
 * {"error":bool,"errorCode":"…","errorDescription":"…","response":[…]}.
 * ServiceManager also fills error, errorCode and errorDescription itself when the call fails.
 */
public class GenericResponse {

	/**
	 * true quando il server rifiuta la richiesta o la chiamata non va a buon fine
	 */
	private boolean error;
	/**
	 * Codice di errore ("-1", "-2", "-3" for the client side failures)
	 */
	private String errorCode;
	/**
	 * Descrizione da mostrare all'utente
	 */
	private String errorDescription;
	/**
	 * Dati della risposta, as Gson reads them (maps and lists); the callers re-parse them
	 */
	private List<Object> response;
	
	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public List<Object> getResponse() {
		return response;
	}
}
