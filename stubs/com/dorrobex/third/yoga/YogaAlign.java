/*
 * Small working replacement for Yoga's YogaAlign (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaAlign {
    FLEX_START, FLEX_END, CENTER, AUTO, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND
}
