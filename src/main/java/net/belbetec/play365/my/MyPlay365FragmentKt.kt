/*
 * Holds two string constants that only this file can see.
 */
@file:JvmName("MyPlay365FragmentKt")

package net.belbetec.play365.my

private const val TAG = "MyPlay365Fragment"
private const val ARG_QUERY = "ARG_QUERY"
