/*
 * One callback: write a value into the row with the given layout id.
 */
package com.jalvaza.hpatient.module.mine_information;

public interface InformationView {
    void setTextRight(int res, String value);

}
