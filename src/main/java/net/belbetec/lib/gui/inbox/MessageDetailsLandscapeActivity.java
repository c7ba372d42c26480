/*
 * Reuses all MessageDetailsActivity behavior unchanged under a separate activity class.
 */
package net.belbetec.lib.gui.inbox;

public class MessageDetailsLandscapeActivity extends MessageDetailsActivity {

}
