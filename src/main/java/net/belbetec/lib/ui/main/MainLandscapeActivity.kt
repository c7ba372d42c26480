/*
 * Landscape variant of the main activity with no behaviour of its own.
 */
package net.belbetec.lib.ui.main

class MainLandscapeActivity : MainActivity()
