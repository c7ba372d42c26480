/*
 * Checked exception with no members; callers recognize it by its type alone.
 */
package net.belbetec.exception;

public class NetworkRequestException extends Exception {
}
