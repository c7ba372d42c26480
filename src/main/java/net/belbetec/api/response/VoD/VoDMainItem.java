package net.belbetec.api.response.VoD;

import net.belbetec.api.response.common.Item;

/**
 * An item of a VoD list or of an item reply. It carries the common item fields.
 */
public class VoDMainItem extends Item {
}
