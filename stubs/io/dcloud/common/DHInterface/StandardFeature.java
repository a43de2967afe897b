package io.dcloud.common.DHInterface;

/**
 * Plain stand-in for the hybrid-app runtime's base of a native feature: the runtime creates the
 * feature, calls init once, then calls its public methods (IWebview, JSONArray) by name.
 */
public class StandardFeature {
    public void init(AbsMgr pMgr, String pAppid) {
    }
}
