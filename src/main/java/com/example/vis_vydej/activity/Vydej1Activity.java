/*
 * Shows the dispensing screen for one diner and the first item of their order, or a "not ordered"
 * message when the intent carries no order list. onCreate reads the diner and orders from Intent
 * extras and fills the views from MainActivity's static settings and colour scheme. It also sends
 * a number to the reader through zobrazCisloNaCtecce and registers the instance in
 * MainActivity.kolAktivitVydej1. All exits go through ukoncitVydej, which is reached from the
 * click callback, vynutitDokonceniVydeje, the static CustomHandler's commands or a daemon Timer.
 * It sets the result from kodSpusteni, calls zapisVydanoKontrola and finishes; onDestroy then
 * cancels the timer, sends 15 to the reader and clears the window flags.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.DruhyJidel;
import com.example.vis_vydej.data.ObjednavkyStrav;
import com.example.vis_vydej.data.Stravnik;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Vydej1Activity extends Activity {

    Button buttonPoslat, buttonPokracuj;
    TextView textJmeno, textTrida, textDruhJidla, textJidlo, textNasobek, textTridaPop;
    ImageView obrazekPorce;

    Timer timeoutTimer;
    /**
     * Starts as the "kodSpusteni" intent extra and is forced to 1 by the "ukoncit" command;
     * ukoncitVydej turns 0 or 1 into the result code, and any other value sets no result.
     */
    int kodSpusteni = 0;

    Stravnik stravnik = null;
    ArrayList<ObjednavkyStrav> kolObj = new ArrayList<ObjednavkyStrav>();
    /**
     * Set in onCreate only when a type entry in MainActivity.kolDruhyJid matches the first order
     * and supplies the label shown; its getCisloProCtecku value is sent to the reader.
     */
    DruhyJidel druhProCtecku = null;


    /**
     * Static, so it is shared by every instance: onCreate sets it true and ukoncitVydej sets it
     * false, and the handler ends the screen only while it is true.
     */
    public static boolean isFront;

    /**
     * Each onCreate replaces it, so commands reach the most recently created instance.
     */
    public static CustomHandler finishHandler;
    /**
     * Reads the Bundle key "command": "ukoncit" first sets kodSpusteni to 1 so the result becomes
     * 1, "dokoncitVydej" keeps the current code, and any other value is ignored.
     */
    public static class CustomHandler extends Handler {   //kvuli memory leaku
        WeakReference<Vydej1Activity> ctx;  // pokud by nebyla inner trida typu static, tak by byl memory leak
        CustomHandler(Vydej1Activity ctx) {
            this.ctx = new WeakReference<>(ctx);
        }
        public void handleMessage(Message msg) {
            Vydej1Activity context=ctx.get();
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
        // The instance is removed again in onPause, not in onDestroy.
        MainActivity.kolAktivitVydej1.add(this);

        isFront = true;

        setContentView(R.layout.activity_vydej143);

        finishHandler = new CustomHandler(this);

        buttonPoslat = (Button) findViewById(R.id.buttonPoslat1);
        textJmeno = (TextView) findViewById(R.id.textJmeno);
        textTridaPop = (TextView) findViewById(R.id.textTridaPop);
        textTrida = (TextView) findViewById(R.id.textTrida);
        buttonPokracuj = (Button) findViewById(R.id.buttonPokracuj);
        textDruhJidla = (TextView) findViewById(R.id.textDruhJidla);
        textJidlo = (TextView) findViewById(R.id.textJidlo);
        textNasobek = (TextView) findViewById(R.id.textNasobekVyd1);
        obrazekPorce = (ImageView) findViewById(R.id.imagePorceVyd1);

        buttonPoslat.setText(MainActivity.textUpozorneni);
        textTridaPop.setText(MainActivity.textTrida);
        buttonPokracuj.setText(MainActivity.textPokracuj);


        Intent intent = getIntent();
        stravnik = (Stravnik) intent.getSerializableExtra("stravnik");
        // A missing "objednavky" extra leaves kolObj null and selects the "not ordered" branch
        // below, replacing the empty list from the field initializer.
        kolObj = intent.getParcelableArrayListExtra("objednavky");

        // Lets the screen appear over the lock screen and keeps it on; onDestroy clears the same
        // four flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );


        textJmeno.setText(stravnik.getJmeno());
        textTrida.setText(stravnik.getTrida());

        if (kolObj != null) {   //default, kdyz ma strava nektere jidlo objednane
            // Fallback label: the raw type code plus " -", hidden again below when a matching type
            // entry gives a better label.
            textDruhJidla.setText(kolObj.get(0).getDruh() + " -");
            if (MainActivity.zobrazitNazevDruhu){
                for (int i = 0; i < MainActivity.kolDruhyJid.size(); i++) {
                    if (MainActivity.kolDruhyJid.get(i).getDruh().equalsIgnoreCase(kolObj.get(0).getDruh())) {
                        druhProCtecku = MainActivity.kolDruhyJid.get(i);
                        textDruhJidla.setVisibility(View.GONE);
                        textJidlo.setText(MainActivity.kolDruhyJid.get(i).getPopisDruhu());
                        break;
                    }
                }
            }
            else {
                // With an empty abbreviation the loop stops at the first match without changing
                // anything, so the fallback label stays and druhProCtecku is not set.
                for (int i = 0; i < MainActivity.kolDruhyJid.size(); i++) {
                    if (MainActivity.kolDruhyJid.get(i).getDruh().equalsIgnoreCase(kolObj.get(0).getDruh())) {
                        if (!MainActivity.kolDruhyJid.get(i).getZkratkaDruhu().equals("")) {
                            druhProCtecku = MainActivity.kolDruhyJid.get(i);
                            textDruhJidla.setVisibility(View.GONE);
                            textJidlo.setText(MainActivity.kolDruhyJid.get(i).getZkratkaDruhu());
                            break;
                        }
                        break;
                    }
                }
            }
            // Mode 0 always shows the count and mode 1 hides it; mode 2 shows it only above 1,
            // e.g. a count of 1 is hidden and a count of 2 is shown; other modes keep the layout's
            // default.
            if (MainActivity.zobrazitPocty == 0){
                textNasobek.setVisibility(View.VISIBLE);
            }
            else if (MainActivity.zobrazitPocty == 1){
                textNasobek.setVisibility(View.GONE);
            }
            else if (MainActivity.zobrazitPocty == 2 && kolObj.get(0).getPocet() > 1){
                textNasobek.setVisibility(View.VISIBLE);
            }
            else if (MainActivity.zobrazitPocty == 2 && kolObj.get(0).getPocet() < 2){
                textNasobek.setVisibility(View.GONE);
            }
            // The text is set even when hidden, e.g. a count of 3 becomes "3x".
            textNasobek.setText(kolObj.get(0).getPocet() + "x");

            if (stravnik.isPoslatDoKanc()) {
                buttonPoslat.setVisibility(View.VISIBLE);
            }

            // Portion sizes 1 to 5 pick the scheme's image; any other value leaves the layout's
            // default image.
            if (kolObj.get(0).getVelikostPorce() == 1){
                obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce1());
            }
            else if (kolObj.get(0).getVelikostPorce() == 2){
                obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce2());
            }
            else if (kolObj.get(0).getVelikostPorce() == 3){
                obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce3());
            }
            else if (kolObj.get(0).getVelikostPorce() == 4){
                obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce4());
            }
            else if (kolObj.get(0).getVelikostPorce() == 5){
                obrazekPorce.setImageDrawable(MainActivity.schemaAktualni.getImgPorce5());
            }
            if (!MainActivity.zobrazitPorci){
                obrazekPorce.setVisibility(View.GONE);
            }

            // Without a matching type entry there is no number to send.
            if (druhProCtecku != null) MainActivity.metody.zobrazCisloNaCtecce(druhProCtecku.getCisloProCtecku());

        }
        else {
            textDruhJidla.setVisibility(View.GONE);
            textNasobek.setVisibility(View.GONE);
            obrazekPorce.setVisibility(View.GONE);
            textJidlo.setText(MainActivity.textNeniObjednano);
            textJidlo.setTextColor(Color.parseColor("#c60000"));
            textJidlo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));

            if (stravnik.isPoslatDoKanc()) {
                buttonPoslat.setVisibility(View.VISIBLE);
            }

            // 0 goes to the reader when nothing is ordered.
            MainActivity.metody.zobrazCisloNaCtecce(0);
        }

        zmenSchema();   //zmena barvy tlacitek a pozadi

        // Bundle.getInt returns 0 when the key is absent, so the default result code is 0.
        kodSpusteni = intent.getExtras().getInt("kodSpusteni");

        // Diners flagged by isPoslatDoKanc get no timeout; that screen stays until it is ended by
        // a click or a command.
        if (!stravnik.isPoslatDoKanc()) {
            setupLongTimeout(this);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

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
        MainActivity.kolAktivitVydej1.remove(this);
    }



    public void vynutitDokonceniVydeje(){
        ukoncitVydej();
    }

    public void pokracujClick(View view){
        ukoncitVydej();
    }


    /**
     * It can run on the Timer's background thread as well as the UI thread, because the timeout
     * task calls it directly.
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
     * A vydTimeoutMS of 0 disables the timeout. Otherwise any previous timer is cancelled and a
     * daemon Timer fires once after vydTimeoutMS. It then waits in 300 ms steps while
     * prehravaSeSekvence is true before ending the screen. For example, with 5000 ms and a
     * sequence running until 6.1 s, the checks fall at 5.0, 5.3, 5.6, 5.9 and 6.2 s, and the
     * screen closes at about 6.2 s.
     */
    void setupLongTimeout(final Vydej1Activity vydAct) {
        if (MainActivity.vydTimeoutMS == 0)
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
            }, MainActivity.vydTimeoutMS);
        }
    }


    /**
     * Applies MainActivity.schemaAktualni: the background and button images, heading colour for
     * the name and class values, and label colour for the rest.
     */
    public void zmenSchema(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.layoutVydej1);
        layout.setBackground(MainActivity.schemaAktualni.getImgVydej143());

        buttonPoslat.setBackground(MainActivity.schemaAktualni.getImgZavolat());
        buttonPokracuj.setBackground(MainActivity.schemaAktualni.getImgBpokracujVyd());

        textJmeno.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        textTridaPop.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textTrida.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        textDruhJidla.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textJidlo.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        textNasobek.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
    }


}
