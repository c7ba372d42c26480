/*
 * Adds nothing to Item and only gives section entries a type of their own.
 */
package net.belbetec.api.response.section;

import net.belbetec.api.response.common.Item;

public class SectionItem extends Item {
}
