/*
 * Generic marker interface with no members; None implements it.
 */
package net.belbetec.proxy.core

interface Option<T>
