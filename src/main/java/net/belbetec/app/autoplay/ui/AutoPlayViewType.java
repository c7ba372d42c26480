/*
 * View categories; the handler keeps one queue and one running component per value.
 */
package net.belbetec.app.autoplay.ui;

public enum AutoPlayViewType {
    BANNER, PROMOTED
}
