package TelvoNia.irclib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class IrcChat extends Thread {
    private String eingabe;

    private IrcMain main;

    public IrcChat(IrcMain Irctemp) {
        main = Irctemp;
    }

    private void userJoin(String user, String channel) {
        Irc.ircApplication.userJoin(user, channel);
    }

    private void userPart(String user, String channel) {
        if (!Irc.nick.equals(user)) {
            Irc.ircApplication.userPart(channel, user);
        }
    }

    //some user changed nick
    private void userNick(String oldNick, String newNick) {
        if (oldNick.equals(main.getNick())) {
            main.setNick(newNick);
        }
        Irc.ircApplication.userNickChange(oldNick, newNick);
    }

    //some one is quitting
    private void userQuit(String user, String message) {
        Irc.ircApplication.userQuit(user, message);
    }

    // some message in channel // or query
    private void incomeMessage(String sender, String receiver, String text) {
        if (receiver.indexOf("#") == 0) {
            Irc.ircApplication.channelMessage(receiver, sender, text);
        } else {
            Irc.ircApplication.userMessage(sender, text);
        }
    }


    //somebody sent a CTCP private message
    private void processPrivmsgCTCP(String message, String sender) {

        //CTCP Version reply
        if (message.indexOf("VERSION") == 1) { // send via notice
            main.sendNotice(new StringBuffer("\u0001VERSION ").append(Irc.ircApplication.getVersion(sender)).append("\u0001").toString(), sender);

            //CTCP PING reply 
        } else if (message.indexOf("PING") == 1) { // send via notice
            main.sendNotice(message, sender);

            //CTCP TIME reply
        } else if (message.indexOf("TIME") == 1) { //send via privmsg
            SimpleDateFormat fmt = new SimpleDateFormat();
            fmt.applyPattern("dd.MM.yyyy 'at' HH:mm:ss");
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(""));
            main.sendText(new StringBuffer("\u0001TIME ").append(fmt.format(cal.getTime())).append("\u0001").toString(), sender);
        }
        // DCC message
        else if (message.indexOf("DCC") == 1) {
            gotDCCMessage(message.substring(5), sender);
        }
    }

    private String getIPfromInt(long ip) {
        StringBuffer sb = new StringBuffer(15);
        sb.append(((ip >> 24) & 0xff));
        sb.append(".");
        sb.append(((ip >> 16) & 0xff));
        sb.append(".");
        sb.append(((ip >> 8) & 0xff));
        sb.append(".");
        sb.append((ip & 0xff));
        return sb.toString();
    }


    //someone sent a DCC message
    private void gotDCCMessage(String message, String sender) {
        //SEND <filename> <address> <port> <size>, then the end of the CTCP frame
        String[] dcc = message.replace('\u0001', ' ').trim().split(" ");
        Irc.getIrcStatic().addWaitingDCC(sender, dcc[0], dcc[1], getIPfromInt(Long.parseLong(dcc[2])), Integer.parseInt(dcc[3]), Integer.parseInt(dcc[4]));
    }

    //somebody sent a CTCP notice reply
    private void processNoticeCTCP(String message, String sender) {
        //CTCP ping reply
        if (message.matches(".*PING \\d{13}.*")) { //our PING sends 13 digits of milliseconds
            message = message.substring(message.indexOf("PING") + 5);
            long pingtime = Long.parseLong(message.substring(0, 13));
            pingtime = System.currentTimeMillis() - pingtime;
            message = new StringBuffer(" PING : ").append(pingtime).append("").toString();
            Irc.ircApplication.returnCTCP(new StringBuffer().append(sender).append(message).toString());

            //CTCP VERSION reply
        } else if (message.indexOf("VERSION") > -1) {
            Irc.ircApplication.returnCTCP(new StringBuffer().append(sender).append(message).toString());

            //CTCP TIME reply
        } else if (message.indexOf("TIME") > -1) {
            Irc.ircApplication.returnCTCP(new StringBuffer().append(sender).append(message).toString());

        } //unknown reply
        else {
            Irc.ircApplication.returnCTCP(new StringBuffer().append(sender).append(message).toString());
        }
    }

    private String processCommand(String message, String sender) {
        String command = message.substring(0, message.indexOf(" "));
        message = message.substring(message.indexOf(" ") + 1);

        //message received
        if (command.equals("PRIVMSG")) {
            String receiver = message.substring(0, message.indexOf(" "));
            message = message.substring(message.indexOf(" ") + 2);                 //ignore the : at beginning
            if (message.charAt(0) == '\u0001') {                               //CTCP
                processPrivmsgCTCP(message, sender);
            } else {
                incomeMessage(sender, receiver, message);
            }
        }
        //usr joined a channel
        else if (command.equals("JOIN")) {
            userJoin(sender, message.substring(message.indexOf(":") + 1));
        }
        //user changed his nick
        else if (command.equals("NICK")) {
            userNick(sender, message.substring(message.indexOf(":") + 1));
        }
        //quit
        else if (command.equals("QUIT")) {
            userQuit(sender, message.substring(message.indexOf(":") + 1));
        }
        //part 
        else if (command.equals("PART")) {
            userPart(sender, message.split(" ")[0]);
        }

        //notice
        else if (command.equals("NOTICE")) {
            message = message.substring(message.indexOf(":") + 1);
            if (message.charAt(0) == '\u0001') {
                processNoticeCTCP(message, sender);

            } else {
                incomeMessage(sender, "", message);
            }
        }

        //kick
        else if (command.equals("KICK")) {
            String channel = message.substring(0, message.indexOf(" "));
            message = message.substring(message.indexOf(" ") + 1);
            String kickedUser = message.substring(0, message.indexOf(" "));
            userKicked(sender, channel, kickedUser, message.substring(message.indexOf(":") + 1));

        }

        //Mode change
        else if (command.equals("MODE")) {
            String channel = message.substring(0, message.indexOf(" "));
            message = message.substring(message.indexOf(" ") + 1) + " "; //modes without arguments have no space after them
            if (message.indexOf(":") == 0) message = message.substring(1); //a nick's own modes come as ":+i"
            String modes = message.substring(0, message.indexOf(" "));
            message = message.substring(message.indexOf(" ") + 1);
            int counter = 1;
            String nick = "";
            message = message.trim() + " "; //one pass even without arguments, one space after each nick
            while (message.indexOf(" ") > -1) {
                nick = message.substring(0, message.indexOf(" "));
                Irc.ircApplication.changeNickMode(modes.charAt(0), modes.charAt(counter), nick, channel, sender);

                counter++;
                message = message.substring(message.indexOf(" ") + 1);
            }

            return "";
        } //TOPIC
        else if (command.equals("TOPIC")) {
            String channel = message.substring(0, message.indexOf(" "));
            message = message.substring(message.indexOf(" ") + 1);
            String topic = message.substring(message.indexOf(":") + 1);
            Irc.ircApplication.changeTopic(sender, channel, topic);
        }
        return ("");
    }

    private void userKicked(String user, String channel, String kickedUser, String reason) {
        Irc.ircApplication.userKicked(channel, user, kickedUser, reason);
    }

    private void processReplyCode(String errorcode, String text, String target) {
        String output = "";
        if (!(errorcode.equals("1"))) {
            //Topic
            if (errorcode.equals("332")) {
                String channel = text.substring(0, text.indexOf(":") - 1);
                text = text.substring(text.indexOf(":") + 1);
                Irc.ircApplication.setTopic(channel, text);
            }
            //channel info
            else if (errorcode.equals("333")) {
                String channel = text.substring(0, text.indexOf(" "));
                text = text.substring(text.indexOf(":") + 1);
                Irc.ircApplication.setChannelInfo(channel, text);
            }
            //names
            else if (errorcode.equals("353")) {
                String channel = text.substring(2, text.indexOf(":") - 1);
                text = text.substring(text.indexOf(":") + 1);
                Irc.ircApplication.addUsers(channel, text);
            }
            // end of /names
            else if (errorcode.equals("366")) {

            }
            //motd end
            else if (errorcode.equals("376")) {
                Irc.ircApplication.serverWelcome();
            }
            //Mode changed
            else if (errorcode.equalsIgnoreCase("MODE")) {
                processCommand(new StringBuffer().append(errorcode).append(" ").append(target).append(" ").append(text).toString(), "Server");
            }
            //Topic change echo 
            else if (errorcode.equalsIgnoreCase("TOPIC")) {
                Irc.ircApplication.returnMessage(new StringBuffer("TOPIC:").append(text).toString());

            }
            //PONG
            else if (errorcode.equalsIgnoreCase("PONG")) {

            } //print it out
            else {
                output = text;
            }
        }
        //send the text that need to be sent.
        if (!output.equals("")) {
            Irc.ircApplication.serverMessage(errorcode, output);
        }
    }

    //Process a line received from the server
    public void processIncome(String message) {
        String tempstr = "";
        String result = "";
        String sender = "";

        if (message.indexOf("ERROR :Closing Link") >= 0) {
            Irc.ircMain.killSockets();
        }

        //answer server ping
        if (message.substring(0, 4).equalsIgnoreCase("ping")) {
            main.sendMessage(new StringBuffer("pong ").append(message.substring(5)).toString());
            Irc.ircApplication.returnMessage("Ping? Pong!");
        }
        //message from a user
        //@ means query or channel
        if (message.indexOf("@") > -1 && message.indexOf("@") < message.indexOf(" ")) {
            sender = message.substring(1, message.indexOf("!"));
            tempstr = message.substring(message.indexOf(" ") + 1);
            result = processCommand(tempstr, sender);
        }
        //this was server response :server_code 
        else if (message.indexOf(":") == 0) {
            tempstr = message.substring(message.indexOf(" ") + 1);
            String errorcode = tempstr.substring(0, tempstr.indexOf(" "));
            String target = tempstr.substring(tempstr.indexOf(" ") + 1).split(" ")[0];
            tempstr = tempstr.substring(tempstr.indexOf(" ") + 1);
            tempstr = tempstr.substring(tempstr.indexOf(" ") + 1);
            processReplyCode(errorcode, tempstr, target);
        }
        //Possible return after connecting
        else if (message.indexOf("NOTICE") == 0) {
            Irc.ircApplication.returnMessage(message);
        }

        if (result != "") {
            Irc.ircApplication.returnMessage(result);
        }
    }
}
