/*
 * Log behaviour that discards every message, the silent default Logger starts with.
 */
package net.belbetec.logger;

public class EmptyLogger implements LoggerBehaviour {

    @Override
    public void log(String logId, String msg) {

    }
}
