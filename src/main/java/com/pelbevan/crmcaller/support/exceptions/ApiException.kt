/*
 * Wraps a response bean in an exception, keeping the bean readable and replaceable through a var
 * property.
 */
package com.pelbevan.crmcaller.support.exceptions

import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean

class ApiException(var responseBean: BaseResponseBean<*>) : Exception() {

}
