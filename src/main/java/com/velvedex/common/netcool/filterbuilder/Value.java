package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.util.Named;

/**
 * This is just a marker interface to group StringValue, NumericValue
 * and MultipleValue together.  This way, I can abstract the synching
 * of information between callers without ie, knowing if I'm dealing
 * with a string or a number or a list.
 */

public interface Value extends Named {
  /**
   * The text as it goes into the filter clause, for example quoted for strings.
   */
  String getFormattedText();
}
