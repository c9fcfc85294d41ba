package com.prinofen.factorycast.comm.xbf;

import java.util.Objects;
import java.util.Vector;

/** Status informations of a module as returned in a GetStaRefResult.
 */
public class StatusModule {
  
  /**
   * Stays false until an identification is set or setDataValidity(true) is called; until then the
   * other getters return undefined values.
   */
  boolean  containsValidData = false;
  boolean  present;
  boolean  configured;
  ModuleKey configuredKey;
  ModuleKey presentKey;
  byte     status;
  String   version;
  byte     ledsStates;
  int      submoduleChannel;
  Vector submodulesList;
  short    slot;
  short    connexionPoint;
  
  /** Get dataValidity
   * When this flag is false, all module's status methods return undefined values.
   * @return true if returned informations are populated with correct values.
   */
  public boolean containsValidData(){
    return containsValidData;
  }
  
  /** Set dataValidity
   * @param _containsValidData false set the whole data as invalid.
   */
  public void setDataValidity(boolean _containsValidData){
    this.containsValidData = _containsValidData;
  }
  
  /** Set slot number of module
   */
  public void setSlot(short _slot){
    slot = _slot;
  }

  /** Get slot number of module
   */
  public short getSlot(){
    return slot;
  }
  
  /** Set connexionPoint of module 
   * @param _connexionPoint connexion point of the module.
   */
  public void setConnexionPoint(short _connexionPoint){
    connexionPoint = _connexionPoint;
  }

  /** Get connexionPoint 
   * @return connexion point of the module.
   */
  public short getConnexionPoint(){
    return connexionPoint;
  }
  
  /** Set module as present.
   * @param _present associated to this module.
   */
  public void setPresent(boolean _present){present = _present;}

  /** Get moduleKey presence 
   * @return true if module is physically present.
   */
  public boolean isPresent(){return present;}

  /** Set module as configured.
    * @param _configured associated to this module.
    */
  public void setConfigured(boolean _configured){configured = _configured;}

  /** Get moduleKey state
    * @return true if module is configured on a device.
    */
  public boolean isConfigured(){return configured;}

  /** Set the configured moduleKey identification and mark the data as valid.
    * @param _productRange type of moduleKey as read in configuration.
    * @param _businessType subType of moduleKey as read in configuration.
    * @param _productType  constructor id of specified moduleKey as read in configuration.
    * @param _moduleType constructor id of specified moduleKey as read in configuration.
    */
  public void setConfiguredModuleIdent(int _productRange, int _businessType, 
                                  int _productType,  int _moduleType){
    configuredKey = new ModuleKey(_productRange, _businessType, _productType, _moduleType);
    // Setting an identification marks the whole status as valid, so setDataValidity(false) must
    // come after it to keep the data invalid.
    containsValidData = true;
  }

  /** Get the configured moduleKey identification.
    * @return Object containing infomartion of configured moduleKey identification.
    */
  public ModuleKey getConfiguredModuleIdent(){return configuredKey;}

  /** Set the present moduleKey identification and mark the data as valid.
    * @param _productRange type of moduleKey as read in configuration.
    * @param _businessType subType of moduleKey as read in configuration.
    * @param _productType  constructor id of specified moduleKey as read in configuration.
    * @param _moduleType constructor id of specified moduleKey as read in configuration.
    */
  public void setPresentModuleIdent(int _productRange, int _businessType,
                                       int _productType,  int _moduleType){
    presentKey = new ModuleKey(_productRange, _businessType, _productType, _moduleType);
    // Same rule as the configured identification: this marks the data valid.
    containsValidData = true;
  }

  /** Get the present moduleKey identification.
    * @return Object containing information of present moduleKey identification.
    */
  public ModuleKey getPresentModuleIdent(){return presentKey;}
  
  /** Set status of moduleKey.
    * @param _status associated to this moduleKey.
    * The status of a moduleKey has the meaning of a summary for its different leds.
    */
  public void setStatus(byte _status){status = _status;}

  /** Get moduleKey status
    * This status of a moduleKey has the meaning of a summary for its different leds.
    * @return the module status.
    */
  public byte getStatus(){return status;}

  /** Set version of moduleKey
    * @param _version associated to this moduleKey.
    */
  public void setVersion(String _version){version = _version;}

  /** Get version of moduleKey
    * @return version of the module.    */
  public String getVersion(){return version;}
  
  /** Set leds status of moduleKey
    * The LEDS of a moduleKey are represented in a byte.
    * @param _ledsStates associated to this moduleKey.
    */
  public void setLedsStates(byte _ledsStates){ledsStates = _ledsStates;}

  /** Get leds states of moduleKey
    * The LEDS of a moduleKey are represented in a byte.
    * @return byte containing leds states of this moduleKey.    */
  public byte getLedsStates(){return ledsStates; }
  
  /** Set submodule channel information for this module
    * @param _submoduleChannel associated to this moduleKey.
    */
  public void setSubmoduleChannel(int _submoduleChannel){submoduleChannel = _submoduleChannel;}

  /** Get submodule channel information of this module
    * @return submodule channel information.    */
  public int getSubmoduleChannel(){return submoduleChannel;}

  /**
   * add the supplied module as an connected submodule.
   */
  public void addSubmodule(StatusModule submodule)
  {
    // The list is created on the first add, so getSubmodulesList returns null until then;
    // getSubmodulesNumber reports 0 in that case.
    if (submodulesList == null )
    {
      submodulesList = new Vector();
    }
    submodulesList.addElement(submodule);
  }
  
  /**
   * return the list of StatusModule for every submodule.
   * @return a Vector of StatusModule, or null if no submodule was added.
   */
  public Vector getSubmodulesList(){return submodulesList;}
  
  /**
   * get the number of connected submodules.
   * @return the number of connected submodules.
   */
  public int getSubmodulesNumber(){return (submodulesList==null)?0:submodulesList.size();}

  /** Equal
   * Compares the data validity, the presence and configuration flags, the module
   * identifications and, for a present module, its status, version and leds states.
   * Slot, connexionPoint, submodule channel and submodules are not compared.
   * @param Object module
   * @return true if all compared module properties are equal.
   */
  public boolean equals(Object _module) 
  {
    if (_module == null)
      return false;
    if (!_module.getClass().equals(this.getClass()))
      return false;
    StatusModule module = (StatusModule)_module;
    //check each properties
    if (module.containsValidData != this.containsValidData) return false;
    // When neither side holds valid data, nothing else is compared and the two modules are equal.
    if (!containsValidData) return true;
    if (module.present          != present         ) return false;
    if (module.configured       != configured      ) return false;
    if (configured)
    {
      // A configured module is expected to have its configured identification set.
      if (!getConfiguredModuleIdent().equals(module.getConfiguredModuleIdent())) return false;
      // A module that is configured but not present is compared no further; its present
      // identification, status, version and leds are ignored.
      if (!present) return true;
    }
    if (present)
    {
      // A present module is expected to have its present identification set.
      if (!getPresentModuleIdent().equals(module.getPresentModuleIdent())) return false;
      // Objects.equals lets two null versions compare equal.
      if (  status            != module.status           ||
            !Objects.equals(version, module.version) ||
            ledsStates        != module.ledsStates         ) return false;
    }    
    return true;
  }
}
