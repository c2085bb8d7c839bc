package com.raltarel.serverview.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Utility class (pattern) for executing asynchronous jobs in another thread without the need to deal with
 * thread handling in the derived job queue handling subclass.
 * <p>
 * Derive from this class to use this "job queueing" mechanism. Implement OnJobExecution() to execute the job
 * (given as Object which normally should be casted to a specific type, thus each derived class requires it's
 * own special job type)!
 * <p>
 * Use start() to start the queue thread, terminateAfterProcessingCurrentlyQueuedJobs() to terminate it after
 * the currently queued job(s), terminateAfterProcessingCurrentJob() to terminate it after the current job only and
 * terminateNow() to terminate immediately with the current job being flagged as aborted. Use waitForThreadTerminated()
 * to wait until the thread has terminated.
 * <p>
 * Note: Each queued job must be independent from other jobs as any sort of job order or time or whatsoever
 * could not be guaranteed as long as no explicit synchronisation handling is implemented...
 */
public abstract class SVJobQueue implements Runnable
{
    protected volatile boolean m_AbortCurrentJob = false;
    private String      m_QueueName = "SVJobQueue";
    private volatile boolean m_Terminate = false;
    private boolean     m_ThreadEnded = false;
    private Thread      m_Thread = null;

    @SuppressWarnings("rawtypes")
	private LinkedBlockingQueue<Object> m_Queue;


    /**
     * Constructor, creates the job queue (but does not start it - call start() to actually use the feature)...
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	public SVJobQueue()
    {
    	m_Queue = new LinkedBlockingQueue();
        
    	SVTrace.print( 5, "JobQueue(): Constructor without thread name - please use initializing constructor and specify a queue name!" );	
    }
    
    
    /**
     * Constructor, creates the job queue (but does not start it - call start() to actually use the feature)...
     * 
     * @param queueName queue's name, also used as name of the job processing thread
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	public SVJobQueue( String queueName )
    {
    	m_Queue = new LinkedBlockingQueue();
        
    	SVTrace.print( 4, "JobQueue(): Constructor with queue name \"" + queueName + "\"!" );
        m_QueueName = queueName;
    }
    
    
    /**
     * Starts the job thread as daemon thread.
     */
    public void start()
    {
        start( true );
    }
    
    
    /**
     * Starts the job thread, if not already started.
     * 
     * @param forDaemonThread true: the job thread is started as daemon thread
     */
    public void start( boolean forDaemonThread )
    {
        if( isStarted() == false )
        {
            // Resetting the flag lets a queue that has terminated be started again on a new
            // thread, keeping any jobs still queued.
            m_Terminate = false;
            m_ThreadEnded = false;
            SVTrace.print( 5, "SVJobQueue.start(): Create and start a new thread for queue \"" + m_QueueName + "\" (asDaemon=" + forDaemonThread + ")..." );
            
            m_Thread = new Thread( this, m_QueueName );

            m_Thread.setDaemon( forDaemonThread );
            
            m_Thread.start();
        }
        else SVTrace.print( 5, "SVJobQueue.start(): Queue thread is already started - ignored" );
    }
    
    
    /**
     * Check if this job queue is started (i.e. running on it's own, processing job queue entries)...
     */
    public boolean isStarted()
    {
        // A thread that has finished counts as not started, so start() can create a new one.
        return (m_Thread != null) && m_Thread.isAlive();
    }


    /**
     * @return the number of currently queued job items...
     */
    public int getJobCount()
    {
        return m_Queue.size();
    }


    /**
     * @return true, if the queue is empty.
     */
    public boolean isEmpty()
    {
        return 0 == m_Queue.size();
    }


    /**
     * Changes the queue name and, if started, the name of the running thread.
     * 
     * @param threadName the queue's (handler) thread
     */
    public void setThreadName( String threadName )
    {
        m_QueueName = threadName;
        // Only a live thread is renamed. A later start() uses m_QueueName for the new thread.
        if( isStarted() ) m_Thread.setName( threadName );
    }


    /**
     * Adds a job item object to the queue's linked list
     * (will be executed by the thread...)
     * 
     * @param jobItem the job queue item (normally of the type used with the current job queue)
     */
    @SuppressWarnings("unchecked")
	public synchronized boolean insertJob( Object jobItem )
    {
        boolean   OK = false;
        
        // Once any terminate method has run, new jobs are refused until start() clears the flag
        // again. Before start(), jobs are accepted and stay queued.
        if( m_Terminate == false )
        {
            SVTrace.print( 4, "JobQueue.insertJob(): Insert new job into queue \"" + m_QueueName + "\", data=" + jobItem );
            // The queue has no capacity bound here, so offer() always accepts the job.
            OK = m_Queue.offer( jobItem );
            if( isStarted() == false ) SVTrace.print( 2, "JobQueue.insertJob(): WARNING! Queue handling not (yet) started - job will be processed when queue handler is started!" );
        }
        else SVTrace.print( 4, "JobQueue.insertJob(): Job queueing of queue \"" + m_QueueName + "\" terminated; insert cancelled" );
        return OK;
    }


    /**
     * Flags the current job as aborted (the queued jobs remain untouched)...
     */
    public void abortCurrentJob()
    {
        SVTrace.print( 4, "JobQueue.abortCurrentJob(): Abort job of queue \"" + m_QueueName + "\"" );
        m_AbortCurrentJob = true;
    }


    /**
     * Immediately removes all queued jobs (WARNING: A job maybe IS BEING PROCESSED JUST NOW
     * and cannot be removed, and jobs might be added by OTHER THREADS at ANY TIME)...
     * The queue will not be terminated by this method.
     * 
     * @param abortCurrentJob true: also flag the job currently being processed as aborted
     */
    public synchronized void clearAllJobs( boolean abortCurrentJob )
    {
        SVTrace.print( 4, "JobQueue.clearAllJobs(): Clear jobs of queue \"" + m_QueueName + "\", abort current job=" + abortCurrentJob );
        m_Queue.clear();
        if( abortCurrentJob ) m_AbortCurrentJob = true;
    }


    /**
     * This method advises the queueing thread to stop execution after the current queue elements have all been processed.
     * No more elements may be queued to this job queue after calling this method...
     */
    public synchronized void terminateAfterProcessingCurrentlyQueuedJobs()
    {
        if( isStarted() )
        {
            m_Terminate = true;
            // Interrupt only when nothing is queued. With jobs pending, the run loop drains them
            // and exits by its own condition, whereas an interrupt would make take() throw and
            // skip them. If a job is still running, the interrupt reaches OnJobExecution() rather
            // than take().
            if( m_Queue.size() == 0 )
            {
                SVTrace.print( 5, "SVJobQueue.terminateAfterProcessingCurrentlyQueuedJobs(): Terminate queue \"" + m_QueueName + "\" thread!" );
                m_Thread.interrupt();	//cancel the wait for a queued entry - the thread must stop now as there is no next job
            }
        }
        else SVTrace.print( 5, "SVJobQueue.terminateAfterProcessingCurrentlyQueuedJobs(): Queue \"" + m_QueueName + "\" thread already terminated - ignored" );
    }


    /**
     * This method advises the queueing thread to stop execution after the current job only - i.e. all jobs that have been queued
     * but not yet processed will be skipped, or to put it in other words the current job is processed and then all queued jobs are cleared...
     * No more elements may be queued to this job queue after calling this method...
     */
    public synchronized void terminateAfterProcessingCurrentJob()
    {
        if( isStarted() )
        {
            m_Terminate = true;
            // With jobs pending, clearing them is enough: after the current job the run loop finds
            // the queue empty and the flag set, and exits without an interrupt.
            if( m_Queue.size() == 0 )
            {
                SVTrace.print( 5, "SVJobQueue.terminateAfterProcessingCurrentJob(): Terminate queue \"" + m_QueueName + "\" thread!" );
                m_Thread.interrupt();	//cancel the wait for a queued entry - the thread must stop now as there is no next job
            }
            else m_Queue.clear();
        }
        else SVTrace.print( 5, "SVJobQueue.terminateAfterProcessingCurrentlyQueuedJobs(): Queue \"" + m_QueueName + "\" thread already terminated - ignored" );
    }


    /**
     * This method advises the queueing thread to stop execution as soon as possible, i.e. WITHOUT processing the remaining jobs in the job queue...
     * No more jobs are now expected to be queued...
     */
    public synchronized void terminateNow()
    {
        if( isStarted() )
        {
            // The flag is set before the interrupt so that a job polling m_AbortCurrentJob can
            // stop even if it ignores interrupts.
            m_AbortCurrentJob = true;
            m_Terminate = true;
            m_Queue.clear();
            SVTrace.print( 5, "SVJobQueue.terminateNow(): Terminate queue \"" + m_QueueName + "\" thread!" );
            m_Thread.interrupt();	//cancel the wait for a queued entry - the thread must stop now
        }
        else SVTrace.print( 5, "SVJobQueue.terminateAfterProcessingCurrentlyQueuedJobs(): Queue \"" + m_QueueName + "\" thread already terminated - ignored" );
    }


    /**
     * Call this method after setting a terminate flag to wait for the termination of the job queue handling thread...
     * A timeout may be given to break anyway.
     * 
     * @param timeoutMillis time to wait for termination
     * @return true if it could be terminated successfully (or was already terminated anyway...)
     */
    public boolean waitForThreadTerminated( int timeoutMillis )
    {
        return waitForThreadTerminated( timeoutMillis, false );
    }

    
    /**
     * Call this method after setting a terminate flag to wait for the termination of the job queue handling thread...
     * A timeout may be given to break anyway.
     * 
     * @param timeoutMillis time to wait for termination
     * @param terminateIfTimedOut true: terminateNow() is called if the thread did not terminate within the timeout
     * @return true if it could be terminated successfully (or was already terminated anyway...)
     */
    public synchronized boolean waitForThreadTerminated( int timeoutMillis, boolean terminateIfTimedOut )
    {
        boolean   terminated = false;

        try
        {
            // A notifyAll() sent before this call has set m_ThreadEnded, so it is not waited for.
            if( isStarted() && (m_ThreadEnded == false) )
            {
            	// wait() releases this monitor, so JobExecutionTerminated() can enter and call
            	// notifyAll(). A timeout of 0 waits with no limit.
            	this.wait( timeoutMillis );
            }
            // notifyAll() is sent before run() returns, so the thread may still be alive for a
            // moment. The pause lets isStarted() report its real end.
            Thread.sleep( 50 );		//address potential timing issues...
            if( isStarted() )
            {
                SVTrace.print( 1, "## ERROR in JobQueue.waitForThreadTerminated(): Thread of queue \"" + m_QueueName + "\" not terminated within " + timeoutMillis + " msec!" );
                if( terminateIfTimedOut )
                {
                    SVTrace.print( 1, "## Thread of queue \"" + m_QueueName + "\" will be killed!" );
                    // Re-entering a synchronized method of this object from here is allowed
                    // because Java monitors are reentrant.
                    terminateNow();
                }
            }
            else terminated = true;
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();	//keep the interrupt status for the caller
        }
        return terminated;
    }


    /**
     * Thread procedure override, contains the constant thread loop with it's waiting and jobs processing handling...
     */
    @SuppressWarnings("unchecked")
	@Override
	public void run()
    {
        try
        {
            SVTrace.print( 2, "JobQueue.run(): Queue \"" + m_QueueName + "\" handling thread started - jobs are now being processed." );

            // The loop keeps draining after termination is flagged and ends only when m_Terminate
            // is set and the queue is empty. An empty, non-terminated queue blocks in take() until
            // a job arrives or the thread is interrupted.
            while( (m_Terminate == false) || (m_Queue.size() != 0) )
            {
                //wait until a job is available, then take it...
                SVTrace.print( 4, "JobQueue.run(): Check for new job in queue \"" + m_QueueName + "\"..." );
                SVTrace.print( 4, "JobQueue.run():   queue contents = " + m_Queue );
                Object   jobItem = m_Queue.take();  //throws InterruptedException if interrupted while waiting, otherwise waits until an item is ready to be taken from the queue...
                SVTrace.print( 4, "JobQueue.run(): -> execute queue \"" + m_QueueName + "\" job with data=" + jobItem );
                
                // Only Exception is caught, so one failing job does not end the thread. An Error
                // still ends the loop without calling JobExecutionTerminated().
                try { OnJobExecution( jobItem ); } 
                catch( Exception e ) { SVTrace.printError( "JobQueue.run(): -> ## EXCEPTION in OnJobExecution() of queue \"" + m_QueueName + "\": " + e ); }

                // The abort flag is reset after every job, so an abort requested for one job does
                // not carry over to the next.
                m_AbortCurrentJob = false;
                
                // This runs on the queue thread after each job that leaves the queue empty, not
                // once per idle period.
                if( isEmpty() ) OnJobQueueEmpty();
            }
        }
        catch( InterruptedException e )
        {
            SVTrace.print( 4, "JobQueue.run(): -> job execution of queue \"" + m_QueueName + "\" was interrupted!" );
            // This is also reached for terminateNow() and for the terminate calls made on an empty
            // queue, since those end the wait by interrupting.
            OnJobExecutionInterrupted();
        }
        
        JobExecutionTerminated();
    }


    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return m_Queue.toString() + ": " + m_Queue.size() + " objects";
    }
    
    
    //---------------------------------------------------- priv/prot methods -----------------------------------------
    /**
     * Waiting client(s) will be notified...
     */
    private synchronized void JobExecutionTerminated()
    {
        SVTrace.print( 4, "JobQueue.run(): -> job execution thread of queue \"" + m_QueueName + "\" terminated!" );
        // Wakes every caller blocked in waitForThreadTerminated().
        m_ThreadEnded = true;
        notifyAll();
    }


    /**
     * The derived subclasses have to override this method and use the job item casting to
     * the job type they're getting enqueued at the parameter..
     * 
     * @param jobData the stored data of the queue item
     */
    protected abstract void OnJobExecution( Object jobData );
    
    
    /**
     * This method may be overwritten to add special handling after a thread was interrupted (i.e.
     * NOT by regular termination).
     */
    protected void OnJobExecutionInterrupted()
    {
        //virtual, may be implemented in subclasses for specific behaviour...
    }

    protected void OnJobQueueEmpty()
    {
        //virtual, may be implemented in subclasses for specific behaviour...
    }

}   //SVJobQueue
