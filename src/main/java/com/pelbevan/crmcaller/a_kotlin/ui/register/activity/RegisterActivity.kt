/*
 * Declares an activity that adds nothing to AppCompatActivity.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.register.activity

import androidx.appcompat.app.AppCompatActivity

class RegisterActivity : AppCompatActivity() {
}
