// Stand-in for the app's missing ContactInfo: a directory contact, only used as a list element type (written from the app's callers).
package com.pelbevan.crmcaller.chart.companytask;

public class ContactInfo {
}
