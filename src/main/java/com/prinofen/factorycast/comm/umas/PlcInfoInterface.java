package com.prinofen.factorycast.comm.umas;

/**
 * Extension reading the PLC identification through UMAS
 */
public interface PlcInfoInterface
{
	public PlcInfoUMAS getPlcInfo() throws Exception;
}
