/*
 * Holds one permission-name string as a constant in the nested permission class.
 */
package sk.brirelio.appupskuser;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "upSlovensko.androidApp.permission.C2D_MESSAGE";
    }
}
