package TelvoNia.client;

import static TelvoNia.client.TelvoNia.*;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 Gui for TelvoNia. Everything important here.
 */
public class TelvoNiaGui extends JFrame {
    /**
     * Loaded from the classpath when the class initializes, and shared by every tab that gets the
     * new-message mark.
     */
    public static Icon CHANGEICON = new ImageIcon(TelvoNia.class.getResource("/TelvoNia/Resources/newMsg.png")); //icon for tabs with new messages
    private Button send; //send button
    private TelvoNiaLoader loader;
    private TelvoNiaGuiStatus status;
    private TelvoNiaChannels channels;
    private JTabbedPane tab; //TABS OVER TABS OVER TABS
    private TelvoNiaOptions optionsDlg;
    private JMenuItem optionsMenu;
    private JMenuItem aboutMenu;
    private TelvoNiaAbout aboutDlg = new TelvoNiaAbout();

    private JMenuBar mbar; //tha menubar
    private JMenu serverMenu; //Server
    private JMenu TelvoNiaMenu; //"TelvoNia Menu" with options, about etc
    private JMenuItem serverConnect; //Connect to server
    private JMenuItem serverDisconnect; //disconnect from server
    private JMenuItem changeNick; //Change nick
    private JMenuItem joinChannel; //joins a channel
    private JMenuItem telvoNiaExit; //Exit


    /*
      Construct a new Gui
      */
    public TelvoNiaGui() {
        channels = new TelvoNiaChannels(this, 20); //create new TelvoNiaChannels- object
        setIconImage(TelvoNia.getTelvoNiaIcon(this));
        setTitle(AppTitle + " - not connected"); //Setting the top text of the window
        if (getConfig("GUISize").length() > 2) {
            String size = getConfig("GUISize");
            int x = 700;
            int y = 450;
						/* More exception Handling*/
            try {
                // Uses the same "width,height" form, for example "800,600". A part that fails to
                // parse keeps its 700 x 450 default.
                x = Integer.parseInt(size.substring(0, size.indexOf(",")));
                y = Integer.parseInt(size.substring(size.indexOf(",") + 1));
            }
            catch (Exception e) {
            }
            finally {
                setSize(x, y);
            }
        }
        else {
            setSize(700, 450); //default size
        }
        // Stored as "x,y", for example "120,80". A value of two characters or fewer counts as
        // unset, and the window is centered instead.
        if (getConfig("GUILocation").length() > 2) { //If the window has been moved
            String pos = getConfig("GUILocation");
            int x = 0;
            int y = 0;
						/* Exception Handling */
            try {
                // With no comma or a non-number part, parsing stops there. The finally block still
                // places the window using whatever parsed, with 0 for the rest, so "abc" gives
                // (0,0).
                x = Integer.parseInt(pos.substring(0, pos.indexOf(",")));
                y = Integer.parseInt(pos.substring(pos.indexOf(",") + 1));
            }
            catch (Exception e) {
            }
            finally {
                setLocation(x, y);
            }
        }
        else {
            setLocationRelativeTo(null);
        }

        // Closing the window goes through quitTelvoNia rather than only hiding the frame.
        addWindowListener(new WindowAdapter() { //When window is closed, quit TelvoNia
            public void windowClosing(WindowEvent e) {
                quitTelvoNia();
            }
        });
        optionsDlg = new TelvoNiaOptions();

        mbar = new JMenuBar(); //now comes menubar menu
        serverMenu = new JMenu("Server");
        TelvoNiaMenu = new JMenu("TelvoNia");
        serverConnect = new JMenuItem("Connect");
        serverDisconnect = new JMenuItem("Disconnect");
        changeNick = new JMenuItem("change Nickname");
        joinChannel = new JMenuItem("join Channel");
        serverMenu.add(serverConnect);
        serverMenu.add(serverDisconnect);
        serverMenu.add(changeNick);
        serverMenu.add(joinChannel);
        optionsMenu = new JMenuItem("Options");
        aboutMenu = new JMenuItem("About");
        telvoNiaExit = new JMenuItem("Quit");
        TelvoNiaMenu.add(optionsMenu);
        TelvoNiaMenu.add(aboutMenu);
        TelvoNiaMenu.add(aboutMenu);
        TelvoNiaMenu.add(telvoNiaExit);


        // One listener serves every menu item and tells them apart by event source. A new item
        // needs an addActionListener call below and a branch here.
        ActionListener ServerClick = new ActionListener() {
            public void actionPerformed(ActionEvent event) { //when menu-item clicked
                if (event.getSource().equals(serverConnect)) {  //Did u clicked connect?
                    // Reloads nick, server, port and the other settings into the library first, so
                    // changes made in Options since start-up apply to this connection.
                    getLoader().refreshIrcLib(); //refreshing the whole thing
                    getLoader().ircLib.getIrc().connect();
                }
                if (event.getSource().equals(serverDisconnect)) { //did u clicked disconnect?
                    getLoader().ircLib.getIrc().disconnect();
                }
                if (event.getSource().equals(joinChannel)) { //did u clicked Join?
                    // Opens a new window on each click, and nothing here limits how many are open.
                    new TelvoNiaCommandWindow("joinchannel").setVisible(true);
                }
                if (event.getSource().equals(changeNick)) { //did u clicked change nick?
                    new TelvoNiaCommandWindow("changenick").setVisible(true);
                }
                if (event.getSource().equals(aboutMenu)) { //did u clicked about?
                    aboutDlg.setVisible(true);
                }
                if (event.getSource().equals(optionsMenu)) { //did u clicked options?
                    optionsDlg.setVisible(true);
                }
                if (event.getSource().equals(telvoNiaExit)) { //did u clicked quit?
                    quitTelvoNia();
                }


            }
        };

        aboutMenu.addActionListener(ServerClick);
        optionsMenu.addActionListener(ServerClick);
        serverConnect.addActionListener(ServerClick);
        serverDisconnect.addActionListener(ServerClick);
        joinChannel.addActionListener(ServerClick);
        changeNick.addActionListener(ServerClick);
        telvoNiaExit.addActionListener(ServerClick);
        mbar.add(TelvoNiaMenu);
        mbar.add(serverMenu); //join menus together
        setJMenuBar(mbar); //make menubar appear


        // Undoes the new-message marks that TelvoNiaGuiStatus.printMessage puts on a tab when it is
        // selected. The prefix is rebuilt from the current newMsgColorinHTML value, so it only
        // matches if that setting is unchanged since the title was marked.
        ChangeListener tabChange = new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                tab.setIconAt(tab.getSelectedIndex(), null); //remove icon
                String htmlTag = "<html><font color=" + getConfig("newMsgColorinHTML") + ">";
                if (tab.getTitleAt(tab.getSelectedIndex()).startsWith(htmlTag)) { //remove html-tag
                    tab.setTitleAt(tab.getSelectedIndex(), tab.getTitleAt(tab.getSelectedIndex()).substring(htmlTag.length()));
                }
            }
        };
        tab = new JTabbedPane();
        tab.addChangeListener(tabChange); //new Listener for changed Tabs
        getContentPane().add(tab);
        status = new TelvoNiaGuiStatus(); //adding the "status"-tab, which should be the first tab that will appear
        // JTabbedPane.add(Component) takes the tab title from the component's getName(), which
        // TelvoNiaGuiStatus reads from the statusText setting.
        tab.add(status); //adding tha status to the tab

    }

    public JTabbedPane getTab() {
        return tab;
    }

    /*
      For Use with loader
      */
    public void setLoader(TelvoNiaLoader loader) {
        this.loader = loader;
    }

    /*
      Get The statusfield
      */
    public TelvoNiaGuiStatus getStatusField() {
        // status is assigned in the constructor, so the fallback only covers calls made before
        // that. It returns a new instance that sits in no tab, so callers never get null.
        if (status != null) {
            return status;
        }
        else {
            return new TelvoNiaGuiStatus();
        }
    }

    /*
      Get tha Channel-class
      */
    public TelvoNiaChannels getChannels() {
        return channels;
    }

//Empty-methods, do not delete
    public void userJoin(String user, String channel) {
    }

    public void userPart(String user, String channel) {
    }

    public void userQuit(String user, String quitMessage) {
    }

    public void userChangeNick(String oldNick, String newNick) {
    }

    /*
      Get the version of TelvoNia.
      */
    public String getVersion() {
        return AppTitle;
    }

    /*
      Set Name
      */
    public void updateName(String title) {
        setTitle(AppTitle + " - " + title);
    }

    /*
      Saving the windows position and size
      */
    public void savePosition() {
        // Written in the same "x,y" form the constructor parses back. The location is cut to whole
        // pixels.
        setConfig("GUILocation", (int) getLocation().getX() + "," + (int) getLocation().getY());
        setConfig("GUISize", getSize().width + "," + getSize().height);
    }

    /*
        get the options-dialog
        */
    public TelvoNiaOptions getOptionsDlg() {
        return optionsDlg;
    }

}
