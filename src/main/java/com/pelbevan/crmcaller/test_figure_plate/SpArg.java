// Call arguments kept in SharedPreferences (no field read by the app).
package com.pelbevan.crmcaller.test_figure_plate;

public class SpArg {
}
