/*
 * Appearance (scheme) picker. It lists the default scheme followed by MainActivity.kolSchemata and
 * highlights the current one. Picking a different scheme makes it MainActivity.schemaAktualni,
 * keeps the previous one in navratoveSchema, and finishes with spust as the result code. Two
 * schemes count as the same when both their directory name and description match. Back returns 3
 * when the screen was started with spust 2 or 3, and -1 otherwise.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.Schema;
import com.example.vis_vydej.others.NastaveniVzhleduListAdapter;

import java.util.ArrayList;

public class NastaveniVzhleduActivity extends Activity {

    Button buttonZrusit;

    TextView textLabel;

    ListView listView;

    Schema vybraneSchema;

    /**
     * Result code returned when a scheme is chosen. It is read from the "Spust" extra and is 1
     * when that extra is missing.
     */
    int spust = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastaveni_vzhledu);

        listView = (ListView) findViewById(R.id.listViewNastaveni);
        textLabel = (TextView) findViewById(R.id.textLabel);
        buttonZrusit = (Button) findViewById(R.id.buttonZrusit);

        spust = getIntent().getIntExtra("Spust", 1);
        Log.e("nastaveni vzhledu",  spust + "");

        // Raised here and never lowered by this screen.
        MainActivity.nastaveni = true;

        zmenSchema();
        nastavTexty();

        ArrayList<Schema> kolSchemataProZobrazeni = new ArrayList<>();

        // The default scheme always sits at index 0, ahead of the loaded schemes, so list
        // positions match the indices j in the loop below.
        kolSchemataProZobrazeni.add(MainActivity.defaultSchema);

        kolSchemataProZobrazeni.addAll(MainActivity.kolSchemata);


        listView.setAdapter(new NastaveniVzhleduListAdapter(
                NastaveniVzhleduActivity.this, kolSchemataProZobrazeni.toArray(new Schema[kolSchemataProZobrazeni.size()])));



        //vyzobrani z vybrane pozice znazorneni vybrani
        int j;
        // Highlights the current scheme by simulating a click on its row, with sound effects off
        // so no click is heard. This runs before setOnItemClickListener, so the simulated click
        // does not start a scheme change. The first match ends the loop.
        for (j = 0; j < kolSchemataProZobrazeni.size(); j++) {
            //-----POROVNAVAT JMENO ADRESAR+POPIS-----
            if (kolSchemataProZobrazeni.get(j).getNazevAdresare().equals(MainActivity.schemaAktualni.getNazevAdresare()) &&
                    kolSchemataProZobrazeni.get(j).getPopis().equals(MainActivity.schemaAktualni.getPopis())) {
                listView.setSoundEffectsEnabled(false);
                listView.performItemClick(listView.getChildAt(j), j, listView.getAdapter().getItemId(j));
                listView.setSoundEffectsEnabled(true);
                break;
            }
        }

        //clicky pozadavky na zmenu schematu
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //ulozeni vybraneho schematu
                vybraneSchema = (Schema) parent.getItemAtPosition(position);


               // Choosing the scheme that is already current does nothing, and the screen stays
               // open.
               if (vybraneSchema.getNazevAdresare().equals(MainActivity.schemaAktualni.getNazevAdresare()) &&
                       vybraneSchema.getPopis().equals(MainActivity.schemaAktualni.getPopis())) {
                   return;
               }
                // The outgoing scheme is saved before it is overwritten on the next line.
                MainActivity.navratoveSchema = MainActivity.schemaAktualni;

                //vybrana polozka je to, co klik
                MainActivity.schemaAktualni = vybraneSchema;

                pozadavekZmenSchema();
            }
        });
    }

    //vrati spust jako vysledek a ukonci aktivitu
    public void pozadavekZmenSchema() {
        // For example, started from the menu button with no extra gives result 1, and started with
        // Spust 3 gives 3. NastaveniActivity forwards either value unchanged.
        setResult(spust);
        Log.e("spust",  spust + "");
        finish();

    }

    //set result -1 and exit activity
    public void exitClick(View view) {
        MainActivity.zapisProtokol("Stisknuto tla\u010d\u00edtko \"Zp\u011bt\"", 'D');

        // Started with spust 2 or 3, Back returns 3, which the settings menu forwards and then
        // finishes. Otherwise -1 leaves the menu open.
        if (spust == 3 || spust == 2) {
            setResult(3);
        }
        else {
            setResult(-1);
        }
        finish();
    }

    public void zmenSchema() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutNastaveniVzhledu);
        layout.setBackground(MainActivity.schemaAktualni.getImgVydej143());

        textLabel.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        buttonZrusit.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        buttonZrusit.setBackground(MainActivity.schemaAktualni.getImgZrusit());

        // Asks the list to redraw its visible rows.
        listView.invalidateViews();
    }

    public void nastavTexty() {
        buttonZrusit.setText(MainActivity.textZpet);
        textLabel.setText(MainActivity.textNastaveniVzhledu);
    }



}
