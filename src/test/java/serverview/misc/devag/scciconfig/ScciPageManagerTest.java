/*
 * Drives the page manager singleton through adding, showing, removing and clearing pages, while a
 * listener and the pages themselves write each callback into one log. Each entry also records
 * whether the page is visible at that moment, so the final comparisons pin both the call order and
 * the point where visibility flips. A null page added under a name gets no listener call and can't
 * be found by that name.
 */
package serverview.misc.devag.scciconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The page list: added pages stay hidden, and a page change runs the listener and page calls in order. */
public class ScciPageManagerTest
{
    /**
     * The anonymous listener and the Page class both append to this list, in call order.
     */
    private final List<String> log = new ArrayList<String>();

    @Test
    public void showsPagesByNameWithListenerAndPageCallsInOrder()
    {
        ScciPageManager manager = ScciPageManager.getInstance();
        // The manager is shared, so clear runs before the listener is added: pages left by other
        // tests go, and their removals stay out of the log.
        manager.clear();
        manager.addPagesChangedListener(new ScciPageManagerListener()
        {
            public void OnPageAdded(ScciPageBase page)                   { record("added", page, true); }
            public void OnPageRemove(ScciPageBase page)                  { record("removed", page, true); }
            public void OnPageChanging(ScciPageBase page, boolean show)  { record("changing", page, show); }
            public void OnPageChanged(ScciPageBase page, boolean shown)  { record("changed", page, shown); }
        });
        Page a = new Page("A");
        Page b = new Page("B");
        manager.addPage(a, "A");
        manager.addPage(null, "Root");
        manager.addPage(b, "B");
        manager.showPageByName("A");
        log.add("--");
        manager.showPageByName("B");
        // An empty name changes nothing; no entry follows it, and B stays current.
        manager.showPageByName("");
        // A switch calls OnPageChanging on the old page and then on the new one, listener first
        // each time, then OnPageChanged in the same order; visibility flips between the two
        // rounds.
        assertEquals(Arrays.asList("added A true hidden", "added B true hidden",
                                   "changing A true hidden", "A OnPageChanging true", "changed A true shown", "A OnPageChanged true",
                                   "--",
                                   "changing A false shown", "A OnPageChanging false", "changing B true hidden", "B OnPageChanging true",
                                   "changed A false hidden", "A OnPageChanged false", "changed B true shown", "B OnPageChanged true"), log);
        assertSame(b, manager.getCurrentPage());
        assertSame(a, manager.getPageByName("A"));
        assertNull(manager.getPageByName("Root"));

        // the loader's copy keeps its pages while the list changes
        Vector<ScciConfigPage> pages = manager.getScciConfigPages();
        log.clear();
        // Removing the shown page leaves no current page, and the listener still sees B as shown.
        manager.removePage(b);
        assertNull(manager.getCurrentPage());
        manager.clear();
        assertEquals(Arrays.asList("removed B true shown", "removed A true hidden"), log);
        assertEquals(Arrays.asList(a, b), pages);
        assertNull(manager.getPageByName("A"));
    }

    private void record(String call, ScciPageBase page, boolean flag)
    {
        // Writes the call, the page name, the flag and the page's visibility at the time of the
        // call.
        log.add(call + " " + page.getPageName() + " " + flag + (page.isVisible() ? " shown" : " hidden"));
    }

    private class Page extends ScciPageBase
    {
        Page(String name)
        {
            setPageName(name);
        }

        @Override
        public void OnPageChanging(boolean showPage)
        {
            // Logged before delegating to the base method; OnPageChanged below doesn't delegate.
            log.add(getPageName() + " OnPageChanging " + showPage);
            super.OnPageChanging(showPage);
        }

        @Override
        public void OnPageChanged(boolean showPage)
        {
            log.add(getPageName() + " OnPageChanged " + showPage);
        }
    }
}
