package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.swing.SVButton;
import com.raltarel.serverview.swing.SVFrame;
import com.raltarel.serverview.swing.SVPanel;
import com.raltarel.serverview.util.ScciClientSingleton;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Example: shows a config page (TestConfigPage) in a frame with Load and Save buttons, loading
 * and saving its values through the agent at the host given on the command line.
 * Arguments: host [port]; without a port the agent's default port is used.
 */
public class ExamplePage
{
    public static void main(String[] args) throws Exception
    {
        final ScciConfigPageLoader loader = new ScciConfigPageLoader("ExamplePage");
        String host = (args.length > 0) ? args[0] : "localhost";
        loader.setTargetServer(host, false);
        if (args.length > 1)
        {
            // The loader takes a host name only
            ScciClientSingleton.getInstance().setTargetServer("http://" + host + ":" + args[1]);
        }
        loader.start();

        final ScciPageBase page = ScciPageBase.createClass("serverview.misc.devag.scciconfig", "TestConfigPage");
        page.initComponentDependencies(null);
        SVButton load = new SVButton("Load");
        load.addActionListener(e -> loader.loadPageData(page, 0));
        SVButton save = new SVButton("Save");
        // Only valid inputs are saved; a bad input is marked red
        save.addActionListener(e ->
        {
            if (page.validatePageInputs(true))
            {
                loader.savePageData(page, 0);
            }
        });
        SVPanel buttons = new SVPanel();
        buttons.add(load);
        buttons.add(save);

        SVFrame frame = new SVFrame();
        frame.setTitle(page.getPageTitle() + " - " + host);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(page, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        loader.loadPageData(page, 0);
    }
}
