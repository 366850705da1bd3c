/*
 * Contract for the floating ball; implementers supply a single refresh operation.
 */
package com.eltator.ui;

public interface FloatBall {
    void refresh();
}
