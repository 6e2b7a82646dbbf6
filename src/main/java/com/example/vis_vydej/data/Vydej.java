/*
 * Holds one issue record: two numeric ids, a day stored as yyyyMMdd text, a kind, a count, a code,
 * a timestamp stored as yyyyMMddHHmmss text and a display flag. The date getters parse the stored
 * text on every call with strict parsing, and return null when it does not parse. compareTo orders
 * records by the parsed timestamp.
 */
package com.example.vis_vydej.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Vydej implements Comparable<Vydej>, Serializable {

	// prace s daty vydeje
	
	long evCislo = -1;
	long cisloMedia = -1;
	
	String datum = "";
	String druh = "";
	int pocet = -1;
	String kodVydeje = "";
	String datumCasVydeje = "";
	
	/**
	 * Defaults to true and is not set by either constructor.
	 */
	boolean zobrazovat = true;
	
	public Vydej() 
	{
	}
	
	public Vydej(long evCislo, long cisloMedia, String datum, String druh, int pocet, String kodVydeje, String datumCasVydeje) 
	{
		this.evCislo = evCislo;
		this.cisloMedia = cisloMedia;
		this.datum = datum;
		this.druh = druh;
		this.pocet = pocet;
		this.kodVydeje = kodVydeje;
		this.datumCasVydeje = datumCasVydeje;
	}
	
	public Vydej(long evCislo, long cisloMedia, Date datum, String druh, int pocet, String kodVydeje, String datumCasVydeje) 
	{
		this.evCislo = evCislo;
		this.cisloMedia = cisloMedia;
		// Keeps only the calendar day in yyyyMMdd form and drops the time of day.
		this.datum = new SimpleDateFormat("yyyyMMdd").format(datum);
		this.druh = druh;
		this.pocet = pocet;
		this.kodVydeje = kodVydeje;
		this.datumCasVydeje = datumCasVydeje;
	}
	
	public boolean isZobrazovat() 
	{
		return zobrazovat;
	}

	public void setZobrazovat(boolean zobrazovat)
	{
		this.zobrazovat = zobrazovat;
	}
	
	public long getEvCislo() 
	{
		return evCislo;
	}

	public void setEvCislo(long evCislo) 
	{
		this.evCislo = evCislo;
	}
	
	public long getCisloMedia() 
	{
		return cisloMedia;
	}

	public void setCisloMedia(long cisloMedia) 
	{
		this.cisloMedia = cisloMedia;
	}
	
	/**
	 * Parses the stored day text on each call; because parsing is non-lenient, a month 13 or the
	 * default empty string throws ParseException, which is printed, and null is returned.
	 */
	public Date getDatum() 
	{
		Date date = null;
		DateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try
		{
			date = f.parse(datum);
		}	catch (ParseException e)
		{
			e.printStackTrace();
			date = null;
		}

		return date;
	}

	public void setDatum(String datum) 
	{
		this.datum = datum;
	}
	
	public String getDruh() 
	{
		return druh;
	}

	public void setDruh(String druh) 
	{
		this.druh = druh;
	}
	
	public int getPocet() 
	{
		return pocet;
	}

	public void setPocet(int pocet) 
	{
		this.pocet = pocet;
	}
	
	public String getKodVydeje() 
	{
		return kodVydeje;
	}

	public void setKodVydeje(String kodVydeje) 
	{
		this.kodVydeje = kodVydeje;
	}
	
	/**
	 * Same strict parsing as getDatum, but the text must hold all 14 digits yyyyMMddHHmmss, so a
	 * day-only value also yields null.
	 */
	public Date getDatumCasVydeje() 
	{
		Date date = null;
		DateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setLenient(false);
		try
		{
			date = f.parse(datumCasVydeje);
		}	catch (ParseException e)
		{
			e.printStackTrace();
			date = null;
		}

		return date;
	}
		
	public void setDatumCasVydeje(String datumCasVydeje) 
	{
		this.datumCasVydeje = datumCasVydeje;
	}
	
	public int compareTo(Vydej o) 
	{

		// Both timestamps are parsed anew on every comparison; records whose timestamp does not
		// parse come first, equal to each other.
		if (getDatumCasVydeje() != null && o.getDatumCasVydeje() != null)
		{
			return getDatumCasVydeje().compareTo(o.getDatumCasVydeje());
		}
		else
		{
			return Boolean.compare(getDatumCasVydeje() != null, o.getDatumCasVydeje() != null);
		}
	}
}
