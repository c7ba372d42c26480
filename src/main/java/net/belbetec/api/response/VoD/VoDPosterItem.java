package net.belbetec.api.response.VoD;

import net.belbetec.api.response.common.Item;

/**
 * An item of a VoD poster list. It carries the common item fields.
 */
public class VoDPosterItem extends Item {
}
