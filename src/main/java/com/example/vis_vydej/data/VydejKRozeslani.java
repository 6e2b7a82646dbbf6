/*
 * Extends the issue record with a source IP string. It can be built from separate values through
 * the parent's Date-taking constructor, or copied field by field from an existing Vydej by reading
 * its package-visible fields directly.
 */
package com.example.vis_vydej.data;

import java.util.Date;

public class VydejKRozeslani extends Vydej {

	// prace s daty vydeje pro rozeslani
	
	String puvodniIP = "";
	
	public VydejKRozeslani() 
	{
	}
	
	public VydejKRozeslani(long evCislo, long cisloMedia, Date datum, String druh, int pocet, String kodVydeje, String datumCasVydeje, String puvodniIP) 
	{
		super(evCislo, cisloMedia, datum, druh, pocet, kodVydeje, datumCasVydeje);

		this.puvodniIP = puvodniIP;
	}
	
	public VydejKRozeslani(Vydej vydej, String puvodniIP) 
	{
		// Copies every field except zobrazovat, so the copy always starts with the default of
		// true.
		this.evCislo = vydej.evCislo;
		this.cisloMedia = vydej.cisloMedia;
		this.datum = vydej.datum;
		this.druh = vydej.druh;
		this.pocet = vydej.pocet;
		this.kodVydeje = vydej.kodVydeje;
		this.datumCasVydeje = vydej.datumCasVydeje;

		this.puvodniIP = puvodniIP;
	}
	
	public String getPuvodniIP() 
	{
		return puvodniIP;
	}

	public void setPuvodniIP(String puvodniIP) 
	{
		this.puvodniIP = puvodniIP;
	}
	
}
