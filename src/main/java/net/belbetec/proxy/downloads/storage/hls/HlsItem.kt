/*
 * Marker interface narrowing Item to HLS items, with a covariant metadata type.
 */
package net.belbetec.proxy.downloads.storage.hls

import net.belbetec.proxy.downloads.storage.Item
import net.belbetec.proxy.downloads.storage.ItemMetadata

interface HlsItem<out T: ItemMetadata> : Item<T>
