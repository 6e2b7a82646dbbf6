/*
 * Starts the terminal under Robolectric: MainActivity is launched from the manifest with its data
 * under -Dvydej.cesta (default target/vydej, prepared from stubs/data when it has no Vydej/data),
 * and every screen it opens is started too. What each screen shows is printed whenever it changes.
 * The reader stand-in reads chip numbers appended to -Dftdi.vstup. Runs until the main screen
 * finishes, or for -Dbeh seconds when given. A line typed on stdin clicks the view with that text on
 * the top screen or its open dialog; a number clicks that row of the screen's list.
 */
package com.example.vis_vydej;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vis_vydej.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    static final BlockingQueue<String> prikazy = new LinkedBlockingQueue<>();

    public static void main(String[] args) throws IOException {
        File cesta = new File(System.getProperty("vydej.cesta", "target/vydej")).getAbsoluteFile();
        if (!new File(cesta, "Vydej/data").isDirectory()) kopiruj(new File("stubs/data").toPath(), cesta.toPath());
        System.setProperty("vydej.cesta", cesta.getPath());
        String vstup = System.getProperty("ftdi.vstup");
        if (vstup != null) new File(vstup).createNewFile();
        org.junit.runner.Result vysledek = JUnitCore.runClasses(Start.class);
        vysledek.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(vysledek.wasSuccessful() ? 0 : 1);
    }

    static void kopiruj(Path z, Path kam) throws IOException {
        try (Stream<Path> soubory = Files.walk(z)) {
            for (Path p : (Iterable<Path>) soubory::iterator) {
                Path cil = kam.resolve(z.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(cil);
                else Files.copy(p, cil, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Test
    public void spust() throws InterruptedException {
        Thread cteni = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                for (String radek; (radek = r.readLine()) != null; ) prikazy.add(radek.trim());
            } catch (IOException e) {
                System.out.println("stdin: " + e);
            }
        });
        cteni.setDaemon(true);
        cteni.start();
        MainActivity.cestaSD = System.getProperty("vydej.cesta");
        // The host has no audio: every sound file plays as one second of silence.
        ShadowMediaPlayer.setMediaInfoProvider(zdroj -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        long beh = Long.parseLong(System.getProperty("beh", "0")) * 1000, konec = System.currentTimeMillis() + beh;
        Activity hlavni = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Activity> obrazovky = new ArrayList<>();
        obrazovky.add(hlavni);
        Map<Activity, Intent> spousteci = new HashMap<>();
        Map<Activity, Activity> rodice = new HashMap<>();
        Map<Activity, String> vypsano = new HashMap<>();
        boolean motivVypsan = false;
        String dialogVypsan = "";
        while (!hlavni.isFinishing() && (beh == 0 || System.currentTimeMillis() < konec)) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!MainActivity.nacitaDataDoPam && !motivVypsan) {
                motivVypsan = true;
                System.out.println("[Start] motiv: " + MainActivity.schemaAktualni.getPopis() + ", zvuky: " + MainActivity.sadaZvukuAktualni.getPopis());
            }
            String prikaz = prikazy.poll();
            if (prikaz != null) klikni(obrazovky.get(obrazovky.size() - 1), prikaz);
            Intent nova;
            while ((nova = shadowOf(hlavni).getNextStartedActivity()) != null) {
                Activity b = Robolectric.buildActivity(classOf(nova), nova).setup().get();
                spousteci.put(b, nova);
                rodice.put(b, obrazovky.get(obrazovky.size() - 1));
                obrazovky.add(b);
            }
            for (Activity a : new ArrayList<>(obrazovky)) {
                ShadowActivity stin = shadowOf(a);
                if (a.isFinishing() && a != hlavni) {
                    obrazovky.remove(a);
                    System.out.println("[" + a.getClass().getSimpleName() + "] zavřeno");
                    shadowOf(rodice.get(a)).receiveResult(spousteci.get(a), stin.getResultCode(), stin.getResultIntent());
                    continue;
                }
                String text = texty(a.getWindow().getDecorView(), new StringBuilder()).toString();
                if (!text.equals(vypsano.get(a))) {
                    vypsano.put(a, text);
                    System.out.println("[" + a.getClass().getSimpleName() + "]" + text);
                }
            }
            View okno = koren(hlavni);
            String dialog = okno == hlavni.getWindow().getDecorView() ? "" : texty(okno, new StringBuilder()).toString();
            if (!dialog.isEmpty() && !dialog.equals(dialogVypsan)) System.out.println("[Dialog]" + dialog);
            dialogVypsan = dialog;
        }
    }

    /** The open dialog's view, or the screen's when no dialog is open. */
    static View koren(Activity a) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    static void klikni(Activity a, String prikaz) {
        View v = najdi(koren(a), prikaz);
        if (v == null) v = najdi(a.getWindow().getDecorView(), prikaz);
        if (v instanceof ListView) ((ListView) v).performItemClick(null, Integer.parseInt(prikaz), Integer.parseInt(prikaz));
        else if (v != null) v.performClick();
        else System.out.println("Nenalezeno: " + prikaz);
    }

    static View najdi(View v, String prikaz) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView && prikaz.matches("\\d+") && Integer.parseInt(prikaz) < ((ListView) v).getCount()) return v;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(prikaz)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View nalezeno = najdi(((ViewGroup) v).getChildAt(i), prikaz);
                if (nalezeno != null) return nalezeno;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static StringBuilder texty(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return sb;
        if (v instanceof TextView && v.getId() != R.id.textHodiny && v.getId() != R.id.textCas && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texty(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }
}
