/*
 * Sound-set picker. It lists MainActivity.kolSadyZvuku and highlights the current set. When a
 * different set is picked, it plays that set's test sound on the shared MainActivity.mp player and
 * then asks for confirmation in a dialog. The dialog is opened only from the player's onPrepared
 * callback, so when the test file cannot be opened, no dialog appears. Confirming writes the set's
 * directory name to the settings file under "sadazvuku", makes the set current and finishes with
 * result 1, which NastaveniActivity turns into 4. Declining re-selects the current row at
 * poziceAktualni.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.data.SadaZvuku;
import com.example.vis_vydej.others.NastaveniZvukuListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class NastaveniZvukuActivity extends Activity {

    Button buttonZrusit;

    TextView textLabel;

    SadaZvuku vybranaSada;

    /**
     * Holds this activity so the anonymous listener and dialog classes can build the dialog and
     * call finish.
     */
    NastaveniZvukuActivity ctx;

    ListView listView;

    /**
     * Index of the current set in the list, used to restore the selection when the dialog is
     * declined. It stays 0 if no set matches.
     */
    int poziceAktualni = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastaveni_zvuku);

        ctx = this;

        listView = (ListView) findViewById(R.id.listViewNastaveni);
        textLabel = (TextView) findViewById(R.id.textLabel);
        buttonZrusit = (Button) findViewById(R.id.buttonZrusit);

        MainActivity.nastaveni = true;

        zmenSchema();
        nastavTexty();

        ArrayList<SadaZvuku> kolSadaZvukuProZobrazeni = new ArrayList<>();


        Log.e("log", "1");
        kolSadaZvukuProZobrazeni.addAll(MainActivity.kolSadyZvuku);
        Log.e("log", "2");

        listView.setAdapter(new NastaveniZvukuListAdapter(
                NastaveniZvukuActivity.this, kolSadaZvukuProZobrazeni.toArray(new SadaZvuku[kolSadaZvukuProZobrazeni.size()])));

        Log.e("log", "3" + MainActivity.sadaZvukuAktualni);
        // Sets match by directory name plus description, and the first match wins.
        for (int i = 0; i < kolSadaZvukuProZobrazeni.size(); i++) {
            Log.e("log"+kolSadaZvukuProZobrazeni.get(i).getNazevAdresare()+MainActivity.sadaZvukuAktualni.getNazevAdresare(), "4"+kolSadaZvukuProZobrazeni.get(i).getPopis()+MainActivity.sadaZvukuAktualni.getPopis());

            //-----POROVNAVAT JMENO ADRESAR+POPIS-----
            if (kolSadaZvukuProZobrazeni.get(i).getNazevAdresare().equals(MainActivity.sadaZvukuAktualni.getNazevAdresare()) &&
                    kolSadaZvukuProZobrazeni.get(i).getPopis().equals(MainActivity.sadaZvukuAktualni.getPopis())) {
                // nastavit pozici, na ktere je vybrana sada zvuku
                poziceAktualni = i;

                // Simulated click with sound off. It happens before the listener is attached at
                // the end of onCreate, so it only marks the row and does not request a change.
                listView.setSoundEffectsEnabled(false);
                listView.performItemClick(listView.getChildAt(i),i,listView.getAdapter().getItemId(i));
                listView.setSoundEffectsEnabled(true);
                break;
            }

        }

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Kept in a field so the decline branch of the dialog can detach it and attach it again.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // ulozeni vybrane sady zvuku
            vybranaSada = (SadaZvuku) parent.getItemAtPosition(position);

            // kdyz je vybrana stejna sada zvuku jako aktualni, tak nic nedelat
            if (vybranaSada.getNazevAdresare().equals(MainActivity.sadaZvukuAktualni.getNazevAdresare()) &&
                    vybranaSada.getPopis().equals(MainActivity.sadaZvukuAktualni.getPopis())) {
                return;
            }

            pozadavekZmenSaduZvuku();
        }
    };


    // pozaduj a uloz nastaveni z vybrane sady zvuku
    public void pozadavekZmenSaduZvuku() {

        Log.e("nastaveniZvuku", "1");

        // The player is created on first use. An existing one is stopped if playing and then
        // reset, because a new data source can only be set on a player in the idle state that
        // reset returns it to.
        if (MainActivity.mp == null) {
            // inicializuj prehravac
            while (MainActivity.mp == null) {
                MainActivity.mp = new MediaPlayer();
            }
        }
        else {
            // uvolni zdroje pokud se momentalne prehrava nejaky zvuk
            if (MainActivity.mp.isPlaying()) {
                MainActivity.mp.stop();
            }
            MainActivity.mp.reset();
        }

        // priprav zvuk podle toho, jaka je vybrana sada zvuku
        File fileTest;
        // jePipani picks the test-tone file name or the test-sound file name. Both are resolved as
        // cestaSD + "/Vydej/Zvuky/" + directory name + "/" + file name.
        if (vybranaSada.jePipani()) {
            //pustit tricatku pipani
            fileTest = new File(MainActivity.cestaSD + "/Vydej/Zvuky/" + vybranaSada.getNazevAdresare() + "/" + MainActivity.testovaciTonSady);
        }
        else {
            //pustit tricatku zvuk
            fileTest = new File(MainActivity.cestaSD + "/Vydej/Zvuky/" + vybranaSada.getNazevAdresare() + "/" + MainActivity.testovaciZvukSady);
        }
        FileInputStream fisTest;
        try {
            fisTest = new FileInputStream(fileTest);
            // The player is given the file descriptor, and the stream is closed once setDataSource
            // has returned.
            MainActivity.mp.setDataSource(fisTest.getFD());
            fisTest.close();
            MainActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts and the confirmation dialog opens only after preparation succeeds.
            MainActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    spustDialogZmenyZvuku();
                }
            });
            // Returns at once, and preparation continues in the background until onPrepared fires.
            MainActivity.mp.prepareAsync();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("nastaveniZvuku", "not found");
            //resetovat prehravac pokud se nepodarilo spustit zvuk
            MainActivity.mp.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    //set result -1 and exit activity
    public void exitClick(View view) {
        MainActivity.zapisProtokol("Stisknuto tla\u010d\u00edtko \"Zp\u011bt\"", 'D');
        // NastaveniActivity handles only result 1 for this screen, so -1 leaves the settings menu
        // open.
        setResult(-1);
        finish();
    }


    public void zmenSchema() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutNastaveniZvuku);
        layout.setBackground(MainActivity.schemaAktualni.getImgVydej143());

        textLabel.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        buttonZrusit.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        buttonZrusit.setBackground(MainActivity.schemaAktualni.getImgZrusit());

        listView.invalidateViews();
    }

    public void nastavTexty() {
        buttonZrusit.setText(MainActivity.textZpet);
        textLabel.setText(MainActivity.textNastaveniZvuku);
    }


    // zobrazi dialog pro potvrzeni zmeny sady zvuku
    public void spustDialogZmenyZvuku() {
        // inicializuj a jmenuj vlakno
        Thread threadSpustDialogSoundChange = new Thread() {
            @Override
            public void run() {

                // dialog se vytvari na UI vlakne
                runOnUiThread(new Runnable() {
                    public void run() {

                        // urcuj, co udelat, kdyz kliknu na ano nebo ne
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                    // vyhovena podminka, odesli soubor nastaveni na zapis
                                    case DialogInterface.BUTTON_POSITIVE:

                                        //zapis soubor s nastavenim
                                        MainActivity.metody.aktualizujSouborNastaveni("sadazvuku", vybranaSada.getNazevAdresare());

                                        //aktualizuj promennou
                                        MainActivity.sadaZvukuAktualni = vybranaSada;

                                        setResult(1);
                                        ctx.finish();

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        // znovu klikni na aktualni sadu zvuku aby v seznamu bylo vybrano aktualni nastaveni
                                        listView.setOnItemClickListener(null);
                                        listView.setSoundEffectsEnabled(false);

                                        //vyzobrani z vybrane pozice znazorneni vybrani
                                        listView.performItemClick(
                                                listView.getChildAt(poziceAktualni),
                                                poziceAktualni,
                                                listView.getAdapter().getItemId(poziceAktualni)
                                        );
                                        listView.setSoundEffectsEnabled(true);
                                        listView.setOnItemClickListener(itemClickListener);

                                        break;
                                }
                            }
                        };


                        // urdi layout dialogu, co bude v dialogu zobrazovat (ano, ne), a pous nasledujici dialog akci
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage(MainActivity.textZmenitSaduZvuku).setPositiveButton(MainActivity.textAno, dialogClickListener)
                                .setNegativeButton(MainActivity.textNe, dialogClickListener);

                        //nastav, aby sel dialog zavrit pouze pres ano nebo ne
                        builder.setCancelable(false);


                        final AlertDialog dialog = builder.create();
                        //set text size
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(20);

                                Button bnPozitive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                bnPozitive.setTextSize(18);
                                bnPozitive.setPadding(0, 19, 0, 19);

                                Button bnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                bnNegative.setTextSize(18);
                                bnNegative.setPadding(0, 19, 0, 19);
                            }
                        });

                        // vypni ztmaveni pozadi za dialogem
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                        //zobraz dialog
                        dialog.show();
                    }
                });
            }
        };

        //nastav nazev vlakna a spust
        threadSpustDialogSoundChange.setName("dialogSoundChangeThread");
        threadSpustDialogSoundChange.start();
    }


}
