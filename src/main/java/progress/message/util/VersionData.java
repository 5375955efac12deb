package progress.message.util;

/**
 * A product's name and version, as sent in the connect parameters.
 */
public final class VersionData
{
  /**
   * All fields are final, so an instance never changes after construction.
   */
  private final String m_name;
  private final int m_majorVersion;
  private final int m_minorVersion;
  private final int m_pointVersion;
  private final int m_buildNumber;

  /**
   * Construct a VersionData object.
   *
   * @param name product name
   * @param major major version
   * @param minor minor version
   * @param point point version
   * @param build build number
   */
  public VersionData(String name, int major, int minor, int point, int build)
  {
    // Values are stored as given, with no null or range check, so a null name or a negative
    // version is kept.
    m_name = name;
    m_majorVersion = major;
    m_minorVersion = minor;
    m_pointVersion = point;
    m_buildNumber = build;
  }

  /**
   * @return product name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * @return major version
   */
  public int getMajorVersion()
  {
    return m_majorVersion;
  }

  /**
   * @return minor version
   */
  public int getMinorVersion()
  {
    return m_minorVersion;
  }

  /**
   * @return point version
   */
  public int getPointVersion()
  {
    return m_pointVersion;
  }

  /**
   * @return build number
   */
  public int getBuildNumber()
  {
    return m_buildNumber;
  }
}
