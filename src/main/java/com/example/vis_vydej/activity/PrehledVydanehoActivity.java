/*
 * Shows the meal orders of one diner, one order per page, with the diner's name, class, meal type,
 * count, portion size, order date and time, and order and pickup places. onCreate binds the views,
 * styles them from MainActivity.schemaAktualni, fills labels from MainActivity's static strings,
 * reads the diner and the order list from the Intent, and shows page 0. The forward and back
 * buttons call prepniStranku with the index plus or minus one. While resumed, the activity is
 * listed in MainActivity.kolAktivitPrehlVyd so other code can close it through
 * vynutitUkonceniPrehledu. Closing goes through ukoncitVydej, which sets the result from
 * kodSpusteni and finishes.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.ObjednavkyStrav;
import com.example.vis_vydej.data.Stravnik;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;

public class PrehledVydanehoActivity extends Activity {
	//casto pouzivane prvky
	//buttony
	Button buttonPoslat;
	Button buttonPokracuj;
	Button buttonVpred;
	Button buttonVzad;
	//textview
	TextView textJmeno;
	TextView textTridaPop; //popisek, ze v textview bude trida
	TextView textTrida;
	TextView textDruhJidla; //druh obědu
	TextView textJidlo;     //popis druhu jídla
    TextView textNasobek; 	//nasobek vydanych porci, za cislem je symbol x
    TextView textDatObjPop;
    TextView textCasObjPop;
    TextView textObjMistoPop;
	TextView textVydMistoPop;
	TextView textDatObj;
    TextView textCasObj;
	TextView textObjMisto;
	TextView textVydMisto;
	//imageview
    ImageView obrazekPorce;
	Timer timeoutTimer;

	//promenne
	int kodSpusteni = 0; //podle tohoto kodu se nastavi vysledek aktivity (0 nebo 1)
	/**
	 * Kept in the range 0 to kolObj.size()-1 only because prepniStranku hides the navigation
	 * button that would leave that range.
	 */
	int indexStranky = 0; //index aktualnich dat ve strance preklapeni
	Stravnik stravnik = null;
	/**
	 * This empty list is replaced in onCreate by the "objednavky" extra.
	 */
	ArrayList<ObjednavkyStrav> kolObj = new ArrayList<ObjednavkyStrav>();
	//***********************************************************************************************	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call, or those calls find no views.
		setContentView(R.layout.activity_prehled_vydaneho43);

		//nastaveni buttonu a dalsich prvku
		buttonPoslat = (Button) findViewById(R.id.buttonPoslat1);
		buttonVpred = (Button) findViewById(R.id.buttonVpredObj);
		buttonVzad = (Button) findViewById(R.id.buttonVzadObj);
		textJmeno = (TextView) findViewById(R.id.textJmeno);
		textTridaPop = (TextView) findViewById(R.id.textTridaPop); 
		textTrida = (TextView) findViewById(R.id.textTrida);
		buttonPokracuj = (Button) findViewById(R.id.buttonPokracuj);
		textDruhJidla = (TextView) findViewById(R.id.textDruhJidla);
		textJidlo = (TextView) findViewById(R.id.textJidlo);
	    textNasobek = (TextView) findViewById(R.id.textNasobekVyd1); //pocet vydanych porci
	    obrazekPorce = (ImageView) findViewById(R.id.imagePorceVyd1); //velikost porce
		textDatObjPop = (TextView) findViewById(R.id.textDatObjPop);
		textCasObjPop = (TextView) findViewById(R.id.textCasObjPop);
		textVydMistoPop = (TextView) findViewById(R.id.textVydMistoPop);
		textObjMistoPop = (TextView) findViewById(R.id.textObjMistoPop);
		textDatObj = (TextView) findViewById(R.id.textDatObj);
	    textCasObj = (TextView) findViewById(R.id.textCasObj);
		textVydMisto = (TextView) findViewById(R.id.textVydMisto);
		textObjMisto = (TextView) findViewById(R.id.textObjMisto);
		
		// Must run after all the findViewById calls, because it styles the fields bound above.
		zmenSchema(); //zmena Activity prvku podle schematu
		
		//texty prvku nastavene v MainActivity
		buttonPoslat.setText(MainActivity.textUpozorneni);
		textTridaPop.setText(MainActivity.textTrida);
		buttonPokracuj.setText(MainActivity.textPokracuj);
		textDatObjPop.setText(MainActivity.textDatumObjednani);
		textCasObjPop.setText(MainActivity.textCasObjednani);
		textObjMistoPop.setText(MainActivity.textObjednaciMisto);
		textVydMistoPop.setText(MainActivity.textVydejniMisto);
		
		// nastaveni aby se okno zobrazilo nad zamykaci obrazovkou, zapnulo a udrzelo obrazovku zapnutou
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
			    			 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
			    			 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
			    			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		//zachyceni promennych z jine aktivity		
		Intent intent = getIntent();
		// The "stravnik" extra is required; without it stravnik is null and the getJmeno call
		// below throws.
		stravnik = (Stravnik) intent.getSerializableExtra("stravnik"); //data stravnika
		// The list must hold at least one order, because prepniStranku(0) below reads element 0.
		kolObj =  intent.getParcelableArrayListExtra("objednavky"); //kolekce objednanych jidel
		
		textJmeno.setText(stravnik.getJmeno());
		textTrida.setText(stravnik.getTrida());
		
		//volba zda se zobrazi button poslat
		if(stravnik.isPoslatDoKanc() == true){
			// Visibility is only switched on here; nothing in this class hides the button again.
			buttonPoslat.setVisibility(View.VISIBLE);
		} 
		//prepni na stranku prvniho objednaneho jidla a zobraz jeho data
		prepniStranku(indexStranky);
		
		//kod, podle ktereho se pri ukonceni nastavi vysledek aktivity
		kodSpusteni = intent.getExtras().getInt("kodSpusteni");
	}
	//***********************************************************************************************
	@Override
    public void onPause() {
		super.onPause();
		MainActivity.kolAktivitPrehlVyd.remove(this); //smaz si tuto aktivitu ze seznamu aktivit pro vynuceni ukonceni vydeje v jine aktivite
	}    
    @Override
    protected void onResume() {
		super.onResume();
		MainActivity.kolAktivitPrehlVyd.add(this); //uloz si tuto aktivitu do seznamu aktivit pro vynuceni ukonceni vydeje v jine aktivite
	} 
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// zrusi nastaveni okna nad zamykaci obrazovkou
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    //***********************************************************************************************
    //vynucene ukonceni aktivity z jine aktivity
    public void vynutitUkonceniPrehledu(){
    	// Takes the same path as the continue button, so a forced close still sets the activity
    	// result.
    	ukoncitVydej(); //ukonci vydej
    }
	//***********************************************************************************************
	public void pokracujClick(View v){ //button pokracuj pro vydej dalsiho stravnika ve fronte
		ukoncitVydej(); //ukonci vydej
	}

	//***********************************************************************************************
	public void vpredClick(View v){ //button vpred na dalsi objednane druhy obedu
		// No bounds check here; the button is hidden on the last page, so the index cannot pass
		// the end.
		prepniStranku(indexStranky+1);
	}
	//***********************************************************************************************
	public void vzadClick(View v){ //button vzad na predchozi objednane druhy obedu
		// The back button is hidden on page 0, so the index cannot go below zero.
		prepniStranku(indexStranky-1);
	}
	//***********************************************************************************************
	public void prepniStranku( int indexStranky ){ //zobrazi data objednavky na danem indexu
		// Stored first because every later read in this method and the navigation handlers use the
		// field.
		this.indexStranky = indexStranky;
		
		//zobrazovani dat
		//zmen zobrazeny text podle indexu v kolObj - podle objednanych jidel
		textDruhJidla.setText(kolObj.get(this.indexStranky).getDruh()); //text - nazev druhu obedu
		// Case-insensitive match, and the first match wins. If no type matches, textJidlo keeps
		// the text from the previously shown page.
		for(int i = 0; i < MainActivity.kolDruhyJid.size(); i++ ){ //najdi v kolekci popis nastaveneho druhu jidla (MainActivity.kolDruhyJid)
			if(MainActivity.kolDruhyJid.get(i).getDruh().equalsIgnoreCase(kolObj.get(this.indexStranky).getDruh())){
				textJidlo.setText(MainActivity.kolDruhyJid.get(i).getPopisDruhu()); 
				break;
			}
		}
		// Mode 0 always shows the count and mode 1 always hides it. Mode 2 shows it only for more
		// than one portion: a count of 3 shows "3x", and a count of 1 is hidden. Any other mode
		// leaves the visibility as it was.
		if(MainActivity.zobrazitPocty == 0 ) {
			textNasobek.setVisibility(View.VISIBLE);
		} else if(MainActivity.zobrazitPocty == 1){
			textNasobek.setVisibility(View.GONE); 
		} else if(MainActivity.zobrazitPocty == 2 && kolObj.get(this.indexStranky).getPocet() > 1){ 	//jen kdyz je objednano vic nez jedno
			textNasobek.setVisibility(View.VISIBLE);
		} else if(MainActivity.zobrazitPocty == 2 && kolObj.get(this.indexStranky).getPocet() < 2){
			textNasobek.setVisibility(View.GONE); 
		}
		// The text is set even when the view is hidden, so switching its visibility later shows
		// the current count.
		textNasobek.setText(kolObj.get(this.indexStranky).getPocet()+"x"); //pocet objednanych porci
		
		// Sizes 1 to 5 pick the matching scheme image. Larger sizes clamp to image 5 and smaller
		// ones to image 1; for example, size 7 shows image 5 and size 0 shows image 1.
		if(kolObj.get(this.indexStranky).getVelikostPorce() == 1 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce1());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() == 2 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce2());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() == 3 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce3());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() == 4 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce4());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() == 5 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce5());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() > 5 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce5());
		} else if(kolObj.get(this.indexStranky).getVelikostPorce() < 1 ){
			obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce1());
		}
		// This only hides the image and never sets it back to visible.
		if(MainActivity.zobrazitPorci == false ){
			obrazekPorce.setVisibility(View.GONE);
		}
		// With a null date, the date and time views keep the values from the previous page.
		if(kolObj.get(this.indexStranky).getDatCasObjednani() != null){
			//datum objednani ve tvaru den.mesic.
			textDatObj.setText(kolObj.get(this.indexStranky).getDatCasObjednani().getDate() + "." + (kolObj.get(this.indexStranky).getDatCasObjednani().getMonth()+1) + ".");
			// HH gives the 24-hour clock, so 2:05:09 pm shows as 14:05:09.
			textCasObj.setText(new SimpleDateFormat("HH:mm:ss").format(kolObj.get(this.indexStranky).getDatCasObjednani()));
		}
		for(int i = 0; i < MainActivity.kolObjMista.size(); i++ ){ //najdi v kolekci popis nastaveneho objednaciho mista (MainActivity.kolObjMista)
			// Matches the order place code case-insensitively, and the first match wins; with no
			// match the previous page's text remains.
			if( MainActivity.kolObjMista.get(i).getObjMisto().equalsIgnoreCase(kolObj.get(this.indexStranky).getObjMisto()) ){
				textObjMisto.setText(MainActivity.kolObjMista.get(i).getPopisObjMista()); 
				break;
			}
		}
		for(int i = 0; i < MainActivity.kolVydMista.size(); i++ ){ //najdi v kolekci popis nastaveneho vydejniho mista (MainActivity.kolVydMista)
			// Uses the same lookup as above for the pickup place; with no match the previous text
			// stays.
			if(MainActivity.kolVydMista.get(i).getVydMisto().equalsIgnoreCase(kolObj.get(this.indexStranky).getVydMisto())){
				textVydMisto.setText(MainActivity.kolVydMista.get(i).getPopisVydMista()); 
				break;
			}
		}
		// INVISIBLE keeps the button's space in the layout, so the page does not shift when
		// navigation appears or disappears.
		if(this.indexStranky == 0){ //neaktivni buton vzadu
			buttonVzad.setVisibility(View.INVISIBLE);
		} else {
			buttonVzad.setVisibility(View.VISIBLE);
		}
		// With a single order, index 0 is also the last index, so both navigation buttons are
		// hidden.
		if(this.indexStranky == kolObj.size() - 1 ){ //neaktivni buton vpredu
			buttonVpred.setVisibility(View.INVISIBLE);
		}else {
			buttonVpred.setVisibility(View.VISIBLE);
		}
	}
	//***********************************************************************************************
	//nastavi vysledek aktivity podle kodu spusteni a ukonci aktivitu
	public void ukoncitVydej(){
		// Code 0 gives RESULT_CANCELED and code 1 gives result 1. For any other code setResult is
		// not called, so the activity's default result, RESULT_CANCELED, is returned.
		if(kodSpusteni == 0){
			setResult(Activity.RESULT_CANCELED);
		}if(kodSpusteni == 1){
			setResult(1);
		}
		// finish leads to onPause, which removes this instance from
		// MainActivity.kolAktivitPrehlVyd.
		finish();
	}
	//***********************************************************************************************
	// nastaveni vzhledu textviewu, buttonu a dalsich vizualnich objektu aktivity pro nastavene schema
	public void zmenSchema(){
		//nastaveni pozadi layoutu aktivity
		LinearLayout layPrehObed = (LinearLayout) findViewById(R.id.layoutPrehlVyd);
		// The layout background and the button backgrounds are Drawables taken from the current
		// scheme.
		Drawable schema143 = MainActivity.schemaAktualni.getImgVydej143();
		layPrehObed.setBackground(schema143);
		
		buttonPoslat.setBackground(MainActivity.schemaAktualni.getImgZavolat());
		buttonPokracuj.setBackground(MainActivity.schemaAktualni.getImgBpokracujVyd());
		buttonVpred.setBackground(MainActivity.schemaAktualni.getImgBvpred());
		buttonVzad.setBackground(MainActivity.schemaAktualni.getImgBvzad());
		//barva textu aktivity
		textJmeno.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		textTridaPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textTrida.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
		textDruhJidla.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textJidlo.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textNasobek.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textDatObjPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textCasObjPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textObjMistoPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textVydMistoPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textDatObj.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textCasObj.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textObjMisto.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
		textVydMisto.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
	}
}
