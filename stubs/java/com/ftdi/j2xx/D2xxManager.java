/*
 * STAND-IN for the FTDI D2xx USB driver, which no registry serves. It is not the vendor's code:
 * "the reader" is present when the system property ftdi.vstup names a file. Chip numbers are read
 * from that file (one per line, appended while the app runs) and every frame written to the
 * device is appended as hex to the file named by ftdi.vystup (default: ftdi.vstup + ".displej").
 */
package com.ftdi.j2xx;

import android.content.Context;

import java.io.File;

public class D2xxManager {
    private static D2xxManager instance;

    public static synchronized D2xxManager getInstance(Context ctx) {
        if (instance == null) instance = new D2xxManager();
        return instance;
    }

    /** Number of attached readers: 1 when the input file exists, else 0. */
    public int createDeviceInfoList(Context ctx) {
        String vstup = System.getProperty("ftdi.vstup");
        return vstup != null && new File(vstup).exists() ? 1 : 0;
    }

    public FT_Device openByIndex(Context ctx, int index) {
        if (index != 0 || createDeviceInfoList(ctx) == 0) return null;
        String vstup = System.getProperty("ftdi.vstup");
        return new FT_Device(new File(vstup), new File(System.getProperty("ftdi.vystup", vstup + ".displej")));
    }
}
