package com.eltator.ui;

/**
 * Turns a value into display text.
 */
public interface TextFormatter {

    String format(Object date);
}
