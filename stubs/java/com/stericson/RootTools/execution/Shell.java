/*
 * STAND-IN for RootTools' Shell: runs each added command with this machine's /bin/sh (no su),
 * feeding every output line to output/commandOutput and the exit code to commandCompleted.
 */
package com.stericson.RootTools.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {
    public Command add(Command command) throws IOException {
        for (String prikaz : command.prikazy) {
            Process p = new ProcessBuilder("/bin/sh", "-c", prikaz).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String radek;
                while ((radek = r.readLine()) != null) {
                    command.output(command.id, radek);
                    command.commandOutput(command.id, radek);
                }
                command.commandCompleted(command.id, p.waitFor());
            } catch (InterruptedException e) {
                command.commandTerminated(command.id, "interrupted");
                Thread.currentThread().interrupt();
            }
        }
        synchronized (command) {
            command.finished = true;
            command.notifyAll();
        }
        return command;
    }
}
