package com.raltarel.serverview.util;

import java.util.EventListener;

/**
 * Receives the outcome of an asynchronous request made through ScciClientSingleton.AsyncRequest.
 * It is called once for each SIP of the batch, with the batch's single return code; the SIP then
 * holds the agent's reply. By default the call runs on the event dispatch thread.
 */
public interface ScciClientCallback extends EventListener
{
    void OnRequestFinished(SIP sip, int returnCode);
}
