/*
 * Marker type for the view models a Base365Presenter can cache.
 */
package net.belbetec.core;

public interface Base365ViewModel {}
