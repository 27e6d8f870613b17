/*
 * Class with no fields or methods, so an instance carries nothing but its type.
 */
package com.ixtetor.events;

public class PushCreateEvent {

}
