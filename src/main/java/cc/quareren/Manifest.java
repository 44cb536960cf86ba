package cc.quareren;

/**
 * Holds the permission names as constant strings that match the platform's own values.
 */
public final class Manifest {
    /**
     * Only the two external storage permissions are declared here.
     */
    public static final class permission {
        /** Allows read access to the external storage.
         * <p>Protection level: dangerous
         */
        public static final java.lang.String READ_EXTERNAL_STORAGE="android.permission.READ_EXTERNAL_STORAGE";
        /** Allows write access to the external storage.
         * <p>Protection level: dangerous
         */
        public static final java.lang.String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
