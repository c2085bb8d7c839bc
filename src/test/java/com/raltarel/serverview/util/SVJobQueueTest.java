/*
 * Tests SVJobQueue through a subclass that records each job after a short sleep. Jobs must run in
 * insertion order up to a graceful end. waitForThreadTerminated must return promptly when the end
 * was signalled before the call. terminateNow must drop queued jobs, and insertJob must then
 * refuse new ones.
 */
package com.raltarel.serverview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SVJobQueueTest
{
   private static class RecordingQueue extends SVJobQueue
   {
      /**
       * Synchronized because jobs are added on the queue's own thread while the test thread reads
       * the list.
       */
      final List<Object> done = Collections.synchronizedList(new ArrayList<Object>());

      RecordingQueue()
      {
         super("test queue");
      }

      @Override
      protected void OnJobExecution(Object jobData)
      {
         try
         {
            // The 5 ms per job lets a backlog build up, so terminateNow still finds jobs in the
            // queue.
            Thread.sleep(5);
         }
         catch (InterruptedException e)
         {
            // An interrupted job returns without being recorded.
            return;
         }
         done.add(jobData);
      }
   }

   @Test
   public void runsJobsInOrderAndTerminates()
   {
      RecordingQueue queue = new RecordingQueue();
      queue.start();
      for (int i = 0; i < 20; i++)
         assertTrue(queue.insertJob(i));
      queue.terminateAfterProcessingCurrentlyQueuedJobs();
      assertTrue(queue.waitForThreadTerminated(5000));
      List<Object> expected = new ArrayList<Object>();
      for (int i = 0; i < 20; i++)
         expected.add(i);
      assertEquals(expected, queue.done);
   }

   @Test
   public void waitReturnsWhenTheEndWasSignalledBeforeTheCall() throws Exception
   {
      CountDownLatch signalled = new CountDownLatch(1);
      RecordingQueue queue = new RecordingQueue()
      {
         @Override
         public void run()
         {
            // super.run returns once the end is signalled. The half-second sleep keeps the thread
            // alive, so the wait below begins while the thread still runs.
            super.run();
            // the end is signalled; the thread lives on a moment longer
            signalled.countDown();
            try
            {
               Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
         }
      };
      queue.start();
      queue.terminateAfterProcessingCurrentlyQueuedJobs();
      assertTrue(signalled.await(10, TimeUnit.SECONDS));
      long start = System.nanoTime();
      queue.waitForThreadTerminated(10000);
      // Five seconds is half the timeout passed in, so the wait must not run to its full timeout.
      assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
   }

   @Test
   public void terminateNowDropsQueuedJobs()
   {
      RecordingQueue queue = new RecordingQueue();
      queue.start();
      for (int i = 0; i < 200; i++)
         queue.insertJob(i);
      queue.terminateNow();
      assertTrue(queue.waitForThreadTerminated(5000));
      // 200 jobs at about 5 ms each take far longer than the stop, so fewer than 200 recorded
      // shows that queued jobs were dropped.
      assertTrue(queue.done.size() < 200);
      assertFalse(queue.insertJob("late"));
   }
}
