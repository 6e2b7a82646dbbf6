/*
 * Starts the terminal under Robolectric: MainActivity is launched from the manifest with its data
 * under -Dvydej.cesta (default target/vydej, prepared from stubs/data when it has no Vydej/data),
 * and every screen it opens is started too and taken through the lifecycle as on a device. What
 * each screen shows (an empty edit field by its hint) is printed whenever it changes, each toast
 * once; an intent for another app is printed and not started. The reader stand-in reads chip
 * numbers appended to -Dftdi.vstup. Runs until the main screen finishes, or for -Dbeh seconds when
 * given. A line typed on stdin clicks the view with that text on the top screen or its open dialog;
 * a number clicks that row of the screen's list; N=text types text into its N-th edit field.
 */
package com.example.vis_vydej;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vis_vydej.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single JUnit test so that Robolectric supplies the Android environment; main starts it
 * through JUnitCore and turns the result into the process exit status.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Lines read from stdin by a daemon thread. The test thread takes at most one per pass, so
     * every view action runs on the thread that advances the main looper.
     */
    static final BlockingQueue<String> prikazy = new LinkedBlockingQueue<>();

    public static void main(String[] args) throws IOException {
        // The folder is prepared only when it has no Vydej/data yet. A copied tree is not copied
        // again on later runs, and edits made by the app are kept.
        File cesta = new File(System.getProperty("vydej.cesta", "target/vydej")).getAbsoluteFile();
        if (!new File(cesta, "Vydej/data").isDirectory()) kopiruj(new File("stubs/data").toPath(), cesta.toPath());
        // The absolute path is written back so that spust reads the same folder that was checked
        // and filled here.
        System.setProperty("vydej.cesta", cesta.getPath());
        String vstup = System.getProperty("ftdi.vstup");
        // createNewFile leaves an existing file alone, so chip numbers already appended to it are
        // kept.
        if (vstup != null) new File(vstup).createNewFile();
        org.junit.runner.Result vysledek = JUnitCore.runClasses(Start.class);
        vysledek.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code is 0 only when the test passed. System.exit also ends the JVM while threads
        // started by the app are still running.
        System.exit(vysledek.wasSuccessful() ? 0 : 1);
    }

    /**
     * Files.walk lists a directory before its entries, so createDirectories has run before any
     * file inside it is copied. Example: z/Vydej/data/a.txt becomes kam/Vydej/data/a.txt.
     */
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
        // Daemon, so a readLine blocked on stdin does not keep the JVM alive after main returns.
        cteni.setDaemon(true);
        cteni.start();
        MainActivity.cestaSD = System.getProperty("vydej.cesta");
        // The host has no audio: every sound file plays as one second of silence.
        ShadowMediaPlayer.setMediaInfoProvider(zdroj -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Example: -Dbeh=30 gives 30000 ms. The default 0 means no time limit.
        long beh = Long.parseLong(System.getProperty("beh", "0")) * 1000, konec = System.currentTimeMillis() + beh;
        // setup() takes the main screen through create, start and resume, as on launch.
        ActivityController<MainActivity> hlavniOvladac = Robolectric.buildActivity(MainActivity.class).setup();
        Activity hlavni = hlavniOvladac.get();
        List<ActivityController<? extends Activity>> obrazovky = new ArrayList<>();
        obrazovky.add(hlavniOvladac);
        Set<Activity> zastavene = new HashSet<>();
        Map<Activity, Intent> spousteci = new HashMap<>();
        Map<Activity, Activity> rodice = new HashMap<>();
        Map<Activity, String> vypsano = new HashMap<>();
        boolean motivVypsan = false;
        String dialogVypsan = "";
        int toastuVypsano = 0;
        // Each pass sleeps 100 ms of real time and advances the paused main looper by the same 100
        // ms, so posted and delayed tasks of the app run at roughly wall-clock pace.
        while (!hlavni.isFinishing() && (beh == 0 || System.currentTimeMillis() < konec)) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Printed once, on the first pass after the app has finished loading its data into
            // memory.
            if (!MainActivity.nacitaDataDoPam && !motivVypsan) {
                motivVypsan = true;
                System.out.println("[Start] motiv: " + MainActivity.schemaAktualni.getPopis() + ", zvuky: " + MainActivity.sadaZvukuAktualni.getPopis());
            }
            String prikaz = prikazy.poll();
            Activity vrchni = obrazovky.get(obrazovky.size() - 1).get();
            // "3=abc" types abc into the third edit field. Any other line, including a bare
            // number, goes to klikni.
            if (prikaz != null && prikaz.matches("\\d+=.*")) napis(vrchni, Integer.parseInt(prikaz.substring(0, prikaz.indexOf('='))), prikaz.substring(prikaz.indexOf('=') + 1));
            else if (prikaz != null) klikni(vrchni, prikaz);
            Intent nova;
            while ((nova = shadowOf(hlavni).getNextStartedActivity()) != null) {
                // Intents with no component or aimed at another package are printed and skipped;
                // continue goes on draining the queue.
                if (nova.getComponent() == null || !nova.getComponent().getPackageName().equals(hlavni.getPackageName())) {
                    System.out.println("[Intent] " + nova.getAction() + " " + nova.getData() + " " + nova.getType());
                    continue;
                }
                ActivityController<? extends Activity> spodni = obrazovky.get(obrazovky.size() - 1);
                // add returns false for a screen that is already stopped, so it is never paused
                // twice.
                if (zastavene.add(spodni.get())) spodni.pause().stop();
                // The screen is built with its intent so that getIntent on it sees the extras.
                ActivityController<? extends Activity> b = Robolectric.buildActivity(classOf(nova), nova).setup();
                spousteci.put(b.get(), nova);
                rodice.put(b.get(), spodni.get());
                obrazovky.add(b);
            }
            // Iterates over a copy because finished screens are removed from obrazovky inside the
            // loop.
            for (ActivityController<? extends Activity> ovladac : new ArrayList<>(obrazovky)) {
                Activity a = ovladac.get();
                ShadowActivity stin = shadowOf(a);
                // The main screen is left out; when it finishes, the outer loop ends instead.
                if (a.isFinishing() && a != hlavni) {
                    obrazovky.remove(ovladac);
                    // A screen that finishes on top was never stopped, so it is paused and stopped
                    // before destroy. A screen below others was stopped when it was covered.
                    if (!zastavene.remove(a)) ovladac.pause().stop();
                    ovladac.destroy();
                    System.out.println("[" + a.getClass().getSimpleName() + "] zavřeno");
                    // Hands the result code and data to the screen that opened it, which on a
                    // device would arrive in onActivityResult.
                    shadowOf(rodice.get(a)).receiveResult(spousteci.get(a), stin.getResultCode(), stin.getResultIntent());
                    ActivityController<? extends Activity> nahore = obrazovky.get(obrazovky.size() - 1);
                    // The screen now on top is restarted and resumed only if it had been stopped.
                    if (zastavene.remove(nahore.get())) nahore.restart().resume();
                    continue;
                }
                String text = texty(a.getWindow().getDecorView(), new StringBuilder()).toString();
                // A screen is printed only when its collected text differs from what was last
                // printed for it.
                if (!text.equals(vypsano.get(a))) {
                    vypsano.put(a, text);
                    System.out.println("[" + a.getClass().getSimpleName() + "]" + text);
                }
            }
            View okno = koren(hlavni);
            // The dialog's text counts only when koren returned a view other than the main
            // screen's.
            String dialog = okno == hlavni.getWindow().getDecorView() ? "" : texty(okno, new StringBuilder()).toString();
            if (!dialog.isEmpty() && !dialog.equals(dialogVypsan)) System.out.println("[Dialog]" + dialog);
            // Reset to "" while no dialog is shown, so the same dialog is printed again when it
            // reopens.
            dialogVypsan = dialog;
            List<Toast> toasty = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toastuVypsano indexes the growing list of all shown toasts, so each toast is printed
            // once. A toast without a view falls back to the text of the latest toast.
            for (; toastuVypsano < toasty.size(); toastuVypsano++) {
                View pohled = toasty.get(toastuVypsano).getView();
                System.out.println("[Toast]" + (pohled != null ? texty(pohled, new StringBuilder()) : " | " + ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    /** The open dialog's view, or the screen's when no dialog is open. */
    static View koren(Activity a) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest alert dialog is looked at, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    static void klikni(Activity a, String prikaz) {
        View v = najdi(koren(a), prikaz);
        // Falls back to the screen when the dialog has no match. With no dialog open, both
        // searches cover the same view.
        if (v == null) v = najdi(a.getWindow().getDecorView(), prikaz);
        // najdi returns a ListView only for a numeric command, so parseInt cannot fail here. The
        // row index serves as both position and id.
        if (v instanceof ListView) ((ListView) v).performItemClick(null, Integer.parseInt(prikaz), Integer.parseInt(prikaz));
        else if (v != null) v.performClick();
        else System.out.println("Nenalezeno: " + prikaz);
    }

    /** Types text into the screen's or open dialog's edit field with that order (from 1). */
    static void napis(Activity a, int poradi, String text) {
        List<EditText> pole = new ArrayList<>();
        najdiPole(koren(a), pole);
        // poradi counts from 1: 0 or a number above the field count prints the not-found line.
        if (poradi >= 1 && poradi <= pole.size()) pole.get(poradi - 1).setText(text);
        else System.out.println("Nenalezeno pole: " + poradi);
    }

    static void najdiPole(View v, List<EditText> pole) {
        // Hidden subtrees are skipped. The walk is depth-first, so field numbers follow the layout
        // order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) pole.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) najdiPole(((ViewGroup) v).getChildAt(i), pole);
        }
    }

    static View najdi(View v, String prikaz) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A list matches a number below its row count. It is checked before text, and the first
        // match in depth-first order wins.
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
            // A missing class is rethrown unchecked, which fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static StringBuilder texty(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return sb;
        // The clock views are excluded, so the changing time does not reprint the screen on every
        // pass.
        if (v instanceof TextView && v.getId() != R.id.textHodiny && v.getId() != R.id.textCas) {
            // An empty edit field contributes its hint in place of its text.
            CharSequence text = v instanceof EditText && ((TextView) v).getText().length() == 0 ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (text != null && text.length() > 0) sb.append(" | ").append(text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texty(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }
}
