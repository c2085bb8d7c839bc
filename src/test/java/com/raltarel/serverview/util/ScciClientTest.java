/*
 * Tests ScciClient on its own, without the singleton. It checks how setServerName completes a URL,
 * that cancel breaks off a request waiting on a silent server, and that with caching on a read is
 * answered from the cache until the same client writes. request wraps the SIPs into the list that
 * Request takes.
 */
package com.raltarel.serverview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import agent.ScciAgent;

/**
 * The rules ScciClient's jobs rest on: server names, cancel and the reply cache.
 */
public class ScciClientTest
{
   private static int request(ScciClient client, SIP... sips)
   {
      return client.Request(new ArrayList<SIP>(Arrays.asList(sips)));
   }

   @Test
   public void serverNameGetsTheDefaultPortOfItsProtocol() throws Exception
   {
      ScciClient client = new ScciClient();
      client.setServerName("http://localhost");
      // Without a port, http gets 3172 and https 3173, and a trailing slash is added. An IPv6 host
      // keeps its brackets and an explicit port is kept.
      assertEquals("http://localhost:3172/", client.getServerName());
      client.setServerName("https://[fe80::1]/");
      assertEquals("https://[fe80::1]:3173/", client.getServerName());
      client.setServerName("https://203.0.113.5:4000");
      assertEquals("https://203.0.113.5:4000/", client.getServerName());
   }

   @Test
   public void cancelEndsATransferAtOnce() throws Exception
   {
      // The test never reads from or writes to this listening socket, so a request to it waits for
      // a reply that does not come.
      try (ServerSocket silent = new ServerSocket(0))
      {
         ScciClient client = new ScciClient();
         client.setServerName("http://127.0.0.1:" + silent.getLocalPort());
         client.setRequestTimeout(30);
         // cancel runs on another thread 300 ms later. The request must return RC_CANCELLED within
         // two seconds, well before the 30 set as timeout, and the last error details must carry
         // the same code.
         CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS).execute(client::cancel);
         long start = System.nanoTime();
         assertEquals(ScciClient.RC_CANCELLED, request(client, new SIP(8960)));
         assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
         assertEquals(ScciClient.RC_CANCELLED, client.getLastErrorDetails().get("ReturnCode"));
      }
   }

   @Test
   public void cachedRepliesLastUntilAWrite() throws Exception
   {
      ScciAgent agent = new ScciAgent(new File("stubs/agent/machine.xml"));
      try
      {
         String url = "http://localhost:" + agent.startHttp(0);
         ScciClient client = new ScciClient(), other = new ScciClient();
         client.setServerName(url);
         other.setServerName(url);
         // Caching is switched on for this client only, and reads with opcode 57345 are added to
         // the cache includes.
         client.setCachingEnabled(true, false);
         client.addCacheInclude(57345, 0);
         assertEquals(0, request(client, write(1057, "Ok")));
         SIP read = new SIP(57345, 1057, 1031);
         assertEquals(0, request(client, read));
         assertEquals("Ok", read.DataString());

         // The write comes from another client, so this client's cache is untouched and still
         // answers with "Ok".
         assertEquals(0, request(other, write(1057, "Gut")));
         read = new SIP(57345, 1057, 1031);
         assertEquals(0, request(client, read));
         assertEquals("Ok", read.DataString());

         // A write through the caching client itself ends the cached reply, so the next read
         // returns "Fein".
         assertEquals(0, request(client, write(1057, "Fein")));
         read = new SIP(57345, 1057, 1031);
         assertEquals(0, request(client, read));
         assertEquals("Fein", read.DataString());
      }
      finally
      {
         agent.stop();
      }
   }

   private static SIP write(int id, String text)
   {
      SIP sip = new SIP(57346, id, 1031);
      sip.SetDataString(text);
      return sip;
   }
}
