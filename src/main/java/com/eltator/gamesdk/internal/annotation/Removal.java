package com.eltator.gamesdk.internal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API kept only for old callers and due to be removed.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Removal {
}
