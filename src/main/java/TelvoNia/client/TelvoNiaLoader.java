/*
 * Connects the IRC library to the Swing window. It creates an Irc instance that calls back into
 * this object, copies connection settings from the configuration into it, and runs it on its own
 * thread. Library callbacks are routed to the gui's channel tabs or status tab, where they update
 * user lists, topics and the window title. Slash commands typed in the status tab come back in
 * through processMessage.
 */
package TelvoNia.client;

import static TelvoNia.client.TelvoNia.*;

import TelvoNia.irclib.Irc;
import TelvoNia.irclib.IrcInterface;

import java.awt.Color;

import javax.swing.JOptionPane;

public class TelvoNiaLoader implements IrcInterface {
    Irc ircLib;
    TelvoNiaGui gui;

    public Irc getIrcLib() {
        return ircLib;
    }

    /**
     * The loader registers itself with the gui first. It then builds the library with this object
     * as its callback target and applies the settings before the thread starts, so the run loop
     * begins with the configured nick, server and port.
     */
    public TelvoNiaLoader(TelvoNiaGui gui) {
        this.gui = gui;
        gui.setLoader(this);
        ircLib = new Irc(this);
        Thread loaderThread = new Thread(ircLib);

        refreshIrcLib();

        loaderThread.start();
    }

    /**
     * Re-reads every connection setting from the configuration. The gui's Connect menu calls this
     * right before connect(), so option changes take effect on the next connection.
     */
    public void refreshIrcLib() {
        ircLib.setCheckMessageInterval(getConfigInt("checkMessageInterval"));


        ircLib.setNick(getConfig("nickname"));
        ircLib.setRealName(getConfig("Realname"));
        ircLib.setServer(getConfig("Server"));
        ircLib.setPort(getConfigInt("port"));
        ircLib.setAutoConnect(getConfigInt("autoconnect"));
        ircLib.setServerTimeout(getConfigInt("ServerTimeout"));
        ircLib.setcheckConn(getConfigInt("PingServer"));
    }

    public void ircReady() {
    }

    public void ircConnected() {
        gui.updateName("connecting to " + ircLib.getServerString());
    }

    /**
     * The order matters: perform commands run first, then channels are rejoined, and only then
     * does the title show nick@server.
     */
    public void serverWelcome() { //This means the server welcomes you.
        performOnWelcome();
        gui.getChannels().rejoinAll();
        gui.updateName(ircLib.getNick() + "@" + ircLib.getServerString());
    }

    /**
     * The Perform setting holds several commands separated by "@", and only entries starting with
     * "/" are sent. For example, "/join #a@hello@/nick b" sends "/join #a", skips "hello", and
     * leaves "/nick b" for the final check below. An empty setting sends nothing.
     */
    private void performOnWelcome() { //Check what to do on serverWelcome
        String perform = getConfig("Perform");
        String tempPerform = ""; //blanked variable
        if (!perform.equals("")) {
            while (perform.indexOf("@") > -1) { //check for more than one line, split by "@"
                tempPerform = perform.substring(0, perform.indexOf("@")); //do stuff for one Entity
                if (tempPerform.indexOf("/") == 0) { //IRC-Message?
                    ircLib.getIrc().processMessage(tempPerform, "");
                }
                perform = perform.substring(perform.indexOf("@") + 1, perform.length());  //remove parsed element, go on for next one
            }
            // This handles the text after the last "@", or the whole setting if it has no "@".
            if (perform.indexOf("/") == 0) { //could also be the last line
                ircLib.getIrc().processMessage(perform, "");
            }
        }
    }

    public void nickProblems(String message) {
        getGui().getStatusField().printMessage(message);
    }

    public void serverMessage(String code, String message) {

        getGui().getStatusField().printMessage(code + "-" + message);

    }

    public void userMessage(String user, String message) {
        gui.getChannels().messageFromUser(user, message);
    }

    /**
     * There are three cases. Own messages, compared after trimming and ignoring case, use the
     * myText colour. A message containing the own nick anywhere, ignoring case, is printed bold
     * black; with nick "Bob", "hi bobby" matches. Everything else is plain black.
     */
    public void channelMessage(String channel, String sender, String message) {
        if (sender.trim().equalsIgnoreCase(getIrcLib().getNick().trim())) {
            gui.getChannels().sendToChannel(channel, "<" + sender + "> " + message, getColor("myText")); //dont highlight
        }
        else if (message.toLowerCase().indexOf(getIrcLib().getNick().toLowerCase()) >= 0) {
            gui.getChannels().sendToChannel(channel, "<" + sender + "> " + message, Color.BLACK, true); //change text to bold
        }
        else {
            gui.getChannels().sendToChannel(channel, "<" + sender + "> " + message, Color.BLACK);
        }
    }

    public void channelMessage(String channel, String message) {
        gui.getChannels().sendToChannel(channel, message, Color.BLACK);
    }

    public void handleException(Exception e) {
        e.printStackTrace();
    }

    public void returnMessage(String message) {
        getGui().getStatusField().printMessage(message);

    }

    /**
     * A status line is logged only when user is non-empty. The returned reply always combines the
     * app title with the OS name and version.
     */
    public String getVersion(String user) {
        if (!user.equals("")) {
            getGui().getStatusField().printMessage("[VERSION] " + ("Request by " + user), getColor("Versionrequest"));
        }
        return AppTitle + " running on " + System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    public String getQuitMessage() {
        return getConfig("QuitMessage");
    }

    public void userPart(String channel, String user) {
        gui.getChannels().getChannel(channel).removeUser(user);
        gui.getChannels().sendToChannel(channel, user + " has left", getColor("part"));
    }

    /**
     * The own nick is compared ignoring case. An own join prints a different line and does not add
     * the own nick to the user list here.
     */
    public void userJoin(String user, String channel) {
        if (!user.equalsIgnoreCase(ircLib.getNick())) { //if i join, i dont need the message.
            gui.getChannels().sendToChannel(channel, user + " has joined", getColor("join"));
            gui.getChannels().getChannel(channel).addUser(user);
        }
        else {
            gui.getChannels().sendToChannel(channel, "You have joined " + channel, getColor("join"));
        }
    }

    public void userQuit(String user, String message) {
        gui.getChannels().userQuit(user, message);
    }

    public void userNickChange(String oldNick, String newNick) {
        gui.updateName(ircLib.getNick() + "@" + ircLib.getServerString());
        gui.getChannels().userChangedNick(oldNick, newNick);
    }

    protected void processMessage(String message, String channel) {
        ircLib.processMessage(message, channel);
    }

    /**
     * Splits a space-separated name list. For "alice bob carol", the loop adds alice and bob, and
     * the final check adds carol. The length check stops a trailing space from adding an empty
     * name.
     */
    public void addUsers(String channel, String text) {
        TelvoNiaChannels channels = gui.getChannels();
        while (text.indexOf(" ") > -1) {
            String user = text.substring(0, text.indexOf(" "));
            text = text.substring(text.indexOf(" ") + 1);
            channels.getChannel(channel).addUser(user);
        }
        if (text.length() > 0) channels.getChannel(channel).addUser(text); //the last name has no space after it
    }

    public void setChannelInfo(String channel, String text) {
        gui.getChannels().getChannel(channel).setTopicInfo(text); //sets topic author and date
    }

    public void setTopic(String channel, String text) {
        gui.getChannels().getChannel(channel).setTopic(text);
    }

    /**
     * The two chars are printed side by side before the nick, then the same change is applied to
     * the channel's user list.
     */
    public void changeNickMode(char c, char mode, String nick, String channel, String setUser) {
        gui.getChannels().sendToChannel(channel, setUser + " has set mode : " + c + mode + " " + nick, getColor("setmode"));
        gui.getChannels().getChannel(channel).getUserList().changeNickMode(c, mode, nick);

    }

    public void returnCTCP(String text) {
        getGui().getStatusField().printMessage(text, getColor("CTCPReply"));
    }

    /**
     * All channels are left before the status line is printed and the title is reset.
     */
    public void disconnected() {
        gui.getChannels().leaveAllChannels();
        gui.getStatusField().printMessage("Disconnected from Server");
        gui.updateName("not connected");
    }

    /**
     * The nick is compared case-sensitively. If the own nick is kicked, the channel is left and
     * the notice goes to the status tab. Otherwise only the kicked user is removed, and the notice
     * appears in the channel.
     */
    public void userKicked(String channel, String user, String kickedUser, String reason) {
        if (kickedUser.equals(ircLib.getNick())) {
            gui.getChannels().getChannel(channel).leave();
            gui.getStatusField().printMessage(channel + ": You have been kicked by " + user + " (" + reason + ")", getColor("kicked"));
        }
        else {
            gui.getChannels().getChannel(channel).removeUser(kickedUser);
            gui.getChannels().sendToChannel(channel, kickedUser + " has been kicked by " + user + " (" + reason + ")", getColor("kicked"));
        }
    }

    /**
     * showConfirmDialog blocks its caller until the user answers. Only Yes accepts the queued
     * transfer at dccIndex; any other answer, including closing the dialog, does nothing here.
     */
    public void askDCCRequest(int dccIndex, String sender, String command, String filename) {
        int answer = JOptionPane.showConfirmDialog(gui,
                "DCC " + command + " request from " + sender + ": " + filename + "\nAccept?",
                "DCC request", JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            ircLib.acceptDCCQueue(dccIndex);
        }
    }

    public void changeTopic(String sender, String channel, String topic) {
        gui.getChannels().sendToChannel(channel, sender + " changed Topic to " + topic, getColor("setmode"));
        gui.getChannels().getChannel(channel).setTopic(topic);
    }
}
