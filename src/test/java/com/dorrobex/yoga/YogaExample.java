package com.dorrobex.yoga;

import com.dorrobex.yoga.convert.StyleConverter;

import org.junit.Test;

/**
 * The Yoga example: converts a page's style indexes and values and prints what comes back.
 * mvn -q test -Dtest=YogaExample
 */
public class YogaExample {

    @Test
    public void run() {
        System.out.println("flexDirection 1 -> " + StyleConverter.toFlexDirection(1));
        System.out.println("justifyContent 3 -> " + StyleConverter.toJustify(3));
        System.out.println("alignItems 4 -> " + StyleConverter.toAlignItems(4));
        System.out.println("position 2 -> " + StyleConverter.toPositionType(2));
        // 42 is not an edge index, so toEdge falls back to its default, ALL.
        System.out.println("edge 42 (unknown) -> " + StyleConverter.toEdge(42));
        // "10px" throws NumberFormatException, and the exception is printed in place of a value.
        for (String value : new String[] {"50%", "auto", "undefined", "12.5", "10px"}) {
            try {
                System.out.println("value " + value + " -> " + StyleConverter.parseValue(value).unit + " "
                        + StyleConverter.parseFloatValue(value));
            } catch (NumberFormatException e) {
                System.out.println("value " + value + " -> " + e);
            }
        }
    }
}
