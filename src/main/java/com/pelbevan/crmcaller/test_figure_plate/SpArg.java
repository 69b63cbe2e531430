// Stand-in for the app's missing SpArg: call arguments kept in SharedPreferences (no field read by the app) (written from the app's callers).
package com.pelbevan.crmcaller.test_figure_plate;

public class SpArg {
}
