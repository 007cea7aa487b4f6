package com.brinovio.lib;

/**
 * Receives the status codes MessageDispatcher routes: the notify code, or an error with its text.
 */
interface MessageListener
{
    void onError(String message);

    void onNotify();
}
