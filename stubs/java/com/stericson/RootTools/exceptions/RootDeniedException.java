/* STAND-IN for RootTools (not served by any registry): thrown when root is refused. */
package com.stericson.RootTools.exceptions;

public class RootDeniedException extends Exception {
    public RootDeniedException(String zprava) {
        super(zprava);
    }
}
