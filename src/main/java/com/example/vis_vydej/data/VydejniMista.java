/*
 * Pairs a point code string with its description string, both empty by default, through plain
 * getters and setters with no other logic.
 */
package com.example.vis_vydej.data;

public class VydejniMista {

	// prace s daty vydejnich mist
	
	String vydMisto = "";
	String popisVydMista = "";
	
	public VydejniMista() 
	{

	}
	
	public VydejniMista(String vydMisto, String popisVydMista) 
	{
		this.vydMisto = vydMisto;
		this.popisVydMista = popisVydMista;
	}

	public String getVydMisto() 
	{
		return vydMisto;
	}

	public void setVydMisto(String vydMisto) 
	{
		this.vydMisto = vydMisto;
	}
	
	public String getPopisVydMista() 
	{
		return popisVydMista;
	}

	public void setPopisVydMista(String popisVydMista) 
	{
		this.popisVydMista = popisVydMista;
	}

	
}
