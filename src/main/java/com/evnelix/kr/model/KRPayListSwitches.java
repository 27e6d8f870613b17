package com.evnelix.kr.model;

/**
 * Switches of the pay list answer. JsonUtils knows the type for nested parsing; the layer reads
 * none of them.
 */
public class KRPayListSwitches {
}
