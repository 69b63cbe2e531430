/*
 * Empty class that declares no fields or methods.
 */
package com.pelbevan.crmcaller.entity.bean;

public class IDBean {
}
