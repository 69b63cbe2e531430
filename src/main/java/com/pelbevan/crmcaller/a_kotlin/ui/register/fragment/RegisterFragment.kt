/*
 * Declares a Fragment subclass with an empty body, so it inherits all behavior unchanged.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.register.fragment

import androidx.fragment.app.Fragment

class RegisterFragment  : Fragment()  {
}
