/*
 * Private-chat tab for one user: status bar with a close button on top, a coloured scrolling text
 * pane in the middle and an input field below. Entering text sends it through the loader's IRC
 * library and echoes it under the own nick. sendText shows a line from the user and, when this tab
 * is not selected, marks the tab with an icon and/or a coloured title, depending on config. quit
 * removes the chat from the channel registry and from the tab pane.
 */
package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

class TelvoNiaUserChat extends JComponent {
    private JTextField sendtext;
    private TelvoNiaGuiColorPane textfield;
    private Button send;
    private String userName;
    private TelvoNiaGui ircGUI;
    private TelvoNiaUserStatusBar chatStatus;
    private boolean useGUI = false;
    private PopupMenu popup;
    public TelvoNiaUserChat(TelvoNiaGui gui, String userName) {
        useGUI = true;
        this.ircGUI = gui;
        this.userName = userName;
        ActionListener sendclick = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Text starting with "/" is passed as a command; otherwise "hi" to bob becomes
                // "/msg bob hi". Both cases are echoed.
                if (sendtext.getText().indexOf("/") == 0) TelvoNia.getLoader().getIrcLib().processMessage(sendtext.getText(), ""); else TelvoNia.getLoader().getIrcLib().processMessage(new StringBuffer().append("/msg ").append(userName).append(" ").append(sendtext.getText()).toString(), "");
				display(new StringBuffer().append("<").append(TelvoNia.getLoader().getIrcLib().getNick()).append("> ").append(sendtext.getText()).toString());
				sendtext.setText("");
            }
        };
        this.setLayout(new BorderLayout(1, 2));
        chatStatus = new TelvoNiaUserStatusBar(this);
        this.add(chatStatus, BorderLayout.NORTH);
        textfield = new TelvoNiaGuiColorPane();
        sendtext = new JTextField("", 25);
        popup = new PopupMenu();
        popup.add("Version");
        popup.add("Ping");
        popup.add("Time");
        popup.add("Whois");
        sendtext.addActionListener(sendclick);
        JScrollPane textScrollPane = new JScrollPane(textfield);
        this.add(textScrollPane, BorderLayout.CENTER);
        textfield.setScrollBar(textScrollPane);
        this.add(sendtext, BorderLayout.SOUTH);
        this.setVisible(true);
    }
    public void quit() {
        ircGUI.getChannels().removeUserChat(this);
        ircGUI.getTab().remove(this);
        // Runs the tab pane's first change listener directly, with a null event, after the tab is
        // gone.
        ircGUI.getTab().getChangeListeners()[0].stateChanged(null);
    }
    public void display(String text) {
        textfield.append(Color.BLACK, new StringBuffer().append(text).append("\n").toString());
    }
    public void sendText(String message, Color c) {
        // An empty message is ignored: nothing is shown and the tab is not marked.
        if ("".equals(message)) return;
        textfield.append(c, new StringBuffer().append("<").append(userName).append("> ").append(message).append("\n").toString());
        JTabbedPane tab = ircGUI.getTab();
        if (textfield != null) {
            // The tab is found by a title equal to userName; -1 means no such title and nothing is
            // marked.
            int currentPos = tab.indexOfTab(userName);
            // mark the tab if it is not the one currently shown
            if (tab.getSelectedIndex() != currentPos && currentPos > -1) {
                // The icon is set only when the tab has none yet.
                if (TelvoNia.getConfigBool("displayImage") && tab.getIconAt(currentPos)==null) tab.setIconAt(currentPos,TelvoNiaGui.CHANGEICON);
                // The startsWith check keeps the title from being wrapped in the colour tag a
                // second time.
                if (TelvoNia.getConfigBool("changeColorOnChange") && tab.getTitleAt(currentPos) != null && !tab.getTitleAt(currentPos).startsWith(new StringBuffer().append("<html><font color=").append(TelvoNia.getConfig("newMsgColorinHTML")).append(">").toString())) tab.setTitleAt(currentPos, new StringBuffer().append("<html><font color=").append(TelvoNia.getConfig("newMsgColorinHTML")).append(">").append(tab.getTitleAt(currentPos)).toString());
            }
        }
    }
    public String toString() {
        return userName;
    }
}
