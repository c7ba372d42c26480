/*
 * Minimal contract for item models: each one exposes a ModelType naming its kind.
 */
package net.belbetec.core.adapter.model.base

interface ItemModel {

    val type: ModelType

}
