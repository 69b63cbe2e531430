/*
 * An empty class with no fields or methods.
 */
package com.pelbevan.crmcaller.test_figure_plate;

public class SpArg {
}
