/*
 * Checked exception type with no fields or constructors of its own.
 */
package net.belbetec.lib.exception;

public class NoMetadataException extends Exception {
}
