/*
 * Thrown when an intent extra value has a type Intent cannot store.
 */
package net.belbetec.core.util

class IntentExtraWrongTypeException(message: String? = null): Exception(message)
