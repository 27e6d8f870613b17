package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * The daily share task of the task page. Only held here; no member is read.
 */
public class ShareTaskList implements Serializable {
}
