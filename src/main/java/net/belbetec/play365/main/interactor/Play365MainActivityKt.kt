/*
 * Intent extra keys shared by the start-intent builders and onCreate of Play365MainActivity.
 */
@file:JvmName("Play365MainActivityKt")

package net.belbetec.play365.main.interactor

val EXTRA_BASE_URL = "base_url"
val EXTRA_MAIN_SCREEN_PATH = "main_screen_path"
val EXTRA_ITEM_ID = "EXTRA_ITEM_ID"
val ARG_LINK = "arg_link"
val ARG_CONTENT_TYPE = "arg_content_type"
