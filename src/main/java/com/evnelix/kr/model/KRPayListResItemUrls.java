package com.evnelix.kr.model;

import java.util.ArrayList;

/**
 * Url list of a pay list item, as JsonUtils parses it from a JSON array. The layer reads only the
 * single url of KRPayListResItem.
 */
public class KRPayListResItemUrls extends ArrayList<String> {
}
