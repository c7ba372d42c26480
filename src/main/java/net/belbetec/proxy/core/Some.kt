package net.belbetec.proxy.core

/**
 * An [Option] holding a value.
 */
class Some<T>(val value: T) : Option<T>
