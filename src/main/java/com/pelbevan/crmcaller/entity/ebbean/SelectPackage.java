// Stand-in for the app's missing SelectPackage: a selected package kept in SharedPreferences (no field read by the app) (written from the app's callers).
package com.pelbevan.crmcaller.entity.ebbean;

public class SelectPackage {
}
