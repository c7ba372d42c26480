/*
 * Kinds of autoplay view. The handler keeps one queue, one running component and one sound flag
 * for each kind.
 */
package net.belbetec.autoplay.ui;

public enum AutoPlayViewType {
    BANNER,
    PROMOTED
}
