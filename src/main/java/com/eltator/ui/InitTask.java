/*
 * Runnable that, when run, passes the ControlCenter and InitBean given at construction to
 * ControlCenter.handleInit, so that call can be handed to any executor or handler.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.InitBean;

public class InitTask implements Runnable {
    public final ControlCenter controlCenter;
    public final InitBean initBean;

    public InitTask(final ControlCenter controlCenter, final InitBean initBean) {
        this.controlCenter = controlCenter;
        this.initBean = initBean;
    }

    @Override
    public void run() {
        ControlCenter.handleInit(controlCenter, initBean);
    }
}
