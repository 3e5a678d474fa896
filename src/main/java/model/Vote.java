package model;

/**
 * Votazione attiva come la restituisce getActiveVote.
 */
public class Vote {

	/**
	 * Identificativo della votazione, sent as idVote
	 */
	private int idVote;
	/**
	 * Nome del valore votato (e.g. "Eccellenza")
	 */
	private String name;
	
	public int getIdVote() {
		return idVote;
	}

	public String getName() {
		return name;
	}
}
