/*
 * Operations on a Premium PLC: reading CPU status, running and stopping the application, reading
 * an Ethernet object by rack and module, clearing a counter, and querying Fipio devices.
 */
package com.prinofen.factorycast.comm.xbf;

/**
 * Configuration and diagnostic services of a Premium PLC.
 */
public interface PremiumConfigurationHandlerInterface
{
	public StatusCPU getStatusCPU() throws Exception;
	public void runApplication() throws Exception;
	public void stopApplication() throws Exception;
	public ObjectValues readEnetObject(int rack, int module) throws Exception;
	public void clearCounter() throws Exception;
	public boolean getFipioIdentificationVariable(short deviceRef, FipioIdentVariable fipioIdentVar) throws Exception;
	public boolean getFipioPresentDevice(byte[] devPresent) throws Exception;
}
