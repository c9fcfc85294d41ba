package com.prinofen.factorycast.comm;

/**
 * A group of requests read together in one exchange with the PLC.
 */
public class UpdateRequest
{
    private GetRefRequest[] requests;

    public UpdateRequest(GetRefRequest[] requests)
    {
        this.requests = requests;
    }

    public UpdateRequest(GetRefRequest request)
    {
        this(new GetRefRequest[] { request });
    }

    public GetRefRequest[] getRequests() { return requests; }
}
