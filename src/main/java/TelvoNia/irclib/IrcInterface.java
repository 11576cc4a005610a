/*
 * Callbacks the library calls on the host application: IrcChat turns parsed server lines into
 * these events, IrcMain reports connecting, disconnecting and outgoing text, and Irc asks about
 * DCC offers.
 */
package TelvoNia.irclib;

public interface IrcInterface {
    public void ircReady();

    public void ircConnected();

    public void serverWelcome();

    public void nickProblems(String nick);

    public void serverMessage(String code, String Text);

    public void userMessage(String user, String text);

    public void channelMessage(String channel, String user);

    public void channelMessage(String channel, String user, String text);

    public void handleException(Exception e);

    public void returnMessage(String message);

    /**
     * The returned text is sent to sender as the CTCP VERSION reply.
     */
    public String getVersion(String sender);

    public String getQuitMessage();

    public void userPart(String channel, String user);

    public void userJoin(String user, String channel);

    public void userQuit(String user, String message);

    public void userNickChange(String oldNick, String newNick);

    public void addUsers(String channel, String users);

    public void setChannelInfo(String channel, String info);

    public void setTopic(String channel, String topic);

    /**
     * s is the mode string's first character, mod the letter at the nick's position; nickshort is
     * empty when the mode has no argument.
     */
    public void changeNickMode(char s, char mod, String nickshort, String channel, String user);

    public void returnCTCP(String ctcptext);

    public void disconnected();

    public void userKicked(String channel, String user, String kickedUser, String reason);

    /**
     * number is the slot index to pass to Irc.acceptDCCQueue.
     */
    public void askDCCRequest(int number, String user, String command, String filename);

    public void changeTopic(String user, String channel, String newtopic);
}
