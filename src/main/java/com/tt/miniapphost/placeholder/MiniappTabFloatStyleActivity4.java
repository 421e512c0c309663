/*
 * MiniappHostBase subclass whose only change is returning false from isNonFloatStyle.
 */
package com.tt.miniapphost.placeholder;

import com.tt.miniapphost.MiniappHostBase;

public class MiniappTabFloatStyleActivity4 extends MiniappHostBase {
    @Override
    public boolean isNonFloatStyle() {
        return false;
    }
}
