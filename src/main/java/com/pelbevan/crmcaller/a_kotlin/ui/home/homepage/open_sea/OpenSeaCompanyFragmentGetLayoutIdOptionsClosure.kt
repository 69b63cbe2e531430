/*
 * Gives a navigation action slide animations when applied to its NavOptionsBuilder.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.open_sea

import androidx.navigation.NavOptionsBuilder
import com.pelbevan.crmcaller.R

/**
 * 滑动设置
 */
internal object OpenSeaCompanyFragmentGetLayoutIdOptionsClosure : (NavOptionsBuilder) -> Unit {
    override fun invoke(receiver: NavOptionsBuilder) {
        receiver.anim {
            enter = R.anim.slide_in_right                   //下一个界面进入的动画
            exit = R.anim.slide_out_left
            // On back navigation the slide reverses: returning page enters from left, current
            // leaves right.
            popEnter = R.anim.slide_in_left
            popExit = R.anim.slide_out_right
        }
    }
}
