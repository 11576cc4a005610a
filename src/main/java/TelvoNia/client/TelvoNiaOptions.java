/*
 * Options window with one row per setting in a two-column GridBagLayout; Ok writes every editor
 * back to the config and hides the window. addOption places a checkbox across both columns, or a
 * caption label and an editor side by side, then registers the editor, fills it from the config
 * and advances rowCounter, so the Ok button lands on the row after the last option. The window
 * size is read from the "OptionsSize" entry and written back by saveSize.
 */
package TelvoNia.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TelvoNiaOptions extends JFrame {
	/**
	 * Editors in the order they were added; Ok calls saveConfig on each in this order.
	 */
	private ArrayList options = new ArrayList();
	private JButton optionsOK;
	private int rowCounter = 0;
	private void addOption(TelvoNiaOptionsInterface newOption) {
		// A checkbox shows its own caption, so it spans both columns without a separate label.
		if (newOption instanceof OptionsCheck) {
			this.getContentPane().add(	(JComponent)newOption,
									new GridBagConstraints(0, rowCounter, 2, 1, 0.0, 0.0,
														   GridBagConstraints.WEST,
														   GridBagConstraints.BOTH,
														   new Insets(0, 0, 0, 0), 0, 0));
		} else {
			this.getContentPane().add(	new JLabel(newOption.getCaption()),
									new GridBagConstraints(0, rowCounter, 1, 1, 0.0, 0.0,
														   GridBagConstraints.EAST,
														   GridBagConstraints.HORIZONTAL,
														   new Insets(0, 0, 0, 0), 0, 0));
			this.getContentPane().add(	(JComponent)newOption,
									new GridBagConstraints(1, rowCounter, 1, 1, 0.0, 0.0,
														   GridBagConstraints.EAST,
														   GridBagConstraints.HORIZONTAL,
														   new Insets(0, 0, 0, 0), 0, 0));
		}
		options.add(newOption);
		// The editor shows the config value read while the window is built.
		newOption.setText(TelvoNia.getConfig(newOption.getConfigName()));
		rowCounter++;
	}
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Re-lays out the components each time the window is shown or hidden.
		this.validate();
	}
	public TelvoNiaOptions() {
		ActionListener okClick = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				for (int i=0; i<options.size(); i++) ((TelvoNiaOptionsInterface)options.get(i)).saveConfig();
				TelvoNiaOptions.this.setVisible(false);
			}
		};
		optionsOK = new JButton("Ok");
		optionsOK.addActionListener(okClick);
		GridBagLayout thisLayout = new GridBagLayout();
		JPanel panel = new JPanel();
		panel.setLayout(thisLayout);
		this.getContentPane().setLayout(thisLayout);
		this.addOption(new OptionsText("Nickname","NickName"));
		this.addOption(new OptionsText("Realname", "Realname"));
		this.addOption(new OptionsText("Server", "server"));
		this.addOption(new OptionsText("ServerPort", "port"));
		this.addOption(new OptionsText("Quit-Message", "QuitMessage"));
		// HTML caption lets the label show a second, smaller line with the value hint.
		this.addOption(new OptionsText("<html><table><tr><td>AutoConnect<br><font size=-2>(0=no 2000=every 30sec)<td>", "autoconnect"));
		this.addOption(new OptionsCheck("Display Image on new Message", "displayImage"));
		this.addOption(new OptionsCheck("change Channel-Color on new Message", "changeColorOnChange"));
		this.addOption(new OptionsCheck("Display Nick/MemoServ in Status only", "displayMCServInStatus"));
		this.addOption(new OptionsPerformList("Perform on Connect", "Perform"));
		this.getContentPane().add(optionsOK, new GridBagConstraints(0,rowCounter, 2, 1, 0, 0,
														   GridBagConstraints.CENTER,
														   GridBagConstraints.NONE,
														   new Insets(0, 0, 0, 0), 0, 0));
		
		// The editor column gets ten times the label column's share of extra width.
		thisLayout.columnWidths = new int[] {1, 2};
		thisLayout.columnWeights = new double[] {0.01, 0.1};
		// One entry per option plus one for the Ok row; with 10 options rowCounter is 10, giving
		// 11 entries.
		thisLayout.rowHeights = new int[rowCounter+1];
		thisLayout.rowWeights = new double[rowCounter+1];
		Arrays.fill(thisLayout.rowHeights,1);
		Arrays.fill(thisLayout.rowWeights,0.1);
		// stored size has the form "width,height"
		if (TelvoNia.getConfig("OptionsSize").length()>2) {
			String size=TelvoNia.getConfig("OptionsSize");
			int x=420,y=350;
			// A part that fails to parse keeps its default: "500,abc" parses x=500, y stays 350,
			// and finally sets 500x350.
			try {
				x=Integer.parseInt(size.substring(0,size.indexOf(",")));
				y=Integer.parseInt(size.substring(size.indexOf(",")+1));
			} catch (Exception e) {
				
			} finally {
				setSize(x,y);
			}
		} else setSize(420,350);	
		this.setIconImage(TelvoNia.getTelvoNiaIcon(this));
		setTitle("TelvoNia Options");
		setLocationRelativeTo(TelvoNia.getGui());
		addWindowListener (
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					
				}
			}
		);
	}
	public void saveSize() {
		// Writes "width,height", e.g. "420,350", into the in-memory config; quitTelvoNia saves it
		// to the file.
		TelvoNia.setConfig("OptionsSize", new StringBuffer().append(getSize().width).append(",").append(getSize().height).toString());
	}
}
