/*
 * STAND-IN for RootTools (not served by any registry). Commands run with this machine's shell;
 * no root is needed, so root counts as available and remount only reports whether the path exists.
 */
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Shell;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootTools {
    public static boolean isRootAvailable() {
        return new File("/bin/sh").exists();
    }

    public static boolean remount(String cesta, String mode) {
        return new File(cesta).exists();
    }

    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        return new Shell();
    }
}
