/*
 * SeriesActivity subclass with identical behaviour; it declares no members.
 */
package net.belbetec.lib.gui.series;

public class SeriesLandscapeActivity extends SeriesActivity {
}
