package com.prinofen.factorycast.comm;

/**
 * A polled PLC request of the subscription list, with its last responses.
 */
final class RefXact
{
    UpdateRequest request;
    GetRefResponse[] response;
    RefXact next;
    int nActive;

    RefXact(UpdateRequest request, GetRefResponse[] response)
    {
        this.request = request;
        this.response = response;
        nActive = request.getRequests().length;
    }
}
