/* STAND-IN for RootTools' CommandCapture: a Command that keeps its output in toString(). */
package com.stericson.RootTools.execution;

public class CommandCapture extends Command {
    private final StringBuilder vystup = new StringBuilder();

    public CommandCapture(int id, String... prikazy) {
        super(id, prikazy);
    }

    @Override
    public void output(int id, String line) {
        vystup.append(line).append('\n');
    }

    @Override
    public void commandOutput(int id, String line) {
    }

    @Override
    public void commandTerminated(int id, String reason) {
    }

    @Override
    public void commandCompleted(int id, int exitcode) {
    }

    @Override
    public String toString() {
        return vystup.toString();
    }
}
