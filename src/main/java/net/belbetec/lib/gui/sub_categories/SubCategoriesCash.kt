/*
 * Bundles a list of nullable items with a link, image shape, type, sub-category id and optional
 * sort value.
 */
package net.belbetec.lib.gui.sub_categories

import net.belbetec.api.response.common.Item

class SubCategoriesCash(val items: List<Item?>, val link: String, val itemImageShape: String, val type: String, val subCatId: String, val sortBy: String?) {

}
