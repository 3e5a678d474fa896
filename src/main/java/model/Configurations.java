/*
 * A serializable holder for one configuration entry: a numeric id and a name and value pair of
 * strings, with plain getters and setters.
 */
package model;

import java.io.Serializable;

public class Configurations implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Viene utilizzata da questo oggetto per le chiavi di configurazione
	 */
	private long idConfigurations;
	/**
	 * Chiave di configurazione
	 */
	private String name;
	/**
	 * Valore di configurazione
	 */
	private String value;
	
	public long getIdConfigurations() {
		return idConfigurations;
	}
	public void setIdConfigurations(long idConfigurations) {
		this.idConfigurations = idConfigurations;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// The name field is printed with the label "key".
		return "Configurations [idConfigurations=" + idConfigurations + ", key="
				+ name + ", value=" + value + "]";
	}
	
}
