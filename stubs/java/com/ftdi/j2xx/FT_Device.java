/*
 * STAND-IN for the FTDI D2xx device handle (see D2xxManager): reads the bytes appended to the
 * input file since the last read and appends written frames, as hex lines, to the output file.
 */
package com.ftdi.j2xx;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FT_Device {
    private final File vstup;
    private final File vystup;
    private long pozice;
    private boolean otevreno = true;

    FT_Device(File vstup, File vystup) {
        this.vstup = vstup;
        this.vystup = vystup;
        this.pozice = vstup.length();
    }

    public boolean isOpen() {
        return otevreno && vstup.exists();
    }

    /** Bytes waiting to be read. */
    public synchronized int getQueueStatus() {
        return isOpen() ? (int) Math.max(0, vstup.length() - pozice) : 0;
    }

    public synchronized int read(byte[] data, int length) {
        try (RandomAccessFile f = new RandomAccessFile(vstup, "r")) {
            f.seek(pozice);
            int n = f.read(data, 0, length);
            if (n > 0) pozice += n;
            return Math.max(n, 0);
        } catch (IOException e) {
            return -1;
        }
    }

    public synchronized int write(byte[] data, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) hex.append(String.format("%02X", data[i] & 0xff));
        try (FileWriter w = new FileWriter(vystup, true)) {
            w.write(hex + "\n");
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        otevreno = false;
    }
}
