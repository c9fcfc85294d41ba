package com.prinofen.factorycast.comm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This is a POJO class to hold the various fields of a Unity AlarmRecord for a Bean
 */
public class AlarmObject
{
    /**
     * Return values of getAckStatus(), derived from m_Status.
     */
    public static final byte ACKALARM = 1;
    public static final byte NOACKALARM = 2;
    public static final byte NOACKREQUIRED = 3;

    private String m_InstanceName;
    private String m_Comment;
    private String m_address_program;
    private String m_file_name;
    private int m_Number;
    private byte m_Class;
    private byte m_Status;
    private byte m_zone;
    private Date m_Date_start;
    private Date m_Date_end;
    private Date m_Date_ack;
    private byte m_module_number_gr7;
    private byte m_step_number_gr7;
    private byte m_page_number_gr7;
    private short m_reference_time_gr7;
    private int m_Index_Number;
    private int m_Xi_t;
    private int m_first_status;
    private int m_pStsHandle;
    private String m_SFC_step_name;
    private String m_SFC_transition_name;
    private byte m_SFC_transition_number;

    public String getSFCStepName()
    {
        return m_SFC_step_name;
    }

    public void setSFCStepName(String value)
    {
        m_SFC_step_name = value;
    }

    public String getSFCTransitionName()
    {
        return m_SFC_transition_name;
    }

    public void setSFCTransitionName(String value)
    {
        m_SFC_transition_name = value;
    }

    /**
    * @uml.property name="m_page_number_gr7"
    */
    public void SetPage_number_gr7(byte n)
    {
        m_page_number_gr7 = n;
    }

    /**
    * Getter of the property <tt>m_page_number_gr7</tt>
    * @return  Returns the m_page_number_gr7.
    * @uml.property name="m_page_number_gr7"
    */
    public byte GetPage_number_gr7()
    {
        return m_page_number_gr7;
    }

    /**
    * Setter of the property <tt>m_Date_start</tt>
    * @param b  The packed date bytes to decode into m_Date_start.
    * @uml.property name="m_Date_start"
    */
    public void SetDate_start(byte[] b)
    {
        // The bytes are decoded right away and the array itself is not kept.
        this.m_Date_start = GetTime(b);
    }

    /**
    * Getter of the property <tt>m_Date_start</tt>
    * @return  Returns the m_Date_start.
    * @uml.property name="m_Date_start"
    */
    public Date GetDate_start()
    {
        return this.m_Date_start;
    }

    public void SetDate_end(byte[] b)
    {
        // The bytes are decoded right away, with the same layout and rules as SetDate_start.
        this.m_Date_end = GetTime(b);
    }

    public Date GetDate_end()
    {
        return this.m_Date_end;
    }

    // decodes a 4-byte packed timestamp (years counted from 1997)
    private Date GetTime(byte[] b)
    {
        // Needs at least four bytes, or it throws ArrayIndexOutOfBoundsException. Bits, lowest
        // first: b[0] 0-5 seconds; b[0] 6-7 with b[1] 0-3 minute; b[1] 4-7 with b[2] bit 0 hour;
        // b[2] 1-5 day; b[2] 6-7 with b[3] 0-1 month; b[3] 2-7 years after 1997.
        int seconds, min, hour, day, month, year;
        // For example, {0xAD, 0xA7, 0xDE, 0x60} decodes to seconds 45, minute 30, hour 10, day 15,
        // month 3 and year 1997 + 24.
        seconds = (b[0] & 0x3f);
        min = ((b[0] & 0xc0) >> 6) | ((b[1] & 0xF) << 2);
        hour = ((b[1] & 0xF0) >> 4) | ((b[2] & 0x1) << 4);
        day = ((b[2] & 0x3e) >> 1);
        month = (((b[3] & 0x3)) << 2) | ((b[2] & 0xc0) >> 6);
        // Six bits allow offsets 0..63, so years 1997 through 2060.
        year = ((b[3] & 0xfc) >> 2) + 1997;
        // Calendar months are zero-based, hence month - 1. GregorianCalendar is lenient by
        // default, so out-of-range fields such as day 0 or seconds 60..63 roll into neighbouring
        // fields instead of throwing. The fields are read in the default time zone.
        Calendar c = new GregorianCalendar(year, month - 1, day, hour, min, seconds);
        return c.getTime();
    }

    /**
    * Setter of the property <tt>m_Date_ack</tt>
    * @param m_Date_ack  The m_Date_ack to set.
    * @uml.property name="m_Date_ack"
    */
    public void SetDate_ack(Date m_Date_ack)
    {
        this.m_Date_ack = m_Date_ack;
    }

    /**
    * Getter of the property <tt>m_Date_ack</tt>
    * @return  Returns the m_Date_ack.
    * @uml.property name="m_Date_ack"
    */
    public Date GetDate_ack()
    {
        return m_Date_ack;
    }

    /**
    * Setter of the property <tt>m_Index_Number</tt>
    * @param m_Index_Number  The m_Index_Number to set.
    * @uml.property name="m_Index_Number"
    */
    public void SetIndex_Number(int m_Index_Number)
    {
        this.m_Index_Number = m_Index_Number;
    }

    /**
    * Getter of the property <tt>m_Index_Number</tt>
    * @return  Returns the m_Index_Number.
    * @uml.property name="m_Index_Number"
    */
    public int GetIndex_Number()
    {
        return m_Index_Number;
    }

    /**
    * Setter of the property <tt>m_InstanceName</tt>
    * @param m_InstanceName  The m_InstanceName to set.
    * @uml.property name="m_InstanceName"
    */
    public void SetInstanceName(String m_InstanceName)
    {
        this.m_InstanceName = m_InstanceName;
    }

    /**
    * Getter of the property <tt>m_InstanceName</tt>
    * @return  Returns the m_InstanceName.
    * @uml.property name="m_InstanceName"
    */
    public String GetInstanceName()
    {
        return m_InstanceName;
    }

    /**
    * Setter of the property <tt>Comment</tt>
    * @param m_Comment
    * @uml.property name="m_Comment"
    */
    public void SetComment(String m_Comment)
    {
        this.m_Comment = m_Comment;
    }

    /**
    * Getter of the property <tt>m_Comment</tt>
    * @return  Returns the m_Comment.
    * @uml.property name="m_Comment"
    */
    public String GetComment()
    {
        return m_Comment;
    }

    /**
    * Setter of the property <tt>m_address_program</tt>
    * @param m_address_program  The m_address_program to set.
    * @uml.property name="m_address_program"
    */
    public void SetAddress_program(String m_address_program)
    {
        this.m_address_program = m_address_program;
    }

    /**
    * Getter of the property <tt>m_address_program</tt>
    * @return  Returns the m_address_program.
    * @uml.property name="m_address_program"
    */
    public String GetAddress_program()
    {
        return m_address_program;
    }

    /**
    * Setter of the property <tt>m_file_name</tt>
    * @param m_file_name  The m_file_name to set.
    * @uml.property name="m_file_name"
    */
    public void SetFileName(String m_file_name)
    {
        this.m_file_name = m_file_name;
    }

    /**
    * Getter of the property <tt>m_file_name</tt>
    * @return  Returns the m_file_name.
    * @uml.property name="m_file_name"
    */
    public String GetFileName()
    {
        return m_file_name;
    }

    /**
    * Setter of the property <tt>m_Xi_t</tt>
    * @param m_Xi_t  The m_Xi_t to set.
    * @uml.property name="m_Xi_t"
    */
    public void SetXi_t(int m_Xi_t)
    {
        this.m_Xi_t = m_Xi_t;
    }

    /**
    * Getter of the property <tt>m_Xi_t</tt>
    * @return  Returns the m_Xi_t.
    * @uml.property name="m_Xi_t"
    */
    public int GetXi_t()
    {
        return m_Xi_t;
    }

    /**
    * Setter of the property <tt>m_first_status</tt>
    * @param m_first_status  The m_first_status to set.
    * @uml.property name="m_first_status"
    */
    public void SetFirst_status(int m_first_status)
    {
        this.m_first_status = m_first_status;
    }

    /**
    * Getter of the property <tt>m_first_status</tt>
    * @return  Returns the m_first_status.
    * @uml.property name="m_first_status"
    */
    public int GetFirst_status()
    {
        return m_first_status;
    }

    /**
    * Setter of the property <tt>m_pStsHandle</tt>
    * @param m_pStsHandle  The m_pStsHandle to set.
    * @uml.property name="m_pStsHandle"
    */
    public void SetpStsHandle(int m_pStsHandle)
    {
        this.m_pStsHandle = m_pStsHandle;
    }

    /**
    * Getter of the property <tt>m_pStsHandle</tt>
    * @return  Returns the m_pStsHandle.
    * @uml.property name="m_pStsHandle"
    */
    public int GetpStsHandle()
    {
        return m_pStsHandle;
    }

    /**
    * Setter of the property <tt>m_Number</tt>
    * @param m_Number  The m_Number to set.
    * @uml.property name="m_Number"
    */
    public void SetNumber(int m_Number)
    {
        this.m_Number = m_Number;
    }

    /**
    * Getter of the property <tt>m_Number</tt>
    * @return  Returns the m_Number.
    * @uml.property name="m_Number"
    */
    public int GetNumber()
    {
        return m_Number;
    }

    /**
    * Setter of the property <tt>m_Class</tt>
    * @param m_Class  The m_Class to set.
    * @uml.property name="m_Class"
    */
    public void SetClass(byte m_Class)
    {
        this.m_Class = m_Class;
    }

    /**
    * Getter of the property <tt>m_Class</tt>
    * @return  Returns the m_Class.
    * @uml.property name="m_Class"
    */
    public byte GetClass()
    {
        return m_Class;
    }

    /**
    * Setter of the property <tt>m_Status</tt>
    * @param m_Status  The m_Status to set.
    * @uml.property name="m_Status"
    */
    public void SetStatus(byte m_Status)
    {
        this.m_Status = m_Status;
    }

    /**
    * Getter of the property <tt>m_Status</tt>
    * @return  Returns the m_Status.
    * @uml.property name="m_Status"
    */
    public byte GetStatus()
    {
        return m_Status;
    }

    /**
    * Setter of the property <tt>m_module_number_gr7</tt>
    * @param m_module_number_gr7  The m_module_number_gr7 to set.
    * @uml.property name="m_module_number_gr7"
    */
    public void SetModule_number_gr7(byte m_module_number_gr7)
    {
        this.m_module_number_gr7 = m_module_number_gr7;
    }

    /**
    * Getter of the property <tt>m_module_number_gr7</tt>
    * @return  Returns the m_module_number_gr7.
    * @uml.property name="m_module_number_gr7"
    */
    public byte GetModule_number_gr7()
    {
        return m_module_number_gr7;
    }

    /**
    * Setter of the property <tt>m_step_number_gr7</tt>
    * @param m_step_number_gr7  The m_step_number_gr7 to set.
    * @uml.property name="m_step_number_gr7"
    */
    public void SetStep_number_gr7(byte m_step_number_gr7)
    {
        this.m_step_number_gr7 = m_step_number_gr7;
    }

    /**
    * Getter of the property <tt>m_step_number_gr7</tt>
    * @return  Returns the m_step_number_gr7.
    * @uml.property name="m_step_number_gr7"
    */
    public byte GetStep_number_gr7()
    {
        return m_step_number_gr7;
    }

    /**
    * Setter of the property <tt>m_zone</tt>
    * @param m_zone  The m_zone to set.
    * @uml.property name="m_zone"
    */
    public void SetZone(byte m_zone)
    {
        this.m_zone = m_zone;
    }

    /**
    * Getter of the property <tt>m_zone</tt>
    * @return  Returns the m_zone.
    * @uml.property name="m_zone"
    */
    public byte GetZone()
    {
        return m_zone;
    }

    /**
    * Setter of the property <tt>m_reference_time_gr7</tt>
    * @param m_reference_time_gr7  The m_reference_time_gr7 to set.
    * @uml.property name="m_reference_time_gr7"
    */
    public void SetReference_time_gr7(short m_reference_time_gr7)
    {
        this.m_reference_time_gr7 = m_reference_time_gr7;
    }

    /**
    * Getter of the property <tt>m_reference_time_gr7</tt>
    * @return  Returns the m_reference_time_gr7.
    * @uml.property name="m_reference_time_gr7"
    */
    public short GetReference_time_gr7()
    {
        return m_reference_time_gr7;
    }

    public AlarmObject()
    {
    }

    /**
     * Every other field keeps its Java default: null references and zero numbers.
     */
    public AlarmObject(String name, String comment, int number, byte Class, byte status)
    {
        m_InstanceName = name;
        m_Comment = comment;
        m_Number = number;
        m_Class = Class;
        m_Status = status;
    }

    // status bits: 0x4 = acknowledgement required, 0x2 = acknowledged, 0x1 = active
    public byte getAckStatus()
    {
        // ACKALARM means an acknowledgement is still pending, and NOACKALARM means it has been
        // given. Without the 0x4 bit, the 0x2 bit is ignored.
        if ((m_Status & 4) == 4)
        {
            if ((m_Status & 2) != 2)
            {
                return ACKALARM;
            }
            else
            {
                return NOACKALARM;
            }
        }
        else
        {
            return NOACKREQUIRED;
        }
    }

    public boolean isDeletable()
    {
        // An alarm is kept while its 0x1 bit is set or an acknowledgement is pending. Inactive
        // alarms that are acknowledged or need no acknowledgement can be removed.
        if ((m_Status & 1) == 1 ||
            getAckStatus() == ACKALARM)
        {
            return false;
        }
        return true;
    }

    public void Test_IO_term()
    {
        // Prints every field except the SFC step name, transition name and transition number.
        System.out.println("InstanceName: " + m_InstanceName);
        System.out.println("Comment: " + m_Comment);
        System.out.println("addresse program: " + m_address_program);
        System.out.println("file_name: " + m_file_name);
        System.out.println("number: " + m_Number);
        System.out.println("index number: " + m_Index_Number);
        System.out.println("Xi_t: " + m_Xi_t);
        System.out.println("first_status: " + m_first_status);
        System.out.println("pStsHandle: " + m_pStsHandle);
        System.out.println("Class: " + m_Class);
        System.out.println("Status: " + m_Status);
        System.out.println("zone: " + m_zone);
        System.out.println("date_start: " + m_Date_start);
        System.out.println("date_end: " + m_Date_end);
        System.out.println("date_ack: " + m_Date_ack);
        System.out.println("module_number_gr7: " + m_module_number_gr7);
        System.out.println("step_number_gr7: " + m_step_number_gr7);
        System.out.println("reference_time_gr7: " + m_reference_time_gr7);
        System.out.println("m_page_number_gr7:" + m_page_number_gr7);
    }

    public static void main(String[] args)
    {
        // Only name and number are set, so most printed fields show null or 0.
        AlarmObject alaObject = new AlarmObject();
        alaObject.SetInstanceName("toto");
        alaObject.SetNumber(4);
        alaObject.Test_IO_term();
    }

}
