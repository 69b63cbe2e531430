// A selected package kept in SharedPreferences (no field read by the app).
package com.pelbevan.crmcaller.entity.ebbean;

public class SelectPackage {
}
