package com.raltarel.serverview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import agent.ScciAgent;

/**
 * The jobs of the SCCI client, run through ScciClientSingleton against the agent stand-in.
 */
public class ScciClientSingletonTest
{
   private static ScciAgent agent;
   private static int httpPort, httpsPort;
   private static final ScciClientSingleton scs = ScciClientSingleton.getInstance();

   @BeforeClass
   public static void startAgent() throws Exception
   {
      // One keystore serves as the agent's key store and as the client's trust store, so the
      // client trusts the agent's certificate over HTTPS.
      File keystore = new File(ScciClientSingletonTest.class.getResource("/agent-test.p12").toURI());
      System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
      System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
      // The agent is handed a temporary copy of stubs/agent/machine.xml, deleted on exit, rather
      // than that file itself.
      File data = File.createTempFile("machine", ".xml");
      data.deleteOnExit();
      Files.copy(Paths.get("stubs/agent/machine.xml"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
      agent = new ScciAgent(data);
      // Port 0 lets the system choose free ports, and the start methods return the ports they
      // bound.
      httpPort = agent.startHttp(0);
      httpsPort = agent.startHttps(0, keystore, "changeit", "admin", "secret");
      scs.start();
   }

   @AfterClass
   public static void stopAgent()
   {
      agent.stop();
   }

   private static void target(String url)
   {
      scs.setTargetServer(url);
      scs.setLoginData(null, null, null);
   }

   @Test
   public void batchReadsReturnTheMachinesValues() throws Exception
   {
      target("http://localhost:" + httpPort);
      SIP count = new SIP(8960), name = new SIP(8967, 1, 0), cabinet = new SIP(57860), model = new SIP(1541, 0, 1, 0);
      SIP freq = new SIP(1539, 0, 1, 0), map = new SIP(8980, 1, 0, 0), unknown = new SIP(4660);
      map.SetDataDWord(6);
      ArrayList<SIP> batch = new ArrayList<SIP>(Arrays.asList(count, name, cabinet, model, freq, map, unknown));
      // A return code of 0 covers the whole batch, yet each SIP keeps its own status, as the
      // unknown opcode shows with status 6.
      assertEquals(0, scs.SyncRequest(batch, 5, null));
      assertEquals(4, count.DataValue());
      assertEquals("SvCPUs", name.DataString());
      assertTrue(cabinet.HasData(2));
      assertEquals("Intel(R) Xeon(R) Silver 4314 CPU @ 2.40GHz", model.DataString());
      // The value checked is the second word of the stream, index 1.
      assertEquals(2400, SIP.WordDataStreamToIntArray(freq.DataStream())[1]);
      assertEquals(Arrays.toString(new int[] {6, 2}), Arrays.toString(SIP.DWordDataStreamToIntArray(map.DataStream())));
      assertEquals(6, unknown.Status());

      SIP overall = new SIP(8975), subsystem = new SIP(8962, 3, 0);
      CountDownLatch done = new CountDownLatch(2);
      AtomicInteger rcs = new AtomicInteger();
      // The callback adds rc when it runs on the event dispatch thread and 1000 otherwise. A total
      // of 0 after both calls therefore shows that both ran there with return code 0.
      assertTrue(scs.AsyncRequest(new ArrayList<SIP>(Arrays.asList(overall, subsystem)), (sip, rc) -> {
         rcs.addAndGet(SwingUtilities.isEventDispatchThread() ? rc : 1000);
         done.countDown();
      }));
      assertTrue(done.await(5, TimeUnit.SECONDS));
      assertEquals(0, rcs.get());
      assertEquals(2, overall.DataValue());
      assertEquals("MassStorage", subsystem.DataString());

      // a fast agent answers before the caller waits: each request must still return at once
      long start = System.nanoTime();
      // Ten requests in a row within three seconds show that no request waits on a reply that has
      // already arrived.
      for (int i = 0; i < 10; i++)
         assertEquals(0, scs.SyncRequest(new SIP(8960), 5));
      assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(3));
   }

   @Test
   public void httpsNeedsTheRightPassword()
   {
      scs.setTargetServer("https://localhost:" + httpsPort);
      scs.setLoginData("admin", "wrong", "");
      SIP sip = new SIP(8975);
      // A wrong password gives RC_LOGIN_FAILED. The same SIP then succeeds once the login data
      // match those the agent was started with.
      assertEquals(ScciClient.RC_LOGIN_FAILED, scs.SyncRequest(sip, 5));
      scs.setLoginData("admin", "secret", "");
      assertEquals(0, scs.SyncRequest(sip, 5));
      assertEquals(2, sip.DataValue());
   }

   @Test
   public void traceMasksTheSecurityToken()
   {
      PrintStream out = System.out;
      ByteArrayOutputStream trace = new ByteArrayOutputStream();
      int level = SVTrace.getTraceLevel();
      // The trace is written to System.out, so a buffer is swapped in to capture it. Level 4 makes
      // setSecurityToken trace its call. The finally block restores the level and the stream and
      // clears the token before the assertions run.
      System.setOut(new PrintStream(trace, true));
      SVTrace.setTraceLevel(4);
      try
      {
         scs.setSecurityToken("t0ken-4711");
      }
      finally
      {
         SVTrace.setTraceLevel(level);
         System.setOut(out);
         scs.setSecurityToken(null);
      }
      assertTrue(trace.toString().contains("securityToken="));
      assertFalse(trace.toString().contains("t0ken-4711"));
   }

   @Test
   public void connectivityTestNeedsNoLogin()
   {
      target("https://localhost:" + httpsPort);
      assertEquals(0, scs.testConnectivity(2));
      target("http://localhost:" + httpPort);
      assertEquals(0, scs.testConnectivity(2));
   }

   @Test
   public void noAgentGivesConnectionFailurePromptly() throws Exception
   {
      // Binding port 0 and closing the socket at once leaves a free port number with most likely
      // nothing listening on it.
      int port;
      try (ServerSocket s = new ServerSocket(0))
      {
         port = s.getLocalPort();
      }
      target("http://127.0.0.1:" + port);
      long start = System.nanoTime();
      assertEquals(ScciClient.RC_CONNECT_FAILED, scs.SyncRequest(new SIP(8960), 5));
      assertEquals(ScciClient.RC_CONNECT_FAILED, scs.testConnectivity(2));
      // Both failures together must arrive within two seconds.
      assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
   }
}
