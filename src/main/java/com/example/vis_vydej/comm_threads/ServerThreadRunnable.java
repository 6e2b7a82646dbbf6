/*
 * Server side of the terminal link that ClientThreadRunnable drives. It listens on
 * MainActivity.portKomunikaceTCP and serves each connection on its own ObsluhaKlienta thread,
 * listed in MainActivity.kolServerReceiveThreads. Frames are the client's 1000-byte packets with
 * CRC. Type 10 carries a meal dispensed on another terminal: it is handed to ctx.pridejVydejTCP
 * and acknowledged with type 0. Type 1 asks for this terminal's own dispensed meals: the oldest
 * one queued in MainActivity.kolVydejeKrozeslani goes back as type 21 when more follow, or 20 when
 * it is the last; it leaves the queue once the client acknowledges it with type 0. With nothing
 * queued the answer is type 0.
 */
package com.example.vis_vydej.comm_threads;

import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.data.Vydej;
import com.example.vis_vydej.data.ZpravaTCP;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class ServerThreadRunnable implements Runnable {

    volatile boolean threadRunning = false;
    MainActivity ctx;
    /** Packet framing shared with the client side. */
    final ClientThreadRunnable ramec;

    public ServerThreadRunnable(MainActivity context) {
        this.ctx = context;
        this.ramec = new ClientThreadRunnable(context);
    }

    @Override
    public void run() {
        threadRunning = true;
        try (ServerSocket serverSocket = new ServerSocket(MainActivity.portKomunikaceTCP)) {
            serverSocket.setSoTimeout(500);
            while (threadRunning && !Thread.currentThread().isInterrupted()) {
                try {
                    ObsluhaKlienta obsluha = new ObsluhaKlienta(serverSocket.accept());
                    MainActivity.kolServerReceiveThreads.add(obsluha);
                    Thread vlakno = new Thread(obsluha);
                    vlakno.setName("tcpServerReceiveThread");
                    vlakno.start();
                } catch (SocketTimeoutException e) {
                    // jen kontrola threadRunning
                }
            }
        } catch (IOException e) {
            MainActivity.zapisProtokol("TCP server na portu " + MainActivity.portKomunikaceTCP + " nelze spustit - IOException", 'T');
        }
        threadRunning = false;
    }

    public boolean isThreadRunning() {
        return threadRunning;
    }

    public void setThreadRunning(boolean threadRunning) {
        this.threadRunning = threadRunning;
    }

    /** Reads one whole 1000-byte packet, or returns null when the stream ends first. */
    static byte[] prectiPaket(InputStream in) throws IOException {
        byte[] paket = new byte[1000];
        int precteno = 0;
        while (precteno < paket.length) {
            int n = in.read(paket, precteno, paket.length - precteno);
            if (n < 0) return null;
            precteno += n;
        }
        return paket;
    }

    /** Serves one connection until the client closes it or the server stops. */
    public class ObsluhaKlienta implements Runnable {
        final Socket socket;
        volatile boolean bezi = true;

        ObsluhaKlienta(Socket socket) {
            this.socket = socket;
        }

        public void setThreadRunning(boolean threadRunning) {
            bezi = threadRunning;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                s.setSoTimeout(MainActivity.cekaniNaOdpovedMS);
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] paket;
                while (bezi && threadRunning && (paket = prectiPaket(in)) != null) {
                    ZpravaTCP zprava = ramec.packetToTCPMessage(paket);
                    if (zprava == null) {
                        MainActivity.zapisProtokol("Přijatý TCP paket má chybné CRC", 'T');
                        break;
                    }
                    if (zprava.getIdentifikator() == 10) {
                        String[] pole = zprava.getData().trim().split(",");
                        if (pole.length == 7) {
                            ctx.pridejVydejTCP(pole[0], pole[1], pole[2], pole[3], pole[5], pole[4], pole[6]);
                            out.write(ramec.dataToPacket(new ZpravaTCP(0, "-")));
                        } else {
                            MainActivity.zapisProtokol("Přijatý výdej od MASTERA byl v chybném formátu ", 'T');
                        }
                    } else if (zprava.getIdentifikator() == 1) {
                        odesliVydej(in, out);
                    }
                    out.flush();
                }
            } catch (IOException e) {
                if (MainActivity.detProt) {
                    MainActivity.zapisProtokol("Spojení TCP s MASTEREM ukončeno - IOException", 'T');
                }
            }
            MainActivity.kolServerReceiveThreads.remove(this);
        }

        /** Answers a poll with the oldest queued meal, removed once the client acknowledges it. */
        void odesliVydej(InputStream in, OutputStream out) throws IOException {
            if (MainActivity.kolVydejeKrozeslani.isEmpty()) {
                out.write(ramec.dataToPacket(new ZpravaTCP(0, "-")));
                return;
            }
            Vydej vydej = MainActivity.kolVydejeKrozeslani.get(0);
            int typ = MainActivity.kolVydejeKrozeslani.size() > 1 ? 21 : 20;
            out.write(ramec.dataToPacket(new ZpravaTCP(typ, ramec.vydejToDataString(vydej))));
            out.flush();
            byte[] odpoved = prectiPaket(in);
            ZpravaTCP potvrzeni = odpoved == null ? null : ramec.packetToTCPMessage(odpoved);
            if (potvrzeni != null && potvrzeni.getIdentifikator() == 0) {
                MainActivity.kolVydejeKrozeslani.remove(vydej);
            }
        }
    }
}
