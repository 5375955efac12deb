/*
 * Holds the client's version constants (release, build, revision, session and broker database
 * numbers) and returns them through static getters; the connect parameter classes copy the major,
 * minor, point and build values into their serialized forms.
 */
package progress.message.zclient;

/**
 * Version information of the client.
 */
public final class Version
{
    static final byte  SESSION_VER = 32;

    //major.minor.point B patchId build
    static final short MAJOR_VERSION = 14;
    static final byte  MINOR_VERSION = 0;
    static final byte  POINT_VERSION = 10;
    static final int   PATCH_ID = 0;
    static final int   BUILD_NUMBER = 682;
    static final String  REVISION_NUMBER = "67f31a7ee86d6f56c3a498a64bef6863e7bf452c";

    /**
     * Not final, so code in this package can change it; getReleaseName returns whatever value it
     * holds at call time.
     */
    static String RELEASE_NAME = "14.0.10";
    static final int ABS_BROKER_DB_VERSION = 702000;
    static final int REL_BROKER_DB_VERSION = 0;

    public static void main(String[] args)
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION + "." + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
        if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
            System.out.println("REVISION=" + REVISION_NUMBER);
    }

    public static short getMajorVersion()
    {
        return MAJOR_VERSION;
    }

    public static short getMinorVersion()
    {
        return MINOR_VERSION;
    }

    public static short getPointVersion()
    {
        return POINT_VERSION;
    }

    public static int getPatchId()
    {
      return PATCH_ID;
    }

    /**
     * Narrows the int build number to short: 682 fits, but any value above 32767 would wrap
     * negative.
     */
    public static short getBuildNumber()
    {
        return (short)BUILD_NUMBER;
    }

    public static String getRevisionNumber()
    {
        return REVISION_NUMBER;
    }

    public static String getReleaseName()
    {
        return RELEASE_NAME;
    }
}
