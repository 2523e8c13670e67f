/*
 * Small working replacement for Yoga's YogaPositionType (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaPositionType {
    STATIC, RELATIVE, ABSOLUTE
}
