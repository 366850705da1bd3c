package com.eltator.reportbus;

import java.util.HashMap;

/**
 * Source of the common parameters sent with every report. The map returned is shared: ReportBus
 * writes the user and extra parameters into it.
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
