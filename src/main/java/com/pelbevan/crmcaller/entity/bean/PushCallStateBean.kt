/*
 * Pushed call state; isEffective holds only when is_overtime is 1, never when it is null.
 */
package com.pelbevan.crmcaller.entity.bean

data class PushCallStateBean(
    val is_overtime:Int? = null
){
    val isEffective get() = is_overtime==1
}
