/*
 * Holds the Room database file name that RoomPlay365Database's builder uses.
 */
@file:JvmName("RoomPlay365DatabaseKt")

package net.belbetec.core.data.database

const val DATABASE_NAME = "play365"
