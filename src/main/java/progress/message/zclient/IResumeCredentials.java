package progress.message.zclient;

/**
 * The credentials a client presents to resume a connection; ClientConnectParms carries them.
 */
public interface IResumeCredentials
{
}
