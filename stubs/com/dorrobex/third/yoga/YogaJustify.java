/*
 * Small working replacement for Yoga's YogaJustify (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaJustify {
    FLEX_START, FLEX_END, CENTER, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
