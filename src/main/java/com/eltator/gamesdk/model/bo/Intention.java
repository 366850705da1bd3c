/*
 * Chainable holder for an action string with a priority, a string extra and an arbitrary object.
 * of() starts a chain and each setter returns the same instance. Priority defaults to 5.
 */
package com.eltator.gamesdk.model.bo;

public class Intention {
    private int priority = 5;
    private String action;

    private String ext;

    private Object obj;

    public Intention setAction(String action) {
        this.action = action;
        return this;
    }

    public Intention setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Intention setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public Intention setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public static Intention of() {
        return new Intention();
    }

    /**
     * Package-private, so only classes in this package can read the action.
     */
    String getAction() {
        return action;
    }

    public String getExt() {
        return ext;
    }

    public Object getObj() {
        return obj;
    }

    public int getPriority() {
        return priority;
    }
}
