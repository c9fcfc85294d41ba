package com.prinofen.factorycast.comm.xbf;

public class FipioIdentVariable
{
    String referenceBase = new String("");
    String referenceExtension = new String("");
    String referenceCommunicator = new String("");
    String model = new String("");

    boolean containsValidData;

    /**
    * If containsValidData() contains "true", so it contains
    * identification data, if not, it contains default values.
    * @return boolean
    */
    public boolean containsValidData() 
    {
        return containsValidData;
    }

    public void setDataValidity(boolean dataValidity)
    {
    	containsValidData = dataValidity;
    }

    /**
       * Sets the name of the product range of the station.
       * @param refBase String
       */
    public void setRefBase(String refBase) {
        referenceBase = refBase.trim();
    }

    public String getRefBase() {
        if (!model.equals("")) {
            return model + " " + referenceBase;
        }
        else {
            return referenceBase;
        }
    }

    /**
       * Sets the name of the product group.
       */
    public void setRefExt(String refExt) {
        referenceExtension = refExt.trim();
    }

      public String getRefExt() {
        if (!model.equals("")) {
            return model + " " + referenceExtension;
        }
        else {
            return referenceExtension;
        }
    }
    
    /**
       * Sets the name of the Fipio IO communicator
       */
    public void setRefComm(String refComm) {
        referenceCommunicator = refComm.trim();
    }

    public String getRefComm() {
        return referenceCommunicator;
    }

    public void setModel(String model){
        this.model = model.trim();
    }
    /**
       * Constructor for FipioIdentVariable.
       */
    public FipioIdentVariable() {
        containsValidData=false;
    }

}
