/*
 * Builds a relative item path with the creator id between fixed segments.
 */
package net.belbetec.play365.util

fun getItemLinkByCreatorId(creatorId: String): String {
    return "/ugc/item/$creatorId/"
}
