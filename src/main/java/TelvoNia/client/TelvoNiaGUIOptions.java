/*
 * A first-start form that collects nickname, server and port. When Connect is clicked it stores
 * them in the configuration and hands over to the main window. Closing the frame only hides it,
 * and the frame shows itself as soon as it is built.
 */
package TelvoNia.client;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TelvoNiaGUIOptions extends Frame {
	public TelvoNiaGUIOptions(final TelvoNiaGui gui) {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		this.setSize(300, 200);

		this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		this.add(new Label("Nickname :"));
		final TextField nicktext = new TextField("", 25);
		this.add(nicktext);

		this.add(new Label("Server :"));
		final TextField servertext = new TextField("", 25);
		this.add(servertext);

		this.add(new Label("Port :"));
		final TextField porttext = new TextField("", 25);
		this.add(porttext);

		// The three fields are stored unchanged, so the port stays text. "connectonce" is set to
		// "1". The form hides and the main gui is shown.
		ActionListener connectClick = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TelvoNia.setConfig("server", servertext.getText());
				TelvoNia.setConfig("port", porttext.getText());
				TelvoNia.setConfig("nickname", nicktext.getText());
				TelvoNia.setConfig("connectonce", "1");
				setVisible(false);
				gui.setVisible(true);

			}
		};

		Button connButton = new Button("Connect");
		connButton.addActionListener(connectClick);
		this.add(connButton);
		this.setVisible(true);
	}

}
