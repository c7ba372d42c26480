/*
 * Checked player exception with no fields, identified only by its type.
 */
package net.belbetec.player.core.error;

public class RendererException extends BelbetecMediaPlayerException {
}
