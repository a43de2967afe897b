package io.dcloud.common.DHInterface;

/**
 * Plain stand-in for the hybrid-app runtime's feature manager, which the runtime hands to each
 * feature's init. The project calls none of its members.
 */
public class AbsMgr {
}
