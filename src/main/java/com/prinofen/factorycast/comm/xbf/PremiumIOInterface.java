/*
 * Declares status and digital-image reads for Premium-compatible I/O modules; each read has a
 * rack-and-module form and a longer form that adds refDevice, refIdx and nbrObj.
 */
package com.prinofen.factorycast.comm.xbf;

/** Interface vers la gestion des modules et voies compatible Premium/IO
 */
public interface PremiumIOInterface
{
	public StatusModule getStatusModule(short rack, short module) 
			throws Exception;
	
	/**
	 * Every method declares a plain Exception, so callers must catch failures generically.
	 */
	public StatusModule getStatusModule(short rack, short module, 
			short refDevice, short refIdx, short nbrObj) 
			throws Exception;
	
	public DigitalModuleImage getDigitalModuleImage(short rack, short module) 
			throws Exception;

	public DigitalModuleImage getDigitalModuleImage(short rack, short module, 
			short refDevice, short refIdx, short nbrObj) 
			throws Exception;
}
