package com.evnelix.kr.model;

/**
 * Order data for UnionPay. JsonUtils knows the type for nested parsing; this build has no plugin
 * for that pay type, so nothing is read from it.
 */
public class KRUniconResBean {
}
