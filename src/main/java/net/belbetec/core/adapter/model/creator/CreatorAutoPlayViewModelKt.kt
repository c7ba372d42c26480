/*
 * Default autoplay timing values used by CreatorAutoPlayViewModel.
 */
package net.belbetec.core.adapter.model.creator

const val AP_DELAY_DEFAULT = 2L

const val AP_DURATION_DEFAULT = 20L
