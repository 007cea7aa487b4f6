/*
 * Singleton that sends an empty Message to every registered Handler and routes coded messages to
 * one listener: code 20 goes to onNotify and any other code goes to onError with the text.
 */
package com.brinovio.lib;

import android.os.Handler;
import android.os.Message;

import com.brinovio.annotation.ThreadConfined;

import java.util.ArrayList;

class MessageDispatcher
{
    /**
     * addHandler keeps this list free of null and duplicate entries.
     */
    private ArrayList<Handler> handlers = new ArrayList<>();

    private MessageListener listener;

    private static MessageDispatcher instance;

    private MessageDispatcher()
    {

    }

    public static MessageDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    void addHandler(Handler handler)
    {
        if (handler != null && !handlers.contains(handler))
        {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler)
    {
        handlers.remove(handler);
    }

    void setListener(MessageListener listener)
    {
        this.listener = listener;
    }

    private static final int MSG_CODE_ERROR = 19;

    private static final int MSG_CODE_NOTIFY = 20;

    @ThreadConfined
    public void broadcast()
    {
        for (int i = 0; i < handlers.size(); i++)
        {
            // Each handler gets its own Message with what 0 and no data, since a Message can be
            // queued only once.
            Message msg = Message.obtain();
            handlers.get(i).sendMessage(msg);
        }
    }

    @ThreadConfined
    public void dispatch(int code, String message)
    {
        if (code == MSG_CODE_NOTIFY)
        {
            if (listener != null)
            {
                listener.onNotify();
            }
        }
        else
        {
            // Any code other than 20, including 19, goes to onError; with no listener set, the
            // message is dropped.
            if (listener != null)
            {
                listener.onError(message);
            }
        }
    }
}
