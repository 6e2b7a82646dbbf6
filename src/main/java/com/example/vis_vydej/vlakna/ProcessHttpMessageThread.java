/*
 * Runs a background thread that works through MainActivity's shared queue of HTTP-originated
 * Message objects one at a time. Each message carries a "command" string in its data Bundle, and
 * the matching MainActivity action is dispatched from that. The static flag
 * httpMessageSeZpracovava marks a message as in progress. The loop polls every 100 ms while that
 * flag is set or the queue is empty. The head message is read at index 0 and removed only after
 * its branch returns, so commands are handled in queue order. Several branches stop, join and
 * restart the TCP server or client threads stored on the activity, and persist the resulting role
 * in shared preferences.
 */
package com.example.vis_vydej.vlakna;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.comm_threads.ClientThreadRunnable;
import com.example.vis_vydej.comm_threads.ServerThreadRunnable;
import com.example.vis_vydej.methods.Metody;

import java.io.IOException;

public class ProcessHttpMessageThread extends Thread {

    /**
     * Activity whose methods and thread fields every command acts on; most calls run directly on
     * this worker thread, and only pozastavTerminal is posted to the UI thread.
     */
    MainActivity ctx;

    public ProcessHttpMessageThread(MainActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        // Ends once the activity is destroyed, so the thread does not outlive it.
        while (!ctx.isDestroyed()) {
            // Polling instead of blocking: while a message is marked in progress or nothing is
            // queued, the thread sleeps 100 ms and checks again, so a new message waits up to
            // about 100 ms before it is picked up.
            if (MainActivity.httpMessageSeZpracovava || MainActivity.kolHttpMessages.size() == 0) {
                //zde jdu uspat
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Marks the message in progress before any work starts; every path, including
                // unknown commands, ends with the flag reset at the common exit below.
                MainActivity.httpMessageSeZpracovava = true;
                // Peeks at the head without removing it, so the message stays in the queue until
                // its whole branch has finished.
                Message msg = MainActivity.kolHttpMessages.get(0);
                String command = msg.getData().getString("command");
                // A message without a "command" key does nothing and is simply removed at the
                // common exit.
                if (command == null) {
                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("restart")) {
                    // Logs the restart first, then waits 5 s before running reboot through su and
                    // waiting for that process to end. An IOException or interruption only prints
                    // a stack trace, and the message is then removed as usual.
                    MainActivity.zapisProtokol("Terminál byl restartován pomocí webové služby.", 'U');
                    try {
                        Thread.sleep(5000);
                        Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"}).waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("pridatobj")) {
                    // The order fields are passed through exactly as received, including nulls,
                    // and no emptiness check is made in this branch.
                    String evCislo = msg.getData().getString("evcislo");
                    String druh = msg.getData().getString("druh");
                    String pocet = msg.getData().getString("pocet");
                    String velikostPorce = msg.getData().getString("velikostporce");
                    String datCasObjednani = msg.getData().getString("datcasobjednani");
                    String vydMisto = msg.getData().getString("vydmisto");
                    String objMisto = msg.getData().getString("objmisto");

                    // detProt gates the detailed 'D' protocol entries; the error entry below is
                    // written regardless.
                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - Přidat objednávku ev.č. " + evCislo, 'D');
                    }

                    // A false return is only logged with level 'T'; the message is still consumed
                    // and not retried.
                    if (!ctx.pridejNovouObjednavku(evCislo, druh, pocet, velikostPorce, datCasObjednani, vydMisto, objMisto)) {
                        MainActivity.zapisProtokol("Přidání nové objednávky pomocí http proběhlo s chybou !", 'T');
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("novystavobj")) {
                    String evCislo = msg.getData().getString("evcislo");
                    String druh = msg.getData().getString("druh");
                    String stav = msg.getData().getString("stav");
                    String pocet = msg.getData().getString("pocet");
                    String datCasVydeje = msg.getData().getString("datcasvydeje");

                    //pridam nový stav obj do kolekcí a připravím i k zobrazení
                    if (evCislo != null && !evCislo.equals("") && druh != null && !druh.equals("") && stav != null
                            && !stav.equals("")) {
                        // Reached only when evCislo, druh and stav are all non-null and non-empty;
                        // pocet and datCasVydeje may still be null here.
                        if (!ctx.pridejStavObj(evCislo, druh, stav, pocet, datCasVydeje)) {
                            MainActivity.zapisProtokol("Přidání nového stavu obj.(evCislo=" + evCislo + ") pomocí http proběhlo s chybou !", 'T');
                        }
                    }

                    // The do-while always sleeps at least once before checking
                    // serazeniVydPoZmeneStavuBezi. It then keeps holding this message, and so the
                    // whole queue, in 100 ms steps until that flag is false.
                    do {
                        //zda nahodou dosud neprobíhá zpracování minulého stavu
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (MainActivity.serazeniVydPoZmeneStavuBezi);

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("novystravnik")) {
                    String evCislo = msg.getData().getString("evcislo");
                    String jmeno = msg.getData().getString("jmeno");
                    String cisloMedia = msg.getData().getString("cislomedia");
                    String trida = msg.getData().getString("trida");
                    String poslat = msg.getData().getString("poslat");
                    String rozlisInfo = msg.getData().getString("rozlisinfo");

                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - Nový strávník ev.č. " + evCislo, 'D');
                    }

                    // Requires evCislo and cisloMedia to be non-empty; jmeno, trida, poslat and
                    // rozlisInfo may be null. If either required value is missing, the message is
                    // dropped without a log entry.
                    if (evCislo != null && !evCislo.equals("") && cisloMedia != null && !cisloMedia.equals("")) {
                        if (!ctx.pridejStravnika(evCislo, jmeno, cisloMedia, trida, poslat, rozlisInfo)) {
                            MainActivity.zapisProtokol("Přidání nového strávníka pomocí http proběhlo s chybou !", 'T');
                        }
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("novemedium")) {
                    String evCislo = msg.getData().getString("evcislo");
                    String noveMed = msg.getData().getString("novemed");

                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - Nové médium " + noveMed + " ev.č. " + evCislo, 'D');
                    }

                    // Both the registration number and the new medium must be non-empty, otherwise
                    // nothing changes and nothing is logged.
                    if (evCislo != null && !evCislo.equals("") && noveMed != null && !noveMed.equals("")) {
                        if (!ctx.zmenMediumStravnika(evCislo, noveMed)) {
                            MainActivity.zapisProtokol("Změna média strávníka pomocí http proběhla s chybou !", 'T');
                        }
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("poslatdokancelare")) {
                    String evCislo = msg.getData().getString("evcislo");
                    String doKancelare = msg.getData().getString("dokancelare");

                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - Poslat do kanceláře " + doKancelare + " ev.č. " + evCislo, 'D');
                    }

                    // The value under key "dokancelare" is what gets passed on, and both it and
                    // evCislo must be non-empty.
                    if (evCislo != null && !evCislo.equals("") && doKancelare != null && !doKancelare.equals("")) {
                        if (!ctx.zmenPoslatDoKancelare(evCislo, doKancelare)) {
                            MainActivity.zapisProtokol("Změna poslání strávníka do kanceláře pomocí http proběhla s chybou !", 'T');
                        }
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("reload")) {

                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - Nahrát nová data", 'D');
                    }

                    //nejdříve zastavit komunikační vlakno (TCP spojení)
                    if (ctx.vlaknoServeruTCP != null && ctx.vlaknoServeruTCP.isThreadRunning()) {
                        // Records which role was running so the same role can be restarted after
                        // reloading: stopping the server sets jeMasterClient false, and stopping
                        // the client sets it true. If both are running, the client check runs
                        // second and leaves it true. If neither is running, the previous value
                        // decides.
                        ctx.jeMasterClient = false;
                        // setThreadRunning(false) only asks the runnable to stop. The join below
                        // blocks this worker until the server thread has actually exited, before
                        // the data collections are cleared.
                        ctx.vlaknoServeruTCP.setThreadRunning(false);
                        if (ctx.serverThread != null) {
                            try {
                                ctx.serverThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.serverThread = null;
                        }
                    }
                    if (ctx.vlaknoClientaTCP != null && ctx.vlaknoClientaTCP.isThreadRunning()) {
                        ctx.jeMasterClient = true;
                        ctx.vlaknoClientaTCP.setThreadRunning(false);
                        if (ctx.clientThread != null) {
                            try {
                                ctx.clientThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.clientThread = null;
                        }
                    }

                    //smazání dat v kolekcích
                    ctx.smazKolekceDat();
                    //nahrání nových dat...(asychronně)
                    ctx.spustNactiDataDoPamAsy();

                    //počkat na načítání dat
                    do {
                        // Waits in 100 ms steps, at least once, while nacitaDataDoPam is set, so
                        // the TCP thread is not restarted on half-loaded data.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (MainActivity.nacitaDataDoPam);

                    //spustit podle toho jakou roli zde člen má
                    if (ctx.jeMasterClient) {
                        //jsem sdílen na klijenta a tudíž nejdříve musím odeslat žádost o klienta serveru
                        ctx.vlaknoClientaTCP = new ClientThreadRunnable(ctx);
                        // Client role: a fresh ClientThreadRunnable in a thread named
                        // "tcpClientThread"; the old runnable object is replaced, not reused.
                        ctx.clientThread = new Thread(ctx.vlaknoClientaTCP);
                        ctx.clientThread.setName("tcpClientThread");
                        ctx.clientThread.start();
                    } else {
                        //jsem sdílen na klienta a tudíž pouze spustím server a čekám na žádsot
                        ctx.vlaknoServeruTCP = new ServerThreadRunnable(ctx);
                        // Server role: a fresh ServerThreadRunnable in a thread named
                        // "tcpServerThread".
                        ctx.serverThread = new Thread(ctx.vlaknoServeruTCP);
                        ctx.serverThread.setName("tcpServerThread");
                        ctx.serverThread.start();
                    }

                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("pozastavit")) {
                    // Acts only if the terminal is not already paused. pozastavTerminal runs on
                    // the UI thread via runOnUiThread, which posts it asynchronously. The log
                    // entry may be written before the pause has taken effect.
                    if (!ctx.pozastaveno) {
                        ctx.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctx.pozastavTerminal();
                            }
                        });
                        MainActivity.zapisProtokol("Terminál pozastaven pomocí webového rozhraní.", 'T');
                    }
                    MainActivity.httpMessageSeZpracovava = false;

                } else if (command.equals("spustit")) {
                    // Uses the same pozastavTerminal call as the pause branch, guarded by the
                    // opposite state of pozastaveno, so that one method is used to switch in both
                    // directions.
                    if (ctx.pozastaveno) {
                        ctx.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctx.pozastavTerminal();
                            }
                        });
                        MainActivity.zapisProtokol("Terminál spuštěn z pozastavení pomocí webového rozhraní.", 'T');
                    }
                    MainActivity.httpMessageSeZpracovava = false;

                } else if (command.equals("testUkonceni")) {
                    MainActivity.zapisProtokol("Aplikace byla ukončena testovacím tlačítkem webového rozhraní", 'U');
                    // finish() closes the activity, and this loop ends once it is destroyed. The
                    // flag is still reset and the message removed at the common exit below.
                    ctx.finish();
                } else if (command.equals("nactiInfo")) {
                    //načti info o nastavení a aktivuj
                    MainActivity.tempProp = MainActivity.nactiNastaveni();
                    // Runs after tempProp has been reassigned from nactiNastaveni on the line
                    // above.
                    ctx.aktivujNastaveni();
                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("aktualizace")) {
                    //spuštění aktualizaci aplikace
                    MainActivity.zapisProtokol("Byla spuštěna aktualizace aplikace promocí web. rozhraní", 'A');
                    // aktualizujApk is called directly on this worker thread, and the next message
                    // waits until it returns.
                    ctx.aktualizujApk();
                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("predatRizeni")) {
                    MainActivity.zapisProtokol("Bylo předáno řízení - TCP spojení", 'T');

                    // Handing over control makes this terminal the client. A running server is
                    // stopped and joined first. Each receive thread in kolServerReceiveThreads is
                    // then told to stop and removed from index 0 until the list is empty; those
                    // threads are not joined. The list is cleared only when the server was
                    // running.
                    if (ctx.vlaknoServeruTCP != null && ctx.vlaknoServeruTCP.isThreadRunning()) {
                        ctx.vlaknoServeruTCP.setThreadRunning(false);
                        Log.e("Pozadavek na ukonceni", "vlakna Serveru");
                        if (ctx.serverThread != null) {
                            try {
                                ctx.serverThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.serverThread = null;
                        }
                        //odeslat vlaknům pozadavek na ukončení
                        while (!MainActivity.kolServerReceiveThreads.isEmpty()) {
                            MainActivity.kolServerReceiveThreads.get(0).setThreadRunning(false);
                            MainActivity.kolServerReceiveThreads.remove(0);
                        }
                    }

                    // Starts a client when none is running. Otherwise the running client is
                    // stopped, joined and replaced by a new instance, so the client always ends up
                    // freshly started.
                    if (ctx.vlaknoClientaTCP == null || !ctx.vlaknoClientaTCP.isThreadRunning()) {
                        ctx.vlaknoClientaTCP = new ClientThreadRunnable(ctx);
                        ctx.clientThread = new Thread(ctx.vlaknoClientaTCP);
                        ctx.clientThread.setName("tcpClientThread");
                        ctx.clientThread.start();
                    } else {
                        Log.e("Vlakno ClientThreadRunnable", "uz bezi > Reset");
                        ctx.vlaknoClientaTCP.setThreadRunning(false);
                        if (ctx.clientThread != null) {
                            try {
                                ctx.clientThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.clientThread = null;
                        }
                        ctx.vlaknoClientaTCP = new ClientThreadRunnable(ctx);
                        ctx.clientThread = new Thread(ctx.vlaknoClientaTCP);
                        ctx.clientThread.setName("tcpClientThread");
                        ctx.clientThread.start();
                    }

                    ctx.jeMasterClient = true;
                    // The role is stored as the string "true" under "master" in the private
                    // "dataVydej" preferences. commit() writes synchronously before the
                    // in-progress flag is cleared.
                    ctx.getSharedPreferences("dataVydej", Context.MODE_PRIVATE).edit().putString("master", "true").commit();
                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("prevzitRizeni")) {
                    MainActivity.zapisProtokol("Bylo převzato řízení - TCP spojení", 'T');

                    // Taking over control mirrors the branch above: a running client is stopped
                    // and joined before this terminal becomes the server.
                    if (ctx.vlaknoClientaTCP != null && ctx.vlaknoClientaTCP.isThreadRunning()) {
                        ctx.vlaknoClientaTCP.setThreadRunning(false);
                        Log.e("Pozadavek na ukonceni", "vlakna Clienta");
                        if (ctx.clientThread != null) {
                            try {
                                ctx.clientThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.clientThread = null;
                        }
                    }

                    // Starts a server if none is running. Otherwise it stops and joins the current
                    // one, signals and removes every receive thread, and then starts a new server,
                    // so stale receive threads never outlive the restart.
                    if (ctx.vlaknoServeruTCP == null || !ctx.vlaknoServeruTCP.isThreadRunning()) {
                        ctx.vlaknoServeruTCP = new ServerThreadRunnable(ctx);
                        ctx.serverThread = new Thread(ctx.vlaknoServeruTCP);
                        ctx.serverThread.setName("tcpServerThread");
                        ctx.serverThread.start();
                    } else {
                        Log.e("Vlakno ServerThreadRunnable", "uz bezi > RESET");
                        ctx.vlaknoServeruTCP.setThreadRunning(false);
                        if (ctx.serverThread != null) {
                            try {
                                ctx.serverThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ctx.serverThread = null;
                        }
                        //odeslat vlaknům pozadavek na ukončení
                        while (!MainActivity.kolServerReceiveThreads.isEmpty()) {
                            MainActivity.kolServerReceiveThreads.get(0).setThreadRunning(false);
                            MainActivity.kolServerReceiveThreads.remove(0);
                        }
                        ctx.vlaknoServeruTCP = new ServerThreadRunnable(ctx);
                        ctx.serverThread = new Thread(ctx.vlaknoServeruTCP);
                        ctx.serverThread.setName("tcpServerThread");
                        ctx.serverThread.start();
                    }
                    ctx.jeMasterClient = false;
                    // Persists "false" for "master" synchronously, matching jeMasterClient set
                    // just above.
                    ctx.getSharedPreferences("dataVydej", Context.MODE_PRIVATE).edit().putString("master", "false").commit();
                    MainActivity.httpMessageSeZpracovava = false;
                } else if (command.equals("rozbalZip")) {
                    if (MainActivity.detProt) {
                        MainActivity.zapisProtokol("Webové rozhraní - příkaz k rozbalení zip schéma", 'D');
                    }
                    // Unpacks the schema archive first, then reloads both static collections from
                    // Metody, so the loads run after the unpack.
                    Metody met = new Metody(ctx);
                    met.odzipujSchemata();
                    MainActivity.kolSchemata = met.nactiSchemata();
                    MainActivity.kolSadyZvuku = met.nactiZvuky();
                    MainActivity.httpMessageSeZpracovava = false;
                }

                // Common exit for every branch and for commands matching none. The flag is
                // cleared, and only then is the handled head message removed.
                MainActivity.httpMessageSeZpracovava = false;
                MainActivity.kolHttpMessages.remove(0);
            }
        }
    }
}
