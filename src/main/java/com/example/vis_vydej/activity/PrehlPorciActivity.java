/*
 * Shows, for one course of the current serving day, a table of portion sizes per meal type with
 * the ordered, issued and remaining counts, six rows per page. onCreate binds the views, applies
 * the colour scheme, fills the headings and course buttons from static data in MainActivity,
 * selects the first course and starts a PrepocitejTabulkuPrehledu task. That task rebuilds
 * kolRadekData in the background while holding the lock on MainActivity.kolVydej. Its
 * onPostExecute calls prepniStranku, which splits the rows into pages and fills the six row slots.
 * The activity is listed in MainActivity.kolAktivitPrehlPorci between onResume and onPause, and
 * the static finishHandler lets other code close it with a "ukoncit" command.
 */
package com.example.vis_vydej.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.ObjednavkyStrav;
import com.example.vis_vydej.data.PrehledPorciRadek;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class PrehlPorciActivity extends Activity {
	TextView textPrehlPop, textDatumPrehl, textDruhPop, textPorcePop, textObjednanoPop, textVydanoPop, textZbyvaPop;
	/**
	 * Each column array has six slots, one per table row on a page, and index i is the same row in
	 * every column.
	 */
	TextView[] textDruh=new TextView[6];
	TextView[] textPorce=new TextView[6];
	TextView[] textObjednano=new TextView[6];
	TextView[] textVydano=new TextView[6];
	TextView[] textZbyva=new TextView[6];
	Button buttonExit, buttonVpred, buttonVzad;
	/**
	 * chodyButton[i] belongs to MainActivity.kolChodyJid.get(i), and mezery[i] is the spacer shown
	 * beside that button while it is selected.
	 */
	Button[] chodyButton=new Button[6];
	Button[] mezery=new Button[6];
	/**
	 * indexStranky is the zero-based page shown. vybranyChod is the selected course index into
	 * chodyButton and kolChodyJid, and the background task reads it.
	 */
	int indexStranky=0, vybranyChod=0;
	/**
	 * Summary rows for the selected course. doInBackground clears and refills this list, and
	 * prepniStranku reads it on the UI thread.
	 */
	ArrayList<PrehledPorciRadek> kolRadekData=new ArrayList<PrehledPorciRadek>();
	/**
	 * An AsyncTask instance can be executed only once, so each course click replaces this field
	 * with a new instance before calling execute.
	 */
	PrepocitejTabulkuPrehledu vypisTabulku=new PrepocitejTabulkuPrehledu();
	/**
	 * Static, and replaced in every onCreate, so it always refers to the handler of the most
	 * recently created instance.
	 */
	public static CustomHandler finishHandler=null;
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 finishHandler=new CustomHandler(this);
		 setContentView(R.layout.activity_prehled_por43);
		 textPrehlPop=(TextView)findViewById(R.id.textDatumPop);
		 textDatumPrehl=(TextView)findViewById(R.id.textDatumPrehl);
		 chodyButton[0]=(Button)findViewById(R.id.buttonChod1);
		 chodyButton[1]=(Button)findViewById(R.id.buttonChod2);
		 chodyButton[2]=(Button)findViewById(R.id.buttonChod3);
		 chodyButton[3]=(Button)findViewById(R.id.buttonChod4);
		 chodyButton[4]=(Button)findViewById(R.id.buttonChod5);
		 chodyButton[5]=(Button)findViewById(R.id.buttonChod6);
		 mezery[0]=(Button)findViewById(R.id.spaceChod1);
		 mezery[1]=(Button)findViewById(R.id.spaceChod2);
		 mezery[2]=(Button)findViewById(R.id.spaceChod3);
		 mezery[3]=(Button)findViewById(R.id.spaceChod4);
		 mezery[4]=(Button)findViewById(R.id.spaceChod5);
		 mezery[5]=(Button)findViewById(R.id.spaceChod6);
		 textDruhPop=(TextView)findViewById(R.id.textDruhPop);
		 textPorcePop=(TextView)findViewById(R.id.textPorcPop);
		 textObjednanoPop=(TextView)findViewById(R.id.textObjPop);
		 textVydanoPop=(TextView)findViewById(R.id.textVydanoPop);
		 textZbyvaPop=(TextView)findViewById(R.id.textZbyvaPop);
		 textDruh[0]=(TextView)findViewById(R.id.textDruh1);
		 textDruh[1]=(TextView)findViewById(R.id.textDruh2);
		 textDruh[2]=(TextView)findViewById(R.id.textDruh3);
		 textDruh[3]=(TextView)findViewById(R.id.textDruh4);
		 textDruh[4]=(TextView)findViewById(R.id.textDruh5);
		 textDruh[5]=(TextView)findViewById(R.id.textDruh6);
		 textPorce[0]=(TextView)findViewById(R.id.textPorce1);
		 textPorce[1]=(TextView)findViewById(R.id.textPorce2);
		 textPorce[2]=(TextView)findViewById(R.id.textPorce3);
		 textPorce[3]=(TextView)findViewById(R.id.textPorce4);
		 textPorce[4]=(TextView)findViewById(R.id.textPorce5);
		 textPorce[5]=(TextView)findViewById(R.id.textPorce6);
		 textObjednano[0]=(TextView)findViewById(R.id.textObj1);
		 textObjednano[1]=(TextView)findViewById(R.id.textObj2);
		 textObjednano[2]=(TextView)findViewById(R.id.textObj3);
		 textObjednano[3]=(TextView)findViewById(R.id.textObj4);
		 textObjednano[4]=(TextView)findViewById(R.id.textObj5);
		 textObjednano[5]=(TextView)findViewById(R.id.textObj6);
		 textVydano[0]=(TextView)findViewById(R.id.textVydano1);
		 textVydano[1]=(TextView)findViewById(R.id.textVydano2);
		 textVydano[2]=(TextView)findViewById(R.id.textVydano3);
		 textVydano[3]=(TextView)findViewById(R.id.textVydano4);
		 textVydano[4]=(TextView)findViewById(R.id.textVydano5);
		 textVydano[5]=(TextView)findViewById(R.id.textVydano6);
		 textZbyva[0]=(TextView)findViewById(R.id.textZbyva1);
		 textZbyva[1]=(TextView)findViewById(R.id.textZbyva2);
		 textZbyva[2]=(TextView)findViewById(R.id.textZbyva3);
		 textZbyva[3]=(TextView)findViewById(R.id.textZbyva4);
		 textZbyva[4]=(TextView)findViewById(R.id.textZbyva5);
		 textZbyva[5]=(TextView)findViewById(R.id.textZbyva6);
		 buttonExit=(Button)findViewById(R.id.buttonZrusit);
		 buttonVpred=(Button)findViewById(R.id.buttonVpred);
		 buttonVzad=(Button)findViewById(R.id.buttonVzad);
		 // zmenSchema dereferences the view fields, so it must run only after all findViewById
		 // calls above.
		 zmenSchema();
		 /***
		  * priznaky zapnuti cele aktivity nad lockscreen
		  */
     	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
     			|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
     			|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		 // Column heading texts come from static fields in MainActivity, so each heading follows
		 // whatever those fields hold.
		 textDruhPop.setText(MainActivity.textReport2Sloupec1);
		 textPorcePop.setText(MainActivity.textReport2Sloupec2);
		 textZbyvaPop.setText(MainActivity.textReport2Sloupec3);
		 textObjednanoPop.setText(MainActivity.textReport2Sloupec4);
		 textVydanoPop.setText(MainActivity.textReport2Sloupec5);

         buttonExit.setText(MainActivity.textZpet);
         textPrehlPop.setText(MainActivity.textReport2Nadpis+" ");
         // The month getter is zero-based and the year getter counts from 1900, hence the +1 and
         // +1900. A month value of 0 is shown as 1.
         textDatumPrehl.setText(MainActivity.vydejniDen.getDate() + ". " + (MainActivity.vydejniDen.getMonth() + 1) + ". " + (MainActivity.vydejniDen.getYear() + 1900));
         // At most six courses get a button. Any further courses in kolChodyJid are not offered,
         // and buttons beyond the course count keep their layout visibility.
         for (int i=0;i<MainActivity.kolChodyJid.size()&&i<6;i++){
        	 chodyButton[i].setText(MainActivity.kolChodyJid.get(i).getPopisJidla());
        	 chodyButton[i].setVisibility(View.VISIBLE);
         }
         // With no courses, no button is highlighted and no task runs, so the table keeps its
         // layout content.
         if (MainActivity.kolChodyJid.size()>0){
        	 aktivujTlacitko(chodyButton[0]);
        	 // The empty byte array only satisfies the execute signature, because doInBackground
        	 // ignores its parameters.
        	 vypisTabulku.execute(new byte[][]{});
         }
	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity leaves MainActivity's list when paused and rejoins in onResume, so the list
		// holds only instances that are in the foreground.
		MainActivity.kolAktivitPrehlPorci.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.kolAktivitPrehlPorci.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the lock-screen and screen-on flags that onCreate added to the window.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
     			|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
     			|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	/**
	 * Gives the button the selected look, shows its spacer and stores its index in vybranyChod. A
	 * button not found in chodyButton only changes its look.
	 */
	private void aktivujTlacitko(Button button){
		button.setBackground(MainActivity.schemaAktualni.getImgBjidlo2());
		button.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		for (int i=0;i<chodyButton.length;i++){
			if (button.equals(chodyButton[i])){
				mezery[i].setVisibility(View.VISIBLE);
				mezery[i].setBackground(MainActivity.schemaAktualni.getImgBjidlo2());
				vybranyChod=i;
				break;
			}
		}
	}

	/**
	 * Restores the normal look and hides the matching spacer, but leaves vybranyChod unchanged.
	 */
	private void deAktivujTlacitko(Button button){
		button.setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		button.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		for (int i=0;i<chodyButton.length;i++){
			if (button.equals(chodyButton[i])){
				mezery[i].setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Paging stays in range only because prepniStranku hides the forward button on the last page
	 * and the back button on the first.
	 */
	public void vpredClick(View view){
		prepniStranku(indexStranky+1);
	}
	public void vzadClick(View view){
		prepniStranku(indexStranky-1);
	}
	public void exitClick(View view){
		// Writes the button press to the log at level 'D' before closing the activity.
		MainActivity.zapisProtokol("Stisknuto tlačítko \"Zpět\"",'D');
		this.finish();
	}
	/**
	 * Unhighlights the previous course, goes back to page 0, selects the clicked button and
	 * recomputes the table. aktivujTlacitko sets vybranyChod again from the clicked view.
	 * chod2Click to chod6Click do the same for their own index.
	 */
	public void chod1Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=0;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	public void chod2Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=1;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	public void chod3Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=2;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	public void chod4Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=3;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	public void chod5Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=4;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	public void chod6Click(View view){
		deAktivujTlacitko(chodyButton[vybranyChod]);
     	 vybranyChod=5;
  		indexStranky=0;
     	 aktivujTlacitko((Button)view);
     	 this.vypisTabulku=new PrepocitejTabulkuPrehledu();
     	 this.vypisTabulku.execute(new byte[][]{});
	}
	/**
	 * Rebuilds the split into pages from kolRadekData on every call, then shows page indexStr. A
	 * run of rows sharing a meal type (case-insensitive) stays on the current page when it fits;
	 * otherwise it starts a new page. Example types A,A,A,A,B,B,B: the A rows fill 4 rows, the B
	 * run of 3 would give 4+3>6, so the pages are [A,A,A,A] and [B,B,B].
	 */
	public void prepniStranku(int indexStr){
		this.indexStranky=indexStr;
		String posledniDruh;
		boolean vpredGui=true, vzadGui=true;
		// Seeding with the first row's type sends the first run through the same-type branch, so
		// that run is never moved to a second page as a whole.
		if (kolRadekData.size()>0)
			posledniDruh=kolRadekData.get(0).getDruh();
		else
			posledniDruh="";

		ArrayList<StrankaPrehleduPorci>  kolStranek= new ArrayList<StrankaPrehleduPorci>();
		// One page always exists, so page 0 of an empty list shows six blank rows and no
		// navigation buttons.
		kolStranek.add(new StrankaPrehleduPorci());
		int vyuzitoRadku=0;

		//vypocitej poctu stranek
		for (int i=0;i<kolRadekData.size();i++){
			//pokud je stranka nevyuzita
	    	if(vyuzitoRadku<6 && !posledniDruh.equalsIgnoreCase(kolRadekData.get(i).getDruh())){
	    		// Counts how many rows in a row, starting at i, share this type, including row i
	    		// itself.
	    		int pocetStejnych=1;
	    		//spocitej kolik je peativedle pod sebou stejnych druhu
	    		while(((i+pocetStejnych)<kolRadekData.size())&&(kolRadekData.get(i).getDruh().equalsIgnoreCase(kolRadekData.get(i+pocetStejnych).getDruh()))) {
	    			pocetStejnych++;}
	    		Log.e("druh"+kolRadekData.get(i).getDruh()+",vyuzito radku=", vyuzitoRadku+"a="+pocetStejnych);
	    		//pokud se jiz nevejdou na stranu pod sebou
	    		if(vyuzitoRadku+pocetStejnych>6){
	    			kolStranek.add(new StrankaPrehleduPorci());
	    			kolStranek.get(kolStranek.size()-1).getKolRadekData().add(kolRadekData.get(i));
	    			vyuzitoRadku=1;
	    			posledniDruh=kolRadekData.get(i).getDruh();
	    		}
	    		else{
	    			kolStranek.get(kolStranek.size()-1).getKolRadekData().add(kolRadekData.get(i));
	    			vyuzitoRadku++;
	    			posledniDruh=kolRadekData.get(i).getDruh();
	    		}
	    	}
	    	else if(vyuzitoRadku>=6 && posledniDruh.equalsIgnoreCase(kolRadekData.get(i).getDruh())){
	    		kolStranek.add(new StrankaPrehleduPorci());
	    		kolStranek.get(kolStranek.size()-1).getKolRadekData().add(kolRadekData.get(i));
	    		vyuzitoRadku=1;
	    		posledniDruh=kolRadekData.get(i).getDruh();
	    	}
	    	else if(vyuzitoRadku>=6 && !posledniDruh.equalsIgnoreCase(kolRadekData.get(i).getDruh())){
	    		kolStranek.add(new StrankaPrehleduPorci());
	    		kolStranek.get(kolStranek.size()-1).getKolRadekData().add(kolRadekData.get(i));
	    		vyuzitoRadku=1;
	    		posledniDruh=kolRadekData.get(i).getDruh();
	    	}
	    	else if(vyuzitoRadku<6 && posledniDruh.equalsIgnoreCase(kolRadekData.get(i).getDruh())){
	    		kolStranek.get(kolStranek.size()-1).getKolRadekData().add(kolRadekData.get(i));
	    		vyuzitoRadku++;
	    		posledniDruh=kolRadekData.get(i).getDruh();
	    	}
		}
		// The type label is shown only on the first row of each run on the page, so a run split
		// across pages shows its type again at the top of the next page.
		for (int i=0;i<6;i++){
			// An index past the last page leaves every row blank.
			if (this.indexStranky<kolStranek.size()&&i<kolStranek.get(this.indexStranky).getKolRadekData().size()){
				if(i==0){
					posledniDruh=kolStranek.get(this.indexStranky).getKolRadekData().get(i).getDruh();
					textDruh[i].setText(kolStranek.get(this.indexStranky).getKolRadekData().get(i).getDruh());
				}
				else{
					if(posledniDruh.equalsIgnoreCase(kolStranek.get(this.indexStranky).getKolRadekData().get(i).getDruh())){
						textDruh[i].setText("");
					}
					else{
						posledniDruh=kolStranek.get(this.indexStranky).getKolRadekData().get(i).getDruh();
						textDruh[i].setText(kolStranek.get(this.indexStranky).getKolRadekData().get(i).getDruh());
					}

				}
				textPorce[i].setText(""+kolStranek.get(this.indexStranky).getKolRadekData().get(i).getVelikostPorce());
				textObjednano[i].setText(""+kolStranek.get(this.indexStranky).getKolRadekData().get(i).getObjednano());
				textVydano[i].setText(""+kolStranek.get(this.indexStranky).getKolRadekData().get(i).getVydano());
				// Remaining is ordered minus issued. For example, 10 ordered and 7 issued shows 3.
				// The value goes negative when more were issued than ordered.
				textZbyva[i].setText(""+(kolStranek.get(this.indexStranky).getKolRadekData().get(i).getObjednano()-kolStranek.get(this.indexStranky).getKolRadekData().get(i).getVydano()));
			}
		    	
			else{
				textDruh[i].setText("");
				textPorce[i].setText("");
				textObjednano[i].setText("");
				textVydano[i].setText("");
				textZbyva[i].setText("");
			}
		}
		// Forward is shown only when a later page exists, and back on every page except the first.
		if(this.indexStranky<(kolStranek.size()-1))
			vpredGui=true;
		else
			vpredGui=false;
		if(this.indexStranky!=0)
			vzadGui=true;
		else
			vzadGui=false;
		
		if (vzadGui==false) {
			buttonVzad.setVisibility(View.INVISIBLE);
		}
		else {
			buttonVzad.setVisibility(View.VISIBLE);
		}
		if (vpredGui==true) {
			buttonVpred.setVisibility(View.VISIBLE);
		}
		else {
			buttonVpred.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * vynucene ukonceni aktivity prehledu porci
	 */
	public void vynutitUkonceniPrehledu() {
		// Closes the activity without the log entry that exitClick writes.
		finish();
	}


	/**
	 * Parameters and result are unused, and doInBackground always returns null. The instance works
	 * on the outer activity's fields.
	 */
	public class PrepocitejTabulkuPrehledu extends AsyncTask<byte[],Void ,String>{
		ProgressDialog waitDialog;
		@Override
	    protected void onPreExecute(){
			super.onPreExecute();
			Thread.currentThread().setName("prepocitejTabulkuPrehleduPorciAT");
			// Shows an indeterminate wait dialog. The back key can cancel it, a touch outside
			// cannot, and the screen behind it is not dimmed.
			waitDialog= ProgressDialog.show(PrehlPorciActivity.this, "", MainActivity.textNacitam, true, true);
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		@Override
		protected String doInBackground(byte[]... params) {
			// The whole rebuild runs while holding the monitor of MainActivity.kolVydej, so other
			// code that synchronizes on the same list waits until it finishes.
			synchronized(MainActivity.kolVydej){
				//vytridi z jidel jen vybran chod
				PrehlPorciActivity.this.kolRadekData.clear();
				ArrayList<String> druhy=new ArrayList<String>();
				// Collects every meal type whose meal matches the selected course's meal, compared
				// case-insensitively.
				for(int i=0;i<MainActivity.kolDruhyJidBezFiltru.size();i++){
					if(MainActivity.kolDruhyJidBezFiltru.get(i).getJidlo().equalsIgnoreCase(MainActivity.kolChodyJid.get(vybranyChod).getJidlo())){
						druhy.add(MainActivity.kolDruhyJidBezFiltru.get(i).getDruh());
					}
				}
				ArrayList<ObjednavkyStrav> objStravnici=new ArrayList<ObjednavkyStrav>();
				// Keeps each order whose type is one of the collected types. When an issuing place
				// is set, the order's place must equal it or be empty or a single space. The break
				// adds an order at most once, even if its type was collected twice.
				for(int i=0;i<MainActivity.kolObjStravnikuBezFiltru.size();i++){
					for(int a=0;a<druhy.size();a++){
						if(MainActivity.kolObjStravnikuBezFiltru.get(i).getDruh().equalsIgnoreCase(druhy.get(a))){
							if(MainActivity.vydejniMisto!=null && !MainActivity.vydejniMisto.equals("")){
								if (MainActivity.kolObjStravnikuBezFiltru.get(i).getVydMisto().equalsIgnoreCase(MainActivity.vydejniMisto)||MainActivity.kolObjStravnikuBezFiltru.get(i).getVydMisto().equals("")||MainActivity.kolObjStravnikuBezFiltru.get(i).getVydMisto().equals(" ")){
									objStravnici.add(MainActivity.kolObjStravnikuBezFiltru.get(i));
								}
							}
							else{
								objStravnici.add(MainActivity.kolObjStravnikuBezFiltru.get(i));
							}
							break;

						}
					}
				}


				// Builds one row per distinct pair of type and portion size. The inner loop adds a
				// row only when it reaches the last existing row without a match. Types are
				// compared case-sensitively here.
				for (int i=0;i<objStravnici.size();i++){
					if (PrehlPorciActivity.this.kolRadekData.size()>0){
						for (int a=0;a<PrehlPorciActivity.this.kolRadekData.size();a++){

							if (objStravnici.get(i).getDruh().equals(PrehlPorciActivity.this.kolRadekData.get(a).getDruh()) && objStravnici.get(i).getVelikostPorce()==PrehlPorciActivity.this.kolRadekData.get(a).getVelikostPorce()){
								break;
							}
							if (a==(PrehlPorciActivity.this.kolRadekData.size()-1)){
								PrehlPorciActivity.this.kolRadekData.add(new PrehledPorciRadek(objStravnici.get(i).getDruh(), objStravnici.get(i).getVelikostPorce()));
							}

						}
					}
					else{
						PrehlPorciActivity.this.kolRadekData.add(new PrehledPorciRadek(objStravnici.get(i).getDruh(), objStravnici.get(i).getVelikostPorce()));
					}
				}
				// Adds each kept order's count to the ordered total of its matching row.
				for (int i=0;i<objStravnici.size();i++){
					for (int a=0;a<PrehlPorciActivity.this.kolRadekData.size();a++){
						if (objStravnici.get(i).getDruh().equals(PrehlPorciActivity.this.kolRadekData.get(a).getDruh()) && objStravnici.get(i).getVelikostPorce()==PrehlPorciActivity.this.kolRadekData.get(a).getVelikostPorce()){
							PrehlPorciActivity.this.kolRadekData.get(a).setObjednano(PrehlPorciActivity.this.kolRadekData.get(a).getObjednano()+objStravnici.get(i).getPocet());
							break;
						}
					}
				}

				// Scans issue records from the end of the list backwards. An "N" record of this
				// type only puts its number in evCisla. A "V" record adds its count when a kept
				// order with the same number, type and portion size exists and the number is not
				// yet in evCisla. So each number counts at most once per row, and a "V" record
				// listed before an "N" record with the same number is not counted.
				for (int i=0;i<PrehlPorciActivity.this.kolRadekData.size();i++){
					ArrayList<Long> evCisla=new ArrayList<Long>();
					for (int a=MainActivity.kolVydej.size()-1;a>=0;a--){
						if (MainActivity.kolVydej.get(a).getKodVydeje().equalsIgnoreCase("N")&&PrehlPorciActivity.this.kolRadekData.get(i).getDruh().equalsIgnoreCase(MainActivity.kolVydej.get(a).getDruh())){
							evCisla.add(MainActivity.kolVydej.get(a).getEvCislo());
						}
						else if (MainActivity.kolVydej.get(a).getKodVydeje().equalsIgnoreCase("V")&&PrehlPorciActivity.this.kolRadekData.get(i).getDruh().equalsIgnoreCase(MainActivity.kolVydej.get(a).getDruh())){
							for (int b=0;b<objStravnici.size();b++){
								if (MainActivity.kolVydej.get(a).getEvCislo()==objStravnici.get(b).getEvCislo()&&PrehlPorciActivity.this.kolRadekData.get(i).getDruh().equalsIgnoreCase(objStravnici.get(b).getDruh())&&objStravnici.get(b).getVelikostPorce()==PrehlPorciActivity.this.kolRadekData.get(i).getVelikostPorce()){
									// The first counted number needs no duplicate check, because
									// evCisla is empty.
									if(evCisla.size()!=0){
										for (int d=0;d<evCisla.size();d++){
											if (evCisla.get(d)==MainActivity.kolVydej.get(a).getEvCislo())
												break;
											// Reaching the last entry without a match means this
											// number is new, so the count is added and the number
											// is recorded.
											if (d==evCisla.size()-1){
												PrehlPorciActivity.this.kolRadekData.get(i).setVydano(PrehlPorciActivity.this.kolRadekData.get(i).getVydano()+MainActivity.kolVydej.get(a).getPocet());
												evCisla.add(MainActivity.kolVydej.get(a).getEvCislo());
												break;
											}

										}
									}
									else{
										PrehlPorciActivity.this.kolRadekData.get(i).setVydano(PrehlPorciActivity.this.kolRadekData.get(i).getVydano()+MainActivity.kolVydej.get(a).getPocet());
										evCisla.add(MainActivity.kolVydej.get(a).getEvCislo());
									}
								}
							}
						}
					}
				}
				// Sorts using PrehledPorciRadek's natural order. prepniStranku groups rows by
				// consecutive equal types, so this order decides how the rows are paged.
				Collections.sort(PrehlPorciActivity.this.kolRadekData);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			// Runs on the UI thread after the rebuild. It shows indexStranky, which a course click
			// has set to 0, and then closes the wait dialog.
			prepniStranku(indexStranky);
			if (waitDialog!=null && waitDialog.isShowing()){
				waitDialog.dismiss();
			}
		}
	}

	/**
	 * Applies the current scheme's backgrounds and text colours to the layout, headings,
	 * navigation buttons, row labels and course buttons. The course buttons get the unselected
	 * look, and aktivujTlacitko then marks the selected one.
	 */
	public void zmenSchema(){
		 ((RelativeLayout)findViewById(R.id.layoutPrehlPorci)).setBackground(MainActivity.schemaAktualni.getImgPrehled3b43());
		 textDruhPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPorcePop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyvaPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textObjednanoPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textVydanoPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPrehlPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textDatumPrehl.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
		 buttonExit.setBackground(MainActivity.schemaAktualni.getImgZrusit());
		 buttonVpred.setBackground(MainActivity.schemaAktualni.getImgBvpred());
		 buttonVzad.setBackground(MainActivity.schemaAktualni.getImgBvzad());
		 textDruh[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textDruh[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textDruh[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textDruh[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textDruh[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textPorce[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPorce[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPorce[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPorce[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textPorce[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyva[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyva[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyva[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyva[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textZbyva[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		 textObjednano[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textObjednano[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textObjednano[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textObjednano[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textObjednano[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textVydano[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textVydano[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textVydano[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textVydano[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 textVydano[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		 chodyButton[0].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[1].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[2].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[3].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[4].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[5].setBackground(MainActivity.schemaAktualni.getImgBjidlo());
		 chodyButton[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		 chodyButton[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		 chodyButton[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		 chodyButton[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		 chodyButton[4].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
		 chodyButton[5].setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
	}

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity in memory.
	 */
	@SuppressLint("HandlerLeak")
	public static class CustomHandler extends Handler {

		WeakReference<PrehlPorciActivity> ctx;

		CustomHandler(PrehlPorciActivity instance) {
			ctx = new WeakReference<>(instance);
		}

		@Override
		public void handleMessage(Message myMessage) {
			PrehlPorciActivity localRef = ctx.get();
			if (localRef == null) return; // the screen is already gone

			// Reacts only to a Bundle whose "command" string is "ukoncit", closing through
			// exitClick so the press is logged. Any other message is ignored.
			if (myMessage.getData().getString("command") != null && myMessage.getData().getString("command").equals("ukoncit")) {
				localRef.exitClick(new View(localRef));
			}
		}
	}


}
