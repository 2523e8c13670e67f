/*
 * Small working replacement for Yoga's YogaWrap (Facebook's Yoga layout engine, repackaged as com.dorrobex.third.yoga):
 * the constants that StyleConverter uses.
 */
package com.dorrobex.third.yoga;

public enum YogaWrap {
    NO_WRAP, WRAP, WRAP_REVERSE
}
