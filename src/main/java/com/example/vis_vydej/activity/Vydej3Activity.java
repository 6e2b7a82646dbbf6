/*
 * Shows the dispensing screen for a diner with several ordered items, three per page, and moves
 * between pages with forward and back callbacks. onCreate reads the diner and orders from Intent
 * extras, sends 10 to the reader, registers the instance in MainActivity.kolAktivitVydej3 and
 * draws page 0 through prepniStranku. prepniStranku fills three parallel slot arrays from the
 * orders at 3 × page + slot and toggles the arrow buttons at the ends. Ending follows the same
 * path as the single-item screen: ukoncitVydej is reached from a click, vynutitDokonceniVydeje,
 * the static CustomHandler or a Timer using timeoutVicenasobnyVyd. It sets the result from
 * kodSpusteni, calls zapisVydanoKontrola and finishes, and onDestroy sends 15 to the reader.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.ObjednavkyStrav;
import com.example.vis_vydej.data.Stravnik;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Vydej3Activity extends Activity {

    Button buttonPoslat, buttonPokracuj, buttonVzad, buttonVpred;
    TextView textJmeno, textTrida, textTridaPop;

    /**
     * The four arrays run in parallel: index i holds the views of slot i on the current page.
     */
    TextView[] textDruhJidla = new TextView[3];
    TextView[] textJidlo = new TextView[3];
    TextView[] textNasobek = new TextView[3];
    ImageView[] obrazekPorce = new ImageView[3];

    Timer timeoutTimer;
    /**
     * Copied from the "kodSpusteni" extra and forced to 1 by the "ukoncit" command; ukoncitVydej
     * turns 0 or 1 into the result code.
     */
    int kodSpusteni = 0;
    /**
     * Zero-based page number; page p shows orders 3p, 3p+1 and 3p+2.
     */
    int indexStranky = 0;

    Stravnik stravnik = null;
    ArrayList<ObjednavkyStrav> kolObj = new ArrayList<ObjednavkyStrav>();


    /**
     * Static and shared by every instance: true from onCreate until ukoncitVydej, and the handler
     * acts only while it is true.
     */
    public static boolean isFront;

    /**
     * Each onCreate replaces it, so commands reach the most recently created instance.
     */
    public static CustomHandler finishHandler;
    /**
     * "ukoncit" sets kodSpusteni to 1 before ending, so the result is 1; "dokoncitVydej" ends with
     * the current code; any other command is ignored.
     */
    public static class CustomHandler extends Handler {  //kvuli memory leaku
        WeakReference<Vydej3Activity> ctx;  // pokud by nebyla inner trida typu static, tak by byl memory leak
        CustomHandler(Vydej3Activity ctx) {
            this.ctx = new WeakReference<>(ctx);
        }
        public void handleMessage(Message msg) {
            Vydej3Activity context=ctx.get();
            if (context == null) return; // the screen is already gone

            if(msg.getData().getString("command") != null && msg.getData().getString("command").equals("ukoncit")){
                context.kodSpusteni = 1;
                if (isFront) {
                    context.ukoncitVydej();
                }
            }
            else if (msg.getData().getString("command") != null && msg.getData().getString("command").equals("dokoncitVydej")){
                if (isFront) {
                    context.ukoncitVydej();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 10 goes to the reader as soon as the screen is created, before any view is set up.
        MainActivity.metody.zobrazCisloNaCtecce(10);    //otevreno vicenasobne vydani
        MainActivity.kolAktivitVydej3.add(this);

        isFront = true;

        setContentView(R.layout.activity_vydej343);

        finishHandler = new CustomHandler(this);

        buttonPoslat = (Button) findViewById(R.id.buttonPoslat1);
        textJmeno = (TextView) findViewById(R.id.textJmeno);
        textTridaPop = (TextView) findViewById(R.id.textTridaPop);
        textTrida = (TextView) findViewById(R.id.textTrida);
        buttonPokracuj = (Button) findViewById(R.id.buttonPokracuj);
        buttonVzad = (Button) findViewById(R.id.buttonVzad);
        buttonVpred = (Button) findViewById(R.id.buttonVpred);

            //pridani jidla 1
        textDruhJidla[0] = (TextView) findViewById(R.id.textDruhJidla31);
        textJidlo[0] = (TextView) findViewById(R.id.textJidloVyd1);
        textNasobek[0] = (TextView) findViewById(R.id.textNasobekVyd1);
        obrazekPorce[0] = (ImageView) findViewById(R.id.imagePorceVyd1);

            //pridani jidla 2
        textDruhJidla[1] = (TextView) findViewById(R.id.textDruhJidla32);
        textJidlo[1] = (TextView) findViewById(R.id.textJidloVyd2);
        textNasobek[1] = (TextView) findViewById(R.id.textNasobekVyd2);
        obrazekPorce[1] = (ImageView) findViewById(R.id.imagePorceVyd2);

            //pridani jidla 3
        textDruhJidla[2] = (TextView) findViewById(R.id.textDruhJidla33);
        textJidlo[2] = (TextView) findViewById(R.id.textJidloVyd3);
        textNasobek[2] = (TextView) findViewById(R.id.textNasobekVyd3);
        obrazekPorce[2] = (ImageView) findViewById(R.id.imagePorceVyd3);

        // The colours are applied before the intent is read, because zmenSchema uses only the
        // views found above.
        zmenSchema();

        Intent intent = getIntent();
        stravnik = (Stravnik) intent.getSerializableExtra("stravnik");
        // The "objednavky" extra supplies the orders that prepniStranku pages through.
        kolObj = intent.getParcelableArrayListExtra("objednavky");

        // Shows the screen over the lock screen and keeps it on; onDestroy clears the same flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        textJmeno.setText(stravnik.getJmeno());
        textTrida.setText(stravnik.getTrida());

        if (stravnik.isPoslatDoKanc()) {
            buttonPoslat.setVisibility(View.VISIBLE);
        }

        // The first page is drawn only after the views and orders are loaded.
        prepniStranku(indexStranky);

        // Bundle.getInt gives 0 when the key is missing, which maps to result 0.
        kodSpusteni = intent.getExtras().getInt("kodSpusteni");

        // Diners flagged by isPoslatDoKanc get no timeout.
        if (!stravnik.isPoslatDoKanc()) {
            setupLongTimeout(this);
        }

    }




    /**
     * Neither arrow callback checks bounds itself; the arrows stay clickable only while
     * prepniStranku leaves them visible.
     */
    public void vpredClick(View view){
        prepniStranku(indexStranky + 1);
    }

    public void vzadClick(View view){
        prepniStranku(indexStranky - 1);
    }

    /**
     * For slot i it uses the order at 3 × page + i, or blanks the slot past the end of the list.
     * For example, with 7 orders, page 2 shows order 6 in slot 0 and blanks slots 1 and 2.
     */
    public void prepniStranku(int newIndexStranky){

        indexStranky = newIndexStranky;

        for (int i = 0; i < 3; i++) {
            if ((indexStranky * 3) + i < kolObj.size()) {
                // A slot blanked on an earlier page must be made visible again before it is
                // filled.
                textDruhJidla[i].setVisibility(View.VISIBLE);
                textJidlo[i].setVisibility(View.VISIBLE);

                textDruhJidla[i].setText(kolObj.get((indexStranky * 3) + i).getDruh());
                // Cleared first, so a type without an entry shows no label left from another page.
                textJidlo[i].setText("");

                // Labels follow the single-item screen: the description when zobrazitNazevDruhu is
                // set, otherwise the abbreviation, with the raw type code left as the fallback.
                if (MainActivity.zobrazitNazevDruhu){
                    for (int i1 = 0; i1 < MainActivity.kolDruhyJid.size(); i1++) {
                        if (MainActivity.kolDruhyJid.get(i1).getDruh().equalsIgnoreCase(kolObj.get((indexStranky * 3) + i).getDruh())) {
                            textDruhJidla[i].setVisibility(View.GONE);
                            textJidlo[i].setText(MainActivity.kolDruhyJid.get(i1).getPopisDruhu());
                            break;
                        }
                    }
                }
                else {
                    for (int i1 = 0; i1 < MainActivity.kolDruhyJid.size(); i1++) {
                        if (MainActivity.kolDruhyJid.get(i1).getDruh().equalsIgnoreCase(kolObj.get((indexStranky * 3) + i).getDruh())) {
                            if (!MainActivity.kolDruhyJid.get(i1).getZkratkaDruhu().equals("")) {
                                textDruhJidla[i].setVisibility(View.GONE);
                                textJidlo[i].setText(MainActivity.kolDruhyJid.get(i1).getZkratkaDruhu());
                                break;
                            }
                            // If the matched entry's abbreviation is empty, the meal text is
                            // hidden and only the raw type code stays visible.
                            textJidlo[i].setVisibility(View.GONE);
                            break;
                        }
                    }
                }

                // Mode 0 shows the count, mode 1 hides it, and mode 2 shows it only above 1, e.g.
                // 2 is shown and 1 is hidden.
                if (MainActivity.zobrazitPocty == 0){
                    textNasobek[i].setVisibility(View.VISIBLE);
                }
                else if (MainActivity.zobrazitPocty == 1){
                    textNasobek[i].setVisibility(View.GONE);
                }
                else if (MainActivity.zobrazitPocty == 2 && kolObj.get((indexStranky * 3) + i).getPocet() > 1){
                    textNasobek[i].setVisibility(View.VISIBLE);
                }
                else if (MainActivity.zobrazitPocty == 2 && kolObj.get((indexStranky * 3) + i).getPocet() < 2){
                    textNasobek[i].setVisibility(View.GONE);
                }

                textNasobek[i].setText(kolObj.get((indexStranky * 3) + i).getPocet() + "x");

                // Sizes 1 to 5 select the scheme's image; other values keep whatever image the
                // slot had before, possibly from another page.
                if (kolObj.get((indexStranky * 3) + i).getVelikostPorce() == 1){
                    obrazekPorce[i].setImageDrawable(MainActivity.schemaAktualni.getImgPorce1());
                }
                else if (kolObj.get((indexStranky * 3) + i).getVelikostPorce() == 2){
                    obrazekPorce[i].setImageDrawable(MainActivity.schemaAktualni.getImgPorce2());
                }
                else if (kolObj.get((indexStranky * 3) + i).getVelikostPorce() == 3){
                    obrazekPorce[i].setImageDrawable(MainActivity.schemaAktualni.getImgPorce3());
                }
                else if (kolObj.get((indexStranky * 3) + i).getVelikostPorce() == 4){
                    obrazekPorce[i].setImageDrawable(MainActivity.schemaAktualni.getImgPorce4());
                }
                else if (kolObj.get((indexStranky * 3) + i).getVelikostPorce() == 5){
                    obrazekPorce[i].setImageDrawable(MainActivity.schemaAktualni.getImgPorce5());
                }

                // Both states are set explicitly because slots are reused across pages and may
                // have been made INVISIBLE earlier.
                if (!MainActivity.zobrazitPorci){
                    obrazekPorce[i].setVisibility(View.GONE);
                }
                else {
                    obrazekPorce[i].setVisibility(View.VISIBLE);
                }
            }
            else {
                textDruhJidla[i].setText("");
                textJidlo[i].setText("");
                textNasobek[i].setText("");

                // INVISIBLE, unlike GONE, keeps the slot's space in the layout, so the filled
                // slots do not shift position.
                textDruhJidla[i].setVisibility(View.INVISIBLE);
                textJidlo[i].setVisibility(View.INVISIBLE);
                textNasobek[i].setVisibility(View.INVISIBLE);
                obrazekPorce[i].setVisibility(View.INVISIBLE);
            }
        }

        if (indexStranky == 0){
            buttonVzad.setVisibility(View.INVISIBLE);
        }
        else {
            buttonVzad.setVisibility(View.VISIBLE);
        }
        // The last page is (size − 1) / 3: 6 orders give page 1 and 7 give page 2. An empty list
        // gives 0 through Java integer division of −1, so the forward arrow is hidden on page 0.
        if (indexStranky == (kolObj.size()-1) / 3){
            buttonVpred.setVisibility(View.INVISIBLE);
        }
        else {
            buttonVpred.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 15 goes to the reader when the screen is destroyed, however it ended.
        MainActivity.metody.zobrazCisloNaCtecce(15);    //zpet rozsviti cteccku po pokracovat

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

    }

    @Override
    public void onPause(){
        super.onPause();
        // The instance is removed from the shared list on pause, not on destroy.
        MainActivity.kolAktivitVydej3.remove(this);
    }

    public void vynutitDokonceniVydeje(){
        ukoncitVydej();
    }


    public void pokracujClick(View view){
        ukoncitVydej();
    }


    /**
     * It can run on the Timer's background thread, because the timeout task calls it directly.
     */
    public void ukoncitVydej(){
        if (kodSpusteni == 0)
            setResult(RESULT_CANCELED);
        if (kodSpusteni == 1)
            setResult(1);
        isFront = false;
        MainActivity.zapisVydanoKontrola();
        finish();
    }


    /**
     * A timeoutVicenasobnyVyd of 0 disables the timeout. Otherwise a daemon Timer fires once after
     * that many milliseconds, waits in 300 ms steps while prehravaSeSekvence is true, and then
     * ends the screen.
     */
    void setupLongTimeout(final Vydej3Activity vydAct) {
        if (MainActivity.timeoutVicenasobnyVyd == 0)
            return;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (timeoutTimer == null) {
            timeoutTimer = new Timer(true);
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    while (MainActivity.prehravaSeSekvence) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    vydAct.ukoncitVydej();
                }
            }, MainActivity.timeoutVicenasobnyVyd);
        }
    }


    /**
     * Applies MainActivity.schemaAktualni to the background, the four buttons including the page
     * arrows, and the text colours of all three slots.
     */
    public void zmenSchema(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.layoutVydej3);
        layout.setBackground(MainActivity.schemaAktualni.getImgVydej343());

        buttonPoslat.setBackground(MainActivity.schemaAktualni.getImgZavolat());
        buttonPokracuj.setBackground(MainActivity.schemaAktualni.getImgBpokracujVyd());

        buttonVpred.setBackground(MainActivity.schemaAktualni.getImgBvpred());
        buttonVzad.setBackground(MainActivity.schemaAktualni.getImgBvzad());

        textJmeno.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        textTridaPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textTrida.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        textDruhJidla[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textJidlo[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textNasobek[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textDruhJidla[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textJidlo[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textNasobek[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textDruhJidla[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textJidlo[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textNasobek[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
    }


}
