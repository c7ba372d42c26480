/*
 * Reorders recommended items by server-provided rank while leaving anchored items at their
 * original positions. sortRecommendItems sends a rank request and returns its Disposable; the
 * result arrives through the callback. On success, the unanchored items are sorted by descending
 * rank and put back into the gaps between the anchored ones. On failure, the callback gets the
 * original list unchanged.
 */
package net.belbetec.lib.util

import io.reactivex.disposables.Disposable
import net.belbetec.api.response.common.Item
import net.belbetec.lib.api.RecommendationRankRequester
import net.belbetec.lib.api.RecommendationRankResponse
import net.belbetec.logger.Logger

object SortUtils {

    private const val TAG = "SortUtils"

    @JvmStatic
    fun sortRecommendItems(items: List<Item>, sortItemsCallback: ItemUtils.SortItemsCallback): Disposable {
        // The requester is an anonymous object with no overrides, so
        // sendGetRecommendationRankRequest runs with the interface's own implementation. Disposing
        // the returned Disposable is the caller's job.
        return object : RecommendationRankRequester {

        }.sendGetRecommendationRankRequest(object :
            RecommendationRankRequester.RecommendationRankRequesterCallback {

            override
            fun onSuccess(recommendationRankResponse: RecommendationRankResponse) {
                // Maps the fractional rank of an item to an integer, 0 when the item has no rank
                class RankManager {

                    fun getRankById(id: String): Int {
                        try {
                            // Ranks are scaled by 1,000,000,000 so that fractional ranks keep
                            // their order as integers. For example, 0.2 becomes 200000000 and 0.5
                            // becomes 500000000. Any missing link in the chain gives null and
                            // falls through to 0, so unranked items sort last.
                            val rank = recommendationRankResponse.items?.get(id)?.rank?.times(1000000000)
                            if (rank != null) {
                                return if (rank > Int.MAX_VALUE) {
                                    Int.MAX_VALUE
                                } else rank.toInt()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.debug("CHECKER", "NOT success")
                        }
                        return 0
                    }
                }

                val toBeSorted: MutableList<Item> = ArrayList()
                for (currentItem in items) {
                    if (!currentItem.isAnchored) {
                        toBeSorted.add(currentItem)
                    }
                } //sorting should not affect the anchored ones, so we work with a copy of the list

                val rankManager = RankManager()
                val copyOfToBeSortedItems: MutableList<Item> = ArrayList(toBeSorted)
                // When the response has no ranks, the sort is skipped and the unanchored items
                // keep their input order.
                if (recommendationRankResponse.items != null && recommendationRankResponse.items!!.isEmpty().not()) {
                    try {
                        // Comparing o2 against o1 gives descending rank. sortWith is stable, so
                        // items with equal ranks keep their relative input order.
                        copyOfToBeSortedItems.sortWith(Comparator { o1, o2 ->
                            rankManager.getRankById(o2.id) - rankManager.getRankById(o1.id)
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Each index holding an anchored item keeps that item, and every other index takes
                // the next sorted item. For example, [A anchored, B 0.2, C 0.5] becomes [A, C, B].
                // j never passes the end because the copy holds exactly the unanchored items.
                val finalSortedList: MutableList<Item> = ArrayList()
                var j = 0
                for (i in items.indices) {
                    if (items[i].isAnchored) {
                        finalSortedList.add(items[i])
                    } else {
                        finalSortedList.add(copyOfToBeSortedItems[j])
                        j++
                        Logger.debug("CHECKER rank list after sorting",
                            " position= " + i + " rank= " + rankManager.getRankById(finalSortedList[i].id))
                    }
                }
                sortItemsCallback.onItemsSorted(finalSortedList)
            }

            override fun onFailure(e: Throwable) {
                Logger.debug(TAG, "sortRecommendItems: " + e.message)
                sortItemsCallback.onItemsSorted(items)
            }
        })
    }
}
