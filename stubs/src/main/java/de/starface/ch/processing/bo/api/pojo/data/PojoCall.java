// Stand-in for the STARFACE PBX: a call, its caller leg and its called legs.
package de.starface.ch.processing.bo.api.pojo.data;

import java.util.List;

public class PojoCall {
    private final PojoCallLeg caller;
    private final List<PojoCallLeg> called;

    public PojoCall(PojoCallLeg caller, List<PojoCallLeg> called) {
        this.caller = caller;
        this.called = called;
    }

    public PojoCallLeg getCaller() {
        return caller;
    }

    public List<PojoCallLeg> getCalled() {
        return called;
    }
}
