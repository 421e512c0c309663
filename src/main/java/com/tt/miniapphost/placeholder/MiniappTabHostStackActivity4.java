/*
 * MiniappHostBase subclass whose only override makes isHostStack return true.
 */
package com.tt.miniapphost.placeholder;

import com.tt.miniapphost.MiniappHostBase;

public class MiniappTabHostStackActivity4 extends MiniappHostBase {
    @Override
    public boolean isHostStack() {
        return true;
    }
}
