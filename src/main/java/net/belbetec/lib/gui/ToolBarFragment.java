package net.belbetec.lib.gui;

/**
 * Marks a screen fragment that shows its own toolbar, so the main shell hides its status bar
 * container while the fragment is shown.
 */
public interface ToolBarFragment {
}
