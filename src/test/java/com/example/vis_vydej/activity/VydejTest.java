package com.example.vis_vydej.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.Terminal;
import com.example.vis_vydej.data.Stravnik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VydejTest extends Terminal {

    String toast() {
        // The toast uses its own layout, so its text is read from the toastText view.
        return ((TextView) main.toastLayout.findViewById(R.id.toastText)).getText().toString();
    }

    @Test
    public void cipZeCteckyVydaJidloZaznamenaHoAZobraziCislo() throws Exception {
        File displej = new File(ctecka.getPath() + ".displej");
        cekej(() -> main.ftDev != null);
        prilozCip(1001);
        cekej(() -> MainActivity.kolVydej.size() == 1);
        Vydej1Activity vydej = otevreno(main, Vydej1Activity.class);
        assertEquals(1, vydej.kolObj.size());
        assertEquals(1, MainActivity.kolVydejeKrozeslani.size());
        // One chip gives one issue record, one entry queued for relay and one line in vydeje.txt.
        assertEquals(1, Files.readAllLines(new File(data, "vydeje.txt").toPath()).size());
        cekej(() -> displej.exists());
        assertEquals("Jan Novák", main.textJmeno[0].getText().toString());
        // A command reaching the handler once the screen is gone is let pass.
        Vydej1Activity.finishHandler.ctx.clear();
        android.os.Message konec = new android.os.Message();
        konec.getData().putString("command", "ukoncit");
        Vydej1Activity.finishHandler.handleMessage(konec);
    }

    @Test
    public void dalsiCipZavreOtevrenyVydejAzPotomVydava() throws Exception {
        cekej(() -> main.ftDev != null);
        prilozCip(1002);
        cekej(() -> MainActivity.kolVydej.size() == 2);
        // Chip 1002 has two meals, so kolVydej reaches 2 and Vydej3 opens.
        ActivityController<Vydej3Activity> vydej3 = Robolectric.buildActivity(Vydej3Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        prilozCip(1001);
        // A new chip while Vydej3 is open first makes that screen finish.
        cekej(() -> vydej3.get().isFinishing());
        assertEquals(2, MainActivity.kolVydej.size());
        vydej3.pause();
        // The meal for 1001 is issued only once the open screen pauses, which raises the count
        // from 2 to 3.
        cekej(() -> MainActivity.kolVydej.size() == 3);
    }

    @Test
    public void viceJidelOteviraVydej3() {
        assertEquals(2, main.vydej(1002, false));
        // The intent starting Vydej3 must carry no file descriptors.
        assertFalse(otevreno(main, Vydej3Activity.class).getIntent().hasFileDescriptors());
    }

    @Test
    public void druhBezZkratkyVydej1Ukaze() throws Exception {
        File druhy = new File(data, "druhy.txt");
        // Replacing ;O1; with ;; removes that kind's abbreviation, and the data is reloaded so the
        // change takes effect.
        String text = new String(Files.readAllBytes(druhy.toPath()), "windows-1250").replace(";O1;", ";;");
        Files.write(druhy.toPath(), text.getBytes("windows-1250"));
        main.spustNactiDataDoPamAsy();
        cekej(() -> !MainActivity.nacitaDataDoPam);
        // The flag is static, so the finally block sets it back even when an assertion fails.
        MainActivity.zobrazitNazevDruhu = false;
        try {
            assertEquals(1, main.vydej(1001, false));
            // With no abbreviation and names hidden, the kind label falls back to the number
            // followed by a dash.
            assertEquals("1 -", otevreno(main, Vydej1Activity.class).textDruhJidla.getText().toString());
        } finally {
            MainActivity.zobrazitNazevDruhu = true;
        }
    }

    @Test
    public void vydejNaJmenoVydaVybranemuStravnikovi() {
        main.findViewById(R.id.buttonNaJmeno).performClick();
        ActivityController<VydejNaJmenoActivity> ovladacNaJmeno = Robolectric.buildActivity(VydejNaJmenoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VydejNaJmenoActivity naJmeno = ovladacNaJmeno.get();
        // Covered by another screen and shown again, it still holds chips back.
        ovladacNaJmeno.pause().stop().restart().resume();
        // The flag that holds chips back is still set after the pause, stop, restart and resume.
        assertTrue(MainActivity.vydejNaJmeno);
        ListView seznam = naJmeno.findViewById(R.id.listJmena);
        for (int i = 0; i < seznam.getCount(); i++) {
            // The test picks the row whose diner has chip 1001.
            if (((Stravnik) seznam.getItemAtPosition(i)).getCisloMedia() == 1001) seznam.performItemClick(null, i, i);
        }
        naJmeno.clickVydejNaJmeno(null);
        // The chosen diner goes back to MainActivity as a result, which issues the meal and opens
        // Vydej1.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(naJmeno).getResultCode(), shadowOf(naJmeno).getResultIntent());
        assertEquals(1, MainActivity.kolVydej.size());
        otevreno(main, Vydej1Activity.class);
    }

    @Test
    public void neznamyCipNeobjednanoAOpakovanyVydej() {
        // An unknown chip returns 0, opens no screen and shows a toast with the number.
        assertEquals(0, main.vydej(5555, false));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Neznámé médium 5555", toast());

        main.vydej(1003, false);
        // Chip 1003 has nothing ordered, so Vydej1 opens with no order list.
        assertNull(otevreno(main, Vydej1Activity.class).kolObj);

        main.vydej(1001, false);
        otevreno(main, Vydej1Activity.class);
        // A second issue to the same chip returns 0 and opens the overview of what was already
        // issued, and kolVydej stays at 1.
        assertEquals(0, main.vydej(1001, false));
        otevreno(main, PrehledVydanehoActivity.class);
        assertEquals(1, MainActivity.kolVydej.size());
    }

    @Test
    public void pozastavovaciCipZastaviVydej() throws Exception {
        cekej(() -> main.ftDev != null);
        // The stub's pause chip sets pozastaveno.
        prilozCip(901);
        cekej(() -> main.pozastaveno);
        prilozCip(1001);
        // The sleep gives the reader thread time to read 1001, and cekej(() -> true) then drains
        // the main looper. No issue may follow while paused.
        Thread.sleep(500);
        cekej(() -> true);
        assertTrue(MainActivity.kolVydej.isEmpty());
        // Called while paused, this clears the flag.
        main.pozastavTerminal();
        assertFalse(main.pozastaveno);
    }

    @Test
    public void odpojenaCteckaSpustiSirenu() throws Exception {
        cekej(() -> main.ftDev != null);
        ctecka.delete();
        cekej(() -> toast().equals(MainActivity.textOdpojeniCtecky));
        ctecka.createNewFile();
        // Once the file exists again, the reader is reopened and the siren is cleared.
        cekej(() -> main.ftDev != null && main.sirena == null);
    }
}
