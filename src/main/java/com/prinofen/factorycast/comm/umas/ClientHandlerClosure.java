/*
 * Runs on its own thread: after sleeping five seconds it holds the handler's lock, copies a saved
 * message length and request bytes into the handler, and calls processRequest on it.
 */
package com.prinofen.factorycast.comm.umas;

//replays a request on the handler after a delay
class ClientHandlerClosure
	extends Thread
{
	private final int cmsglen;
	private final byte[] crequest;
	private final ClientHandler handler;
	
	//-------------------------------------
	//
	ClientHandlerClosure(ClientHandler handler, int cmsglen, byte[] crequest)
	{
		this.handler = handler;
		this.cmsglen = cmsglen;
		this.crequest = crequest;
	}
	//-------------------------------------
	//
	public void run()
	{
		try
		{
			Thread.sleep(5000L);

			synchronized(handler)
			{
				handler.msglen = cmsglen;

				// Copies handler.request.length bytes, so crequest must be at least that long.
				for (int i = 0; i < handler.request.length; i++)
						handler.request[i] = crequest[i];

				try
				{
					handler.processRequest();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (InterruptedException e)
		{
			// An interrupt during the sleep ends the thread without replaying the request.
			e.printStackTrace();
		}
	}
}
