/*
 * Shows a per-course report of meal kinds with ordered, served and remaining portion counts, three
 * rows per page. Picking a course button deselects the old one, clears the list and starts a fresh
 * background task. The task, holding the lock on kolVydej, builds the kinds for the course from
 * MainActivity's static collections and counts their orders and servings; onPostExecute then
 * resets paging and fills the table. While resumed, the activity is listed in
 * MainActivity.kolAktivitPrehlJidla, and a static handler lets other code close it with an
 * "ukoncit" command.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.DruhyPrehledJid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import static com.example.vis_vydej.activity.MainActivity.kolDruhyJidBezFiltru;
import static com.example.vis_vydej.activity.MainActivity.kolObjStravnikuBezFiltru;
import static com.example.vis_vydej.activity.MainActivity.kolVydej;
import static com.example.vis_vydej.activity.MainActivity.kolChodyJid;
import static com.example.vis_vydej.activity.MainActivity.schemaAktualni;
import static com.example.vis_vydej.activity.MainActivity.textNacitam;
import static com.example.vis_vydej.activity.MainActivity.textReport1Nadpis;
import static com.example.vis_vydej.activity.MainActivity.textReport1Sloupec1;
import static com.example.vis_vydej.activity.MainActivity.textReport1Sloupec2;
import static com.example.vis_vydej.activity.MainActivity.textReport1Sloupec3;
import static com.example.vis_vydej.activity.MainActivity.textReport1Sloupec4;
import static com.example.vis_vydej.activity.MainActivity.textZpet;
import static com.example.vis_vydej.activity.MainActivity.vydejniDen;
import static com.example.vis_vydej.activity.MainActivity.vydejniMisto;
import static com.example.vis_vydej.activity.MainActivity.zapisProtokol;

public class PrehlJidlaActivity extends Activity {
    /**
     * Static and reassigned in every onCreate, so it always targets the most recently created
     * instance; the handler holds that instance only weakly.
     */
    public static CustomHandler finishHandler;

    TextView textDruhPop;            //textViews
    TextView textObjPop;
    TextView textVydanoPop;
    TextView textZbyvaPop;
    TextView textPrehlPop;
    TextView textDatumPrehl;
    /**
     * The table has three visible rows; index i in these four arrays is row i of the current page,
     * showing list item stranka*3+i.
     */
    TextView[] textDruh = new TextView[3];
    TextView[] textObj = new TextView[3];
    TextView[] textVydano = new TextView[3];
    TextView[] textZbyva = new TextView[3];

    Button buttonExit;                                     //buttons
    Button buttonVpred;
    Button buttonVzad;
    /**
     * Six course buttons; mezery is a parallel array, so mezery[i] is the spacer shown under
     * chodyButton[i] while that course is selected.
     */
    Button[] chodyButton = new Button[6];
    Button[] mezery = new Button[6];

    /**
     * Zero-based page number. It is static, so every instance of this activity shares it; each new
     * load resets it to 0.
     */
    static int stranka;                 //strankování
    /**
     * Index into both chodyButton and kolChodyJid; each task copies it when created to pick the
     * course whose kinds are counted.
     */
    int vybranyChod = 0;

    /**
     * The rows shown; each load fills a list of its own on the background thread, which
     * onPostExecute puts here on the UI thread.
     */
    ArrayList<DruhyPrehledJid> druhyProTabulku = new ArrayList<>();             //seznam jídel s kterýmí se pracuje přes async task
    /**
     * An AsyncTask instance can be executed only once, so each course click creates a new one
     * instead of reusing this field.
     */
    VypisTabulkuPrehledu vypisTabulku = new VypisTabulkuPrehledu();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishHandler = new CustomHandler(this);
        setContentView(R.layout.activity_prehled_jid43);

        textDruhPop = (TextView) findViewById(R.id.textDruhPop);
        textObjPop = (TextView) findViewById(R.id.textObjPop);
        textVydanoPop = (TextView) findViewById(R.id.textVydanoPop);
        textZbyvaPop = (TextView) findViewById(R.id.textZbyvaPop);
        textPrehlPop = (TextView) findViewById(R.id.textJmeno);
        textDatumPrehl = (TextView) findViewById(R.id.textDatumPrehl);
        buttonExit = (Button) findViewById(R.id.buttonZrusit);
        buttonVpred = (Button) findViewById(R.id.buttonVpredObj);
        buttonVzad = (Button) findViewById(R.id.buttonVzad);

        textDruh[0] = (TextView) findViewById(R.id.textDruhJidla31);
        textDruh[1] = (TextView) findViewById(R.id.textDruh2);
        textDruh[2] = (TextView) findViewById(R.id.textDruh3);
        textObj[0] = (TextView) findViewById(R.id.textObj1);
        textObj[1] = (TextView) findViewById(R.id.textObj2);
        textObj[2] = (TextView) findViewById(R.id.textObj3);
        textVydano[0] = (TextView) findViewById(R.id.textVydano1);
        textVydano[1] = (TextView) findViewById(R.id.textVydano2);
        textVydano[2] = (TextView) findViewById(R.id.textVydano3);
        textZbyva[0] = (TextView) findViewById(R.id.textZbyva1);
        textZbyva[1] = (TextView) findViewById(R.id.textZbyva2);
        textZbyva[2] = (TextView) findViewById(R.id.textZbyva3);

        chodyButton[0] = (Button) findViewById(R.id.buttonChod1);
        chodyButton[1] = (Button) findViewById(R.id.buttonChod2);
        chodyButton[2] = (Button) findViewById(R.id.buttonChod3);
        chodyButton[3] = (Button) findViewById(R.id.buttonChod4);
        chodyButton[4] = (Button) findViewById(R.id.buttonChod5);
        chodyButton[5] = (Button) findViewById(R.id.buttonChod6);

        mezery[0] = (Button) findViewById(R.id.spaceChod1);
        mezery[1] = (Button) findViewById(R.id.spaceChod2);
        mezery[2] = (Button) findViewById(R.id.spaceChod3);
        mezery[3] = (Button) findViewById(R.id.spaceChod4);
        mezery[4] = (Button) findViewById(R.id.spaceChod5);
        mezery[5] = (Button) findViewById(R.id.spaceChod6);

        // Must run after all findViewById calls above, because it colors and sets backgrounds on
        // those views.
        zmenSchema();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |     //obrazovka zůstane zapnutá i přes zámek
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        textDruhPop.setText(textReport1Sloupec1);
        textZbyvaPop.setText(textReport1Sloupec2);
        textObjPop.setText(textReport1Sloupec3);
        textVydanoPop.setText(textReport1Sloupec4);
        buttonExit.setText(textZpet);
        textPrehlPop.setText(textReport1Nadpis + " ");
        // The date getters return a zero-based month and a year counted from 1900, hence the +1
        // and +1900 before formatting as "day. month. year".
        textDatumPrehl.setText(vydejniDen.getDate() + ". " + (vydejniDen.getMonth()+1) + ". " + (vydejniDen.getYear()+1900));

        // Shows at most six course buttons even if more courses exist; buttons past the list size
        // keep their visibility from the layout.
        for (int i = 0; i < kolChodyJid.size() && i < 6; i++) {                   //vypíše dynamicky tlačítka chodů
            chodyButton[i].setText(kolChodyJid.get(i).getPopisJidla());
            chodyButton[i].setVisibility(View.VISIBLE);
        }
        // Highlights the first course; the first load below always counts course index 0.
        aktivujTlacitko(chodyButton[0]);
        // The empty array only satisfies the varargs signature; doInBackground ignores its
        // parameters.
        vypisTabulku.execute(new byte[0][]);
    }

    @Override                                            //odebere aktivitu ze seznamu aktivních přehledů
    public void onPause() {
        super.onPause();
        MainActivity.kolAktivitPrehlJidla.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.kolAktivitPrehlJidla.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same lock-screen and keep-on flags that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void exitClick(View view) {
        // The protocol entry is written with level 'D'; the handler's "ukoncit" command also comes
        // through here, so forced closes are logged the same way.
        zapisProtokol("Stisknuto tlačítko \"Zpět\"", 'D');
        finish();
    }

    /**
     * Moves one page forward and hides the forward button once the next page would start past the
     * list end. Example with 7 items: at page 1, (1+1)*3=6 < 7 keeps it visible; at page 2, 9 >= 7
     * hides it, and that page shows only item 6.
     */
    public void vpredClick(View view) {
        stranka++;
        vypisHodnotyDoTab();
        buttonVzad.setVisibility(View.VISIBLE);
        if ((stranka + 1) * 3 >= druhyProTabulku.size()) {
            buttonVpred.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves one page back and re-shows forward; the back button is hidden only on the first page.
     */
    public void vzadClick(View view) {
        stranka--;
        vypisHodnotyDoTab();
        buttonVpred.setVisibility(View.VISIBLE);
        if (stranka == 0) {
            buttonVzad.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each course handler does the same steps with its own index. The previous button is
     * deactivated first, while vybranyChod still holds the old index.
     */
    public void chod1Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 0;
        stranka = 0;
        // The old rows go at once; the new task brings this course's rows when it ends.
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    public void chod2Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 1;
        stranka = 0;
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    public void chod3Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 2;
        stranka = 0;
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    public void chod4Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 3;
        stranka = 0;
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    public void chod5Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 4;
        stranka = 0;
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    public void chod6Click(View view) {
        deAktivujTlacitko(chodyButton[vybranyChod]);
        vybranyChod = 5;
        stranka = 0;
        druhyProTabulku.clear();
        aktivujTlacitko((Button) view);
        vypisTabulku = new VypisTabulkuPrehledu();
        vypisTabulku.execute(new byte[0][]);
    }

    /**
     * Rows past the end of the list are blanked so values from an earlier page or course do not
     * stay on screen.
     */
    public void vypisHodnotyDoTab() {           //vypíše  načtené jídla
        for (int i = 0; i < 3; i++) {                                               //nevalidní data(předešlé) přepíše ""
            if (stranka*3 + i < druhyProTabulku.size()) {
                textDruh[i].setText(druhyProTabulku.get(stranka *3 + i).getDruh().getDruh());
                textObj[i].setText("" + druhyProTabulku.get(stranka *3 + i).getObjednano());
                textVydano[i].setText("" + druhyProTabulku.get(stranka *3 + i).getVydano());
                textZbyva[i].setText("" + druhyProTabulku.get(stranka *3 + i).getZbyva());
            } else {
                textDruh[i].setText("");
                textObj[i].setText("");
                textVydano[i].setText("");
                textZbyva[i].setText("");
            }
        }
    }

    /**
     * Applies the selected look, then finds the button's index by equality; for a button outside
     * chodyButton only the colors change and vybranyChod keeps its value.
     */
    private void aktivujTlacitko (Button button) {                  //metoda na aktivaci tlačítka
        button.setBackground(schemaAktualni.getImgBjidlo2());
        button.setTextColor(schemaAktualni.getBarvaTextuNadpisy());
        int i = 0;
        for (; i < chodyButton.length; i++) {
            if (button.equals(chodyButton[i])) {
                break;
            }
        }
        if (i >= chodyButton.length) {
            return;
        }
        mezery[i].setVisibility(View.VISIBLE);
        mezery[i].setBackground(schemaAktualni.getImgBjidlo2());
        vybranyChod = i;
    }

    /**
     * Restores the default look and hides the matching spacer; a button not in chodyButton only
     * gets its colors reset.
     */
    private void deAktivujTlacitko (Button button) {                    //metoda na deaktivaci tlačítka
        button.setBackground(schemaAktualni.getImgBjidlo());
        button.setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        int i = 0;
        for (; i < chodyButton.length; i++) {
            if (button.equals(chodyButton[i])) {
                break;
            }
        }
        if (i >= chodyButton.length) {
            return;
        }
        mezery[i].setVisibility(View.INVISIBLE);

    }

    /**
     * Closes the screen directly, without the protocol entry that exitClick writes.
     */
    public void vynutitUkonceniPrehledu() {
        finish();
    }

    /**
     * Applies colors and images from schemaAktualni to every view. It resets all course buttons to
     * the unselected look; in onCreate aktivujTlacitko runs afterwards and re-highlights the first
     * course.
     */
    public void zmenSchema() {
        RelativeLayout prehlLayout = (RelativeLayout) findViewById(R.id.layoutPrehlJidel);
        prehlLayout.setBackground(schemaAktualni.getImgPrehled343());

        textDruhPop.setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textObjPop.setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textVydanoPop.setTextColor(schemaAktualni.getBarvaTextuPopisky());
        // The "remaining" header and its three cells use the heading color; the other columns use
        // the label color.
        textZbyvaPop.setTextColor(schemaAktualni.getBarvaTextuNadpisy());
        textPrehlPop.setTextColor(schemaAktualni.getBarvaTextuNadpisy());
        textDatumPrehl.setTextColor(schemaAktualni.getBarvaTextuHodnoty1());

        buttonExit.setBackground(schemaAktualni.getImgZrusit());
        buttonVpred.setBackground(schemaAktualni.getImgBvpred());
        buttonVzad.setBackground(schemaAktualni.getImgBvzad());

        textDruh[0].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textDruh[1].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textDruh[2].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textObj[0].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textObj[1].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textObj[2].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textVydano[0].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textVydano[1].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textVydano[2].setTextColor(schemaAktualni.getBarvaTextuPopisky());
        textZbyva[0].setTextColor(schemaAktualni.getBarvaTextuNadpisy());
        textZbyva[1].setTextColor(schemaAktualni.getBarvaTextuNadpisy());
        textZbyva[2].setTextColor(schemaAktualni.getBarvaTextuNadpisy());

        chodyButton[0].setBackground(schemaAktualni.getImgBjidlo());
        chodyButton[1].setBackground(schemaAktualni.getImgBjidlo());
        chodyButton[2].setBackground(schemaAktualni.getImgBjidlo());
        chodyButton[3].setBackground(schemaAktualni.getImgBjidlo());
        chodyButton[4].setBackground(schemaAktualni.getImgBjidlo());
        chodyButton[5].setBackground(schemaAktualni.getImgBjidlo());

        chodyButton[0].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        chodyButton[1].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        chodyButton[2].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        chodyButton[3].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        chodyButton[4].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
        chodyButton[5].setTextColor(schemaAktualni.getBarvaTextuTlacitka());
    }

    /**
     * Loads and counts the kinds for the selected course; the String result is always null and the
     * byte[] parameters are not used.
     */
    public class VypisTabulkuPrehledu extends AsyncTask<byte[], Void, String> {       //asynctask pro načítání a zpracování jídel
        ProgressDialog waitDialog;
        /**
         * This task's own rows and the course chosen when it was created, so a task still running
         * after another course is picked neither switches course halfway nor mixes its rows into
         * the new task's.
         */
        ArrayList<DruhyPrehledJid> druhyProTabulku = new ArrayList<>();
        int vybranyChod = PrehlJidlaActivity.this.vybranyChod;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so this renames that thread.
            Thread.currentThread().setName("vypisTabulkuPrehleduJidlaAT");
            // Indeterminate and cancelable by the back key; touching outside does not dismiss it.
            waitDialog = ProgressDialog.show(PrehlJidlaActivity.this, "", textNacitam, true, true);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);     //odstraní zatemnění stránky
        }

        @Override
        protected String doInBackground(byte[]... params) {
            // All reads of the shared MainActivity collections happen while holding the kolVydej
            // monitor; this only excludes other code that synchronizes on the same object.
            synchronized(kolVydej) {
                // Step one: a kind belongs to the table when its getJidlo matches the selected
                // course's getJidlo, ignoring case; all three counts start at 0.
                for (int i=0; i < kolDruhyJidBezFiltru.size(); i++) {
                    if (kolDruhyJidBezFiltru.get(i).getJidlo().equalsIgnoreCase(kolChodyJid.get(vybranyChod).getJidlo())) {
                        druhyProTabulku.add(new DruhyPrehledJid(kolDruhyJidBezFiltru.get(i), 0,0,0));
                    }
                }

                // Step two: each order adds its getPocet to the ordered count of a kind with the
                // same name. With a serving place set, an order counts only if its place matches
                // ignoring case or is "" or " ". Example: place "A", orders for one kind with
                // places "A" x2, "" x1, "B" x3 give ordered = 3.
                for (int i = 0; i < kolObjStravnikuBezFiltru.size(); i++) {              //projde objednávky a spočíta je
                    for (int k = 0; k < druhyProTabulku.size(); k++) {
                        if (kolObjStravnikuBezFiltru.get(i).getDruh().equalsIgnoreCase(druhyProTabulku.get(k).getDruh().getDruh())) {
                            if (vydejniMisto != null && !vydejniMisto.equals("")) {
                                if (kolObjStravnikuBezFiltru.get(i).getVydMisto().equalsIgnoreCase(vydejniMisto)
                                        || kolObjStravnikuBezFiltru.get(i).getVydMisto().equals("") || kolObjStravnikuBezFiltru.get(i).getVydMisto().equals(" ")) {
                                    druhyProTabulku.get(k).setObjednano(druhyProTabulku.get(k).getObjednano() + kolObjStravnikuBezFiltru.get(i).getPocet());
                                }
                            } else {
                                druhyProTabulku.get(k).setObjednano(druhyProTabulku.get(k).getObjednano() + kolObjStravnikuBezFiltru.get(i).getPocet());
                            }
                            // Stops at the first matching kind, so an order is never added to two
                            // rows even if names repeat.
                            break;
                        }
                    }
                }

                // Step three: for each kind, the serving log is walked from newest to oldest, and
                // evCisla collects the record numbers already decided. An "N" record only marks
                // its number; a "V" record adds its getPocet to served only if its number is not
                // yet marked. So only the newest record per number decides. Example, oldest to
                // newest: V#5 x1, V#7 x2, N#5 gives served = 2, because N#5 hides V#5.
                for (int i = 0; i < druhyProTabulku.size(); i++) {  //  prochází   zpředu
                    ArrayList<Long> evCisla = new ArrayList<>();
                    for (int k = kolVydej.size() - 1; k >= 0; k--) { //  prochází   odzadu
                        if (kolVydej.get(k).getDruh().equalsIgnoreCase(druhyProTabulku.get(i).getDruh().getDruh())) {
                            if (kolVydej.get(k).getKodVydeje().equalsIgnoreCase("N")) {
                                evCisla.add(kolVydej.get(k).getEvCislo());
                            } else if (kolVydej.get(k).getKodVydeje().equalsIgnoreCase("V")) {
                                if (evCisla.size() != 0) {
                                    // Scans the marked numbers: a match breaks without counting;
                                    // reaching the last index without a match counts the serving
                                    // and marks its number.
                                    for (int a = 0; a < evCisla.size(); a++) {
                                        if (evCisla.get(a) == kolVydej.get(k).getEvCislo()) {
                                            break;
                                        }
                                        if (a == evCisla.size() - 1) {
                                            druhyProTabulku.get(i).setVydano(druhyProTabulku.get(i).getVydano() + kolVydej.get(k).getPocet());
                                            evCisla.add(kolVydej.get(k).getEvCislo());
                                            break;
                                        }
                                    }
                                } else {
                                    // With nothing marked yet, the first "V" record of this kind
                                    // always counts.
                                    druhyProTabulku.get(i).setVydano(druhyProTabulku.get(i).getVydano() + kolVydej.get(k).getPocet());
                                    evCisla.add(kolVydej.get(k).getEvCislo());
                                }
                            }
                        }
                    }
                }

                // Step four: remaining = ordered - served, so it goes negative when more portions
                // were served than ordered.
                for (int i = 0; i < druhyProTabulku.size(); i++) {
                    druhyProTabulku.get(i).setZbyva(druhyProTabulku.get(i).getObjednano() - druhyProTabulku.get(i).getVydano());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Every finished load starts at the first page with back hidden; forward appears only
            // when there are more than three rows.
            PrehlJidlaActivity.this.druhyProTabulku = druhyProTabulku;
            stranka = 0;
            vypisHodnotyDoTab();
            buttonVzad.setVisibility(View.INVISIBLE);
            if (druhyProTabulku.size() > 3) {
                buttonVpred.setVisibility(View.VISIBLE);
            } else {
                buttonVpred.setVisibility(View.INVISIBLE);
            }

            // The dialog may already be gone because the user can cancel it; cancelling the dialog
            // does not stop the task, so the table is still filled.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * Static nested class with a weak reference, so a pending message does not keep a finished
     * activity from being collected.
     */
    public static class CustomHandler extends Handler {       //handler pro ukončení aktivity
        WeakReference<PrehlJidlaActivity> ctx;

        CustomHandler(PrehlJidlaActivity activity) {
            ctx = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PrehlJidlaActivity activity = ctx.get();
            if (activity == null) return; // the screen is already gone

            // Reads the "command" string from the message's Bundle; only the value "ukoncit" acts.
            // The new View merely satisfies exitClick's parameter.
            if (msg.getData().getString("command") != null) {       //při příkazu "ukoncit" ukončí aktivitu
                if (msg.getData().getString("command").equals("ukoncit")) {
                    activity.exitClick(new View(activity));
                }
            }
        }
    }
}
