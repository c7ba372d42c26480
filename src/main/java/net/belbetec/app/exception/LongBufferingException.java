/*
 * Checked exception with no message or data; only its type matters.
 */
package net.belbetec.app.exception;

public class LongBufferingException extends Exception{
}
