package com.dorrobex.yoga.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorrobex.third.yoga.YogaAlign;
import com.dorrobex.third.yoga.YogaDisplay;
import com.dorrobex.third.yoga.YogaEdge;
import com.dorrobex.third.yoga.YogaFlexDirection;
import com.dorrobex.third.yoga.YogaJustify;
import com.dorrobex.third.yoga.YogaOverflow;
import com.dorrobex.third.yoga.YogaPositionType;
import com.dorrobex.third.yoga.YogaUnit;
import com.dorrobex.third.yoga.YogaValue;
import com.dorrobex.third.yoga.YogaWrap;

import org.junit.Test;

public class StyleConverterTest {

    @Test
    public void convertsStyleIndexesAndValues() {
        assertEquals(YogaFlexDirection.ROW_REVERSE, StyleConverter.toFlexDirection(1));
        assertEquals(YogaFlexDirection.COLUMN_REVERSE, StyleConverter.toFlexDirection(3));
        assertEquals(YogaWrap.WRAP_REVERSE, StyleConverter.toWrap(2));
        assertEquals(YogaEdge.VERTICAL, StyleConverter.toEdge(7));
        // alignSelf reads -1 as AUTO. Index 3 gives BASELINE for alignItems, but alignSelf treats
        // 3 as unknown (see the fallback test).
        assertEquals(YogaAlign.AUTO, StyleConverter.toAlignSelf(-1));
        assertEquals(YogaAlign.BASELINE, StyleConverter.toAlignItems(3));
        assertEquals(YogaJustify.SPACE_EVENLY, StyleConverter.toJustify(5));
        assertEquals(YogaAlign.SPACE_BETWEEN, StyleConverter.toAlignContent(3));
        assertEquals(YogaOverflow.SCROLL, StyleConverter.toOverflow(2));
        assertEquals(YogaDisplay.NONE, StyleConverter.toDisplay(1));
        assertEquals(YogaPositionType.STATIC, StyleConverter.toPositionType(0));
        // toPositionTypeIndex inverts toPositionType: STATIC is 0 and ABSOLUTE is 2.
        assertEquals(0, StyleConverter.toPositionTypeIndex(YogaPositionType.STATIC));
        assertEquals(2, StyleConverter.toPositionTypeIndex(YogaPositionType.ABSOLUTE));

        YogaValue percent = StyleConverter.parseValue("50%");
        assertEquals(YogaUnit.PERCENT, percent.unit);
        assertEquals(50f, percent.value, 0f);
        // A plain number is in points. A trailing % makes the number before it a percent.
        assertEquals(YogaUnit.POINT, StyleConverter.parseValue("12.5").unit);
        assertEquals(YogaUnit.AUTO, StyleConverter.parseValue("auto").unit);
        assertEquals(YogaUnit.UNDEFINED, StyleConverter.parseValue("undefined").unit);
        assertEquals(12.5f, StyleConverter.parseFloatValue("12.5"), 0f);
        // auto yields NaN rather than an exception. Only an unknown unit throws.
        assertTrue(Float.isNaN(StyleConverter.parseFloatValue("auto")));
    }

    @Test
    public void unknownIndexesFallBackToEachStylesDefault() {
        // Each style falls back to its own default: COLUMN, ALL, FLEX_START and RELATIVE.
        assertEquals(YogaFlexDirection.COLUMN, StyleConverter.toFlexDirection(9));
        assertEquals(YogaEdge.ALL, StyleConverter.toEdge(9));
        assertEquals(YogaAlign.FLEX_START, StyleConverter.toAlignSelf(3));
        assertEquals(YogaPositionType.RELATIVE, StyleConverter.toPositionType(9));
    }

    @Test
    public void aValueInAnUnknownUnitIsRefused() {
        // Any suffix other than % is refused, so "10px" throws.
        assertThrows(NumberFormatException.class, () -> StyleConverter.parseFloatValue("10px"));
    }
}
