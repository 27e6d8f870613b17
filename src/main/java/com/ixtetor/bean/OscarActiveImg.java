package com.ixtetor.bean;

import java.io.Serializable;

/**
 * An image of the annual vote campaign sent with the version info. Only held in a list here; no
 * member is read.
 */
public class OscarActiveImg implements Serializable {
}
