/*
 * Runs shell commands through a root shell to switch automatic network time on or off and to show
 * or hide the system UI bar. Each public method checks that root is available before it builds a
 * fixed command string for runAsRoot, and returns false without running anything when root is
 * absent.
 */
package com.example.vis_vydej.methods;

import android.os.Build;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.CommandCapture;

public class RootUtils {


    /**
     * Any exception while getting the root shell, queueing the command or waiting on it is
     * swallowed and turned into a false result.
     */
    private static boolean runAsRoot(String sCommand) {

        boolean b = true;

        try {
            CommandCapture command = new CommandCapture(0, sCommand);
            RootTools.getShell(true).add(command);
            // The shell notifies the command when it ends; the monitor must be held to wait on it.
            synchronized (command) {
                while (!command.isFinished()) command.wait();
            }
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    public static boolean enableAutomaticTime(boolean enable) {
        return RootTools.isRootAvailable() && runAsRoot(enable ? "settings put global auto_time 1" : "settings put global auto_time 0");
    }

    public static boolean showSystemBar() {
        return RootTools.isRootAvailable() && runAsRoot("am startservice -n com.android.systemui/.SystemUIService");
    }

    public static boolean hideSystemBar() {
        // The transaction number given to service call is chosen by whether the SDK level is at
        // least ICE_CREAM_SANDWICH.
        return RootTools.isRootAvailable() && runAsRoot("service call activity " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "42" : "79") + " s16 com.android.systemui");
    }

}
