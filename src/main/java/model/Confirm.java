package model;

/**
 * Corpo JSON di sendConfirm: chi conferma la partecipazione e la sua nota.
 */
public class Confirm {

	/**
	 * Identificativo del dipendente che conferma
	 */
	private long idCustomer;
	/**
	 * Nota scritta dall'utente
	 */
	private String note;
	
	public void setIdCustomer(long idCustomer) {
		this.idCustomer = idCustomer;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
