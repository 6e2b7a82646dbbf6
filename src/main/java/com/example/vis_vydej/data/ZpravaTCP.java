/*
 * Holds an integer identifier and a string payload, which default to 0 and null when the
 * no-argument constructor is used.
 */
package com.example.vis_vydej.data;

public class ZpravaTCP {

	int identifikator = 0;
	
	String data = null;
	
	public ZpravaTCP() 
	{
	}
	
	public ZpravaTCP(int identifikator, String data)
	{
		this.identifikator = identifikator;
		
		this.data = data;
	}

	public int getIdentifikator() 
	{
		return identifikator;
	}

	public void setIdentifikator(int identifikator) 
	{
		this.identifikator = identifikator;
	}
	
	public String getData() 
	{
		return data;
	}

	public void setData(String data) 
	{
		this.data = data;
	}
	
	
}
