package com.raltarel.serverview.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import nanoxml.XMLElement;

/**
 * Talks SCCI to the agent on the monitored server, over HTTP (default port 3172) or HTTPS (3173).
 * <p>
 * The wire exchange: one POST to the server URL per batch. The body is {@code <CMDS>} holding each
 * request SIP's XML in order; the reply is {@code <CMDS RC="n">} (decimal) holding one
 * {@code <CMD>} per request in the same order. An empty {@code <CMDS/>} is the connectivity test
 * and needs no credentials. Login data goes as HTTP Basic authentication (domain, backslash, user when a
 * domain is given) with every request, so new login data applies at once.
 * <p>
 * Every instance method runs on ScciClientSingleton's queue thread, except cancel(), which may come
 * from any thread and ends the transfer in progress at once.
 */
public class ScciClient
{
   public static final int DEFAULT_HTTP_PORT  = 3172;
   public static final int DEFAULT_HTTPS_PORT = 3173;

   public static final int RC_SUCCESS               = 0;
   public static final int RC_INTERNAL_ERROR        = 40;
   public static final int RC_LOGIN_FAILED          = 41;
   public static final int RC_TIMEOUT               = 48;
   public static final int RC_CONNECT_FAILED        = 10000;
   public static final int RC_BAD_REPLY             = 10001;
   public static final int RC_CANCELLED             = 10002;
   public static final int RC_CERTIFICATE_MISSING   = 10010;
   public static final int RC_REQUEST_TIMEOUT       = 10011;
   public static final int RC_SERVERCONTROL_MISSING = 10014;

   /** Opcodes that change the agent's state: config-space write, acknowledge, beep. */
   private static final Set<Integer> WRITE_OPCODES = Set.of(57346, 8769, 4177);

   private static final String CONNECTIVITY_TEST = "<CMDS/>";

   /** Transfers run here, so the waiting queue thread can be released at once by cancel(). */
   private static final ExecutorService TRANSFERS = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "ScciClient transfer");
      t.setDaemon(true);
      return t;
   });

   private URL serverUrl;
   private String user, password, domain;
   private String securityToken, securityHostname;
   private String applicationId;
   private int connectTimeoutMs = 5000;
   private int requestTimeoutMs = 5000;
   private boolean persistentConnection = true;
   private boolean attached;
   private HttpURLConnection openConnection;

   private boolean cachingEnabled, cacheByDefault;
   private final Set<Long> cacheIncludes = new HashSet<Long>();
   private final Set<Long> cacheExcludes = new HashSet<Long>();
   /** Request XML without STATUS, to the agent's reply XML. */
   private final Map<String, String> replyCache = new HashMap<String, String>();

   private volatile Transfer currentTransfer;

   private int lastFaultCode;
   private String lastErrorMsg = "";
   private LinkedHashMap<String, Object> lastErrorDetails = new LinkedHashMap<String, Object>();

   // ------------------------------------------------------------------ settings

   /**
    * @param url "http://host" or "https://host", with or without port and trailing slash; without
    *            a port, 3172 is used for http and 3173 for https
    */
   public void setServerName(String url) throws MalformedURLException
   {
      URL u = new URL(url);
      String protocol = u.getProtocol().toLowerCase();
      if (!protocol.equals("http") && !protocol.equals("https"))
         throw new MalformedURLException("unsupported protocol: " + url);
      int port = u.getPort() != -1 ? u.getPort() : (protocol.equals("https") ? DEFAULT_HTTPS_PORT : DEFAULT_HTTP_PORT);
      String file = u.getFile().isEmpty() ? "/" : u.getFile();
      URL next = new URL(protocol, u.getHost(), port, file);
      if (!next.equals(serverUrl))
         closeConnection();
      serverUrl = next;
   }

   public String getServerName()
   {
      return serverUrl == null ? "" : serverUrl.toString();
   }

   /** Takes effect with the next request, also while attached. */
   public void setLoginData(String user, String password, String domain)
   {
      this.user = user;
      this.password = password;
      this.domain = domain;
   }

   /** CAS service ticket for token authentication; null clears it. */
   public void setSecurityToken(String token)
   {
      securityToken = token;
   }

   /** The host the token belongs to, sent instead of the host in the server name; null clears it. */
   public void setSecurityHostname(String host)
   {
      securityHostname = host;
   }

   public void setApplicationId(String applicationId)
   {
      this.applicationId = applicationId;
   }

   public void setConnectTimeout(int seconds)
   {
      connectTimeoutMs = Math.max(1, seconds) * 1000;
   }

   /** Bounds one POST, that is one batch, from its start to the end of the reply. */
   public void setRequestTimeout(int seconds)
   {
      requestTimeoutMs = Math.max(1, seconds) * 1000;
   }

   /** true keeps the connection open from Attach until Detach. */
   public void setPersistentConnection(boolean persistent)
   {
      persistentConnection = persistent;
   }

   /**
    * @param enabled        caching on or off; off empties the cache
    * @param cacheByDefault true: cache every read but the excluded ones; false: only the included ones
    */
   public void setCachingEnabled(boolean enabled, boolean cacheByDefault)
   {
      cachingEnabled = enabled;
      this.cacheByDefault = cacheByDefault;
      replyCache.clear();
   }

   /** opCodeExt 0 means the opcode with any extension. */
   public void addCacheInclude(int opCode, int opCodeExt)
   {
      cacheIncludes.add(cacheKey(opCode, opCodeExt));
   }

   /** opCodeExt 0 means the opcode with any extension. */
   public void addCacheExclude(int opCode, int opCodeExt)
   {
      cacheExcludes.add(cacheKey(opCode, opCodeExt));
   }

   // ------------------------------------------------------------------ errors

   public int getLastFaultDataErrorCode()
   {
      return lastFaultCode;
   }

   public String getLastErrorMsg()
   {
      return lastErrorMsg;
   }

   /** A fresh copy each time; never null. */
   public LinkedHashMap<String, Object> getLastErrorDetails()
   {
      return new LinkedHashMap<String, Object>(lastErrorDetails);
   }

   public static String getReturnCodeErrorMessage(int rc)
   {
      switch (rc)
      {
         case RC_SUCCESS:               return "Success";
         case RC_INTERNAL_ERROR:        return "Internal error";
         case RC_LOGIN_FAILED:          return "Login required";
         case RC_TIMEOUT:               return "Timeout";
         case RC_CONNECT_FAILED:        return "No connection";
         case RC_BAD_REPLY:             return "Invalid reply";
         case RC_CANCELLED:             return "Cancelled";
         case RC_CERTIFICATE_MISSING:   return "Certificate missing";
         case RC_REQUEST_TIMEOUT:       return "Request timeout";
         case RC_SERVERCONTROL_MISSING: return "Server control missing";
         default:                       return "Unknown error " + rc;
      }
   }

   public static String getReturnCodeDetails(int rc)
   {
      switch (rc)
      {
         case RC_SUCCESS:
            return "The request was carried out.";
         case RC_INTERNAL_ERROR:
            return "The request failed because of an internal error of the System Monitor.";
         case RC_LOGIN_FAILED:
            return "The agent on the monitored server refused the request:\nthe login data is missing or wrong.";
         case RC_TIMEOUT:
            return "The agent on the monitored server did not answer in time. It may still be starting.";
         case RC_CONNECT_FAILED:
            return "No connection could be made to the agent on the monitored server.\nCheck that the agent is running,"
                + " that the server name and port are right (3172 for http, 3173 for https),\nand for https that its"
                + " certificate is trusted.";
         case RC_BAD_REPLY:
            return "The connection to the agent was lost, or its reply could not be read.";
         case RC_CANCELLED:
            return "The request was cancelled.";
         case RC_CERTIFICATE_MISSING:
            return "The agent on the monitored server has no certificate to check the single sign-on token;\nlog in with user name and password.";
         case RC_REQUEST_TIMEOUT:
            return "A request to the agent on the monitored server timed out.";
         case RC_SERVERCONTROL_MISSING:
            return "The server control part of the agent is missing or not started yet.";
         default:
            return "The request failed with unknown error " + rc + ".";
      }
   }

   // ------------------------------------------------------------------ exchanges

   /**
    * Sends the connectivity test (an empty batch, no login needed).
    *
    * @return 0 if the agent answered, 48 on a timeout, otherwise the failure code
    */
   public int TestConnectivity(int timeoutSeconds)
   {
      clearError();
      int ms = Math.max(1, timeoutSeconds) * 1000;
      try
      {
         int rc = parseBatch(post(CONNECTIVITY_TEST, false, ms, ms, RC_TIMEOUT), 0).rc;
         if (rc != 0)
            throw new ScciFailure(rc, "the agent answered the connectivity test with " + rc, null);
         return rc;
      }
      catch (ScciFailure f)
      {
         return fail(f);
      }
      finally
      {
         if (!attached)
            closeConnection();
      }
   }

   /**
    * Opens the session: reaches the agent with the connectivity test and keeps the connection open.
    * On false, getLastFaultDataErrorCode() tells why.
    */
   public boolean Attach()
   {
      clearError();
      try
      {
         int rc = parseBatch(post(CONNECTIVITY_TEST, false, connectTimeoutMs, connectTimeoutMs, RC_REQUEST_TIMEOUT), 0).rc;
         if (rc != 0)
            throw new ScciFailure(rc, "the agent answered the attach with " + rc, null);
         attached = true;
         return true;
      }
      catch (ScciFailure f)
      {
         fail(f);
         closeConnection();
         return false;
      }
   }

   /** Closes the connection kept since Attach. */
   public boolean Detach(boolean force)
   {
      attached = false;
      closeConnection();
      return true;
   }

   /**
    * Sends the batch and writes each reply into the caller's own SIP object (header, DATA and
    * STATUS). Replies selected for caching are answered from the cache; a write empties it.
    *
    * @return 0 when the exchange succeeded (each STATUS tells the command's outcome), else the error code
    */
   public int Request(ArrayList<SIP> sips)
   {
      clearError();
      try
      {
         if (sips == null || sips.isEmpty())
            return RC_SUCCESS;
         int n = sips.size();
         String[] keys = new String[n];
         boolean anyWrite = false;
         for (int i = 0; i < n; i++)
         {
            SIP request = sips.get(i);
            boolean cached = isCacheSelected(request);
            anyWrite |= !cached && (WRITE_OPCODES.contains(request.OpCode()) || !request.GetDataType().isEmpty());
            if (cached)
            {
               SIP key = request.clone();
               key.ClearStatus();
               keys[i] = key.GetXmlString();
            }
         }
         if (anyWrite)
            replyCache.clear();

         String[] replies = new String[n];
         ArrayList<Integer> toSend = new ArrayList<Integer>();
         StringBuilder body = new StringBuilder("<CMDS>");
         for (int i = 0; i < n; i++)
         {
            replies[i] = keys[i] == null ? null : replyCache.get(keys[i]);
            if (replies[i] == null)
            {
               toSend.add(i);
               body.append(sips.get(i).GetXmlString());
            }
         }
         body.append("</CMDS>");

         if (!toSend.isEmpty())
         {
            Batch batch = parseBatch(post(body.toString(), true, connectTimeoutMs, requestTimeoutMs, RC_REQUEST_TIMEOUT), toSend.size());
            if (batch.rc != 0)
               throw new ScciFailure(batch.rc, "the agent answered the batch with " + batch.rc, null);
            for (int k = 0; k < toSend.size(); k++)
               replies[toSend.get(k)] = batch.cmds.get(k);
         }

         // Every reply is read before any SIP is touched, so a bad reply leaves the batch unchanged.
         SIP[] parsed = new SIP[n];
         for (int i = 0; i < n; i++)
            parsed[i] = readCmd(replies[i]);
         for (int i = 0; i < n; i++)
         {
            sips.get(i).Set(parsed[i]);
            if (keys[i] != null && parsed[i].Success())
               replyCache.put(keys[i], replies[i]);
         }
         return RC_SUCCESS;
      }
      catch (ScciFailure f)
      {
         return fail(f);
      }
      catch (RuntimeException e)
      {
         return fail(new ScciFailure(RC_INTERNAL_ERROR, "internal error: " + e, e));
      }
      finally
      {
         if (!attached || !persistentConnection)
            closeConnection();
      }
   }

   /** Ends the transfer in progress at once; the waiting call returns RC_CANCELLED. */
   public void cancel()
   {
      Transfer t = currentTransfer;
      if (t != null)
         t.abort();
   }

   // ------------------------------------------------------------------ internals

   private static long cacheKey(int opCode, int opCodeExt)
   {
      return ((long) opCode << 32) | (opCodeExt & 0xFFFFFFFFL);
   }

   private static boolean listed(Set<Long> list, SIP sip)
   {
      return list.contains(cacheKey(sip.OpCode(), sip.OpCodeExt())) || list.contains(cacheKey(sip.OpCode(), 0));
   }

   private boolean isCacheSelected(SIP sip)
   {
      if (!cachingEnabled)
         return false;
      return cacheByDefault ? !listed(cacheExcludes, sip) : listed(cacheIncludes, sip);
   }

   private SIP readCmd(String xml) throws ScciFailure
   {
      try
      {
         return new SIP(xml);
      }
      catch (Exception e)
      {
         throw new ScciFailure(RC_BAD_REPLY, "unreadable reply command: " + xml, e);
      }
   }

   private static final class Batch
   {
      int rc;
      ArrayList<String> cmds = new ArrayList<String>();
   }

   /** Checks the HTTP status and reads {@code <CMDS RC="n">}; with RC 0 it must hold expected CMDs. */
   private Batch parseBatch(Reply reply, int expected) throws ScciFailure
   {
      if (reply.status == HttpURLConnection.HTTP_UNAUTHORIZED)
         throw new ScciFailure(RC_LOGIN_FAILED, "the agent refused the login data (HTTP 401)", null).http(reply.status);
      if (reply.status != HttpURLConnection.HTTP_OK)
         throw new ScciFailure(RC_BAD_REPLY, "the agent answered HTTP " + reply.status, null).http(reply.status);
      Batch batch = new Batch();
      try
      {
         XMLElement cmds = new XMLElement(new Hashtable<Object, Object>(), false, false);
         cmds.parseString(reply.body);
         if (!"CMDS".equals(cmds.getName()))
            throw new ScciFailure(RC_BAD_REPLY, "the reply is not a CMDS element", null);
         batch.rc = Integer.parseInt(cmds.getStringAttribute("RC", "0").trim());
         for (Object child : cmds.getChildren())
         {
            XMLElement cmd = (XMLElement) child;
            if ("CMD".equals(cmd.getName()))
               batch.cmds.add(cmd.toString());
         }
      }
      catch (ScciFailure f)
      {
         throw f;
      }
      catch (RuntimeException e)
      {
         throw new ScciFailure(RC_BAD_REPLY, "unreadable reply: " + e.getMessage(), e);
      }
      if (batch.rc == 0 && batch.cmds.size() != expected)
         throw new ScciFailure(RC_BAD_REPLY, "the reply holds " + batch.cmds.size() + " commands for " + expected + " requests", null);
      return batch;
   }

   private static final class Reply
   {
      final int status;
      final String body;

      Reply(int status, String body)
      {
         this.status = status;
         this.body = body;
      }
   }

   /**
    * One POST on a transfer thread. The calling thread waits at most totalMs, so a timeout or a
    * cancel() releases it at once whatever the transfer is doing.
    *
    * @param timeoutCode the code for a timeout: 48 for the connectivity test, else 10011
    */
   private Reply post(String body, boolean withLogin, int connectMs, int totalMs, int timeoutCode) throws ScciFailure
   {
      if (serverUrl == null)
         throw new ScciFailure(RC_CONNECT_FAILED, "no server name set", null);
      Transfer t = new Transfer(serverUrl, body, headers(withLogin), Math.min(connectMs, totalMs), totalMs, persistentConnection);
      t.future = TRANSFERS.submit(t::run);
      currentTransfer = t;
      try
      {
         Reply reply = t.future.get(totalMs, TimeUnit.MILLISECONDS);
         openConnection = t.conn;
         return reply;
      }
      catch (TimeoutException e)
      {
         t.abort();
         throw new ScciFailure(timeoutCode, "no reply from " + serverUrl + " within " + totalMs + " ms", e);
      }
      catch (CancellationException | InterruptedException e)
      {
         t.abort();
         throw new ScciFailure(RC_CANCELLED, "transfer cancelled", e);
      }
      catch (ExecutionException e)
      {
         boolean cancelled = t.aborted;
         t.abort();
         if (cancelled)
            throw new ScciFailure(RC_CANCELLED, "transfer cancelled", e.getCause());
         throw failureOf(e.getCause(), t.connected, timeoutCode);
      }
      finally
      {
         currentTransfer = null;
      }
   }

   private ScciFailure failureOf(Throwable e, boolean connected, int timeoutCode)
   {
      if (e instanceof SocketTimeoutException)
         return new ScciFailure(connected || timeoutCode == RC_TIMEOUT ? timeoutCode : RC_CONNECT_FAILED,
                           (connected ? "no reply from " : "cannot connect in time to ") + serverUrl, e);
      if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof NoRouteToHostException)
         return new ScciFailure(RC_CONNECT_FAILED, "cannot connect to " + serverUrl + ": " + e, e);
      if (e instanceof SSLException && !connected)
         return new ScciFailure(RC_CONNECT_FAILED, "no secure connection to " + serverUrl + " (is its certificate trusted?): " + e, e);
      if (e instanceof IOException)
         return new ScciFailure(RC_BAD_REPLY, "transfer with " + serverUrl + " failed: " + e, e);
      return new ScciFailure(RC_INTERNAL_ERROR, "internal error: " + e, e);
   }

   private Map<String, String> headers(boolean withLogin)
   {
      Map<String, String> h = new LinkedHashMap<String, String>();
      h.put("Content-Type", "text/xml; charset=UTF-8");
      if (applicationId != null)
         h.put("X-SCCI-Application", applicationId);
      if (withLogin)
      {
         if (user != null && !user.isEmpty())
         {
            String name = (domain != null && !domain.isEmpty()) ? domain + "\\" + user : user;
            String pair = name + ":" + (password == null ? "" : password);
            h.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
         }
         if (securityToken != null)
         {
            h.put("X-SCCI-Token", securityToken);
            h.put("X-SCCI-Token-Host", securityHostname != null ? securityHostname : serverUrl.getHost());
         }
      }
      return h;
   }

   private void closeConnection()
   {
      if (openConnection != null)
      {
         openConnection.disconnect();
         openConnection = null;
      }
   }

   private void clearError()
   {
      lastErrorMsg = "";
      lastErrorDetails = new LinkedHashMap<String, Object>();
   }

   private int fail(ScciFailure f)
   {
      lastFaultCode = f.code;
      lastErrorMsg = f.getMessage();
      lastErrorDetails = new LinkedHashMap<String, Object>();
      lastErrorDetails.put("ReturnCode", f.code);
      lastErrorDetails.put("Error", getReturnCodeErrorMessage(f.code));
      lastErrorDetails.put("Message", f.getMessage());
      lastErrorDetails.put("Server", getServerName());
      if (f.httpStatus != 0)
         lastErrorDetails.put("HttpStatus", f.httpStatus);
      if (f.getCause() != null)
         lastErrorDetails.put("Exception", f.getCause().toString());
      SVTrace.print(3, "ScciClient", "rc=" + f.code + ": " + f.getMessage());
      return f.code;
   }

   private static final class ScciFailure extends Exception
   {
      private static final long serialVersionUID = 1L;
      final int code;
      int httpStatus;

      ScciFailure(int code, String message, Throwable cause)
      {
         super(message, cause);
         this.code = code;
      }

      ScciFailure http(int status)
      {
         httpStatus = status;
         return this;
      }
   }

   /** One POST, run on a transfer thread. abort() may come from any thread. */
   private static final class Transfer
   {
      final URL url;
      final String body;
      final Map<String, String> headers;
      final int connectMs, readMs;
      final boolean keepAlive;
      volatile Future<Reply> future;
      volatile HttpURLConnection conn;
      volatile boolean connected, aborted;

      Transfer(URL url, String body, Map<String, String> headers, int connectMs, int readMs, boolean keepAlive)
      {
         this.url = url;
         this.body = body;
         this.headers = headers;
         this.connectMs = connectMs;
         this.readMs = readMs;
         this.keepAlive = keepAlive;
      }

      Reply run() throws IOException
      {
         HttpURLConnection c = (HttpURLConnection) url.openConnection();
         conn = c;
         if (aborted)
            throw new InterruptedIOException("cancelled");
         c.setRequestMethod("POST");
         c.setDoOutput(true);
         c.setUseCaches(false);
         c.setInstanceFollowRedirects(false);
         c.setConnectTimeout(connectMs);
         c.setReadTimeout(readMs);
         for (Map.Entry<String, String> h : headers.entrySet())
            c.setRequestProperty(h.getKey(), h.getValue());
         if (!keepAlive)
            c.setRequestProperty("Connection", "close");
         c.connect();
         connected = true;
         try (OutputStream out = c.getOutputStream())
         {
            out.write(body.getBytes(StandardCharsets.UTF_8));
         }
         int status = c.getResponseCode();
         InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
         // Read to the end but left open: the connection goes back to the keep-alive cache, and
         // disconnect() can still close it there.
         byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
         return new Reply(status, new String(bytes, StandardCharsets.UTF_8));
      }

      void abort()
      {
         aborted = true;
         Future<Reply> f = future;
         if (f != null)
            f.cancel(true);
         HttpURLConnection c = conn;
         if (c != null)
            c.disconnect();
      }
   }
}
