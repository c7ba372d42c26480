/*
 * Abstract base item that fixes its type at construction and requires a string id from each
 * subclass.
 */
package net.belbetec.core.adapter.model.base

abstract class BaseItemModel(override val type: ModelType) : ItemModel {
    abstract val id: String
}
