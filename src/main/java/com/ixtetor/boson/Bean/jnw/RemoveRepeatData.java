package com.ixtetor.boson.Bean.jnw;

/**
 * A list entry that can tell whether it repeats another one: entries with equal ids are the same.
 */
public interface RemoveRepeatData {

    String getRemoveRepeatId();
}
