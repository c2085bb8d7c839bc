package serverview.misc.devag.scciconfig;

/**
 * Receives the progress of ScciConfigPageLoader jobs. All calls come from the loader's job
 * thread, not from the Swing event thread.
 */
public interface ScciConfigPageLoaderListener
{
    public void OnDataLoadingFinished (boolean success);

    public void OnDataSavingFinished (boolean success);

    public void OnDataMangagerJobProgress (ScciConfigPageLoader.JobData jobData, ScciConfigPageLoader.JobProgress ProgessType,
        int CurrentValue, int MinValue, int MaxValue,
        ScciConfigPageLoader.DataManagerError errorCode, int specificErrorCode, String specificErrorString);

    // Asks for login data; the buffers hold the last given data and take the new one. Must
    // return only when answered: true with login data given, false when the user aborted.
    public boolean OnDataManagerLoginRequest (StringBuilder userName, StringBuilder password, StringBuilder domainName);
}
