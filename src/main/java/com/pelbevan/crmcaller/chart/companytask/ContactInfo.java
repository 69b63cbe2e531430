/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.pelbevan.crmcaller.chart.companytask;

public class ContactInfo {
}
