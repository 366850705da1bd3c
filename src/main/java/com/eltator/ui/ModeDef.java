/*
 * Annotation kept only in source, grouping the mode constants none, single and double as 0, 1 and
 * 2.
 */
package com.eltator.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {

    int modeNone = 0;

    int modeSingle = 1;

    int modeDouble = 2;
}
