/*
 * Starts the terminal under Robolectric: MainActivity is launched from the manifest with its data
 * under -Dvydej.cesta (default target/vydej, prepared from stubs/data when it has no Vydej/data),
 * and every screen it opens is started too. What each screen shows is printed whenever it changes.
 * The reader stand-in reads chip numbers appended to -Dftdi.vstup. Runs until the main screen
 * finishes, or for -Dbeh seconds when given.
 */
package com.example.vis_vydej;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.vis_vydej.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws IOException {
        File cesta = new File(System.getProperty("vydej.cesta", "target/vydej")).getAbsoluteFile();
        if (!new File(cesta, "Vydej/data").isDirectory()) kopiruj(new File("stubs/data").toPath(), cesta.toPath());
        System.setProperty("vydej.cesta", cesta.getPath());
        String vstup = System.getProperty("ftdi.vstup");
        if (vstup != null) new File(vstup).createNewFile();
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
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
        MainActivity.cestaSD = System.getProperty("vydej.cesta");
        long beh = Long.parseLong(System.getProperty("beh", "0")) * 1000, konec = System.currentTimeMillis() + beh;
        Activity hlavni = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Activity> obrazovky = new ArrayList<>();
        obrazovky.add(hlavni);
        Map<Activity, Intent> spousteci = new HashMap<>();
        Map<Activity, Activity> rodice = new HashMap<>();
        Map<Activity, String> vypsano = new HashMap<>();
        while (!hlavni.isFinishing() && (beh == 0 || System.currentTimeMillis() < konec)) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity a : new ArrayList<>(obrazovky)) {
                ShadowActivity stin = shadowOf(a);
                Intent nova;
                while ((nova = stin.getNextStartedActivity()) != null) {
                    Activity b = Robolectric.buildActivity(classOf(nova), nova).setup().get();
                    spousteci.put(b, nova);
                    rodice.put(b, a);
                    obrazovky.add(b);
                }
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
        }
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
        if (v instanceof TextView && v.getId() != R.id.textHodiny && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texty(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }
}
