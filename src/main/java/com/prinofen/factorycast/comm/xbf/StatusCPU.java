package com.prinofen.factorycast.comm.xbf;

/** Status informations of a processor module as returned with common XBF command.
 */
public class StatusCPU {
  
  /** Led state:  off.
   * getLedState() returns this value if led is off. */
  public final static byte LED_OFF   =0x00;
  
  /** Led state:  blink.
   * getLedState() returns this value if led is blinking. */
  public final static byte LED_BLINKING=0x01;
  
  /** Led state:  on.
   * getLedState() returns this value if led is on. */
  public final static byte LED_ON    =0x02;
  
  /** Led state:  not available.
   * getLedState() returns this value if led is unsignificant. */
  public final static byte LED_UNSIGNIFIANT=0x03;
  
  /** Led index:  RUN.
   * index of RUN led. */
  public final static int  LED_RUN   =0;
  
  /** Led index:  ERR.
   * index of error led. */
  public final static int LED_ERR   =1;
  
  /** Led index:  I/O.
   * index of I/O led. */
  public final static int LED_IO    =2;
  
  /** Led index:  format other.
   * index of format led. */
  public final static int LED_OTHER =3;
  
  /** Cartridge status: OK.
   * getCartridgeStatus() returns this value if cartridge is present and valid. */
  public final static byte CARTRIDGE_OK      =0x00;
  
  /** Cartridge status: missing.
   * getCartridgeStatus() returns this value if no cartridge is present. */
  public final static byte CARTRIDGE_MISSING =0x01;
  
  /** Cartridge status: incompatible.
   * getCartridgeStatus() returns this value if cartridge is incoherent. */
  public final static byte CARTRIDGE_INCOMP  =0x02;
  
  byte[]  ledsState         = new byte[4];
  boolean containsValidData ;
  short   procRAMSize;
  short   procFlashSize;
  byte    procInternalVersion;
  byte    procNetworkMainAddress;
  byte    procStationMainAddress;
  byte    procNetworkNumber;
  boolean procRunStopConnected;
  boolean procSafetyOutput;
  boolean procClockCalendar;
  short   cartridgeSize;
  boolean cartridgeTypeRAM;
  byte    cartridgeStatus;
  boolean cartridgeBatteryOK;
  boolean cartridgeWriteProtected;
  String  appName;
  short   appVersion;
  boolean appProtected;
  byte    appStatus;
  boolean appModifying;
  boolean appChecksumOK;
  short   appForcedBitMeter;
  short   nbRackMax;
  short   rackUC;
  short   slotUC;
  
  /** Application signature index:  application.
   * getApplicationSignature() returns  the application signature for the application image if index is SIGNATURE_APPLICATION. */
  public final static int SIGNATURE_APPLICATION = 0;
  
  /** Application signature index:  I/O.
   * getApplicationSignature() returns  the application signature for the local I/O image if index is SIGNATURE_LOCAL_IO. */
  public final static int SIGNATURE_LOCAL_IO    = 1;
  
  /** Application signature index:  remote I/O.
   * getApplicationSignature() returns  the application signature for the remote I/O image if index is SIGNATURE_REMOTE_IO. */
  public final static int SIGNATURE_REMOTE_IO   = 2;
  
  /** Application signature index:  binary code.
   * getApplicationSignature() returns  the application signature for the binary code image if index is SIGNATURE_BINARY_CODE. */
  public final static int SIGNATURE_BINARY_CODE = 3;
  
  /** Application signature index:  graphics.
   * getApplicationSignature() returns  the application signature for the graphic image if index is SIGNATURE_GRAPHICS. */
  public final static int SIGNATURE_GRAPHICS    = 4;
  
  /** Application signature index:  constant.
   * getApplicationSignature() returns  the application signature for the constant image if index is SIGNATURE_CONSTANT. */
  public final static int SIGNATURE_CONSTANT    = 5;
  
  /** Application signature index:  symbol.
   * getApplicationSignature() returns  the application signature for the symbol image if index is SIGNATURE_SYMBOL. */
  public final static int SIGNATURE_SYMBOL      = 6;
  
  /** Application signature index:  reserved.
   * getApplicationSignature() returns  the application signature for the image if index is SIGNATURE_RESERVED. */
  public final static int SIGNATURE_RESERVED    = 7;
  
  short[] appSignatures     = new short[8];
  
  /** Constructor.
   * Build an empty CPU status. */
  public StatusCPU() {
    containsValidData = false;
  }
  
  /** Get dataValidity
   * When this flag is false, all status methods return undefined values.
   * @return true if returned informations are populated with correct values.
   */
  public boolean containsValidData(){return containsValidData; }
  
  /** Set dataValidity
   * @param _containsValidData false set the whole data as invalid.
   */
  public void setDataValidity(boolean _containsValidData){containsValidData = _containsValidData; }
  
  /** Equal
   * Compares the data validity and, if the data is valid, all processor, cartridge
   * and application properties, the application signatures and the led states.
   * @param Object cpu
   * @return true if all cpu properties are equal.
   */
  public boolean equals(Object _cpu) {
    if (_cpu == null)
      return false;
    if (!_cpu.getClass().equals(this.getClass()))
      return false;
    StatusCPU cpu = (StatusCPU)_cpu;
    if (cpu.containsValidData != this.containsValidData) return false;
    if (!containsValidData) return true;
    if (  procRAMSize             != cpu.procRAMSize             ||
          procFlashSize           != cpu.procFlashSize           ||
          procInternalVersion     != cpu.procInternalVersion     ||
          procNetworkMainAddress  != cpu.procNetworkMainAddress  ||
          procStationMainAddress  != cpu.procStationMainAddress  ||
          procNetworkNumber       != cpu.procNetworkNumber       ||
          procRunStopConnected    != cpu.procRunStopConnected    ||
          procSafetyOutput        != cpu.procSafetyOutput        ||
          procClockCalendar       != cpu.procClockCalendar       ||
          cartridgeSize           != cpu.cartridgeSize           ||
          cartridgeTypeRAM        != cpu.cartridgeTypeRAM        ||
          cartridgeStatus         != cpu.cartridgeStatus         ||
          cartridgeBatteryOK      != cpu.cartridgeBatteryOK      ||
          cartridgeWriteProtected != cpu.cartridgeWriteProtected ||
          !appName.equals(cpu.appName)             ||
          appVersion              != cpu.appVersion              ||
          appProtected            != cpu.appProtected            ||
          appStatus               != cpu.appStatus               ||
          appModifying            != cpu.appModifying            ||
          appChecksumOK           != cpu.appChecksumOK           ||
          appForcedBitMeter       != cpu.appForcedBitMeter         ) return false;

    for (int i=0;i<appSignatures.length;i++)
      if (appSignatures[i]    != cpu.appSignatures[i]    ) return false;
    for (int i=0;i<4;i++)
      if (ledsState[i]        != cpu.ledsState[i]        ) return false;
    
    return true;
  }
  
  /** Get led state
   * @param ledId This parameter must have one of this values : LED_RUN, LED_ERR, LED_IO or LED_OTHER.
   * @return one of these values : LED_OFF, LED_BLINKING, LED_ON or LED_UNSIGNIFIANT.
   */
  public byte getLedState(int ledId){
    return ledsState[ledId];
  }
  
  /** Get size of process RAM memory.
   * @return process RAM size.
   */
  public int getProcRAMSize(){return procRAMSize;}
  
  /** Get size of process Flash memory.
   * @return process Flash size.
   */
  public int getProcFlashSize(){return procFlashSize;}
  
  /** Get processor internal version number.
   * @return internal version.
   */
  public int getProcInternalVersion(){return procInternalVersion;}
  
  /** Get processor network address.
   * @return main network number.
   */
  public int getProcNetwork(){return procNetworkMainAddress;}
  
  /** Get processor station address.
   * @return main station number.
   */
  public int getProcStation(){return procStationMainAddress;}
  
  /** Get processor network number.
   * @return network number.
   */
  public int getNetworkNumber(){return procNetworkNumber;}
  
  /** Get run/stop state.
   * @return true if run/stop input is connected.
   */
  public boolean isRunStopInputEnabled(){return procRunStopConnected;}
  
  /** Get safety output state.
   * @return true if safety output is configured.
   */
  public boolean isSafetyOutputConfigured(){return procSafetyOutput;}
  
  /** Get clock calendar state.
   * @return true if clock calendar is available.
   */
  public boolean isClockCalendarAvailable(){return procClockCalendar;}
  
  /** Get size of whole cartridge memory.
   * @return size of cartridge.
   */
  public int getCartridgeSize(){return cartridgeSize;}
  
  /** Get cartridge type.
    * @return true if cartridge is RAM memory.
    */
  public boolean isCartridgeRAM(){return cartridgeTypeRAM;}

  /** Get cartridge status.
    * @return cartridge status.
    * This value can be one of these values:
    * <UL>
    *   <LI>CARTRIDGE_OK if the cartridge is valid.</LI>
    *   <LI>CARTRIDGE_MISSING if no cartridge was detected.</LI>
    *   <LI>CARTRIDGE_INCOMP if the cartridge is incoherent.</LI> 
    * </UL> */
  public int getCartridgeStatus(){return cartridgeStatus;}

  /** Get cartridge battery state.
    * @return true if the battery is OK.
    */
  public boolean isCartridgeBatteryOK(){return cartridgeBatteryOK;}

  /** Get cartridge write protection state.
    * @return true if the cartridge is write protected.
    */
  public boolean isCartridgeWriteProtected(){return cartridgeWriteProtected;}
  
  /** Get application name.
   * @return application name programmed in memory.
   */
  public String getApplicationName(){return appName;}
  
  /** Get application version.
   * @return application version.
   */
  public int getApplicationVersion(){return appVersion;}
  
  /** Get application protection state.
   * @return access lock on application.
   */
  public boolean isApplicationProtected(){return appProtected;}
  
  /** Get application status.
   * @return status of application.
   */
  public int getApplicationStatus(){return appStatus;}
  
  /** Get application modifying state.
   * @return locking state of application.
   */
  public boolean isApplicationModifying(){return appModifying;}
  
  /** Get application checksum state.
   * @return true if application checksum is correct.
   */
  public boolean isApplicationChecksumOK(){return appChecksumOK;}
  
  /** Get forced bits counter state.
   * @return the counter value.
   */
  public int getForcedBitsCounter(){return appForcedBitMeter;}
  
  /** Get application signatures list.
   * @return application signatures.
   * <P>
   * The number of application signature is 8.
   * The values for the different indexes are :
   * <UL>
   *  <LI> SIGNATURE_APPLICATION, signature of application code
   *  <LI> SIGNATURE_LOCAL_IO, signature of local I/O
   *  <LI> SIGNATURE_REMOTE_IO, signature of remote I/O
   *  <LI> SIGNATURE_CONSTANT, signature of constants
   *  <LI> SIGNATURE_BINARY_CODE, signature of binary code
   *  <LI> SIGNATURE_GRAPHICS, signature of graphics
   *  <LI> SIGNATURE_SYMBOL, signature of symbols
   *  <LI> SIGNATURE_RESERVED, reserved signature
   * </UL> 
   */
  public short[] getApplicationSignatures(){return appSignatures;}
  
  /** Get the number of racks that can be supported by the bridge or module.
   * @return the number of racks.
   */
  public short getNbRackMax(){return nbRackMax;}
  
  /** Get the rack number of the bridge module to which the processor is attached.
   * @return the rack number.
   */
  public short getRackUC(){return rackUC;}
  
  /** Get the slot number of the bridge module to which the processor is attached.
   * @return the slot number.
   */
  public short getSlotUC(){return slotUC;}
}
