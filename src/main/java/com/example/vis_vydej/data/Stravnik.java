/*
 * Holds one person's record (numeric id, name, media number, class text, a flag and extra info)
 * together with an uppercase, accent-free copy of the name that is used for sorting. The full
 * constructor and setJmeno both rebuild that copy from the name, and compareTo orders records by
 * it.
 */
package com.example.vis_vydej.data;

import java.io.Serializable;
import java.text.Normalizer;

public class Stravnik implements Comparable<Stravnik>, Serializable {

	// prace s daty strávníka

	private static final long serialVersionUID = 1L;
	
	/**
	 * Numeric fields default to -1 and strings to empty, which is what a record built with the
	 * no-argument constructor keeps.
	 */
	long evCislo = -1;
	String jmeno = "";
	/**
	 * Derived from jmeno by the full constructor and by setJmeno, but setJmenoBezDiakritiky can
	 * overwrite it on its own.
	 */
	String jmenoBezDiakritiky = "";
	long cisloMedia = -1;
	String trida = "";
	
	String rozlisInfo = "";
	boolean poslatDoKanc = false;

	public Stravnik() 
	{

	}
	
	public Stravnik(long evCislo, String jmeno, long cisloMedia, String trida, boolean poslatDoKanc, String rozlisInfo) 
	{
		this.evCislo = evCislo;
		this.jmeno = jmeno;
		this.cisloMedia = cisloMedia;
		this.trida = trida;
		this.poslatDoKanc = poslatDoKanc;
		this.rozlisInfo = rozlisInfo;
		
		// velka pismena bez diakritiky a bez znaku . , _ -
		setJmenoBezDiakritiky(Normalizer.normalize(getJmeno().toUpperCase(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[.,_-]", ""));
	}

	public long getEvCislo()
	{
		return evCislo;
	}

	public void setEvCislo(long evCislo)
	{
		this.evCislo = evCislo;
	}
	
	public String getJmeno() 
	{
		return jmeno;
	}

	public void setJmeno(String jmeno) 
	{
		this.jmeno = jmeno;
		
		// velka pismena bez diakritiky a bez znaku . , _ -
	    setJmenoBezDiakritiky(Normalizer.normalize(getJmeno().toUpperCase(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[.,_-]", ""));
	}
	
	public long getCisloMedia() 
	{
		return cisloMedia;
	}

	public void setCisloMedia(long cisloMedia) 
	{
		this.cisloMedia = cisloMedia;
	}
	
	public String getJmenoBezDiakritiky() 
	{
		return jmenoBezDiakritiky;
	}

	/**
	 * Stores the value as given, without uppercasing or stripping marks.
	 */
	public void setJmenoBezDiakritiky(String jmenoBezDiakritiky) 
	{
		this.jmenoBezDiakritiky = jmenoBezDiakritiky;
	}

	public String getRozlisInfo() 
	{
		return rozlisInfo;
	}

	public void setRozlisInfo(String rozlisInfo) 
	{
		this.rozlisInfo = rozlisInfo;
	}
	
	public String getTrida() 
	{
		return trida;
	}

	public void setTrida(String trida) 
	{
		this.trida = trida;
	}
	
	public boolean isPoslatDoKanc()
	{
		return poslatDoKanc;
	}

	public void setPoslatDoKanc(boolean poslatDoKanc)
	{
		this.poslatDoKanc = poslatDoKanc;
	}
	
	@Override
	public int compareTo(Stravnik o) 
	{
		
		// pro serazeni podle jmena

		if (getJmenoBezDiakritiky() != null && o.getJmenoBezDiakritiky() != null)
		{
			return getJmenoBezDiakritiky().compareTo(o.getJmenoBezDiakritiky());
		}
		else
		{
			return 0;
		}
	}
}
