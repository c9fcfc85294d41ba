/*
 * Holds an XWAY address as network, station and gate numbers, plus optional two-byte NUM board and
 * FIPIO encodings. The encodings stay null until their setters run, so their getters may return
 * null.
 */
package com.prinofen.factorycast.comm.xbf;

/**
 * A class that encodes an address in the XWAY network.
 */

class AddressXWAY {

    //// current version doesn't manage gate number.
	static final int MAX_STATION    = 63;
	static final int DEFAULT_STATION = 0;

	static final int DEFAULT_NETWORK = 127; 

	int station; //station number
	int net; //network number
    int gate; // external network number

    byte[] dirNUM; //Address encoding for reading NUM boards
    byte[] fipioPhysicalAdd; //FIPIO physical address
    byte[] fipioLogicalAdd; //FIPIO logical address


	/**
	 * Each byte encoding starts null; each setter allocates a fresh two-byte array, replacing any
	 * earlier one.
	 */
	AddressXWAY(int network, int station, int gate){
            this.station = station;
            this.net = network;
            this.gate = gate;
            dirNUM=null;
            fipioPhysicalAdd=null;
            fipioLogicalAdd=null;
	}

	AddressXWAY(int network, int station){
            this(network,station,0); //no gate by default
	}
   
	/**
	 * Packs board into the high nibble and level into the low one: board 2, level 3 gives 2*16+3 =
	 * 35 (0x23).
	 */
	void setNUMModulesAddress(byte boardAdd, byte levelAdd, int channel){
		dirNUM = new byte[2];
		dirNUM[0]= (byte) ((boardAdd * 16) + levelAdd);
		dirNUM[1] = (byte)channel;
	}

	/**
	 * Uses the same nibble packing for both bytes: rack 1, slot 4 gives 0x14; the logical address
	 * is packed the same way but kept separately.
	 */
	void setFIPIOPhysicalAddress(int rack, int slot, byte baggage, byte upi){
		fipioPhysicalAdd = new byte[2];
		fipioPhysicalAdd[0] = (byte)((rack * 16) + slot);
		fipioPhysicalAdd[1] = (byte)((baggage * 16) + upi);
	}

        void setFIPIOLogicalAddress(int rack, int slot, byte baggage, byte upi){
		fipioLogicalAdd = new byte[2];
		fipioLogicalAdd[0] = (byte)((rack * 16) + slot);
		fipioLogicalAdd[1] = (byte)((baggage * 16) + upi);
	}

	byte[] getNUMModulesAddress(){
            return this.dirNUM;
	}

	byte[] getFIPIOPhysicalAddress(){
            return this.fipioPhysicalAdd;
	}

	byte[] getFIPIOLogicalAddress(){
            return this.fipioLogicalAdd;
	}
   
 	int getStation(){
            return this.station;
	}

	int getNetwork(){
            return this.net;
	}
   
        
        int getGate(){
            return this.gate;
	}
        
   
        /**
         * Splits at the first dot, so "1.63" gives network 1, station 63, gate 0. A missing dot or
         * a non-numeric part raises a runtime error, which is rethrown as XWAYAddressException
         * carrying the input.
         */
        static AddressXWAY parse(String add) throws Exception {

        try{
        	int indexSeparator = add.indexOf(".");
        	int network = Integer.parseInt(add.substring(0,indexSeparator));
        	int station = Integer.parseInt(add.substring(indexSeparator+1));
        	return new AddressXWAY(network,station);
        	}
        catch (RuntimeException e){
        	throw new XWAYAddressException(add);
        }
    }
}
