/*
 * Small working replacement for Yoga's YogaDisplay (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaDisplay {
    FLEX, NONE
}
