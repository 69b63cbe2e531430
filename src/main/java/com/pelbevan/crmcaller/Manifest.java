/*
 * Holds the JPush message permission name as a constant string.
 */
package com.pelbevan.crmcaller;

public final class Manifest {
  public static final class permission {
    /**
     * 跨app允许跳转界面的权限
     */
    public static final String JPUSH_MESSAGE = "com.pelbevan.crmcaller.permission.JPUSH_MESSAGE";
  }
}
