package com.ixtetor.model;

/**
 * Base of the album entries (AlbumInfo). It holds no field itself, so Gson maps mid only on the
 * subclass.
 */
public abstract class AlbumList {

    public abstract String getMid();

    public abstract void setMid(String mid);
}
