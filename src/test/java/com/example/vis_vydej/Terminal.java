/*
 * Starts MainActivity for each Robolectric test on a private copy of the stub data. Before each
 * test it copies stubs/data into a temporary folder and moves the HTTP and TCP ports in
 * nastaveni.exp to free ones. It then creates an empty reader input file, names it in ftdi.vstup,
 * resets MainActivity's static queues and flags, builds the activity and waits until loading ends.
 * After each test the activity is destroyed and the property cleared. Subclasses use the helpers
 * to pump the main looper until a condition holds, open the screen started last, read the protocol
 * file and feed chips to the reader.
 */
package com.example.vis_vydej;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.vis_vydej.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test base: MainActivity started on a copy of stubs/data, with free ports and a reader file. */
public abstract class Terminal {
    /**
     * Each test gets a fresh root folder, so files written by one test are gone before the next
     * one starts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected ActivityController<MainActivity> ovladac;
    protected MainActivity main;
    protected File data, ctecka;
    protected int portHttp, portTcp;

    @Before
    public void spustTerminal() throws Exception {
        // The copy must come first, because the settings file, the data path and the reader file
        // all sit under this root.
        Start.kopiruj(new File("stubs/data").toPath(), tmp.getRoot().toPath());
        data = new File(tmp.getRoot(), "Vydej/data");
        // The two calls give the HTTP server and the TCP listener separate ports chosen at run
        // time, in place of the fixed values in the stub settings.
        portHttp = volnyPort();
        portTcp = volnyPort();
        File nastaveni = new File(data, "nastaveni.exp");
        // ISO-8859-1 maps each byte to one char and back, so the round trip leaves every other
        // byte of the file unchanged. The replacements only match the exact stub lines
        // porthttp=8080 and portkomunikacetcp=5001.
        String text = new String(Files.readAllBytes(nastaveni.toPath()), StandardCharsets.ISO_8859_1)
                .replace("porthttp=8080", "porthttp=" + portHttp).replace("portkomunikacetcp=5001", "portkomunikacetcp=" + portTcp);
        Files.write(nastaveni.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        ctecka = new File(tmp.getRoot(), "ctecka.txt");
        ctecka.createNewFile();
        // FT_Device starts reading at the file's current length, so it only sees chips appended
        // after the device is opened.
        System.setProperty("ftdi.vstup", ctecka.getPath());
        // These statics are set before the activity is built, so setup() starts with the copied
        // data path, empty queues and both flags false.
        MainActivity.cestaSD = tmp.getRoot().getPath();
        MainActivity.kolVydejeKrozeslani.clear();
        MainActivity.kolHttpMessages.clear();
        MainActivity.vydejNaJmeno = false;
        MainActivity.nastaveni = false;
        MainActivity.kolAktivitVydej1.clear();
        MainActivity.kolAktivitVydej3.clear();
        MainActivity.kolAktivitPrehlVyd.clear();
        MainActivity.kolAktivitPrehlPorci.clear();
        MainActivity.kolAktivitPrehlJidla.clear();
        ovladac = Robolectric.buildActivity(MainActivity.class).setup();
        main = ovladac.get();
        // setup() has returned, but data loading still runs until nacitaDataDoPam clears. Tests
        // rely on the collections being filled.
        cekej(() -> !MainActivity.nacitaDataDoPam);
    }

    @After
    public void zastavTerminal() {
        ovladac.pause().stop().destroy();
        System.clearProperty("ftdi.vstup");
    }

    static int volnyPort() throws IOException {
        // Port 0 lets the system pick an unused port. The socket closes on return, so the app can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void cekej(BooleanSupplier podminka) throws InterruptedException {
        // Each round sleeps in real time so background threads can progress, then advances the
        // paused main looper by the same 50 ms so due tasks run. The loop stops at the first round
        // in which the condition holds, or after 200 rounds.
        for (int i = 0; i < 200 && !podminka.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last idle runs whatever the final round posted. The condition is then checked once
        // more, and the test fails with the message if it still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("podmínka nesplněna", podminka.getAsBoolean());
    }

    /** Starts the screen that the activity opened last, after checking its class. */
    protected static <T extends Activity> T otevreno(Activity z, Class<T> trida) {
        // This call takes the intent off the recorded queue, so a second call returns the next
        // started screen.
        Intent intent = shadowOf(z).getNextStartedActivity();
        assertEquals(trida.getName(), intent.getComponent().getClassName());
        // Builds a fresh instance from that intent and drives it to the resumed state.
        return Robolectric.buildActivity(trida, intent).setup().get();
    }

    /** The protocol file's text so far, empty while it can't be read. */
    protected String protokol() {
        try {
            // Decoded as windows-1250. An IOException, for example before the file exists, gives
            // an empty string, so cekej simply polls again.
            return new String(Files.readAllBytes(new File(data, "protokol.exp").toPath()), java.nio.charset.Charset.forName("windows-1250"));
        } catch (IOException e) {
            return "";
        }
    }

    /** Appends a chip number to the reader stand-in's input. */
    protected void prilozCip(long cislo) throws IOException {
        Files.write(ctecka.toPath(), (cislo + "\n").getBytes(StandardCharsets.US_ASCII), java.nio.file.StandardOpenOption.APPEND);
    }
}
