/*
 * Checked exception with no members; it is told apart only by its type.
 */
package net.belbetec.app.exception;

public class NoMetadataException extends Exception {}
