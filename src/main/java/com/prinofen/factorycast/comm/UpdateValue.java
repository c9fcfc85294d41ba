package com.prinofen.factorycast.comm;

/**
 * The latest value queued for a transaction.
 */
final class UpdateValue
{
    GetRefResponse value;
}
