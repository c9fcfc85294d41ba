package com.prinofen.factorycast.comm.umas;

/**
 * Base of the UMAS extensions: builds a request on the handler, sends it
 * and reads its response.
 */
public abstract class Extension
{
	protected ClientHandler server;

	protected void startRequest(byte code) { server.startRequest(code); }
	protected void mapByte(short value) { server.mapByte(value); }
	protected void mapWord(int value) { server.mapWord(value); }
	protected void processRequest() throws Exception { server.processRequest(); }
	protected short unmapByte() { return server.unmapByte(); }
	protected short unmapByteUnsigned() { return server.unmapByteUnsigned(); }
	protected short unmapWord() { return server.unmapWord(); }
	protected int unmapWordUnsigned() { return server.unmapWordUnsigned(); }
	protected long unmapDWordUnsigned() { return server.unmapDWordUnsigned(); }
	protected void unmapBytes(byte[] b, int off, int len) { server.unmapBytes(b, off, len); }
}
