/*
 * Declares a package-private class with no members or behavior.
 */
package com.eltator.core;

class EmptyHolder {

}
