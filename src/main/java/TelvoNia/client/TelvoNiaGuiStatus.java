package TelvoNia.client;

import static TelvoNia.client.TelvoNia.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/*
 The class for the status-tab, which shows all the messages that have nothing to do with  channel or something
 */

class TelvoNiaGuiStatus extends JComponent {
    private TelvoNiaGuiColorPane textfield; //the statusField, which is read-only basically
    private JTextField sendtext; //so when u send text, its INSIDE this text-field

    /*
      Cool method to print messages
      */
    public void printMessage(String message) {
        printMessage(message, Color.BLACK); //simply calls the other Method
    }

    /*
      Very important printMessage() method
      */
    public void printMessage(String message, Color c) {
        JTabbedPane tab = getGui().getTab();
        if (textfield != null) { //check if textfield exists
            // The tab is found by its title, which starts out as getName(). Once the title carries
            // the color prefix it no longer matches, so currentPos is -1 and the tab is left as it
            // is until selecting it strips the prefix.
            int currentPos = tab.indexOfTab(getName());
            if (tab.getSelectedIndex() != currentPos && currentPos > -1) { //change icon only if you arent in the tab
                if (getConfigBool("displayImage") && tab.getIconAt(currentPos) == null) { //no changes no show-image (and no icon when there already has been an icon (cool! xD)
                    tab.setIconAt(currentPos, TelvoNiaGui.CHANGEICON);
                }
                // This prefix must be built exactly like the one the tab listener in TelvoNiaGui
                // strips off.
                if (getConfigBool("changeColorOnChange") && tab.getTitleAt(currentPos) != null && tab.getTitleAt(currentPos).startsWith("<html><font color=" + getConfig("newMsgColorinHTML") + ">") == false) {
                    tab.setTitleAt(currentPos, "<html><font color=" + getConfig("newMsgColorinHTML") + ">" + tab.getTitleAt(currentPos));
                }
            }
            textfield.append(c, message + "\n");
        }
        else {
            // Without a pane, the message goes to standard output.
            System.out.println(message);
        }
    }

    public TelvoNiaGuiStatus() {
        ActionListener sendclick = new ActionListener() { //when pressed "enter"
            public void actionPerformed(ActionEvent e) {
                // Only input starting with "/" is passed on and cleared. Other text stays in the
                // field.
                if (sendtext.getText().indexOf("/") == 0) {
                    loader.processMessage(sendtext.getText(), "");
                    sendtext.setText("");      // Then set Text to ""
                }
            }
        }; //end of actionlistener :p

        sendtext = new JTextField("", 25);
        sendtext.addActionListener(sendclick); //Make JTextField actionable
        setLayout(new BorderLayout(1, 2));
        textfield = new TelvoNiaGuiColorPane();
        textfield.setFont(new Font(getConfig("statusFont"), Font.PLAIN, getConfigInt("statusFontsize")));
        JScrollPane textScrollPane = new JScrollPane(textfield); //everyone needs that
        textfield.setScrollBar(textScrollPane);

        add(textScrollPane, BorderLayout.CENTER);
        add(sendtext, BorderLayout.SOUTH);
        setVisible(true);
    }

    /**
     * Also serves as the tab title, since JTabbedPane.add takes the title from getName().
     */
    public String getName() {
        return getConfig("statusText");
    }
}
