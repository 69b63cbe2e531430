/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.pelbevan.crmcaller.entity.ebbean;

public class SelectPackage {
}
