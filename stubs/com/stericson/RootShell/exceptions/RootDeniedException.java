// Stand-in for RootShell (com.stericson.RootShell.exceptions.RootDeniedException), written for this app with only the members it calls.
package com.stericson.RootShell.exceptions;

/** Thrown when a root shell is asked for but this process does not run as root (uid 0). */
public class RootDeniedException extends Exception {
    public RootDeniedException(String message) {
        super(message);
    }
}
