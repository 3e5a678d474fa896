package model;

import java.io.Serializable;

/**
 * Dipendente come lo restituisce il server. The field names are the server's JSON names, so
 * Gson fills them as they are; the stored user profile is saved in the same form.
 */
public class EmployeeItem implements Serializable {

	/**
	 * Fixed at 1 so serialized instances keep loading while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identificativo del dipendente sul server
	 */
	private int idCustomer;
	/**
	 * Area / funzione aziendale
	 */
	private String area;
	/**
	 * Numero di fax
	 */
	private String fax;
	/**
	 * Livello
	 */
	private String level;
	/**
	 * Sede
	 */
	private String location;
	/**
	 * Indirizzo email
	 */
	private String mailAddress;
	/**
	 * Messaggio dei colleghi su di lui
	 */
	private String message;
	/**
	 * Numero di cellulare
	 */
	private String mobileNumber;
	/**
	 * Nome
	 */
	private String name;
	/**
	 * Numero di telefono fisso
	 */
	private String phoneNumber;
	/**
	 * Struttura
	 */
	private String structure;
	/**
	 * Cognome
	 */
	private String surname;
	/**
	 * Foto profilo: byte PNG in testo esadecimale (Utils.BitMapToString)
	 */
	private String photoProfile;
	/**
	 * Emoticon: byte dell'immagine in testo esadecimale
	 */
	private String photoEmoticon;
	/**
	 * Testo dell'emoticon
	 */
	private String emoticonMessage;
	
	public int getIdCustomer() {
		return idCustomer;
	}
	public void setIdCustomer(int idCustomer) {
		this.idCustomer = idCustomer;
	}

	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}

	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}

	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	public String getMailAddress() {
		return mailAddress;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getStructure() {
		return structure;
	}
	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getSurname() {
		return surname;
	}
	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getPhotoProfile() {
		return photoProfile;
	}
	public void setPhotoProfile(String photoProfile) {
		this.photoProfile = photoProfile;
	}

	public String getPhotoEmoticon() {
		return photoEmoticon;
	}
	public void setPhotoEmoticon(String photoEmoticon) {
		this.photoEmoticon = photoEmoticon;
	}

	public String getEmoticonMessage() {
		return emoticonMessage;
	}
	public void setEmoticonMessage(String emoticonMessage) {
		this.emoticonMessage = emoticonMessage;
	}
}
