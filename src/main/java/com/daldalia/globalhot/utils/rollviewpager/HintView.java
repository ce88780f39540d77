/*
 * Indicator contract: initView receives a length and gravity, setCurrent the current index.
 */
package com.daldalia.globalhot.utils.rollviewpager;

public interface HintView {

    void setCurrent(int current);

    void initView(int length, int gravity);
}
