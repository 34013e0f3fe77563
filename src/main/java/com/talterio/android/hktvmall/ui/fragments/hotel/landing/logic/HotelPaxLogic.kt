package com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Children are stored as groups of (age, count), and a child's global index counts across groups
 * in list order. Every method returns a new list and leaves the input list unchanged.
 */
class HotelPaxLogic {
    
    /**
     * Update a specific child's age in the children detail list
     */
    fun updateChildAge(
        currentChildrenDetail: List<ChildrenDetail>,
        globalIndex: Int,
        newAge: Int
    ): List<ChildrenDetail> {
        val updatedList = currentChildrenDetail.toMutableList()
        
        // Find which ChildrenDetail group contains this global index
        var currentGlobalIndex = 0
        var groupIndex = -1
        var localIndexInGroup = 0
        
        for ((index, detail) in updatedList.withIndex()) {
            // The first group whose running total passes the index holds the child. With counts
            // [2, 3] and index 3, the first group covers 0..1 and the second covers 2..4, so the
            // group index is 1 and the local index is 1.
            if (currentGlobalIndex + detail.count > globalIndex) {
                // This group contains the child we want to update
                groupIndex = index
                localIndexInGroup = globalIndex - currentGlobalIndex
                break
            }
            currentGlobalIndex += detail.count
        }
        
        // A negative index, or one at or past the total count, matches no group and returns an
        // unchanged copy.
        if (groupIndex != -1) {
            val targetDetail = updatedList[groupIndex]
            // Setting the same age again is a no-op, so a group is never split into pieces that
            // all share one age.
            if (targetDetail.childrenAge != newAge) {
                if (targetDetail.count == 1) {
                    // Simple case - just update the age of this group
                    updatedList[groupIndex] = targetDetail.copy(childrenAge = newAge)
                } else {
                    // Complex case - need to split the group
                    val remainingCount = targetDetail.count - localIndexInGroup - 1
                    
                    // Remove the original group
                    updatedList.removeAt(groupIndex)
                    
                    // The group is replaced in place so the overall order stays the same. A group
                    // of 3 aged 5 with local index 1, set to age 8, becomes [5 x1], [8 x1], [5
                    // x1].
                    var insertIndex = groupIndex
                    
                    // Add group for children before the target (if any)
                    if (localIndexInGroup > 0) {
                        updatedList.add(insertIndex, targetDetail.copy(count = localIndexInGroup))
                        insertIndex++
                    }
                    
                    // Add the target child with new age
                    updatedList.add(insertIndex, ChildrenDetail(childrenAge = newAge, count = 1))
                    insertIndex++
                    
                    // Add group for children after the target (if any)
                    if (remainingCount > 0) {
                        updatedList.add(insertIndex, targetDetail.copy(count = remainingCount))
                    }
                }
            }
        }
        
        return updatedList
    }
    
    /**
     * Add children to match the target child quantity
     */
    fun addChildren(
        currentChildrenDetail: List<ChildrenDetail>,
        currentChildQuantity: Int,
        newChildQuantity: Int
    ): List<ChildrenDetail> {
        // Nothing is added when the target is equal or lower. Lowering the count is left to
        // removeChildren.
        if (newChildQuantity <= currentChildQuantity) return currentChildrenDetail
        
        val toAdd = newChildQuantity - currentChildQuantity
        val updatedList = currentChildrenDetail.toMutableList()
        
        // Find if there's already a group with age 0
        val existingGroup = updatedList.find { it.childrenAge == 0 }
        // New children default to age 0 and merge into the first age-0 group, so only one age-0
        // group is ever created here.
        if (existingGroup != null) {
            val index = updatedList.indexOf(existingGroup)
            updatedList[index] = existingGroup.copy(count = existingGroup.count + toAdd)
        } else {
            // Create new group with age 0
            updatedList.add(ChildrenDetail(childrenAge = 0, count = toAdd))
        }
        
        return updatedList
    }

    /**
     * Check that there is at least one room and one adult, and that the
     * children detail counts add up to the child quantity
     */
    fun isValidPaxData(paxData: HotelPaxData): Boolean {
        // Both sides are compared exactly, so the data is invalid when the group counts differ
        // from childQuantity in either direction.
        return paxData.roomQuantity > 0 &&
            paxData.adultQuantity > 0 &&
            paxData.childrenDetail.sumOf { it.count } == paxData.childQuantity
    }

    /**
     * Remove children to match the target child quantity
     */
    fun removeChildren(
        currentChildrenDetail: List<ChildrenDetail>,
        currentChildQuantity: Int,
        newChildQuantity: Int
    ): List<ChildrenDetail> {
        // When the target is equal or higher, the original list is returned as-is, not a copy.
        if (newChildQuantity >= currentChildQuantity) return currentChildrenDetail
        
        val updatedList = currentChildrenDetail.toMutableList()
        var remainingToRemove = currentChildQuantity - newChildQuantity
        
        // Remove from the end of the list to keep lower ages at the beginning
        for (i in updatedList.size - 1 downTo 0) {
            if (remainingToRemove <= 0) break
            
            val detail = updatedList[i]
            // Whole groups are dropped from the tail until a group is larger than what is left to
            // remove, and then that group is shrunk. With counts [2, 3] and 4 to remove, the last
            // group is dropped (1 left to remove) and the first shrinks to 1.
            if (detail.count <= remainingToRemove) {
                remainingToRemove -= detail.count
                updatedList.removeAt(i)
            } else {
                updatedList[i] = detail.copy(count = detail.count - remainingToRemove)
                remainingToRemove = 0
            }
        }
        
        return updatedList
    }

    /**
     * Synchronize children detail list with child count field
     */
    fun synchronizeChildrenDetail(
        currentChildrenDetail: List<ChildrenDetail>,
        currentChildQuantity: Int
    ): List<ChildrenDetail> {
        // The target comes from childQuantity, not from the list. Extra children are added as age
        // 0 and surplus ones are trimmed from the tail, using the same rules as addChildren and
        // removeChildren.
        val actualChildrenCount = currentChildrenDetail.sumOf { it.count }
        
        return when {
            currentChildQuantity > actualChildrenCount -> {
                // Need to add children
                val toAdd = currentChildQuantity - actualChildrenCount
                val updatedList = currentChildrenDetail.toMutableList()
                
                // Find if there's already a group with age 0
                val existingGroup = updatedList.find { it.childrenAge == 0 }
                if (existingGroup != null) {
                    val index = updatedList.indexOf(existingGroup)
                    updatedList[index] = existingGroup.copy(count = existingGroup.count + toAdd)
                } else {
                    // Create new group with age 0
                    updatedList.add(ChildrenDetail(childrenAge = 0, count = toAdd))
                }
                updatedList
            }
            currentChildQuantity < actualChildrenCount -> {
                // Need to remove children
                val updatedList = currentChildrenDetail.toMutableList()
                var remainingToRemove = actualChildrenCount - currentChildQuantity
                
                // Remove from the end of the list to keep lower ages at the beginning
                for (i in updatedList.size - 1 downTo 0) {
                    if (remainingToRemove <= 0) break
                    
                    val detail = updatedList[i]
                    if (detail.count <= remainingToRemove) {
                        remainingToRemove -= detail.count
                        updatedList.removeAt(i)
                    } else {
                        updatedList[i] = detail.copy(count = detail.count - remainingToRemove)
                        remainingToRemove = 0
                    }
                }
                updatedList
            }
            else -> currentChildrenDetail
        }
    }

}
