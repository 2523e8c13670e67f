/*
 * Small working replacement for Yoga's YogaValue (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * a style length with its unit, and parse() of a style value.
 */
package com.dorrobex.third.yoga;

public class YogaValue {
    public final float value;
    public final YogaUnit unit;

    private YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /** "undefined", "auto", "N%" (a percentage) or a number (points); anything else throws NumberFormatException. */
    public static YogaValue parse(String s) {
        if ("undefined".equals(s)) {
            return new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
        }
        if ("auto".equals(s)) {
            return new YogaValue(Float.NaN, YogaUnit.AUTO);
        }
        if (s.endsWith("%")) {
            return new YogaValue(Float.parseFloat(s.substring(0, s.length() - 1)), YogaUnit.PERCENT);
        }
        return new YogaValue(Float.parseFloat(s), YogaUnit.POINT);
    }
}
