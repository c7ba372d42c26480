/*
 * Abstract checked exception that the renderer, source and unexpected error types extend.
 */
package net.belbetec.player.core.error;

public abstract class BelbetecMediaPlayerException extends Exception {
}
