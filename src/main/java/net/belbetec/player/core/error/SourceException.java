/*
 * Empty checked subtype of the abstract player exception, identified only by class.
 */
package net.belbetec.player.core.error;

public class SourceException extends BelbetecMediaPlayerException {
}
