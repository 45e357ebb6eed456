package com.cynefen.bimoo.events;

/**
 * Posted when the signature request for the profile photo failed.
 */
public class SignatureFailedEvent {
}
