/*
 * Handles popup-menu commands for the user selected in a list. It strips a mode mark, then opens
 * or focuses a private chat for "send PrivMSG", or sends a /version, /ping, /time or /whois
 * command for that nick through the loader's IRC library.
 */
package TelvoNia.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

class TelvoNiaUserListPopupClick implements ActionListener {
       JList userList;
       public TelvoNiaUserListPopupClick(JList userList) {
          this.userList=userList;
       }

       public void actionPerformed(ActionEvent event) {
          // With no selection the command does nothing.
          if (userList.getSelectedIndex() == -1) return;
          String user = userList.getModel().getElementAt(userList.getSelectedIndex()).toString();
          // Removes the first character when the entry holds '@' or '+', so "@bob" becomes "bob"
          // for both the commands and the tab lookup.
          if (user.indexOf("@")>-1 || user.indexOf("+")>-1) {
             user=user.substring(1);
          }
          if (event.getActionCommand()=="send PrivMSG") {
             TelvoNia.getGui().getChannels().messageFromUser(user, "");
             // Chat tabs report their user name from toString, so the match is on the component,
             // not on the tab title.
             for (Component tab : TelvoNia.getGui().getTab().getComponents()) //the title may carry the new-message colour
                if (tab.toString().equals(user)) TelvoNia.getGui().getTab().setSelectedComponent(tab);
          } else if (event.getActionCommand()=="Version") TelvoNia.getLoader().ircLib.processMessage(new StringBuffer().append("/version ").append(user).toString(), ""); else if (event.getActionCommand()=="Ping") TelvoNia.getLoader().ircLib.processMessage(new StringBuffer().append("/ping ").append(user).toString(), ""); else if (event.getActionCommand()=="Time") TelvoNia.getLoader().ircLib.processMessage(new StringBuffer().append("/time ").append(user).toString(), ""); else if (event.getActionCommand()=="Whois") TelvoNia.getLoader().ircLib.processMessage(new StringBuffer().append("/whois ").append(user).toString(), "");
       }
}
