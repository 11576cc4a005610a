package TelvoNia.irclib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

class IrcMain {
    protected BufferedReader ircInRead;
    protected BufferedWriter ircOutWrite;
    public InputStream ircIn;
    public OutputStream ircOut;
    private int counter = 0;
    private BufferedReader buffread;
    private BufferedWriter buffwrite;

    private boolean autoconnect = true;

    private Socket socket;
    private String channel;
    private boolean connected = false;

    private IrcChat ircChat;

    public IrcMain() {
    }

    public IrcChat getIrcChat() {
        return ircChat;
    }

    boolean isConnected() {
        return Irc.connected;
    }

    void setServer(String server, int port) {
        Irc.ircApplication.returnMessage(new StringBuffer("Server changed to ").append(server).append(":").append(port).toString());
        Irc.server = server;
        Irc.port = port;
    }

    int getCounter() {
        return counter;
    }

    boolean getConnectOnce() {
        if (Irc.connectOnce == 1) {
            Irc.connectOnce = 0;
            return true;
        } else {
            return false;
        }
    }

    void setCounter(int newCounter) {
        counter = newCounter;

    }

    void setNick(String nickstr) {
        Irc.nick = nickstr;
    }

    void changeNick(String nickstr) {
        sendMessage(new StringBuffer("nick ").append(nickstr).toString());
        Irc.nick = nickstr;
        Irc.ircApplication.returnMessage(new StringBuffer("Nick changed to ").append(nickstr).toString());
    }

    public String getNick() {
        return Irc.nick;
    }


    protected boolean connect() {
        if (this.connected == true) {
            disconnect();
        }
        Irc.ircApplication.ircConnected();
        try {
            Irc.connected = true;
            Irc.ircApplication.returnMessage(new StringBuffer("Connecting to server ...").append(Irc.server).append(":").append(
                    Irc.port).toString());
            if (socket != null) socket.close(); //the last connection's socket
            socket = new Socket(Irc.server, Irc.port);
            socket.setSoTimeout(Irc.ServerTimeout);
        }
        catch (Exception e) {
            Irc.connected = false;
            Irc.ircApplication.returnMessage("Couldn't make connection ... ");
            return false;
        }

        ircIn = null;
        ircOut = null;

        try {
            ircIn = socket.getInputStream();
            ircOut = socket.getOutputStream();
            Irc.connected = true;
        }
        catch (Exception e) {
            Irc.ircApplication.handleException(e);
            return false;
        }

        ircChat = new IrcChat(this);

        Thread ircThread = new Thread(ircChat);
        ircThread.start();

        ircInRead = new BufferedReader(new InputStreamReader(ircIn));
        ircOutWrite = new BufferedWriter(new OutputStreamWriter(ircOut));
        buffread = ircInRead;
        buffwrite = ircOutWrite;

        if (Irc.realname.length() < 2) {
            Irc.realname = "NoRealLife";
        }
        sendMessage(new StringBuffer("user ").append("TelvoNia").append(" ware2 IRC :").append(Irc.realname).toString());
        sendMessage(new StringBuffer("nick ").append(Irc.nick).toString());

        if (Irc.checkActiveConn > 0) {
            Thread connectionThread = new Thread(new IrcCheckConn(this, Irc.checkActiveConn));
            connectionThread.start();
        }
        return true;
    }

    public void disconnect() {
        if (Irc.connected == true) {
            Irc.connected = false;
            Irc.connectOnce = 0;
            Irc.ircApplication.disconnected();
            channel = "";
            try {
                if (buffwrite != null) {
                    buffwrite.write(new StringBuffer("QUIT :").append(Irc.ircApplication.getQuitMessage()).toString());
                    buffwrite.newLine();
                    buffwrite.flush();
                    Irc.sleepMs(150);
                }
            }
            catch (Exception e) {
                Irc.ircApplication.handleException(e);
            }
            counter = 0;
        }
    }

    void killSockets() {
        try {
            ircIn.close();
            ircOut.close();
            socket.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendText(String msg, String usertempstr) {
        sendMessage(new StringBuffer("PRIVMSG ").append(usertempstr).append(" :").append(msg).toString());
    }

    public void sendNotice(String msg, String usertempstr) {
        sendMessage(new StringBuffer("NOTICE ").append(usertempstr).append(" :").append(msg).toString());
    }

    public String getChannel() {
        return channel;
    }

    public boolean sendMessage(String message) {
        if (Irc.connected == true) {
            try {
                buffwrite.write(message);
                buffwrite.newLine();
                buffwrite.flush();
            }
            catch (Exception e) {
                System.err.println(new StringBuffer("Error sending Message").append(message).toString());
                Irc.ircApplication.handleException(e);
                disconnect();
            }
        }
        return true;
    }

    public void joinChannel(String channel) {
        sendMessage(new StringBuffer("JOIN ").append(channel).toString());
        Irc.ircApplication.returnMessage(new StringBuffer("joining Channel : ").append(channel).toString());
    }

    public void leaveChannel(String channel) {
        sendMessage(new StringBuffer("PART ").append(channel).toString());
    }

    public void processMessage(String message) {
        processMessage(message, "");
    }

    public void processMessage(String message, String channel) {
        if (message.indexOf("/") == 0) {
            if (message.indexOf(" ") == -1) {
                message = new StringBuffer().append(message).append(" ").toString();
            }
            String command = message.substring(1, message.indexOf(" "));

            // join a channel
            if (command.equals("join")) {
                joinChannel(message.substring(message.indexOf(" ") + 1));
            }
            // leave a channel
            else if (command.equals("part")) {
                leaveChannel(message.substring(message.indexOf(" ") + 1));
            }
            // connect to a server
            else if (command.equals("connect")) {
                String tempstr = message.substring(message.indexOf(" ") + 1);
                disconnect();
                if ((message.indexOf(" ") > 0) && (message.indexOf(":") > 0)) {
                        setServer(tempstr.substring(0, tempstr.indexOf(":")), Integer
                                .parseInt(tempstr.substring(tempstr.indexOf(":") + 1)));
                }
                connect();
                //quit & disable autoconnect
            } else if (command.equals("disconnect")) {
                Irc.autoConnect = 0;
                disconnect();
                //change nick
            } else if (command.equals("nick")) {
                changeNick(message.substring(message.indexOf(" ") + 1));
                //send PING CTCP
            } else if (command.equals("ping")) {
                sendText(new StringBuffer("\u0001PING ").append(System.currentTimeMillis()).append("\u0001").toString(), message
                        .substring(5));
                //send version CTCP
            } else if (command.equals("version")) {
                sendText("\u0001VERSION\u0001", message.substring(8));
                //send time CTCP
            } else if (command.equals("time")) {
                sendText("\u0001TIME\u0001", message.substring(5));
                //normal msg
            } else if (command.equals("msg")) {
                String tempstr = message.substring(message.indexOf(" ") + 1);
                if ((tempstr.indexOf(" ") > 0) && (tempstr.indexOf(" ") + 1 < tempstr.length())) {
                    sendText(tempstr.substring(tempstr.indexOf(" ") + 1), tempstr.substring(0, tempstr.indexOf(" ")));
                }
                //any other command is sent raw
            } else {
                sendMessage(message.substring(1));
            }
        } else {
            Irc.ircApplication.channelMessage(channel, Irc.nick, message);
            sendText(message, channel);
        }
    }

    public String getMessage() {
        String message = "";

        try {
            if (ircInRead.ready()) {
                message = ircInRead.readLine();
            }
        }
        catch (Exception e) {
            Irc.ircApplication.handleException(e);
        }
        return message;
    }
}
