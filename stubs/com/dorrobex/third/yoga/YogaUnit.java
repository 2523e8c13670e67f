/*
 * Small working replacement for Yoga's YogaUnit (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the unit of a YogaValue.
 */
package com.dorrobex.third.yoga;

public enum YogaUnit {
    UNDEFINED, POINT, PERCENT, AUTO
}
