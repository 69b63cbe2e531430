// Stand-in for the app's missing PackageDetailContent: a package purchase record (no field read) (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class PackageDetailContent {
}
