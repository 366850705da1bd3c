/*
 * Static lookups over a ViewStack by entry name, scanning slots 0 through top. ItemHolder only
 * groups an icon and two text views.
 */
package com.eltator.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewStackUtils {

    public static <T> boolean canPop(ViewStack stack, int index) {

        return false;
    }


    public static <T> int indexOf(ViewStack stack, String name) {
        int top = stack.getTop();
        // The scan runs bottom-up, so with duplicate names the lowest index wins. Entries with a
        // null name never match, and -1 means no match.
        for (int i = 0; i <= top; i++) {
            ViewStack.StackEntry<T> entry = stack.getItem(i);
            if (entry.getName() != null && entry.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static <T> ViewStack.StackEntry<T> findEntry(ViewStack stack, String name) {
        // Returns null when no entry has that name.
        int index = indexOf(stack, name);
        if (index != -1) {
            return stack.getItem(index);
        }
        return null;
    }

    public class ItemHolder {
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
    }
}
