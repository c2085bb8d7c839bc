package serverview.misc.devag.scciconfig;

/**
 * Receives the changes of the ScciPageManager page list and of the shown page.
 */
public interface ScciPageManagerListener
{
    public void OnPageAdded (ScciPageBase page);

    public void OnPageRemove (ScciPageBase page);

    // Before a page is hidden (showPage false) or shown (showPage true)
    public void OnPageChanging (ScciPageBase page, boolean showPage);

    // After a page was hidden (shownPage false) or shown (shownPage true)
    public void OnPageChanged (ScciPageBase page, boolean shownPage);
}
