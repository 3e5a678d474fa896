/*
 * Holds the custom map-receive permission name as a string constant.
 */
package it.zennovan.tpvoting;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="it.zennovan.tpvoting.permission.MAPS_RECEIVE";
    }
}
