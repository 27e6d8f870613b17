package com.ixtetor.jnwxv.core.base.controller;

/**
 * Marker for the jnwxv base screens. It declares nothing; the lifecycle methods the screens
 * override come from the Android activity itself.
 */
public interface IComm {
}
