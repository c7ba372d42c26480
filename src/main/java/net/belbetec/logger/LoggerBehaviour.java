package net.belbetec.logger;

/**
 * To define where the log should be written
 */

public interface LoggerBehaviour {

    /**
     * Receives a tag such as "Debug" and the already joined text.
     */
    void log(String logId, String msg);
}
