package progress.message.zclient;

/**
 * Session configuration of the client.
 */
public final class SessionConfig
{
  /**
   * The release name, as the client's Version class gives it.
   */
  public static final String RELEASE_NAME = Version.getReleaseName();
}
