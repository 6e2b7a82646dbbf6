/*
 * The terminal's main screen and the owner of its shared state. It loads the data files under
 * cestaSD/Vydej/data (diners, kinds, orders, courses, places, dispensed meals) on its own thread,
 * reads the settings file nastaveni.exp and the info file info.exp, and starts the logger, the
 * HTTP service, the HTTP command thread, the TCP client or server thread (role from the shared
 * preferences "dataVydej"/"master") and the reader thread. A chip read by the reader, or a diner
 * chosen by name, is dispensed here: Vydej1 shows one meal, Vydej3 several, PrehledVydaneho what
 * was already dispensed. Each dispensed meal becomes a Vydej and is queued for relay.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vis_vydej.BuildConfig;
import com.example.vis_vydej.R;
import com.example.vis_vydej.comm_threads.ClientThreadRunnable;
import com.example.vis_vydej.comm_threads.ServerThreadRunnable;
import com.example.vis_vydej.data.ChodyJidel;
import com.example.vis_vydej.data.DruhyJidel;
import com.example.vis_vydej.data.ObjednaciMista;
import com.example.vis_vydej.data.ObjednavkyStrav;
import com.example.vis_vydej.data.SadaZvuku;
import com.example.vis_vydej.data.Schema;
import com.example.vis_vydej.data.Stravnik;
import com.example.vis_vydej.data.Vydej;
import com.example.vis_vydej.data.VydejKRozeslani;
import com.example.vis_vydej.data.VydejniMista;
import com.example.vis_vydej.logger.LoggerThread;
import com.example.vis_vydej.methods.Metody;
import com.example.vis_vydej.vlakna.ProcessHttpMessageThread;
import com.example.vis_vydej.vlakna.Sirena;
import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Collections, settings and texts are static fields that other classes read and replace through
 * the class name. The reader handle, the last-dispensed panels and the views are instance fields,
 * reached through the instance that onCreate passes to Metody, LoggerThread, Schema, SadaZvuku and
 * the threads.
 */
public class MainActivity extends Activity {

    /**
     * Written into the log entry at start-up.
     */
    public static final String verze = BuildConfig.VERSION_NAME;

    /** Storage root; the data live under cestaSD/Vydej. */
    public static String cestaSD = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    // ---- data collections ----
    public static ArrayList<DruhyJidel> kolDruhyJid = new ArrayList<>();
    /**
     * Every kind read from druhy.txt. kolDruhyJid holds only the sorted subset that has at least
     * one order for this place, as rebuilt by filtruj.
     */
    public static ArrayList<DruhyJidel> kolDruhyJidBezFiltru = new ArrayList<>();
    /**
     * Orders left after filtruj applies jeProToMisto. obnovObrazovku counts the remaining portions
     * from this list.
     */
    public static ArrayList<ObjednavkyStrav> kolObjStravniku = new ArrayList<>();
    /**
     * Every order, whatever its place. vydej scans this list rather than the filtered one, so it
     * can tell an order for another place from no order at all.
     */
    public static ArrayList<ObjednavkyStrav> kolObjStravnikuBezFiltru = new ArrayList<>();
    /**
     * Kept sorted by Stravnik's natural order. The list is replaced as a whole by the loader and
     * by pridejStravnika; zmenMediumStravnika and zmenPoslatDoKancelare change the contained
     * objects in place.
     */
    public static ArrayList<Stravnik> kolStravnik = new ArrayList<>();
    public static ArrayList<ChodyJidel> kolChodyJid = new ArrayList<>();
    public static ArrayList<VydejniMista> kolVydMista = new ArrayList<>();
    public static ArrayList<ObjednaciMista> kolObjMista = new ArrayList<>();
    /**
     * Every access locks on this list object itself. smazKolekceDat and nactiDataDoPam therefore
     * clear it instead of assigning a new list, which would hand other threads a different
     * monitor.
     */
    public static ArrayList<Vydej> kolVydej = new ArrayList<>();
    /**
     * vydej stops adding once 300 entries are waiting. A meal dispensed past that point is still
     * stored in kolVydej and vydeje.txt but is not queued.
     */
    public static List<VydejKRozeslani> kolVydejeKrozeslani = Collections.synchronizedList(new ArrayList<VydejKRozeslani>());
    public static ArrayList<Schema> kolSchemata = new ArrayList<>();
    public static ArrayList<SadaZvuku> kolSadyZvuku = new ArrayList<>();
    /**
     * HttpSluzba.serve appends here from NanoHTTPD's request threads, which is why the list is
     * synchronized.
     */
    public static List<Message> kolHttpMessages = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * aktivujNastaveni rebuilds this list from the comma-separated "terminaly" setting each time
     * it runs.
     */
    public static ArrayList<InetAddress> kolIPadresTerminalu = new ArrayList<>();
    /**
     * A copy-on-write list, so iterating it does not throw while handler threads are added or
     * removed.
     */
    public static List<ServerThreadRunnable.ObsluhaKlienta> kolServerReceiveThreads = new CopyOnWriteArrayList<>();

    // ---- open screens ----
    public static ArrayList<Vydej1Activity> kolAktivitVydej1 = new ArrayList<>();
    public static ArrayList<Vydej3Activity> kolAktivitVydej3 = new ArrayList<>();
    public static ArrayList<PrehledVydanehoActivity> kolAktivitPrehlVyd = new ArrayList<>();
    public static ArrayList<PrehlPorciActivity> kolAktivitPrehlPorci = new ArrayList<>();
    public static ArrayList<PrehlJidlaActivity> kolAktivitPrehlJidla = new ArrayList<>();

    // ---- state shared with the threads ----
    public static Metody metody;
    /**
     * schemaAktualni starts as defaultSchema. nactiDataDoPam swaps in the loaded schema whose
     * folder name matches the "schema" setting, if there is one.
     */
    public static Schema schemaAktualni, navratoveSchema, defaultSchema;
    public static SadaZvuku sadaZvukuAktualni;
    /**
     * A single player, created lazily by prehraj. It is reset before each new file, so starting a
     * sound stops the one before it.
     */
    public static MediaPlayer mp;
    /**
     * Bound to the main looper. A message whose "command" is "nactiInfo" re-reads nastaveni.exp
     * and info.exp and applies them on the UI thread.
     */
    public static Handler finishHandler;
    /**
     * The settings last read. It is null when nastaveni.exp could not be read, and
     * aktivujNastaveni then leaves every current value unchanged.
     */
    public static Properties tempProp;
    /**
     * Serialises the reading of both settings files in nactiNastaveni with the rewriting of
     * info.exp in ulozInfo.
     */
    public static final Object lockNastaveniFile = new Object();
    /**
     * Volatile, because the flags below are written and read from different threads.
     */
    public static volatile boolean httpMessageSeZpracovava = false;
    /**
     * True from the moment spustNactiDataDoPamAsy is called until loading ends. While it is set,
     * zpracujCip only logs chips.
     */
    public static volatile boolean nacitaDataDoPam = false;
    /**
     * Set for the whole of pridejStavObj and cleared in its finally block, even when parsing
     * fails.
     */
    public static volatile boolean serazeniVydPoZmeneStavuBezi = false;
    /**
     * True from mp.start() until the completion listener fires or playback fails.
     */
    public static volatile boolean prehravaSeSekvence = false;
    /**
     * This flag and vydejNaJmeno are not set in this class. zpracujCip refuses to dispense while
     * either is true.
     */
    public static boolean nastaveni = false;
    public static boolean vydejNaJmeno = false;
    /**
     * Null until onCreate creates it. zapisProtokol writes to Android's Log until then.
     */
    static LoggerThread logger;

    // ---- settings (nastaveni.exp, info.exp) ----
    public static String vydejniMisto = "";
    /**
     * Parsed from "vydejniden" as yyyyMMdd. It falls back to the device's date without korekceCasu
     * when the key is missing or unparsable.
     */
    public static Date vydejniDen = new Date();
    public static int zobrazitPocty = 2;
    public static boolean zobrazitPorci = true;
    public static boolean zobrazitNazevDruhu = true;
    /**
     * Defaults only. Each of these four is replaced from its lower-cased key in the settings, and
     * keeps its current value when that key is missing or not an integer.
     */
    public static int vydTimeoutMS = 5000;
    public static int timeoutVicenasobnyVyd = 10000;
    public static int pocetOpakovani = 3;
    public static int cekaniNaOdpovedMS = 2000;
    /**
     * Read by the TCP threads through the class. Each thread is created once in onCreate, after
     * the settings are applied.
     */
    public static int portKomunikaceTCP = 5001;
    /**
     * Used only once, when onCreate starts HttpSluzba, so changing the setting later takes effect
     * at the next start.
     */
    public static int portHttp = 8080;
    public static boolean detProt = false;
    /**
     * Five entries, filled from tlacitko1 to tlacitko5. A missing key sets the entry to 0 instead
     * of keeping the old value.
     */
    public static int[] tlacitko = {0, 0, 0, 0, 0};
    /**
     * Defaults replaced by the "prihlasjmeno" and "prihlasheslo" settings.
     */
    public static String prihlasJmeno = "servis";
    public static String prihlasHeslo = "servis";
    /**
     * -1 means no chip is assigned. Reader numbers are built from digits only and can never be
     * negative, so -1 never matches a chip. korekceCasu is milliseconds added to the system clock,
     * and defaults to 0 whenever the key is missing.
     */
    static long servisniCip = -1, pozastavovaciCip = -1, korekceCasu = 0;

    // ---- texts ----
    public static String textZpet = "Zpět", textAno = "Ano", textNe = "Ne", textNacitam = "Načítám data...";
    public static String textUpozorneni = "Dostavte se do kanceláře", textTrida = "Třída:", textPokracuj = "Pokračovat";
    public static String textNeniObjednano = "Není objednáno", textOdpojeniCtecky = "Čtečka je odpojena!";
    public static String textDatumObjednani = "Datum objednání:", textCasObjednani = "Čas objednání:";
    public static String textObjednaciMisto = "Objednací místo:", textVydejniMisto = "Výdejní místo:";
    public static String textNastaveni = "Nastavení", textNastaveniVzhledu = "Nastavení vzhledu", textNastaveniZvuku = "Nastavení zvuku";
    public static String textMotivy = "Motivy", textZvuky = "Zvuky", textVychoziSchema = "Výchozí schéma";
    public static String textZachovatMotiv = "Zachovat nový motiv?", textZmenitSaduZvuku = "Použít tuto sadu zvuků?";
    public static String textReport1Nadpis = "Přehled jídel", textReport1Sloupec1 = "Druh", textReport1Sloupec2 = "Objednáno",
            textReport1Sloupec3 = "Vydáno", textReport1Sloupec4 = "Zbývá";
    public static String textReport2Nadpis = "Přehled porcí", textReport2Sloupec1 = "Druh", textReport2Sloupec2 = "Porce",
            textReport2Sloupec3 = "Objednáno", textReport2Sloupec4 = "Vydáno", textReport2Sloupec5 = "Zbývá";

    // ---- sound file names inside a sound set ----
    public static String zPorce1 = "porce1.wav", zPorce2 = "porce2.wav", zPorce3 = "porce3.wav", zPorce4 = "porce4.wav", zPorce5 = "porce5.wav";
    public static String pPorce1 = "porce1.wav", pPorce2 = "porce2.wav", pPorce3 = "porce3.wav", pPorce4 = "porce4.wav", pPorce5 = "porce5.wav";
    public static String zPocet1 = "pocet1.wav", zPocet2 = "pocet2.wav", zPocet3 = "pocet3.wav", zPocet4 = "pocet4.wav", zPocet5 = "pocet5.wav",
            zPocet6 = "pocet6.wav", zPocet7 = "pocet7.wav", zPocet8 = "pocet8.wav", zPocet9 = "pocet9.wav";
    public static String pPocet1 = "pocet1.wav", pPocet2 = "pocet2.wav", pPocet3 = "pocet3.wav", pPocet4 = "pocet4.wav", pPocet5 = "pocet5.wav",
            pPocet6 = "pocet6.wav", pPocet7 = "pocet7.wav", pPocet8 = "pocet8.wav", pPocet9 = "pocet9.wav";
    public static String zAlarm = "alarm.wav", pAlarm = "alarm.wav";
    public static String zDruhSeNevydava = "druhsenevydava.wav", pDruhSeNevydava = "druhsenevydava.wav";
    public static String zNeniObjednano = "neniobjednano.wav", pNeniObjednano = "neniobjednano.wav";
    public static String zOpakovanyVydej = "opakovanyvydej.wav", pOpakovanyVydej = "opakovanyvydej.wav";
    public static String zNeznameMedium = "neznamemedium.wav", pNeznameMedium = "neznamemedium.wav";
    public static String zPokusODruhyVydej = "pokusodruhyvydej.wav", pPokusODruhyVydej = "pokusodruhyvydej.wav";
    public static String zChybnaSerie = "chybnaserie.wav", pChybnaSerie = "chybnaserie.wav";
    public static String zChybaCteni = "chybacteni.wav", pChybaCteni = "chybacteni.wav";
    public static String zPoslatDoKancelare = "poslatdokancelare.wav", pPoslatDoKancelare = "poslatdokancelare.wav";
    public static String zJineVydejniMisto = "jinevydejnimisto.wav", pJineVydejniMisto = "jinevydejnimisto.wav";
    public static String zVicenasobnyVydej = "vicenasobnyvydej.wav", pVicenasobnyVydej = "vicenasobnyvydej.wav";
    public static String testovaciZvukSady = "test.wav", testovaciTonSady = "test.wav";

    // ---- instance state read by Metody, the threads and the screens ----
    public final Object ftDevLock = new Object();
    /**
     * Guarded by ftDevLock. The reader thread opens and replaces it, and onDestroy closes it and
     * sets it to null.
     */
    public FT_Device ftDev;
    public boolean displejCtecky = true;
    public final Object lockProtokolFile = new Object();
    /**
     * Toggled only by pozastavTerminal. While it is true, chips other than the service and pause
     * chips are not dispensed.
     */
    public boolean pozastaveno = false;
    /**
     * True only when the "dataVydej" preferences hold the string "true" under "master". A missing
     * value selects the server role.
     */
    public boolean jeMasterClient = false;
    /**
     * Three rows of the last-dispensed panel, with index 0 the newest. zapamatujPosledni shifts
     * porceObycPamet and buttonPoslat down with the texts and resets poslStravnikVicenas to false.
     */
    public boolean[] poslStravnikVicenas = new boolean[3];
    public int[] porceObycPamet = {1, 1, 1};
    public int[] porceVicenasPamet = {1, 1, 1, 1, 1, 1};
    public ClientThreadRunnable vlaknoClientaTCP;
    public ServerThreadRunnable vlaknoServeruTCP;
    public Thread clientThread, serverThread;

    public RelativeLayout mainLayout;
    public Button buttonJidla, buttonPorce, buttonPozastavit, buttonNaJmeno, buttonNastaveni;
    /**
     * Reassigned by najdiView. Index 0 belongs to the newest row, as in the text arrays below.
     */
    public Button[] buttonPoslat = new Button[3];
    public TextView textDen, textDatum, textHodiny, textDatumVydeje1, textDatumVydeje2, textVydavane1, textVydavane2,
            textZbyvaVydat1, textZbyvaVydat2, textPozastObrazovka;
    public TextView[] textJmeno = new TextView[3], textPopTrida = new TextView[3], textTridaVyd = new TextView[3],
            textJidlo = new TextView[3], textPocet = new TextView[3];
    public View toastLayout;
    public Toast myToast;

    /**
     * Set just before the service screen opens and cleared on any result from it. While it is set,
     * zpracujCip forwards chip numbers to ServisActivity instead of dispensing.
     */
    boolean servisCekaNaCip = false;
    /**
     * The reader and clock loops test this on every pass, so setting it false in onDestroy ends
     * them within one sleep.
     */
    volatile boolean bezi = true;
    Sirena sirena;
    HttpSluzba httpSluzba;
    ProcessHttpMessageThread httpThread;

    /**
     * Request codes for startActivityForResult. Only REQ_NASTAVENI, REQ_NA_JMENO and REQ_SERVIS
     * receive handling in onActivityResult.
     */
    public static final int REQ_NASTAVENI = 15;
    static final int REQ_VYDEJ = 10, REQ_NA_JMENO = 20, REQ_SERVIS = 30, REQ_PREHLED = 40;

    /**
     * Start-up order matters. The views come first, because the loader writes to
     * textPozastObrazovka. The logger exists before the first zapisProtokol. The settings are
     * applied before loading and before the threads start, so vydejniMisto, the chosen schema and
     * the ports are already in place when they are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main43);
        // Finding the views first also hooks up every button listener.
        najdiView();
        metody = new Metody(this);
        // Created before the first zapisProtokol below, so those entries reach the logger rather
        // than Log.
        logger = new LoggerThread(this);
        defaultSchema = new Schema(this);
        schemaAktualni = defaultSchema;
        sadaZvukuAktualni = new SadaZvuku(this, "Pípání", "Pipani", true);
        // Handled on the main thread, so settings applied from a message never race with UI code.
        finishHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if ("nactiInfo".equals(msg.getData().getString("command"))) {
                    tempProp = nactiNastaveni();
                    aktivujNastaveni();
                }
            }
        };
        // A false result from smazPreruseni is only logged, and start-up continues.
        if (!metody.smazPreruseni()) zapisProtokol("Značku přerušení nelze smazat", 'S');
        zapisProtokol("Aplikace spuštěna, verze " + verze, 'U');
        tempProp = nactiNastaveni();
        aktivujNastaveni();
        // Applies the default schema to the screen now; the loader applies it again once a named
        // schema is chosen.
        metody.zmenSchemaMainAct();
        // Returns at once. Until loading finishes the overlay shows textNacitam and chips are
        // rejected.
        spustNactiDataDoPamAsy();

        // The role is read once. A terminal runs either the TCP client or the TCP server, never
        // both.
        jeMasterClient = "true".equals(getSharedPreferences("dataVydej", MODE_PRIVATE).getString("master", "false"));
        if (jeMasterClient) {
            vlaknoClientaTCP = new ClientThreadRunnable(this);
            clientThread = new Thread(vlaknoClientaTCP, "tcpClientThread");
            clientThread.start();
        } else {
            vlaknoServeruTCP = new ServerThreadRunnable(this);
            serverThread = new Thread(vlaknoServeruTCP, "tcpServerThread");
            serverThread.start();
        }
        httpThread = new ProcessHttpMessageThread(this);
        httpThread.setName("httpMessageThread");
        // Daemon threads do not keep the process alive after the activity ends.
        httpThread.setDaemon(true);
        httpThread.start();
        httpSluzba = new HttpSluzba(portHttp);
        try {
            // Passing true makes NanoHTTPD's own threads daemons. If the port cannot be bound, the
            // failure is only logged and the terminal runs on without the web service.
            httpSluzba.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            zapisProtokol("Webovou službu na portu " + portHttp + " nelze spustit", 'T');
        }
        // Reads the reader on its own thread; each chip number it finds is posted back to the UI
        // thread.
        Thread ctecka = new Thread(this::obsluhaCtecky, "readerThread");
        ctecka.setDaemon(true);
        ctecka.start();
        // Updates textHodiny once a second via runOnUiThread.
        Thread hodiny = new Thread(this::obsluhaHodin, "mainClockThread");
        hodiny.setDaemon(true);
        hodiny.start();
    }

    /**
     * Binds every view field and hooks up the buttons. It must run before any code touches these
     * fields.
     */
    void najdiView() {
        mainLayout = findViewById(R.id.mainLayout);
        buttonJidla = findViewById(R.id.buttonJidla);
        buttonPorce = findViewById(R.id.buttonPorce);
        buttonPozastavit = findViewById(R.id.buttonPozastavit);
        buttonNaJmeno = findViewById(R.id.buttonNaJmeno);
        buttonNastaveni = findViewById(R.id.buttonNastaveni);
        buttonPoslat = new Button[]{findViewById(R.id.buttonPoslat1), findViewById(R.id.buttonPoslat2), findViewById(R.id.buttonPoslat3)};
        textDen = findViewById(R.id.textDen);
        textDatum = findViewById(R.id.textDatum);
        textHodiny = findViewById(R.id.textHodiny);
        textDatumVydeje1 = findViewById(R.id.textDatumVydeje1);
        textDatumVydeje2 = findViewById(R.id.textDatumVydeje2);
        textVydavane1 = findViewById(R.id.textVydavane1);
        textVydavane2 = findViewById(R.id.textVydavane2);
        textZbyvaVydat1 = findViewById(R.id.textZbyva1);
        textZbyvaVydat2 = findViewById(R.id.textZbyva2);
        textPozastObrazovka = findViewById(R.id.textPozastObrazovka);
        textJmeno = new TextView[]{findViewById(R.id.textJmeno1), findViewById(R.id.textJmeno2), findViewById(R.id.textJmeno3)};
        textPopTrida = new TextView[]{findViewById(R.id.textPopTrida1), findViewById(R.id.textPopTrida2), findViewById(R.id.textPopTrida3)};
        textTridaVyd = new TextView[]{findViewById(R.id.textTrida1), findViewById(R.id.textTrida2), findViewById(R.id.textTrida3)};
        textJidlo = new TextView[]{findViewById(R.id.textJidlo1), findViewById(R.id.textJidlo2), findViewById(R.id.textJidlo3)};
        textPocet = new TextView[]{findViewById(R.id.textPocet1), findViewById(R.id.textPocet2), findViewById(R.id.textPocet3)};
        // Inflated once. vypisToast reuses this layout and myToast, so a new message replaces the
        // text of the toast on show.
        toastLayout = getLayoutInflater().inflate(R.layout.toast_layout, null);
        myToast = new Toast(this);
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.setView(toastLayout);

        buttonJidla.setOnClickListener(v -> startActivityForResult(new Intent(this, PrehlJidlaActivity.class), REQ_PREHLED));
        buttonPorce.setOnClickListener(v -> startActivityForResult(new Intent(this, PrehlPorciActivity.class), REQ_PREHLED));
        buttonPozastavit.setOnClickListener(v -> pozastavTerminal());
        buttonNaJmeno.setOnClickListener(v -> startActivityForResult(new Intent(this, VydejNaJmenoActivity.class), REQ_NA_JMENO));
        buttonNastaveni.setOnClickListener(v -> {
            Intent intent = new Intent(this, NastaveniActivity.class);
            intent.putExtra("Spust", 0);
            startActivityForResult(intent, REQ_NASTAVENI);
        });
        // The hidden button opens the service screen the same way the service chip does, but with
        // zCipu false.
        findViewById(R.id.buttonHidden).setOnClickListener(v -> otevriServis(false));
    }

    /**
     * Sets servisCekaNaCip before starting the screen, so any chip read while it is open is sent
     * to it rather than dispensed.
     */
    void otevriServis(boolean zCipu) {
        Intent intent = new Intent(this, ServisActivity.class);
        intent.putExtra("zCipu", zCipu);
        servisCekaNaCip = true;
        startActivityForResult(intent, REQ_SERVIS);
    }

    /**
     * Dispatches on the request code. Results for REQ_VYDEJ and REQ_PREHLED are not acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 to 3 from the settings screen re-apply the schema and open the theme
        // dialog with that code. Any other code from that screen does nothing.
        if (requestCode == REQ_NASTAVENI && resultCode >= 1 && resultCode <= 3) {
            metody.zmenSchemaMainAct();
            metody.spustDialogZmenyMotivu(resultCode);
        } else if (requestCode == REQ_NA_JMENO && data != null && data.hasExtra("selectedStr")) {
            vydej(data.getLongExtra("selectedStr", -1), true);
        } else if (requestCode == REQ_SERVIS) {
            servisCekaNaCip = false;
            // Cancelling the service screen closes the whole application. Any other result just
            // resumes chip handling.
            if (resultCode == RESULT_CANCELED) {
                zapisProtokol("Aplikace ukončena ze servisu", 'U');
                finish();
            }
        }
    }

    /**
     * Stops the loops first, then the HTTP and TCP services and the siren. The reader handle is
     * closed under ftDevLock, so the reader thread cannot be opening a new device at the same
     * moment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bezi = false;
        if (httpSluzba != null) httpSluzba.stop();
        if (vlaknoClientaTCP != null) vlaknoClientaTCP.setThreadRunning(false);
        if (vlaknoServeruTCP != null) vlaknoServeruTCP.setThreadRunning(false);
        if (sirena != null) sirena.ukoncit();
        synchronized (ftDevLock) {
            if (ftDev != null) ftDev.close();
            ftDev = null;
        }
    }

    // ================= settings =================

    static File souborDat(String jmeno) {
        // An empty name yields the data folder itself, which aktualizujApk lists.
        return new File(cestaSD + "/Vydej/data/" + jmeno);
    }

    /**
     * Splits each line at its first '='. The key is trimmed and lower-cased and the value is
     * trimmed, so values may contain further '='. Lines with no '=' or with '=' first are skipped,
     * and a later duplicate key overwrites an earlier one. For example " VydTimeoutMS = 3000"
     * gives "vydtimeoutms"="3000".
     */
    static Properties nactiProperties(File soubor, Properties props) throws IOException {
        try (Reader r = new Reader(soubor)) {
            String radek;
            while ((radek = r.readLine()) != null) {
                int rovnitko = radek.indexOf('=');
                if (rovnitko > 0) {
                    props.setProperty(radek.substring(0, rovnitko).trim().toLowerCase(Locale.ROOT), radek.substring(rovnitko + 1).trim());
                }
            }
        }
        return props;
    }

    /** Settings from nastaveni.exp with info.exp over them; null when nastaveni.exp can't be read. */
    public static Properties nactiNastaveni() {
        // The lock keeps ulozInfo from rewriting info.exp mid-read. info.exp is loaded into the
        // same Properties, so its keys override nastaveni.exp: with porthttp=8080 in one file and
        // porthttp=9000 in the other, the result is 9000.
        synchronized (lockNastaveniFile) {
            try {
                Properties props = nactiProperties(souborDat("nastaveni.exp"), new Properties());
                if (souborDat("info.exp").exists()) nactiProperties(souborDat("info.exp"), props);
                return props;
            } catch (IOException e) {
                zapisProtokol("Soubor nastaveni.exp nelze načíst", 'S');
                return null;
            }
        }
    }

    /** Sets klic=hodnota in props and in the settings file. */
    public static void ulozNastaveni(Properties props, String klic, String hodnota) {
        // The in-memory value changes at once. Writing the file is left to Metody, outside
        // lockNastaveniFile.
        props.setProperty(klic, hodnota);
        metody.aktualizujSouborNastaveni(klic, hodnota);
    }

    /** Sets klic=hodnota in props and in the info file, keeping the file's other lines. */
    public static void ulozInfo(Properties props, String klic, String hodnota) {
        // Re-reads info.exp, sets the key and rewrites the whole file in windows-1250 with CRLF
        // line ends. Keys come out in Properties' unspecified order, and keys read from the file
        // are lower-cased.
        props.setProperty(klic, hodnota);
        synchronized (lockNastaveniFile) {
            try {
                Properties info = souborDat("info.exp").exists() ? nactiProperties(souborDat("info.exp"), new Properties()) : new Properties();
                info.setProperty(klic, hodnota);
                try (Writer w = new OutputStreamWriter(new FileOutputStream(souborDat("info.exp")), "windows-1250")) {
                    for (String k : info.stringPropertyNames()) w.write(k + "=" + info.getProperty(k) + "\r\n");
                }
            } catch (IOException e) {
                zapisProtokol("Soubor info.exp nelze zapsat", 'S');
            }
        }
    }

    /**
     * A missing, blank or non-integer value yields vychozi. Values outside int range, such as
     * "3000000000", also fail to parse and fall back.
     */
    static int cislo(Properties p, String klic, int vychozi) {
        try {
            return Integer.parseInt(p.getProperty(klic, "").trim());
        } catch (NumberFormatException e) {
            return vychozi;
        }
    }

    /**
     * Same as cislo but for long values, such as chip numbers and the clock correction.
     */
    static long dlouheCislo(Properties p, String klic, long vychozi) {
        try {
            return Long.parseLong(p.getProperty(klic, "").trim());
        } catch (NumberFormatException e) {
            return vychozi;
        }
    }

    /**
     * Only "1", "true" and "ano" (the last two in any case) count as true. A key present with any
     * other value, such as "yes", gives false rather than vychozi.
     */
    static boolean ano(Properties p, String klic, boolean vychozi) {
        String h = p.getProperty(klic);
        return h == null ? vychozi : h.equals("1") || h.equalsIgnoreCase("true") || h.equalsIgnoreCase("ano");
    }

    /** Takes over the settings held in tempProp. */
    public void aktivujNastaveni() {
        // With no settings read, every current value stays as it is.
        Properties p = tempProp;
        if (p == null) return;
        vydejniMisto = p.getProperty("vydejnimisto", "");
        try {
            // The pattern is not set non-lenient, so parse may accept out-of-range fields; only
            // text that fails to parse falls back to today.
            vydejniDen = p.getProperty("vydejniden") == null ? new Date() : new SimpleDateFormat("yyyyMMdd").parse(p.getProperty("vydejniden"));
        } catch (ParseException e) {
            vydejniDen = new Date();
        }
        zobrazitPocty = cislo(p, "zobrazitpocty", zobrazitPocty);
        zobrazitPorci = ano(p, "zobrazitporci", zobrazitPorci);
        zobrazitNazevDruhu = ano(p, "zobrazitnazevdruhu", zobrazitNazevDruhu);
        vydTimeoutMS = cislo(p, "vydtimeoutms", vydTimeoutMS);
        timeoutVicenasobnyVyd = cislo(p, "timeoutvicenasobnyvyd", timeoutVicenasobnyVyd);
        pocetOpakovani = cislo(p, "pocetopakovani", pocetOpakovani);
        cekaniNaOdpovedMS = cislo(p, "cekaninaodpovedms", cekaniNaOdpovedMS);
        portKomunikaceTCP = cislo(p, "portkomunikacetcp", portKomunikaceTCP);
        portHttp = cislo(p, "porthttp", portHttp);
        detProt = ano(p, "detprot", detProt);
        displejCtecky = ano(p, "displejctecky", displejCtecky);
        // Unlike the values above, these three fall back to fixed defaults, so removing the key
        // from the file resets them.
        korekceCasu = dlouheCislo(p, "korekcecasu", 0);
        servisniCip = dlouheCislo(p, "servisnicip", -1);
        pozastavovaciCip = dlouheCislo(p, "pozastavenicip", -1);
        prihlasJmeno = p.getProperty("prihlasjmeno", prihlasJmeno);
        prihlasHeslo = p.getProperty("prihlasheslo", prihlasHeslo);
        for (int i = 0; i < tlacitko.length; i++) tlacitko[i] = cislo(p, "tlacitko" + (i + 1), 0);
        ArrayList<InetAddress> adresy = new ArrayList<>();
        // Entries are comma-separated and trimmed, and blanks are skipped. An unresolvable name
        // throws UnknownHostException, an IOException, and that entry is logged and left out.
        for (String adresa : p.getProperty("terminaly", "").split(",")) {
            try {
                if (!adresa.trim().isEmpty()) adresy.add(InetAddress.getByName(adresa.trim()));
            } catch (IOException e) {
                zapisProtokol("Neplatná adresa terminálu " + adresa, 'T');
            }
        }
        // Assigned only after the whole list is built, so readers of kolIPadresTerminalu never see
        // it half filled.
        kolIPadresTerminalu = adresy;
    }

    // ================= data =================

    /** Line reader for the windows-1250 data files. */
    static class Reader extends BufferedReader {
        /**
         * Every data and settings file is read as windows-1250.
         */
        Reader(File soubor) throws IOException {
            super(new InputStreamReader(new FileInputStream(soubor), "windows-1250"));
        }
    }

    /** The fields of each non-empty line of a data file, split at ';'. */
    static ArrayList<String[]> nactiRadky(String jmeno) {
        // A missing file gives an empty list without a log entry. A read error keeps the lines
        // read so far and logs the file name.
        ArrayList<String[]> radky = new ArrayList<>();
        File soubor = souborDat(jmeno);
        if (!soubor.exists()) return radky;
        try (Reader r = new Reader(soubor)) {
            String radek;
            while ((radek = r.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "a;b;" gives three fields. The
                // field-count checks in the loaders rely on this.
                if (!radek.trim().isEmpty()) radky.add(radek.split(";", -1));
            }
        } catch (IOException e) {
            zapisProtokol("Soubor " + jmeno + " nelze načíst", 'S');
        }
        return radky;
    }

    /**
     * Replaces the data lists with fresh empty ones. kolVydej alone is cleared in place under its
     * own lock, so its monitor stays the same object.
     */
    public void smazKolekceDat() {
        kolStravnik = new ArrayList<>();
        kolDruhyJid = new ArrayList<>();
        kolDruhyJidBezFiltru = new ArrayList<>();
        kolObjStravniku = new ArrayList<>();
        kolObjStravnikuBezFiltru = new ArrayList<>();
        kolChodyJid = new ArrayList<>();
        kolVydMista = new ArrayList<>();
        kolObjMista = new ArrayList<>();
        synchronized (kolVydej) {
            kolVydej.clear();
        }
    }

    /** Loads everything under cestaSD/Vydej on its own thread, showing textNacitam meanwhile. */
    public void spustNactiDataDoPamAsy() {
        // Set before the loading thread starts, so a chip read during loading is already refused.
        nacitaDataDoPam = true;
        runOnUiThread(() -> {
            textPozastObrazovka.setText(textNacitam);
            textPozastObrazovka.setVisibility(View.VISIBLE);
        });
        Thread nacitani = new Thread(() -> {
            nactiDataDoPam();
            runOnUiThread(() -> {
                // The same TextView shows the pause message, so it stays visible when the terminal
                // is paused.
                if (!pozastaveno) textPozastObrazovka.setVisibility(View.GONE);
                metody.zmenSchemaMainAct();
                obnovObrazovku();
            });
            // Cleared only after the screen refresh has been posted. The refresh may still be
            // pending when chips become accepted again.
            nacitaDataDoPam = false;
        }, "loadDataThread");
        nacitani.start();
    }

    /**
     * Runs on the loading thread. Each list is built locally and assigned only when complete, so
     * other threads see either the old list or the new one.
     */
    void nactiDataDoPam() {
        if (metody.jeKeyLayoutAktualni() == 1) zapisProtokol("Rozložení hardwarových tlačítek aktualizováno", 'T');
        ArrayList<Stravnik> stravnici = new ArrayList<>();
        for (String[] p : nactiRadky("stravnici.txt")) {
            try {
                // A diner line needs at least five fields: evCislo;jmeno;cisloMedia;trida;poslat,
                // plus an optional sixth. A short or non-numeric line is logged and skipped, and
                // the fifth field "1" sets poslatDoKanc.
                stravnici.add(new Stravnik(Long.parseLong(p[0].trim()), p[1], Long.parseLong(p[2].trim()), p[3], p[4].trim().equals("1"), p.length > 5 ? p[5] : ""));
            } catch (RuntimeException e) {
                zapisProtokol("Chybný řádek ve stravnici.txt: " + String.join(";", p), 'S');
            }
        }
        Collections.sort(stravnici);
        ArrayList<DruhyJidel> druhy = new ArrayList<>();
        for (String[] p : nactiRadky("druhy.txt")) {
            // Kind lines with fewer than eight fields are skipped without a log entry.
            if (p.length < 8) continue;
            DruhyJidel druh = new DruhyJidel(p[0].trim(), p[1], p[2], p[3], new String[]{p[4], p[5]}, p[6]);
            druh.setPoradiDruhu(p[7].trim());
            druhy.add(druh);
        }
        ArrayList<ObjednavkyStrav> objednavky = new ArrayList<>();
        for (String[] p : nactiRadky("objednavky.txt")) {
            ObjednavkyStrav obj = objednavka(p);
            if (obj != null) objednavky.add(obj);
        }
        ArrayList<ChodyJidel> chody = new ArrayList<>();
        // Split always yields at least one field, so only the second field needs a length check.
        for (String[] p : nactiRadky("chody.txt")) chody.add(new ChodyJidel(p[0].trim(), p.length > 1 ? p[1] : ""));
        ArrayList<VydejniMista> vydMista = new ArrayList<>();
        for (String[] p : nactiRadky("vydejnimista.txt")) vydMista.add(new VydejniMista(p[0].trim(), p.length > 1 ? p[1] : ""));
        ArrayList<ObjednaciMista> objMista = new ArrayList<>();
        for (String[] p : nactiRadky("objmista.txt")) objMista.add(new ObjednaciMista(p[0].trim(), p.length > 1 ? p[1] : ""));

        kolStravnik = stravnici;
        kolDruhyJidBezFiltru = druhy;
        kolObjStravnikuBezFiltru = objednavky;
        // Runs after both unfiltered lists are assigned, since it reads them.
        filtruj();
        kolChodyJid = chody;
        kolVydMista = vydMista;
        kolObjMista = objMista;
        synchronized (kolVydej) {
            kolVydej.clear();
            // Only lines of exactly seven fields are used. The file holds
            // evCislo;medium;datum;druh;pocet;kod;datumCas, but pridejVydej takes the code before
            // the count, hence p[5] before p[4]. This matches the order zapisVydanoKontrola
            // writes.
            for (String[] p : nactiRadky("vydeje.txt")) {
                if (p.length == 7) pridejVydej(p[0], p[1], p[2], p[3], p[5], p[4], p[6]);
            }
        }
        // The schema and sound set are matched by folder name, ignoring case. With no match the
        // current one stays, and with several matches the last one wins.
        metody.odzipujSchemata();
        kolSchemata = metody.nactiSchemata();
        kolSadyZvuku = metody.nactiZvuky();
        String nazevSchematu = tempProp == null ? "" : tempProp.getProperty("schema", "");
        for (Schema s : kolSchemata) if (s.getNazevAdresare().equalsIgnoreCase(nazevSchematu)) schemaAktualni = s;
        String nazevSady = tempProp == null ? "" : tempProp.getProperty("sadazvuku", "");
        for (SadaZvuku s : kolSadyZvuku) if (s.getNazevAdresare().equalsIgnoreCase(nazevSady)) sadaZvukuAktualni = s;
        zapisProtokol("Načteno: strávníků " + stravnici.size() + ", druhů " + druhy.size() + ", objednávek " + objednavky.size(), 'D');
    }

    /** Orders for this dispensing place (all when none is set); kinds dispensed here. */
    static void filtruj() {
        // Rebuilds both filtered lists from the unfiltered ones. For example, if orders at this
        // place use only kinds "O" and "S", kolDruhyJid becomes those two kinds, each once thanks
        // to the break, then sorted.
        ArrayList<ObjednavkyStrav> filtr = new ArrayList<>();
        for (ObjednavkyStrav o : kolObjStravnikuBezFiltru) if (jeProToMisto(o)) filtr.add(o);
        kolObjStravniku = filtr;
        ArrayList<DruhyJidel> druhy = new ArrayList<>();
        for (DruhyJidel d : kolDruhyJidBezFiltru) {
            for (ObjednavkyStrav o : filtr) {
                if (o.getDruh().equalsIgnoreCase(d.getDruh())) {
                    druhy.add(d);
                    break;
                }
            }
        }
        Collections.sort(druhy);
        kolDruhyJid = druhy;
        // Metody receives a copy, so changes it makes to the list do not reach kolDruhyJid.
        if (metody != null) metody.priradCislaCteckyDruhum(new ArrayList<>(druhy));
    }

    /**
     * An empty vydejniMisto lets every order through. Otherwise the order's place must equal it,
     * ignoring case.
     */
    static boolean jeProToMisto(ObjednavkyStrav o) {
        return vydejniMisto.isEmpty() || o.getVydMisto().equalsIgnoreCase(vydejniMisto);
    }

    /**
     * Field order is evCislo;druh;pocet;datCasObjednani;vydMisto;objMisto;velikostPorce. A short
     * array, a null field or a bad number throws a RuntimeException, which is logged, and null is
     * returned.
     */
    static ObjednavkyStrav objednavka(String[] p) {
        try {
            return new ObjednavkyStrav(Long.parseLong(p[0].trim()), p[1].trim(), Integer.parseInt(p[2].trim()), p[3].trim(),
                    p[4].trim(), p[5].trim(), Integer.parseInt(p[6].trim()));
        } catch (RuntimeException e) {
            zapisProtokol("Chybná objednávka: " + String.join(";", p), 'S');
            return null;
        }
    }

    /** Adds a Vydej to kolVydej; false when a number can't be read. */
    static boolean pridejVydej(String evCislo, String cisloMedia, String datum, String druh, String kodVydeje, String pocet, String datumCas) {
        // Trimming a null argument throws NullPointerException, which is caught like a parse
        // error. So null input also logs the entry and returns false.
        try {
            Vydej vydej = new Vydej(Long.parseLong(evCislo.trim()), Long.parseLong(cisloMedia.trim()), datum.trim(), druh.trim(),
                    Integer.parseInt(pocet.trim()), kodVydeje.trim(), datumCas.trim());
            synchronized (kolVydej) {
                kolVydej.add(vydej);
            }
            return true;
        } catch (RuntimeException e) {
            zapisProtokol("Chybný výdej ev.č. " + evCislo, 'T');
            return false;
        }
    }

    /** A meal dispensed on another terminal, received over TCP. */
    public void pridejVydejTCP(String evCislo, String cisloMedia, String datum, String druh, String kodVydeje, String pocet, String datumCas) {
        // vydeje.txt is rewritten and the screen refreshed only when the record was actually
        // added.
        if (pridejVydej(evCislo, cisloMedia, datum, druh, kodVydeje, pocet, datumCas)) {
            zapisVydanoKontrola();
            runOnUiThread(this::obnovObrazovku);
        }
    }

    /** Writes kolVydej to vydeje.txt, so a restart or reload keeps what was dispensed. */
    public static void zapisVydanoKontrola() {
        // Rewrites the whole file under the kolVydej lock, so no record is added halfway through.
        // If the data folder is missing it returns without writing or logging.
        synchronized (kolVydej) {
            File soubor = souborDat("vydeje.txt");
            if (!soubor.getParentFile().isDirectory()) return;
            // Fresh formatter instances on each call, so threads calling this do not share a
            // SimpleDateFormat.
            SimpleDateFormat den = new SimpleDateFormat("yyyyMMdd"), cas = new SimpleDateFormat("yyyyMMddHHmmss");
            try (Writer w = new OutputStreamWriter(new FileOutputStream(soubor), "windows-1250")) {
                for (Vydej v : kolVydej) {
                    w.write(v.getEvCislo() + ";" + v.getCisloMedia() + ";" + den.format(v.getDatum()) + ";" + v.getDruh() + ";"
                            + v.getPocet() + ";" + v.getKodVydeje() + ";" + cas.format(v.getDatumCasVydeje()) + "\r\n");
                }
            } catch (IOException | RuntimeException e) {
                zapisProtokol("Soubor vydeje.txt nelze zapsat", 'S');
            }
        }
    }

    /**
     * Arguments are laid out in objednavka's field order. A null place becomes "", and a null
     * portion size becomes "1".
     */
    public boolean pridejNovouObjednavku(String evCislo, String druh, String pocet, String velikostPorce, String datCasObjednani, String vydMisto, String objMisto) {
        ObjednavkyStrav obj = objednavka(new String[]{evCislo, druh, pocet, datCasObjednani, vydMisto == null ? "" : vydMisto,
                objMisto == null ? "" : objMisto, velikostPorce == null ? "1" : velikostPorce});
        // A null druh or datCasObjednani already fails inside objednavka's trim. This check covers
        // it in any case.
        if (obj == null || druh == null || datCasObjednani == null) return false;
        // Copy, append, then replace the reference, so a thread iterating the old list is not
        // disturbed. filtruj then rebuilds the filtered orders and kinds, so a new kind appears in
        // kolDruhyJid.
        ArrayList<ObjednavkyStrav> nove = new ArrayList<>(kolObjStravnikuBezFiltru);
        nove.add(obj);
        kolObjStravnikuBezFiltru = nove;
        filtruj();
        runOnUiThread(this::obnovObrazovku);
        return true;
    }

    /** A new state of an order from the office: "V" dispensed, "N" not to be dispensed. */
    public boolean pridejStavObj(String evCislo, String druh, String stav, String pocet, String datCasVydeje) {
        // The state is stored as a Vydej whose code is stav, dated vydejniDen. The medium is taken
        // from the diner list (the last match wins) or stays -1 when the diner is unknown.
        serazeniVydPoZmeneStavuBezi = true;
        try {
            long ev = Long.parseLong(evCislo.trim());
            long medium = -1;
            for (Stravnik s : kolStravnik) if (s.getEvCislo() == ev) medium = s.getCisloMedia();
            // With no time given, the corrected current time is used.
            String cas = datCasVydeje == null || datCasVydeje.isEmpty() ? new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(getCasSKorekci())) : datCasVydeje;
            boolean ok = pridejVydej(evCislo, "" + medium, new SimpleDateFormat("yyyyMMdd").format(vydejniDen), druh, stav,
                    pocet == null || pocet.isEmpty() ? "1" : pocet, cas);
            // jeVydano treats the last matching record as the current state, so the order after
            // this sort decides which state counts.
            synchronized (kolVydej) {
                Collections.sort(kolVydej);
            }
            zapisVydanoKontrola();
            runOnUiThread(this::obnovObrazovku);
            return ok;
        } catch (NumberFormatException e) {
            return false;
        } finally {
            serazeniVydPoZmeneStavuBezi = false;
        }
    }

    /**
     * Any diner with the same evCislo is dropped before the new one is added, so a repeat call
     * replaces rather than duplicates. The new list is sorted and assigned in one step.
     */
    public boolean pridejStravnika(String evCislo, String jmeno, String cisloMedia, String trida, String poslat, String rozlisInfo) {
        try {
            Stravnik novy = new Stravnik(Long.parseLong(evCislo.trim()), jmeno == null ? "" : jmeno, Long.parseLong(cisloMedia.trim()),
                    trida == null ? "" : trida, "1".equals(poslat) || "true".equalsIgnoreCase(poslat), rozlisInfo == null ? "" : rozlisInfo);
            ArrayList<Stravnik> stravnici = new ArrayList<>();
            for (Stravnik s : kolStravnik) if (s.getEvCislo() != novy.getEvCislo()) stravnici.add(s);
            stravnici.add(novy);
            Collections.sort(stravnici);
            kolStravnik = stravnici;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the first diner with this number, or null for an unknown or unparsable one.
     */
    Stravnik stravnikEv(String evCislo) {
        try {
            long ev = Long.parseLong(evCislo.trim());
            for (Stravnik s : kolStravnik) if (s.getEvCislo() == ev) return s;
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * Changes the shared Stravnik object in place, so lookups by medium in vydej see the new
     * number at once.
     */
    public boolean zmenMediumStravnika(String evCislo, String noveMedium) {
        Stravnik s = stravnikEv(evCislo);
        try {
            if (s == null) return false;
            s.setCisloMedia(Long.parseLong(noveMedium.trim()));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean zmenPoslatDoKancelare(String evCislo, String doKancelare) {
        // Only "1" or "true" (any case) after trimming sets the flag; any other value clears it.
        Stravnik s = stravnikEv(evCislo);
        if (s == null) return false;
        s.setPoslatDoKanc("1".equals(doKancelare.trim()) || "true".equalsIgnoreCase(doKancelare.trim()));
        return true;
    }

    // ================= dispensing =================

    /** Handles a chip number from the reader. */
    void zpracujCip(long cislo) {
        // The checks run in a fixed order. A waiting service screen takes every chip. Then come
        // the service chip and the pause chip, which still work while the terminal is paused, so
        // the same chip resumes it. Then the blocking states, and only then dispensing. If
        // ServisActivity has no handler, the chip falls through to the normal checks.
        if (servisCekaNaCip && ServisActivity.finishHandler != null) {
            Message zprava = new Message();
            Bundle data = new Bundle();
            data.putLong("cisloCipu", cislo);
            zprava.setData(data);
            ServisActivity.finishHandler.sendMessage(zprava);
            return;
        }
        if (cislo == servisniCip) {
            zapisProtokol("Servisní režim spuštěn čipem", 'S');
            otevriServis(true);
        } else if (cislo == pozastavovaciCip) {
            pozastavTerminal();
        } else if (pozastaveno || nacitaDataDoPam || nastaveni || vydejNaJmeno) {
            zapisProtokol("Čip " + cislo + " přiložen, výdej teď není možný", 'D');
        } else {
            vydej(cislo, false);
        }
    }

    /**
     * Dispenses to the diner with this medium number: an unknown medium, no order, an order for
     * another place, a kind not dispensed here and a meal already dispensed each end with their own
     * message and sound; otherwise the orders are recorded as Vydej, queued for relay and shown on
     * Vydej1 (one) or Vydej3 (several). Returns the number of orders dispensed.
     */
    public int vydej(long cisloMedia, boolean naJmeno) {
        // The medium lookup keeps the last matching diner. Runs on the main thread, since it
        // starts screens and writes to views.
        Stravnik stravnik = null;
        for (Stravnik s : kolStravnik) if (s.getCisloMedia() == cisloMedia) stravnik = s;
        if (stravnik == null) {
            zapisProtokol("Neznámé médium " + cisloMedia, 'V');
            prehraj(sadaZvukuAktualni.getzNeznameMedium());
            vypisToast("Neznámé médium " + cisloMedia);
            metody.zobrazCisloNaCtecce(0);
            return 0;
        }
        // The issue day comes from vydejniDen, not from today's date, so all matching and new
        // records use the configured day.
        String den = new SimpleDateFormat("yyyyMMdd").format(vydejniDen);
        ArrayList<ObjednavkyStrav> vydane = new ArrayList<>(), kVydani = new ArrayList<>();
        boolean nevydavaSe = false, jinde = false;
        for (ObjednavkyStrav o : kolObjStravnikuBezFiltru) {
            if (o.getEvCislo() != stravnik.getEvCislo() || o.getDatCasObjednani() == null) continue;
            // Orders without datCasObjednani are ignored. Each remaining order falls into the
            // first matching case: another place, already dispensed on the issue day, a kind not
            // in the filtered list, or to be dispensed.
            if (!jeProToMisto(o)) jinde = true;
            else if (jeVydano(o, den)) vydane.add(o);
            else if (druh(o.getDruh()) == null) nevydavaSe = true;
            else kVydani.add(o);
        }
        Intent intent;
        // Anything to dispense wins over every other outcome. For example, one order already
        // dispensed plus one not yet dispensed opens Vydej1 for the second order only.
        if (!kVydani.isEmpty()) {
            Collections.sort(kVydani);
            // All records of one dispensing share this corrected timestamp and the code "V".
            String cas = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(getCasSKorekci()));
            synchronized (kolVydej) {
                for (ObjednavkyStrav o : kVydani) {
                    Vydej v = new Vydej(stravnik.getEvCislo(), cisloMedia, den, o.getDruh(), o.getPocet(), "V", cas);
                    kolVydej.add(v);
                    if (kolVydejeKrozeslani.size() < 300) kolVydejeKrozeslani.add(new VydejKRozeslani(v, ""));
                }
            }
            zapisVydanoKontrola();
            zapisProtokol("Výdej " + kVydani.size() + " jídel ev.č. " + stravnik.getEvCislo() + (naJmeno ? " na jméno" : ""), 'V');
            // Several orders play the multiple-dispense sound. A single order plays the count
            // sound for its pocet.
            prehraj(kVydani.size() > 1 ? sadaZvukuAktualni.getzVicenasobnyVydej() : zvukPoctu(kVydani.get(0).getPocet()));
            if (stravnik.isPoslatDoKanc()) prehraj(sadaZvukuAktualni.getzPoslatDoKancelare());
            zapamatujPosledni(stravnik, kVydani);
            intent = new Intent(this, kVydani.size() > 1 ? Vydej3Activity.class : Vydej1Activity.class);
            intent.putParcelableArrayListExtra("objednavky", kVydani);
        } else if (!vydane.isEmpty()) {
            zapisProtokol("Opakovaný výdej ev.č. " + stravnik.getEvCislo(), 'V');
            prehraj(sadaZvukuAktualni.getzOpakovanyVydej());
            intent = new Intent(this, PrehledVydanehoActivity.class);
            intent.putParcelableArrayListExtra("objednavky", vydane);
        } else if (jinde || nevydavaSe) {
            String zprava = nevydavaSe ? "Druh jídla se zde nevydává" : "Objednáno na jiném výdejním místě";
            zapisProtokol(zprava + " - ev.č. " + stravnik.getEvCislo(), 'V');
            prehraj(nevydavaSe ? sadaZvukuAktualni.getzDruhSeNevydava() : sadaZvukuAktualni.getzJineVydejniMisto());
            vypisToast(zprava);
            metody.zobrazCisloNaCtecce(0);
            return 0;
        } else {
            zapisProtokol("Není objednáno - ev.č. " + stravnik.getEvCislo(), 'V');
            prehraj(sadaZvukuAktualni.getzNeniObjednano());
            // With no order at all, Vydej1 opens without an "objednavky" extra.
            intent = new Intent(this, Vydej1Activity.class);
        }
        intent.putExtra("stravnik", stravnik);
        intent.putExtra("kodSpusteni", 0);
        startActivityForResult(intent, REQ_VYDEJ);
        // Refreshes the remaining count after the new records.
        obnovObrazovku();
        return kVydani.size();
    }

    /**
     * Searches only the filtered kinds, so a kind with no order at this place yields null.
     */
    static DruhyJidel druh(String kod) {
        for (DruhyJidel d : kolDruhyJid) if (d.getDruh().equalsIgnoreCase(kod)) return d;
        return null;
    }

    /** True when the latest record of this diner's kind on that day says "V". */
    static boolean jeVydano(ObjednavkyStrav o, String den) {
        // Scans from the newest record back, and the first record with the same diner, kind and
        // day decides. For example, records "V" and then "N" give false, because "N" is later. No
        // record at all also gives false.
        synchronized (kolVydej) {
            for (int i = kolVydej.size() - 1; i >= 0; i--) {
                Vydej v = kolVydej.get(i);
                if (v.getEvCislo() == o.getEvCislo() && v.getDruh().equalsIgnoreCase(o.getDruh())
                        && den.equals(new SimpleDateFormat("yyyyMMdd").format(v.getDatum()))) {
                    return v.getKodVydeje().equalsIgnoreCase("V");
                }
            }
        }
        return false;
    }

    /**
     * pocet is clamped to 1..9 before indexing. For example 3 picks the pocet3 sound, 0 picks
     * pocet1 and 12 picks pocet9.
     */
    String zvukPoctu(int pocet) {
        String[] zvuky = {sadaZvukuAktualni.getzPocet1(), sadaZvukuAktualni.getzPocet2(), sadaZvukuAktualni.getzPocet3(),
                sadaZvukuAktualni.getzPocet4(), sadaZvukuAktualni.getzPocet5(), sadaZvukuAktualni.getzPocet6(),
                sadaZvukuAktualni.getzPocet7(), sadaZvukuAktualni.getzPocet8(), sadaZvukuAktualni.getzPocet9()};
        return zvuky[Math.max(1, Math.min(9, pocet)) - 1];
    }

    /** Plays a sound file of the current set; a missing file is only logged. */
    void prehraj(String cesta) {
        // The argument is used as a file path and checked for existence first. A missing file is
        // logged only when detProt is on.
        if (!new File(cesta).exists()) {
            if (detProt) zapisProtokol("Zvuk " + cesta + " není k dispozici", 'D');
            return;
        }
        try {
            if (mp == null) mp = new MediaPlayer();
            mp.reset();
            mp.setDataSource(cesta);
            mp.setOnCompletionListener(m -> prehravaSeSekvence = false);
            mp.prepare();
            // Set just before start, and cleared by the completion listener or the catch below.
            prehravaSeSekvence = true;
            mp.start();
        } catch (IOException | RuntimeException e) {
            prehravaSeSekvence = false;
            zapisProtokol("Zvuk " + cesta + " nelze přehrát", 'D');
        }
    }

    /** Shifts the last-dispensed panels down and puts this diner on top. */
    void zapamatujPosledni(Stravnik stravnik, ArrayList<ObjednavkyStrav> objednavky) {
        // Copies from the bottom up, row 1 into row 2 and then row 0 into row 1, so no row is
        // overwritten before it is copied. This touches views, so it must run on the main thread.
        for (int i = 2; i > 0; i--) {
            textJmeno[i].setText(textJmeno[i - 1].getText());
            textTridaVyd[i].setText(textTridaVyd[i - 1].getText());
            textPopTrida[i].setText(textPopTrida[i - 1].getText());
            textJidlo[i].setText(textJidlo[i - 1].getText());
            textPocet[i].setText(textPocet[i - 1].getText());
            porceObycPamet[i] = porceObycPamet[i - 1];
            poslStravnikVicenas[i] = false;
            buttonPoslat[i].setVisibility(buttonPoslat[i - 1].getVisibility());
        }
        StringBuilder jidla = new StringBuilder();
        int pocet = 0;
        // Joins the kind descriptions, or the code for a kind not found, and sums the counts. For
        // example, orders of 2 and 1 portions show "3x".
        for (ObjednavkyStrav o : objednavky) {
            DruhyJidel d = druh(o.getDruh());
            jidla.append(jidla.length() > 0 ? ", " : "").append(d == null ? o.getDruh() : d.getPopisDruhu());
            pocet += o.getPocet();
        }
        textJmeno[0].setText(stravnik.getJmeno());
        textPopTrida[0].setText(textTrida);
        textTridaVyd[0].setText(stravnik.getTrida());
        textJidlo[0].setText(jidla);
        textPocet[0].setText(pocet + "x");
        // The first order in the already-sorted list gives the remembered portion size.
        porceObycPamet[0] = objednavky.get(0).getVelikostPorce();
        buttonPoslat[0].setVisibility(stravnik.isPoslatDoKanc() ? View.VISIBLE : View.GONE);
        metody.zmenSchemaMainAct();
    }

    /** Date, issue day, kinds dispensed here and portions still to dispense. */
    public void obnovObrazovku() {
        // Must run on the main thread. vydej and onActivityResult call it there directly, and
        // other callers post it with runOnUiThread.
        Date ted = new Date(getCasSKorekci());
        textDen.setText(new SimpleDateFormat("EEEE", new Locale("cs")).format(ted));
        textDatum.setText(new SimpleDateFormat("d. M. yyyy").format(ted));
        textDatumVydeje1.setText("Datum výdeje:");
        textDatumVydeje2.setText(new SimpleDateFormat("d. M. yyyy").format(vydejniDen));
        StringBuilder druhy = new StringBuilder();
        // Shows each kind's abbreviation, or its code when the abbreviation is empty.
        for (DruhyJidel d : kolDruhyJid) druhy.append(druhy.length() > 0 ? ", " : "").append(d.getZkratkaDruhu().isEmpty() ? d.getDruh() : d.getZkratkaDruhu());
        textVydavane1.setText("Vydává se:");
        textVydavane2.setText(druhy);
        String den = new SimpleDateFormat("yyyyMMdd").format(vydejniDen);
        int zbyva = 0;
        // Sums pocet over orders for this place not yet dispensed on the issue day. For example,
        // orders of 1, 2 and 1 with the 2 dispensed leave 2.
        for (ObjednavkyStrav o : kolObjStravniku) if (!jeVydano(o, den)) zbyva += o.getPocet();
        textZbyvaVydat1.setText("Zbývá vydat:");
        textZbyvaVydat2.setText(String.valueOf(zbyva));
    }

    /** Pauses the terminal, or resumes it when paused. */
    public void pozastavTerminal() {
        // Each call flips the state, so the same button or chip both pauses and resumes. The
        // reader display is sent 0 while paused and 15 when running.
        pozastaveno = !pozastaveno;
        textPozastObrazovka.setText("Terminál je pozastaven");
        textPozastObrazovka.setVisibility(pozastaveno ? View.VISIBLE : View.GONE);
        buttonPozastavit.setText(pozastaveno ? "Spustit" : "Pozastavit");
        zapisProtokol(pozastaveno ? "Terminál pozastaven" : "Terminál spuštěn", 'T');
        metody.zobrazCisloNaCtecce(pozastaveno ? 0 : 15);
        metody.zmenSchemaMainAct();
    }

    /**
     * Safe to call from any thread; showing is posted to the UI thread.
     */
    public void vypisToast(final String text) {
        runOnUiThread(() -> {
            ((TextView) toastLayout.findViewById(R.id.toastText)).setText(text);
            myToast.show();
        });
    }

    /**
     * Installs the newest *.apk that the office put into Vydej/data. At this target Android refuses
     * a file:// URI in an install intent, so the package manager runs in the root shell instead.
     */
    public void aktualizujApk() {
        // listFiles returns null when the folder can't be listed, which is treated as no package.
        File[] balicky = souborDat("").listFiles((slozka, jmeno) -> jmeno.endsWith(".apk"));
        File nejnovejsi = null;
        // The newest file by modification time wins; on a tie the first one listed is kept.
        if (balicky != null) for (File f : balicky) if (nejnovejsi == null || f.lastModified() > nejnovejsi.lastModified()) nejnovejsi = f;
        if (nejnovejsi == null) {
            zapisProtokol("Balíček aktualizace (*.apk) ve Vydej/data nenalezen", 'A');
            return;
        }
        // The path is quoted for the shell. The -r option of pm install replaces the installed
        // app.
        final String prikaz = "pm install -r \"" + nejnovejsi.getAbsolutePath() + "\"";
        try {
            // The command runs asynchronously in the root shell. Its exit code and output are
            // logged from the callback, and a failure to get the shell is logged at once.
            RootTools.getShell(true).add(new CommandCapture(0, prikaz) {
                @Override
                public void commandCompleted(int id, int exitcode) {
                    zapisProtokol(prikaz + " skončil s kódem " + exitcode + ": " + toString().trim(), 'A');
                }
            });
        } catch (IOException | TimeoutException | RootDeniedException e) {
            zapisProtokol(prikaz + " nelze spustit: " + e, 'A');
        }
    }

    // ================= reader =================

    /**
     * Opens the reader, hands on each chip number read from it once the overviews and dispensing
     * screens are closed, and runs Sirena while the reader is missing.
     */
    void obsluhaCtecky() {
        // The buffer outlives each read, so a number split across two reads still comes out whole.
        StringBuilder radek = new StringBuilder();
        while (bezi && !isFinishing()) {
            FT_Device zarizeni;
            // The lock is held only while checking or opening the device. The read below uses a
            // local copy, so onDestroy is not blocked during a read.
            synchronized (ftDevLock) {
                // A handle that is no longer open is dropped, so the next pass can reopen the
                // reader after a reconnect.
                if (ftDev != null && !ftDev.isOpen()) ftDev = null;
                if (ftDev == null) {
                    D2xxManager manager = D2xxManager.getInstance(this);
                    // Only the first FTDI device found is opened.
                    if (manager.createDeviceInfoList(this) > 0) ftDev = manager.openByIndex(this, 0);
                    if (ftDev != null) {
                        zapisProtokol("Čtečka připojena", 'T');
                        if (sirena != null) sirena.ukoncit();
                        sirena = null;
                    }
                }
                zarizeni = ftDev;
            }
            if (zarizeni == null) {
                // Sirena starts once per disconnection, since sirena stays non-null until the
                // reader is back. The missing reader is therefore logged once, not every 100 ms.
                if (sirena == null) {
                    zapisProtokol("Čtečka není připojena", 'T');
                    sirena = new Sirena(this);
                    new Thread(sirena, "sirenaThread").start();
                }
            } else if (zarizeni.getQueueStatus() > 0) {
                byte[] data = new byte[zarizeni.getQueueStatus()];
                int n = zarizeni.read(data, data.length);
                // Digits accumulate, and any non-digit ends a number. For example "123\r\n" yields
                // 123 once, because the second non-digit finds the buffer empty.
                for (int i = 0; i < n; i++) {
                    char znak = (char) data[i];
                    if (Character.isDigit(znak)) radek.append(znak);
                    else if (radek.length() > 0) {
                        final long cislo = Long.parseLong(radek.toString());
                        radek.setLength(0);
                        // Called on the reader thread before the chip is posted, so Metody handles
                        // any open screens before the UI thread runs zpracujCip.
                        metody.navratNaMainActivity();
                        runOnUiThread(() -> zpracujCip(cislo));
                    }
                }
            }
            try {
                // Polls about ten times a second.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Shows the corrected time, updated about once a second.
     */
    void obsluhaHodin() {
        while (bezi && !isFinishing()) {
            runOnUiThread(() -> textHodiny.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(getCasSKorekci()))));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ================= logging and system =================

    public static void zapisProtokol(String text, char tag) {
        // Falls back to Android's Log while the logger has not been created yet.
        if (logger != null) logger.log(text, tag);
        else Log.i("Protokol", tag + " " + text);
    }

    /**
     * Writes only to Android's Log as an error and bypasses the logger.
     */
    public void zapisProtokolInterni(String text, char tag) {
        Log.e("Protokol", tag + " " + text);
    }

    /**
     * With korekceCasu 60000 the result is one minute ahead of the device clock. Timestamps, the
     * clock and the screen date use it; vydejniDen does not.
     */
    public static long getCasSKorekci() {
        return System.currentTimeMillis() + korekceCasu;
    }

    /**
     * Tests whether the storage root itself is writable.
     */
    public static boolean isExternalStorageWritable() {
        return new File(cestaSD).canWrite();
    }

    /**
     * Returns the usable bytes on the volume holding the storage root.
     */
    public long FreeMemorySD() {
        return new File(cestaSD).getUsableSpace();
    }

    // ================= HTTP service =================

    /** Serves raw/index, or turns ?command=... with its parameters into a message for ProcessHttpMessageThread. */
    class HttpSluzba extends NanoHTTPD {
        /**
         * Runs on NanoHTTPD's threads and hands commands over only through the synchronized
         * kolHttpMessages, so no UI or data list is touched here.
         */
        HttpSluzba(int port) {
            super(port);
        }

        /**
         * A request without "command" gets the bundled page. Otherwise the command is queued and
         * answered OK at once, before ProcessHttpMessageThread has run it.
         */
        @Override
        public Response serve(IHTTPSession session) {
            Map<String, List<String>> parametry = session.getParameters();
            if (!parametry.containsKey("command")) {
                try (InputStream in = getResources().openRawResource(R.raw.index)) {
                    // The buffer is sized by available() and filled by one read. n is clamped so
                    // that a -1 from read gives an empty page.
                    byte[] obsah = new byte[in.available()];
                    int n = in.read(obsah);
                    return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", new String(obsah, 0, Math.max(n, 0), "UTF-8"));
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Chyba");
                }
            }
            Bundle data = new Bundle();
            Map<String, String> hodnoty = new HashMap<>();
            for (Map.Entry<String, List<String>> p : parametry.entrySet()) {
                // Only the first value of each parameter is kept, and a parameter with no value
                // becomes "".
                String hodnota = p.getValue().isEmpty() ? "" : p.getValue().get(0);
                data.putString(p.getKey(), hodnota);
                hodnoty.put(p.getKey(), hodnota);
            }
            Message zprava = new Message();
            zprava.setData(data);
            kolHttpMessages.add(zprava);
            return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", "OK - příkaz " + hodnoty.get("command") + " převzat");
        }
    }
}
