/*
 * Service screen of the terminal. An operator can change the stored service and pause chip
 * numbers, either typed or read from a presented chip, change the login name and password, and see
 * the clock, corrected time, version and IP address. When the extra "zCipu" is false, the content
 * stays hidden behind a login dialog with its own on-screen keyboard. Changes go through
 * MainActivity's settings methods and are followed by a "nactiInfo" message to
 * MainActivity.finishHandler so the main screen reloads them. Chip reads arrive as messages on the
 * static finishHandler, and a background thread refreshes the clock and IP text every half second
 * until onDestroy interrupts it.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vis_vydej.R;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Command;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeoutException;

public class ServisActivity extends Activity {


    LinearLayout celyLayout;
    EditText editTextPozastCip, editTextServisCip;
    EditText editTextJmeno, editTextHeslo, editTextHesloPotv;
    TextView textCas,textIP;
    /**
     * Chip-capture modes: the two button handlers keep nacistCipServis and nacistCipPozast
     * mutually exclusive, and CustomHandler clears each one after storing a chip.
     */
    boolean nacistCipPozast = false;
    boolean nacistCipServis = false;
    Thread hodinyThread;
    /**
     * Filled later by getEthIP's root shell command; it stays empty if the command fails or prints
     * no line containing "mask".
     */
    public String ethIP = "";

    /**
     * Refresh period for the IP text. The clock loop refreshes when countIPObnoveni is 0 and
     * resets it once it passes obnoveniIPSec*2, so with 4 the counter runs 0..8 and the IP is
     * re-read every 9 ticks of 500 ms, i.e. every 4.5 s.
     */
    long obnoveniIPSec = 4l;
    long countIPObnoveni = 0l;

    /**
     * Static so other components can post chip numbers or an "ukoncit" command here; each onCreate
     * replaces it with a handler bound to the new instance.
     */
    public static CustomHandler finishHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servis_activity);
        finishHandler = new CustomHandler(this);
        celyLayout = (LinearLayout) findViewById(R.id.mainlayout);
        textCas = (TextView) findViewById(R.id.textCas);
        textIP = (TextView) findViewById(R.id.textIP);
        editTextPozastCip = (EditText) findViewById(R.id.editTextPozastCip);
        editTextServisCip = (EditText) findViewById(R.id.editTextServisCip);
        editTextJmeno = (EditText) findViewById(R.id.editTextJmeno);
        editTextHeslo = (EditText) findViewById(R.id.editTextHeslo);
        editTextHesloPotv = (EditText) findViewById(R.id.editTextHesloPotv);

        // The clock thread starts before the login dialog, so time and IP keep updating even while
        // the content is hidden.
        OdpocetHodin casovacHodiny = new OdpocetHodin();
        hodinyThread = new Thread(casovacHodiny);
        hodinyThread.setName("servisClockThread");
        hodinyThread.start();

        // Lets the screen show over the lock screen, wake the display and stay on; onDestroy
        // clears the same flags.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // getExtras() must be non-null here, so the caller has to pass the "zCipu" extra. When it
        // is false, celyLayout stays hidden until the login dialog succeeds.
        if (!this.getIntent().getExtras().getBoolean("zCipu")) {
            spustKodDialog();
            celyLayout.setVisibility(View.GONE);

            // A missing settings file is only reported by a toast; the login dialog stays open
            // regardless.
            if (MainActivity.nactiNastaveni() == null) {
                Toast.makeText(this, "CHYBA - Není možno nelézt soubor s daty pro přihlášení !!!", Toast.LENGTH_LONG).show();
            }
        }

        // Starts the eth0 lookup once; its result is only picked up at the clock loop's next IP
        // refresh.
        getEthIP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the clock loop: the sleep throws, the catch re-sets the flag, and the
        // while condition then stops.
        if (hodinyThread != null) {
            hodinyThread.interrupt();
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Leaves with RESULT_OK, whereas ukoncitAplikaci calls vytvorPreruseni first and returns
     * RESULT_CANCELED, so the caller can tell the two exits apart.
     */
    public void ukoncitServis(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public void ukoncitAplikaci(View view) {
        MainActivity.metody.vytvorPreruseni();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Stores the typed pause chip under "pozastavenicip" only when the settings load and the field
     * is not empty; otherwise it just clears the field and reports "no change" in the hint. After
     * saving, the "nactiInfo" message makes MainActivity reload its data.
     */
    public void ulozPoz(View view) {
        Properties props = MainActivity.nactiNastaveni();
        if (props != null && !editTextPozastCip.getText().toString().equals("")) {
            MainActivity.ulozNastaveni(props, "pozastavenicip", editTextPozastCip.getText().toString());
            editTextPozastCip.setText("");
            editTextPozastCip.setHint("Číslo čipu změněno");

            Message myMessage = new Message();
            Bundle myBundle = new Bundle();
            myBundle.putString("command", "nactiInfo");
            myMessage.setData(myBundle);
            MainActivity.finishHandler.sendMessage(myMessage);


        } else {
            editTextPozastCip.setText("");
            editTextPozastCip.setHint("Číslo čipu nezměněno");
        }
    }

    /**
     * Same flow as ulozPoz for the service chip, saved under "servisnicip".
     */
    public void ulozServis(View view) {
        Properties props = MainActivity.nactiNastaveni();
        if (props != null && !editTextServisCip.getText().toString().equals("")) {
            MainActivity.ulozNastaveni(props, "servisnicip", editTextServisCip.getText().toString());
            editTextServisCip.setText("");
            editTextServisCip.setHint("Číslo čipu změněno");

            Message myMessage = new Message();
            Bundle myBundle = new Bundle();
            myBundle.putString("command", "nactiInfo");
            myMessage.setData(myBundle);
            MainActivity.finishHandler.sendMessage(myMessage);


        } else {
            editTextServisCip.setText("");
            editTextServisCip.setHint("Číslo čipu nezměněno");
        }
    }

    /**
     * Arms capture of the next presented chip as the service chip. If pause capture was armed, it
     * is cancelled and its hint cleared, so only one mode is active when CustomHandler receives a
     * chip number.
     */
    public void nacistCipServis(View view) {
        if (!nacistCipPozast) {
            nacistCipServis = true;
            editTextServisCip.setHint("Přiložte čip pro uložení");
        } else {
            nacistCipPozast = false;
            editTextPozastCip.setHint("");
            nacistCipServis = true;
            editTextServisCip.setHint("Přiložte čip pro uložení");
        }
    }

    /**
     * Mirror of nacistCipServis for the pause chip.
     */
    public void nacistCipPozast(View view) {
        if (!nacistCipServis) {
            nacistCipPozast = true;
            editTextPozastCip.setHint("Přiložte čip pro uložení");
        } else {
            nacistCipServis = false;
            editTextServisCip.setHint("");
            nacistCipPozast = true;
            editTextPozastCip.setHint("Přiložte čip pro uložení");
        }
    }


    /**
     * Checks name, then password, then confirmation, stopping at the first empty one with a hint
     * in that field. A mismatch clears both password fields. Name and password are then saved with
     * ulozInfo, and each call loads the settings again through nactiNastaveni; a "nactiInfo"
     * message then makes MainActivity take them over.
     */
    public void ulozUdaje(View view) {
        if (editTextJmeno.getText().toString().equals("")) {
            editTextJmeno.setHint("Prázdné !!!");
            return;
        }
        if (editTextHeslo.getText().toString().equals("")) {
            editTextHeslo.setHint("Prázdné !!!");
            return;
        }
        if (editTextHesloPotv.getText().toString().equals("")) {
            editTextHesloPotv.setHint("Prázdné !!!");
            return;
        }

        if (!editTextHesloPotv.getText().toString().equals(editTextHeslo.getText().toString())) {
            editTextHeslo.setHint("Hesla se neshodují");
            editTextHeslo.setText("");
            editTextHesloPotv.setText("");
            editTextHesloPotv.setHint("");
            return;
        }

        if (MainActivity.nactiNastaveni() != null) {
            MainActivity.ulozInfo(MainActivity.nactiNastaveni(), "prihlasjmeno", editTextJmeno.getText().toString());
            MainActivity.ulozInfo(MainActivity.nactiNastaveni(), "prihlasheslo", editTextHeslo.getText().toString());
            editTextJmeno.setText("");
            editTextHeslo.setText("");
            editTextHeslo.setHint("");
            editTextHesloPotv.setText("");
            editTextHesloPotv.setHint("");
            editTextJmeno.setHint("Údaje změněny");

            Message myMessage = new Message();
            myMessage.getData().putString("command", "nactiInfo");
            MainActivity.finishHandler.sendMessage(myMessage);
        } else {
            editTextJmeno.setText("");
            editTextHeslo.setText("");
            editTextHeslo.setHint("");
            editTextHesloPotv.setText("");
            editTextHesloPotv.setHint("");
            editTextJmeno.setHint("Údaje nelze změnit - chyba souboru");
        }
    }

    /**
     * Hides the soft keyboard when the background is tapped while a text field has focus;
     * editTextJmeno's window token serves for any field because they all share this window.
     */
    public void clickNaPlochu(View view) {
        if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextJmeno.getWindowToken(), 0);
        }
    }

    /**
     * Shows the login values currently held in MainActivity. The Ok listener is empty, so Ok only
     * closes the dialog, and setCancelable(false) makes it the sole way out.
     */
    public void zobrazUdaje(View view) {
        AlertDialog.Builder udajeDialog = new AlertDialog.Builder(this);
        udajeDialog.setTitle("Současné přihlašovací údaje:");
        udajeDialog.setMessage("Jméno: " + MainActivity.prihlasJmeno + "  Heslo: " + MainActivity.prihlasHeslo)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertUdaje = udajeDialog.create();
        alertUdaje.show();
    }

    /**
     * Runs "ifconfig eth0" in a root shell through RootTools. Output arrives line by line in
     * output(), so ethIP is set some time after this method returns, and the last matching line
     * wins. If the root shell is denied or times out, the exception is only printed and ethIP
     * keeps its previous value.
     */
    public void getEthIP() {
        Command myCommand = new Command(0, "ifconfig eth0") {
            @Override
            public void output(int id, String line) {
                // the address sits between column 9 and the "mask" keyword
                int mask = line.indexOf("mask");
                // Skips lines without "mask" (index -1) and lines that are too short, so substring
                // never throws. For example, with "mask" at index 25 it takes characters 9 to 24,
                // including any space before "mask".
                if (line.length() > 9 && 9 <= mask) {
                    ethIP = line.substring(9, mask);
                }
            }

            @Override
            public void commandCompleted(int id, int exitcode) {
            }

            @Override
            public void commandOutput(int id, String line) {
            }

            @Override
            public void commandTerminated(int id, String reason) {
            }
        };
        try {
            RootTools.getShell(true).add(myCommand);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (RootDeniedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts the Wi-Fi IP int to dotted text. On little-endian hardware the bytes are swapped
     * first: 0x0500A8C0 becomes 0xC0A80005, whose bytes C0 A8 00 05 read as 192.168.0.5. An int of
     * 0 gives a one-byte array, which getByAddress rejects, so null is returned and the clock loop
     * falls back to ethIP.
     */
    public String getIP() {
        String address = null;
        WifiManager myWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        int ipAddress = myWifiInfo.getIpAddress();

        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }

        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        try {
            address = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            Log.e("WIFIIP", "Unable to get host address.");
        }
        return address;
    }


    /**
     * Same conversion as getIP, but returns only whether getByAddress accepted the bytes; the
     * address string is discarded.
     */
    public boolean jeWiFi() {
        boolean myJeWiFi = false;

        String address = null;
        WifiManager myWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        int ipAddress = myWifiInfo.getIpAddress();

        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }

        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        try {
            address = InetAddress.getByAddress(ipByteArray).getHostAddress();
            myJeWiFi = true;
        } catch (UnknownHostException ex) {
            Log.e("WIFIIP", "Unable to get host address.");
            myJeWiFi = false;
        }
        return myJeWiFi;
    }




    /**
     * Builds the login dialog with a custom keyboard inflated from R.layout.keyboard, since
     * onCreate keeps the system keyboard hidden. The two EditTexts are neither focusable nor
     * clickable, so text reaches them only through the key listeners, and the checked radio button
     * chooses which field receives keys.
     */
    private void spustKodDialog() {
        AlertDialog.Builder prihlDialog = new AlertDialog.Builder(this);
        final EditText textJm = new EditText(this);
        final EditText textHe = new EditText(this);

        final ScrollView sv = new ScrollView(this);
        final LinearLayout layout = new LinearLayout(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View klavesnice = inflater.inflate(R.layout.keyboard, null);

        final Button numKeys[] = {
                (Button) klavesnice.findViewById(R.id.button0), (Button) klavesnice.findViewById(R.id.buttonOK), (Button) klavesnice.findViewById(R.id.button2),
                (Button) klavesnice.findViewById(R.id.buttonDel), (Button) klavesnice.findViewById(R.id.button4), (Button) klavesnice.findViewById(R.id.button5),
                (Button) klavesnice.findViewById(R.id.button6), (Button) klavesnice.findViewById(R.id.button7), (Button) klavesnice.findViewById(R.id.button8),
                (Button) klavesnice.findViewById(R.id.button9)};
        final Button klavesyAlph[] = {
                (Button) klavesnice.findViewById(R.id.buttonA2),
                (Button) klavesnice.findViewById(R.id.buttonB2),
                (Button) klavesnice.findViewById(R.id.buttonC2),
                (Button) klavesnice.findViewById(R.id.buttonD2),
                (Button) klavesnice.findViewById(R.id.buttonE2),
                (Button) klavesnice.findViewById(R.id.buttonF2),
                (Button) klavesnice.findViewById(R.id.buttonG2),
                (Button) klavesnice.findViewById(R.id.buttonH2),
                (Button) klavesnice.findViewById(R.id.buttonI2),
                (Button) klavesnice.findViewById(R.id.buttonJ2),
                (Button) klavesnice.findViewById(R.id.buttonK2),
                (Button) klavesnice.findViewById(R.id.buttonL2),
                (Button) klavesnice.findViewById(R.id.buttonM2),
                (Button) klavesnice.findViewById(R.id.buttonN2),
                (Button) klavesnice.findViewById(R.id.buttonO2),
                (Button) klavesnice.findViewById(R.id.buttonP2),
                (Button) klavesnice.findViewById(R.id.buttonQ),
                (Button) klavesnice.findViewById(R.id.buttonR2),
                (Button) klavesnice.findViewById(R.id.buttonS2),
                (Button) klavesnice.findViewById(R.id.buttonT2),
                (Button) klavesnice.findViewById(R.id.buttonU2),
                (Button) klavesnice.findViewById(R.id.buttonV2),
                (Button) klavesnice.findViewById(R.id.buttonW2),
                (Button) klavesnice.findViewById(R.id.buttonX2),
                (Button) klavesnice.findViewById(R.id.buttonY2),
                (Button) klavesnice.findViewById(R.id.buttonZ2)};
        final RadioButton jmeno = (RadioButton) klavesnice.findViewById(R.id.radio0);
        final RadioButton heslo = (RadioButton) klavesnice.findViewById(R.id.radio1);
        final Button buttonBS = (Button) klavesnice.findViewById(R.id.buttonBS);
        final Button buttonCase = (Button) klavesnice.findViewById(R.id.buttonCase);
        // Appends the pressed button's label to the field chosen by the radio buttons; with
        // neither checked, the key is ignored.
        View.OnClickListener oclKey = new View.OnClickListener() {
            public void onClick(View v) {
                if (jmeno.isChecked()) {
                    textJm.append(((Button) v).getText());
                } else if (heslo.isChecked()) {
                    textHe.append(((Button) v).getText());
                }
            }
        };
        // Removes the last character of the selected field and does nothing when that field is
        // empty.
        View.OnClickListener oclBS = new View.OnClickListener() {
            public void onClick(View v) {
                if (jmeno.isChecked()) {
                    if (textJm.getText().toString().length() > 0) {
                        textJm.setText(textJm.getText().toString().substring(0, textJm.getText().toString().length() - 1));
                    }
                } else if (heslo.isChecked()) {
                    if (textHe.getText().toString().length() > 0) {
                        textHe.setText(textHe.getText().toString().substring(0, textHe.getText().toString().length() - 1));
                    }
                }
            }
        };
        // Toggles the case of all letter keys based on the first key. A character below '`' (ASCII
        // 96) is an uppercase letter, so "A" (65) turns every key lowercase and "a" (97) turns
        // them all uppercase.
        View.OnClickListener oclCase = new View.OnClickListener() {
            public void onClick(View v) {
                if (klavesyAlph[0].getText().charAt(0) < '`') {
                    for (int i = 0; i < klavesyAlph.length; i++)
                        klavesyAlph[i].setText("" + (Character.toLowerCase(klavesyAlph[i].getText().charAt(0))));
                } else {
                    for (int i = 0; i < klavesyAlph.length; i++)
                        klavesyAlph[i].setText("" + (Character.toUpperCase(klavesyAlph[i].getText().charAt(0))));
                }
            }
        };

        // Digit and letter keys share oclKey, so the typed character is whatever text the button
        // currently shows, including its case.
        for (int i = 0; i < numKeys.length; i++) {
            numKeys[i].setOnClickListener(oclKey);
        }
        for (int j = 0; j < klavesyAlph.length; j++) {
            klavesyAlph[j].setOnClickListener(oclKey);
        }
        buttonBS.setOnClickListener(oclBS);
        buttonCase.setOnClickListener(oclCase);

        InputFilter letterFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        textJm.setFocusable(false);
        textJm.setCursorVisible(false);
        textJm.setClickable(false);
        textHe.setFocusable(false);
        textHe.setCursorVisible(false);
        textHe.setClickable(false);
        textHe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final LinearLayout helpLayout = new LinearLayout(this);
        helpLayout.setOrientation(LinearLayout.VERTICAL);
        helpLayout.addView(textJm, new LayoutParams(LayoutParams.MATCH_PARENT, 57));
        helpLayout.addView(textHe, new LayoutParams(LayoutParams.MATCH_PARENT, 57));
        // The keyboard view sits inside a ScrollView so it can scroll when the dialog is shorter
        // than the keyboard, while the two fields stay fixed above it.
        sv.addView(klavesnice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        helpLayout.addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        // Not cancelable, so the only exits are Ok and Zrušit. A wrong or cancelled login is
        // logged with type 'S' and closes the activity with RESULT_OK, the same result as a normal
        // exit.
        prihlDialog.setMessage("Pro servis zadejte jméno a heslo.")
                .setTitle("Login").setView(helpLayout)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String jm = textJm.getText().toString();
                        String he = textHe.getText().toString();
                        // Exact, case-sensitive match against the values held in MainActivity;
                        // success reveals the hidden content and logs the entry.
                        if (MainActivity.prihlasJmeno.equals(jm) && MainActivity.prihlasHeslo.equals(he)) {

                            celyLayout.setVisibility(View.VISIBLE);
                            MainActivity.zapisProtokol("Na terminálu byl spuštěn servisní režim pomocí tajného tlačítka s přihlášením", 'S');
                        } else {
                            MainActivity.zapisProtokol("Na terminálu byl neúspěšný pokus o přihl. do servisního r. pomocí tajného tl.", 'S');
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                })
                .setNegativeButton("Zrušit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.zapisProtokol("Na terminálu byl neúspěšný pokus o přihl. do servisního r. pomocí tajného tl.", 'S');
                        setResult(RESULT_OK);
                        finish();
                    }
                });

        AlertDialog alertPrihl = prihlDialog.create();
        alertPrihl.show();
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive.
     */
    public static class CustomHandler extends Handler {

        WeakReference<ServisActivity> activityRef;

        CustomHandler(ServisActivity activity) {
            activityRef = new WeakReference<ServisActivity>(activity);
        }

        /**
         * One message can carry a chip number under "cisloCipu", a "command", or both. getLong
         * gives 0 when the key is absent, so messages without a chip never change the settings. A
         * chip is stored only in the armed mode, and clearing the flag afterwards means later
         * chips are ignored until a button arms capture again.
         */
        @Override
        public void handleMessage(Message msg) {
            ServisActivity theActivity = activityRef.get();

            if (theActivity.nacistCipServis) {
                long vysledek = msg.getData().getLong("cisloCipu");
                if (vysledek != 0) {
                    // Saved with ulozInfo under "servisnicip", after which MainActivity is told to
                    // reload.
                    MainActivity.ulozInfo(MainActivity.nactiNastaveni(), "servisnicip", ""+vysledek);
                    theActivity.editTextServisCip.setText("");
                    theActivity.editTextServisCip.setHint("Číslo čipu změněno:"+vysledek);
                    theActivity.nacistCipServis = false;

                    Log.e("zdar",""+vysledek);

                    Message myMessage = new Message();
                    Bundle myBundle = new Bundle();
                    myBundle.putString("command", "nactiInfo");
                    myMessage.setData(myBundle);
                    MainActivity.finishHandler.sendMessage(myMessage);
                }
            }
            // A pause chip read from the reader is stored under "pozastavenicip" and then
            // triggers the same reload message.
            if (theActivity.nacistCipPozast) {
                long vysledek = msg.getData().getLong("cisloCipu");
                if (vysledek != 0) {
                    MainActivity.ulozInfo(MainActivity.nactiNastaveni(), "pozastavenicip", ""+vysledek);
                    theActivity.editTextPozastCip.setText("");
                    theActivity.editTextPozastCip.setHint("Číslo čipu změněno:"+vysledek);
                    theActivity.nacistCipPozast = false;

                    Message myMessage = new Message();
                    Bundle myBundle = new Bundle();
                    myBundle.putString("command", "nactiInfo");
                    myMessage.setData(myBundle);
                    MainActivity.finishHandler.sendMessage(myMessage);
                }
            }

            // The null check is needed because chip-only messages carry no command; "ukoncit"
            // closes the screen with RESULT_OK.
            if (msg.getData().getString("command") != null) {
                if (msg.getData().getString("command").equals("ukoncit")) {
                    theActivity.setResult(RESULT_OK);
                    theActivity.finish();
                }
            }
        }
    }


    /**
     * Ticks every 500 ms. The view updates run on the UI thread through runOnUiThread, while only
     * the sleep happens on this thread.
     */
    class OdpocetHodin implements Runnable {
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // cas is the device clock and casOpr is the corrected time from
                            // MainActivity.getCasSKorekci; both are shown side by side.
                            String cas = new SimpleDateFormat("dd. MM. yyyy - HH:mm:ss").format(new Date(System.currentTimeMillis()));
                            String casOpr = new SimpleDateFormat("dd. MM. yyyy - HH:mm:ss").format(new Date(MainActivity.getCasSKorekci()));

                            if(countIPObnoveni == 0l) {
                                // The Wi-Fi address is preferred, ethIP from the root ifconfig is
                                // the fallback, and "Neznámá" shows when neither is known.
                                if (getIP() != null) {
                                    textIP.setText("IP: " + getIP());
                                } else if(ethIP != null & !ethIP.equals("")) {
                                    textIP.setText("IP: " + ethIP + "\r\n");
                                } else {
                                    textIP.setText("IP: Neznámá");
                                }
                            }

                            countIPObnoveni++;
                            if(countIPObnoveni>(obnoveniIPSec*2)) countIPObnoveni = 0;

                            textCas.setText("Skutečný čas terminálu: " + cas + "\r\nUpravený čas: " + casOpr + "\r\nVerze: " + MainActivity.verze);
                        }
                    });
                    // An interrupt during the sleep re-sets the flag so the loop ends; any other
                    // exception is swallowed and the loop continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }
}
