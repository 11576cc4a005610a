/*
 * Header strip for a private chat: a status label filling the width and an "X" button on the right
 * whose click closes the owning chat through its quit method.
 */
package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

class TelvoNiaUserStatusBar extends JComponent implements ActionListener {
	private JLabel channelStatus;
	private final TelvoNiaUserChat chat;
	public TelvoNiaUserStatusBar(TelvoNiaUserChat chat) {
		this.chat=chat;
		this.setLayout(new BorderLayout(1,2));
		this.setVisible(true);
		// Starting with a single space keeps the label's height before any status text is set.
		channelStatus = new JLabel(" ");
		this.add(channelStatus, BorderLayout.CENTER);
		JButton leaveChannel = new JButton("X");
		leaveChannel.setBorderPainted(true);
		leaveChannel.addActionListener(this);
		this.add(leaveChannel, BorderLayout.EAST);
	}
	public void setText(String text) {
		channelStatus.setText(text);
		}

	public void actionPerformed(ActionEvent event) {
		chat.quit();
	}
}
