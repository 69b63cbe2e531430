/*
 * Slide animations for navigation: forward moves right-to-left, and popping back reverses both
 * directions.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_flow

import androidx.navigation.NavOptionsBuilder

import com.pelbevan.crmcaller.R

/**
 * As an object implementing the builder function type, it can be passed wherever a
 * NavOptionsBuilder block is expected.
 */
object TaskFlowFragmentGetLayoutIdOptionsClosure:((NavOptionsBuilder) -> Unit){
    override operator fun invoke(builder: NavOptionsBuilder) {
        builder.anim {
            enter = R.anim.slide_in_right
            exit = R.anim.slide_out_left
            popEnter = R.anim.slide_in_left
            popExit = R.anim.slide_out_right
        }
    }
}
