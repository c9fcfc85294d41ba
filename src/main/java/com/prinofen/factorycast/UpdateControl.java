package com.prinofen.factorycast;

/**
 * The lock that serializes the value updates of a {@link MonitorRef}.
 */
class UpdateControl implements java.io.Serializable {
}
