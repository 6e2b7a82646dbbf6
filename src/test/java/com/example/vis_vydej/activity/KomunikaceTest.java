/*
 * Tests the terminal's communication paths: HTTP commands to the embedded server, the queue that
 * processes them, the update command's search for an apk package, and a client thread relaying a
 * queued issue to the server. It also checks the two overview screens. The app applies these
 * changes on other threads, so each test sends its request and then polls MainActivity's statics
 * or the protocol file with cekej.
 */
package com.example.vis_vydej.activity;

import com.example.vis_vydej.Terminal;
import com.example.vis_vydej.comm_threads.ClientThreadRunnable;
import com.example.vis_vydej.data.Vydej;
import com.example.vis_vydej.data.VydejKRozeslani;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KomunikaceTest extends Terminal {

    /**
     * Sends a GET to the server on the port chosen in setup and reads the whole body as UTF-8. An
     * empty query fetches the root page.
     */
    String get(String dotaz) throws IOException {
        try (InputStream in = new URL("http://localhost:" + portHttp + "/" + dotaz).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void httpPrikazyMeniData() throws Exception {
        assertTrue(get("").contains("<html>"));
        assertTrue(get("?command=novystravnik&evcislo=4&jmeno=Test&cislomedia=1004&trida=1.A").contains("převzat"));
        // The server answers before the change is applied, so the test waits for the stub's three
        // diners to become four.
        cekej(() -> MainActivity.kolStravnik.size() == 4);
        get("?command=pridatobj&evcislo=4&druh=2&pocet=1&velikostporce=1&datcasobjednani=20261201080000&vydmisto=V1&objmisto=K1");
        cekej(() -> MainActivity.kolObjStravniku.size() == 4);
        // The new diner's chip, used after the order is added, now makes vydej return 1.
        assertEquals(1, main.vydej(1004, false));
    }

    @Test
    public void stavyObjednavekSeRadiPodleCasuIBezCitelnehoCasu() throws Exception {
        get("?command=novystavobj&evcislo=3&druh=1&stav=V&pocet=1&datcasvydeje=20261201100000");
        get("?command=novystavobj&evcislo=2&druh=1&stav=V&pocet=1&datcasvydeje=2026-12-01");
        get("?command=novystavobj&evcislo=1&druh=2&stav=V&pocet=1&datcasvydeje=20261201090000");
        // An empty message queue shows that all three commands were processed, not just that three
        // entries exist.
        cekej(() -> MainActivity.kolVydej.size() == 3 && MainActivity.kolHttpMessages.isEmpty());
        // Times are compared as digit strings: 100000 sorts after 090000, so the entry with
        // evcislo 3 ends at index 2, even with a date-only entry in the list.
        assertEquals(3, MainActivity.kolVydej.get(2).getEvCislo());
    }

    @Test
    public void rozbalZipBezSlozkyDatNezastaviDalsiPrikazy() throws Exception {
        // With the data folder moved away, rozbalZip cannot find it. The queue emptying shows that
        // the command was used up instead of blocking the commands behind it.
        assertTrue(data.renameTo(new File(tmp.getRoot(), "jinde")));
        get("?command=rozbalZip");
        cekej(MainActivity.kolHttpMessages::isEmpty);
    }

    @Test
    public void aktualizaceInstalujeNejnovejsiBalicekZDat() throws Exception {
        get("?command=aktualizace");
        // With no apk in the data folder, the first call only logs that no package was found.
        cekej(() -> protokol().contains("Balíček aktualizace (*.apk) ve Vydej/data nenalezen"));
        File apk = new File(data, "vis_vydej.apk"), stary = new File(data, "stary.apk");
        apk.createNewFile();
        stary.createNewFile();
        // stary is one minute older, so the newer vis_vydej.apk is the one passed to pm install.
        // The older package's name must not appear in the protocol.
        stary.setLastModified(apk.lastModified() - 60000);
        get("?command=aktualizace");
        cekej(() -> protokol().contains("pm install -r \"" + apk.getAbsolutePath() + "\" skončil s kódem"));
        assertFalse(protokol().contains(stary.getName()));
    }

    @Test
    public void klientPredaVydejServeruAZiskaPotvrzeni() throws Exception {
        // The record uses today's issue day in yyyyMMdd form, so the server accepts it as an issue
        // for the current day.
        String den = new SimpleDateFormat("yyyyMMdd").format(MainActivity.vydejniDen);
        MainActivity.kolVydejeKrozeslani.add(new VydejKRozeslani(new Vydej(3, 1003, den, "1", 1, "V", den + "120000"), ""));
        ClientThreadRunnable klient = new ClientThreadRunnable(main);
        new Thread(klient).start();
        try {
            // The client has delivered the record once the queue is empty and the server side's
            // kolVydej holds it.
            cekej(() -> MainActivity.kolVydejeKrozeslani.isEmpty() && MainActivity.kolVydej.size() == 1);
            // Each relay and poll closes its connection, so the server's receive threads end too.
            Thread.sleep(1500);
            assertTrue(MainActivity.kolServerReceiveThreads.size() <= 1);
        } finally {
            // The client loop is stopped even when an assertion fails, so its thread does not keep
            // running afterwards.
            klient.setThreadRunning(false);
        }
        assertEquals(3, MainActivity.kolVydej.get(0).getEvCislo());
    }

    @Test
    public void prehledyUkazujiObjednaneVydaneAZbyvajici() throws Exception {
        // After one issue to chip 1001, row 0 on both overview screens reads 2 ordered, 1 issued,
        // 1 left.
        main.vydej(1001, false);
        main.findViewById(com.example.vis_vydej.R.id.buttonJidla).performClick();
        PrehlJidlaActivity jidla = otevreno(main, PrehlJidlaActivity.class);
        // The screens fill their texts asynchronously, so the test waits for non-empty text before
        // comparing.
        cekej(() -> jidla.textObj[0].getText().length() > 0);
        assertEquals("2 1 1", jidla.textObj[0].getText() + " " + jidla.textVydano[0].getText() + " " + jidla.textZbyva[0].getText());
        main.findViewById(com.example.vis_vydej.R.id.buttonPorce).performClick();
        PrehlPorciActivity porce = otevreno(main, PrehlPorciActivity.class);
        cekej(() -> porce.textObjednano[0].getText().length() > 0);
        assertEquals("2 1 1", porce.textObjednano[0].getText() + " " + porce.textVydano[0].getText() + " " + porce.textZbyva[0].getText());
    }

    @Test
    public void prehledJidelPoVolbeChoduBehemNacitaniNezdvojiRadky() throws Exception {
        main.findViewById(com.example.vis_vydej.R.id.buttonJidla).performClick();
        PrehlJidlaActivity jidla;
        // The first load waits for kolVydej while the course is picked again.
        synchronized (MainActivity.kolVydej) {
            jidla = otevreno(main, PrehlJidlaActivity.class);
            jidla.chod1Click(jidla.chodyButton[0]);
        }
        // The test waits for the later AsyncTask to finish; the list must then hold exactly the
        // two kinds.
        cekej(() -> jidla.vypisTabulku.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(2, jidla.druhyProTabulku.size());
    }
}
