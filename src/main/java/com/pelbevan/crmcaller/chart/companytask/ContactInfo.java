// A directory contact, only used as a list element type.
package com.pelbevan.crmcaller.chart.companytask;

public class ContactInfo {
}
