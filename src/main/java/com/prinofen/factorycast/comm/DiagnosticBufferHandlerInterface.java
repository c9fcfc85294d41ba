package com.prinofen.factorycast.comm;

/**
 * Access to the PLC's diagnostic buffer.
 */
public interface DiagnosticBufferHandlerInterface
{
    short logonDiagBuffer(byte[] data, N_mmi nmmi) throws Exception;
    /**
     * Fills the given alarm and resultMapped instead of returning them.
     */
    boolean readNextErrorDiagBuffer(N_mmi nmmi, AlarmObject alarm, ResultReadNextError resultMapped) throws Exception;
    boolean ackErrorDiagBuffer(N_mmi nmmi, int id) throws Exception;
    short logoutDiagBuffer(N_mmi nmmi) throws Exception;
}
