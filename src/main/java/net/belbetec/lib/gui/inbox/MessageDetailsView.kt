package net.belbetec.lib.gui.inbox

/**
 * View of the message details screen
 */
interface MessageDetailsView : InboxBaseView
