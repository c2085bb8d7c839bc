package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVJobQueue;
import com.raltarel.serverview.util.SVTrace;
import com.raltarel.serverview.util.ScciClient;
import com.raltarel.serverview.util.ScciClientSingleton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import serverview.misc.devag.util.SVSecurity;

public class ScciConfigPageLoader
{
    public enum JobProgress
    {
        JobStarted,
        ConnectStarted,
        ConnectRunning,
        ConnectFinished,
        JobDataTransferStarted,
        JobDataTransferFinished,
        JobFinished
    }
    
    public enum DataManagerError
    {
        SUCCESS,
        DATAJOB_CANCELLED,
        DATAJOB_EXCEPTION,
        CONNECT_TIMEOUT,
        CONNECTOR_FAILURE
    }

    /**
     * Initial connectivity test timeout, doubled on each retry in connectServer.
     */
    private final int       CONNECT_TEST_TIMEOUT = 2; // in seconds
    private final int       ATTACH_TIMEOUT = 5; // in seconds
    private final int       REQUEST_TIMEOUT = 20; // in seconds

    // local objects
    private SVJobQueue      m_DataJobQueue = new SVJobQueue("ScciConfigPageLoaderQueue"){
        @Override
        protected void OnJobExecution (Object jobData)
        {
            OnDataIOJobExecution (jobData);
        }
    };
    private volatile boolean m_bCancel = false;
    private String          m_TargetServer;
    private String          m_TargetDisplayName;
    private boolean         m_DataWasImported = false;
    
    // ScciClient to interact with the server
    private ScciClientSingleton   m_ScciClient = ScciClientSingleton.getInstance ();    
    private StringBuilder   m_LoginUserName = new StringBuilder();
    private StringBuilder   m_LoginPassword = new StringBuilder();
    private StringBuilder   m_LoginDomainName = new StringBuilder();
    
    // Listeners who should be informed about the lode/save progress
    private ConcurrentHashMap<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener>     m_DataTransferListeners = new ConcurrentHashMap<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener> ();
    private LinkedHashMap<String, Object> m_LastErrorDetails = new LinkedHashMap<String, Object>();
    
    
/**********************************************************************************************************
 * ScciConfigPagLoader internal data/IO job container
 **********************************************************************************************************/  
    public class JobData
    {
        // Different job IDs
        public final static int JOB_LOAD = 1;
        public final static int JOB_SAVE = 2;
        public final static int JOB_IMPORT_FILE = 3;    // parameter: File name / file object
        public final static int JOB_EXPORT_FILE = 4;    // parameter: File name / file object
        public final static int JOB_IMPORT_STRING = 5;  // parameter: String document
        public final static int JOB_EXPORT_STRING = 6;  // parameter: StringBuilder document
        
        
        // primary identifier for this job
        private int             JobId;
        
        // Pages to be processed about
        private Vector<ScciConfigPage>   Pages;
        
        // parameter for loading/saving XML document
        private File configFile;
        
        // parameter for loading/saving XML document as string
        private StringBuilder configDoc = new StringBuilder();
        
        
        // secondary identifier for export of modified data only
        private boolean         saveModified;
        
        // secondary identifier for export
        private boolean         doOverwrite;
        
        // set under the job's lock once the job is done, see notifyJob
        private boolean         finished = false;
       
        // constructor for load/save job
        public JobData(int JobId, Vector<ScciConfigPage> Pages)
        {
            // saveModified is not read for JOB_SAVE; the save job derives its flag from
            // m_DataWasImported instead.
            this.JobId = JobId;
            this.Pages = Pages;
            this.saveModified = true;
            this.doOverwrite = true;
        }
        
        // constructor for file import job
        public JobData(int JobId, Vector<ScciConfigPage> Pages, File configFile)
        {
            this.JobId = JobId;
            this.Pages = Pages;
            this.configFile = configFile;
            this.doOverwrite = true;
            this.saveModified = true;
        }
        
        // constructor for string import job
        public JobData(int JobId, Vector<ScciConfigPage> Pages, String configDoc)
        {
            this.JobId = JobId;
            this.Pages = Pages;
            this.configDoc.insert(0, configDoc);
            this.doOverwrite = true;
            this.saveModified = true;
        }
        
        // constructor for file export job
        public JobData(int JobId, Vector<ScciConfigPage> Pages, File configFile, 
                boolean doOverwrite, boolean saveModified)
        {
            // For export, saveModified carries the caller's modifiedDataOnly value.
            this.JobId = JobId;
            this.Pages = Pages;
            this.configFile = configFile;
            this.doOverwrite = doOverwrite;
            this.saveModified = saveModified;
        }

        // constructor for string export job
        public JobData(int JobId, Vector<ScciConfigPage> Pages, StringBuilder configDoc, 
                boolean doOverwrite, boolean saveModified)
        {
            // The builder is stored as given, so the job writes its result into the caller's
            // object.
            this.JobId = JobId;
            this.Pages = Pages;
            this.configDoc = configDoc;
            this.doOverwrite = doOverwrite;
            this.saveModified = saveModified;
        }
                
        public int getJobId()
        {
            return JobId;
        }
        
        public int getNumberPages()
        {
            return Pages.size();
        }
        
        public ScciConfigPage getPage(int Index)
        {
            // Only the upper bound is checked; a negative index makes Vector.get throw
            // ArrayIndexOutOfBoundsException.
            if (Index < Pages.size())
            {
                return Pages.get(Index);
            }
            else
            {
                return null;
            }
        }
        
        public File getConfigFile()
        {
            return configFile;
        }
        
        
        public String getConfigDoc()
        {
            return configDoc.toString();
        }

        public void setConfigDoc(String ConfigDoc)
        {            
            // Inserts at the start rather than replacing. For a string export this is the caller's
            // builder, and its previous content follows the document.
            configDoc.insert(0, ConfigDoc);            
        }       
    }


/**********************************************************************************************************
 * Helper class to fire swing worker threa calls to a page
 **********************************************************************************************************/    
    private abstract class PageSwingWorkerThread implements Runnable
    {
        /**
         * Subclasses are run on the Swing event thread through invokeAndWait. An exception thrown
         * in onPageAction reaches the caller as InvocationTargetException.
         */
        private ScciConfigPage page;
        private Vector<SIP>         Requests;
        

        public PageSwingWorkerThread (ScciConfigPage page, Vector<SIP> Requests)
        {
            this.page = page;
            this.Requests = Requests;
        }
        
        @Override
        public void run () 
        {
            onPageAction (page, Requests);
        }
        
        protected abstract void onPageAction (ScciConfigPage page, Vector<SIP> Requests);
    }

    /**
     * No exception handling here, so a failing onLoadPageFinished is dropped by the helper's
     * InvocationTargetException catch.
     */
    private class LoadPageFinishedSwingWorkerThread extends PageSwingWorkerThread
    {
        public LoadPageFinishedSwingWorkerThread (ScciConfigPage page, Vector<SIP> Requests)
        {
            super (page, Requests);
        }
        
        @Override
        public void onPageAction (ScciConfigPage page, Vector<SIP> Requests)
        {
            page.onLoadPageFinished(Requests);
        }
    }

    private class SavePageFinishedSwingWorkerThread extends PageSwingWorkerThread
    {
        public SavePageFinishedSwingWorkerThread (ScciConfigPage page, Vector<SIP> Requests)
        {
            super (page, Requests);
        }
        
        @Override
        public void onPageAction (ScciConfigPage page, Vector<SIP> Requests)
        {
            try
            {
                page.onSavePageFinished(Requests);
            }
            catch (Exception e)
            {
                SVTrace.printError ("SavePageFinishedSwingWorkerThread: ## Exception calling page.onSavePageFinished() for page " + page.getPageTitle() + " : " + e);
                e.printStackTrace();
            }
        }
    }

    private class HandleStorageResultsSwingWorkerThread extends PageSwingWorkerThread
    {
        public HandleStorageResultsSwingWorkerThread (ScciConfigPage page, Vector<SIP> Requests)
        {
            super (page, Requests);
        }
        
        @Override
        public void onPageAction (ScciConfigPage page, Vector<SIP> Requests)
        {
            try
            {
                page.handleStorageResults(Requests);
            }
            catch (Exception e)
            {
                SVTrace.printError ("HandleStorageResultsSwingWorkerThread(): ## Exception calling page.handleStorageResults() for page " + page.getPageTitle() + " : " + e);
                e.printStackTrace();
            }
        }
    }


/**********************************************************************************************************
 * Construct a new ScciConfigPageLoader instance
 **********************************************************************************************************/    
    public ScciConfigPageLoader (String applicationID)
    {
        // m_ScciClient comes from getInstance(), so the queue, application ID, timeouts and tokens
        // set through this loader live on that instance.
        m_ScciClient.clearQueue();
        m_ScciClient.setApplicationId(applicationID);
    }
    
    
/**********************************************************************************************************
 * Start the page loader threads
 **********************************************************************************************************/    
    public void start()
    {
        m_DataJobQueue.start();
        m_ScciClient.start();
    }

/**********************************************************************************************************
 * Stop the page loader threads
 **********************************************************************************************************/    
    public void stop()
    {
        SVTrace.print (2, "ScciConfigPageLoader.stop(): terminate job queue manager");
        m_DataJobQueue.terminateAfterProcessingCurrentlyQueuedJobs();
        // Waits at most 10000 ms (10 s) for the queued jobs before the client is terminated,
        // whether or not they finished.
        m_DataJobQueue.waitForThreadTerminated(10000, true);
        m_ScciClient.terminate();
    }

    /**********************************************************************************************************
 * Terminate the page loader threads
 **********************************************************************************************************/    
    public void terminate()
    {
        // Unlike stop(), queued jobs are not waited for.
        m_DataJobQueue.terminateNow();
        m_ScciClient.terminate();
    }

    /**********************************************************************************************************
 * Cancel a running page loader job
 **********************************************************************************************************/    
    public void cancel()
    {
        SVTrace.print (2, "ScciConfigPageLoader.cancel(): cancel running jobs");
        // Aborts the client operation in progress first. m_bCancel is then checked between connect
        // attempts and between pages, so the current page call finishes before the job stops.
        m_ScciClient.cancel(); // abort current NIO operation
        m_bCancel = true;
    }
    
/**********************************************************************************************************
 * Check if a running page loader job has been cancelled
 **********************************************************************************************************/    
    public boolean isCancelled()
    {
        return m_bCancel;
    }

    
/**********************************************************************************************************
 * Set the application ID for all SCCI requests send by this page loader
 **********************************************************************************************************/    
    public void setApplicationId (String appId)
    {
        m_ScciClient.setApplicationId(appId);
    }
    
    
/**********************************************************************************************************
 * Set the target server that should be accessed
 **********************************************************************************************************/    
    public void setTargetServer (String serverAddress, boolean useSSL)
    {
        setTargetServer (serverAddress, null, useSSL);
    }

    public void setTargetServer (String serverAddress, String displayName, boolean useSSL)
    {
        m_TargetServer = serverAddress;
        m_TargetDisplayName = displayName;
        URL urlFinalServer = null;
        
        try
        {
            urlFinalServer = new URL((useSSL ? "https" : "http"), serverAddress, "");
        }
        catch (MalformedURLException ex)
        {
            SVTrace.print (1, "## ERROR! Malformed server name URL \"" + urlFinalServer + "\" for setTargetServer()");
        }

        m_ScciClient.setTargetServer (urlFinalServer.toString());
    }
    

    /**********************************************************************************************************
 * Get the target server address
 **********************************************************************************************************/    
    public String getTargetAddress()
    {
        return m_TargetServer;
    }
       
    public String getTargetDisplayName()
    {
        if (m_TargetDisplayName != null)
        {
            return m_TargetDisplayName;
        }
        else if (m_TargetServer != null)
        {
            return m_TargetServer;
        }
        else 
        {
            assert false; // target not initialized
        }
        
        // Reached only when neither target was set and assertions are disabled.
        return "???";
    }
    
/**********************************************************************************************************
 * Enbale/disable caching of SCCI data (incoming replies) on the SCS server
 **********************************************************************************************************/    
    public void enableCommandCachingWithExcludes( boolean bEnable )
    {
        m_ScciClient.setCachingEnabled(bEnable, true); // disable CC for listed commands
    }           

    public void enableCommandCachingWithIncludes( boolean enable )
    {
        m_ScciClient.setCachingEnabled(enable, false);
    }           

    public void addCommandCacheExclude (int OpCode)
    {
        // An extension code of 0 is passed for commands given by operation code alone.
        m_ScciClient.addCacheExclude(OpCode, 0); // Operation code
    }

    public void addCommandCacheExclude (int OpCode, int OpCodeExt)
    {
        m_ScciClient.addCacheExclude(OpCode, OpCodeExt);
    }
    
    public void addCommandCacheInclude (int OpCode)
    {
        m_ScciClient.addCacheInclude(OpCode, 0); // Operation code
    }

    public void addCommandCacheInclude (int OpCode, int OpCodeExt)
    {
        m_ScciClient.addCacheInclude(OpCode, OpCodeExt);
    }
    
/**********************************************************************************************************
 * Call this to get notified about data loading/saving progress
 **********************************************************************************************************/    
    public void addDataTransferListener (ScciConfigPageLoaderListener listener)
    {
        // The map is used as a set, so adding the same listener twice keeps one entry and one
        // removal drops it.
        m_DataTransferListeners.put (listener, listener);
    }

    
/**********************************************************************************************************
 * Remove the data loading listener
 **********************************************************************************************************/    
    public void removeDataTransferListener (ScciConfigPageLoaderListener listener)
    {
        m_DataTransferListeners.remove (listener);
    }
    
    
/**********************************************************************************************************
 * load the page in asychronous mode, wait for completion if timeOut > 0 msec
 **********************************************************************************************************/    
    public boolean loadPageData (ScciConfigPage page, int timeOutMsec)
    {
        // A null page queues nothing and returns false.
        if (page != null)
        {
            Vector<ScciConfigPage>   pages;
            
            pages = new Vector<ScciConfigPage>(1);
            pages.add(0, page);
            return loadPageData (pages, timeOutMsec);
        }
        else
        {
            return false;
        }
    }


/**********************************************************************************************************
 * save the page in asychronous mode, wait for completion if timeOut > 0 msec
 **********************************************************************************************************/    
    public boolean savePageData (ScciConfigPage page, int timeOutMsec)
    {
        boolean success = false;
        Vector<ScciConfigPage>   pages;
        
        if (page != null)
        {
            pages = new Vector<ScciConfigPage>(1);
            pages.add(0, page);
            success = savePageData (pages, timeOutMsec);
        }
        
        return success;
    }


/**********************************************************************************************************
 * load the page in asychronous mode, wait for completion if timeOut > 0 msec
 **********************************************************************************************************/    
    public synchronized boolean loadPageData (Vector<ScciConfigPage> pages, int timeOut)
    {
        boolean success = false;
        JobData Job;
        
        if (pages != null)
        {
            SVTrace.print (4,"loadPageData(): insert job for loading page data");
            Job = new JobData(JobData.JOB_LOAD, pages);
            success = m_DataJobQueue.insertJob(Job);
            // A timeout of 0 returns right after queuing without waiting.
            if (success && timeOut != 0)
            {  
                // Integer division, so 1500 ms is logged as "1 seconds".
                SVTrace.print (3, "loadPageData(): Wait " + timeOut/1000 + " seconds for job completion...");
                // success now means only that the job was queued and the wait was not interrupted;
                // it does not say whether the data loaded. This method is synchronized, so other
                // submissions on this loader block for the whole wait. Called from the Swing event
                // thread, the page callbacks cannot run until the wait ends.
                success = waitJob(Job, timeOut);
                SVTrace.print (3, "loadPageData(): job completed");
            }
        }
        
        return success;
    }


/**********************************************************************************************************
 * save the page in asychronous mode, wait for completion if timeOut > 0 msec
 **********************************************************************************************************/    
    public synchronized boolean savePageData (Vector<ScciConfigPage> pages, int timeOut)
    {
        boolean success = false;
        JobData Job;
        
        if (pages != null)
        {
            SVTrace.print (4,"savePageData(): insert job for saving page data");
            Job = new JobData(JobData.JOB_SAVE, pages);
            success = m_DataJobQueue.insertJob(Job);
            if (success && timeOut != 0)
            {
                success = waitJob(Job, timeOut);
            }
        }
        return success;
    }    
    

/**********************************************************************************************************
 * Starts an import job which retrieves data for the passed pages from an XML document
 **********************************************************************************************************/
    public synchronized boolean importPageData(Vector<ScciConfigPage> pages, File file, boolean ExecuteAsync)
    {
        boolean success = true;
        JobData Job;
        
        SVTrace.print (4,"importPageData(): insert job for importing page data from XML file");
        Job = new JobData(JobData.JOB_IMPORT_FILE, pages, file);
        success = m_DataJobQueue.insertJob(Job);

        if (success && !ExecuteAsync)
        {
            SVTrace.print (3,"importPageData(): Wait until operation is completed ...");
            // The wait is fixed at 5000 ms and its result is ignored. The method returns true once
            // the job is queued, even if the import is still running when the wait ends.
            waitJob (Job, 5000);
            SVTrace.print (3,"importPageData(): ... operation completed!");
        }

        return success;
    }
    
    
/**********************************************************************************************************
 * Starts an export job which adds SCCI storage commands for the passed pages to an XML document 
 **********************************************************************************************************/
    public synchronized boolean exportPageData(Vector<ScciConfigPage> pages, File file, 
            boolean modifiedDataOnly, boolean doOverwrite, boolean ExecuteAsync)
    {
        boolean success = true;
        
        if (ExecuteAsync)
        {
            SVTrace.print (4,"exportPageData(): insert job for exporting page data into XML file: " + file.getName());
            success = m_DataJobQueue.insertJob(new JobData(JobData.JOB_EXPORT_FILE, pages, file, doOverwrite, modifiedDataOnly));
        }
        else
        {
            SVTrace.print (4,"exportPageData(): exporting page data into XML file: " + file.getName());
            // Runs on the caller's thread, and the page callbacks use
            // SwingUtilities.invokeAndWait, which throws an Error when called from the Swing event
            // thread. Synchronous import and export must not be called from there. No listeners
            // are notified on this path.
            ScciConfigDoc configDoc = new ScciConfigDocNanoImpl ();
            
            for (int i = 0; i < pages.size(); i++)
            {
                exportPageScciData(pages.get(i), configDoc, modifiedDataOnly, doOverwrite);
            }
            configDoc.writeFile(file);
        }
           
        return success;
    }

    
/**********************************************************************************************************
 * Starts an import job which retrieves data for the passed pages from an XML document
 **********************************************************************************************************/
    public synchronized boolean importPageData(Vector<ScciConfigPage> pages, String xmlDoc, boolean ExecuteAsync)
    {
        boolean success = true;
        JobData Job;
        
        // A null string throws here. An empty one is skipped and still returns true.
        if (!xmlDoc.isEmpty())
        {
            if (ExecuteAsync)
            {
                SVTrace.print (4,"importPageData(): insert job for importing page data from XML document string");
                Job = new JobData(JobData.JOB_IMPORT_STRING, pages, xmlDoc);
                success = m_DataJobQueue.insertJob(Job);
            }
            else
            {
                SVTrace.print (4, "importPageData(): importing page data into XML document string");
                
                // The synchronous import neither fires listener events nor sets m_DataWasImported,
                // unlike the queued import job.
                ScciConfigDoc configDoc = new ScciConfigDocNanoImpl ();
                configDoc.setDoc(xmlDoc);
                for (int i = 0; i < pages.size(); i++)
                    importPageScciData(pages.get(i), configDoc);
            }
        }
        else
        {
            SVTrace.print (2, "importPageData(): Import of empty XML text document skipped!");
        }
        
        return success;
    }    

    
/**********************************************************************************************************
 * Starts an export job which adds SCCI storage commands for the passed pages to an XML document 
 **********************************************************************************************************/
    public synchronized boolean exportPageData(Vector<ScciConfigPage> pages, StringBuilder xmlDoc, 
            boolean modifiedDataOnly, boolean doOverwrite, boolean ExecuteAsync)
    {
        boolean success = true;
        
        if (ExecuteAsync)
        {
            SVTrace.print (4,"exportPageData(): insert job for exporting page data into XML document string");
            // The job keeps the caller's StringBuilder itself. The finished document is inserted
            // at its start when the job ends, after this method has returned.
            success = m_DataJobQueue.insertJob(new JobData(JobData.JOB_EXPORT_STRING, pages, xmlDoc, doOverwrite, modifiedDataOnly));
        }
        else
        {
            SVTrace.print (4,"exportPageData(): exporting page data into XML document string");
            ScciConfigDoc configDoc = new ScciConfigDocNanoImpl ();
            
            for (int i = 0; i < pages.size(); i++)
            {
                exportPageScciData(pages.get(i), configDoc, modifiedDataOnly, doOverwrite);
            }
            
            // Inserted at position 0, so any text already in the builder ends up after the new
            // document.
            xmlDoc.insert(0, configDoc.getDoc(true));
        }
           
        return success;
    }

    
/**********************************************************************************************************
 * return the current nmber of jobs in the page loader queue
 **********************************************************************************************************/    
    public int getNumberJobs()
    {
        return m_DataJobQueue.getJobCount();
    }

/**********************************************************************************************************
  * return details for the last error occured on an SCCI request
  **********************************************************************************************************/   
    public LinkedHashMap<String, Object> getLastErrorDetails()
    {
        // Returns the live map that each connectivity test and request fills, not a copy.
        return m_LastErrorDetails;
    }

/**********************************************************************************************************
 * return true if the page loader queue is idle
 **********************************************************************************************************/    
    public boolean isIdle()
    {
        return m_DataJobQueue.isEmpty();
    }

    
/**********************************************************************************************************
 * Fire a data load completed message to all listeners
 **********************************************************************************************************/    
    private void fireDataLoadedFinished (boolean success)
    {
        // Listeners are called on the thread running the job, not on the Swing event thread.
        for (Map.Entry<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener> entry : m_DataTransferListeners.entrySet())
        {
            entry.getKey().OnDataLoadingFinished(success);
        }
    }
    

/**********************************************************************************************************
 * Fire a data save completed message to all listeners
 **********************************************************************************************************/    
    private void fireDataSavedFinished (boolean success)
    {
        for (Map.Entry<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener> entry : m_DataTransferListeners.entrySet())
        {
            entry.getKey().OnDataSavingFinished(success);
        }
    }

/**********************************************************************************************************
 * Fire a IO data mangager job progress message to all listeners
 **********************************************************************************************************/
    private void fireDataManagerJobProgress (JobData jobData, JobProgress ProgessType, 
        int CurrentValue, int MinValue, int MaxValue)
    {
        fireDataManagerJobProgress(jobData, ProgessType, CurrentValue, MinValue, MaxValue, 
            DataManagerError.SUCCESS, 0, "");
    }

    private void fireDataManagerJobProgress (JobData jobData, JobProgress ProgessType, 
        int CurrentValue, int MinValue, int MaxValue, 
        DataManagerError errorCode, int specificErrorCode, String specificErrorString)
    {
        for (Map.Entry<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener> entry : m_DataTransferListeners.entrySet())
        {
            entry.getKey().OnDataMangagerJobProgress(jobData, ProgessType, 
                CurrentValue, MinValue, MaxValue, errorCode, specificErrorCode, specificErrorString);
        }
    }

/**********************************************************************************************************
 * Fire a data manager login request to the first listener
 **********************************************************************************************************/
    private boolean fireDataManagerLoginRequest (StringBuilder userName, StringBuilder password, StringBuilder domainName)
    {
        boolean success = false;
        
        for (Map.Entry<ScciConfigPageLoaderListener, ScciConfigPageLoaderListener> entry : m_DataTransferListeners.entrySet())
        {
            // The map's iteration order is unspecified. With several listeners, which one is asked
            // for login data is not defined.
            success = entry.getKey().OnDataManagerLoginRequest(userName, password, domainName);
            break; // only one listener is asked to handle this request
        }
        
        return success;
    }


/**********************************************************************************************************
 * Connect to the server and return the connection approval 
 **********************************************************************************************************/
    private int connectServer (JobData jobData) throws MalformedURLException, IOException, Exception
    {
        DataManagerError        errorCode = DataManagerError.SUCCESS;
        String                  errorString = null;

        SVTrace.print (3, "ScciConfigPageLoader.connectServer(): Connect to server \"" 
            + getTargetDisplayName() + "\" (IP: " + getTargetAddress() + ")");
        final int NR_CONNECT_RETRIES = 2;
        fireDataManagerJobProgress(jobData, JobProgress.ConnectStarted, 0, 0, NR_CONNECT_RETRIES + 1);        
        
        int rc = -1;
        int timeoutSeconds = CONNECT_TEST_TIMEOUT;
        int retryCounter = 0;
        boolean retry = false;
        do
        {
            fireDataManagerJobProgress(jobData, JobProgress.ConnectRunning, retryCounter, 0, NR_CONNECT_RETRIES + 1);        
            retry = false;
            retryCounter++;
            try
            {
                rc = m_ScciClient.testConnectivity(timeoutSeconds, m_LastErrorDetails);
                switch (rc)
                {
                case ScciClient.RC_SUCCESS:
                    SVTrace.print (3, "ScciConfigPageLoader.connectServer(): connectivity test succeeded");
                    errorCode = DataManagerError.SUCCESS;
                    break;
                            
                case ScciClient.RC_TIMEOUT: // connectivity test timed out
                    // The timeout doubles on each timeout result. Starting from
                    // CONNECT_TEST_TIMEOUT = 2, the attempts use 2, 4 and 8 seconds, which is 14
                    // seconds before giving up.
                    timeoutSeconds *= 2; // enlarge timeout for next iteration
                    // retryCounter is raised before each test, so attempts 1 and 2 retry and
                    // attempt 3 (counter 3 > 2) stops. That makes three tests at most, matching
                    // the progress maximum of NR_CONNECT_RETRIES + 1.
                    if (retryCounter > NR_CONNECT_RETRIES) 
                    {
                        SVTrace.print (3, "ScciConfigPageLoader.connectServer(): TestConnectivity timeout, retry counter exceeded");
                        retry = false;
                    }
                    else
                    {
                        SVTrace.print (3, "ScciConfigPageLoader.connectServer(): TestConnectivity timeout - retry #" + retryCounter + "...");
                        retry = true;
                    }
                    errorCode = DataManagerError.CONNECT_TIMEOUT;
                    break;
                                    
                // Only a timeout is retried. Any other return code, or an exception, ends the loop
                // after a single attempt.
                default:
                    SVTrace.print (3, "ScciConfigPageLoader.connectServer(): ## WARNING! SCS \"What\" request failed - SCS return code = " + rc);
                    errorCode = DataManagerError.CONNECTOR_FAILURE;
                    break; 
                }
            }
            catch (Exception ex)
            {
                rc = ScciClient.RC_INTERNAL_ERROR;
                SVTrace.printError("Exception while testing for SCS connection: " + ex);
                errorCode = DataManagerError.DATAJOB_EXCEPTION;
                // Any exception returns the non-zero rc, so the job takes the failure branch and
                // pages get their finished callbacks without replies.
                errorString = ex.getMessage();
            }
        } while (!m_bCancel && rc != 0 && retry);

        // On cancel, rc is forced to 0. The caller then takes the processing branch, where the
        // page loop exits at once because m_bCancel is set. The connection-failure branch that
        // notifies each page is not taken.
        if (m_bCancel)    
        {
            SVTrace.print (1, "## Server connect aborted!");
            errorCode = DataManagerError.DATAJOB_CANCELLED;
            rc = 0;
        }

        fireDataManagerJobProgress(jobData, JobProgress.ConnectFinished, NR_CONNECT_RETRIES + 1, 0, 
            NR_CONNECT_RETRIES + 1, errorCode, rc, errorString);        
        
        return rc;
    }



/**********************************************************************************************************
 * Thread function which loads the data for a page from the SCS server with help of the embedded
 * SCSI client
 **********************************************************************************************************/    
    private void OnDataIOJobExecution (Object data)
    {
        // Runs each queued job on the job queue's thread. The page callbacks go through
        // invokeAndWait, but listeners are called directly from this thread and not switched to
        // the Swing event thread here. notifyJob runs for every job, also with zero pages or
        // after an exception.
        if (data instanceof JobData)
        {
            JobData     jobData = (JobData)data;
            int         nrPages;
            
            // The cancel flag is cleared when each job starts. A cancel() issued before a job
            // begins is therefore lost; it only affects the job that is running at that moment.
            m_bCancel = false;
            DataManagerError        errorCode = DataManagerError.SUCCESS;
            String                  errorString = null;
            int                     rc = 0;
            
            // The range is page indexes 0 to count-1; with one page it is 0..0, with no pages the
            // maximum is -1.
            fireDataManagerJobProgress(jobData, JobProgress.JobStarted, 0, 0, jobData.getNumberPages()-1);
            try
            {
                ScciConfigDoc configDoc = null;
                
                
                nrPages = jobData.getNumberPages();
                if (nrPages > 0)
                {
                // connect to server only in LOAD and SAVE jobs
                switch (jobData.getJobId())
                {
                case JobData.JOB_LOAD:
                case JobData.JOB_SAVE:
                    // rc from connectServer decides the branch below. Import and export jobs leave
                    // rc at 0 and always process pages.
                    rc = connectServer (jobData);
                    break;

                case JobData.JOB_IMPORT_FILE:
                    // Asynchronous jobs use the Dom document implementation, while the synchronous
                    // import and export paths use the Nano implementation.
                    configDoc = new ScciConfigDocDomImpl ();
                    configDoc.readFile(jobData.getConfigFile());
                    break;
                    
                case JobData.JOB_EXPORT_FILE:
                case JobData.JOB_EXPORT_STRING:
                    configDoc = new ScciConfigDocDomImpl ();
                    break;
                    
                case JobData.JOB_IMPORT_STRING:
                    configDoc = new ScciConfigDocDomImpl ();
                    if (!jobData.getConfigDoc().isEmpty())
                    {
                        // take the configuration document only if non empty is passed.
                        // otherwise page py.setValue() calls will trigger a change
                        // and reset the local configuration document.
                        configDoc.setDoc(jobData.getConfigDoc());
                    }
                    break;                    
                }

                // Now process all pages
                if (0 == rc)
                {
                    // Timeouts are applied after the connectivity test, which uses its own
                    // doubling timeout. They stay set on the client for later jobs.
                    if (JobData.JOB_LOAD == jobData.getJobId() || JobData.JOB_SAVE == jobData.getJobId())
                    {
                        m_ScciClient.setConnectTimeout(ATTACH_TIMEOUT);   
                        m_ScciClient.setRequestTimeout(REQUEST_TIMEOUT);

                        String casTicket = SVSecurity.getCasTicket();
                        String casHost = null;

                        // With no ticket, any token and host name set by an earlier job stay on
                        // the client unchanged.
                        if (casTicket != null && !casTicket.isEmpty())
                        {
                            m_ScciClient.setSecurityToken(casTicket);

                            URL codeBase = SVSecurity.getCodeBase();
                            if( codeBase != null ) {
                               casHost = codeBase.getHost();
                            }
                            if( casHost != null ) {
                                m_ScciClient.setSecurityHostname( casHost );
                            }
                            
                            SVTrace.print (2, "OnDataIOJobExecution(): security token avaliable; use it for this session");
                            SVTrace.print (3, "OnDataIOJobExecution():   security token = ****");
                            SVTrace.print (3, "OnDataIOJobExecution():   security host name = " + casHost);
                        }
                        else
                        {
                            SVTrace.print (3, "OnDataIOJobExecution(): no security token avaliable");
                        }
                    }

                    for (   int pageNr = 0
                            ; !m_bCancel && pageNr < nrPages
                            ; pageNr++)
                    {
                        SVTrace.print (3, "OnDataIOJobExecution(): handle page " + pageNr + "...");
                        ScciConfigPage page = jobData.getPage(pageNr);
                        // Null entries in the page vector, and indexes past its end, are skipped
                        // without progress events.
                        if (null == page)
                        {
                            // ignore null pages
                            continue;
                        }

                        SVTrace.print (3, "OnDataIOJobExecution():    Page Name: " + page.getPageName());
                        fireDataManagerJobProgress (jobData, JobProgress.JobDataTransferStarted, pageNr, 0,
                                        jobData.getNumberPages() - 1);
                                        
                        // call the appropirate action according to the detected and approved JobID                  
                        switch (jobData.getJobId())
                        {
                        case JobData.JOB_LOAD:
                            rc = loadPageScciData (page);
                            if (rc != 0)
                                errorCode = DataManagerError.CONNECTOR_FAILURE;
                            else
                                m_DataWasImported = false;
                            break;
                                
                        case JobData.JOB_SAVE:
                            // After an import, the save asks the page for store data with false
                            // instead of true. A successful page load clears the flag, which is
                            // loader-wide rather than per page; a save clears it once all pages of
                            // the job are saved.
                            rc = savePageScciData (page, !m_DataWasImported);
                            if (rc != 0)
                                errorCode = DataManagerError.CONNECTOR_FAILURE;
                            break;
                            
                        case JobData.JOB_IMPORT_FILE:
                        case JobData.JOB_IMPORT_STRING:
                            // All the import is done by creating SIP objects for
                            // all SCCI commands that where read from the XML document and for which
                            // the correpsoinding page/component is willing to import data.
                            // These SIP objects are then passed to the appropriate page
                            // functions which handle these replies as if they where read from SCCI.
                            errorCode = importPageScciData (page, configDoc);
                            // Set even when the import logged an exception.
                            m_DataWasImported = true;
                            break;                            

                        case JobData.JOB_EXPORT_FILE:
                        case JobData.JOB_EXPORT_STRING:
                            // All export/add is done by passing the configuration document 
                            // which gives the page access to update the XML storage object/file.
                            errorCode = exportPageScciData (page, configDoc, jobData.saveModified, jobData.doOverwrite);
                        }
                        
                        // errorCode is not reset per page. Once a page fails, later pages in the
                        // same job report CONNECTOR_FAILURE here.
                        fireDataManagerJobProgress (jobData, JobProgress.JobDataTransferFinished, pageNr, 0,
                                        jobData.getNumberPages() - 1, errorCode, rc, errorString);

                        if (m_bCancel)
                        {
                            SVTrace.print (1, "## Data loading/saving aborted by user interaction!");
                        }
                        else if (rc != 0)
                        {
                            // Only these return codes stop the remaining pages. Any other non-zero
                            // rc moves on to the next page. Import and export branches never
                            // change rc, so they never stop early here.
                            if (rc == ScciClient.RC_LOGIN_FAILED 
                                    || rc == ScciClient.RC_CONNECT_FAILED
                                    || rc == ScciClient.RC_BAD_REPLY)
                            {
                                // stop processing remaining pages on these errors
                                SVTrace.print (2,"OnDataIOJobExecution(): page loading failed - stop loading pages!");
                                break;
                            }
                            // other errors: continue with next page
                        }
                        else // no errors on page: continue with next page
                        {
                            SVTrace.print (4,"OnDataIOJobExecution(): page loading successful, continue with next page");
                        }
                    } // for all pages

                    // if all pages processed and output given by a physical XML file
                    // save now all documents from memory to file
                    switch (jobData.getJobId())
                    {
                    case JobData.JOB_SAVE:
                        if (!m_bCancel && errorCode == DataManagerError.SUCCESS)
                            m_DataWasImported = false;
                        break;

                    case JobData.JOB_EXPORT_FILE:
                        configDoc.writeFile(jobData.getConfigFile());
                        break;

                    case JobData.JOB_EXPORT_STRING:
                        jobData.setConfigDoc(configDoc.getDoc(true));
                    }
                } 
                else // server connection failed
                {
                    // now fire page loaded event to all pages so thre comonenst can
                    // cancel any pre-load activities
                    for (   int pageNr = 0
                            ; pageNr < nrPages
                            ; pageNr++)
                    {
                        SVTrace.print (3, "OnDataIOJobExecution(): handle error on page " + pageNr + "...");
                        ScciConfigPage page = jobData.getPage(pageNr);
                        if (null != page)
                        {
                            // rc can only be non-zero for load and save, since connectServer runs
                            // only for those. Pages get their own request or store data back
                            // without replies so they can end any pending activity.
                            switch (jobData.getJobId())
                            {
                                case JobData.JOB_LOAD:
                                case JobData.JOB_IMPORT_FILE:
                                case JobData.JOB_IMPORT_STRING:
                                    onLoadPageFinishedSwingSynchronized(page, page.getInputRequestData());
                                    break;

                                case JobData.JOB_SAVE:
                                case JobData.JOB_EXPORT_FILE:
                                case JobData.JOB_EXPORT_STRING:
                                    onSavePageFinishedSwingSynchronized(page, page.getModifiedStoreData(true));
                                    break;
                            }
                        }
                    } // for all pages
                }

                SVTrace.print (3, "OnDataIOJobExecution(): data job finished");
                // rc holds the result of the last page processed and errorCode marks a failure of
                // any page, so a load or save reports success only when no page failed. The import
                // and export finished flags are always true.
                switch (jobData.getJobId())
                {
                case JobData.JOB_LOAD:
                    fireDataLoadedFinished(rc == 0 && errorCode == DataManagerError.SUCCESS);
                    break;
                                    
                case JobData.JOB_SAVE:
                    fireDataSavedFinished(rc == 0 && errorCode == DataManagerError.SUCCESS);
                    break;
                                    
                case JobData.JOB_IMPORT_FILE:
                case JobData.JOB_IMPORT_STRING:
                    fireDataLoadedFinished(true);
                    break;
                                    
                case JobData.JOB_EXPORT_FILE:
                case JobData.JOB_EXPORT_STRING:
                    fireDataSavedFinished(true);
                }
            } // nrPages > 0
        }
            catch (Exception e) // Exception in page loading
            {
                SVTrace.printError("## Exception while job execution: " + e);
                // The localized message can be null, for example for an exception created without
                // one; toString then supplies at least the class name.
                errorCode = DataManagerError.DATAJOB_EXCEPTION;
                errorString = e.getLocalizedMessage();
                if (errorString == null)
                    errorString = e.toString();
            }            
            finally
            {
                // Waiters are woken only after every page callback above has run through
                // invokeAndWait. If the waiting thread is the Swing event thread, those callbacks
                // cannot run until its wait times out.
                notifyJob (jobData);
            }
            
            // Fired even after an exception, so listeners always see JobFinished for a job that
            // reached this method.
            fireDataManagerJobProgress(jobData, JobProgress.JobFinished, 0, 
                jobData.getNumberPages()-1, jobData.getNumberPages()-1, errorCode, rc, errorString);
        } // data is JobData
    }
    
    
/**********************************************************************************************************
 * Replays stored replies from the given SCciConfgiDoc storage for the passed page
 **********************************************************************************************************/
    private DataManagerError importPageScciData(ScciConfigPage page, ScciConfigDoc configDoc)
    {
        DataManagerError rc = DataManagerError.SUCCESS;
        
        try
        {
            SVTrace.print (3, "importPageScciData(): get modified SCCI data for page \"" + page.getPageTitle ()
                    + "\" (" + page.getPageName() + ")...");

            // Perform imports only for non-empty request vectors
            Vector<SIP> allRequests = new Vector<SIP>();
            // Imports replay stored replies in passes like a load. The loop ends when the document
            // has no sequence for the open requests or the page returns none.
            Vector<SIP> openRequests = page.getInputRequestData();

            if (openRequests != null  && openRequests.size() > 0)
            {
                while (openRequests != null && openRequests.size() > 0)
                {   
                    Vector<SIP> importRequests = configDoc.getCmdSequence(
                            openRequests);
                    if (importRequests != null)
                    {
                        SVTrace.print (3, "importPageScciData():   read " + importRequests.size()
                                + " SCCI requests from import data...");

                        for (int i = 0; i < importRequests.size(); i++)
                            allRequests.add(importRequests.get(i));
                                                
                        SVTrace.print (3, "importPageScciData():   put imported SCCI replies into page...");
                        openRequests = page.putInputReplyData(importRequests, false);
                    }
                    else
                    {
                        openRequests = null;
                    }
                }
            }
            else
            {
                SVTrace.print (4, "importPageScciData():   Empty load vector ignored");
            }

            SVTrace.print (4, "importPageScciData():   call on onLoadPageFinished()...");
            onLoadPageFinishedSwingSynchronized(page, allRequests);
        }
        catch (Exception ex)
        {
            SVTrace.printError ("## Exception while importing data for page " + page.getPageTitle() + " : " + ex);
            ex.printStackTrace();
            rc = DataManagerError.DATAJOB_EXCEPTION;
        }

        SVTrace.print (3, "importPageScciData(): return with rc=" + rc);
        // After an exception the page may not receive onLoadPageFinished.
        return rc;
    }
    
    
/**********************************************************************************************************
 * Adds the store commands of the passed page to the given ScciConfigDoc storage
 **********************************************************************************************************/
    private DataManagerError exportPageScciData(ScciConfigPage page, ScciConfigDoc configDoc, boolean modifiedDataOnly, boolean doOverwrite)
    {
        DataManagerError rc = DataManagerError.SUCCESS;
        
        try
        {
            SVTrace.print (3, "exportPageScciData(): get modified SCCI data for page \"" + page.getPageTitle ()
                    + "\" (" + page.getPageName() + ")...");

            // A null vector throws here. The exception is caught below, the page gets no
            // onSavePageFinished, and DATAJOB_EXCEPTION is returned.
            Vector<SIP> StoreSips = page.getModifiedStoreData(modifiedDataOnly);
            if (StoreSips.size() > 0)
            {
                SVTrace.print (3, "exportPageScciData():   store data available (" + StoreSips.size() + " commands):");
                
                // debug output of the exported SCCI data
                SIP Sip;
                for (int i = 0; i < StoreSips.size(); i++)
                {
                    Sip = StoreSips.get(i);
                    SVTrace.print (3, "exportPageScciData():     Export SIP[" + i + "]: " 
                            + Sip.toString());
                }
                
                SVTrace.print (4, "exportPageScciData():   add commands to document...");
                configDoc.addCmdSequence(StoreSips, doOverwrite);
                SVTrace.print (4, "exportPageScciData():   ... commands added to document.");
            }
            else
            {
                SVTrace.print (4, "exportPageScciData():   no store data - ignored");
            }

            onSavePageFinishedSwingSynchronized(page, StoreSips);
        }
        catch (Exception ex)
        {
            SVTrace.printError ("## Exception while exporting data for page " + page.getPageTitle() + " : " + ex);
            ex.printStackTrace();
            rc = DataManagerError.DATAJOB_EXCEPTION;
        }
       
        SVTrace.print (3, "exportPageScciData(): completed: " + rc);
        return rc;
    }

    
/**********************************************************************************************************
 * Issue all input commands from a page requiring load commands and feed the results back into
 * the page
 **********************************************************************************************************/
    private int loadPageScciData (ScciConfigPage page) throws Exception
    {
        int rc = -1; 
        SVTrace.print (2, "\nloadPageScciData(): load SCCI data for page \"" + page.getPageTitle ()
                + "\" (" + page.getPageName() + ")...");

        // all processed SIPs are collected into this vector
        // later all commands are forwarded to the called page with processed
        // replies when onLoadPageFinished() is called, independent of the
        // input vector length (mearning independent if processing is done in one pass or
        // many passes).
        Vector<SIP> allRequests = new Vector<SIP>();
        Vector<SIP> openRequests = null;
        
        try
        {
            // A null result skips loading: rc stays -1 (a failure for the caller) and the page
            // still gets onLoadPageFinished with an empty vector.
            openRequests = page.getInputRequestData();
        }
        catch (Exception e)
        {
            SVTrace.printError ("loadPageScciData(): Page \"" + page.getPageTitle() + "\": ## Exception calling getInputRequestData() : " + e);
            e.printStackTrace();
            throw e;
        }
        
        if (openRequests != null)
        {
            if (openRequests.size() > 0)
            {
                // Loading may take several passes. putInputReplyData returns the next requests,
                // and the loop ends on an empty or null vector or on the first failed request.
                while (openRequests != null && openRequests.size() > 0)
                {   
                    SVTrace.print (3, "loadPageScciData(): Page \"" + page.getPageTitle () + "\": load request data from SCCI...");                
                    rc = doScciRequest(openRequests);
                    if (rc == 0)
                    {
                        SVTrace.print (3, "loadPageScciData(): Page \"" + page.getPageTitle () + "\": put SCCI request into page...");
                        // Only batches that succeeded are collected. A failed batch is left out of
                        // the vector passed to onLoadPageFinished.
                        for (int i = 0; i < openRequests.size(); i++)
                            allRequests.add(openRequests.get(i));
                        try
                        {
                            openRequests = page.putInputReplyData(openRequests, true);
                        }
                        catch (Exception e)
                        {
                            SVTrace.printError ("loadPageScciData(): Page \"" + page.getPageTitle() + "\": ## Exception calling putInputReplyData(): " + e);
                            e.printStackTrace();
                            throw e;
                        }
                    }
                    else
                    {
                        // abort loading in case of an error - avoid deadlocks 
                        // in page due to missing input data
                        openRequests = null;
                    }
                }
                if (rc == 0)
                {
                    SVTrace.print (3, "loadPageScciData(): Page \"" + page.getPageTitle () + "\": load succeeded");
                }
                else
                {
                    String msg = ScciClient.getReturnCodeErrorMessage(rc);
                    if (rc == ScciClient.RC_LOGIN_FAILED)
                        SVTrace.print (1, "loadPageScciData():   Page \"" + page.getPageTitle () + "\": ## ERROR! SCCI authentication failed: " + msg);
                    else
                        SVTrace.print (1, "loadPageScciData():   Page \"" + page.getPageTitle () + "\": ## ERROR! SCS failure: " + msg);
                }
            }
            else
            {
                SVTrace.print (4, "loadPageScciData():   Page \"" + page.getPageTitle () + "\": Empty load vector ignored");
                // An empty request vector counts as success without contacting the server.
                rc = 0;
            }
        }

        try
        {
            SVTrace.print (3, "loadPageScciData(): Page \"" + page.getPageTitle () + "\": call onLoadPageFinished()...");
            // Exceptions thrown by the page on the event thread arrive as
            // InvocationTargetException and are dropped in the helper, so this catch does not see
            // them.
            onLoadPageFinishedSwingSynchronized(page, allRequests);
        }
        catch (Exception e)
        {
            SVTrace.printError ("loadPageScciData(): Page \"" + page.getPageTitle() + "\": ## Exception calling onLoadPageFinished(): " + e);
            e.printStackTrace();
            throw e;
        }

        SVTrace.print (3, "loadPageScciData(): Page \"" + page.getPageTitle () + "\": Return with rc=" + rc);
        return rc;
    }


/**********************************************************************************************************
 * Execute all commands for this page an save modified commands or alll commands to managed system
 **********************************************************************************************************/
    private int savePageScciData (ScciConfigPage page, boolean saveModified) throws Exception
    {
        int rc = -1;
        
        SVTrace.print (3, "savePageScciData(): get modified SCCI data for page \"" + page.getPageTitle ()
                + "\" (" + page.getPageName() + ")...");
        
        Vector<SIP> StoreSips = null;
        try
        {
            StoreSips = page.getModifiedStoreData(saveModified);
        }
        catch (Exception e)
        {
            SVTrace.printError ("savePageScciData(): ## Exception calling getModifiedStoreData() for page " + page.getPageTitle() + " : " + e);
            e.printStackTrace();
            throw e;
        }
                
        // A null store vector returns -1 and the page gets no onSavePageFinished. An empty one
        // returns 0 and still gets the callback.
        if (StoreSips != null)
        {
            if (StoreSips.size() > 0)
            {
                SVTrace.print (4, "savePageScciData():   store data available (" + StoreSips.size() + " commands)");
                rc = doScciRequest(StoreSips);       
                if (rc == 0)
                {
                    SVTrace.print (4, "savePageScciData():   saving done, feed results into components...");
                    // Storage results go to the page only after a successful request.
                    // onSavePageFinished below is called on success and failure alike.
                    onPageHandleStorageResultsSwingSynchronized(page, StoreSips);
                    SVTrace.print (4, "savePageScciData():   data successfully saved");
                }
                else
                {
                    String msg = ScciClient.getReturnCodeErrorMessage(rc);
                    if (rc == ScciClient.RC_LOGIN_FAILED)
                        SVTrace.print (1, "savePageScciData(): ## ERROR! SCCI authentication failed for page \"" + page.getPageTitle () + "\": " + msg);
                    else
                        SVTrace.print (1, "savePageScciData(): ## ERROR! SCCI save request failed for page \"" + page.getPageTitle () + "\": " + msg);
                }
            }
            else
            {
                rc = 0;
                SVTrace.print (4, "savePageScciData():   no store data - ignored");
            }
            
            onSavePageFinishedSwingSynchronized(page, StoreSips);
        }
        
        SVTrace.print (3, "savePageScciData(): return with rc=" + rc);
        return rc;
    }

    
/**********************************************************************************************************
 * Do SCS requests; in case of a login required error, fire a server login request to get user name,
 * password and domain; but let max 3 retries at login
 **********************************************************************************************************/
    private int doScciRequest (Vector<SIP> requestSips)
    {
        final int MAX_RETRIES = 3;
        
        SVTrace.print (4, "doScciRequest():   request data available (" + requestSips.size() + " commands)");

        int rc;
        try
        {
            boolean loginAborted = false;
            int loginRetries = MAX_RETRIES;

            // m_LastErrorDetails is passed in and filled by the client. getLastErrorDetails
            // returns this same map, so it reflects the most recent request.
            rc = m_ScciClient.SyncRequest(requestSips, 0, m_LastErrorDetails);
            
            // On this code, which the trace ties to a missing certificate, the request is repeated
            // once without token and host name. The token stays cleared on the client until the
            // next load or save job sets it again from SVSecurity.
            if ( rc == ScciClient.RC_CERTIFICATE_MISSING ) 
            {
                SVTrace.print (3, "doScciRequest():   missing SCS certificate on managed node - try with legacy user login (without CAS token)"); 
                
                // try without token
                m_ScciClient.setSecurityToken(null);
                m_ScciClient.setSecurityHostname(null);
                rc = m_ScciClient.SyncRequest(requestSips, 0, m_LastErrorDetails);
            }
          
            // only loop if login data request has not been aborted by the user
            // and when SCS request failed because of wrong login data
            while (   !loginAborted 
                    && loginRetries > 0
                    && rc == ScciClient.RC_LOGIN_FAILED
                   )
            {
                // request login data from the listener
                SVTrace.print (2,"doScciRequest(): ## Server authentication required - request login data");
                // The StringBuilders keep the last credentials between calls, so the listener
                // receives the previously entered values to edit. With no listener registered this
                // returns false, counts as aborted, and rc stays 41.
                loginAborted = !fireDataManagerLoginRequest (m_LoginUserName, m_LoginPassword, m_LoginDomainName);

                if (loginAborted)
                {
                    SVTrace.print (2, "doScciRequest(): ## Login page aborted!");
                }   
                else
                {
                    // reissue the login with the new login data
                    m_ScciClient.setLoginData(m_LoginUserName.toString(), m_LoginPassword.toString(), m_LoginDomainName.toString());
                    SVTrace.print (3, "doScciRequest():   server auth data: user=" + m_LoginUserName.toString() + ", password=****, domain=" + m_LoginDomainName.toString());
                }
                
                if (!loginAborted)
                {
                    // Only non-aborted attempts consume a retry. At most MAX_RETRIES = 3 further
                    // requests follow the first RC_LOGIN_FAILED, so at most 5 SyncRequest calls are made
                    // including the token-less retry.
                    rc = m_ScciClient.SyncRequest(requestSips, 0, m_LastErrorDetails);
                    loginRetries--;
                }
            }
        }
        catch (Exception e)
        {
            SVTrace.printError ("doScciRequest():   ## Exception during SCCI request : " + e);
            e.printStackTrace();
            // Same non-zero rc as an exception in connectServer; the page loop treats it as an
            // error that continues with the next page.
            rc = ScciClient.RC_INTERNAL_ERROR;
        }
            
        SVTrace.print (3, "doScciRequest(): return with rc=" + rc);
        return rc;
    }
    
    
/**********************************************************************************************************
 * Helper functions used to lock the caller thread/wait for a job to complete
 **********************************************************************************************************/
    private boolean waitJob (JobData jobData, int timeOut)
    {
        boolean success = true;
        
        synchronized (jobData)
        {
            try
            {
                // A job that finished before this wait starts is not waited for. The result is
                // true both on notify and on timeout, and false only when the thread is
                // interrupted. Object.wait throws IllegalArgumentException for a negative timeout,
                // and waits without limit for 0.
                if (!jobData.finished)
                    jobData.wait (timeOut);
            }
            catch (InterruptedException ex)
            {
                SVTrace.printError ("waitJob(): Unexpected InterruptedException");
                success = false;
            }
        }
        
        return success;
    }
    
    private void notifyJob (JobData jobData)
    {
        synchronized (jobData)
        {
            jobData.finished = true;
            jobData.notify();
        }
    }
    
    
/**********************************************************************************************************
 * Helper functions to call pages in the swing event thread
 **********************************************************************************************************/
    private void onLoadPageFinishedSwingSynchronized (ScciConfigPage page, Vector<SIP> Requests)
    {
        LoadPageFinishedSwingWorkerThread  workerThread = new LoadPageFinishedSwingWorkerThread(page, Requests);
        try
        {
            // Blocks the job thread until the page has handled the data. Interruption and
            // exceptions from the page are discarded.
            SwingUtilities.invokeAndWait( workerThread );
        }
        catch (InterruptedException ex)
        {
            // Nothing to do here
        }
        catch (InvocationTargetException ex)
        {
            // Nothing to do here
        }
    }

    private void onSavePageFinishedSwingSynchronized (ScciConfigPage page, Vector<SIP> Requests)
    {
        SavePageFinishedSwingWorkerThread  workerThread = new SavePageFinishedSwingWorkerThread(page, Requests);
        try
        {
            SwingUtilities.invokeAndWait( workerThread );
        }
        catch (InterruptedException ex)
        {
            // Nothing to do here
        }
        catch (InvocationTargetException ex)
        {
            // Nothing to do here
        }
    }
    
    private void onPageHandleStorageResultsSwingSynchronized (ScciConfigPage page, Vector<SIP> Requests)
    {
        HandleStorageResultsSwingWorkerThread  workerThread = new HandleStorageResultsSwingWorkerThread(page, Requests);
        try
        {
            SwingUtilities.invokeAndWait( workerThread );
        }
        catch (InterruptedException ex)
        {
            // Nothing to do here
        }
        catch (InvocationTargetException ex)
        {
            // Nothing to do here
        }
    }
}
