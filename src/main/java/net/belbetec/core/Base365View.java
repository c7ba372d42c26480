/*
 * Marker type for the views that Base365Presenter and Base365Fragment work with.
 */
package net.belbetec.core;

public interface Base365View {}
