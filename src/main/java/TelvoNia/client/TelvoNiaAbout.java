package TelvoNia.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The About window opened from TelvoNia > About: the program's name and version, and an Ok button
 * that hides it again.
 */
public class TelvoNiaAbout extends JFrame
{
	private JLabel label;
	private JButton okButton;

	public TelvoNiaAbout()
	{
	    ActionListener OKClick = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	         setVisible(false);
	        }
	       };

	    setSize(280,90);
	    setLocationRelativeTo(TelvoNia.getGui());
	    setIconImage(TelvoNia.getTelvoNiaIcon(this));
	    setTitle("About");
	    getContentPane().setLayout(new BorderLayout());
	    label = new JLabel(TelvoNia.AppTitle, JLabel.CENTER);
	    okButton = new JButton("Ok");
	    okButton.addActionListener(OKClick);

	    getContentPane().add(label);
	    getContentPane().add(okButton,BorderLayout.SOUTH);
	}
}
