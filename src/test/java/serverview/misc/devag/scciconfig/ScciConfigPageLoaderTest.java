/*
 * Drives ScciConfigPageLoader against a local ScciAgent over HTTP and over HTTPS. Each test starts
 * a loader on the shared client and attaches a Listener that writes progress and login prompts
 * into the shared log. The test then compares that log with the expected sequence of events.
 * RecordingPage logs its requests, replies and final results and hands back follow-up requests
 * once, while TestConfigPage instances built by page carry values through export, import and save.
 * The Listener's semaphore is released on JobFinished, and tests wait on it before checking a
 * queued job's outcome.
 */
package serverview.misc.devag.scciconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agent.ScciAgent;
import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.ScciClientSingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serverview.misc.devag.scciconfig.ScciConfigPageLoader.DataManagerError;
import serverview.misc.devag.scciconfig.ScciConfigPageLoader.JobData;
import serverview.misc.devag.scciconfig.ScciConfigPageLoader.JobProgress;

/** The loader against the agent stand-in: export and import, login loop, page order, follow-up requests, cancel. */
public class ScciConfigPageLoaderTest
{
    private static ScciAgent agent;
    private static int httpPort, httpsPort;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Synchronized because the listener and the pages append from the loader's thread while the
     * test thread reads the list.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private ScciConfigPageLoader loader;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        // Relative paths, here and for the machine data, so the tests must run from the project
        // root.
        File keystore = new File("src/test/resources/agent-test.p12");
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        agent = new ScciAgent(new File("stubs/agent/machine.xml"));
        httpPort = agent.startHttp(0);
        httpsPort = agent.startHttps(0, keystore, "changeit", "admin", "secret");
    }

    @AfterClass
    public static void stopAgent()
    {
        agent.stop();
    }

    /** A loader on the agent's HTTP or HTTPS side whose listener answers login requests from the list. */
    private Listener startLoader(boolean https, String... passwords)
    {
        loader = new ScciConfigPageLoader("test");
        // Started first: after a loader's terminate() the shared client queue takes settings only
        // once started again. Loaders are left running, so later tests find the queue started.
        loader.start();
        // setTargetServer takes only a host and an HTTPS flag, so the agent's random port is set
        // on the singleton right after, replacing the target the loader chose.
        loader.setTargetServer("localhost", https);
        ScciClientSingleton.getInstance().setTargetServer((https ? "https://localhost:" + httpsPort : "http://localhost:" + httpPort));
        // Empty login data: on HTTPS the agent refuses the first request, and the loader prompts
        // the listener, which logs "login" with an empty user and password.
        ScciClientSingleton.getInstance().setLoginData("", "", "");
        Listener listener = new Listener(passwords);
        loader.addDataTransferListener(listener);
        return listener;
    }

    private void load(Listener listener, ScciConfigPage... pages) throws InterruptedException
    {
        // loadPageData must accept the job. The listener's semaphore then waits up to 60 seconds
        // for JobFinished.
        assertTrue(loader.loadPageData(pages(pages), 0));
        assertTrue("job finished", listener.finished.tryAcquire(60, TimeUnit.SECONDS));
    }

    @Test
    public void loadRunsPagesInOrderAndFollowUpRequests() throws Exception
    {
        Listener listener = startLoader(false);
        // A reads the overall status, and on its reply the number of subsystems; B the alert flag
        // and a value the agent has no entry for
        RecordingPage a = new RecordingPage("A", sips(new SIP(0x230F)), sips(new SIP(0x2300)));
        RecordingPage b = new RecordingPage("B", sips(new SIP(0x2240), new SIP(57345, 0x7777, 1)), null);
        load(listener, a, b);
        // Pages are handled one after another, each in its own transfer numbered from 0. A's
        // follow-up reply comes in a second putInputReplyData call that still passes true.
        // onLoadPageFinished gets all of A's replies together. B's unknown entry shows as 57345!6,
        // status 6 without data, yet B's transfer still ends with rc 0.
        assertEquals(Arrays.asList("transfer 0",
                                   "A requests", "A replies [8975=2] true", "A replies [8960=4] true", "A finished [8975=2, 8960=4]",
                                   "done 0 rc 0",
                                   "transfer 1",
                                   "B requests", "B replies [8768=1, 57345!6] true", "B finished [8768=1, 57345!6]",
                                   "done 1 rc 0",
                                   "loaded true"), log);
    }

    @Test
    public void exportAndImportCarryPageDataThroughBothDocuments() throws Exception
    {
        Listener listener = startLoader(false);
        // The name holds <, > and &, so both document kinds must escape these characters to read
        // the text back unchanged.
        TestConfigPage source = page(true, 2, "Night <run> & co", "42");

        // synchronous, through ScciConfigDocNanoImpl
        StringBuilder doc = new StringBuilder();
        assertTrue(loader.exportPageData(pages(source), doc, false, true, false));
        TestConfigPage target = page(false, 0, "", "10");
        assertTrue(loader.importPageData(pages(target), doc.toString(), false));
        // values joins all four fields into one string, so one comparison covers every field.
        assertEquals(values(source), values(target));

        // queued, through ScciConfigDocDomImpl and a file
        File file = tmp.newFile("pages.xml");
        assertTrue(loader.exportPageData(pages(source), file, false, true, true));
        assertTrue(listener.finished.tryAcquire(60, TimeUnit.SECONDS));
        target = page(false, 0, "", "10");
        assertTrue(loader.importPageData(pages(target), file, true));
        assertTrue(listener.finished.tryAcquire(60, TimeUnit.SECONDS));
        assertEquals(values(source), values(target));
        // Only the queued runs reach the listener. The synchronous export and import add nothing
        // to the log.
        assertEquals(Arrays.asList("transfer 0", "done 0 rc 0", "saved true", "transfer 0", "done 0 rc 0", "loaded true"), log);
    }

    @Test
    public void exportKeepsOrOverwritesTheValuesOfAnEarlierPage() throws Exception
    {
        startLoader(false);
        TestConfigPage first = page(true, 1, "first", "11");
        TestConfigPage second = page(false, 2, "second", "22");
        for (boolean overwrite : new boolean[] {false, true})
        {
            StringBuilder doc = new StringBuilder();
            // Both pages are TestConfigPage instances and write the same entries. The overwrite
            // flag decides whether the second page's values replace the first's in the document.
            loader.exportPageData(pages(first, second), doc, false, overwrite, false);
            TestConfigPage target = page(false, 0, "", "10");
            loader.importPageData(pages(target), doc.toString(), false);
            // Without overwrite the document keeps the first page's values, and with overwrite it
            // holds the second's.
            assertEquals(values(overwrite ? second : first), values(target));
        }
    }

    @Test
    public void saveAfterImportStoresAllValuesOfEveryPage() throws Exception
    {
        Listener listener = startLoader(false);
        StringBuilder doc = new StringBuilder();
        // Exported from a page at its start values, so the import below leaves the fields as they
        // were.
        loader.exportPageData(pages(page(false, 0, "", "10")), doc, false, true, false);
        // the imported values equal the pages' start values, so none counts as modified
        TestConfigPage first = page(false, 0, "", "10");
        TestConfigPage second = page(false, 0, "", "10");
        assertTrue(loader.importPageData(pages(first, second), doc.toString(), true));
        assertTrue(listener.finished.tryAcquire(60, TimeUnit.SECONDS));
        assertTrue(loader.savePageData(pages(first, second), 0));
        assertTrue(listener.finished.tryAcquire(60, TimeUnit.SECONDS));
        // Each page stored six SIPs after the import, although no field was edited.
        assertEquals(6, first.LastSaved.size());
        assertEquals(6, second.LastSaved.size());
    }

    @Test
    public void loginAsksListenerAndRetriesWithTheAnswer() throws Exception
    {
        // The first prompt shows empty login data and is answered with a wrong password. The
        // second prompt shows that attempt and gets the right one, so the save ends with rc 0.
        Listener listener = startLoader(true, "wrong", "secret");
        TestConfigPage page = page(false, 0, "", "10");
        page.EnabledCheckBox.setSelected(true);
        page.NameField.setText("Night run");
        assertTrue(loader.savePageData(page, 0));
        assertTrue(listener.finished.tryAcquire(60, TimeUnit.SECONDS));

        // the reload goes with the accepted login data
        TestConfigPage reloaded = page(false, 0, "", "10");
        // The reload logs no login prompt, so the loader kept the login data that were accepted.
        load(listener, reloaded);
        assertEquals("Night run", reloaded.NameField.getText());
        assertEquals(Arrays.asList("transfer 0", "login  ", "login admin wrong", "done 0 rc 0", "saved true",
                                   "transfer 0", "done 0 rc 0", "loaded true"), log);
    }

    @Test
    public void loginGivesUpAfterThreeRefusalsOrAnAbortAndStopsTheJob() throws Exception
    {
        Listener listener = startLoader(true, "wrong", "bad", "worse");
        // Three prompts are answered, after which the job ends with rc 41 and A is finished with
        // no replies.
        load(listener, new RecordingPage("A", sips(new SIP(0x230F)), null), new RecordingPage("B", sips(new SIP(0x2300)), null));
        // no more pages after code 41
        assertEquals(Arrays.asList("transfer 0", "A requests", "login  ", "login admin wrong", "login admin bad",
                                   "A finished []", "done 0 rc 41", "loaded false"), log);

        // with no more answers the user aborts the login at once
        log.clear();
        load(listener, new RecordingPage("A", sips(new SIP(0x230F)), null));
        // The prompt shows the last login data tried. With no answers left, the listener returns
        // false and the job ends with rc 41 at once.
        assertEquals(Arrays.asList("transfer 0", "A requests", "login admin worse", "A finished []", "done 0 rc 41", "loaded false"), log);
    }

    @Test
    public void cancelStopsTheJobAfterTheCurrentPage() throws Exception
    {
        Listener listener = startLoader(false);
        RecordingPage a = new RecordingPage("A", sips(new SIP(0x230F)), null)
        {
            @Override
            public Vector<SIP> putInputReplyData(Vector<SIP> replySips, boolean initial)
            {
                // cancel is called from within A's reply handling. A still gets its finish call
                // and the load reports success, but B is never started.
                loader.cancel();
                return super.putInputReplyData(replySips, initial);
            }
        };
        load(listener, a, new RecordingPage("B", sips(new SIP(0x2300)), null));
        assertEquals(Arrays.asList("transfer 0", "A requests", "A replies [8975=2] true", "A finished [8975=2]",
                                   "done 0 rc 0", "loaded true"), log);
        assertTrue(loader.isCancelled());
    }

    static Vector<ScciConfigPage> pages(ScciConfigPage... pages)
    {
        return new Vector<ScciConfigPage>(Arrays.asList(pages));
    }

    /** A TestConfigPage showing the given values */
    static TestConfigPage page(boolean enabled, int mode, String name, String interval) throws Exception
    {
        TestConfigPage page = new TestConfigPage();
        page.initComponentDependencies(null);
        page.EnabledCheckBox.setSelected(enabled);
        page.ModeComboBox.setSelectedIndex(mode);
        page.NameField.setText(name);
        page.IntervalField.setText(interval);
        return page;
    }

    static String values(TestConfigPage page)
    {
        return page.EnabledCheckBox.isSelected() + " " + page.ModeComboBox.getSelectedIndex() + " "
               + page.NameField.getText() + " " + page.IntervalField.getText();
    }

    static Vector<SIP> sips(SIP... sips)
    {
        return new Vector<SIP>(Arrays.asList(sips));
    }

    static String describe(List<SIP> sips)
    {
        List<String> out = new ArrayList<String>();
        for (SIP sip : sips)
        {
            // A SIP with data shows as opcode=value and one without as opcode!status, both in
            // decimal.
            out.add(sip.OpCode() + (sip.HasData() ? "=" + sip.DataValue() : "!" + sip.Status()));
        }
        return out.toString();
    }

    /** Records the listener calls; login requests answer user "admin" with the next password. */
    private class Listener implements ScciConfigPageLoaderListener
    {
        /**
         * Released once per JobFinished. Each queued job in a test takes exactly one permit, so
         * the waits stay matched to their jobs.
         */
        final Semaphore finished = new Semaphore(0);
        private final List<String> passwords;

        Listener(String... passwords)
        {
            // Copied into an ArrayList so that remove(0) works; the fixed-size list from
            // Arrays.asList does not support removal.
            this.passwords = new ArrayList<String>(Arrays.asList(passwords));
        }

        @Override
        public void OnDataLoadingFinished(boolean success)
        {
            log.add("loaded " + success);
        }

        @Override
        public void OnDataSavingFinished(boolean success)
        {
            log.add("saved " + success);
        }

        @Override
        public void OnDataMangagerJobProgress(JobData jobData, JobProgress type, int current, int min, int max,
                                              DataManagerError error, int specificErrorCode, String specificErrorString)
        {
            // current is the transfer index. Only the start and end of a transfer and JobFinished
            // are used, and other progress types are ignored.
            if (type == JobProgress.JobDataTransferStarted)
                log.add("transfer " + current);
            else if (type == JobProgress.JobDataTransferFinished)
                log.add("done " + current + " rc " + specificErrorCode);
            else if (type == JobProgress.JobFinished)
                finished.release();
        }

        @Override
        public boolean OnDataManagerLoginRequest(StringBuilder user, StringBuilder password, StringBuilder domain)
        {
            log.add("login " + user + " " + password);
            // Returning false refuses the prompt, which the loader treats as an aborted login.
            if (passwords.isEmpty())
                return false;
            // The builders are filled in place, and the loader reads the answer from them. The
            // next prompt therefore logs the previous answer.
            user.replace(0, user.length(), "admin");
            password.replace(0, password.length(), passwords.remove(0));
            return true;
        }
    }

    /** A page that asks for fixed requests, once for follow-up ones, and records what it is given. */
    class RecordingPage implements ScciConfigPage
    {
        private final String name;
        private final Vector<SIP> requests;
        private Vector<SIP> followUp;

        RecordingPage(String name, Vector<SIP> requests, Vector<SIP> followUp)
        {
            this.name = name;
            this.requests = requests;
            this.followUp = followUp;
        }

        public String getPageTitle()                  { return name; }
        public String getPageName()                   { return name; }
        public void OnPageChanging(boolean showPage)  { }
        public void OnPageChanged(boolean showPage)   { }
        public void onSavePageFinished(Vector<SIP> r) { log.add(name + " saved " + describe(r)); }
        public boolean handleStorageResults(Vector<SIP> r) { return true; }
        /**
         * Saving stores the same SIPs that the page requests for loading.
         */
        public Vector<SIP> getModifiedStoreData(boolean modifiedOnly) { return requests; }

        public Vector<SIP> getInputRequestData()
        {
            log.add(name + " requests");
            return requests;
        }

        public Vector<SIP> putInputReplyData(Vector<SIP> replySips, boolean initial)
        {
            log.add(name + " replies " + describe(replySips) + " " + initial);
            // followUp is cleared after the first reply, so only the first call hands back more
            // requests, and any later reply ends the page's requests.
            Vector<SIP> next = followUp;
            followUp = null;
            return next;
        }

        public void onLoadPageFinished(Vector<SIP> all)
        {
            log.add(name + " finished " + describe(all));
        }
    }
}
