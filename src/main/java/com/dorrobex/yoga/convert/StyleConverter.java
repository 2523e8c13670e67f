/*
 * Translates integer style codes into Yoga layout enums, and turns position types back into codes.
 * Strings are parsed through YogaValue. Each switch maps a fixed set of codes and sends any other
 * code to a fallback, so an unknown code always yields a usable value. The same integer can mean
 * different things in different methods; for example, 3 is BASELINE for align-items, SPACE_BETWEEN
 * for align-content, and FLEX_START for align-self.
 */
package com.dorrobex.yoga.convert;

import com.dorrobex.third.yoga.YogaAlign;
import com.dorrobex.third.yoga.YogaDisplay;
import com.dorrobex.third.yoga.YogaEdge;
import com.dorrobex.third.yoga.YogaFlexDirection;
import com.dorrobex.third.yoga.YogaJustify;
import com.dorrobex.third.yoga.YogaOverflow;
import com.dorrobex.third.yoga.YogaPositionType;
import com.dorrobex.third.yoga.YogaValue;
import com.dorrobex.third.yoga.YogaWrap;

public class StyleConverter {

  public static float parseFloatValue(String value){
    // Keeps only the numeric part of the parsed value and drops its unit.
    return YogaValue.parse(value).value;
  }

  // static -> 0, relative -> 1, absolute -> 2
  public static final int toPositionTypeIndex(YogaPositionType positionType){
    // This is the inverse of toPositionType, so toPositionType(toPositionTypeIndex(t)) returns t
    // for all three types.
    switch (positionType){
      case ABSOLUTE:
        return 2;
      case STATIC:
        return 0;
      case RELATIVE:
      default:
        return 1;
    }
  }

  public static YogaFlexDirection toFlexDirection(int i) {
    // Because default shares the case 2 branch, any code outside 0 to 3, such as 7 or -1, gives
    // COLUMN.
    switch (i) {
      case 0:
        return YogaFlexDirection.ROW;

      case 1:
        return YogaFlexDirection.ROW_REVERSE;

      default:
      case 2:
        return YogaFlexDirection.COLUMN;

      case 3:
        return YogaFlexDirection.COLUMN_REVERSE;
    }
  }

  public static YogaValue parseValue (String value){
    return YogaValue.parse(value);
  }

  public static YogaWrap toWrap(int i) {
    // Codes other than 1 and 2 give NO_WRAP.
    switch (i) {
      default:
      case 0:
        return YogaWrap.NO_WRAP;
      case 1:
        return YogaWrap.WRAP;
      case 2:
        return YogaWrap.WRAP_REVERSE;
    }
  }

  public static YogaEdge toEdge(int i) {
    // Codes 0 to 7 name single or paired edges; anything else, such as 8 or -1, applies to ALL
    // edges.
    switch (i) {
      case 0:
        return YogaEdge.LEFT;

      case 1:
        return YogaEdge.TOP;

      case 2:
        return YogaEdge.RIGHT;

      case 3:
        return YogaEdge.BOTTOM;

      case 4:
        return YogaEdge.START;

      case 5:
        return YogaEdge.END;

      case 6:
        return YogaEdge.HORIZONTAL;

      case 7:
        return YogaEdge.VERTICAL;

      default:
        return YogaEdge.ALL;
    }
  }

  public static final YogaAlign toAlignSelf(int i) {
    // AUTO is -1 here, and code 3 is not listed, so 3 falls to FLEX_START. BASELINE cannot be
    // produced by this method.
    switch (i) {
      case 0:
        return YogaAlign.FLEX_START;
      case 1:
        return YogaAlign.FLEX_END;
      case 2:
        return YogaAlign.CENTER;
      case -1:
        return YogaAlign.AUTO;
      case 4:
        return YogaAlign.STRETCH;
      default:
        return YogaAlign.FLEX_START;
    }
  }

  public static YogaAlign toAlignItems(int i) {
    // Here AUTO is 5 and BASELINE is 3. Unknown codes give FLEX_START.
    switch (i) {
      default:
      case 0:
        return YogaAlign.FLEX_START;

      case 1:
        return YogaAlign.FLEX_END;

      case 2:
        return YogaAlign.CENTER;

      case 3:
        return YogaAlign.BASELINE;

      case 4:
        return YogaAlign.STRETCH;

      case 5:
        return YogaAlign.AUTO;
    }
  }

  public static YogaJustify toJustify(int i) {
    // Any code outside 1 to 5 gives FLEX_START.
    switch (i) {
      default:
      case 0:
        return YogaJustify.FLEX_START;

      case 1:
        return YogaJustify.FLEX_END;

      case 2:
        return YogaJustify.CENTER;

      case 3:
        return YogaJustify.SPACE_BETWEEN;

      case 4:
        return YogaJustify.SPACE_AROUND;

      case 5:
        return YogaJustify.SPACE_EVENLY;
    }
  }

  public static YogaAlign toAlignContent(int i) {
    // The numbering differs from toAlignItems: 3 is SPACE_BETWEEN, 5 is STRETCH, and 6 is AUTO.
    // Unknown codes give FLEX_START.
    switch (i) {
      case 0:
      default:
        return YogaAlign.FLEX_START;

      case 1:
        return YogaAlign.FLEX_END;

      case 2:
        return YogaAlign.CENTER;

      case 3:
        return YogaAlign.SPACE_BETWEEN;

      case 4:
        return YogaAlign.SPACE_AROUND;

      case 5:
        return YogaAlign.STRETCH;

      case 6:
        return YogaAlign.AUTO;
    }
  }

  public static final YogaOverflow toOverflow(int i) {

    // Any code other than 1 or 2 gives VISIBLE, the same as 0.
    switch (i) {
      case 0:
        return YogaOverflow.VISIBLE;
      case 1:
        return YogaOverflow.HIDDEN;
      case 2:
        return YogaOverflow.SCROLL;
      default:
        return YogaOverflow.VISIBLE;
    }
  }

  public static final YogaDisplay toDisplay(int i) {
    // Only code 1 hides the node; every other code gives FLEX.
    switch (i) {
      case 0:
        return YogaDisplay.FLEX;
      case 1:
        return YogaDisplay.NONE;
      default:
        return YogaDisplay.FLEX;
    }
  }

  public static final YogaPositionType toPositionType(int i) {
    // Unknown codes give RELATIVE, which matches the default branch of toPositionTypeIndex, so
    // both directions agree on the fallback.
    switch (i) {
      case 0:
        return YogaPositionType.STATIC;
      case 1:
        return YogaPositionType.RELATIVE;
      case 2:
        return YogaPositionType.ABSOLUTE;
      default:
        return YogaPositionType.RELATIVE;
    }
  }
}
