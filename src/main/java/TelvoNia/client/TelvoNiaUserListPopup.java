/*
 * Mouse listener that opens the given AWT popup menu at the pointer when a left-button
 * double-click is released; presses do nothing, and the list argument is not kept.
 */
package TelvoNia.client;

import java.awt.Component;
import java.awt.PopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class TelvoNiaUserListPopup extends MouseAdapter { 
   PopupMenu m_pmnPopup;
   public TelvoNiaUserListPopup(JList userList, PopupMenu popup) {
      m_pmnPopup = popup;
   }

   public void mousePressed(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {maybeShowPopup(e);}

   void maybeShowPopup(MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)  {
         m_pmnPopup.show((Component) e.getSource(),  e.getX(), e.getY());
      }
   }
}
