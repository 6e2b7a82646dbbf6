/*
 * STAND-IN for RootTools' Command (not served by any registry): a shell command whose output
 * lines and exit code are reported to the callbacks by Shell.add, which then marks it finished
 * and notifies its waiters.
 */
package com.stericson.RootTools.execution;

public abstract class Command {
    final int id;
    final String[] prikazy;
    boolean finished;

    public Command(int id, String... prikazy) {
        this.id = id;
        this.prikazy = prikazy;
    }

    public boolean isFinished() {
        return finished;
    }

    public abstract void output(int id, String line);

    public abstract void commandOutput(int id, String line);

    public abstract void commandTerminated(int id, String reason);

    public abstract void commandCompleted(int id, int exitcode);
}
