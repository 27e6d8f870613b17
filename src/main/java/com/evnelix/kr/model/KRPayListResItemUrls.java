package com.evnelix.kr.model;

/**
 * Url list of a pay list item. JsonUtils knows the type for nested parsing; the layer reads
 * only the single url of KRPayListResItem.
 */
public class KRPayListResItemUrls {
}
