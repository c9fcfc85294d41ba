package com.prinofen.factorycast.comm.xbf;

import com.prinofen.factorycast.comm.InvalidAddressException;
import com.prinofen.factorycast.comm.Request;
import com.prinofen.namespace.VarLookupInterface;

/**
 * This class is an internal format for the adress of a UNITE PLC
 * This class shouldn't normally be used outside the scope of this package.
 */

public class AddressUnite
{
    /**
        *  Standard register center : %MW10
    */
    int ref;
    /**
     * For STANDARD addresses this holds the UNITE code from UNITEDataType, not the parsed
     * WORD/BOOL constant. The continuous I/O constructor leaves it 0. The FIO and AS-I
     * constructors store the parsed constant unchanged.
     */
    short type; //UNITE data type
    /**
     * Only the STANDARD constructor sets this, from UNITEDataSegment; every other constructor
     * leaves it 0.
     */
    short segment; //UNITE data segment

    /****************** direct  accesses **********************/
    //for direct accesses to the I/O %I0.0.1
    short access; //access kind: STANDARD, IO, PERIODICAL or MODULE
    /**
     * I/O code from UNITEIOCode, set by the rack/module/channel constructors; it stays 0 for
     * STANDARD and MODULE addresses.
     */
    short code;
    /****************** continuous accesses **********************/
    short rack; //%IWa\x.y.z
    short module;
    short channel;
    short slave;

    //boolean indicating if this address contains an access path
    boolean hasAccessPath = false;

    boolean isFipioAddress = false;

    //this parameter indicates the master device of the FIP IO network
    short device;

    //this parameters indicate the IOScanner's module in the master device
    short moduleInDevice, channelInModule;

    //access path coding for MB+RIO/FIO & AS-I
    byte[] accessPath;

    //this parameter indicates if the address is for As-I
    boolean isASIAddress = false;

    //this parameter indicates amount of bits or words for eventual table access
    //quantity==1 means reading of 1 word/bit
    //quantity==n means reading of n words/bits
    int quantity;

    //this parameter indicated the ID used to know the position
    //of this read in the array of request's response : for grouped indexed reads
    int idXact;

    /**
     * lex_segment and lex_type keep the parser's constants (INTERNAL, WORD...) in every
     * constructor except the MODULE ones. toString and the getters read these, not segment and
     * type.
     */
    private short lex_segment;
    private short lex_type;

    /****************** mask of internal memory reservation **********************/
    static final short
    STANDARD       = (short) 0x100, 
    IO              = (short) 0x200,
    /****************** mask of PERIODICALS memory reservation **********************/
    PERIODICAL      = (short) 0x400,
    MODULE          = (short) 0x800
    ;
    /****************** constants of 2nd character **********************/
    static final short
    BOOL    = 1,
    WORD    = 4,
    DWORD   = 6,
    FLOAT   = 8
    ;
    /****************** constants of 3rd character **********************/
    static final short
    INTERNAL    = 10,
    CONSTANT        = 11,
    SYSTEM          = 12
    ;
    /****************** constants of 1st character (for input/output) **********************/
    static final short
       INPUT    = 19,
       OUTPUT   = 20
    ;

    /**
     * STANDARD access such as %MW10 gives ref 10, with type and segment converted to UNITE codes.
     */
    AddressUnite(int ref, short type, short segment)
    {
       this.ref = ref;
       this.type = UNITEDataType(type, segment);
       this.segment = UNITEDataSegment(type, segment);
       lex_type = type;
       lex_segment = segment;
       access = STANDARD;
    }

    /**
     * Continuous I/O access such as %IW102.3.4 gives rack 1, module 2, channel 3, ref 4. The type
     * and segment fields stay 0 here.
     */
    AddressUnite(int ref, short rack, short module, short channel, short type, short segment, short access)
    {
       this.ref = ref;
       this.rack = rack;
       this.module = module;
       this.channel = channel;
       lex_type = type;
       lex_segment = segment;
       // UNITEIOCode's first parameter receives the register number; it only matters for %MW words
       // (register 0 or 1 gives 5, else 6).
       code = UNITEIOCode(ref, type, segment);
       this.access = access;
    }

    // Constructor for Modbus RIO/FIO device communication (master device is a RIO or FIO) with Fipio compatible data
    // The address format is e.g. : %IW\102.2.3\4.5.6 or %IW\102.2.3\4.MOD.6
    AddressUnite(int ref,
                        short rack,
                        short module,
                        short channel, //rack.module.channel defines the addressing way of the UNITE PLCs for the master device
                        short device, //indicates the master device of the FIP IO network
                        short moduleInDevice, // rack in the master device
                        short channelInModule, // module in the master device
                        byte[] accessPath,  //access path for device ModbusPlusRIO or FIO
                        short type,
                        short segment,
                        short access)
    {
       this.ref = ref;
       this.type = type;
       this.rack = rack;
       this.module = module;
       this.channel = channel;
       this.device = device;
       this.moduleInDevice = moduleInDevice;
       this.channelInModule = channelInModule;
       this.accessPath = accessPath;
       // hasAccessPath just follows accessPath being non-null; parse always supplies an array.
       hasAccessPath = accessPath!=null;
       isFipioAddress = true;
       lex_type = type;
       lex_segment = segment;

       code = UNITEIOCode(ref, type, segment);
       this.access = access;
    }

    //constructor for AS-I communication
    AddressUnite(int ref,
                        short rack,
                        short module,
                        short channel, //rack.module.channel defines the addressing way of the UNITE PLCs for AS-I
                        short slave, //indicates AS-I slave's address
                        byte[] accessPath,  //access path for device AS-I
                        short type,
                        short segment,
                        short access)
    {
       this.ref = ref;
       this.type = type;
       this.rack = rack;
       this.module = module;
       this.channel = channel;
       this.slave = slave;
       this.accessPath = accessPath;
       hasAccessPath = accessPath!=null;
       isASIAddress = true;
       lex_type = type;
       lex_segment = segment;

       code = UNITEIOCode(ref, type, segment);
       this.access = access;
    }

    /**
     * MODULE access with no segment or type: lex_segment stays 0, so toString returns only "%".
     */
    AddressUnite(short rack, short module)
    {
       this.rack = rack;
       this.module = module;
       access = MODULE;
    }

    AddressUnite(short rack, short module, byte[] accessPath)
    {
       this.rack = rack;
       this.module = module;
       this.accessPath = accessPath;
       hasAccessPath = accessPath!=null;
       access = MODULE;
    }
        
    short getDatatype() {
        return lex_type;
    }

    short getSegment() {
        return lex_segment;
    }

    //boolean indicating if this address contains an access path
    boolean hasAccessPath()
    {
       return hasAccessPath;
    }

    /**
     * Text starting with '%' is parsed directly and keeps the request's quantity. Any other text
     * is a symbol name resolved through the namespace and always reads a quantity of 1.
     */
    static AddressUnite parse(Request request, VarLookupInterface vli) throws InvalidAddressException 
    {
        AddressUnite addrUnite;
        String reference = request.getAddress().trim();
        // An empty or all-blank address is rejected before charAt(0) is read.
        if (reference.length() == 0)
            throw new InvalidAddressException(request.getAddress());
        if (reference.charAt(0) == '%') {
            addrUnite = AddressUnite.parse(reference);
            addrUnite.quantity = request.getQuantity();
        } else {
            try {
                // look up the definition of a symbolic variable from the namespace
                reference = vli.get(reference).getAddress();
            } catch (Exception e) {
                // Any failure of the lookup, including an unknown name, is reported without the
                // name.
                throw new InvalidAddressException();
            }
            addrUnite = AddressUnite.parse(reference);
            addrUnite.quantity = 1;
        }
        return addrUnite;
    }

   /**
        *  MAIN PARSER FUNCTION, STRING to ADDRESS
       * @param dataAdd String
       * @return AddressUnite
       * @throws InvalidAddressException
       */
    static AddressUnite parse( String dataAdd) throws InvalidAddressException
    {
        // Every runtime failure below (string too short, bad number, missing field) lands in the
        // final catch and becomes an InvalidAddressException.
        try
        {
            int secondCharacter;
            int indexPoint, type, access, segment;

            // conversion of the addressing string to upper case
            String upperDataAdd = dataAdd.toUpperCase();

            // Position 0 is not checked here. After the type step, i is the index of the last
            // prefix letter (2 for %MW10, 1 for %M10), so the number always starts at i+1.
            int i = 0;

            secondCharacter  = 1;

            /****************** character 2 **********************/

            //character 2 indicates the segment. He contains the code of the  arrival segment.
            switch(upperDataAdd.charAt(secondCharacter))
            {
                    case 'M': segment = INTERNAL;
                                  break;
                    case 'I': segment = INPUT;
                                  break;
                    case 'Q': segment = OUTPUT;
                                  break;
                    case 'K': segment = CONSTANT;
                                  break;
                    case 'S': segment = SYSTEM;
                                  break;
                    default : throw new InvalidAddressException();
            }

            /****************** Caracter 3 **********************/

            //character 3 indicates the type. He contains the code of the arrival type
            i++;

            // A letter other than W, D or F, or a digit, means a bit (BOOL) address and i is not
            // advanced. %K followed by a digit is rejected because constants need a type letter.
            switch(upperDataAdd.charAt(secondCharacter + i))
            {
                    case 'W': type = WORD;      i++; break;
                    case 'D': type = DWORD;    i++; break;
                    case 'F': type = FLOAT;     i++; break;

                    //the type is omitted
                    default:  if( Character.isDigit( upperDataAdd.charAt(secondCharacter + i) )
                                && segment==CONSTANT) //K accesses, the type is mandatory
                               {
                                      throw new InvalidAddressException(); //table already validated-> % Kxx is invalid
                               }
                               else type=BOOL;//also valid for Q accesses...
            }

            /************** Character 4 (optional) : access code (ISsource.ISc.VsOffset)  **************************/

           /**
            *  serve to verify the presence of the previous tables
            *
            *  indexPoint: position of the first point of the table   %MW1.0
            *  indexPoint: -1 : no table presence   %MW1
           */
            indexPoint = upperDataAdd.indexOf(".",i+1);

            // if indexPoint==-1 -> no table
            if(indexPoint==-1)
            {
                //without a point, only %M, %K and %S accesses are valid
                if( segment!=CONSTANT
                    && segment!=SYSTEM
                    && segment!=INTERNAL)
                    throw new InvalidAddressException();

                /**
                   * Construct the address for the following configurations of this type,for example: %MWxx; %KWxx
                   */
                int ref = Integer.parseInt(upperDataAdd.substring(i+1));//+1 to pass the character separator

                // No dot: only M, K and S get here, e.g. %MW10 gives ref 10; %IW10 was rejected
                // just above.
                return new AddressUnite(ref, (short)type, (short)segment);
            }
            /************** Character 4 (Optional): access code (ISsource . ISc. Offset) **************************/
            else
            {
                //access types allowed: W(% QWxx...), bits of %I and %Q
                if(type==WORD
                    && ( segment==CONSTANT
                        || segment==INTERNAL
                        || segment==INPUT
                        || segment==OUTPUT) )
                {
                    access = IO;
                }
                else
                {
                    if(type == BOOL
                        && (segment==INPUT
                           || segment==OUTPUT))
                    {
                        access = PERIODICAL;
                    }
                    else
                    {
                        throw new InvalidAddressException();
                    }
                }
            }

            //at this stage, the address absolutely has a table
            //But we don't know yet whether of a continuous access of % IWx.y.z or a
            //paths of RIO / FIO access: % IWa\..\x.y.z 
             //        or an access path of AS-I: % IWa\x.y.z\k.i

            //check on the presence of '\' -> continuous access with centered on or RIO / FIO / X / AS-I
            //ie, % zzzxx \ x.y.z
            int slash = upperDataAdd.indexOf("\\", i);
            // No backslash means the continuous form. The digits before the first dot pack
            // rack*100+module: %IW102.3.4 gives rack 1, module 2, channel 3, ref 4, and %MW10.5
            // gives rack 0, module 10.
            if(slash==-1){
                  /********************* CONTINUOUS ACCESS : 'x.y.z' **************************/

                  //the rack and module number is array before the point
                  int racknmod = Integer.parseInt( upperDataAdd.substring(i+1,indexPoint) ); //+1 pour sauter le séparateur
                  //the rack
                  short rack = (short)(racknmod / 100);
                  //the number of module
                  short module = (short)(racknmod % 100);
                  int nextPoint = upperDataAdd.indexOf(".", indexPoint+1);

                  int ref;
                  String channelText, refText;
         
                  //if % IWxx; %QWxx; %IXx.x; %QXx.x
                  // %IWx.x; %QWx.x; %IxXx.x; %QXx.x; %MWx.x; %QXx
                  // x; x10; x.y ; %KWxx ; %IWx.x.x; %QWx.x.x
                  if(nextPoint==-1)
                  {
                            // Without a second dot the register defaults to 0: %I102.3 is channel
                            // 3, ref 0, and toString writes it back as %I102.3.0.
                            channelText = upperDataAdd.substring(indexPoint+1);
                            refText = "0";
                  }
                  else
                  {
                       channelText    = upperDataAdd.substring(indexPoint+1,nextPoint);
                       refText = upperDataAdd.substring(nextPoint+1);
                  }
         
                  short channel;
                  try
                  {
                           channel = Short.parseShort( channelText );
                  }
                  catch(NumberFormatException nfe)
                    {
                           //case of % IWxx or % QWxx containing'.MOD 'like , ending "Moduli".MOD, but without % Rx.y .
                           if( channelText.equals("MOD") == true)
                           {
                                 // "MOD" is stored as channel 0xFF. toString prints 0xFF as "MOD",
                                 // so a numeric channel 255 also prints as MOD.
                                 channel = (short)0xFF;
                           }
                           else throw new InvalidAddressException();
                  }
         
                  ref = Integer.parseInt(refText);
         
                  return new AddressUnite(ref, rack, module, channel, (short)type, (short)segment, (short)access);
             }

            /************** :Character 5 access path RIO/FIO OR x/AS-I  '\s.c.g. \r.e.ref' **************************/
            int racknmod = Integer.parseInt( upperDataAdd.substring(slash+1,indexPoint) );
            short rack = (short)(racknmod / 100);
            short module = (short)(racknmod % 100);

            int nextPoint = upperDataAdd.indexOf(".", indexPoint+1);
            int nextSlash = upperDataAdd.indexOf("\\", indexPoint+1);

            boolean pointIsBeforeSlash = false;
            boolean slashIsBeforePoint = false;

            //fields missing for RIO/FIO or AS-I
            if(nextPoint==-1 || nextSlash==-1)
                throw new InvalidAddressException();

            //RIO/FIO    : RIO/FIO    :'%zzxx\s.c.g.\r.e.ref 
            if( nextPoint < nextSlash )
            {
                  pointIsBeforeSlash = true;

                  // RIO/FIO example %IW\102.2.3\4.5.6 gives device 2, moduleInDevice 3,
                  // channelInModule 4, channelInDevice 5, ref 6.
                  short device = Short.parseShort( upperDataAdd.substring(indexPoint+1,nextPoint));
                  //the first field after the '.' MUST be equal to 2 for a RIO or FIO device
                  if(device!=2) throw new InvalidAddressException();

                  short moduleInDevice = Short.parseShort( upperDataAdd.substring(nextPoint+1,nextSlash));

                  // next point
                  nextPoint = upperDataAdd.indexOf(".", nextSlash+1);

                  if(nextPoint==-1)throw new InvalidAddressException();

                  short channelInModule = Short.parseShort( upperDataAdd.substring(nextSlash+1,nextPoint) );

                  String channelText, refText;
                  // Bit (PERIODICAL) addresses end after the channel, with ref 0. Word (IO)
                  // addresses need one more dot before the register, or substring throws.
                  if( access==PERIODICAL )
                  {
                        //case % IXx or % QXx, no second point
                        channelText = upperDataAdd.substring(nextPoint+1);
                        refText = "0";
                  }
                  else
                  {
                        int lastPoint = upperDataAdd.indexOf(".", nextPoint+1);
                        channelText = upperDataAdd.substring(nextPoint+1,lastPoint);
                        refText = upperDataAdd.substring(lastPoint+1);
                  }

                  short channelInDevice;
                  // A non-numeric channel other than MOD ends in the outer catch as
                  // InvalidAddressException; MOD becomes 0xFF as in the continuous form.
                  try
                  {
                        channelInDevice = Short.parseShort(channelText);
                  }
                  catch(NumberFormatException nfe)
                    {
                        //case of % IWxx or % QWxx containing'.MOD 'like , ending "Moduli".MOD, but without % Rx.y .
                        if( channelText.equals("MOD") != true) throw nfe;//rethrow NumberFormatException
                        channelInDevice = (short)0xFF;
                    }
                  int ref = Integer.parseInt(refText);

                  // Each field is narrowed to one byte, so values above 127 wrap and MOD is stored
                  // as 0xFF.
                  byte[] accessPath = new byte[4];
                  accessPath[0] = (byte)device;
                  accessPath[1] = (byte)moduleInDevice;
                  accessPath[2] = (byte)channelInModule;
                  accessPath[3] = (byte)channelInDevice;

                  // Each argument lands one parameter later than its name. channel holds device
                  // (2), device holds moduleInDevice, moduleInDevice holds channelInModule, and
                  // channelInModule holds channelInDevice. toString reads them in this order, so
                  // %IW\102.2.3\4.5.6 prints back unchanged.
                  return new AddressUnite(ref, rack, module, device, moduleInDevice, channelInModule, channelInDevice, accessPath, (short)type, (short)segment, (short)access);
            }
            else //AS-I : '%zzxx\0.c\k.i
            {
                  slashIsBeforePoint = true;

                  if( pointIsBeforeSlash && slashIsBeforePoint )throw new InvalidAddressException();

                  // AS-I example %IW\102.0\3.4 gives firstField 0, masterNumber 3, slaveAddress 4.
                  short firstField = Short.parseShort( upperDataAdd.substring(indexPoint+1,nextSlash));
                  //the first field MUST be equal to 0 for an AS-I request
                  if(firstField!=0) throw new InvalidAddressException();

                  short masterNumber = Short.parseShort( upperDataAdd.substring(nextSlash+1,nextPoint));

                  short slaveAddress = Short.parseShort( upperDataAdd.substring(nextPoint+1) );

                  byte[] accessPath = new byte[2];
                  accessPath[0] = (byte)firstField;
                  accessPath[1] = (byte)masterNumber;

                  // slaveAddress becomes ref and masterNumber becomes the slave field. toString
                  // prints channel, slave, ref in that order, giving back \102.0\3.4.
                  return new AddressUnite(slaveAddress, rack, module, firstField, masterNumber, accessPath, (short)type, (short)segment, (short)access);
            }
        }
        catch(Exception e)
        {
              throw new InvalidAddressException();
        }
    }

    /**
        * Returns "%MW200" etc.
    */

    public String toString()
    {
           // An unknown segment or type code stops the output early; the text built so far is
           // returned, at least "%".
           StringBuffer buff = new StringBuffer("");
          
           try
             {
                   buff.append("%");
                   switch(lex_segment)
                  {
                          case INPUT:    buff.append("I"); break;
                          case OUTPUT:   buff.append("Q"); break;
                          case CONSTANT: buff.append("K"); break;
                          case SYSTEM:   buff.append("S"); break;
                          case INTERNAL:       buff.append("M"); break;
                          default:                           throw new Exception();
                  }

                  switch(lex_type)
                  {
                          case BOOL:    break;
                          case WORD:        buff.append("W"); break;
                          case DWORD:    buff.append("D"); break;
                          case FLOAT:       buff.append('F'); break;
                          default :                       throw new Exception();
                  }

                 if(isFipioAddress)
                 {
                        // \s.c.g\r.e
                        buff.append("\\");
                        // Here channel holds the device number 2 and device holds moduleInDevice,
                        // as stored by parse.
                        buff.append(new Integer(rack*100+module));  //rack+module
                        buff.append(".");
                        buff.append(new Integer(channel));
                        buff.append(".");
                        buff.append(new Integer(device));
                        buff.append("\\");

                        //string with IO cards
                        if(access==IO||access==PERIODICAL) //message full or short
                        {
                         buff.append(new Integer(moduleInDevice));// e
                         buff.append(".");
                         if(channelInModule==(short)0xFF) buff.append("MOD");else
                         buff.append(new Integer(channelInModule)); // m
                        }

                        //mention of number n if paging
                        if(access==IO)buff.append(".");
                        // IO gets ".ref", STANDARD gets ref without a dot, and PERIODICAL stops
                        // after the channel.
                        if(access==IO || access==STANDARD) buff.append(new Integer(ref));// x
                 }
                 else //continuous access : 'Mwa.c.x ' / 'IWa.c.x ' / 'KWb.x '
                 if(isASIAddress)
                 {
                        // \s.c\k.i
                        buff.append("\\");
                        buff.append(new Integer(rack*100+module));  //r+m
                        buff.append(".");
                        buff.append(new Integer(channel)); //n
                        buff.append("\\"); //separator table
                        buff.append(new Integer(slave)); //k
                        buff.append(".");
                        buff.append(new Integer(ref)); // i
                 }
                 else
                 {
                        //a point serving to distinguish K accesses from % Kxx % Kxx.x or from the % I and % Q accesses
                        if(access==IO||access==PERIODICAL)
                        {
                             // %IWa.m {.x}
                             // %IWx   {.x}
                             buff.append(new Integer(rack*100+module));
                             buff.append(".");
                             // 0xFF is the MOD channel marker set by parse.
                             if(channel==(short)0xFF)
                             {
                                  buff.append("MOD");
                             }
                             else buff.append(new Integer(channel));
                             buff.append(".");
                        }
                       
                        // STANDARD addresses print only ref after the prefix, e.g. %MW10; IO and
                        // PERIODICAL ones print it after the trailing dot.
                        buff.append(new Integer(ref));
                 }
            }
          catch( Exception e){}
         
          return buff.toString();
    }

    /********************************************************************************************************************************
       * Returns correspondence of the access. The VALUES correspond to the World of Internal UNITE (segment).
    *********************************************************************************************************************************/
    private static short UNITEDataSegment( int mode, int segment)
    {
            //all the bit accesses share the same data segment
            if( mode == BOOL )
            {
                   // All bit addresses map to 100, whatever the segment.
                   return 100;
            }
            else
            switch(segment)
            {
                   case INTERNAL:
                            return 104; //%M
                   case CONSTANT:
                            return 105; //%K
                   case SYSTEM:
                            return 106; //% S
                  default:
                           // Segments other than M, K and S map to 0. The STANDARD constructor,
                           // the only caller, only receives M, K and S from parse.
                           return 0;//default constant
            }
    }

    /********************************************************************************************************************************
       * Returns correspondence of the access. The VALUES correspond to the World Internal UNITE (type).
    *********************************************************************************************************************************/
    private static short UNITEDataType( int mode, //types %MX, %IWx....
                              int segment) // M,I,K,S
    {
           // BOOL gives 6 for %S and 5 otherwise; WORD gives 7, FLOAT 10, and DWORD or any other
           // code 8.
           switch(mode)
          {
                  case BOOL:
                        if( segment==SYSTEM )
                           return 6;
                         else return 5;
                  case WORD : //same for M, I, K, S
                                return  7;
                  case FLOAT: //same for M, I, K, S
                            return 10;
                  default: //double words and no type in the request
                     return 8;
          }
    }
   
    /********************************************************************************************************************************
       * Returns correspondence of the IO code. The VALUES correspond to the World Internal UNITE (segment).
    *********************************************************************************************************************************/
    private static short UNITEIOCode( int access, //register number of the address
                           short type,
                           short segment)
    {
           // Bits always give 0. Words give 3 for %I, 4 for %Q, 9 for %K, and 5 or 6 for %M
           // depending on the register; everything else gives 0.
           if( type == AddressUnite.BOOL )
           {
                  switch(segment)
                 {
                            case AddressUnite.INPUT:
                                      return 0;
                              case AddressUnite.OUTPUT:
                                      return 0;
                              default:
                                      return 0;
                 }
           }
           else if( type == AddressUnite.WORD )
                  {
                         switch(segment)
                {
                             case AddressUnite.INPUT:
                                           return 3;
                             case AddressUnite.OUTPUT:
                                           return 4;
                             case AddressUnite.INTERNAL:
                                           if (access==0||access==1)
                                            return 5;
                                            return 6;
                             case AddressUnite.CONSTANT:
                                            return 9;
                             default:
                                            return 0;
                    }
                 }
                 else return 0;
    }
}
