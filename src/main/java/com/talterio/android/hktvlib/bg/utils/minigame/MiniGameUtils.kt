/*
 * Filters a list of games down to those with complete data that the current user may play. Each
 * remaining game is handed to TaskScheduleManager under one shared tag, so onTrigger runs with
 * that game at its timestamp. A game with no customer group is open to everyone. Otherwise the
 * user's membership in that group decides, and an EXCLUDE status inverts the result.
 * clearScheduledGames cancels by the same tag.
 */
package com.talterio.android.hktvlib.bg.utils.minigame

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.Game
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.GroupStatus
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.bg.utils.taskscheduler.ScheduleAction
import com.talterio.android.hktvlib.bg.utils.taskscheduler.TaskScheduleManager

object MiniGameUtils {

    /**
     * One tag is shared by scheduling, clearing and logging, so clearScheduledGames targets what
     * scheduleGames registered.
     */
    private const val TAG_MALL_DOLLAR_RAIN = "MALL_DOLLAR_RAIN"

    @JvmStatic
    fun clearScheduledGames() {
        TaskScheduleManager.clear(TAG_MALL_DOLLAR_RAIN);
    }

    /**
     * Example with group "VIP": a member gets playable under INCLUDE or a null status and ignored
     * under EXCLUDE; a non-member gets the reverse.
     */
    private fun isGamePlayable(game: Game): Boolean {
        val customerGroup = game.customerGroup
        return when {
            customerGroup.isNullOrEmpty() -> true.also {
                LogUtils.d(TAG_MALL_DOLLAR_RAIN, "Game ${game.gameId}: customerGroup is null/empty → Playable")
            }
            else -> {
                // Queried only when the game names a group.
                val userInGroup = TokenUtils.getInstance().isValidCustomerGroup(customerGroup)
                when (game.groupStatus) {
                    GroupStatus.EXCLUDE -> (!userInGroup).also {
                        LogUtils.d(TAG_MALL_DOLLAR_RAIN, "Game ${game.gameId}: group=$customerGroup, status=EXCLUDE, userInGroup=$userInGroup → ${if (it) "Playable" else "Ignored"}")
                    }
                    // A missing status is treated the same as INCLUDE.
                    GroupStatus.INCLUDE, null -> userInGroup.also {
                        LogUtils.d(TAG_MALL_DOLLAR_RAIN, "Game ${game.gameId}: group=$customerGroup, status=${game.groupStatus ?: "null"}, userInGroup=$userInGroup → ${if (it) "Playable" else "Ignored"}")
                    }
                }
            }
        }
    }

    /**
     * Applied before isGamePlayable, so incomplete games never reach the group check or its
     * logging.
     */
    private fun isValidGame(game: Game): Boolean =
        !game.gameId.isNullOrEmpty() &&
                !game.url.isNullOrEmpty() &&
                game.timestamp != null

    @JvmStatic
    fun scheduleGames(games: List<Game>?, onTrigger: (Game) -> Unit) {
        if (games.isNullOrEmpty()) return

        val actions = games.asIterable()
            .filter(::isValidGame)
            .filter(::isGamePlayable)
            .mapNotNull { game ->
                val triggerTime = game.timestamp ?: return@mapNotNull null
                LogUtils.d(TAG_MALL_DOLLAR_RAIN, "Scheduled game ${game.gameId} at $triggerTime")
                // Each lambda captures its own game, so every action triggers with the game it was
                // built from.
                ScheduleAction(triggerTime) { onTrigger(game) }
            }

        // If every game is filtered out, the scheduler is not started.
        if (actions.isEmpty()) return
        TaskScheduleManager.start(TAG_MALL_DOLLAR_RAIN, actions)
    }
}
