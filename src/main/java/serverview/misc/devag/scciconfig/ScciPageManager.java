package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SVTrace;

import java.util.Vector;

/**
 * The process wide list of config pages by name, of which at most one is shown at a time. Pages
 * are kept in the order they were added; a name added twice is found at its first page.
 */
public class ScciPageManager
{
    private static ScciPageManager m_Instance = null;
    
    private Vector<ScciPageBase>    m_Pages = new Vector<ScciPageBase>();
    private Vector<String>          m_PageNames = new Vector<String>();
    private ScciPageBase            m_CurrentPage = null;
    
    private Vector<ScciPageManagerListener> m_Listeners = new Vector<ScciPageManagerListener>();
    
    
    private ScciPageManager ()
    {
    }
    
    public synchronized static ScciPageManager getInstance ()
    {
        if (m_Instance == null)
        {
            m_Instance = new ScciPageManager ();
        }
        return m_Instance;
    }
    
    public void addPagesChangedListener (ScciPageManagerListener listener)
    {
        m_Listeners.add (listener);
    }
    
/**********************************************************************************************************
 * Add a page under the given name; it stays hidden until it is shown by name
 **********************************************************************************************************/
    public void addPage (ScciPageBase page, String name)
    {
        if (page == null)
        {
            SVTrace.print (1, "ScciPageManager.addPage(): ## no page for \"" + name + "\" - ignored");
            return;
        }
        page.setVisible (false);
        m_Pages.add (page);
        m_PageNames.add (name);
        for (int i = 0; i < m_Listeners.size (); i++)
        {
            m_Listeners.get (i).OnPageAdded (page);
        }
    }
    
    public void removePage (ScciPageBase page)
    {
        int index = m_Pages.indexOf (page);
        if (index >= 0)
        {
            m_Pages.remove (index);
            m_PageNames.remove (index);
            if (page == m_CurrentPage)
            {
                m_CurrentPage = null;
            }
            for (int i = 0; i < m_Listeners.size (); i++)
            {
                m_Listeners.get (i).OnPageRemove (page);
            }
        }
    }
    
    public void clear ()
    {
        while (!m_Pages.isEmpty ())
        {
            removePage (m_Pages.firstElement ());
        }
    }
    
    public ScciPageBase getPageByName (String name)
    {
        int index = m_PageNames.indexOf (name);
        return (index >= 0) ? m_Pages.get (index) : null;
    }
    
    public ScciPageBase getCurrentPage ()
    {
        return m_CurrentPage;
    }
    
    // A copy, so a loader job keeps its pages while the list changes
    public Vector<ScciConfigPage> getScciConfigPages ()
    {
        return new Vector<ScciConfigPage>(m_Pages);
    }
    
/**********************************************************************************************************
 * Hide the current page and show the page of the given name; unknown names are ignored
 **********************************************************************************************************/
    public void showPageByName (String name)
    {
        ScciPageBase page = getPageByName (name);
        if (page == null)
        {
            return;
        }
        ScciPageBase oldPage = m_CurrentPage;
        if (oldPage != null)
        {
            firePageChanging (oldPage, false);
        }
        firePageChanging (page, true);
        
        if (oldPage != null)
        {
            oldPage.setVisible (false);
        }
        m_CurrentPage = page;
        page.setVisible (true);
        
        if (oldPage != null)
        {
            firePageChanged (oldPage, false);
        }
        firePageChanged (page, true);
    }
    
    // listeners first, then the page itself
    private void firePageChanging (ScciPageBase page, boolean showPage)
    {
        for (int i = 0; i < m_Listeners.size (); i++)
        {
            m_Listeners.get (i).OnPageChanging (page, showPage);
        }
        page.OnPageChanging (showPage);
    }
    
    private void firePageChanged (ScciPageBase page, boolean shownPage)
    {
        for (int i = 0; i < m_Listeners.size (); i++)
        {
            m_Listeners.get (i).OnPageChanged (page, shownPage);
        }
        page.OnPageChanged (shownPage);
    }
}
