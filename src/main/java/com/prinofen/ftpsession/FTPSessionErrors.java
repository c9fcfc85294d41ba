package com.prinofen.ftpsession;

/**
 * The type of FTPSession's sessionErrs field.
 */
class FTPSessionErrors {
}
