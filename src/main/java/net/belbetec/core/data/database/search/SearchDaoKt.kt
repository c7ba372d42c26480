/*
 * Maximum number of search queries that SearchDao keeps and returns.
 */
@file:JvmName("SearchDaoKt")

package net.belbetec.core.data.database.search

const val SEARCH_QUERIES_LIMIT = 10
