/*
 * Converts AppBarLayout scroll offsets into one of three states: expanded, collapsed or in
 * between. The subclass is notified through onStateChanged only when that state changes. The last
 * known state is kept in the listener itself, so each AppBarLayout needs its own instance for
 * transitions to be detected correctly.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * 使用一个State接口维护三种状态
     */
    interface State {
        data object EXPANDED : State
        data object COLLAPSED : State
        data object IDLE : State
    }

    /** 维护该监听器对应AppBarLayout的状态值，默认是展开状态 */
    private var currentState: State = State.EXPANDED

    /**
     * 抽象方法，实现该抽象类的子类需要对状态改变做出相应处理
     * @param state 当前AppBarLayout的状态值，为State接口对应的三种类型
     */
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    /**
     * 根据verticalOffset与AppBarLayout的totalScrollRange判断AppBarLayout的状态值，
     * 如果发生变化，则回调抽象的onStateChanged()方法，将状态值传给子类处理
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> {
                setCurrentStateAndNotify(appBarLayout, State.EXPANDED)
            }
            // verticalOffset is zero when the bar is fully expanded and becomes negative while it
            // collapses, hence abs. With a totalScrollRange of 300, an offset of -300 gives
            // COLLAPSED and -120 gives IDLE.
            abs(verticalOffset.toDouble()) >= appBarLayout.totalScrollRange -> {
                setCurrentStateAndNotify(appBarLayout, State.COLLAPSED)
            }
            else -> {
                setCurrentStateAndNotify(appBarLayout, State.IDLE)
            }
        }
    }
    /**
     * The callback fires only on a transition. Because currentState starts as EXPANDED, a first
     * offset of 0 triggers no callback, and repeated offsets within the same band are ignored.
     */
    private fun setCurrentStateAndNotify(appBarLayout: AppBarLayout, state: State) {
        if (currentState != state) {
            onStateChanged(appBarLayout, state)
        }
        this.currentState = state
    }
}
