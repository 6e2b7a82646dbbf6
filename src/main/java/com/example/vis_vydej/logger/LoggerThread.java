/*
 * Runs a background thread that appends log lines to protokol.exp on external storage. Callers
 * hand messages to log(), which puts them into a bounded queue, and run() takes them one by one
 * and passes each to zapisProtokolUnsafe. That method holds ctx.lockProtokolFile while it copies
 * the whole existing log into a temporary file, adds one timestamped line and renames the
 * temporary file back over protokol.exp. Once the log grows past 1000 kB it is first renamed with
 * a time stamp so that a fresh file is started. shutDown sets a flag, which the loop checks
 * between messages, and interrupts the thread.
 */
package com.example.vis_vydej.logger;

import android.util.Log;

import com.example.vis_vydej.activity.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

// vlakno pro logovani

public class LoggerThread extends Thread 
{

	/**
	 * run reads this only after take() returns, so a thread waiting on an empty queue stays in
	 * take() until it is interrupted, because log() stops enqueueing once the flag is set.
	 */
	private volatile boolean shuttingDown;
	/**
	 * Set in run's finally block, whether the loop ended through the flag or through an interrupt,
	 * and checked by log() so that later messages are dropped.
	 */
	private volatile boolean loggerTerminated; 
	private static final LoggerThread instance = null;
	
	MainActivity ctx = null;
	
	/* Internal queue of messages to log. */
	private BlockingQueue<LogMessage> itemsToLog  = new ArrayBlockingQueue<LogMessage>(100);

	
	public LoggerThread(MainActivity ctx) 
	{
		setName("loggerThread");
		this.ctx = ctx;
		// ctx is assigned before start(), so the new thread is guaranteed to see it.
		start();
	}
	
	// Runs until shuttingDown is set or the thread is interrupted
	
	public void run() 
	{
		
		LogMessage logMessage;
		
		try 
		{
			while (!shuttingDown)
			{
				// This is blocking while itemsToLog is empty.
				
				logMessage = itemsToLog.take();
				// The message's own time becomes the line's timestamp, and the boolean result is
				// ignored, so a failed write does not stop the loop.
				zapisProtokolUnsafe(logMessage.getInfo(), logMessage.getTag(), logMessage.getTime());
			}
		} 
		catch (InterruptedException e) 
		{
		} 
		finally 
		{
			loggerTerminated = true;
		}
	}
	
	/**
	 * Called from other threads to log a message. There is no guarantee
	 * to actually log a message if application will be closed before the thread
	 * wake up.
	 */
	public void log(String info, char tag) {
		// Messages arriving during or after shutdown are discarded without any error.
		if (shuttingDown || loggerTerminated) 
		{
			return;
		}
		try 
		{ 
			itemsToLog.put(new LogMessage(info, tag)); 
		}
		catch (InterruptedException e) 
		{
			// The interrupt status is restored before the unchecked exception is thrown, so the
			// caller's thread still sees that it was interrupted.
			Thread.currentThread().interrupt();
			throw new RuntimeException("Unexpected interruption");
		}
	}
	
	// ukonci logovani
	
	public void shutDown() throws InterruptedException {
		// Interrupts the thread, so one waiting in take() on an empty queue ends too; the queue
		// is not drained.
		shuttingDown = true;
		interrupt();
	}

	// zapise protokol do souboru protokol.exp - UNSAFE VERZE
	
	public boolean zapisProtokolUnsafe(String text, char tag, long casFunkce) 
	{
		
		// When the card is unavailable or full, the problem is reported through
		// ctx.zapisProtokolInterni with tag 'T' instead of being written to this file.
		if (!MainActivity.isExternalStorageWritable())
		{
			// SD karta neni dostupna!!!
			
			ctx.zapisProtokolInterni("SD karta není dostupná!", 'T');
			
			return false;
		}

        // Only exactly zero free space counts as full.
        if (ctx.FreeMemorySD()== 0)
        {
			
			// SD karta je zaplnena!!!
			
			ctx.zapisProtokolInterni("SD karta je zaplněna!", 'T');
			
			return false;
        }
		
		// vstupne-vystupni streamy, readery...
		
		FileOutputStream outputStream;
		FileInputStream inputStream;
		InputStreamReader inputStreamReader;
		BufferedReader bufferedReader;
		OutputStreamWriter outputStreamWriter;
		BufferedWriter bufferedWriter; 
		
		// zjisti velikost protokolu
		
		synchronized (ctx.lockProtokolFile) // lock na file protokol.exp
		{
			
			// The size check, rotation, copy and rename all happen under this lock, so any code
			// that uses the same lock never sees the file halfway through being replaced.
			File soubProtokol = new File(ctx.cestaSD + "/Vydej/data/protokol.exp"); // nastav typ cesty na soubor
			
			if (!soubProtokol.exists())
			{
				
				// nenalezen soubor, proto se vzdy vytvori

				try 
				{
					// Fails with IOException if the Vydej/data directory does not exist, and the
					// message is then lost because false is returned.
					soubProtokol.createNewFile();

					Log.d("File protokol.exp", "nenalezen soubor, proto byl vytvoren");

				} 
				catch (IOException e) 
				{
					Log.d("File protokol.exp", "nenalezen soubor, a nebylo mozne ho ani vytvorit");
					e.printStackTrace();

					return false;
				}
			}
			
			// Integer division means rotation starts at 1001 × 1024 = 1,025,024 bytes; a file of
			// 1,024,999 bytes is 1000 kB and is not rotated.
			if (soubProtokol.length()/1024 > 1000) // velikost protokolu v kB
			{
				String dateFormat;
				
				long casSKorekci = ctx.getCasSKorekci(); 
				
				// date format
					
				dateFormat = "yyMMddHHmmss"; // format do souboru protokol180702140536.exp
					
				Date dat = new Date(casSKorekci);

				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				
				// The stamp comes from the corrected time in yyMMddHHmmss form, so two rotations
				// within the same second would produce the same target name.
				String casZnacka = sdf.format(dat);
				
				// velikost protokolu prekrocena, rename protokolu na redukovany protokol
				 
				soubProtokol.renameTo(new File(ctx.cestaSD + "/Vydej/data/protokol" + casZnacka + ".exp")); // nastav typ cesty na soubor
				
				try 
				{
					// The File object still points to protokol.exp after renameTo, so this creates
					// a new empty log under the old name.
					soubProtokol.createNewFile();
				} 
				catch (IOException e1) 
				{
					e1.printStackTrace();
				}
			}
			
			File soubProtokolTmp = new File(ctx.cestaSD + "/Vydej/data/protokolTmp.txt"); // nastav typ cesty na soubor
			
			if (soubProtokolTmp.exists())
			{
				// Deleting the temporary file first means the append-mode stream below starts from
				// an empty file.
				soubProtokolTmp.delete();
			}
			
			try 
			{
				soubProtokolTmp.createNewFile();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
			
			if (soubProtokolTmp.exists())
			{

				// musi byt try/catch
				
				outputStream = null;
				
				try 
				{
					outputStream = new FileOutputStream(soubProtokolTmp, true); // true = append
				} 
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}

				if (outputStream != null)
				{
					outputStreamWriter = null;
					
					try 
					{
						// Reader and writer both use windows-1250, so copied text is decoded and
						// re-encoded with the same charset.
						outputStreamWriter = new OutputStreamWriter(outputStream, "windows-1250");
					} 
					catch (UnsupportedEncodingException e1) 
					{
						e1.printStackTrace();
					}

					if (outputStreamWriter != null)
					{
						// musi byt try/catch
						
						bufferedWriter = new BufferedWriter(outputStreamWriter);
						
						if (bufferedWriter != null)
						{
						
							inputStream = null;

							try 
							{
								inputStream = new FileInputStream(soubProtokol);
							} 
							catch (FileNotFoundException e) 
							{
								e.printStackTrace();
							}
							

				            if (inputStream != null) 
				            {
				            	 // musi byt try/catch
				            	
					            inputStreamReader = null;
					            
								try 
								{
									inputStreamReader = new InputStreamReader(inputStream, "windows-1250");
								} 
								catch (UnsupportedEncodingException e1) 
								{
									e1.printStackTrace();
								}
								
	                            if (inputStreamReader != null)
	                            {
	                            	bufferedReader = new BufferedReader(inputStreamReader);
	                            	
	                            	if (bufferedReader != null)
	                            	{
		                            	String receiveString = "";

		                            	try 
		                            	{
		                            		// zkopiruje dosavadni protokol do docasneho souboru
											while ( (receiveString = bufferedReader.readLine()) != null )
											{	
												// readLine strips line terminators, so every copied
												// line is rewritten with \r\n whatever ending it had
												// before.
												bufferedWriter.write(receiveString+"\r\n");
											}

									    	Date dat = new Date(casFunkce);

									    	String dateFormat = "dd/MM/yyyy/HH:mm:ss"; // format do souboru protokol.exp
									    	
								    		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
									    	
											String casZnacka = sdf.format(dat);
								    		
											String zapis = "" + casZnacka + " : " + tag + " " + text + "\r\n";

											// zapise aktualni protokol
											
											bufferedWriter.write(zapis);
			                        		
			                        		// flush i close
			                        		
			                        		try 
			                        		{
												bufferedWriter.flush();
											} 
			                        		catch (IOException e) 
			                        		{
												e.printStackTrace();
											}
			                        		
			                        		try 
			                        		{
												bufferedWriter.close();
											} 
			                        		catch (IOException e) 
			                        		{
												e.printStackTrace();
											}
			                        		
			                        		// Nulling the writer stops the finally block from
			                        		// flushing and closing it a second time.
			                        		bufferedWriter = null;
			                        		
			                            	if (bufferedReader != null)
			                            	{
			                            		try 
			                            		{
													bufferedReader.close();
												} 
			                            		catch (IOException e) 
			                            		{
													e.printStackTrace();
												}
			                            		
			                            		bufferedReader = null;
			                            	}
			                            	
			                            	// prejmenuje dany soubor na protokol.exp

			                            	return soubProtokolTmp.renameTo(soubProtokol);
			                            	
										} 
		                            	catch (IOException e) 
		                            	{
											e.printStackTrace();
										}
		                            	finally
		                            	{
		                            		// uzavreni streamu, pokud nebyly uzavreny
		                            		
		                            		if (bufferedWriter != null)
		                            		{
		                            			try 
		                            			{
		                            				bufferedWriter.flush();
		                            			} 
		                            			catch (IOException e) 
		                            			{
		                            				e.printStackTrace();
		                            			}
		                            			
		                            			try 
		                            			{
		                            				bufferedWriter.close();
		                            			} 
		                            			catch (IOException e) 
		                            			{
		                            				e.printStackTrace();
		                            			}
		                            		}
		                            		
		                            		if (bufferedReader != null)
		                            		{
		                            			try 
		                            			{
		                            				bufferedReader.close();
		                            			} 
		                            			catch (IOException e) 
		                            			{
		                            				e.printStackTrace();
		                            			}
		                            		}
		                            	}
	                            	}
	                            }
				            }
						}
					}
				}
			}
			
		}
		
		// Reached only when the line could not be written.
		return false;
	} 
}
