package com.prinofen.factorycast.comm.xbf;

public class DigitalModuleImage {
    /**
     * The module default masks (INTERNAL_DEFAULT to DOWN_DEFAULT) and the channel state masks (ON
     * to FALLING_BACK) reuse the same bits. ON equals INTERNAL_DEFAULT and FORCED equals
     * COMMUNICATION_DEFAULT, so a bit means something only within its own group.
     */
    static int NON_SIGNIFICATIVE = 0x00;
    
    static int INTERNAL_DEFAULT     = 0x01;
    static int FONCTIONNAL_DEFAULT  = 0x02;
    static int COMMUNICATION_DEFAULT= 0x04;
    static int AUTOTEST             = 0x08;
    
    static int CONFIGURATION_DEFAULT= 0x20;
    
    static int ABSENT                 = 0x40;
    static int DOWN_DEFAULT           = 0x80;
    static int ON                     = 0x01;
    static int FORCED                 = 0x04;
    static int DEFAULT                = 0x10;
    static int FALLING_BACK           = 0x20;
    
    /**
     * The channel masks are listed in the index order given for state below: on, forced, default,
     * fallback.
     */
    static int[] STATE         = new int[]{ON, FORCED, DEFAULT, FALLING_BACK};
    
    boolean containsValidData=false;

    //variable indicating if the faults or the channels states (excluding use), 
    //are valid or not
    //containsValidData==FALSE if the module isn't present on the
    //backplane or if an error has occurred at the request level

    //default of the module
    int defaultValue;
    
    //indicates if the module is configurable
    boolean isConf;

    //Channel structure
    boolean[] channel;

    //Number of configured input channels
    int inputNumber;

    //Number of configured output channels
    int outputNumber;    

    //state of channels
    //0:On, 1:In force, 2:Default, 3:Termination of the default use
    int[] state;

    /**
    * If containsValidData() contains true, then the module contains
    * valid data, else it contains default values.
    * @return boolean
    */
    public boolean containsValidData(){
        return containsValidData;
    }

    public void setDataValidity(boolean dataValidity){
        containsValidData = dataValidity;
    }

    public int getDefault() {
        return this.defaultValue;
    }

    public void setDefault(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setConfigurable(boolean conf) {
        this.isConf = conf;
    }

    public boolean isConfigurable() {
        return this.isConf;
    }

    public void setInputNumber(int n) {
        this.inputNumber = n;
    }

    public int getInputNumber() {
        return this.inputNumber;
    }

    public void setOutputNumber(int n) {
        this.outputNumber = n;
    }

    public int getOutputNumber() {
        return this.outputNumber;
    }

    /**
     * The caller's array is kept, not copied, so later changes to it show in this image. setState
     * does the same.
     */
    public void setStructure(boolean[] chnl) {
        this.channel = chnl;
    }

    public boolean[] getStructure() {
        return this.channel;
    }

    public void setState(int[] states) {
        this.state = states;
    }

    public int[] getState() {
        return this.state;
    }

    /**
    * Compare the current object and the object obj.
    * Two images are equal if they hold the same data.
    * @param obj the reference object with which to compare
    * @return true if this object is the same as the obj
    * argument; false otherwise.
    */
    public boolean equals(Object obj) {
        if (obj==null)
            return false;

        if (!obj.getClass().equals(this.getClass()))
            return false;

        DigitalModuleImage mi = (DigitalModuleImage)obj;

        if (mi.containsValidData != this.containsValidData)
            return false;

        // Two images without valid data are equal whatever their other fields hold.
        if (!this.containsValidData)
            return true;

        if (mi.defaultValue != this.defaultValue)
            return false;

        if (mi.isConf != this.isConf)
            return false;

        if (mi.inputNumber != this.inputNumber)
            return false;

        if (mi.outputNumber != this.outputNumber)
            return false;

        // The loop runs over this image's channel length. The other image's channel and state
        // arrays, and this image's state array, must be at least that long, or an index exception
        // is thrown.
        for (int i=0;i<channel.length; i++) {
            if (this.channel[i] != mi.channel[i])
                return false;
            if (this.state[i] != mi.state[i])
                return false;
        }

        return true;
    }

    /**
    * Adds the image of module mi to the current image,
    * used to do the paging of the input data.
    * @param mi DigitalModuleImage
    */

    //Hypothesis : mi is the image following the image this.
    public void add(DigitalModuleImage mi) {
        // Merges the following page into this one in place: a channel is set if either page sets
        // it, e.g. {true,false} and {false,true} give {true,true}. mi's arrays must be at least as
        // long as this image's.
        for (int i=0; i<channel.length; i++) {
            this.channel[i] = this.channel[i] | mi.channel[i];
        }
        for (int i=0; i<state.length; i++) {
            // Only channels present in mi take mi's state; the others keep this image's state.
            if (mi.channel[i]==true) {
                this.state[i] = mi.state[i];
            }
        }
        // Channel counts add up, while validity and default stay as this image had them.
        this.inputNumber += mi.getInputNumber();
        this.outputNumber += mi.getOutputNumber();
    }
}
