/*
 * Empty implementation of the Option marker that carries no value.
 */
package net.belbetec.proxy.core

class None<T> : Option<T>
