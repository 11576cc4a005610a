/*
 * A strip shown above a channel's messages. Its label shows whatever text the channel passes to
 * setText, which is the user count and topic. The X button on the right is wired to this object,
 * and actionPerformed forwards each click to that channel.
 */
package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

class TelvoNiaChannelStatusBar extends JComponent implements ActionListener
{
	private JLabel channelStatus;
	private final TelvoNiaChannel channel;
	
	public TelvoNiaChannelStatusBar(TelvoNiaChannel channel)
	{
		this.channel = channel;
		setLayout(new BorderLayout(1,2));
		setVisible(true);
		// A single space gives the label its text height before the first setText.
		channelStatus = new JLabel(" ");
		this.add(channelStatus, BorderLayout.CENTER);
	        
		// The X button parts the channel and closes its tab through TelvoNiaChannel.leave().
		JButton leaveChannel = new JButton("X");
		leaveChannel.setBorderPainted(true);
		leaveChannel.addActionListener(this);
		this.add(leaveChannel, BorderLayout.EAST);
	}
	
	public void setText(String text)
	{
		channelStatus.setText(text);
	}

	public void actionPerformed(ActionEvent e) {
		channel.leave();
		
	}
	
	
}
