/*
 * A small dialog frame that asks for one value and turns it into an IRC command: "/join <text>" or
 * "/nick <text>", depending on the command string given to the constructor. The OK handler
 * branches on the state the constructor sets and disposes the window after sending. The
 * constructor does not show the window, so the caller must make it visible.
 */
package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TelvoNiaCommandWindow extends JFrame
{
	private JTextField text;
	private JLabel label;
	private JButton okButton;
	/**
	 * Stays empty for any command other than the two constants. In that case OK and Enter do
	 * nothing and the window stays open.
	 */
	private String state = "";
	final String JOINCHANNEL = "joinchannel";
	final String CHANGENICK = "changenick";
	
	public TelvoNiaCommandWindow(String command)
	{
	    // Shared by the OK button and by Enter in the text field; the window is disposed once used.
	    ActionListener OKClick = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	         if(state.equals(JOINCHANNEL)){
	          // The typed text is sent unchanged with an empty target, so "#java" becomes "/join
	          // #java".
	          TelvoNia.loader.processMessage("/join "+text.getText(),"");
	          dispose();
	         }
	         else if(state.equals(CHANGENICK)){
	          TelvoNia.loader.processMessage("/nick "+text.getText(),"");
	          dispose();
	         }
	        }
	       };
	    
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    setSize(280,90);
	    // Centred over the main gui window, or on the screen if that is null.
	    setLocationRelativeTo(TelvoNia.getGui());
	    setIconImage(TelvoNia.getTelvoNiaIcon(this));
	    getContentPane().setLayout(new BorderLayout());
	    text = new JTextField();
	    label = new JLabel("");
	    text.addActionListener(OKClick);
	    okButton = new JButton("Ok");
	    okButton.addActionListener(OKClick);
	    
	    
	    getContentPane().add(label, BorderLayout.NORTH);
	    getContentPane().add(text);
	    getContentPane().add(okButton,BorderLayout.SOUTH);
	    
	    
	    if(command.equals(JOINCHANNEL)){
	     setTitle("join Channel");
	     // Prefilled with "#" because TelvoNiaChannels only opens windows for names starting with
	     // "#".
	     text.setText("#");
	     label.setText("join Channel :");
	     okButton.setText("join");
	     state = JOINCHANNEL;
	    }
	    else if(command.equals(CHANGENICK)){
	     okButton.setText("change");
	     setTitle("change Nickname");
	     label.setText("change Nickname :");
	     state = CHANGENICK;
	    }
	}	
	
	
}
