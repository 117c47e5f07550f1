/*
 * Callback through which BusListAdapter reports the tapped row's Bus.
 */
package com.ixtatro.mybus.common;

import com.ixtatro.mybus.model.Bus;

public interface OnBusListClickListener {

    void onBusClick(Bus bus);
}
