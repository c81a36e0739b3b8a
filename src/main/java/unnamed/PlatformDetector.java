package unnamed;

/**
 * Detects the device platform and provides platform-specific key mappings.
 * Uses reflection to probe for vendor-specific classes (FunLight, LCDLight, etc.) to identify the underlying hardware.
 */
public final class PlatformDetector {
    /**
     * -1 means not yet probed; after the first call the result is cached and the probes never run
     * again.
     */
    private static int platformCode = -1;
    static int leftSoftKey = -6, rightSoftKey = -7, altRightSoftKey = -7;
    static int clearKey = -8, fireKey = -5;

    /**
     * Probes run in a fixed order and the first class found wins, so reordering changes which key
     * codes a device gets. Platform codes are single bits, and 65536 is the fallback.
     */
    public static int detectPlatform() {
        String platform = null;

        if (platformCode == -1) {
            platform = System.getProperty("microedition.platform");
            if (platform != null) {
                platform = platform.toLowerCase();
            }

            // Try to detect Motorola
            try {
                Class.forName("com.motorola.funlight.FunLight");
                leftSoftKey = -21;
                rightSoftKey = -22;
                fireKey = -20;
                platformCode = 2;
                return platformCode;
            } catch (ClassNotFoundException ex) {
            }

            // Try to detect Siemens
            try {
                Class.forName("com.siemens.mp.game.Light");
                leftSoftKey = -1;
                rightSoftKey = -4;
                platformCode = 128;
                return platformCode;
            } catch (ClassNotFoundException ex) {
            }

            // Try to detect Jlet
            try {
                Class.forName("org.kwis.msp.lcdui.Jlet");
                leftSoftKey = -202;
                rightSoftKey = -203;
                clearKey = -204;
                platformCode = 64;
                return platformCode;
            } catch (ClassNotFoundException ex) {
            }

            // Try to detect Samsung
            try {
                Class.forName("com.samsung.util.LCDLight");
                leftSoftKey = -6;
                rightSoftKey = -7;
                platformCode = 16;
                return platformCode;
            } catch (ClassNotFoundException ex) {
            }

            // Try to detect Nokia/Sony Ericsson
            try {
                Class.forName("com.nokia.mid.ui.FullCanvas");
                leftSoftKey = -6;
                rightSoftKey = -7;

                // Without the platform property the device counts as Nokia.
                if (platform != null && platform.startsWith("sonyericsson")) {
                    platformCode = 32;
                } else {
                    platformCode = 1;
                }
                return platformCode;
            } catch (ClassNotFoundException ex) {
            }

            // If none of the above, then use generic bit
            platformCode = 65536;
        }
        return platformCode;
    }

    public static boolean isPlatform(int desiredPlatformCode) {
        return detectPlatform() == desiredPlatformCode;
    }

    /**
     * The argument is ignored; the result depends only on whether the detected code is 64.
     */
    public static boolean isNotJlet(int platformBit) {
        return detectPlatform() != 64;
    }
}
