/*
 * Picks and orders the recommended SKU ids for the same-store section, then puts the loaded
 * products back into that order. getSkuIdList shuffles each recommendation group and takes a
 * capped share from each one. It also writes each id's source into the caller's map.
 * sortingPdpRecommendSkuOrder reads that map to tag the products, so getSkuIdList has to run first
 * for the tags to be filled.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.dto.recommendations.GetProductRecommendationDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import java.security.SecureRandom

object SameStoreDelegate {

    fun getSkuIdList(
        recommendationDto: GetProductRecommendationDto,
        sourceIdtMap: HashMap<String, String>,
    ): ArrayList<String> {
        // With no pdpRecommend, an empty list is returned and the map is left unchanged.
        val pdpRecommend = recommendationDto.pdpRecommend ?: return arrayListOf()

        val totalCount = HKTVLibHostConfig.PDP_RECOMMENDATION_TOTAL_COUNT
        val groupCount = HKTVLibHostConfig.PDP_RECOMMENDATION_GROUP_COUNT
        val random = SecureRandom()

        // Each group keeps at most its first 100 ids. They are shuffled with SecureRandom, so the
        // picks differ on each call.
        val groups: List<Pair<MutableList<String>, String>> = pdpRecommend.map { rec ->
            val shuffledFirst100 = rec.skuIds
                .take(100)
                .toMutableList()
                .apply { shuffle(random) }
            shuffledFirst100 to rec.sourceId
        }

        val allPoolCount = groups.map { it.first.size }.sum()
        // When all groups together fit within totalCount, every id is yielded group by group.
        // distinct drops repeats, and take caps the result.
        if (allPoolCount <= totalCount ){
            return ArrayList(sequence {
                groups.forEach { (skuIds, sourceId) ->
                    skuIds.forEach {
                        // An id can appear in several groups, and the first group that yields it
                        // keeps its sourceId.
                        if (!sourceIdtMap.containsKey(it)) {
                            sourceIdtMap[it] = sourceId
                        }
                        yield(it)
                    }
                }
            }
                .distinct()
                .take(totalCount)
                .toCollection(ArrayList()))
        }

        // This is the first round, where each group gives up to groupCount ids. For example, with
        // groupCount 3 and group sizes 5 and 2, the first round uses 3 + 2 = 5 ids. With
        // totalCount 7, that leaves 2 spare slots.
        val firstRoundLeftCount = groups.map { it.first.size }.sumOf { minOf(it, groupCount) }

        return ArrayList(sequence {
            // Spare slots go to groups larger than groupCount, in group order. In the example, the
            // first group takes min(5, 3 + 2) = 5 ids, and leftCount drops to 0.
            if (firstRoundLeftCount < totalCount) {
                var leftCount: Int = totalCount - firstRoundLeftCount
                groups.forEach { (skuIds, sourceId) ->
                    if (skuIds.size > groupCount && leftCount == 0) {
                        skuIds.take(groupCount).onEach {
                            if (!sourceIdtMap.containsKey(it)) {
                                sourceIdtMap[it] = sourceId
                            }
                            yield(it)
                        }
                    } else if (skuIds.size > groupCount && leftCount >= 1) { // 如果 groups 長度 > groupCount 但 第一輪的餘數 >= 1
                        val skuTakeCount = minOf(skuIds.size, groupCount + leftCount) // 取 groupCount or groupCount + leftCount 的下標
                        skuIds.take(skuTakeCount).onEach { // 在 take的下標 位置
                            if (!sourceIdtMap.containsKey(it)) {
                                sourceIdtMap[it] = sourceId
                            }
                            yield(it)
                        }
                        val useLeft: Int = skuTakeCount - groupCount // 使用了幾個餘數
                        leftCount -= useLeft // 如 []{1} ; 如果使用了1個餘數。 left = 1 - 1 = 0
                    } else {
                        skuIds.onEach { // 該組只剩 <= groupCount 的數量, 直接yield全部
                            if (!sourceIdtMap.containsKey(it)) {
                                sourceIdtMap[it] = sourceId
                            }
                            yield(it)
                        }
                    }
                }
            } else {
                // When the first round already reaches totalCount, each group gives at most
                // groupCount ids.
                groups.forEach { (skuIds, sourceId) ->
                    skuIds.take(groupCount).forEach { skuId ->
                        if (!sourceIdtMap.containsKey(skuId)) {
                            sourceIdtMap[skuId] = sourceId
                        }
                        yield(skuId)
                    }
                }
            }
        }.distinct().take(totalCount).toCollection(ArrayList()))
    }

    /**
     * Follows the order of list and skips ids that have no matching product. Ids missing from the
     * map are tagged "undefined_sourceID".
     */
    fun sortingPdpRecommendSkuOrder(list: List<String>?, recommSkuList: List<OCCProduct>, sourceIdtMap: Map<String, String>): ArrayList<OCCProduct> {
        val newList = arrayListOf<OCCProduct>()
        if (list.isNullOrEmpty()) {
            return newList
        }
        list.forEach { skuId ->
            for (product in recommSkuList) {
                if (skuId == product.id) {
                    product.recommendSourceId = sourceIdtMap[skuId]?:"undefined_sourceID"
                    newList.add(product)
                    break
                }
            }
        }
        return newList
    }
}
