/*
 * MiniappHostBase subclass that returns true from isHostStack and false from isNonFloatStyle,
 * inheriting everything else.
 */
package com.tt.miniapphost.placeholder;

import com.tt.miniapphost.MiniappHostBase;

public class MiniappTabFloatStyleHostStackActivity4 extends MiniappHostBase {
    @Override
    public boolean isHostStack() {
        return true;
    }

    @Override
    public boolean isNonFloatStyle() {
        return false;
    }
}
