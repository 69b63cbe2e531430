package com.pelbevan.crmcaller.support.jpush

import cn.jpush.android.service.JCommonService

/**
 * Extends the push SDK's JCommonService without overriding or adding anything.
 */
class JPushService : JCommonService() {
}
