package com.raltarel.serverview.util;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Part of the serverview.jar module
 * <p>
 * Preferred way to call the ScciClient functionalities is to use the ScciClientSingelton
 * Singleton implementation of the ScciClient class. Using this singleton has these features:
 * <ul>
 * <li>
 * A persistent HTTP connection to the server will be established and is
 * detached again once the job queue gets empty (see OnScciQueueEmpty())
 * </li>
 * <li>
 * A task queue holds the request work and requests from various threads can be
 * executed chronologically and no requests are lost
 * </li>
 * <li>
 * The reply arrives even if the originating thread has terminated
 * </li>
 * <li>
 * ScciClient calling methods won't be guarded against each other because they are executed serialized
 * </li>
 * </ul>
 */
public class ScciClientSingleton
{
    /**
     * default timeout in seconds for Request() calls
     */
    public static final int SYNCREQUEST_DEFAULT_TIMEOUT = 5;

    /**
     * default timeout in seconds for getting property synchronously
     */
    public static final int PROPERTY_READ_DEFAULT_TIMEOUT = 5;

    /**
     * multiplier to convert seconds to milli-seconds
     */
    private final static int MSEC = 1000;


    /**
     * static singleton instance of this class
     */
    private static ScciClientSingleton instance = null;


    /**
     * java bean instance of ScciClient class
     */
    private ScciClient ScciClientInst = null;


    /**
     * job queue used to execute ScciClient methods
     */
    private SVJobQueue ScciRequestQueue = null;


    /**
     * true -> Swing callback method is already called by SwingUtilities.invokeAndWait(), dont do it again in implementation
     */
    private boolean fireSwingSynchronized = true;


    /**
     * is java bean successful attached to server? keep attachment if job queue still running!
     */
    private boolean isScciAttached = false;


    /**
     * default timeout used for Request() calls if not overwritten there
     */
    private int defaultRequestTimeout = SYNCREQUEST_DEFAULT_TIMEOUT;




    /**
     * get instance of ScciClientSingleton class. If not yet created, create it.
     * All requests are executed serialized (FIFO order) by the internal job queue.
     */
    public synchronized static ScciClientSingleton getInstance()
    {
        // Synchronized on the class, so two first callers cannot create two instances with two
        // queues.
        if(null == instance)
        {   SVTrace.print(4, "ScciClientSingleton", "Create new singleton instance of ScciClientSingleton class...");
            // singleton instance ...
            instance = new ScciClientSingleton();
            instance.ScciClientInst = new ScciClient();
            // SyncRequest jobqueue
            instance.ScciRequestQueue = new SVJobQueue("ScciClientSingletonQueue")
            {
                // Both hooks run on the queue thread and reach the singleton through the static
                // field, which is already assigned at this point.
                protected void OnJobExecution(Object jobData)
                {   instance.OnScciJobExecution(jobData);
                }
                protected void OnJobQueueEmpty()
                {   instance.OnScciQueueEmpty();
                }
            };
        }


        return instance;
    }




    /**
     * set applicationId - optional parameter
     *
     * @param  applicationId   free string
     */
    public void setApplicationId(String applicationId)
    {   String propertyName = "setApplicationId";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: applicationId=" + applicationId);

        // Setters only enqueue. The value reaches ScciClient when the queue thread executes the
        // job, in order with requests queued before and after it.
        insertQueueJob(new QueueRequestPacket(propertyName, applicationId));
    }





    /**
    * target server name
    *
    * @param  serverName   server name, can be an IP/port as well, in URI notation ("http://203.0.113.5:3173
    *             or an HTTPS URL, both with or without slash)
    */
    public void setTargetServer(String serverName)
    {   String propertyName = "setServerName";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: serverName=" + serverName);

        insertQueueJob(new QueueRequestPacket(propertyName, serverName));
    }




    /**
     * set login data for following request calls
     *
     * @param  username   user name of server login
     * @param  password   password of server login
     * @param  domain     optional domain name string
     */
    public void setLoginData(String username, String password, String domain)
    {   String propertyName = "setLoginData";
        // The password is masked in the trace only. The packet carries it unchanged.
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: username=" + username + ", password=*******, domain=" + domain);

        insertQueueJob(new QueueRequestPacket(propertyName, username, password, domain));
    }




    /**
     * test communication channel to server
     *
     * @param  timeoutSeconds   timeout for http request and scci ping request
     */
    public int testConnectivity(int timeoutSeconds)
    {   return testConnectivity(timeoutSeconds, null);
    }


    /**
     * test communication channel to server
     *
     * @param  timeoutSeconds   timeout for http request and scci ping request
     * @param  errorDetails possibly any errors are reported in this
     */
    public int testConnectivity(int timeoutSeconds, LinkedHashMap<String,Object> errorDetails)
    {   // clear error details list
    	// Cleared first so entries from an earlier call do not remain.
    	if(errorDetails != null)  errorDetails.clear();
        
        String Cmd = "testConnectivity";
        QueueRequestPacket request = new QueueRequestPacket(Cmd, timeoutSeconds);
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + Cmd + "\" command into queue, timeoutSeconds=" + timeoutSeconds );


        // The monitor is held while the job is queued, so the queue thread cannot reach its
        // notify() until wait() below has released the lock, and the reply cannot be signalled
        // before this thread waits. The preset RC_TIMEOUT is what a wait that ends without a reply
        // returns. If insertion is refused, the full wait still happens.
        synchronized (request)
        {   request.setReturnCode(ScciClient.RC_TIMEOUT);   
            insertQueueJob(request);

            int rc;

            // wait for notification from job execution, add 1sec to the request timeout
            try {   SVTrace.print(5, "ScciClientSingleton.testConnectivity(): waiting " + (timeoutSeconds+1) + " seconds for sync reply...");
                    // Waits one second longer than the timeout given to TestConnectivity, e.g. 5
                    // gives wait(6000), so the inner timeout normally ends first and delivers its
                    // own code. A timeoutSeconds of -1 gives wait(0), which in Java waits without
                    // limit. Anything below -1 makes wait() throw IllegalArgumentException, which
                    // is not caught here.
                    request.wait( (timeoutSeconds+1) * MSEC);
                    rc = request.getReturnCode();
                    SVTrace.print(5, "ScciClientSingleton.testConnectivity(): reply arrived, rc=" + rc);
                    // Entries are copied into the caller's map only on failure, as they stand at
                    // this moment.
                    if(rc != 0)
                    {   if(errorDetails != null)  errorDetails.putAll(request.getLastErrorDetails());
                    }
                } 
            catch (InterruptedException e)
                {   rc = ScciClient.RC_TIMEOUT;
                    SVTrace.print(1, "## ERROR! InterruptedException at ScciClientSingleton.SyncRequest.wait(): " + e.getMessage() );
                }
            return rc;
        }
    }




    /**
     * set server's caching enabled.
     * If cacheByDefault is false, caching is only for those properties explicitly added by addCacheInclude().
     * If cacheByDefault is true, caching is for all properties except those explicitly added by addCacheExclude().
     * 
     * @param cachingEnabled caching is globally enabled/disabled by this global flag
     * @param cacheByDefault default caching behavior, all by default or only when explicitly added
     */
    public void setCachingEnabled(boolean cachingEnabled, boolean cacheByDefault)
    {   String propertyName = "setCachingEnabled";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: cachingEnabled=" + cachingEnabled 
                + ", cacheByDefault=" + cacheByDefault);

        insertQueueJob(new QueueRequestPacket(propertyName, cachingEnabled, cacheByDefault));
    }




    /**
     * set connect timeout of the ScciClient instance.
     *
     * @param  connectTimeout   connect timeout value
     */
    public void setConnectTimeout(int connectTimeout)
    {   String propertyName = "setConnectTimeout";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: connectTimeout=" + connectTimeout);

        insertQueueJob(new QueueRequestPacket(propertyName, connectTimeout));
    }




    /**
     * Set the time (in seconds) for every SyncRequest timeout, default is 5 seconds
     * This value is used if Request() methods have timeout=0 passed explicitely
     * @param timeout time in seconds for each SyncRequest to timeout
     */
    public void setRequestTimeout(int timeout)
    {   defaultRequestTimeout = ((timeout!=0)?(timeout):(SYNCREQUEST_DEFAULT_TIMEOUT));
    }


    /**
     * Get the time (in seconds) for every SyncRequest timeout,  default is 5 seconds.
     * This value is used if Request() methods have timeout=0 passed explicitely
     * @return time in seconds
     */
    public int getRequestTimeout()
    {   return defaultRequestTimeout;
    }




    /**
     * set security token (when authentication should be token based instead of user name & password based)
     * 
     * @param securityToken security token to use for authentication
     */
    public void setSecurityToken(String securityToken)
    {   String propertyName = "setSecurityToken";
    	SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: securityToken=*******");

    	insertQueueJob(new QueueRequestPacket(propertyName, securityToken));
    }




    /**
     * defines an optional security host name instead of the default one extracted from server name
     * 
     * @param securityHostname DNS entry for host machine, when different from server name
     */
    public void setSecurityHostname(String securityHostname)
    {   String propertyName = "setSecurityHostname";
    	SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: securityHostname=" + securityHostname);

    	insertQueueJob(new QueueRequestPacket(propertyName, securityHostname));
    }




    /**
     * Add opCode and opCodeExt to cache include list.
     * 
     * @param opCode specifies SCI opCode to be cached
     * @param opCodeExt specifies SCI opCodeExt to be cached
     */
    public void addCacheInclude(int opCode, int opCodeExt)
    {   String propertyName = "addCacheInclude";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: opCode=" + opCode + ", opCodeExt=" + opCodeExt);

        insertQueueJob(new QueueRequestPacket(propertyName, opCode, opCodeExt));
    }




    /**
     * Add opCode and opCodeExt to cache exclude list.
     * 
     * @param opCode specifies SCI opCode not to be cached
     * @param opCodeExt specifies SCI opCodeExt not to be cached
     */
    public void addCacheExclude(int opCode, int opCodeExt)
    {   String propertyName = "addCacheExclude";
        SVTrace.print(4, "ScciClientSingleton", "Insert \"" + propertyName + "\" property into queue: opCode=" + opCode + ", opCodeExt=" + opCodeExt);

        insertQueueJob(new QueueRequestPacket(propertyName, opCode, opCodeExt));
    }




    /**
     * (re-) starts internal queue thread.
     */
    public void start()
    {   ScciRequestQueue.start();
    }




    /**
     * return if job queue is (still) started and processing requests
     *
     * @return   true if job queue is started and still processing jobs
     */
    public boolean isStarted()
    {
        return ScciRequestQueue.isStarted();
    }




    /**
     * clear the job request queue
     */
    public void clearQueue()
    {   ScciRequestQueue.clearAllJobs(true);
    }




    /**
     * cancel any ScciClientSingleton.Request()
     * clear the job request queue and cancel any request currently being transported to server
     */
    public void cancel()
    {   ScciRequestQueue.clearAllJobs(true);
        // The queue is cleared first so no further queued job starts once the in-flight transfer
        // is cancelled.
        ScciClientInst.cancel();
    }




    /**
     * request stop of job request queue.
     * Set terminated flag, execute the currently running job and then exit.
     */
    public void terminate()
    {   ScciRequestQueue.terminateAfterProcessingCurrentJob();
        // do NOT call cancel(), do NOT clear queue - terminate() gracefully only!
        ScciRequestQueue.waitForThreadTerminated(10000,  true); //  wait up to 10 seconds for termination
    }




    /** 
     * Return a text message of a specified SCI return code.
     *
     * @param returnCode
     *            a value out of SCS_ok or SCS_errors enumerations
     * @return error text
     **/
    public static String getReturnCodeErrorMessage(int returnCode)
    {   return ScciClient.getReturnCodeErrorMessage(returnCode);
    }




    /**
     * as default behaviour the callback method is Swing-synchronized. If this is not important,
     * the user may switch off the implicitely done Swing sync automatically done in this class
     * by calling setSwingSnychronized(false).
     *
     * @param fireSwingSynchronized true synchronize onRequestFinished() callback using SwingUtilities.invokeAndWait()
    */
    public void setSwingSynchronized(boolean fireSwingSynchronized)
    {    this.fireSwingSynchronized = fireSwingSynchronized;
    }




    /**
     * returns internal variable used by onRequestFinished callback implementation
     *
     * @return true synchronize onRequestFinished() callback using SwingUtilities.invokeAndWait()
    */
    public boolean getSwingSynchronize()
    {   return fireSwingSynchronized;
    }




    /**
    * send single SIP data into SCCI data queue.
    * syncron request method - waits for reply, puts retreived data into SIP.Data.
    *
    * @param sip
    *            any ScciConsts.SCI_OP_ code with SIP data
    * @retval return code of SIP.ReturnCode
    **/
    public int SyncRequest(SIP sip)
    {   return SyncRequest(sip, 0);
    }




    /**
    * send single SIP data into SCCI data queue.
    * syncron request method - waits for reply, puts retreived data into SIP.Data.
    *
    * @param sip
    *            any ScciConsts.SCI_OP_ code with SIP data
    * @param timeout 0 to use this.defaultRequestTimeout, else explicit timeout value in seconds
    * @retval return code of SIP.ReturnCode
    **/
    public int SyncRequest(SIP sip, int timeout)
    {   SVTrace.print(4, "ScciClientSingleton.SyncRequest(SIP)");

        ArrayList<SIP> sips = new ArrayList<SIP>();
        sips.add(sip);

        return SyncRequest(sips, timeout, null);
    }




    /**
     * send multiple SIP data into SCCI data queue.
     * syncron request method - waits for reply, puts retreived data into SIP.Data.
     *
     * @param sips
     *            vector containing any ScciConsts.SCI_OP_ code with SIP data
     * @retval return code of SIP.ReturnCode
     **/
    public int SyncRequest(Vector<SIP> sips)
    {   return SyncRequest(sips, 0, null);
    }




    /**
     * send multiple SIP data into SCCI data queue.
     * syncron request method - waits for reply, puts retreived data into all SIP.Data.
     *
     * @param sips
     *            vector containing any ScciConsts.SCI_OP_ code with SIP data
     * @param timeout 0 to use this.defaultRequestTimeout, else explicit timeout value in seconds
     * @retval return code of SIP.ReturnCode, -1 for unknown error (got no answer)
     **/
    public int SyncRequest(Vector<SIP> sips, int timeout, LinkedHashMap<String,Object> errorDetails)
    {   ArrayList<SIP> sipList = new ArrayList<SIP>(sips.size());
    	// Copied into a new ArrayList so the packet never holds the caller's Vector. The SIP
    	// objects themselves are shared and receive the reply data.
    	for (SIP sip : sips) {
    		sipList.add(sip);
		}
    	return SyncRequest(sipList, timeout, errorDetails);
    }




    /**
     * send multiple SIP data into SCCI data queue.
     * syncron request method - waits for reply, puts retreived data into SIP.Data.
     *
     * @param sips
     *            array of any ScciConsts.SCI_OP_ code with SIP data
     * @retval return code of SIP.ReturnCode
     **/
    public int SyncRequest(ArrayList<SIP> sips)
    {   return SyncRequest(sips, 0, null);
    }




    /**
     * send multiple SIP data into SCCI data queue.
     * syncron request method - waits for reply, puts retreived data into all SIP.Data.
     *
     * @param sips
     *            array of any ScciConsts.SCI_OP_ code with SIP data
     * @param timeout 0 to use this.defaultRequestTimeout, else explicit timeout value in seconds
     * @retval return code of SIP.ReturnCode, -1 for unknown error (got no answer)
     **/
    public int SyncRequest(ArrayList<SIP> sips, int timeout, LinkedHashMap<String,Object> errorDetails)
    {   int rc = -1;

    	// Cleared first so the map holds only this call's details. It is filled only when rc is
    	// non-zero.
    	if(errorDetails != null)  errorDetails.clear();
    	
    	SVTrace.print(4, "ScciClientSingleton.SyncRequest(ArrayList<SIP>)");

        assert sips.isEmpty() == false;
        // An empty list enqueues nothing and returns -1 when assertions are disabled.
        if(sips.isEmpty() == false)
        {   // add default timeout in here, if timeout=0 is passed
            // 0 selects defaultRequestTimeout, which setRequestTimeout never lets become 0, so the
            // timeout below is non-zero. A negative value passes through unchanged.
            timeout = ((timeout!=0)?(timeout):(this.defaultRequestTimeout) );
            // The null argument selects the EventListener constructor, because Java picks
            // non-varargs overloads before the varargs one. A null callback marks a synchronous
            // packet, so no callback fires for it.
            QueueRequestPacket request = new QueueRequestPacket(null, sips, timeout);

            // The monitor is held while the job is queued, as in testConnectivity, so the reply
            // cannot be signalled before wait() below has released the lock.
            synchronized(request)
            {   if(insertQueueJob(request))
                {   // wait (number of sips * timeout) seconds for notification of the whole synchronous request
                    try {   
                    	assert timeout != 0;
                        SVTrace.print(5, "ScciClientSingleton.SyncRequest(): waiting " + (sips.size() * timeout) + " seconds for sync reply...");
                        // The wait scales with the batch: 3 SIPs at 5 s wait up to 15000 ms,
                        // computed in int arithmetic. A negative timeout makes wait() throw
                        // IllegalArgumentException, which is not caught here. The code read
                        // afterwards is whatever the packet holds when the wait ends: the initial
                        // -1 if the job has not run yet.
                        request.wait(sips.size() * timeout * MSEC);
                        rc = request.getReturnCode();
                        if(rc != 0)
                        {   if(errorDetails != null)  errorDetails.putAll(request.getLastErrorDetails());
                        }
                        SVTrace.print(5, "ScciClientSingleton.SyncRequest(): sync reply arrived, rc=" + rc);
                    } 
                    catch (InterruptedException e)
                    {   rc = ScciClient.RC_TIMEOUT;
                        // The job stays queued and still runs, but its result no longer reaches
                        // this caller.
                        SVTrace.print(1, "## ERROR! InterruptedException at ScciClientSingleton.SyncRequest.wait(): " + e.getMessage() );
                    }
                }
            }
        }
        return rc;
    }




    /**
     * send single SIP data into SCCI data queue.
     * Asyncron request method, calls OnRequestFinished() once the request is executed.
     * can be called from any non-UI threads.
     *
     * @param sip
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @param callback callback object implementing ScciClientCallback
     * @retval return true if command was OK inserted into queue, else false
     **/
    public boolean AsyncRequest(SIP sip, ScciClientCallback callback)
    {   return AsyncRequest(sip, 0, callback);
    }




    /**
     * send single SIP data into SCCI data queue without callback.
     * can be called from any non-UI threads.
     *
     * @param sip
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @retval return true if command was OK inserted into queue, else false
     **/
    public boolean AsyncRequest(SIP sip)
    {   return AsyncRequest(sip, 0, null);
    }




    /**
     * send single SIP data into SCCI data queue.
     * Asyncron request method, calls OnRequestFinished() once the request is executed.
     * can be called from any non-UI threads.
     *
     * @param sip
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @param timeout 0 to use this.defaultRequestTimeout, else explicit timeout value in seconds
     * @param callback callback object implementing ScciClientCallback
     * @retval return true if command was OK inserted into queue, else false
     **/
    public boolean AsyncRequest(SIP sip, int timeout, ScciClientCallback callback)
    {   // add default timeout in here, if timeout=0 is passed
        // Same defaulting as SyncRequest. The resolved value travels with the packet and is pushed
        // into ScciClient right before the request executes.
        timeout = ((timeout!=0)?(timeout):(this.defaultRequestTimeout) );

        SVTrace.print(4, "ScciClientSingleton.AsyncRequest()", "Insert command into request queue, timeout=" + timeout + " sec.");
        // true only means queued. The outcome arrives through the callback, or is discarded when
        // the callback is null.
        return insertQueueJob(new QueueRequestPacket(callback, sip, timeout));
    }




    /**
     * send multiple SIP data into SCCI data queue.
     * Asyncron request method, calls OnRequestFinished() for each SIP once all requests are executed.
     * can be called from any non-UI threads.
     *
     * @param sips
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @param callback callback object implementing ScciClientCallback
     * @retval return true if commands were OK inserted into queue, else false
     **/
    public boolean AsyncRequest(ArrayList<SIP> sips, ScciClientCallback callback)
    {   return AsyncRequest(sips, 0, callback);
    }




    /**
     * send multiple SIP data into SCCI data queue without callback.
     * can be called from any non-UI threads.
     *
     * @param sips
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @retval return true if commands were OK inserted into queue, else false
     **/
    public boolean AsyncRequest(ArrayList<SIP> sips)
    {   return AsyncRequest(sips, 0, null);
    }




    /**
     * send some SIP data into SCCI data queue.
     * Asyncron request method, calls OnRequestFinished() for each SIP once all requests are executed.
     * can be called from any non-UI threads.
     *
     * @param sips
     *            any ScciConsts.SCI_OP_ code with SIP data
     * @param timeout 0 to use this.defaultRequestTimeout, else explicit timeout value in seconds
     * @param callback callback object implementing ScciClientCallback
     * @retval return true if commands were OK inserted into queue, else false
     **/
    public boolean AsyncRequest(ArrayList<SIP> sips, int timeout, ScciClientCallback callback)
    {   // add default timeout in here, if timeout=0 is passed
        timeout = ((timeout!=0)?(timeout):(this.defaultRequestTimeout) );
        SVTrace.print(4, "ScciClientSingleton.AsyncRequest()", "Insert commands into request queue, timeout=" + timeout + " sec.");

        return insertQueueJob(new QueueRequestPacket(callback, sips, timeout));
    }




    /**
     * hidden constructor, use getInstance() always
     *
     */
    private ScciClientSingleton()
    {   SVTrace.print(5, "ScciClientSingleton() - constructor");
    }




    /**
     * synchronized insert of a job
     *
     * @param jData job data
     * @return true if the job was inserted into the queue
     */
    private synchronized boolean insertQueueJob(Object jData)
    {   SVTrace.print(5, "ScciClientSingleton.insertQueueJob(): ScciRequestQueue=" + ScciRequestQueue);
        // Inserts are serialized on the singleton, so concurrent callers' jobs enter the queue one
        // at a time in the order they obtain the lock. On false, SyncRequest returns -1 and
        // AsyncRequest returns false.
        return ScciRequestQueue.insertJob(jData);
    }




    /**
     * called by the job queue thread for each enqueued job.
     * Method can be long running without effecting the GUI.
     *
     * @param jData
     *            user object containing commands to be performed
     */
    private void OnScciJobExecution(Object jData)
    {   SVTrace.print(4, "ScciClientSingleton.OnJobExecution");

        assert jData instanceof QueueRequestPacket;
        // Any other job object is only logged: nothing is notified and no callback fires.
        if(jData instanceof QueueRequestPacket)
        {   int ScciReturnCode = -1;

            // Packets with Sips are SCI requests. Otherwise CmdName marks a command built by the
            // varargs constructor. A packet with neither keeps rc -1 when assertions are disabled.
            // Persistent connection is set for every job, commands included.
            QueueRequestPacket request = (QueueRequestPacket)jData;
            // attach and leave it open
            ScciClientInst.setPersistentConnection(true);

            // handle request
            if(request.Sips != null)
            {   ScciReturnCode = execScciRequest(request);
            }
            else
                // or: handle a command
                if (request.CmdName != null)
                {   ScciReturnCode = execCmdProperty(request);
                }
                else
                {   assert false;
                }
            

            // notify a waiting synchronous caller before the callback is fired
            request.setReturnCode(ScciReturnCode);
            // notify() must be called while holding the packet's monitor, or Java throws
            // IllegalMonitorStateException. The return code is set beforehand, so a woken caller
            // reads the final value. Only the creating thread ever waits on a packet, so one
            // notify suffices. For async packets nobody waits and the notify has no effect.
            synchronized(request)
            {   request.notify();
            }

            // fire callback
            if(request.Callback != null)
            {   fireRequestFinished(request, ScciReturnCode);
            }
            else SVTrace.print(4, "ScciClientSingleton.OnJobExecution, no callback specified (ignore request result)");
        }
        else SVTrace.print(1, "## FATAL ERROR in ScciClientSingleton.OnJobExecution", "jobData is not a QueueRequestPacket");
    }







    /**
     * execute a command or property name, fill packet with result data
     **/
    private int execCmdProperty(QueueRequestPacket request)
    {   int rc = 0;
        String cmdName = request.CmdName;
        Object[] cmdArgs = request.CmdArgs;

        SVTrace.print(3, "ScciClientSingleton() exec/set command or property " + cmdName);
        // Names are compared ignoring case, and each must equal the string its public setter
        // enqueues; setTargetServer enqueues "setServerName". Unknown names yield 19999.
        if(cmdName.equalsIgnoreCase("setApplicationId"))
        {   assert cmdArgs.length == 1;
            // keep it in ScciClient only
            ScciClientInst.setApplicationId((String)cmdArgs[0]);
        }
        else if(cmdName.equalsIgnoreCase("setServerName"))
        {   assert cmdArgs.length == 1;
            String server = (String)cmdArgs[0];
            // A malformed URL is only logged. rc stays 0, so the command counts as successful.
            try
            {   ScciClientInst.setServerName(server);
            } 
            catch (MalformedURLException e)
            {   SVTrace.print(1, "## ERROR! Malformed server name URL \"" + server + "\" for serverName property." );
            }
        }
        else if(cmdName.equalsIgnoreCase("setLoginData"))
        {   assert cmdArgs.length == 3;
            ScciClientInst.setLoginData((String)cmdArgs[0], (String)cmdArgs[1], (String)cmdArgs[2]);
        }
        else if(cmdName.equalsIgnoreCase("testConnectivity"))
        {   assert cmdArgs.length == 1;
            Integer timeoutSeconds = (Integer)cmdArgs[0];
            try
            {   // do blocking request with timeout
                // This blocks the queue thread while the test runs, and jobs queued behind it
                // wait.
                rc = ScciClientInst.TestConnectivity(timeoutSeconds);
                if(rc != 0)
                {   request.ErrorDetails = ScciClientInst.getLastErrorDetails();
                }
            } 
            catch (Exception e)
            {   SVTrace.print(1, "## ERROR! Exception in ScciClient.TestConnectivity()." );
                e.printStackTrace();
                // Any exception from the test becomes RC_INTERNAL_ERROR, which the testConnectivity caller
                // receives.
                rc = ScciClient.RC_INTERNAL_ERROR;
            }
        }
        else if(cmdName.equalsIgnoreCase("setCachingEnabled"))
        {   assert cmdArgs.length == 2;
            ScciClientInst.setCachingEnabled((Boolean)cmdArgs[0], (Boolean)cmdArgs[1]);
        }
        else if(cmdName.equalsIgnoreCase("setConnectTimeout"))
        {   assert cmdArgs.length == 1;
            ScciClientInst.setConnectTimeout((Integer)cmdArgs[0]);
        }
        else if(cmdName.equalsIgnoreCase("setSecurityToken"))
        {   assert cmdArgs.length == 1;
            ScciClientInst.setSecurityToken((String)cmdArgs[0]);
        }
        else if(cmdName.equalsIgnoreCase("setSecurityHostname"))
        {   assert cmdArgs.length == 1;
            ScciClientInst.setSecurityHostname((String)cmdArgs[0]);
        }
        else if(cmdName.equalsIgnoreCase("addCacheInclude"))
        {   assert cmdArgs.length == 2;
            ScciClientInst.addCacheInclude(((Integer)cmdArgs[0]).intValue(), ((Integer)cmdArgs[1]).intValue());
        }
        else if(cmdName.equalsIgnoreCase("addCacheExclude"))
        {   assert cmdArgs.length == 2;
            ScciClientInst.addCacheExclude(((Integer)cmdArgs[0]).intValue(), ((Integer)cmdArgs[1]).intValue());
        }
        else
        {   assert false;
            rc = 19999;
            SVTrace.print(1, "## ERROR! Unknown property name \"" + cmdName + "\" for setProperty command." );
        }
        // The value is also stored in the packet. OnScciJobExecution sets the same value again
        // before notifying.
        request.setReturnCode(rc);
        return rc;
    }





    /**
     * execute a SCI request and put data in packet
     * 
     * @param request request packet holding the SIPs
     * @return return code of attach or request
     */
    private int execScciRequest(QueueRequestPacket request)
    {   int rc = 0;

        // when not yet attached, do so
        if(isScciAttached == false)
        {   SVTrace.print(4, "--------------------------------------------------------------------------------------------");
            // Attach happens only when no attachment is recorded. The flag is cleared only by a
            // successful Detach when the queue runs empty, so consecutive requests share one
            // connection.
            if(ScciClientInst.Attach() == false)
            {   rc = ScciClientInst.getLastFaultDataErrorCode();
                SVTrace.print(1, "## ERROR! Attach failed with rc=" + rc +  " at ScciClientSingleton.JobQueueImpl.OnJobExecution", ScciClientInst.getLastErrorMsg() );
                // Details are captured only on failure. On success the packet's own map stays
                // empty.
                request.ErrorDetails = ScciClientInst.getLastErrorDetails();
            }
        }
        // any error on attach? Use Attach first error return code
        if(rc == 0)
        {   isScciAttached = true;
            assert request.Timeout != 0;
            // There is one ScciClient for all jobs and an earlier job may have set another value,
            // so each packet's timeout is pushed in just before its request.
            ScciClientInst.setRequestTimeout(request.Timeout);
            // The list holds the callers' own SIP objects, not copies, so results written into
            // them are visible to the caller.
            if( (rc = ScciClientInst.Request(request.Sips)) != 0)
            {   SVTrace.print(1, "## ERROR! Request failed with rc=" + rc +  " at ScciClientSingleton.JobQueueImpl.OnJobExecution", ScciClientInst.getLastErrorMsg() );
                request.ErrorDetails = ScciClientInst.getLastErrorDetails();
            }
        }
        else
        {   // publish error
            SVTrace.print(1, "## ERROR! Attach failed with rc=" + rc +  " at ScciClientSingleton.JobQueueImpl.OnJobExecution", ScciClientInst.getLastErrorMsg() );
        }

        // An Attach failure code takes precedence, and Request is not attempted in that case.
        request.setReturnCode(rc);
        return rc;
    }




    /**
     * background worker thread queue empty - detach from server
     */
    private void OnScciQueueEmpty()
    {   if (isScciAttached == true)
        {   SVTrace.print(4, "ScciClientSingleton.OnJobExecution", "Request queue empty - detach from " + ScciClientInst.getServerName());
            // A failed Detach leaves the flag true, so the next request skips Attach and uses the
            // still-open connection.
            isScciAttached = ScciClientInst.Detach(true) ? false:true;  // still attached if detach failed
            SVTrace.print(4, "--------------------------------------------------------------------------------------------");
        }
    }




    /**
     * fire callback after network request finished
     *
     * @param request executed request packet
     * @param rc return code of the request
     */
    private void fireRequestFinished(QueueRequestPacket request, int rc)
    {   SVTrace.print(5, "ScciClientSingleton.fireRequestFinished, callback=" + request.Callback.toString() );

        // invokeAndWait blocks the queue thread until every callback of this packet has run on the
        // event dispatch thread, so the next queued job starts only afterwards. A callback's
        // exception arrives as InvocationTargetException and is only logged.
        if(fireSwingSynchronized == true)
        {   // fire Swing-synchronized
            try
            {   SwingUtilities.invokeAndWait(new ScciRequestFinishedSwingSyncronized(request, rc) );
            } 
            catch (InterruptedException e)
            {   SVTrace.print(1, "## ERROR! InterruptedException at ScciClientSingleton.JobQueueImpl.OnJobExecution.invokeAndWait()", e.getMessage() );
            } 
            catch (InvocationTargetException e)
            {   SVTrace.printError("## ERROR! InvocationTargetException at ScciClientSingleton.JobQueueImpl.OnJobExecution.invokeAndWait(): " + e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {   // call each onReqeustFinished for each request!
            // Without Swing sync the callbacks run on the queue thread itself, so a slow callback
            // delays every queued job. Every SIP of the batch receives the same rc.
            ScciClientCallback clientCallback = (ScciClientCallback)request.Callback;
            for(int isip=0; isip<request.Sips.size(); isip++)
            {   clientCallback.OnRequestFinished( request.Sips.get(isip), rc);
            }
        }
    }




    /**
     * user class for queue jobs
     * can execute both: SCI requests or local commands/property requests (setProperty, getProperty...)
     *
     */
    class  QueueRequestPacket
    {   /**
         * set if this request job is a Sips request
         **/
        private ArrayList<SIP> Sips;
        /**
         * set if this request job is a command or Xyz Property set request
         **/
        private String CmdName;
        /**
         * optional arguments/property values for commands
         **/
        private Object[] CmdArgs;

        /**
         * optional - callback object of original thread to implement ScciClientCallback interface.
         **/
        private EventListener Callback;

		/**
         * timeout for SCI requests
         **/
        private int Timeout;

		/**
         * return code of request or command execution. 
         **/
        private Integer rc = -1;

        /**
         * Property value to be set to/got from the server or cache.
         * Use of this value is not implemented right now, the value is simply
         * embedded in the CmdArgs array here.
         **/
        private Object PropertyValue = null;

        /**
         * optional error details for last error. Only set, if not successful.
         * See ScciClient.getLastErrorDetails()
         **/
        private LinkedHashMap<String,Object> ErrorDetails = new LinkedHashMap<String,Object>();

        /**
         * Create an empty request queue job
         */
        private QueueRequestPacket()
        {   // hide this, don't use it
        }


        /**
         * set a callback for one single SIP only
         **/
        public QueueRequestPacket(EventListener callback, SIP sip, int timeout)
        {   Sips = new ArrayList<SIP>();
            // A single SIP is wrapped in a new one-element list so execution handles single and
            // batch requests the same way.
            Sips.add(sip);
            Timeout = timeout;
            Callback = callback;
        }


        /**
         * set a callback for multiple SIP requests
         * 
         * @param sips
         */
        public QueueRequestPacket(EventListener callback, ArrayList<SIP> sips, int timeout)
        {   Sips = sips;
            // The caller's list itself is stored, not copied, so changes made to it before the job
            // runs alter the batch.
            Timeout = timeout;
            Callback = callback;
        }

        /**
         * set job for a command/property set/get
         * 
         * @param name
         * @param args
         */
        public QueueRequestPacket(String name, Object... args)
        {  CmdName = name;
           // Varargs boxes primitive arguments, so an int arrives as Integer and a boolean as
           // Boolean. These are exactly the types execCmdProperty casts back to.
           CmdArgs = args;
        }


        /**
         * @return the request timeout
         */
        int getRequestTimeout()
        {   return Timeout;
        }


        /**
         * @return the SIP requests
         */
        ArrayList<SIP> getRequests()
        {   return Sips;
        }


        /**
         * Used in traces. A packet with neither Sips nor CmdName prints UNKNOWN!.
         */
        public String toString()
        {   if(Sips != null)
            {   return "SIPS=" + Sips.toString();
            }
            else
                if(CmdName != null)
                {   return "CMD=" + CmdName;
                }
            return "UNKNOWN!";
        }


        /**
         * @return the rc
         */
        public int getReturnCode()
        {   return rc;
        }


        /**
         * @param returnCode the rc to set
         */
        public void setReturnCode(int returnCode)
        {   this.rc = returnCode;
        }


        /**
         * @return the ErrorDetails
         */
        public LinkedHashMap<String, Object> getLastErrorDetails()
        {   return ErrorDetails;
        }


        /**
         * @param ErrorDetails the ErrorDetails to set
         */
        public void setLastErrorTexts(LinkedHashMap<String, Object> ErrorDetails)
        {   this.ErrorDetails = ErrorDetails;
        }


        /**
         * @return the PropertyValue
         */
        public Object getPropertyValue()
        {   return PropertyValue;
        }


        /**
         * @param PropertyValue the PropertyValue to set
         */
        public void setPropertyValue(Object PropertyValue)
        {   this.PropertyValue = PropertyValue;
        }
    }


    /**
     * internal enumeration to to distinguize queue requests
     */
    enum QueueRequestCommand
    {   UNDEFINED,
    SCCI_REQ,
    CMD_PROPERTY
    }





    /**
     * helper class to execute Swing-synchronized callback
     *
     */
    private class ScciRequestFinishedSwingSyncronized implements Runnable
    {   private ArrayList<SIP> Sips = null;
    private int ScsReturnCode = -1;
    private ScciClientCallback ReplyCallback = null;


    ScciRequestFinishedSwingSyncronized(QueueRequestPacket packet, int rc)
    {   this.Sips = packet.Sips;
        this.ScsReturnCode = rc;
        // The cast holds because callbacks enter packets only through AsyncRequest's
        // ScciClientCallback parameter. Command and sync packets carry null and never reach here.
        this.ReplyCallback = (ScciClientCallback)packet.Callback;
    }


    public void run()
    {   // call each onReqeustFinished for each request!
        // Runs on the event dispatch thread, with one call per SIP, all sharing the batch's single
        // return code.
        for(int isip=0; isip<Sips.size(); isip++)
        {   ReplyCallback.OnRequestFinished( Sips.get(isip), ScsReturnCode);
        }
    }
    }


}
