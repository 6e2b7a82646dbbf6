/*
 * Tests the settings and service screens: colour schemes unpacked from zip packages, sound sets,
 * writing nastaveni.exp when it is missing, service changes of chips and login, the hidden
 * button's login dialog, and protocol writing. Choices go from a child screen back to its parent
 * through vratVysledek. MainActivity then asks for confirmation, which potvrdDialog accepts.
 * nastaveni() reads the saved file, and restart() rebuilds MainActivity so a test can check that a
 * saved choice is loaded again.
 */
package com.example.vis_vydej.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NastaveniTest extends Terminal {

    /** Hands the finished screen's result to the screen that started it. */
    static void vratVysledek(Activity rodic, Activity dite) {
        // The child must already have called finish, otherwise it has no result to pass on.
        assertTrue(dite.isFinishing());
        // This takes the parent's recorded request off the queue and delivers the child's result
        // code and intent with it.
        shadowOf(rodic).receiveResult(shadowOf(rodic).getNextStartedActivityForResult().intent,
                shadowOf(dite).getResultCode(), shadowOf(dite).getResultIntent());
    }

    static void potvrdDialog() throws InterruptedException {
        // The test waits until a dialog exists and is showing, presses its positive button, then
        // idles so the work posted by the click runs.
        cekej(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    String nastaveni() throws Exception {
        return new String(Files.readAllBytes(new File(data, "nastaveni.exp").toPath()), StandardCharsets.ISO_8859_1);
    }

    void restart() throws InterruptedException {
        // Only the activity is rebuilt and the test waits for loading; unlike setup,
        // MainActivity's statics and the data files are left as they are.
        ovladac.pause().stop().destroy();
        ovladac = Robolectric.buildActivity(MainActivity.class).setup();
        main = ovladac.get();
        cekej(() -> !MainActivity.nacitaDataDoPam);
    }

    /** Puts a scheme package with this description into the data folder. */
    void schemaZip(String nazev, String popis) throws Exception {
        // The package holds a single _popis.txt entry, encoded as windows-1250 like the app's
        // other text files.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, nazev)))) {
            zip.putNextEntry(new ZipEntry("_popis.txt"));
            zip.write(popis.getBytes("windows-1250"));
        }
    }

    @Test
    public void schemaZeZipuSeRozbaliVybereUloziAPlatiPoRestartu() throws Exception {
        // The description has the display name, then one colour per CRLF-terminated line.
        schemaZip("Modre.zip", "Modré\r\n#ffffff\r\n#000000\r\n#000000\r\n#335cba\r\n#0d4c86\r\n");
        main.spustNactiDataDoPamAsy();
        cekej(() -> !MainActivity.nacitaDataDoPam);
        // Loading unpacks the package and removes the zip. The scheme's folder name is the zip
        // name without .zip.
        assertFalse(new File(data, "Modre.zip").exists());
        assertEquals("Modre", MainActivity.kolSchemata.get(0).getNazevAdresare());

        main.findViewById(R.id.buttonNastaveni).performClick();
        NastaveniActivity nastaveni = otevreno(main, NastaveniActivity.class);
        nastaveni.otevriNastaveniVzhledu(null);
        NastaveniVzhleduActivity vzhled = otevreno(nastaveni, NastaveniVzhleduActivity.class);
        ListView seznam = vzhled.findViewById(R.id.listViewNastaveni);
        // The list offers two schemes; position 1 is the one from Modre.zip, as the saved setting
        // later confirms.
        assertEquals(2, seznam.getCount());
        seznam.performItemClick(null, 1, 1);
        // Results are handed upward in order: first the look screen to settings, then settings to
        // MainActivity, which then asks to confirm the save.
        vratVysledek(nastaveni, vzhled);
        vratVysledek(main, nastaveni);
        potvrdDialog();
        assertTrue(nastaveni().contains("schema=Modre"));

        restart();
        assertEquals("Modre", MainActivity.schemaAktualni.getNazevAdresare());
    }

    @Test
    public void schemaSPrazdnouBarvouSiPonechaVychoziBarvu() throws Exception {
        // The first colour line is empty, so the button text colour keeps its default of white.
        schemaZip("Prazdne.zip", "Prázdné\r\n\r\n#000000\r\n");
        main.spustNactiDataDoPamAsy();
        cekej(() -> !MainActivity.nacitaDataDoPam);
        assertEquals(android.graphics.Color.WHITE, MainActivity.kolSchemata.get(0).getBarvaTextuTlacitka());
    }

    @Test
    public void nastaveniSeUloziIBezSouboruNastaveni() throws Exception {
        // With the file deleted, the update creates it holding just the key, the value and CRLF.
        assertTrue(new File(data, "nastaveni.exp").delete());
        MainActivity.metody.aktualizujSouborNastaveni("schema", "Modre");
        assertEquals("schema=Modre\r\n", nastaveni());
    }

    @Test
    public void sadaZvukuSePrehrajeUloziAPlatiPoRestartu() throws Exception {
        // A folder under Vydej/Zvuky that holds the test sound file is found as a sound set named
        // Zena.
        File zena = new File(tmp.getRoot(), "Vydej/Zvuky/Zena");
        zena.mkdirs();
        new File(zena, MainActivity.testovaciZvukSady).createNewFile();
        // The media info provider gives each source a 100 ms length, so the shadow player can
        // prepare and play the test sound.
        ShadowMediaPlayer.setMediaInfoProvider(zdroj -> new ShadowMediaPlayer.MediaInfo(100, 0));
        main.spustNactiDataDoPamAsy();
        cekej(() -> !MainActivity.nacitaDataDoPam);

        main.findViewById(R.id.buttonNastaveni).performClick();
        NastaveniActivity nastaveni = otevreno(main, NastaveniActivity.class);
        nastaveni.otevriNastaveniZvuku(null);
        NastaveniZvukuActivity zvuky = otevreno(nastaveni, NastaveniZvukuActivity.class);
        ((ListView) zvuky.findViewById(R.id.listViewNastaveni)).performItemClick(null, 0, 0);
        // Picking the set plays its test sound before the confirm dialog appears.
        cekej(() -> MainActivity.mp.isPlaying());
        potvrdDialog();
        assertTrue(nastaveni().contains("sadazvuku=Zena"));

        restart();
        assertEquals("Zena", MainActivity.sadaZvukuAktualni.getNazevAdresare());
    }

    @Test
    public void servisMeniCipyAPrihlasovaciUdaje() throws Exception {
        cekej(() -> main.ftDev != null);
        // 900 is the stub's service chip, so reading it opens the service screen; the next started
        // screen is taken from cekejNaServis.
        prilozCip(900);
        ServisActivity servis = cekejNaServis();
        servis.editTextPozastCip.setText("777");
        servis.ulozPoz(null);
        cekej(() -> MainActivity.pozastavovaciCip == 777);

        // After this call, the next chip read becomes the new service chip instead of being
        // issued.
        servis.nacistCipServis(null);
        prilozCip(555);
        cekej(() -> MainActivity.servisniCip == 555);
        assertTrue(nastaveni().contains("pozastavenicip=777"));
        // Neither chip read in service mode created an issue record.
        assertTrue(MainActivity.kolVydej.isEmpty());

        servis.editTextJmeno.setText("novak");
        servis.editTextHeslo.setText("Heslo7");
        servis.editTextHesloPotv.setText("Heslo7");
        servis.ulozUdaje(null);
        cekej(() -> MainActivity.prihlasJmeno.equals("novak") && MainActivity.prihlasHeslo.equals("Heslo7"));
    }

    ServisActivity cekejNaServis() throws InterruptedException {
        // peek leaves the intent queued, so otevreno can still take it.
        cekej(() -> shadowOf(main).peekNextStartedActivity() != null);
        return otevreno(main, ServisActivity.class);
    }

    @Test
    public void servisZTajnehoTlacitkaChceSpravnePrihlaseni() throws Exception {
        main.findViewById(R.id.buttonHidden).performClick();
        ServisActivity servis = otevreno(main, ServisActivity.class);
        AlertDialog prihlaseni = ShadowAlertDialog.getLatestAlertDialog();
        // The main layout stays hidden behind the login dialog. Pressing OK with nothing entered
        // makes the screen finish.
        assertEquals(android.view.View.GONE, servis.findViewById(R.id.mainlayout).getVisibility());
        prihlaseni.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cekej(servis::isFinishing);
    }

    @Test
    public void protokolZapisujeRadkyDoSouboru() throws Exception {
        MainActivity.zapisProtokol("Zkušební záznam", 'U');
        // The line reaches protokol.exp only after a while, so the test polls the file for it.
        cekej(() -> protokol().contains("Zkušební záznam"));
    }
}
