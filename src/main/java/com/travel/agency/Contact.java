/*
 * Holds one contact row as plain fields: either just id and struttura, or all seven columns in the
 * order DatabaseHandler reads and writes them.
 */
package com.travel.agency;

/**
 * The stored contact: one row of DatabaseHandler. registrato holds the device id.
 */
public class Contact {
	int id;
	String nome, email, telefono, indirizzo, struttura, registrato;

	/**
	 * Leaves the other five fields null, which is enough for DatabaseHandler.updateContactreg1
	 * because it reads only struttura.
	 */
	public Contact(int id, String struttura) {
		this.id = id;
		this.struttura = struttura;
	}

	public Contact(int id, String nome, String email, String telefono, String indirizzo, String struttura, String registrato) {
		this(id, struttura);
		this.nome = nome;
		this.email = email;
		this.telefono = telefono;
		this.indirizzo = indirizzo;
		this.registrato = registrato;
	}

	public String getStruttura() { return struttura; }
	public String getRegistrato() { return registrato; }
	public String getNome() { return nome; }
	public String getEmail() { return email; }
	public String getTelefono() { return telefono; }
	public String getIndirizzo() { return indirizzo; }
}
