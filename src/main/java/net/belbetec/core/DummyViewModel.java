/*
 * Empty view model for presenters that need no view model data.
 */
package net.belbetec.core;

public class DummyViewModel implements Base365ViewModel {}
