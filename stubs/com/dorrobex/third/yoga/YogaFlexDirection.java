/*
 * Small working replacement for Yoga's YogaFlexDirection (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaFlexDirection {
    ROW, ROW_REVERSE, COLUMN, COLUMN_REVERSE
}
