/*
 * A fixed-capacity array stack of named StackEntry values. top is the index of the last entry, and
 * -1 means empty. push throws when full, and pop throws when empty. resetTo cuts the stack down to
 * an index by moving top only, so the array slots above it still hold their old references.
 */
package com.eltator.ui;

import android.util.Log;

import com.eltator.gamesdk.utils.TwLogUtils;

public class ViewStack {

    private int capacity;
    private Object[] items;
    private int top;

    public ViewStack(int size) {
        this.capacity = size;
        this.items = new Object[size];
        this.top = -1;
    }

    /**
     * On an empty stack this reads index -1 and throws ArrayIndexOutOfBoundsException.
     */
    public <T> StackEntry<T> peek() {
        return getItem(top);
    }

    public <T> void push(StackEntry<T> item) {
        if (isFull()) {
            throw new RuntimeException("栈满！不能插入！");
        }
        // The pre-increment puts the first entry in slot 0.
        items[++top] = item;
    }

    public <T> StackEntry<T> pop() {
        if (isEmpty()) {
            throw new RuntimeException("栈空！没有元素可取！");
        }
        TwLogUtils.i("ViewStack:"+top);
        // The cast is unchecked: the caller chooses T, and a wrong choice fails only where the
        // value is used.
        return (StackEntry<T>) items[top--];
    }

    public boolean isEmpty() {
        return top == -1;
    }

    public boolean isFull() {
        return top == capacity - 1;
    }

    public int getTop() {
        return top;
    }

    /**
     * e.g. with top 4, resetTo(1) keeps entries 0 and 1, and resetTo(-1) empties the stack. Any
     * index above top returns false and changes nothing.
     */
    public boolean resetTo(int index) {
        if (index > getTop()) {
            Log.w(getClass().getSimpleName(), "索引越界，无法重置");
            return false;
        }
        top = index;
        return true;
    }

    public <T> StackEntry<T> getItem(int index) {
        return (StackEntry<T>) items[index];
    }


    public static class StackEntry<T> {
        private T value;
        private String name;
        /**
         * The alias starts as an empty string, while the name is whatever the constructor was
         * given.
         */
        private String alias = "";

        public StackEntry(String name, T value) {
            this.name = name;
            this.value = value;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public T getValue() {
            return value;
        }
    }
}
