package com.smartfoxserver.v2.entities.data;

/**
 * Stand-in for the SmartFox data type ids: every type the project's code switches on.
 */
public enum SFSDataType {
    NULL, BOOL, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, UTF_STRING,
    BOOL_ARRAY, BYTE_ARRAY, SHORT_ARRAY, INT_ARRAY, LONG_ARRAY, FLOAT_ARRAY, DOUBLE_ARRAY, UTF_STRING_ARRAY,
    SFS_ARRAY, SFS_OBJECT, CLASS
}
