/*
 * Runs a polling loop that relays dispensing records between terminals over TCP, storing the ones
 * it receives through ctx.pridejVydejTCP. Each pass does one of two things. If the shared queue
 * MainActivity.kolVydejeKrozeslani is not empty, its head record is sent as message 10 to the
 * addresses in kolIPadresTerminalu other than the one it came from, and a reply with identifier 0
 * counts as acknowledgment. Otherwise each terminal is asked with message 1 for new records; a
 * reply of 20 or 21 is queued for relay, stored, and acknowledged with 0. Every message is a fixed
 * 1000-byte frame built by dataToPacket and checked by packetToTCPMessage. The loop sleeps 500 ms
 * between passes.
 */
package com.example.vis_vydej.comm_threads;

import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.data.Vydej;
import com.example.vis_vydej.data.VydejKRozeslani;
import com.example.vis_vydej.data.ZpravaTCP;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.CRC32;

public class ClientThreadRunnable implements Runnable {

    final String TAG = this.getClass().getSimpleName();
    final boolean log = false;
    /**
     * Cleared through setThreadRunning to stop run(). It is checked before connecting, sending and
     * reading, so a stop request makes run() return in the middle of a pass.
     */
    volatile boolean threadRunning = false;
    MainActivity ctx;
    ArrayList<ZpravaTCP> zpravyNaOdeslani;

    public ClientThreadRunnable(MainActivity context) {
        zpravyNaOdeslani = new ArrayList<>();
        this.ctx = context;
    }

    @Override
    public void run() {
        // Set here at start, so a setThreadRunning(false) made before run() begins is overwritten.
        threadRunning = true;

        BufferedOutputStream outObjStream;
        BufferedInputStream inObjStream;
        Socket socket;
        byte[] buff;
        int bytesRead;

        while (threadRunning && !Thread.currentThread().isInterrupted()) {

            // Only the head record (index 0) is handled per pass. It is removed only while
            // handling the last address in the list, and only in these cases: that address is the
            // origin, that address acknowledges with 0, or its final attempt ends in an
            // IOException. Otherwise the head stays and is sent again on a later pass.
            if (MainActivity.kolVydejeKrozeslani.size() != 0) { // ******************** NEJDŘÍVE OBŠLU VÝDEJE KE ROZESLÁNÍ
                // první výdej z fronty se rozešle na všechny terminály kromě toho, od kterého přišel
                for (int i = 0; i < MainActivity.kolIPadresTerminalu.size(); i++) {

                    if (threadRunning == false)
                        return;

                    // terminálu, od kterého výdej přišel, se výdej neodesílá
                    if (!MainActivity.kolIPadresTerminalu.get(i).getHostAddress()
                            .equals(MainActivity.kolVydejeKrozeslani.get(0)
                                    .getPuvodniIP())) {

                        // *************** SMYČKA OPAKOVÁNÍ ODESÍLÁNÍ
                        int j; // čítač počtu pokusů odeslat požadavek
                        // Up to pocetOpakovani attempts per terminal, each on a new socket. Any
                        // break ends the attempts for this terminal, and i moves on.
                        for (j = 0; j < MainActivity.pocetOpakovani; j++) {

                            try {
                                // navázaní spojení
                                socket = new Socket();
                                // The same millisecond value bounds the connect below and each
                                // read, so a silent terminal makes read throw after that time.
                                socket.setSoTimeout(MainActivity.cekaniNaOdpovedMS);
                                socket.connect(
                                        new InetSocketAddress(MainActivity.kolIPadresTerminalu.get(i), MainActivity.portKomunikaceTCP),
                                        MainActivity.cekaniNaOdpovedMS);

                                outObjStream = new BufferedOutputStream(
                                        socket.getOutputStream());

                            } catch (IOException e) {
                                e.printStackTrace(); // chyba -> vypiš hlášku
                                MainActivity.zapisProtokol("Nelze se připojit k " + MainActivity.kolIPadresTerminalu.get(i) + " pro odeslání výdeje pro EvCislo=" +
                                        MainActivity.kolVydejeKrozeslani.get(0).getEvCislo() + " - IOException", 'T');
                                // Every failure handler repeats this test. The head is dropped
                                // only on the final attempt to the final address; for example,
                                // with pocetOpakovani = 3 and four addresses, only j = 2, i = 3
                                // qualifies.
                                if (j >= MainActivity.pocetOpakovani - 1 && i == MainActivity.kolIPadresTerminalu.size() - 1) {
                                    MainActivity.kolVydejeKrozeslani.remove(0); // poslední pokus na posledním terminálu -> výdej se vyřadí z fronty
                                    break;
                                }
                                continue; // zkus to znova
                            }
                            /* připojeni OK */

                            Vydej vydej = MainActivity.kolVydejeKrozeslani.get(0);
                            String data = vydejToDataString(vydej);
                            // Identifier 10 marks a record pushed to a terminal for relay.
                            ZpravaTCP zprava = new ZpravaTCP(10, data);
                            final byte[] outPacket = dataToPacket(zprava);

                            if (threadRunning == false)
                                return;

                            try {
                                outObjStream.write(outPacket);
                                outObjStream.flush();
                            } catch (IOException e) {
                                MainActivity.zapisProtokol("Odesilani výdeje pro SLAVA:" + MainActivity.kolIPadresTerminalu.get(i) + "se nezdařilo-IOException ", 'T');
                                e.printStackTrace();
                                zavri(socket);
                                if (j >= MainActivity.pocetOpakovani - 1 && i == MainActivity.kolIPadresTerminalu.size() - 1) {
                                    MainActivity.kolVydejeKrozeslani.remove(0); // poslední pokus na posledním terminálu -> výdej se vyřadí z fronty
                                    break;
                                }
                                continue; // zkus to znova
                            }

                            /*********************** kontrola zda byl výdej potvrzen od terminálu ***********/
                            buff = new byte[1000];

                            try {
                                inObjStream = new BufferedInputStream(socket.getInputStream());
                            } catch (IOException e) {
                                e.printStackTrace();
                                zavri(socket);
                                if (j >= MainActivity.pocetOpakovani - 1 && i == MainActivity.kolIPadresTerminalu.size() - 1) {
                                    MainActivity.kolVydejeKrozeslani.remove(0); // poslední pokus na posledním terminálu -> výdej se vyřadí z fronty
                                    break;
                                }
                                continue; // zkus to znova
                            }

                            if (!threadRunning) return;

                            try {
                                bytesRead = inObjStream.read(buff);
                                // ************* POKUD **************
                                if (bytesRead > 0) {
                                    ZpravaTCP potvrzeniVydeje = packetToTCPMessage(buff);

                                    //POKUD byl výdej potvrzen
                                    if (potvrzeniVydeje != null && potvrzeniVydeje.getIdentifikator() == 0 && i == MainActivity.kolIPadresTerminalu.size() - 1) {
                                        MainActivity.kolVydejeKrozeslani.remove(0);
                                    }
                                    zavri(socket);
                                    break;

                                } // ******** NEBO **********
                                else if (bytesRead == -1) {
                                    try {
                                        inObjStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    continue; // zkus to znova
                                }
                            } catch (IOException e) {
                                if (j >= MainActivity.pocetOpakovani - 1 && i == MainActivity.kolIPadresTerminalu.size() - 1) {
                                    MainActivity.kolVydejeKrozeslani.remove(0); // poslední pokus na posledním terminálu -> výdej se vyřadí z fronty
                                    zavri(socket);
                                    break;
                                }
                                e.printStackTrace();
                            }
                            // po posledním pokusu bez potvrzení se zapíše do protokolu
                            if (j >= MainActivity.pocetOpakovani - 1) {
                                MainActivity.zapisProtokol("Odeslaný výdej MASTER->SLAVE nebyl SLAVEM potvrzen ani po " + (j + 1) + " pokusech. Požadavek vynechán.", 'T');
                            }

                            // Each attempt closes its own connection, so every retry starts with a
                            // fresh connect.
                            try {
                                outObjStream.close();
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (i == MainActivity.kolIPadresTerminalu.size() - 1) {
                        MainActivity.kolVydejeKrozeslani.remove(0); // poslední terminál v seznamu -> výdej je obsloužen
                        break;
                    }
                } // konec SMYČKY adres #1
            }

            // ************ fronta je prázdná -> dotaz na nové výdeje u všech terminálů
            else {

                // Poll branch, reached only while the relay queue is empty. Every address is asked
                // in list order.
                for (int i = 0; i < MainActivity.kolIPadresTerminalu.size(); i++) {
                    // *************** SMYČKA OPAKOVÁNÍ ODESÍLÁNÍ
                    int j; // čítač počtu pokusů odeslat požadavek
                    for (j = 0; j < MainActivity.pocetOpakovani; j++) {

                        if (threadRunning == false)
                            return;

                        socket = null;
                        BufferedOutputStream out = null;
                        BufferedInputStream in = null;

                        try {
                            // **** SOCKET
                            socket = new Socket();
                            socket.setSoTimeout(MainActivity.cekaniNaOdpovedMS);
                            socket.connect(
                                    new InetSocketAddress(MainActivity.kolIPadresTerminalu.get(i),
                                            MainActivity.portKomunikaceTCP),
                                    MainActivity.cekaniNaOdpovedMS);

                            // (1) požadavek na nový výdej
                            out = new BufferedOutputStream(socket.getOutputStream());
                            // Identifier 1 with the placeholder data "-" asks the terminal whether
                            // it has a new record.
                            ZpravaTCP zprava = new ZpravaTCP(1, "-");
                            final byte[] outPacket = dataToPacket(zprava);

                            out.write(outPacket);
                            out.flush();
                            byte[] buffer = new byte[1000];
                            int bytesReadInt = 0;
                            in = new BufferedInputStream(socket.getInputStream());

                            // (2) ******************** čtení odpovědi *********************
                            if (threadRunning == false)
                                return;

                            try {
                                bytesReadInt = in.read(buffer);
                                if (bytesReadInt > 0) {
                                    ZpravaTCP buffPaket = packetToTCPMessage(buffer);

                                    // A null frame (wrong length or CRC mismatch) and a 0 reply
                                    // ("nothing new") both end the attempts for this terminal.
                                    if (buffPaket == null) // poškozený packet
                                        break;

                                    else if (buffPaket.getIdentifikator() == 0)  // pokud přišlo potvrzení, že není nic nového
                                        break;

                                    // (3) *************** Pokud je výdej přijat
                                    else if (buffPaket.getIdentifikator() == 20) {

                                        // Identifier 20 carries one record. It is queued with the
                                        // sender's address so the relay branch skips that sender.
                                        // The queue is capped at 300 entries; above that the
                                        // record is only logged, but it is still stored below if
                                        // it has seven fields.
                                        String data = buffPaket.getData(); // čti data
                                        Vydej vydejSlave = dataStringToVydej(data);

                                        if (vydejSlave != null) {
                                            // Přidej vydej do fronty k rozesílání
                                            if (MainActivity.kolVydejeKrozeslani.size() < 300) {
                                                MainActivity.kolVydejeKrozeslani.add(new VydejKRozeslani(vydejSlave, MainActivity.kolIPadresTerminalu.get(i).getHostAddress()));
                                            } else
                                                MainActivity.zapisProtokol("Fronta výdejů k rozeslání je přeplněna ! Přidání zablokováno !", 'T');
                                        } else {
                                            MainActivity.zapisProtokol("Přijatý výdej od SLAVA byl v chybném formátu ", 'T');
                                            break;
                                        }

                                        // pridejVydejTCP receives field 5 (kód výdeje) before
                                        // field 4 (počet), so the wire order and the argument
                                        // order differ.
                                        String[] pole = buffPaket.getData().trim().split(",");
                                        // validace dat
                                        if (pole.length == 7) {

                                            // (4) ***********************  zapsat do db
                                            ctx.pridejVydejTCP(pole[0], pole[1], pole[2], pole[3], pole[5], pole[4], pole[6]);
                                            // (5) ******** odeslat zpět potvrzení, že byl výdej přijat.
                                            zprava = new ZpravaTCP(0, "-");
                                            // The acknowledgment 0 goes back on the same
                                            // connection, right after the record is stored.
                                            byte[] potPacket = dataToPacket(zprava);
                                            out.write(potPacket);
                                            out.flush();
                                        }
                                        break;
                                    }

                                    // (3A) *************** výdej, po kterém se dotaz opakuje
                                    else if (buffPaket.getIdentifikator() == 21) {

                                        // Identifier 21 is handled like 20, except that a
                                        // malformed record is only logged and the query still
                                        // repeats.
                                        String data = buffPaket.getData(); // čti data
                                        Vydej vydejSlave = dataStringToVydej(data);

                                        if (vydejSlave != null) {
                                            // Přidej vydej do fronty k rozesílání
                                            if (MainActivity.kolVydejeKrozeslani.size() < 300) {
                                                MainActivity.kolVydejeKrozeslani.add(new VydejKRozeslani(vydejSlave, MainActivity.kolIPadresTerminalu.get(i).getHostAddress()));
                                            } else
                                                MainActivity.zapisProtokol("Fronta výdejů k rozeslání je přeplněna ! Přidání zablokováno !", 'T');
                                        } else
                                            MainActivity.zapisProtokol("Přijatý výdej od SLAVA byl v chybném formátu ", 'T');

                                        String[] pole = buffPaket.getData().trim().split(",");
                                        // validace dat
                                        if (pole.length == 7) {

                                            // (4A) ***********************  zapsat do db
                                            ctx.pridejVydejTCP(pole[0], pole[1], pole[2], pole[3], pole[5], pole[4], pole[6]);
                                            // (5) ******** odeslat zpět potvrzení, že byl výdej přijat.
                                            zprava = new ZpravaTCP(0, "-");
                                            byte[] potPacket = dataToPacket(zprava);
                                            out.write(potPacket);
                                            out.flush();
                                        }
                                        // After j++ this gives j = 0, so the terminal is queried
                                        // again on a new connection with a full set of attempts. A
                                        // terminal that keeps answering 21 is polled until it
                                        // answers something else.
                                        j = -1; // dotaz se opakuje od prvního pokusu
                                        continue;
                                    } else
                                        break; // ukonči cyklus - přišel neznámý packet
                                } else if (bytesReadInt == -1) {
                                    // Peer closed; closing the input also closes the socket, and
                                    // the next attempt reconnects.
                                    in.close();
                                    continue; // zkus to znova
                                }
                            } catch (IOException e) {
                                // Includes the read timeout set by setSoTimeout; the next attempt
                                // reconnects.
                                e.printStackTrace();
                                continue; // zkus to znova
                            }

                            // nepřišla žádná data
                            if (j >= MainActivity.pocetOpakovani - 1) {
                                MainActivity.zapisProtokol("Dotaz MASTER->SLAVE na nové výdeje nebyl SLAVEM potvrzen. Požadavek vynechán.", 'T');
                            }
                            out.close();
                            socket.close();

                        } catch (IOException e) {
                            // Connect and write failures are logged per attempt only when detProt
                            // is set; the summary after the final attempt below is always logged.
                            if (MainActivity.detProt) {
                                MainActivity.zapisProtokol("Odesílání dotazu pro " + MainActivity.kolIPadresTerminalu.get(i) + " na data k předání se nezdařilo - IOException", 'T');
                            }

                            try {
                                if (out != null) out.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            e.printStackTrace(); // chyba -> vypiš hlášku
                        } finally {
                            // Also after a break or continue, so no attempt leaves its socket open.
                            zavri(socket);
                        } // konec bloku TRY~CATCH

                        // Reached after a completed attempt or a connect/write failure, but not
                        // after break or continue. The message is logged only on the final
                        // attempt.
                        if (j >= MainActivity.pocetOpakovani - 1) // pokud po několika opakováních není hlášeno potvrzení, hlásí to chybu
                        {
                            MainActivity.zapisProtokol("Odesílání dotazu pro " + MainActivity.kolIPadresTerminalu.get(i) + " na data k předání se nezdařilo ani po " +
                                    (j + 1) + " pokusech", 'T');
                        }
                    } // konec SMYČKY OPAKOVÁNÍ
                } // konec SMYČKY adres #2
            }

            try {
                // Pause between passes. If sleep is interrupted, the interrupt status it clears is
                // set again, so the loop's check ends the thread.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

        } // *********** KONEC Hlavní smyčky ***************
    }

    public boolean isThreadRunning() {
        return threadRunning;
    }

    /** Closes a socket, with its streams; null and a failing close are let pass. */
    static void zavri(Socket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting false makes run() return at its next check. Nothing here waits for the thread to
     * finish.
     */
    public void setThreadRunning(boolean threadRunning) {
        this.threadRunning = threadRunning;
    }

    // METODY PRO BALENÍ A ROZBALOVÁNÍ DAT Z TELEGRAMU

    byte[] dataToPacket(ZpravaTCP tcpMessage) {
        // The frame layout is: bytes 0-3 hold the identifier as a big-endian int; bytes 4-983 hold
        // the data bytes in the platform default charset, with unused bytes left zero; bytes
        // 984-991 hold the CRC32 of the decimal identifier text followed by the data; bytes
        // 992-999 hold the CRC32 of the data alone. For example, identifier 1 with data "-" has
        // its head CRC taken over the text "1-".
        int identifikator = tcpMessage.getIdentifikator();
        String data = tcpMessage.getData();
        byte[] packet = new byte[1000];

        CRC32 crc;

        // (A) IDENTIFIKÁTOR // bytes 0-3
        byte[] paketIdent = ByteBuffer.allocate(4).putInt(identifikator).array();

        for (int i = 0; i < 4; i++) {
            packet[i] = paketIdent[i];
        }

        // (B) DATA // bytes 4-983
        byte[] paketData = data.getBytes();

        // Copies at most 980 data bytes; anything beyond byte 983 is cut off.
        for (int i = 4; i < 984 && i < paketData.length + 4; i++) {
            packet[i] = paketData[i - 4];
        }

        // (C) KONTROLA DAT - CRC -> bytes 984-991
        crc = new CRC32();
        String crcHead = identifikator + data;
        crc.update(crcHead.getBytes());
        // A CRC32 value fits in 32 bits, so as an 8-byte long its top four bytes are always zero.
        byte[] paketCRCHead = ByteBuffer.allocate(8).putLong(crc.getValue())
                .array();

        for (int i = 984; i < 992; i++) {
            packet[i] = paketCRCHead[i - 984];
        }

        // (D) CRC DAT // bytes 992-999
        crc = new CRC32();
        crc.update(data.getBytes());
        byte[] paketCRCData = ByteBuffer.allocate(8).putLong(crc.getValue())
                .array();

        for (int i = 992; i < 1000; i++) {
            packet[i] = paketCRCData[i - 992];
        }
        return packet;
    }

    /**
     * Accepts only a 1000-byte array. It returns null when the length is wrong or either CRC fails
     * to match, and callers treat null as a damaged frame.
     */
    ZpravaTCP packetToTCPMessage(byte[] packet) {
        if (packet.length != 1000) {
            return null; // velikost packetu neodpovídá
        }

        int identifikator;
        String data;
        long crcHead;
        long crcData;
        CRC32 crc;

        // (A) IDENTIFIKÁTOR // bytes 0-3
        byte[] paketIdent = new byte[4];

        for (int i = 0; i < 4; i++) {
            paketIdent[i] = packet[i];
        }

        // ByteBuffer defaults to big-endian, matching putInt in dataToPacket. getInt(0) reads at
        // absolute index 0, so no flip is needed after put.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(paketIdent);
        identifikator = buffer.getInt(0);

        // (B) DATA // bytes 4-983
        byte[] paketData = new byte[984 - 4];

        for (int i = 4; i < 984; i++) {
            paketData[i - 4] = packet[i];
        }

        // trim strips the zero padding (and any other leading or trailing characters up to space),
        // and both CRCs are then recomputed over this trimmed text.
        data = new String(paketData).trim();

        // (C) KONTROLA DAT - CRC -> bytes 984-991
        byte[] paketCRCHead = new byte[8];

        for (int i = 984; i < 992; i++) {
            paketCRCHead[i - 984] = packet[i];
        }

        buffer = ByteBuffer.allocate(8);
        buffer.put(paketCRCHead);
        crcHead = buffer.getLong(0);

        crc = new CRC32();
        // Recomputed the same way the sender did, as the decimal identifier followed by the data.
        String crcHeadS = identifikator + data;
        crc.update(crcHeadS.getBytes());

        // (D) CRC DAT // bytes 992-999
        byte[] paketCRCData = new byte[8];

        for (int i = 992; i < 1000; i++) {
            paketCRCData[i - 992] = packet[i];
        }

        buffer = ByteBuffer.allocate(8);
        buffer.put(paketCRCData);
        crcData = buffer.getLong(0);

        CRC32 crcDat = new CRC32();
        crcDat.update(data.getBytes());

        // Either mismatch rejects the whole frame.
        if (crcHead != crc.getValue() || crcData != crcDat.getValue()) {
            return null; // chyba při kontrole CRC
        }
        ZpravaTCP tcpMessage = new ZpravaTCP(identifikator, data);
        return tcpMessage;
    }

    /**
     * The record as seven comma-separated fields: evCislo, cisloMedia, day as yyyyMMdd, druh,
     * pocet, kód výdeje, and timestamp as yyyyMMddHHmmss. This is the order dataStringToVydej and
     * pridejVydejTCP's caller expect.
     */
    public String vydejToDataString(Vydej vydej) {
        SimpleDateFormat sdfDen = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return vydej.getEvCislo() + "," + vydej.getCisloMedia() + "," + sdfDen.format(vydej.getDatum()) + ","
                + vydej.getDruh() + "," + vydej.getPocet() + "," + vydej.getKodVydeje() + ","
                + sdf.format(vydej.getDatumCasVydeje());
    }

    /**
     * Requires exactly seven comma-separated fields, otherwise it returns null. Fields 0 and 1
     * must parse as long and field 4 as int; any failure also gives null. The other fields are
     * stored as strings without checks. Because split drops trailing empty strings, "1,2,a,b,3,c,"
     * yields six fields and is rejected.
     */
    public Vydej dataStringToVydej(String data) {

        String[] pole = data.trim().split(",");
        long evCislo = 0;
        long cisloMedia = 0;
        int pocet = 0;

        Vydej vydej = null;

        // validace dat
        if (pole.length == 7) {
            try {
                // pole[0] - evidenční číslo
                evCislo = Long.parseLong(pole[0].trim());

                // pole[1] - číslo média
                cisloMedia = Long.parseLong(pole[1].trim());

                // pole[4] - počet výdejů
                pocet = Integer.parseInt(pole[4].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            vydej = new Vydej();
            vydej.setEvCislo(evCislo);
            vydej.setCisloMedia(cisloMedia);
            vydej.setDatum(pole[2]);
            vydej.setDruh(pole[3]);
            vydej.setPocet(pocet);
            vydej.setKodVydeje(pole[5]);
            vydej.setDatumCasVydeje(pole[6]);

        }

        return vydej;
    }

}
