/*
 * Stand-in for the monitored server's agent, which cannot be had here. It answers the System
 * Monitor's SCCI requests (the wire exchange of ScciClient) over HTTP and HTTPS on the loopback
 * address, from a data file that describes one machine in SIP form (stubs/agent/machine.xml).
 */
package agent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.raltarel.serverview.util.SIP;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import nanoxml.XMLElement;

/**
 * The data file holds {@code <CMD>} reply entries keyed by OC, OE, OI and CA (hex, absent = 0) and,
 * for a request that carries a selector, by the request's DATA in hex bytes (attribute SEL). An
 * entry's DATA (and STATUS, default 0) is the reply. The file is read again when it changes.
 * <p>
 * Writes: 57346 stores its DATA under (OE, OI, CA), answers with it, and 57345 reads return it; 8769 clears the
 * alert-pending flag 8768 until the file changes; 4177 (beep) only answers success. Writes are
 * logged. A request with no entry answers STATUS 6.
 */
public class ScciAgent
{
   static final int CONFIG_READ = 57345, CONFIG_WRITE = 57346, ALERT_PENDING = 8768, ACKNOWLEDGE = 8769, BEEP = 4177;
   static final int STATUS_FAILED = 6;

   private final File dataFile;
   private long loadedStamp = -1;
   private Map<String, XMLElement> entries = new HashMap<String, XMLElement>();
   private final Map<String, XMLElement> configSpace = new HashMap<String, XMLElement>();
   private boolean acknowledged;
   private boolean verbose;
   private HttpServer http;
   private HttpsServer https;
   private String user, password;
   private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "ScciAgent");
      t.setDaemon(true);
      return t;
   });

   public ScciAgent(File dataFile) throws IOException
   {
      this.dataFile = dataFile;
      reloadIfChanged();
   }

   public void setVerbose(boolean verbose)
   {
      this.verbose = verbose;
   }

   /** @param port 0 for a free port; @return the bound port */
   public int startHttp(int port) throws IOException
   {
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      http.createContext("/", ex -> handle(ex, false));
      http.setExecutor(pool);
      http.start();
      log("HTTP on " + http.getAddress());
      return http.getAddress().getPort();
   }

   /** This side requires HTTP Basic credentials for every batch but the connectivity test. */
   public int startHttps(int port, File keystore, String storePassword, String user, String password) throws Exception
   {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(keystore))
      {
         ks.load(in, storePassword.toCharArray());
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, storePassword.toCharArray());
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(kmf.getKeyManagers(), null, null);
      this.user = user;
      this.password = password;
      https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(ssl));
      https.createContext("/", ex -> handle(ex, true));
      https.setExecutor(pool);
      https.start();
      log("HTTPS on " + https.getAddress() + ", user " + user);
      return https.getAddress().getPort();
   }

   public void stop()
   {
      if (http != null)
         http.stop(0);
      if (https != null)
         https.stop(0);
      pool.shutdownNow();
   }

   private void handle(HttpExchange ex, boolean secure) throws IOException
   {
      try
      {
         if (!"POST".equals(ex.getRequestMethod()))
         {
            reply(ex, 405, "");
            return;
         }
         XMLElement cmds = new XMLElement(new Hashtable<Object, Object>(), false, false);
         try
         {
            cmds.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
         }
         catch (RuntimeException e)
         {
            cmds.setName("");
         }
         if (!"CMDS".equals(cmds.getName()))
         {
            reply(ex, 400, "");
            return;
         }
         if (cmds.countChildren() == 0)
         {
            reply(ex, 200, "<CMDS RC=\"0\"/>");      // connectivity test: no login needed
            return;
         }
         if (secure && ex.getRequestHeaders().getFirst("X-SCCI-Token") != null)
         {
            reply(ex, 200, "<CMDS RC=\"10010\"/>");  // no certificate here to check a token with
            return;
         }
         if (secure && !loginOk(ex.getRequestHeaders().getFirst("Authorization")))
         {
            log("login refused");
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"SCCI agent\"");
            reply(ex, 401, "");
            return;
         }
         StringBuilder out = new StringBuilder("<CMDS RC=\"0\">");
         synchronized (this)
         {
            reloadIfChanged();
            for (Object child : cmds.getChildren())
               out.append(answer((XMLElement) child));
         }
         reply(ex, 200, out.append("</CMDS>").toString());
      }
      catch (Exception e)
      {
         log("## " + e);
         reply(ex, 500, "");
      }
   }

   private boolean loginOk(String auth)
   {
      if (auth == null || !auth.startsWith("Basic "))
         return false;
      String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
      return pair.equals(user + ":" + password);
   }

   private static void reply(HttpExchange ex, int status, String body) throws IOException
   {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
      ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = ex.getResponseBody())
      {
         out.write(bytes);
      }
   }

   /** The reply CMD: the request's header with the entry's DATA and STATUS. */
   private String answer(XMLElement request) throws Exception
   {
      SIP req = new SIP(request.toString());
      int oc = req.OpCode();
      String where = " OE=" + req.OpCodeExt() + " OI=" + req.ObjectId() + " CA=" + req.CabinetNr();
      XMLElement data = null;
      int status = 0;
      XMLElement requestData = child(request, "DATA");
      if (oc == CONFIG_WRITE && requestData != null)
      {
         configSpace.put(configKey(req), requestData);
         data = requestData;
         log("config write" + where + ": " + describe(req));
      }
      else if (oc == ACKNOWLEDGE)
      {
         acknowledged = true;
         log("alert acknowledged");
      }
      else if (oc == BEEP)
      {
         log("beep, tone data of " + req.Length() + " bytes");
      }
      else if (oc == CONFIG_READ && configSpace.containsKey(configKey(req)))
      {
         data = configSpace.get(configKey(req));
      }
      else if (oc == ALERT_PENDING && acknowledged)
      {
         data = element("DATA", "0");
         data.setAttribute("Type", "xsd::unsignedByte");
      }
      else
      {
         XMLElement entry = entries.get(key(oc, req.OpCodeExt(), req.ObjectId(), req.CabinetNr(), requestData == null ? "" : hex(req.DataStream())));
         if (entry == null)
         {
            status = STATUS_FAILED;
            log("no entry for " + oc + where + (requestData == null ? "" : " DATA " + hex(req.DataStream())));
         }
         else
         {
            data = child(entry, "DATA");
            XMLElement st = child(entry, "STATUS");
            status = st == null ? 0 : Integer.parseInt(st.getContent().trim(), 16);
            if (verbose)
               log("read " + oc + where);
         }
      }
      XMLElement reply = element("CMD", null);
      for (Enumeration<?> names = request.enumerateAttributeNames(); names.hasMoreElements(); )
      {
         String name = (String) names.nextElement();
         reply.setAttribute(name, request.getAttribute(name));
      }
      if (data != null)
         reply.addChild(data);
      reply.addChild(element("STATUS", Integer.toHexString(status)));
      return reply.toString();
   }

   private synchronized void reloadIfChanged() throws IOException
   {
      long stamp = dataFile.lastModified() ^ (dataFile.length() << 40);
      if (stamp == loadedStamp)
         return;
      XMLElement machine = new XMLElement(new Hashtable<Object, Object>(), false, false);
      Map<String, XMLElement> read = new HashMap<String, XMLElement>();
      try
      {
         machine.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
         for (Object o : machine.getChildren())
         {
            XMLElement e = (XMLElement) o;
            SIP sip = new SIP(e.toString());
            read.put(key(sip.OpCode(), sip.OpCodeExt(), sip.ObjectId(), sip.CabinetNr(), e.getStringAttribute("SEL", "").toUpperCase()), e);
         }
      }
      catch (Exception e)
      {
         if (loadedStamp == -1)
            throw new IOException("cannot read " + dataFile + ": " + e.getMessage(), e);
         log("## cannot read " + dataFile + ", keeping the machine as it was: " + e.getMessage());
         return;
      }
      entries = read;
      acknowledged = false;
      loadedStamp = stamp;
      log("machine read from " + dataFile + ": " + read.size() + " entries");
   }

   private static String key(int oc, int oe, int oi, int ca, String selector)
   {
      return oc + "/" + oe + "/" + oi + "/" + ca + "/" + selector;
   }

   private static String configKey(SIP sip)
   {
      return sip.OpCodeExt() + "/" + sip.ObjectId() + "/" + sip.CabinetNr();
   }

   private static XMLElement child(XMLElement parent, String name)
   {
      for (Object o : parent.getChildren())
         if (name.equals(((XMLElement) o).getName()))
            return (XMLElement) o;
      return null;
   }

   private static XMLElement element(String name, String content)
   {
      XMLElement e = new XMLElement(new Hashtable<Object, Object>(), false, false);
      e.setName(name);
      if (content != null)
         e.setContent(content);
      return e;
   }

   private static String hex(byte[] bytes)
   {
      StringBuilder s = new StringBuilder();
      for (byte b : bytes)
         s.append(String.format("%02X", b));
      return s.toString();
   }

   private static String describe(SIP sip)
   {
      String type = sip.GetDataType();
      if (type.endsWith("hexBinary"))
      {
         String text = sip.DataString();
         return text.codePoints().allMatch(c -> c >= 0x20 && c != 0x7F) ? "\"" + text + "\"" : "hex " + hex(sip.DataStream());
      }
      return type.endsWith("string") || type.endsWith("base64Binary") ? "\"" + sip.DataString() + "\"" : String.valueOf(sip.LongDataValue());
   }

   private static void log(String msg)
   {
      System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " agent: " + msg);
   }

   /**
    * Options: --data FILE (stubs/agent/machine.xml), --http-port N (3172, "off" for none),
    * --https-port N (3173), --keystore FILE (HTTPS only with one), --storepass PASS, --user NAME,
    * --password PASS (both required by the HTTPS side), --verbose (log reads too).
    */
   public static void main(String[] args) throws Exception
   {
      Map<String, String> opt = new HashMap<String, String>();
      for (int i = 0; i < args.length; i++)
      {
         if (args[i].equals("--verbose"))
            opt.put("verbose", "");
         else if (args[i].startsWith("--") && i + 1 < args.length)
            opt.put(args[i].substring(2), args[++i]);
         else
         {
            System.err.println("usage: agent.ScciAgent [--data FILE] [--http-port N|off] [--https-port N --keystore FILE.p12"
                               + " --storepass PASS --user NAME --password PASS] [--verbose]");
            System.exit(2);
         }
      }
      ScciAgent agent = new ScciAgent(new File(opt.getOrDefault("data", "stubs/agent/machine.xml")));
      agent.setVerbose(opt.containsKey("verbose"));
      String httpPort = opt.getOrDefault("http-port", "3172");
      if (!httpPort.equals("off"))
         agent.startHttp(Integer.parseInt(httpPort));
      if (opt.containsKey("keystore"))
      {
         if (!opt.containsKey("user") || !opt.containsKey("password"))
         {
            System.err.println("the HTTPS side needs --user and --password");
            System.exit(2);
         }
         agent.startHttps(Integer.parseInt(opt.getOrDefault("https-port", "3173")), new File(opt.get("keystore")),
                          opt.getOrDefault("storepass", "changeit"), opt.get("user"), opt.get("password"));
      }
   }
}
