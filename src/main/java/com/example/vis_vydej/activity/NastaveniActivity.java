/*
 * Settings menu screen that opens the appearance or sound sub-screen for a result and passes what
 * they return back to its own caller. While it exists it keeps MainActivity.nastaveni raised, and
 * it lowers the flag in onDestroy. On creation it styles itself from MainActivity.schemaAktualni
 * and the shared texts. If it was started with a "Spust" extra of 1, 2 or 3, it opens the
 * appearance screen at once and passes the same value on. Appearance results 1–3 are forwarded
 * unchanged, and a sound result of 1 is forwarded as 4.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.vis_vydej.R;

public class NastaveniActivity extends Activity {

    Button buttonVzhled;
    Button buttonZvuk;
    Button buttonZrusit;

    TextView textLabel;

    /**
     * Launch mode read from the "Spust" extra. 0 (the default) only shows the menu, and 1–3 jump
     * straight to the appearance screen.
     */
    int spust = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastaveni);
        //get Spust data
        spust = getIntent().getIntExtra("Spust", 0);
        Log.e("nastaveni prijem", spust + "");

        // Raised here and lowered again in onDestroy, so it stays true for this screen's lifetime.
        MainActivity.nastaveni = true;

        buttonZrusit = (Button) findViewById(R.id.buttonZrusit);
        buttonVzhled = (Button) findViewById(R.id.buttonVzhled);
        buttonZvuk = (Button) findViewById(R.id.buttonZvuk);

        textLabel = (TextView) findViewById(R.id.textLabel);

        // Must run after the findViewById calls above, because both methods write to those fields.
        zmenSchema();
        nastavTexty();

        // Each branch hands its own value on, so the appearance screen knows which result its Back
        // button returns. For example, spust 2 makes its Back return 3, which onActivityResult
        // forwards as 3.
        if (spust == 1) {
            Intent intent = new Intent(this, NastaveniVzhleduActivity.class);
            intent.putExtra("Spust", 1);
            startActivityForResult(intent, 0);
        }
        else if (spust == 2) {
            Intent intent = new Intent(this, NastaveniVzhleduActivity.class);
            intent.putExtra("Spust", 2);
            startActivityForResult(intent, 0);
        }
        else if (spust == 3) {
            Intent intent = new Intent(this, NastaveniVzhleduActivity.class);
            intent.putExtra("Spust", 3);
            startActivityForResult(intent, 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        MainActivity.nastaveni = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("nastaveniAct", resultCode + "");
        if (requestCode == 0) {
            if (resultCode == 1) {
                setResult(1);
                finish();
            }
            if (resultCode == 2) {
                setResult(2);
                finish();
            }
            if (resultCode == 3) {
                setResult(3);
                finish();
            }
        }

        if (requestCode == 1) {
            if (resultCode == 1) {
                setResult(4);
                finish();
            }
        }
    }
    

    public void otevriNastaveniVzhledu(View view) {
        // No "Spust" extra is sent, so the appearance screen falls back to 1, and picking a scheme
        // there comes back here as result 1.
        Intent intent = new Intent(this, NastaveniVzhleduActivity.class);
        startActivityForResult(intent, 0);
    }

    public void otevriNastaveniZvuku(View view) {
        Intent intent = new Intent(this, NastaveniZvukuActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Applies the current scheme's background image, heading and button text colours, and button
     * images.
     */
    public void zmenSchema() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutNastaveniAct);

        layout.setBackground(MainActivity.schemaAktualni.getImgVydej143());

        textLabel.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        buttonZrusit.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        buttonVzhled.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        buttonZvuk.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());

        buttonZrusit.setBackground(MainActivity.schemaAktualni.getImgZrusit());
        buttonVzhled.setBackground(MainActivity.schemaAktualni.getImgBjidlo());
        buttonZvuk.setBackground(MainActivity.schemaAktualni.getImgBjidlo());



    }

    public void nastavTexty() {
        buttonZrusit.setText(MainActivity.textZpet);
        buttonVzhled.setText(MainActivity.textMotivy);
        buttonZvuk.setText(MainActivity.textZvuky);
        textLabel.setText(MainActivity.textNastaveni);
    }

    //set result -1 and exit activity
    public void exitClick(View view) {
        // Logs the press through MainActivity.zapisProtokol with level 'D' before returning -1.
        MainActivity.zapisProtokol("Stisknuto tla\u010d\u00edtko \"Zp\u011bt\"", 'D');
        setResult(-1);
        finish();
    }
}
