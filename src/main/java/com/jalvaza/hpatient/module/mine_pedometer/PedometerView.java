/*
 * Empty interface the pedometer activity implements; it declares no callbacks.
 */
package com.jalvaza.hpatient.module.mine_pedometer;

public interface PedometerView {

}
