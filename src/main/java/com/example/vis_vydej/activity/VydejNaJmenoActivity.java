/*
 * Lets the operator pick a diner by name. On-screen letter buttons append to a search field, and
 * every text change rebuilds the list from MainActivity.kolStravnik, filtered by the prefix of
 * each name without diacritics, then preselects the first match. Confirming returns the chosen
 * diner's media number to the caller in the result intent under the key "selectedStr". While the
 * screen is visible the static MainActivity.vydejNaJmeno flag is true, and the window is kept
 * awake over the lock screen.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.Stravnik;
import com.example.vis_vydej.others.VydejNaJmenoListAdapter;

import java.util.ArrayList;

public class VydejNaJmenoActivity extends Activity {

    ListView listJmen;
    EditText editTextHledany;
    Button buttonOk, buttonZrusit;
    /**
     * The diner that will be returned. Every listRefresh resets it to null and then sets it
     * through the synthetic click on row 0, so it stays null only when the filter matches nobody.
     */
    Stravnik selectedStr = null;
    RelativeLayout layoutVydejNaJmeno;

    MainActivity ctx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any layout work and cleared in onStop, so the flag drops to false as soon as
        // this screen stops being visible, even before it is destroyed.
        MainActivity.vydejNaJmeno = true;
        setContentView(R.layout.activity_vydej_na_jmeno);
        layoutVydejNaJmeno = findViewById(R.id.layoutVydejNaJmeno);
        listJmen = findViewById(R.id.listJmena);
        editTextHledany = findViewById(R.id.editTextHledany);
        buttonOk = findViewById(R.id.buttonOK);
        buttonZrusit = findViewById(R.id.buttonZrusit);

        // With no system keyboard, the field's text changes only through clickSWKeyboard,
        // clickBackspace and clickDelVyhledavani.
        editTextHledany.setInputType(InputType.TYPE_NULL); // odstraní klávesnici při dotyku
        buttonZrusit.setText(MainActivity.textZpet);

        // Must run after the findViewById calls above, because it sets backgrounds on those views.
        zmenSchema();

        editTextHledany.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit, including each button press, rebuilds the adapter. listRefresh does
                // not change the text itself, so it does not fire this listener again.
                listRefresh();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // nastavení onClick na položky výpisu strávníků
        listJmen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Fired both by a user tap and by the performItemClick in listRefresh.
                // getItemAtPosition reads from the adapter, so it works even when the row view is
                // not laid out yet.
                selectedStr = (Stravnik) parent.getItemAtPosition(position);
            }
        });

        // The first fill runs with an empty field, so it shows the whole kolStravnik list.
        listRefresh();

        // These flags let the screen wake and appear over the keyguard while a name is being
        // chosen. onDestroy clears the same four flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Raised again when the screen comes back after onStop lowered the flag.
        MainActivity.vydejNaJmeno = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainActivity.vydejNaJmeno = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow()
                .clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Appends the pressed button's label. For example, field "NOV" plus button "A" gives "NOVA",
     * and setText then triggers the refresh. The view must be a Button, or the cast fails.
     */
    public void clickSWKeyboard(View view) {
        String s = editTextHledany.getText().toString();
        String pismeno = ((Button) view).getText().toString();
        editTextHledany.setText(s + pismeno);
    }

    /**
     * Drops the last character. The length check keeps an empty field untouched, which avoids
     * substring(0, -1).
     */
    public void clickBackspace(View view) {
        if (editTextHledany.getText().toString().length() > 0) {

            editTextHledany.setText(editTextHledany.getText()
                    .toString()
                    .substring(
                            0,
                            editTextHledany.getText().toString()
                                    .length() - 1));
        }
    }

    /**
     * Clearing the field triggers a refresh that shows the full list again.
     */
    public void clickDelVyhledavani(View view) {
        editTextHledany.setText("");
    }

    /**
     * Does nothing while no diner is selected, for example when the filter matched nobody.
     */
    public void clickVydejNaJmeno(View view) {
        if (selectedStr != null) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedStr", selectedStr.getCisloMedia());
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        }
    }

    public void clickStorno(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    // obnoví seznam strávníků podle hledaného textu a vybere první položku
    public void listRefresh() {
        // Cleared first so that a diner from the previous filter cannot be returned if the new
        // list is empty.
        selectedStr = null;
        ArrayList<Stravnik> filtrovaniStrav;

        // An empty search uses the shared MainActivity.kolStravnik list directly; any other text
        // goes through the prefix filter.
        if (editTextHledany.getText().toString().equals(""))
            filtrovaniStrav = MainActivity.kolStravnik;
        else
            filtrovaniStrav = filtrujStravniky(editTextHledany.getText()
                    .toString());

        Stravnik[] stravnici = filtrovaniStrav
                .toArray(new Stravnik[filtrovaniStrav.size()]);

        VydejNaJmenoListAdapter adapter = new VydejNaJmenoListAdapter(this,
                stravnici, editTextHledany.getText().toString());

        listJmen.setAdapter(adapter);

        // Runs only when something matched. Sound is muted around the synthetic click, so the
        // automatic selection of row 0 makes no click sound.
        if (stravnici.length > 0) {
            listJmen.setSoundEffectsEnabled(false); // vypne zvukový efekt výběru
            // položky

            listJmen.performItemClick(listJmen.getChildAt(0), 0,
                    listJmen.getAdapter().getItemId(0)); // vybere první položku
            listJmen.setSoundEffectsEnabled(true); // zvukový efekt výběru položky
            // zpět zapne
        }

        // Focus stays on the field and the caret moves to its end, so the caret sits after the
        // last letter typed.
        editTextHledany.requestFocus();
        editTextHledany.setSelection(editTextHledany.getText().length());
    }

    /**
     * Keeps kolStravnik order and uses a case-sensitive String.startsWith on the diacritic-free
     * name. For example, "NO" matches "NOVAK" but not "KNOT" or "novak". An empty prefix would
     * match everyone, but listRefresh never passes one.
     */
    public ArrayList<Stravnik> filtrujStravniky(String hledany) {
        ArrayList<Stravnik> stravnici = new ArrayList<>();

        for (int i = 0; i < MainActivity.kolStravnik.size(); i++) {
            if (MainActivity.kolStravnik.get(i).getJmenoBezDiakritiky().startsWith(hledany))
                stravnici.add(MainActivity.kolStravnik.get(i));
        }
        return stravnici;
    }

    /**
     * Applies the current MainActivity.schemaAktualni images and button text colour.
     * invalidateViews forces the visible list rows to redraw.
     */
    public void zmenSchema() {
        layoutVydejNaJmeno.setBackground(MainActivity.schemaAktualni.getImgVydej043());
        buttonOk.setBackground(MainActivity.schemaAktualni.getImgBjidlo());
        buttonZrusit.setBackground(MainActivity.schemaAktualni.getImgZrusit());
        buttonOk.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        buttonZrusit.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        listJmen.invalidateViews();
    }

}
